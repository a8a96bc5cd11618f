/*
 * Fills a RecyclerView with one card per element of a JSONArray. onCreateViewHolder inflates the
 * card layout, and the view holder looks up its text views once. onBindViewHolder then copies the
 * string values of the element at that position into those views, key by key. The adapter reads
 * the array again on every bind and never changes it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MachineEmiAlertAdapter extends RecyclerView.Adapter<MachineEmiAlertAdapter.EmiViewHolder> {

    /**
     * The backing list; each element is expected to be a JSON object and is read fresh on every
     * bind.
     */
    public JSONArray jsonArray;
    public Context context;

    public MachineEmiAlertAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    public class EmiViewHolder extends RecyclerView.ViewHolder {

        /**
         * A field is set only when its key is present, so for an absent key a card shows whatever
         * text the view already held.
         */
        public TextView bankName, emiAmount, emiDate, tenure, machineNo, siteName, status, financeStartDate, financeAmount, totalPaidAmount, loanAccountNo, accountName, periodFrom;

        public EmiViewHolder(View parentView) {
            super(parentView);

            bankName = parentView.findViewById(R.id.bank_name);
            emiAmount = parentView.findViewById(R.id.emi_amt);
            periodFrom = parentView.findViewById(R.id.period_from);
            emiDate = parentView.findViewById(R.id.emi_date);
            tenure = parentView.findViewById(R.id.tenure);
            siteName = parentView.findViewById(R.id.site_name);
            machineNo = parentView.findViewById(R.id.reg_machine_no);
            status = parentView.findViewById(R.id.status);
            financeStartDate = parentView.findViewById(R.id.fin_start_date);
            financeAmount = parentView.findViewById(R.id.fin_amt);
            totalPaidAmount = parentView.findViewById(R.id.total_paid_amt);
            loanAccountNo = parentView.findViewById(R.id.balance);
            accountName = parentView.findViewById(R.id.bank_party_name);


        }
    }

    @Override
    public EmiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the view itself; the parent only
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_machine_emi_alert_layout, parent, false);
        return new EmiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmiViewHolder holder, int position) {
        try {
            // getJSONObject throws if the element is not a JSON object or the position is out of
            // range; the catch below handles it.
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            if (jsonObject.has("bank_name")) {
                holder.bankName.setText(jsonObject.getString("bank_name"));
            }
            if (jsonObject.has("emi_date")) {
              // Only the text before the first space goes to DateUtils2.formatDate, so a date
              // followed by a time loses the time, and text without a space passes whole.
              holder.emiDate.setText(DateUtils2.formatDate(jsonObject.getString("emi_date").split(" ")[0]));
            }
            if (jsonObject.has("installment_amount")) {
                holder.emiAmount.setText(jsonObject.getString("installment_amount"));
            }
            if (jsonObject.has("tenure")) {
                holder.tenure.setText(jsonObject.getString("tenure"));
            }
            if (jsonObject.has("machine_no")) {
                holder.machineNo.setText(jsonObject.getString("machine_no"));
            }
            if (jsonObject.has("site_name")) {
                holder.siteName.setText(jsonObject.getString("site_name"));
            }
            if (jsonObject.has("finance_status")) {
                holder.status.setText(jsonObject.getString("finance_status"));
            }
            if (jsonObject.has("finance_date")) {
                holder.financeStartDate.setText(jsonObject.getString("finance_date"));
            }
            if (jsonObject.has("finance_amount")) {
                holder.financeAmount.setText(jsonObject.getString("finance_amount"));
            }
            if (jsonObject.has("total_paid_amount")) {
                holder.totalPaidAmount.setText(jsonObject.getString("total_paid_amount"));
            }
            if (jsonObject.has("loan_account_no")) {
                holder.loanAccountNo.setText(jsonObject.getString("loan_account_no"));
            }
            if (jsonObject.has("account_name")) {
                holder.accountName.setText(jsonObject.getString("account_name"));
            }
        } catch (Exception e) {
            // Any failure is only logged: fields set before it stay in place and the rest are left
            // unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty, so no cards are shown.
        return jsonArray != null ? jsonArray.length() : 0;
    }

}
