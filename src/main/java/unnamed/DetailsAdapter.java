package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail rows of one ledger entry in the bottom sheet of CashAccountActivity: each row's
 * particulars and amount.
 */
public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.DetailViewHolder> {
    public final Context context;
    public JSONArray items = new JSONArray();

    public DetailsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** The rows as a list (VendorPoDetails' search). */
    public void updateItems(java.util.ArrayList<JSONObject> items) {
        setItems(new JSONArray(items));
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(context).inflate(R.layout.ledger_entry_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        JSONObject item = items.optJSONObject(position);
        holder.particular.setText(item.optString(AppConstants.particular));
        holder.debit.setText(item.optString(AppConstants.debit));
        holder.credit.setText(item.optString(AppConstants.credit));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public final TextView particular, debit, credit;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            particular = itemView.findViewById(R.id.particular);
            debit = itemView.findViewById(R.id.debit);
            credit = itemView.findViewById(R.id.credit);
        }
    }
}
