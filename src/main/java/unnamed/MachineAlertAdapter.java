package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One machine alert per row (machine, alert type, date, message); a tap hands the row's JSONObject
 * to the OnAlertClickListener, which opens the screen for that alert type.
 */
public class MachineAlertAdapter extends RecyclerView.Adapter<MachineAlertAdapter.AlertViewHolder> {

    public Context context;
    public JSONArray alertItems;
    public OnAlertClickListener listener;

    public interface OnAlertClickListener {
        void onAlertClicked(JSONObject clickedItem);
    }

    public MachineAlertAdapter(Context context, JSONArray alertItems) {
        this.context = context;
        this.alertItems = alertItems;
    }

    public void setOnAlertClickListener(OnAlertClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_machine_alert_layout, parent, false);
        return new AlertViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlertViewHolder holder, int position) {
        try {
            JSONObject item = alertItems.getJSONObject(position);
            holder.machineNo.setText(item.optString("machine_no"));
            String type = item.optString("alert_type").replace('_', ' ');
            holder.alertType.setText(type.equalsIgnoreCase(AppConstants.ALERT_EMI) ? "EMI" : type.isEmpty() ? type : Character.toUpperCase(type.charAt(0)) + type.substring(1));
            holder.alertDate.setText(item.has("alert_date") ? DateUtils2.formatDate(item.getString("alert_date").split(" ")[0]) : "");
            holder.message.setText(item.optString("alert_msg"));
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAlertClicked(item);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return alertItems != null ? alertItems.length() : 0;
    }

    public class AlertViewHolder extends RecyclerView.ViewHolder {

        public TextView machineNo, alertType, alertDate, message;

        public AlertViewHolder(View itemView) {
            super(itemView);
            machineNo = itemView.findViewById(R.id.machine_no);
            alertType = itemView.findViewById(R.id.alert_type);
            alertDate = itemView.findViewById(R.id.alert_date);
            message = itemView.findViewById(R.id.alert_msg);
        }
    }
}
