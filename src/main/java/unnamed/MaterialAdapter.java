package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Material-request list of MaterialRequestList / MyMaterialRequestList: request number, site,
 * requester, date and status. A tap on the row goes to the screen's ItemClickListener; a tap on the
 * status goes to the helper, which shows the approval authorities of the request's level.
 */
public class MaterialAdapter extends RecyclerView.Adapter<JsonRowHolder> {

    public interface ItemClickListener {
        default void onItemClick(JSONObject item) {
        }

        default void onItemClicked(JSONObject item) {
        }
    }

    /** What a status tap does (ActionHelper / ApprovalListener). */
    public interface StatusHelper {
        void onStatusClicked(JSONObject item);
    }

    public final Context context;
    public final StatusHelper helper;
    public final ItemClickListener listener;
    public ArrayList<JSONObject> items = new ArrayList<>();

    public MaterialAdapter(Context context, StatusHelper helper, ItemClickListener listener) {
        this.context = context;
        this.helper = helper;
        this.listener = listener;
    }

    public void setItems(ArrayList<JSONObject> list) {
        items = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** The rows after a search filter (PendingIndentListFragment). */
    public void updateList(ArrayList<JSONObject> list) {
        setItems(list);
    }

    @Override
    public JsonRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return JsonRowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(JsonRowHolder holder, int position) {
        JSONObject item = items.get(position);
        holder.bind(item, new String[]{"mat_req_no", "mat_req_sno", "site_name"}, new String[]{"employee_name", "mat_req_date", "request_type"}, new String[]{"sanction_status"});
        holder.detailText.setText(holder.detailText.getText().toString().replace(item.optString("mat_req_date"), DateUtils2.formatDate(item.optString("mat_req_date"))));
        holder.itemView.setOnClickListener(v -> {
            listener.onItemClick(item);
            listener.onItemClicked(item);
        });
        holder.statusText.setOnClickListener(v -> helper.onStatusClicked(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
