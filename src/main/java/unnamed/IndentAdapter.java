package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.IndentRequestDetail;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Pending indents of IndentActivity: indent number, site, requester, date and status. A tap on
 * the row opens the indent; a tap on the status asks for the approval authorities of its level.
 */
public class IndentAdapter extends RecyclerView.Adapter<JsonRowHolder> {
    public final Context context;
    public ArrayList<JSONObject> items = new ArrayList<>();

    public IndentAdapter(Context context) {
        this.context = context;
    }

    public void updateList(ArrayList<JSONObject> list) {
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
        holder.bind(item, new String[]{"indent_no", "indent_sno", "site_name"}, new String[]{"employee_name", "indent_date"}, new String[]{"sanction_status"});
        holder.detailText.setText(holder.detailText.getText().toString().replace(item.optString("indent_date"), DateUtils2.formatDate(item.optString("indent_date"))));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, IndentRequestDetail.class);
            intent.putExtra(AppConstants.id, item.optString("indent_id"));
            intent.putExtra("finaldate", item.optString("indent_date"));
            context.startActivity(intent);
        });
        holder.statusText.setOnClickListener(v -> EventBus.getDefault().post(new ApprovalEvent(item.optString("site_id"), item.optString("pend_lvl"))));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
