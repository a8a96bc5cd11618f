package unnamed;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists job sheets from a JSONArray (rows prepared by JobsheetListActivity). The list stays empty until setRecords supplies one.
 */
public class JobsheetAdapter extends RecyclerView.Adapter<JobsheetAdapter.JobsheetViewHolder> {
    public JSONArray records;
    public ItemClickListener listener;

    @Override
    public JobsheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobsheetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jobcard_item_list_rv_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(JobsheetViewHolder holder, int position) {
        try {
            JSONObject record = records.getJSONObject(position);
            holder.jobSheetNo.setText(record.getString("serviceno"));
            holder.dateTime.setText(record.optString("js_date"));
            holder.machineNo.setText(record.optString("machine_no"));
            holder.serviceType.setText(Html.fromHtml(record.getString("servicetype")));
            holder.status.setText(Html.fromHtml(record.getString("is_closed")));
            holder.amount.setText(Html.fromHtml(record.getString("amount")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return records != null ? records.length() : 0;
    }

    public void setRecords(JSONArray records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class JobsheetViewHolder extends RecyclerView.ViewHolder {
        public TextView jobSheetNo, dateTime, machineNo, serviceType, status, amount;

        public JobsheetViewHolder(View itemView) {
            super(itemView);
            jobSheetNo = itemView.findViewById(R.id.jobcardno);
            dateTime = itemView.findViewById(R.id.dateTime);
            machineNo = itemView.findViewById(R.id.machine_no);
            serviceType = itemView.findViewById(R.id.service_type);
            status = itemView.findViewById(R.id.job_card_status);
            amount = itemView.findViewById(R.id.amount);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    try {
                        listener.onItemClick(records.getJSONObject(getAdapterPosition()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
