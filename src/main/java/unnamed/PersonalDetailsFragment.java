package unnamed;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.MusterEmployeeEntry;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step 3 of the muster employee form: date of birth (picked, shown in the UI format and sent in
 * the server format), mobile number and address. updateFormData() writes them into the form.
 */
public class PersonalDetailsFragment extends Fragment {

    public TextView dobText;
    public EditText mobileEdit, addressEdit;
    public String dob = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muster_personal_details_fragment, container, false);
        dobText = view.findViewById(R.id.dob);
        mobileEdit = view.findViewById(R.id.mobile_no);
        addressEdit = view.findViewById(R.id.address);
        dobText.setOnClickListener(this::pickDateOfBirth);
        return view;
    }

    private void pickDateOfBirth(View v) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -25);
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, month, day);
            MusterEmployeeEntry entry = (MusterEmployeeEntry) requireActivity();
            dob = entry.getServerDateFormat().format(chosen.getTime());
            dobText.setText(entry.getUiDateFormat().format(chosen.getTime()));
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    public void updateFormData() {
        JSONObject form = ((MusterEmployeeEntry) requireActivity()).getFormData();
        try {
            form.put("dob", dob);
            form.put("mobile_no", mobileEdit.getText().toString().trim());
            form.put("address", addressEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
