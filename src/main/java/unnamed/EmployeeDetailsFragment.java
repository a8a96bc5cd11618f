package unnamed;

import android.app.Activity;
import android.content.Intent;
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
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.MusterEmployeeEntry;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step 1 of the muster employee form (MusterEmployeeEntry): the muster category (team), the name,
 * and the department, designation and shift picked from the server's lists; the company and the
 * branch (site) are the user's current ones. updateFormData() writes them into the form.
 */
public class EmployeeDetailsFragment extends Fragment {

    public static final int PICK_CATEGORY = 11, PICK_DEPARTMENT = 12, PICK_DESIGNATION = 13, PICK_SHIFT = 14;

    public TextView categoryText, departmentText, designationText, shiftText;
    public EditText employeeNameEdit;
    public String categoryId = "", departmentId = "", designationId = "", shiftId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muster_employee_details_fragment, container, false);
        categoryText = view.findViewById(R.id.muster_category);
        employeeNameEdit = view.findViewById(R.id.employee_name);
        departmentText = view.findViewById(R.id.department);
        designationText = view.findViewById(R.id.designation);
        shiftText = view.findViewById(R.id.shift);
        ((TextView) view.findViewById(R.id.company_name)).setText(requireArguments().getString("company_name"));
        ((TextView) view.findViewById(R.id.branch_name)).setText(requireArguments().getString("site_name"));
        categoryText.setOnClickListener(v -> pick(PICK_CATEGORY, "muster_emp_cat_list", AppConstants.empCatId, AppConstants.empCatName, "Select Muster Category"));
        departmentText.setOnClickListener(v -> pick(PICK_DEPARTMENT, "app_fill_department", "id", "name", "Select Department"));
        designationText.setOnClickListener(v -> pick(PICK_DESIGNATION, "app_fill_designation", "id", "name", "Select Designation"));
        shiftText.setOnClickListener(v -> pick(PICK_SHIFT, "app_fill_shift", "id", "name", "Select Shift"));
        return view;
    }

    private void pick(int requestCode, String api, String idKey, String nameKey, String title) {
        Bundle args = requireArguments();
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, args.getString("user_id"));
        params.put(AppConstants.token, args.getString("token"));
        Intent intent = new Intent(requireContext(), CommonSelectedList.class);
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.api, args.getString("main_url") + "/app/api.php?s=" + api);
        intent.putExtra(AppConstants.idKey, idKey);
        intent.putExtra(AppConstants.idName, nameKey);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.title, title);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            case PICK_CATEGORY:
                categoryId = data.getStringExtra(AppConstants.empCatId);
                categoryText.setText(data.getStringExtra(AppConstants.empCatName));
                break;
            case PICK_DEPARTMENT:
                departmentId = data.getStringExtra("id");
                departmentText.setText(data.getStringExtra("name"));
                break;
            case PICK_DESIGNATION:
                designationId = data.getStringExtra("id");
                designationText.setText(data.getStringExtra("name"));
                break;
            case PICK_SHIFT:
                shiftId = data.getStringExtra("id");
                shiftText.setText(data.getStringExtra("name"));
                break;
        }
    }

    public void updateFormData() {
        JSONObject form = ((MusterEmployeeEntry) requireActivity()).getFormData();
        try {
            form.put("muster_category_id", categoryId);
            form.put("employee_name", employeeNameEdit.getText().toString().trim());
            form.put("company_id", requireArguments().getString("company_id", ""));
            form.put("department_id", departmentId);
            form.put("branch_id", requireArguments().getString("site_id", ""));
            form.put("designation_id", designationId);
            form.put("shift_id", shiftId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
