package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Item rows of one saved entry (the detail array the list screen passes on): item, quantity with unit, rate, amount.
 * A null array shows no rows.
 */
public class JobCardDetailAdapter extends RecyclerView.Adapter<JobCardDetailAdapter.ViewHolder> {
    public Context context;
    public JSONArray items;

    public JobCardDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Same as setData (the job sheet screen's name for it). */
    public void setItems(JSONArray items) {
        setData(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.job_detail_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject item = items.optJSONObject(position);
        holder.itemName.setText(item.optString("item_name"));
        holder.qty.setText(item.optString("qty") + " " + item.optString("unit"));
        holder.rate.setText(context.getString(R.string.rs_) + item.optString("rate"));
        holder.amount.setText(context.getString(R.string.rs_) + item.optString("amount"));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.length() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName, qty, rate, amount;

        public ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            qty = itemView.findViewById(R.id.qty);
            rate = itemView.findViewById(R.id.rate);
            amount = itemView.findViewById(R.id.amount);
        }
    }
}
