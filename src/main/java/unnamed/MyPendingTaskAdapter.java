/*
 * Shows task records held as JSON objects, one row per element of the list passed to setTasks;
 * until then the list is null and no rows appear. Binding copies the text fields into the row and
 * builds a status line whose day count comes from daysUntil or daysSince, which both compare a
 * dd/MM/yyyy lead date with today. Tapping the header expands or collapses the remark under a
 * rotating arrow, and tapping the alert area posts the row's JSON object on the default EventBus.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPendingTaskAdapter extends RecyclerView.Adapter<MyPendingTaskAdapter.TaskViewHolder>{

    public Context context;

    public ArrayList<JSONObject> tasks;
    /**
     * Shared by both day helpers; the day-first pattern parses to local midnight in the device's
     * default time zone.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public String baseUrl;

    public MyPendingTaskAdapter(Context context, String baseUrl) {
        this.context=context;
        this.baseUrl=baseUrl;
    }

    /**
     * Returning the position gives every row its own view type, so a recycled holder is only
     * handed back for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Counts whole days from expDate to today, so a date three days past gives 3 and a future date
     * gives a negative count.
     */
    public static long daysSince(String expDate){

        final Date date = new Date();
        // Formatting today and parsing it back drops the time of day, so both dates sit at
        // midnight.
        String dateTo = dateFormat.format(date);

        Date d1 = null;
        Date d2 = null;
        try {
            d1 = dateFormat.parse(expDate);
            d2 = dateFormat.parse(dateTo);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable date reports 0, the same as a date equal to today.
            return 0;
        }
        // Get msec from each, and subtract.
        long diff = d2.getTime() -d1.getTime();
        // Rounding to whole days absorbs a daylight saving hour between the two midnights.
        long daysLeft = Math.round((double) diff / TimeUnit.DAYS.toMillis(1));
        return daysLeft;
    }

    /**
     * Counts days from today to expDate, the reverse of daysSince: a lead date two days ahead
     * gives 2, and a past one goes negative.
     */
    public static long daysUntil(String expDate) {

        Date date = new Date();
        String dateTo = dateFormat.format(date);

        Date d1 = null;
        Date d2 = null;
        try {
            d1 = dateFormat.parse(expDate);
            d2 = dateFormat.parse(dateTo);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        // Get msec from each, and subtract.
        long diff = d1.getTime() -d2.getTime();
        long daysLeft = Math.round((double) diff / TimeUnit.DAYS.toMillis(1));

        return daysLeft;
    }

    /**
     * Hides the remark if it is visible and otherwise shows it, turning the arrow from 0 to 180
     * degrees over 500 ms when opening.
     */
    public static void toggleDetails(TaskViewHolder holder, View v) {

        ObjectAnimator anim = ObjectAnimator.ofFloat(holder.arrowDown, "rotation", 0, 180);
        anim.setDuration(500);
        if (holder.description.getVisibility()==View.VISIBLE) {
            holder.description.setVisibility(View.GONE);
            // reverse() on an animator that has not started plays it from its end, turning the
            // arrow from 180 back to 0.
            anim.reverse();
        }   else {
            holder.description.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    /**
     * Hands the task to whatever subscribes to TaskDetailEvent on the default EventBus.
     */
    public static void openAlert(JSONObject task, View view) {
        TaskDetailEvent event = new TaskDetailEvent(task);
        EventBus.getDefault().post(event);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(TaskViewHolder holder, int position) {

        JSONObject j = tasks.get(position);
        try {

            holder.taskTitle.setText(j.getString("task"));
            holder.startDate.setText(j.getString("taskdate"));
            holder.endDate.setText(j.getString("deaddate"));
            holder.leadDate.setText(j.getString("leaddate"));
            holder.assignBy.setText(j.getString("by_employee_name"));
            holder.assignTo.setText(j.getString("to_employee_name"));

            // Status is matched ignoring case but shown as received; a lead date two days ahead
            // reads "INCOMPLETE 2 Days Left", while 0 or 1 uses the singular "Day".
            if (j.getString("status").equalsIgnoreCase("INCOMPLETE")) {

                if ((daysUntil(j.getString("leaddate"))==0) | (daysUntil(j.getString("leaddate"))==1))
                    holder.statusText.setText(j.getString("status")+ " " +daysUntil(j.getString("leaddate"))+ " Day Left");
                else
                    holder.statusText.setText(j.getString("status")+ " " +daysUntil(j.getString("leaddate"))+ " Days Left");

            } else if (j.getString("status").equalsIgnoreCase("Expired")) {

                // Expired tasks count days since the lead date, so one ten days past reads
                // "Expired 10 Days ago"; any other status is shown alone.
                if ((daysSince(j.getString("leaddate"))==0) | (daysSince(j.getString("leaddate"))==1))
                    holder.statusText.setText(j.getString("status")+ " " +daysSince(j.getString("leaddate"))+ " Day ago");
                else
                    holder.statusText.setText(j.getString("status")+ " " +daysSince(j.getString("leaddate"))+ " Days ago");

            } else {
                holder.statusText.setText(j.getString("status"));
            }

            holder.description.setText(j.getString("remark"));
            // Listeners are set on every bind, replacing those left from the holder's previous
            // row.
            holder.toggleLayout.setOnClickListener(v -> MyPendingTaskAdapter.toggleDetails(holder,v));
            holder.openAlertLayout.setOnClickListener(v -> MyPendingTaskAdapter.openAlert(j, v));

        } catch (JSONException e) {
            // A missing key throws before the later fields and both listeners are set, so those
            // keep what the holder showed before; the error goes to GeneralUtility for reporting
            // and logging.
            GeneralUtility.sendErrorLog("",e, context);
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_for_add_task_item_recyclerview, parent, false);
        TaskViewHolder viewHolder = new TaskViewHolder(view);
        return viewHolder;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setTasks(ArrayList<JSONObject> tasks){
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (null!=tasks)?tasks.size():0;
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

        public TextView taskTitle, statusText, assignBy, assignTo, startDate, endDate, leadDate;
        public TextView description;
        public ImageView arrowDown;
        public LinearLayout toggleLayout, openAlertLayout;
        public TaskViewHolder(View v) {

            super(v);
            description = v.findViewById(R.id.description);
            taskTitle = v.findViewById(R.id.task_title);
            statusText = v.findViewById(R.id.status);
            assignBy = v.findViewById(R.id.assign_by);
            assignTo = v.findViewById(R.id.assign_to);
            startDate = v.findViewById(R.id.start_date);
            endDate = v.findViewById(R.id.end_date);
            leadDate = v.findViewById(R.id.lead_date);
            description = v.findViewById(R.id.description);
            arrowDown = v.findViewById(R.id.arrow_down);
            toggleLayout = v.findViewById(R.id.linear);
            openAlertLayout = v.findViewById(R.id.open_alert);
        }
    }
}
