/*
 * RecyclerView adapter that shows one insurance record for each element of a JSONArray.
 * onBindViewHolder first blanks every shown field so that a recycled row keeps no earlier values,
 * then fills each field from the matching key of the element's JSONObject. The holder looks up the
 * row's text views once, when the row is created, and the row count follows the array's length.
 */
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

public class MachineInsuranceAdapter extends RecyclerView.Adapter<MachineInsuranceAdapter.MachineInsuranceViewHolder> {

    public Context context;
    /**
     * Source records, one JSONObject per row; null gives an empty list.
     */
    public JSONArray dataArray;


    public MachineInsuranceAdapter(Context context, JSONArray dataArray) {
        this.context = context;
        this.dataArray = dataArray;
    }

    @Override
    public MachineInsuranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Rows are inflated against the parent but not attached, because RecyclerView attaches
        // them itself.
        View view = inflater.inflate(R.layout.recyclerview_machine_insurance_layout, parent, false);

        return new MachineInsuranceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MachineInsuranceViewHolder holder, int position) {
        // Clearing first matters because holders are reused: a record that lacks a key would
        // otherwise show the text of a previous row.
        holder.rcNo.setText("");
        holder.date.setText("");
        holder.vehicleType.setText("");
        holder.lastInsuranceCompany.setText("");
        holder.registrationNo.setText("");
        holder.siteName.setText("");
        holder.lastPremium.setText("");
        holder.sumAssured.setText("");
        holder.ncbPercent.setText("");
        holder.insuranceType.setText("");
        // A failure part way, such as an element that is not an object, is printed; fields already
        // set keep their values and the rest stay blank.
        try {
            JSONObject jsonObject = dataArray.getJSONObject(position);

            System.out.println("Agaya--->" + dataArray);
            // Each key is checked first, so an absent key leaves the field empty.
            if (jsonObject.has("machine_no")) {
                // getString returns a non-string value, such as a number, in its text form.
                holder.rcNo.setText(jsonObject.getString("machine_no"));
            }

            if (jsonObject.has("period_to")) {
                // Only the text before the first space goes to DateUtils2.formatDate, so any time
                // part that follows a space is dropped.
                holder.date.setText(DateUtils2.formatDate(jsonObject.getString("period_to").split(" ")[0]));
            }

            if (jsonObject.has("machine_type")) {
                holder.vehicleType.setText(jsonObject.getString("machine_type"));
            }

            if (jsonObject.has("account_name")) {
                holder.lastInsuranceCompany.setText(jsonObject.getString("account_name"));
            }

            if (jsonObject.has("rto_no")) {
                holder.registrationNo.setText(jsonObject.getString("rto_no"));
            }

            if (jsonObject.has("site_name")) {
                holder.siteName.setText(jsonObject.getString("site_name"));
            }

            if (jsonObject.has("last_premium")) {
                holder.lastPremium.setText(jsonObject.getString("last_premium"));
            }

            if (jsonObject.has("sum_assured")) {
                holder.sumAssured.setText(jsonObject.getString("sum_assured"));
            }

            if (jsonObject.has("NCB_percent")) {
                holder.ncbPercent.setText(jsonObject.getString("NCB_percent"));
            }

            if (jsonObject.has("insurance_type")) {
                holder.insuranceType.setText(jsonObject.getString("insurance_type"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null array yields zero rows instead of failing.
        if (dataArray != null) {
            return dataArray.length();
        } else {
            return 0;
        }
    }

    /**
     * Holder for the eleven text views of one insurance row.
     */
    public class MachineInsuranceViewHolder extends RecyclerView.ViewHolder {

        public TextView rcNo, vehicleType, date, lastInsuranceCompany, siteName, registrationNo, lastPremium, sumAssured, ncbPercent, insuranceType, remark;

        /**
         * Resolves each row's views once, so binding does no lookups.
         */
        public MachineInsuranceViewHolder(View itemView) {
            super(itemView);

            this.rcNo = itemView.findViewById(R.id.rc_no);
            this.vehicleType = itemView.findViewById(R.id.vehicle_type);
            this.date = itemView.findViewById(R.id.date);
            this.lastInsuranceCompany = itemView.findViewById(R.id.last_insurance_company);
            this.siteName = itemView.findViewById(R.id.site_name);
            this.registrationNo = itemView.findViewById(R.id.registration_no);
            this.lastPremium = itemView.findViewById(R.id.last_premium);
            this.sumAssured = itemView.findViewById(R.id.sum_assured);
            this.ncbPercent = itemView.findViewById(R.id.ncb_percent);
            this.insuranceType = itemView.findViewById(R.id.insurance_type);
            this.remark = itemView.findViewById(R.id.remark);
        }


    }
}
