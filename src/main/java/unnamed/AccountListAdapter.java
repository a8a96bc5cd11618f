/*
 * Shows a list of JSON account records in a RecyclerView, one row per object. Each row shows the
 * account name and a rupee-prefixed amount in the debit column, and hides the credit column.
 * setItems replaces the backing list and redraws every row. Rows report plain taps and delete taps
 * through an OnItemActionListener, passing the adapter position and the JSON object at that
 * position. Because the view type equals the position and holders are not recyclable, each row is
 * inflated fresh instead of reusing another row's view.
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

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder>
{
    public ArrayList<JSONObject> items;
    public Context context;
    public OnItemActionListener listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here so that onBindViewHolder can read the currency string.
        // Binding therefore depends on at least one holder having been created first.
        context = parent.getContext();
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_debit_recyclerview_layout,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        JSONObject jsonObject = items.get(position);
        try {

            holder.accountNameView.setText(jsonObject.getString("account_name"));
            holder.creditView.setVisibility(View.GONE);

            // An empty "expenseAmount" is shown as "0 Dr", and any other value is shown as the
            // server sent it after the prefix. A missing key throws JSONException, which is caught
            // below and ends binding for that row at the failing field.
            holder.debitView.setText(String.format("%s%s",context.getString(R.string.rs_), TextUtils.isEmpty(jsonObject.getString("expenseAmount"))? "0 Dr": jsonObject.getString("expenseAmount")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is ever
        // called.
        return items != null ? items.size():0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never gives one row's view to
        // another row.
        return position;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView accountNameView, creditView, debitView, deleteView ;

        public ViewHolder(View view) {
            super(view);
            // Disabling recycling works together with the per-position view type, so every bound
            // row keeps its own view.
            setIsRecyclable(false);

            accountNameView = view.findViewById(R.id.acount);
            debitView = view.findViewById(R.id.debit);
            creditView = view.findViewById(R.id.credit);
            deleteView = view.findViewById(R.id.delete);

            deleteView.setOnClickListener(this::onDeleteClick);

            view.setOnClickListener(this::onItemClick);
        }

        private void onDeleteClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION when the row is no longer in the adapter's
            // current data. The check keeps items.get from being called with that value.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemDeleted(position, items.get(position));
            }
        }

        private void onItemClick(View view) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemSelected(position, items.get(position));
            }
        }
    }


    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }


    public interface OnItemActionListener {
        void onItemSelected(int position, JSONObject item);

        void onItemDeleted(int position, JSONObject item);
    }


}
