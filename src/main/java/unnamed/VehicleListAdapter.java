package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.LiveVehicleActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GPS vehicles of VehicleList: registration (rto_no), machine, last fix time and an online /
 * offline badge (gps_in 1 / 0). A tap opens the vehicle live on the map (LiveVehicleActivity with
 * machine_id and rto_no).
 */
public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleViewHolder> {

    public Context context;
    public JSONArray vehicles;

    public VehicleListAdapter(Context context, JSONArray vehicles) {
        this.context = context;
        this.vehicles = vehicles;
    }

    /** The search result replaces the rows shown. */
    public void updateList(JSONArray vehicles) {
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VehicleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {
        JSONObject vehicle = vehicles.optJSONObject(position);
        holder.rtoNo.setText(vehicle.optString("rto_no"));
        holder.machineName.setText(vehicle.optString("machine_name"));
        holder.lastSeen.setText(vehicle.optString("date_timestamp"));
        boolean online = "1".equals(vehicle.optString("gps_in"));
        holder.gpsStatus.setText(online ? "Online" : "Offline");
        holder.gpsStatus.setBackgroundColor(online ? Color.parseColor("#2E7D32") : Color.parseColor("#757575"));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, LiveVehicleActivity.class);
            intent.putExtra("machine_id", vehicle.optString("machine_id"));
            intent.putExtra("rto_no", vehicle.optString("rto_no"));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return vehicles == null ? 0 : vehicles.length();
    }

    public static class VehicleViewHolder extends RecyclerView.ViewHolder {
        public TextView rtoNo, machineName, lastSeen, gpsStatus;

        public VehicleViewHolder(View itemView) {
            super(itemView);
            rtoNo = itemView.findViewById(R.id.rto_no);
            machineName = itemView.findViewById(R.id.machine_name);
            lastSeen = itemView.findViewById(R.id.last_seen);
            gpsStatus = itemView.findViewById(R.id.gps_status);
        }
    }
}
