package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/** Year-wise purchase history of one item: financial year, quantity, average rate and amount. */
public class ItemHistoryAdapter extends RecyclerView.Adapter<JsonRowHolder> {
    public final Context context;
    public final JSONArray data;

    public ItemHistoryAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data != null ? data : new JSONArray();
    }

    @Override
    public JsonRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return JsonRowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(JsonRowHolder holder, int position) {
        JSONObject row = data.optJSONObject(position);
        holder.bind(row, new String[]{"finyear", "item_name"}, new String[]{}, new String[]{});
        String rs = context.getString(com.melrarix.concorderp.R.string.rs_);
        holder.detailText.setText("Qty: " + row.optString("po_qty") + " " + row.optString("munit_name") + "   Rate: " + rs + row.optString("unit_rate"));
        holder.statusText.setText("Amount: " + rs + row.optString("item_amount"));
    }

    @Override
    public int getItemCount() {
        return data.length();
    }
}
