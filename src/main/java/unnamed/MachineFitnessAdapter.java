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
 * One fitness record of a machine per row (machine, type, RTO no, site, validity), from the same
 * record list as the insurance screen; every field is optional.
 */
public class MachineFitnessAdapter extends RecyclerView.Adapter<MachineFitnessAdapter.FitnessViewHolder> {

    public Context context;
    public JSONArray dataArray;

    public MachineFitnessAdapter(Context context, JSONArray dataArray) {
        this.context = context;
        this.dataArray = dataArray;
    }

    @Override
    public FitnessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_machine_fitness_layout, parent, false);
        return new FitnessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FitnessViewHolder holder, int position) {
        holder.machineNo.setText("");
        holder.machineType.setText("");
        holder.rtoNo.setText("");
        holder.siteName.setText("");
        holder.periodFrom.setText("");
        holder.periodTo.setText("");
        try {
            JSONObject jsonObject = dataArray.getJSONObject(position);
            if (jsonObject.has("machine_no")) {
                holder.machineNo.setText(jsonObject.getString("machine_no"));
            }
            if (jsonObject.has("machine_type")) {
                holder.machineType.setText(jsonObject.getString("machine_type"));
            }
            if (jsonObject.has("rto_no")) {
                holder.rtoNo.setText(jsonObject.getString("rto_no"));
            }
            if (jsonObject.has("site_name")) {
                holder.siteName.setText(jsonObject.getString("site_name"));
            }
            if (jsonObject.has("period_from")) {
                holder.periodFrom.setText(DateUtils2.formatDate(jsonObject.getString("period_from").split(" ")[0]));
            }
            if (jsonObject.has("period_to")) {
                holder.periodTo.setText(DateUtils2.formatDate(jsonObject.getString("period_to").split(" ")[0]));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataArray != null ? dataArray.length() : 0;
    }

    public class FitnessViewHolder extends RecyclerView.ViewHolder {

        public TextView machineNo, machineType, rtoNo, siteName, periodFrom, periodTo;

        public FitnessViewHolder(View itemView) {
            super(itemView);
            machineNo = itemView.findViewById(R.id.machine_no);
            machineType = itemView.findViewById(R.id.machine_type);
            rtoNo = itemView.findViewById(R.id.rto_no);
            siteName = itemView.findViewById(R.id.site_name);
            periodFrom = itemView.findViewById(R.id.period_from);
            periodTo = itemView.findViewById(R.id.period_to);
        }
    }
}
