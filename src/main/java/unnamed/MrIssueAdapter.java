package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Approved MR lines waiting to be issued (MRToIssueList): MR no / line, date, item and the
 * sanctioned quantity, with the status the list prepared (status_text HTML on status_color).
 * A tap goes to the listener, a long press to the row menu.
 */
public class MrIssueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(JSONObject item);
    }

    public final Context context;
    public final ItemMenuHelper menuHelper;
    public final OnItemClickListener listener;
    public ArrayList<JSONObject> items = new ArrayList<>();

    public MrIssueAdapter(Context context, ItemMenuHelper menuHelper, OnItemClickListener listener) {
        this.context = context;
        this.menuHelper = menuHelper;
        this.listener = listener;
    }

    public void setItems(ArrayList<JSONObject> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.mr_issue_row, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JSONObject record = items.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.mr_no)).setText(record.optString("mat_req_no") + " / " + record.optString("mat_req_sno"));
        ((TextView) row.findViewById(R.id.mr_date)).setText(DateUtils2.formatDate(record.optString("mat_req_date").split(" ")[0]));
        ((TextView) row.findViewById(R.id.item_name)).setText(record.optString("item_name"));
        ((TextView) row.findViewById(R.id.qty)).setText(String.format("Sanctioned: %s %s", record.optString("sanction_qty"), record.optString("unit1")));
        TextView status = row.findViewById(R.id.status);
        status.setText(Html.fromHtml(record.optString("status_text")));
        if (!record.optString("status_color").isEmpty()) status.setBackgroundColor(Integer.parseInt(record.optString("status_color")));
        row.setOnClickListener(v -> listener.onItemClick(record));
        row.setOnLongClickListener(v -> {
            menuHelper.showDetails(record);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
