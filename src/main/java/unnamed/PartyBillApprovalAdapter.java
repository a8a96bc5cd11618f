/*
 * Shows a JSON array of party bills. Each row shows the bill number, the days since the voucher
 * date, the voucher number and three amounts rounded to whole units. The array is given once in
 * the constructor and read by position on each bind. Missing keys and unparsable amounts are
 * logged, and the row keeps whatever text its views already had from that point on.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyBillApprovalAdapter extends RecyclerView.Adapter<PartyBillApprovalAdapter.PartyBillViewHolder> {
    public JSONArray bills;
    public Context context;

    public PartyBillApprovalAdapter(Context context, JSONArray bills){
        this.context = context;
        this.bills = bills;
    }

    @Override
    public void onBindViewHolder(PartyBillViewHolder holder, int position) {
        try {
            // getJSONObject and each getString throw JSONException on a missing index or key.
            // Binding stops there, so views set earlier in this call keep their new text and later
            // ones keep the old.
            JSONObject billJson = bills.getJSONObject(position);
            holder.billNoView.setText(context.getString(R.string.bill_no)+" "+billJson.getString("bill_no"));

            // Keeps only the text before the first space, so a date-time value keeps just its
            // date.
            String date = billJson.getString("voucherdate").split(" ")[0];
            long daysPending = GeneralUtility.daysSince(date);

            holder.pendingDaysView.setText(context.getString(R.string.pending)+" "+daysPending+" days");
            holder.voucherNoView.setText(context.getString(R.string.party_bill_no)+" "+billJson.getString("voucherno"));

            // The pattern "0" rounds to a whole number with no grouping or decimals. For example,
            // 1234.56 becomes "1235".
            DecimalFormat d = new DecimalFormat("0");
            // A NumberFormatException from these parses is caught and logged below.
            Double billamt=Double.parseDouble(billJson.getString("billamt"));
            Double adjamt=Double.parseDouble(billJson.getString("adjamt"));
            // The third amount comes from the "enterd_amount" key.
            Double balanceamt=Double.parseDouble(billJson.getString("enterd_amount"));

            // The variable names do not follow the data: taxString holds billamt, totalString
            // holds adjamt and discountString holds enterd_amount, in the same order as the views
            // below.
            String taxString = d.format(billamt);
            String totalString = d.format(adjamt);
            String discountString = d.format(balanceamt);

            holder.billAmountView.setText(context.getString(R.string.rs_)+" "+taxString);
            holder.adjustedAmountView.setText(context.getString(R.string.rs_)+" "+totalString);
            holder.balanceView.setText(context.getString(R.string.rs_)+" "+discountString);
        }catch (JSONException e){
            // Only JSON errors go to sendErrorLog. Number errors are logged locally only.
            GeneralUtility.sendErrorLog("",e,context);
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }catch (NumberFormatException e){
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    public class PartyBillViewHolder extends RecyclerView.ViewHolder{
        public TextView billNoView;
        public TextView dateTimeView;
        public ImageView clockImageView;
        public TextView pendingDaysView;
        public TextView voucherNoView;
        public TextView billAmountView;
        public TextView adjustedAmountView;
        public TextView balanceView;
        public CardView cardView;
        public PartyBillViewHolder(View itemView){
            super(itemView);
            billNoView = itemView.findViewById(R.id.bill_no);
            cardView = itemView.findViewById(R.id.cardView);
            dateTimeView = itemView.findViewById(R.id.dateTime);
            clockImageView = itemView.findViewById(R.id.clockImage);
            pendingDaysView = itemView.findViewById(R.id.pendingDays);
            voucherNoView = itemView.findViewById(R.id.voucherno);
            billAmountView = itemView.findViewById(R.id.billamt);
            adjustedAmountView = itemView.findViewById(R.id.adjamt);
            balanceView = itemView.findViewById(R.id.balance);
        }
    }

    @Override
    public PartyBillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout params on the item layout's root element are
        // dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.partybillapproval_recycleview_confirm,null);
        return new PartyBillViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // bills must be non-null, since length() is called on it.
        return bills.length();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row's place rather than the bill.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type. RecyclerView keeps holders per type, so a holder
        // is never reused for a different position. onCreateViewHolder ignores the type.
        return position;
    }
}
