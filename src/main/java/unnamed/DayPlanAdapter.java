package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the day plan (DayPlanActivity): the planned task, its time and details, and a "done" box
 * whose changes go to the listener as onStatusChanged(position, 1 done / 0 open); the box starts
 * gone, as DayPlanActivity's onStatusChanged sends nothing.
 */
public class DayPlanAdapter extends RecyclerView.Adapter<DayPlanAdapter.PlanViewHolder> {
    public JSONArray items;
    public Context context;
    public MaterialRequestAdapter.OnItemActionListener listener;

    public DayPlanAdapter(JSONArray items, Context context, MaterialRequestAdapter.OnItemActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_day_plan_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder holder, int position) {
        JSONObject item = items.optJSONObject(position);
        if (item == null) {
            return;
        }
        holder.taskText.setText(item.optString("task"));
        holder.timeText.setText(item.optString("time"));
        holder.descriptionText.setText(item.optString("description"));
        holder.doneBox.setOnCheckedChangeListener(null);
        holder.doneBox.setChecked(item.optString("status").equalsIgnoreCase("done"));
        holder.doneBox.setOnCheckedChangeListener((b, checked) -> listener.onStatusChanged(holder.getAdapterPosition(), checked ? 1 : 0));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        public TextView taskText, timeText, descriptionText;
        public CheckBox doneBox;

        public PlanViewHolder(@NonNull View itemView) {
            super(itemView);
            taskText = itemView.findViewById(R.id.task);
            timeText = itemView.findViewById(R.id.plan_time);
            descriptionText = itemView.findViewById(R.id.description);
            doneBox = itemView.findViewById(R.id.done);
        }
    }
}
