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
 * One incomplete machine record per row: the machine, its site and the details still missing.
 */
public class MachineIncompleteRecordAdapter extends RecyclerView.Adapter<MachineIncompleteRecordAdapter.RecordViewHolder> {

    public Context context;
    public JSONArray dataArray;

    public MachineIncompleteRecordAdapter(Context context, JSONArray dataArray) {
        this.context = context;
        this.dataArray = dataArray;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_machine_incomplete_record_layout, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        try {
            JSONObject jsonObject = dataArray.getJSONObject(position);
            holder.machineNo.setText(jsonObject.optString("machine_no"));
            holder.siteName.setText(jsonObject.optString("site_name"));
            holder.missingDetails.setText(jsonObject.optString("missing_details"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataArray != null ? dataArray.length() : 0;
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {

        public TextView machineNo, siteName, missingDetails;

        public RecordViewHolder(View itemView) {
            super(itemView);
            machineNo = itemView.findViewById(R.id.machine_no);
            siteName = itemView.findViewById(R.id.site_name);
            missingDetails = itemView.findViewById(R.id.missing_details);
        }
    }
}
