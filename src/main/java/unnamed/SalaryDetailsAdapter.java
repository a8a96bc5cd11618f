/*
 * Lists employee salary and attendance records in a RecyclerView, one card per JSON object: titled
 * name, designation, employee code, two salary figures with the currency prefix, and four
 * attendance counts coloured with HTML font tags. The list comes from the constructor or setItems,
 * and removeItem drops one row with an item animation. Each position is reported as its own view
 * type and its own id, so RecyclerView only hands a recycled card back to the same position.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SalaryDetailsAdapter extends RecyclerView.Adapter<SalaryDetailsAdapter.SalaryViewHolder> {
    /**
     * Must not be null: getItemCount calls size on it directly.
     */
    public ArrayList<JSONObject> items;
    public Context context;

    public SalaryDetailsAdapter(Context context, ArrayList<JSONObject> salaryItems) {
        this.context = context;
        this.items = salaryItems;
    }

    @Override
    public SalaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's, so the card takes the
        // theme of the context passed in.
        View view = LayoutInflater.from(context).inflate(R.layout.company_employee_salary_details_recycleview, parent, false);

        return new SalaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SalaryDetailsAdapter.SalaryViewHolder holder, int position) {
        JSONObject currentItem = items.get(position);
        try {
            // Title and name are joined with ". ", e.g. "Dr" and "X" show as "Dr. X".
            holder.employeeName.setText(currentItem.getString("employee_title") + ". " +currentItem.getString("employee_name"));
            holder.designation.setText(currentItem.getString("designation_name"));
            // Html.fromHtml colours the label grey and the code dark; the code text is inserted
            // into the markup as received.
            holder.employeeCode.setText(Html.fromHtml("<font color=#888888>Emp. Code: </font>" + " " + "<font color=#444444>" + currentItem.getString("employee_code") + "</font>"));
            holder.empSalary.setText(context.getString(R.string.rs_) + " " + currentItem.getString("emp_sal"));
            // The gross salary view is filled from net_salary, after the rs_ prefix and a space.
            holder.grossSalary.setText(context.getString(R.string.rs_) + " " + currentItem.getString("net_salary"));
            holder.attendanceWorkingDays.setText(Html.fromHtml("<font color=#444444>" + context.getString(R.string.total_wd) + "  " + "</font>" + " " + "<font color=#000000>" + currentItem.getString("att_WD") + "</font>"));
            holder.attendancePresent.setText(Html.fromHtml("<font color=#4cae50>P.D.  " + "</font>" + " " + "<font color=#000000>" + currentItem.getString("att_P") + "</font>"));
            holder.attendanceLeave.setText(Html.fromHtml("<font color=#EC0047>L.D.  " + "</font>" + " " + "<font color=#000000>" + currentItem.getString("att_L") + "</font>"));
            holder.attendancePaidDays.setText(Html.fromHtml("<font color=#EC0047>" + context.getString(R.string.paid_days) + "   " + "</font>" + " " + "<font color=#000000>" + currentItem.getString("att_PD") + "</font>"));
            holder.cardLayout.setOnClickListener((v) -> {
                onCardClick(v);
            });
        } catch (JSONException e) {
            GeneralUtility.sendErrorLog("", e, context);
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    public static void onCardClick(View view) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every position is its own view type; onCreateViewHolder ignores the type and inflates the
     * same layout, so the only effect is that cards are never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The id is the position itself, so after removeItem the rows below take new ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes the entry, animates its removal, then rebinds from that position for a count of the
     * new size so rows below show their shifted data; e.g. removing index 2 of 5 rebinds from 2
     * with count 4. An index outside the list throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, this.items.size());
        GeneralUtility.logInfo(items.size() + " Size");
    }

    /**
     * Replaces the whole list and redraws every card.
     */
    public void setItems(ArrayList<JSONObject> iItems) {
        this.items = iItems;
        notifyDataSetChanged();
    }

    public class SalaryViewHolder extends RecyclerView.ViewHolder {
        public TextView employeeName, designation, attendanceWorkingDays, attendancePresent, attendanceLeave, attendancePaidDays;
        public TextView grossSalary, employeeCode, empSalary;
        public MaterialRippleLayout cardLayout;
        public ImageView clockImage;

        public SalaryViewHolder(View view) {
            super(view);
            employeeName = view.findViewById(R.id.employee_name);
            cardLayout = view.findViewById(R.id.cardView);
            designation = view.findViewById(R.id.designation_name);
            employeeCode = view.findViewById(R.id.employee_code);
            empSalary = view.findViewById(R.id.emp_sal);
            grossSalary = view.findViewById(R.id.gross_salary);
            attendanceWorkingDays = view.findViewById(R.id.att_WD);
            attendancePresent = view.findViewById(R.id.att_P);
            attendanceLeave = view.findViewById(R.id.att_L);
            attendancePaidDays = view.findViewById(R.id.att_PD);
            clockImage = view.findViewById(R.id.clockImage);
        }
    }
}
