/*
 * Shows a list of expense JSON objects as rows with an account name and a debit amount, hiding the
 * credit and delete views of the shared row layout. setItems swaps the list and redraws.
 * onCreateViewHolder stores the parent's context, which onBindViewHolder then uses to format the
 * amount.
 */
package unnamed;

import android.content.Context;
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

public class ExpenseVoucherSlipAdapter extends RecyclerView.Adapter<ExpenseVoucherSlipAdapter.ExpenseViewHolder> {
    public Context context;
    public ArrayList<JSONObject> items;

    @Override
    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because onBindViewHolder needs it for the currency prefix string.
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_debit_recyclerview_layout, parent, false);
        return new ExpenseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExpenseViewHolder holder, int position) {
        JSONObject item = this.items.get(position);

        // Any missing key throws JSONException, which is logged and leaves the rest of the row
        // unbound; e.g. a missing account_name also skips the amount.
        try {
            holder.accountName.setText(item.getString("account_name"));
            holder.creditText.setVisibility(View.GONE);

            // An empty expenseAmount shows as "0 Dr"; e.g. "150 Dr" prints as the rs_ string
            // followed by "150 Dr".
            String expenseAmount = TextUtils.isEmpty(item.getString("expenseAmount")) ? "0 Dr" : item.getString("expenseAmount");

            holder.debitText.setText(String.format("%s%s", context.getString(R.string.rs_),expenseAmount));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (this.items != null) ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so together with setIsRecyclable(false) a holder
        // is never reused for another row.
        return position;
    }

    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ExpenseViewHolder extends RecyclerView.ViewHolder {
        public TextView accountName;
        public TextView creditText;
        public TextView deleteButton;
        public TextView debitText;

        public ExpenseViewHolder(View view) {
            super(view);
            this.setIsRecyclable(false);

            accountName = view.findViewById(R.id.acount);
            debitText = view.findViewById(R.id.debit);
            creditText = view.findViewById(R.id.credit);
            deleteButton = view.findViewById(R.id.delete);
            deleteButton.setVisibility(View.GONE);

        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }
}
