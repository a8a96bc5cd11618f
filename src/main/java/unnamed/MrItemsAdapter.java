package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;

/** Items of the material-request approval slip: item, sanctioned quantity, status and remark. */
public class MrItemsAdapter extends RecyclerView.Adapter<JsonRowHolder> {
    public final Context context;
    public ArrayList<JSONObject> items = new ArrayList<>();

    public MrItemsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<JSONObject> list) {
        items = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public JsonRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return JsonRowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(JsonRowHolder holder, int position) {
        JSONObject item = items.get(position);
        String status = item.optString("status");
        holder.bind(item, new String[]{"item_name"}, new String[]{}, new String[]{});
        holder.detailText.setText("Qty: " + item.optString("sanction_qty") + " " + item.optString("short_name") + (item.optString("remark").isEmpty() ? "" : " | " + item.optString("remark")));
        holder.statusText.setText("1".equals(status) ? "Approved" : "2".equals(status) ? "Rejected" : "Pending");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
