package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.LogbookEntry;
import com.melrarix.concorderp.activities.MachineWorkingEntry;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * First step of the logbook and machine-working wizards: the machine category, the machine of
 * the site and the shift. The choices go into the host's form data (machinecategory /
 * machine_category_id, cmbmachine / txtmachine, shift_id), which the host checks on Continue; the
 * machine also becomes the vehicle whose last readings the tacho step loads.
 */
public class MachineInfoFragment extends BaseFragment {

    public final int categoryRequestCode = 100, machineRequestCode = 200;
    public ConcordEdittext categoryInput, machineInput;
    public RadioGroup shiftGroup;
    public JSONObject formData;

    @Override
    public int getLayoutId() {
        return R.layout.machine_info_fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        formData = requireActivity() instanceof LogbookEntry ? ((LogbookEntry) requireActivity()).getFormData()
                : ((MachineWorkingEntry) requireActivity()).getFormData();
        categoryInput = view.findViewById(R.id.machine_category);
        machineInput = view.findViewById(R.id.machine);
        shiftGroup = view.findViewById(R.id.shift_group);
        // "0" / empty mean "not chosen yet" to the host's checks.
        put("machinecategory", "0");
        put("machine_category_id", "");
        put("cmbmachine", "0");
        put("txtmachine", "");
        categoryInput.setOnClickListener(v -> openPicker("app_fill_machine_category", "Select Machine Category", categoryRequestCode));
        machineInput.setOnClickListener(v -> openPicker("app_fill_machine", "Select Machine", machineRequestCode));
        shiftGroup.setOnCheckedChangeListener((group, checkedId) -> {
            put("shift_id", checkedId == R.id.day_shift ? "1" : "2");
            put("shift", checkedId == R.id.day_shift ? "Day" : "Night");
        });
    }

    private void put(String key, Object value) {
        try {
            formData.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openPicker(String api, String title, int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getPrefs().getString("user_id", ""));
        params.put("token", getPrefs().getString("token", ""));
        params.put("site_id", getPrefs().getString("lastsiteid", ""));
        params.put("machine_category_id", formData.optString("machine_category_id"));
        Intent intent = new Intent(requireActivity(), CommonSelectedList.class);
        intent.putExtra("api", getPrefs().getString("main_url", "") + "/app/api.php?s=" + api);
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", title);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == categoryRequestCode) {
            categoryInput.setText(data.getStringExtra("name"));
            put("machinecategory", data.getStringExtra("id"));
            put("machine_category_id", data.getStringExtra("id"));
            // a machine of another category no longer fits
            machineInput.setText("");
            put("cmbmachine", "0");
            put("txtmachine", "");
        } else if (requestCode == machineRequestCode) {
            String machineId = data.getStringExtra("id");
            machineInput.setText(data.getStringExtra("name"));
            put("cmbmachine", machineId);
            put("txtmachine", data.getStringExtra("name"));
            if (data.hasExtra("average_base")) {
                put("average_base", data.getStringExtra("average_base"));
            }
            if (requireActivity() instanceof LogbookEntry) {
                ((LogbookEntry) requireActivity()).setPendingValue(machineId);
            } else {
                ((MachineWorkingEntry) requireActivity()).setSavedStatus(machineId);
            }
        }
    }
}
