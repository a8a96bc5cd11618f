package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.MusterEmployeeEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step 2 of the muster employee form: working hours, pay mode, how the pay is calculated and the
 * rate. updateFormData() writes them into the form (an unchosen option as "").
 */
public class SalaryDetailsFragment extends Fragment {

    public EditText workingHoursEdit, salaryRateEdit;
    public RadioGroup payModeGroup, calModeGroup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muster_salary_details_fragment, container, false);
        workingHoursEdit = view.findViewById(R.id.working_hours);
        salaryRateEdit = view.findViewById(R.id.salary_rate);
        payModeGroup = view.findViewById(R.id.pay_mode);
        calModeGroup = view.findViewById(R.id.cal_mode);
        return view;
    }

    private static String checkedText(RadioGroup group) {
        RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
        return checked == null ? "" : checked.getText().toString();
    }

    public void updateFormData() {
        JSONObject form = ((MusterEmployeeEntry) requireActivity()).getFormData();
        try {
            form.put("working_hours", workingHoursEdit.getText().toString().trim());
            form.put("pay_mode", checkedText(payModeGroup));
            form.put("cal_mode", checkedText(calModeGroup));
            form.put("salary_rate", salaryRateEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
