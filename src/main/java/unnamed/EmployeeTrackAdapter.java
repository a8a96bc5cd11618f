/*
 * Shows one RecyclerView row per entry of a LinkedHashMap whose values are comma-separated
 * strings, in the map's key order. setData or setDataSafely must run before any rows appear,
 * because they build the keys list that getItemCount and onBindViewHolder index into. Each row
 * shows fields picked by index from the split string, plus the time elapsed since field 3, and a
 * tap passes that row's whole string to the listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class EmployeeTrackAdapter extends RecyclerView.Adapter<EmployeeTrackAdapter.EmployeeViewHolder> {

    /**
     * Both formats are fetched on the first elapsedSince call and reused after that.
     */
    public SimpleDateFormat displayFormat, parseFormat;
    public ItemClickListener listener;
    public Context context;
    public LinkedHashMap<String, String> data;
    /**
     * Snapshot of data's keys in iteration order, so that position i maps to
     * data.get(keys.get(i)). It must be rebuilt whenever data is replaced.
     */
    public List<String> keys;

    public EmployeeTrackAdapter(Context context, ItemClickListener listener, LinkedHashMap<String, String> data) {

        this.listener = listener;
        this.context = context;
        this.data = data;
    }

    /**
     * Parses a yyMMddHHmmss string as GMT and returns the current time minus that instant in
     * milliseconds. The result is negative for a future time, and on ParseException it returns 0,
     * so an unparseable time shows as no elapsed time.
     */
    public final long elapsedSince(String lastUpdatedTime) {

        if (parseFormat == null) {
            parseFormat = DateFormatCache.getFormat("yyMMddHHmmss");

        }

        parseFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        if (displayFormat == null) {
            displayFormat = DateFormatCache.getFormat("dd/MM/yy hh:mm:ss a");

        }

        displayFormat.setTimeZone(TimeZone.getTimeZone("IST"));


        try {
            long currentTime = System.currentTimeMillis();
            Date date = parseFormat.parse(lastUpdatedTime);
            long timeInMill = Objects.requireNonNull(date).getTime();

            return currentTime - timeInMill;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0L;
    }

    @Override
    public EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.recyclerview_emp_track_row_layout, parent, false);
        return new EmployeeViewHolder(listItem);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final EmployeeViewHolder viewHolder, final int position) {

        // Rows are resolved through keys, so keys must have been built from the current data map.
        String item = data.get(keys.get(position));

        // Uses "Short length" when the row has 23 or fewer fields, for example "a,b" splits into
        // 2. The reads below have no such guard and need at least 26 fields, up to index 25.
        viewHolder.nameView.setText(item.split(",").length > 23 ?
                item.split(",")[23]
                : "Short length");



        // Field 3 is the timestamp, and TimeUtils.toDuration turns the millisecond difference into
        // the displayed text.
        long timeElapsed = elapsedSince(item.split(",")[3]);
        String time = TimeUtils.toDuration(timeElapsed);
        viewHolder.timeAgoView.setText(time);


        viewHolder.activityView.setText(item.split(",")[16]);
        viewHolder.batteryView.setText(item.split(",")[21] + "%");
        viewHolder.versionView.setText("v" + item.split(",")[25]);

        // Field 17 picks the avatar by substring, testing STILL, WALKING, VEHICLE and BICYCLE in
        // that order; the first match wins. With no match the image is left unchanged, so a
        // recycled row keeps its previous avatar.
        if (item.split(",")[17].contains("STILL")) viewHolder.avatarView.setImageResource(R.drawable.man_standing);
        else if (item.split(",")[17].contains("WALKING")) viewHolder.avatarView.setImageResource(R.drawable.ic_directions_walk_black_24dp);
        else if (item.split(",")[17].contains("VEHICLE")) viewHolder.avatarView.setImageResource(R.drawable.ic_directions_car_black_24dp);
        else if (item.split(",")[17].contains("BICYCLE")) viewHolder.avatarView.setImageResource(R.drawable.ic_directions_bike_black_24dp);



    }

    /**
     * Works like setData, but any exception while copying keys or notifying is swallowed. By then
     * data is already replaced, even if keys was not rebuilt.
     */
    public void setDataSafely(LinkedHashMap<String, String> data) {

        this.data = data;
        try {

            keys = new ArrayList<>(this.data.keySet());
            notifyDataSetChanged();

        } catch (Exception e) {

        }

    }

    /**
     * Replaces the map, rebuilds keys in the map's order and redraws every row. A null map throws
     * NullPointerException after data has been assigned.
     */
    public void setData(LinkedHashMap<String, String> data) {

        this.data = data;
        keys = new ArrayList<>(this.data.keySet());
        notifyDataSetChanged();

    }


    @Override
    public int getItemCount() {
        // Zero until setData or setDataSafely has built keys.
        return keys != null ? keys.size() : 0;
    }


    public class EmployeeViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatarView;
        public TextView nameView, timeAgoView, batteryView, activityView, versionView;

        public EmployeeViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.left_icon);
            nameView = itemView.findViewById(R.id.emp_name);
            timeAgoView = itemView.findViewById(R.id.time_ago);
            batteryView = itemView.findViewById(R.id.battery_status);
            activityView = itemView.findViewById(R.id.activity);
            versionView = itemView.findViewById(R.id.version);


            // Only the child view with id linear receives taps, not the whole row.
            itemView.findViewById(R.id.linear).setOnClickListener(view -> onRowClicked(view));


            }

        private void onRowClicked(View view) {

            // The click goes on only when getAdapterPosition() is not NO_POSITION, and carries the
            // row string for that index.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {

                // Looks up keys and data at tap time, so it reflects the latest setData call
                // rather than the values that were bound to the row.
                EmployeeTrackAdapter.this.listener.onItemClick(data.get(keys.get(getAdapterPosition())));

            }

        }

    }


}
