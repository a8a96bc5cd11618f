package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/** Year-wise purchase history of one item: PO number, party, date, quantity, rate and amount. */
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
        holder.bind(row, new String[]{"purchase_no", "party_name"}, new String[]{"datetime", "qty", "unit", "rate"}, new String[]{"amount"});
    }

    @Override
    public int getItemCount() {
        return data.length();
    }
}
