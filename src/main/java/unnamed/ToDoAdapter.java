package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the to-do list (to_do_alert): the task and its due date.
 */
public class ToDoAdapter extends RecyclerView.Adapter<ToDoAdapter.ToDoViewHolder> {
    public Context context;
    public JSONArray items;

    public ToDoAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ToDoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToDoViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_todo_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ToDoViewHolder holder, int position) {
        JSONObject item = items.optJSONObject(position);
        if (item == null) {
            return;
        }
        holder.taskText.setText(item.optString("task"));
        holder.dateText.setText(item.optString("due_date"));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    public class ToDoViewHolder extends RecyclerView.ViewHolder {
        public TextView taskText, dateText;

        public ToDoViewHolder(@NonNull View itemView) {
            super(itemView);
            taskText = itemView.findViewById(R.id.task);
            dateText = itemView.findViewById(R.id.due_date);
        }
    }
}
