package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/** Vendor quotations of QuotationListActivity: number, vendor, date and amount; a tap opens it. */
public class QuotationAdapter extends RecyclerView.Adapter<JsonRowHolder> {
    public JSONArray records = new JSONArray();
    public ItemClickListener itemClickListener;

    public void setRecords(JSONArray records) {
        this.records = records != null ? records : new JSONArray();
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public JsonRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return JsonRowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(JsonRowHolder holder, int position) {
        JSONObject record = records.optJSONObject(position);
        holder.bind(record, new String[]{"quotation_no", "account_name"}, new String[]{}, new String[]{"status"});
        holder.detailText.setText(record.optString("quotation_date") + "   Amount: " + holder.itemView.getContext().getString(com.melrarix.concorderp.R.string.rs_) + record.optString("amount"));
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClick(record);
        });
    }

    @Override
    public int getItemCount() {
        return records.length();
    }
}
