/*
 * Lists on-duty entries held in a JSONArray. Each row shows the date and the check-in and
 * check-out times formatted through DateFormatUtils, the person the duty was with, and the remark.
 * The delete icon reports the row position to an IntCallback; the caller removes the row through
 * removeItem. Rows can come in as a JSONArray or as a list of JSON objects, and setItems replaces
 * them with a new list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;

public class OnDutyAdapter extends RecyclerView.Adapter<OnDutyAdapter.OnDutyViewHolder> {

    /**
     * setItems replaces this array as a whole and removeItem shrinks it; getItemCount reads its
     * length.
     */
    public JSONArray data;
    public IntCallback listener;
    public Context context;

    public OnDutyAdapter(Context context, JSONArray jsonArray, IntCallback listener) {
        this.context = context;
        data = jsonArray;
        this.listener = listener;
    }

    /** The approval list hands its rows as a list. */
    public OnDutyAdapter(Context context, java.util.List<org.json.JSONObject> rows, IntCallback listener) {
        // Wraps the list in a JSONArray and delegates to the main constructor.
        this(context, new JSONArray(rows), listener);
    }

    /** Shows another set of rows (the search filter of the approval list). */
    public void setItems(java.util.List<org.json.JSONObject> rows) {
        data = new JSONArray(rows);
        notifyDataSetChanged();
    }

    @Override
    public OnDutyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnDutyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_on_duty_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(OnDutyViewHolder holder, int position) {
        try {
            // All five keys must be present; a JSONException is rethrown unchecked and propagates
            // out of onBindViewHolder.
            holder.dateText.setText(DateFormatUtils.formatDate(data.getJSONObject(position).getString(AppConstants.odDate)));
            holder.inTimeText.setText(DateFormatUtils.formatTime(data.getJSONObject(position).getString(AppConstants.checkInTime)));
            holder.outTimeText.setText(DateFormatUtils.formatTime(data.getJSONObject(position).getString(AppConstants.checkOutTime)));
            holder.employeeNameText.setText(data.getJSONObject(position).getString(AppConstants.odWith));
            holder.remarkText.setText(data.getJSONObject(position).getString(AppConstants.remark));


        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The lambda captures position at bind time. removeItem's range change rebinds the shifted
        // rows so their captured positions stay current; removing row 1 of 4 rebinds rows from 1
        // on, and the row that was 2 now reports 1.
        holder.deleteIcon.setOnClickListener(v -> onDeleteClick(position, v));
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    public class OnDutyViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;
        public TextView inTimeText;
        public TextView outTimeText;
        public TextView employeeNameText;
        public TextView remarkText;
        public AppCompatImageView deleteIcon;

        public OnDutyViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tvDateOnDuty);
            inTimeText = itemView.findViewById(R.id.tvInTimeOnDuty);
            outTimeText = itemView.findViewById(R.id.tvOutTimeOnDuty);
            employeeNameText = itemView.findViewById(R.id.tvEmployeeNameOnDuty);
            remarkText = itemView.findViewById(R.id.tvRemarkOnDuty);
            deleteIcon = itemView.findViewById(R.id.ivDeleteOnDuty);

        }
    }

    public void removeItem(int position){
        // JSONArray.remove shifts later entries down by one.
        data.remove(position);
        notifyItemRemoved(position);
        // The count passed is the full remaining length, which covers every shifted row.
        notifyItemRangeChanged(position,data.length());
    }

    /** Shows the rows again after the entries changed. */
    public void refreshList() {
        notifyDataSetChanged();
    }

    private void onDeleteClick(int position, View view) {
        // The adapter does not remove the row itself; the listener decides and calls removeItem.
        listener.onValue(position);
    }

}
