/*
 * Shows a list of account JSON objects in a RecyclerView, one row per object with the account name
 * and its credit and debit amounts. setItems replaces the list and redraws every row, and a click
 * on a row or on its delete view hands that row's position and object to the registered
 * CreditDebitListener. Each position reports its own view type and every holder is marked
 * non-recyclable, so a row built for one position is never reused for another.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditDebitAdapter extends RecyclerView.Adapter<CreditDebitAdapter.CreditDebitViewHolder> {

    /**
     * Null until setItems is called; getItemCount then reports zero instead of failing.
     */
    public ArrayList<JSONObject> items;
    public CreditDebitListener listener;

    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(CreditDebitListener listener) {
        this.listener = listener;
    }

    @Override
    public CreditDebitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_debit_recyclerview_layout, parent, false);
        return new CreditDebitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CreditDebitViewHolder holder, int position) {
        // getString throws when a key is missing, so the fields after the missing one keep
        // whatever the inflated layout holds, and the error is only printed.
        JSONObject item = items.get(position);
        try {
            holder.accountNameText.setText(item.getString("account_name"));
            // An empty amount shows as zero: a cr_amount of "150" becomes "150 Cr" and "" becomes
            // "0 Cr"; the debit line below works the same way with Dr.
            holder.creditText.setText(TextUtils.isEmpty(item.getString("cr_amount")) ? "0 Cr" : item.getString("cr_amount") + " Cr");
            holder.debitText.setText(TextUtils.isEmpty(item.getString("dr_amount")) ? "0 Dr" : item.getString("dr_amount") + " Dr");
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so onCreateViewHolder runs
        // once per position.
        return position;
    }

    public class CreditDebitViewHolder extends RecyclerView.ViewHolder{

        public TextView accountNameText, creditText, debitText, deleteButton;

        public CreditDebitViewHolder(View itemView) {
            super(itemView);

            setIsRecyclable(false);

            accountNameText = itemView.findViewById(R.id.acount);
            debitText = itemView.findViewById(R.id.debit);
            creditText = itemView.findViewById(R.id.credit);
            deleteButton = itemView.findViewById(R.id.delete);
            deleteButton.setOnClickListener(v -> onDeleteClicked(v));
            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        /**
         * The holder is an inner class, so it reads the adapter's current listener and items at
         * click time.
         */
        private void onDeleteClicked(View v) {
            if (listener != null)
                listener.onDeleteClick(getAdapterPosition(), items.get(getAdapterPosition()));
        }
        private void onItemClicked(View v) {
            if (listener != null)
                listener.onItemClick(getAdapterPosition(), items.get(getAdapterPosition()));
        }
    }

    public interface CreditDebitListener {
        void onItemClick(int position, JSONObject item);
        void onDeleteClick(int position, JSONObject item);
    }
}
