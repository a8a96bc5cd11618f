/*
 * Displays a mixed list of alert entries in a RecyclerView, where each entry's own view type picks
 * a date header row (type 0) or a general alert row (type 1). getItemViewType reads that type from
 * the list, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts
 * both the entry and the holder by the same type before filling the views. The list is shared
 * state that setAlerts replaces in one step, followed by a full refresh.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.AlertsListItem;
import com.melrarix.concorderp.beans.DateItem;
import com.melrarix.concorderp.beans.GeneralItem;

import java.util.ArrayList;

public class AlertsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are read from this list by position, so it must not change without a notify call;
     * getItemCount treats null as an empty list.
     */
    public ArrayList<AlertsListItem> alerts = new ArrayList<>();

    public class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView title;


        public DateViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(com.yalantis.ucrop.R.id.title);
        }
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder {
        public TextView title, description, date;
        public ImageView circle;
        public GeneralViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(com.yalantis.ucrop.R.id.title);
            description = itemView.findViewById(R.id.description);
            date = itemView.findViewById(R.id.date);
            circle = itemView.findViewById(R.id.circle);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        // 0: date header, 1: general alert
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.alerts_item_date_recyclerview, parent, false);
                holder = new DateViewHolder(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.alerts_item_general_recyclerview, parent, false);
                holder = new GeneralViewHolder(v);
                break;
        }
        return holder;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row, so later edits to
     * that list need another notify call.
     */
    public void setAlerts(ArrayList<AlertsListItem> alerts) {
        this.alerts = alerts;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                // The cast relies on each item that reports view type 0 being a DateItem; any
                // other item type here throws ClassCastException.
                DateItem dateItem = (DateItem) alerts.get(position);
                DateViewHolder dateVH = (DateViewHolder) holder;
                dateVH.title.setText(dateItem.getDate());
                break;
            case 1:
                GeneralItem generalItem = (GeneralItem) alerts.get(position);
                GeneralViewHolder generalVH = (GeneralViewHolder) holder;
                // getValue must be a colour string that Color.parseColor accepts, such as
                // "#FF0000", or the bind throws IllegalArgumentException.
                ImageViewCompat.setImageTintList(generalVH.circle, ColorStateList.valueOf(Color.parseColor(generalItem.getValue())));
                generalVH.date.setText(generalItem.getLabel());
                generalVH.title.setText(generalItem.getId());
                generalVH.description.setText(generalItem.getSubtitle());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return alerts != null ? alerts.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each item rather than from its position, so header and alert rows
        // can appear in any order.
        return alerts.get(position).getViewType();
    }
}
