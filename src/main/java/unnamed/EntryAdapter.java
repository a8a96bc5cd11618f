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
 * Ledger-book entries of one cash / bank account (CashAccountActivity): date, particulars and the
 * debit or credit amount. A tap hands the entry to the listener, which shows its details.
 */
public class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryViewHolder> {

    public interface ItemClickListener {
        void onItemClick(JSONObject jsonObject);
    }

    public final Context context;
    public final JSONArray entries;
    public final ItemClickListener listener;

    public EntryAdapter(Context context, JSONArray entries, ItemClickListener listener) {
        this.context = context;
        this.entries = entries;
        this.listener = listener;
    }

    @NonNull
    @Override
    public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntryViewHolder(LayoutInflater.from(context).inflate(R.layout.ledger_entry_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EntryViewHolder holder, int position) {
        JSONObject entry = entries.optJSONObject(position);
        holder.date.setText(entry.optString(AppConstants.date));
        holder.particular.setText(entry.optString(AppConstants.particular));
        holder.debit.setText(entry.optString(AppConstants.debit));
        holder.credit.setText(entry.optString(AppConstants.credit));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(entry));
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.length();
    }

    public static class EntryViewHolder extends RecyclerView.ViewHolder {
        public final TextView date, particular, debit, credit;

        public EntryViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            particular = itemView.findViewById(R.id.particular);
            debit = itemView.findViewById(R.id.debit);
            credit = itemView.findViewById(R.id.credit);
        }
    }
}
