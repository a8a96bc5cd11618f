package unnamed;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The employees of spt_get_sms_emp_list with a check each: whom the entry is sent to by e-mail
 * (MaterialToIndentFragment and the attach-documents steps). A check is reported to the listener by row position.
 * SmsEmployeeAdapter is the same list for SMS: it shows the mobile number and reports to the SMS listener.
 */
public class EmailEmployeeAdapter extends RecyclerView.Adapter<EmailEmployeeAdapter.ViewHolder> {

    public interface OnEmailCheckListener {
        default void onEmailChecked(int position, boolean isChecked) {
        }

        default void onEmailCheckedChanged(int position, boolean isChecked) {
        }
    }

    /** Where a row's check goes: the screen's e-mail or SMS listener. */
    interface CheckReport {
        void checked(int position, boolean isChecked);
    }

    final CheckReport report;
    public final String contactKey;
    public JSONArray employees;
    private final SparseBooleanArray checkedRows = new SparseBooleanArray();

    public EmailEmployeeAdapter(OnEmailCheckListener listener) {
        this("email_id", (position, isChecked) -> {
            listener.onEmailChecked(position, isChecked);
            listener.onEmailCheckedChanged(position, isChecked);
        });
    }

    EmailEmployeeAdapter(String contactKey, CheckReport report) {
        this.contactKey = contactKey;
        this.report = report;
    }

    public void updateData(JSONArray employees) {
        this.employees = employees;
        checkedRows.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_check_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject employee = employees.optJSONObject(position);
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setText(employee.optString("employee_name") + "  " + employee.optString(contactKey));
        holder.check.setChecked(checkedRows.get(position, false));
        holder.check.setOnCheckedChangeListener((b, checked) -> {
            int pos = holder.getAdapterPosition();
            checkedRows.put(pos, checked);
            report.checked(pos, checked);
        });
    }

    @Override
    public int getItemCount() {
        return employees != null ? employees.length() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox check;

        public ViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.employee_check);
        }
    }
}
