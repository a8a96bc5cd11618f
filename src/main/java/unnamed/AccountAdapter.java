package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Accounts of a saved payment / receipt voucher on PayRecVoucherEntrySlip, or of a saved debit / credit note on
 * DebitCreditEntrySuccessfull: account name with its debit and credit amounts.
 */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.RowViewHolder> {
    public JSONArray items;

    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** The same from a list (DebitCreditEntrySuccessfull). */
    public void setItems(ArrayList<JSONObject> items) {
        setItems(items == null ? null : new JSONArray(items));
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_debit_recyclerview_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        JSONObject item = items.optJSONObject(position);
        holder.account.setText(item.optString("account_name"));
        holder.debit.setText(item.optString("dr_amount", "0") + " Dr");
        holder.credit.setText(item.optString("cr_amount", "0") + " Cr");
        holder.delete.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public final TextView account, debit, credit;
        public final View delete;

        public RowViewHolder(@NonNull View itemView) {
            super(itemView);
            account = itemView.findViewById(R.id.acount);
            debit = itemView.findViewById(R.id.debit);
            credit = itemView.findViewById(R.id.credit);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
