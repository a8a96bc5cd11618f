package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.AlertsListItem;
import com.melrarix.concorderp.beans.DateItem;
import com.melrarix.concorderp.beans.GeneralItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Task tiles of AddTasksActivity: view type 0 is a header row (DateItem), type 1 a task tile
 * (GeneralItem). A tap on a tile goes to the listener with its item.
 */
public class TasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(AlertsListItem item);
    }

    public final OnItemClickListener listener;
    public List<AlertsListItem> items = new ArrayList<>();

    public TasksAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.task_header_title);
        }
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView taskName;

        public TaskViewHolder(View itemView) {
            super(itemView);
            taskName = itemView.findViewById(R.id.task_tile_name);
        }
    }

    /**
     * Keeps the caller's list itself and redraws.
     */
    public void setItems(List<AlertsListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new HeaderViewHolder(inflater.inflate(R.layout.add_tasks_item_header, parent, false));
        }
        return new TaskViewHolder(inflater.inflate(R.layout.add_tasks_item_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlertsListItem item = items.get(position);
        if (holder.getItemViewType() == 0) {
            ((HeaderViewHolder) holder).title.setText(((DateItem) item).getDate());
        } else {
            TaskViewHolder taskHolder = (TaskViewHolder) holder;
            taskHolder.taskName.setText(((GeneralItem) item).getTaskName());
            taskHolder.itemView.setOnClickListener(v -> listener.onItemClick(item));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }
}
