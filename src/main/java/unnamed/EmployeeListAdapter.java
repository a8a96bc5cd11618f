package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Employee rows of WorkPassForLeave (and the attendance rows of EmployeeAttendance and LeaveHistoryActivity): the
 * employee's name as the title, then every other field of the record as a "key: value" line.
 */
public class EmployeeListAdapter extends RecyclerView.Adapter<EmployeeListAdapter.RowHolder> {
    public Context context;
    public ArrayList<JSONObject> items;

    public EmployeeListAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    /** Shows another list (the search result), replacing the rows shown. */
    public void updateList(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.p07_json_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        JSONObject item = items.get(position);
        holder.title.setText(item.optString("name", item.optString("emp_name")));
        StringBuilder lines = new StringBuilder();
        for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equals("name") || key.equals("emp_name")) continue;
            if (lines.length() > 0) lines.append('\n');
            lines.append(key).append(": ").append(item.optString(key));
        }
        holder.detail.setText(lines);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public TextView title, detail;

        public RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_title);
            detail = itemView.findViewById(R.id.row_detail);
        }
    }
}
