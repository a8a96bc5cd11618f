/*
 * Shows task rows from a list of JSON objects: title, dates, assignees, remark and a status line
 * that counts days against the leaddate field. A tap on a row passes its JSON object to whichever
 * of the two click listeners is set. The details header toggles the remark with an arrow
 * animation. The attachments button passes the row's file_path to the file listener. items starts
 * null and is shown only after setItems or updateList.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    /**
     * Shared by daysSince and daysUntil. Dates in the JSON must match dd/MM/yyyy, or those helpers
     * return 0. SimpleDateFormat is not thread-safe, so the helpers must not run concurrently.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Null until setItems is called; getItemCount treats null as empty.
     */
    public ArrayList<JSONObject> items;

    public Context context;
    public String headerText;
    /**
     * Only the three-argument constructor sets this. Otherwise it stays null and attachment taps
     * do nothing.
     */
    public OnFileClickListener listener;
    public Listener taskListener;
    public OnItemClickListener itemClickListener;

    public TaskAdapter(Context context, String header, OnFileClickListener listener) {
        this.context = context;
        this.headerText = header;
        this.listener = listener;
    }

    /**
     * The form the task lists use: no file listener; a tap on a row goes to the listener set with
     * setListener or setOnItemClickListener.
     */
    public TaskAdapter(Context context, String header) {
        this.context = context;
        this.headerText = header;
    }

    public void setListener(Listener taskListener) {
        this.taskListener = taskListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Whole days from dateString to today. Today is formatted and parsed again, so both dates sit
     * at midnight and the time of day drops out. A date three days back gives 3, and a future date
     * gives a negative count.
     */
    public static long daysSince(String dateString) {
        Date currentDate = new Date();
        String currentDateString = dateFormat.format(currentDate);

        Date startDate = null, endDate = null;
        try {
            startDate = dateFormat.parse(dateString);
            endDate = dateFormat.parse(currentDateString);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure gives 0, the same result as today's date.
            return 0;
        }

        long diff = endDate.getTime() - startDate.getTime();
        return TimeUnit.MILLISECONDS.toDays(diff);
    }

    /**
     * daysSince with the subtraction reversed: a date two days ahead gives 2, and a past date
     * gives a negative count.
     */
    public static long daysUntil(String dateString) {
        Date currentDate = new Date();
        String currentDateString = dateFormat.format(currentDate);

        Date startDate = null, endDate = null;
        try {
            startDate = dateFormat.parse(dateString);
            endDate = dateFormat.parse(currentDateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        long diff = startDate.getTime() - endDate.getTime();
        return TimeUnit.MILLISECONDS.toDays(diff);
    }

    /**
     * The remark's visibility holds the toggle state, and a new animator is made for each tap.
     */
    public static void toggleDetails(TaskViewHolder viewHolder, View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.arrowIcon, "rotation", 0, 180);
        animator.setDuration(500); // Animation duration

        if (viewHolder.descriptionView.getVisibility() == View.VISIBLE) {
            viewHolder.descriptionView.setVisibility(View.GONE);
            animator.reverse(); // Start animation in reverse (back to 0 degree)
        } else {
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
            animator.start(); // Start animation (forward to 180 degree)
        }
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        view = inflater.inflate(R.layout.layout_for_add_task_item_recyclerview, parent, false);

        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        JSONObject currentItem = items.get(position);
        // The listener captures the JSON object bound now, not the position.
        holder.itemView.setOnClickListener(view -> openTask(currentItem));

        try {
            // getString throws JSONException for a missing key. Filling stops there, and the rest
            // of the row keeps whatever it showed before.
            holder.taskTitleView.setText(currentItem.getString("task"));
            holder.startDateView.setText(currentItem.getString("taskdate"));
            holder.endDateView.setText(currentItem.getString("deaddate"));
            holder.leadDateView.setText(currentItem.getString("leaddate"));
            holder.assignByView.setText(currentItem.getString("by_employee_name"));
            holder.assignToView.setText(currentItem.getString("to_employee_name"));

            // The status is matched ignoring case. INCOMPLETE appends days until leaddate, Expired
            // appends days since it, and any other status is shown alone.
            if (currentItem.getString("status").equalsIgnoreCase("INCOMPLETE")) {

                // A count of 0 or 1 uses the singular Day; e.g. a leaddate one day ahead reads
                // "INCOMPLETE 1 Day Left".
                if(daysUntil(currentItem.getString("leaddate")) == 0 | daysUntil(currentItem.getString("leaddate")) ==  1) {
                    holder.statusView.setText(currentItem.getString("status") + " " + daysUntil(currentItem.getString("leaddate")) + " Day Left");
                } else {
                    holder.statusView.setText(currentItem.getString("status") + " " + daysUntil(currentItem.getString("leaddate")) + " Days Left");
                }
            } else if (currentItem.getString("status").equalsIgnoreCase("Expired")) {

                if(daysSince(currentItem.getString("leaddate")) == 0 | daysSince(currentItem.getString("leaddate")) ==  1) {
                    holder.statusView.setText(currentItem.getString("status") + " " + daysUntil(currentItem.getString("leaddate")) + " Day ago");
                } else {
                    holder.statusView.setText(currentItem.getString("status") + " " + daysUntil(currentItem.getString("leaddate")) + " Days ago");
                }

                // This is the text an Expired row ends with; e.g. a leaddate two days back reads
                // "Expired 2 Days ago".
                holder.statusView.setText(currentItem.getString("status") + " " + daysSince(currentItem.getString("leaddate")) + " Days ago");
            } else {
                holder.statusView.setText(currentItem.getString("status"));
            }

            holder.descriptionView.setText(currentItem.getString("remark"));

            holder.detailsHeader.setOnClickListener(view -> toggleDetails(holder, view));

        } catch (JSONException e) {
            // The error is reported through GeneralUtility and printed, and the row stays partly
            // filled.
            GeneralUtility.sendErrorLog("", e, context);
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }

    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * If both listeners are set, both are called, the task listener first.
     */
    private void openTask(JSONObject task) {
        if (taskListener != null) {
            taskListener.onTaskClick(task);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(task);
        }
    }

    public void updateList(ArrayList<JSONObject> items) {
        setItems(items);
    }

    /**
     * Keeps the caller's list itself, not a copy. Later changes to that list need another notify
     * call before they show.
     */
    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface OnFileClickListener {
        void onFileClick(String url);
    }

    public interface Listener {
        void onTaskClick(JSONObject task);
    }

    public interface OnItemClickListener {
        void onItemClick(JSONObject task);
    }

    /**
     * An inner class, so the attachments handler can read the adapter's listener and items.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView taskTitleView, statusView, assignByView, assignToView, leadDateView, startDateView, endDateView, descriptionView;
        public ImageButton attachmentsButton;
        public ImageView arrowIcon;
        public LinearLayout detailsHeader;
        public LinearLayout alertLayout;

        public TaskViewHolder(View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.description);
            taskTitleView = itemView.findViewById(R.id.task_title);
            statusView = itemView.findViewById(R.id.status);
            assignByView = itemView.findViewById(R.id.assign_by);
            assignToView = itemView.findViewById(R.id.assign_to);
            startDateView = itemView.findViewById(R.id.start_date);
            endDateView = itemView.findViewById(R.id.end_date);
            leadDateView = itemView.findViewById(R.id.lead_date);
            descriptionView = itemView.findViewById(R.id.description);
            arrowIcon = itemView.findViewById(R.id.arrow_down);
            detailsHeader = itemView.findViewById(R.id.linear);
            alertLayout = itemView.findViewById(R.id.open_alert);

            attachmentsButton = itemView.findViewById(R.id.attachments);
            // Bound once per holder; the row is looked up when the click happens, through
            // getAdapterPosition.
            attachmentsButton.setOnClickListener(this::onAttachmentsClick);
        }

        private void onAttachmentsClick(View view) {
            if (listener != null) {
                try {
                    // getAdapterPosition gives NO_POSITION (-1) while the row is being removed or
                    // the data reloaded, and then items.get throws.
                    listener.onFileClick(items.get(getAdapterPosition()).getString("file_path"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
