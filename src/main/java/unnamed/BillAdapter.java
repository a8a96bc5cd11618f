package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Bills of one party passed for payment (PurchaseandContractBillDetail1): bill number, voucher
 * date and days pending, voucher number, bill amount, adjusted amount and balance.
 */
public class BillAdapter extends RecyclerView.Adapter<BillAdapter.BillViewHolder> {
    public final Context context;
    public final ArrayList<JSONObject> bills;

    public BillAdapter(Context context, ArrayList<JSONObject> bills) {
        this.context = context;
        this.bills = bills;
    }

    @NonNull
    @Override
    public BillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BillViewHolder(LayoutInflater.from(context).inflate(R.layout.partybillapproval_recycleview_confirm, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BillViewHolder holder, int position) {
        JSONObject bill = bills.get(position);
        holder.billNo.setText(context.getString(R.string.bill_no) + " " + bill.optString("bill_no"));
        String date = bill.optString("voucherdate").split(" ")[0];
        holder.dateTime.setText(date);
        holder.pendingDays.setText(context.getString(R.string.pending) + " " + com.melrarix.concorderp.utility_classes.GeneralUtility.daysSince(date) + " days");
        holder.voucherNo.setText(context.getString(R.string.party_bill_no) + " " + bill.optString("voucherno"));
        holder.billAmount.setText(context.getString(R.string.rs_) + " " + bill.optString("billamt"));
        holder.adjusted.setText(context.getString(R.string.rs_) + " " + bill.optString("adjamt"));
        holder.balance.setText(context.getString(R.string.rs_) + " " + bill.optString("balance"));
    }

    @Override
    public int getItemCount() {
        return bills == null ? 0 : bills.size();
    }

    public static class BillViewHolder extends RecyclerView.ViewHolder {
        public final TextView billNo, dateTime, pendingDays, voucherNo, billAmount, adjusted, balance;

        public BillViewHolder(@NonNull View itemView) {
            super(itemView);
            billNo = itemView.findViewById(R.id.bill_no);
            dateTime = itemView.findViewById(R.id.dateTime);
            pendingDays = itemView.findViewById(R.id.pendingDays);
            voucherNo = itemView.findViewById(R.id.voucherno);
            billAmount = itemView.findViewById(R.id.billamt);
            adjusted = itemView.findViewById(R.id.adjamt);
            balance = itemView.findViewById(R.id.balance);
        }
    }
}
