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

import org.json.JSONObject;

/**
 * Employee rows of WorkPassForLeave (and the attendance rows of EmployeeAttendance and LeaveHistoryActivity): the
 * employee's name as the title, then the fields of FIELDS that the record carries, one "label: value" line each.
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
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.json_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        JSONObject item = items.get(position);
        holder.title.setText(item.optString("name", item.optString("emp_name")));
        holder.title.setVisibility(holder.title.length() == 0 ? View.GONE : View.VISIBLE);
        StringBuilder lines = new StringBuilder();
        for (String[] field : FIELDS) {
            if (item.optString(field[0]).isEmpty()) continue;
            if (lines.length() > 0) lines.append('\n');
            String value = item.optString(field[0]);
            if (field[0].equals("leave_from") || field[0].equals("leave_to")) value = DateUtils2.formatDate(value.split(" ")[0]);
            lines.append(field[1]).append(": ").append(Character.toUpperCase(value.charAt(0))).append(value.substring(1));
        }
        holder.detail.setText(lines);
    }

    /** The labelled fields of a row: a past leave's dates, days, reason and status (data_history of leave_pend_det). */
    private static final String[][] FIELDS = {{"leave_from", "From"}, {"leave_to", "To"}, {"total_day", "Days"},
            {"leave_reason", "Reason"}, {"status", "Status"}};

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
