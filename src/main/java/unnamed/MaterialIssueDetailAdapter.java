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
 * Item rows of one material issue (MaterialIssueDetail): item with its group, issued quantity with
 * its unit, rate and amount.
 */
public class MaterialIssueDetailAdapter extends RecyclerView.Adapter<MaterialIssueDetailAdapter.DetailViewHolder> {
    public final Context context;
    public JSONArray items;

    public MaterialIssueDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(context).inflate(R.layout.material_issue_detail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        JSONObject item = items.optJSONObject(position);
        holder.itemName.setText(String.format("%s (%s)", item.optString("item_name"), item.optString("item_group_name")));
        holder.qty.setText(String.format("%s %s", item.optString("qty"), item.optString("short_name")));
        holder.rate.setText(String.format("%s%s", context.getString(R.string.rs_), item.optString("rate")));
        holder.amount.setText(String.format("%s%s", context.getString(R.string.rs_), item.optString("amount")));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public final TextView itemName, qty, rate, amount;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            qty = itemView.findViewById(R.id.qty);
            rate = itemView.findViewById(R.id.rate);
            amount = itemView.findViewById(R.id.amount);
        }
    }
}
