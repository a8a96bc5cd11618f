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

/**
 * The accounts picked for a party requisition (SelectedPartynameDetails): account name, amount and
 * description of each entry. It reads the array it is given as it stands, so an entry removed from
 * that array is gone after notifyDataSetChanged.
 */
public class SelectedAccountAdapter extends RecyclerView.Adapter<SelectedAccountAdapter.ViewHolder> {
    public final JSONArray accounts;

    public SelectedAccountAdapter(JSONArray accounts) {
        this.accounts = accounts;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_account_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject account = accounts.optJSONObject(position);
        holder.accountName.setText(account.optString(AppConstants.accountName));
        holder.amount.setText(account.optString(AppConstants.amount));
        holder.description.setText(account.optString(AppConstants.description));
    }

    @Override
    public int getItemCount() {
        return accounts.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView accountName, amount, description;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            accountName = itemView.findViewById(R.id.account_name);
            amount = itemView.findViewById(R.id.account_amount);
            description = itemView.findViewById(R.id.description);
        }
    }
}
