/*
 * Adapts a list of one-day activity log items to a RecyclerView, using one row layout for every
 * position. onCreateViewHolder inflates each row into an ActivityLogVeiwHolder, which caches the
 * four child views. onBindViewHolder fills the date and title from the item at that position and
 * hides the description. The list arrives through setItems, which also redraws every row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.OneDayActivityLogItem;

import java.util.List;

public class ActivityLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<OneDayActivityLogItem> items;

    public class ActivityLogVeiwHolder extends RecyclerView.ViewHolder {
        public TextView titleView, dateView, descriptionView;
        public ImageView circleView;

        public ActivityLogVeiwHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.yalantis.ucrop.R.id.title);
            descriptionView = itemView.findViewById(R.id.description);
            dateView = itemView.findViewById(R.id.date);
            circleView = itemView.findViewById(R.id.circle);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alerts_item_general_recyclerview, parent, false);
        return new ActivityLogVeiwHolder(view);
    }

    public void setItems(List<OneDayActivityLogItem> items) {
        // The caller's list is kept by reference, and notifyDataSetChanged() runs after every replacement.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions come from getItemCount, which reports 0 while items is null, so this lookup
        // only runs after setItems has supplied a list.
        OneDayActivityLogItem item = this.items.get(position);
        // The cast holds because onCreateViewHolder is the only source of holders and always
        // returns this type.
        ActivityLogVeiwHolder vh1 = (ActivityLogVeiwHolder) holder;
        vh1.dateView.setText(item.getStartTime());
        vh1.titleView.setText(item.getActivityName());
        // Hidden on every bind, so a row never shows a description, including one that is reused.
        vh1.descriptionView.setVisibility(View.GONE);
    }
    @Override
    public int getItemCount() {
        return items != null ? this.items.size() : 0;
    }
}
