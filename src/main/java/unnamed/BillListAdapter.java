package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Bill rows (purchase / contract bills, running bills, party bills): the account name as the
 * title, then the row's fields (FIELDS) that the record carries, one labelled line each.
 */
public class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.BillViewHolder> {
    public Context context;
    public ArrayList<JSONObject> items;

    public BillListAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BillViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_bill_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BillViewHolder holder, int position) {
        JSONObject item = items.get(position);
        holder.titleText.setText(item.optString("account_name"));
        holder.fieldsLayout.removeAllViews();
        for (String[] field : FIELDS) {
            if (item.optString(field[0]).isEmpty()) {
                continue;
            }
            View line = LayoutInflater.from(context).inflate(R.layout.simple_textview, holder.fieldsLayout, false);
            ((TextView) line.findViewById(R.id.text1)).setText(Html.fromHtml("<font color=#888888>" + field[1]
                    + ":</font> <font color=#444444>" + item.optString(field[0]) + "</font>"));
            holder.fieldsLayout.addView(line);
        }
        holder.itemView.setAlpha(selected.contains(item) ? 0.6f : 1f);
        holder.itemView.setOnClickListener(v -> onRowTap(item, holder));
    }

    /**
     * The fields a row shows under its title, with their labels: a party's site, open bills and
     * balances (acc_bill_pass_for_pay), an RA bill's numbers, project, date, amount and status
     * (prj_rabill_pend), a party bill's numbers and amounts (acc_bill_pass_for_pay_d).
     */
    private static final String[][] FIELDS = {{"site_name", "Site"}, {"bills", "Bills"}, {"bill_no", "Bill no"},
            {"indent_sno", "Serial no"}, {"project", "Project"}, {"bill_date", "Date"}, {"voucherno", "Party bill no"},
            {"billamt", "Bill amount"}, {"adjamt", "Adjusted"}, {"amount", "Amount"}, {"balance", "Balance"},
            {"company_cr", "Company Cr"}, {"status", "Status"}};

    /** The bills the user has picked (PartyBillApproval). */
    public ArrayList<JSONObject> selected = new ArrayList<>();

    /**
     * A party row of the bills passed for payment (it carries company_cr) opens that party's
     * bills; on PartyBillApproval a tap picks the bill for approval with its balance as the
     * amount (PartyBillApproval.selectedBills, which the confirm screen posts).
     */
    private void onRowTap(JSONObject item, BillViewHolder holder) {
        if (item.has("company_cr")) {
            android.content.Intent intent = new android.content.Intent(context, com.melrarix.concorderp.activities.PurchaseandContractBillDetail1.class);
            intent.putExtra("account_name", item.optString("account_name"));
            intent.putExtra("account_id", item.optString("account_id"));
            intent.putExtra("site_id", item.optString("site_id"));
            intent.putExtra("company_cr", item.optString("company_cr"));
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (context instanceof com.melrarix.concorderp.activities.RuningBills) {
            // an RA bill opens its detail screen, where it is accepted or rejected
            android.content.Intent intent = new android.content.Intent(context, com.melrarix.concorderp.activities.RunningBillsDetailActivity.class);
            intent.putExtra("billid", item.optString("id"));
            intent.putExtra("billno", item.optString("bill_no"));
            intent.putExtra("accname", item.optString("account_name"));
            intent.putExtra("status", item.optString("status"));
            intent.putExtra("user_allow", item.optString("user_allow"));
            context.startActivity(intent);
        } else if (context instanceof com.melrarix.concorderp.activities.PartyBillApproval && !selected.contains(item)) {
            try {
                JSONObject bill = new JSONObject(item.toString());
                if (!bill.has("enterd_amount")) bill.put("enterd_amount", item.optString("balance"));
                com.melrarix.concorderp.activities.PartyBillApproval.selectedBills.put(bill);
                selected.add(item);
                holder.itemView.setAlpha(0.6f);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class BillViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout fieldsLayout;

        public BillViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            fieldsLayout = itemView.findViewById(R.id.fields);
        }
    }
}
