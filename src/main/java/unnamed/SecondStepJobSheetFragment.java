package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.JobSheetEntryActivity;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of job sheet entry: the machine's readings, its driver / operator and the estimated
 * time of the work. Typed values go at once into the host's service info (meter_reading,
 * time_meter_reading, est_days, est_InHour, est_InMin; an empty field as "0"), the driver's id
 * under driver_id.
 */
public class SecondStepJobSheetFragment extends BaseFragment {

    public static final int REQ_DRIVER = 11122;
    public SelectItemClickLayout driverLayout;
    public JSONObject serviceInfo;

    @Override
    public int getLayoutId() {
        return R.layout.second_step_job_sheet_entry;
    }

    /**
     * A single-choice list of drivers and operators (flag DO); the result carries employee_id and
     * employee_name.
     */
    private void openDriverPicker() {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        params.put("site_id", getSiteId());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=get_driver&flag=DO");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "employee_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "employee_name");
        intent.putExtra("title", "Select Driver");
        startActivityForResult(intent, REQ_DRIVER);
    }

    /** Keeps key in the service info equal to the field's text ("0" while empty). */
    private void bind(View view, int id, String key) {
        ConcordEdittext input = view.findViewById(id);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    serviceInfo.put(key, TextUtils.isEmpty(s) ? "0" : s.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        serviceInfo = ((JobSheetEntryActivity) requireActivity()).getServiceInfo();
        driverLayout = view.findViewById(R.id.driver_operator);
        driverLayout.setItemClickListener(this::openDriverPicker);
        bind(view, R.id.meter_reading, "meter_reading");
        bind(view, R.id.time_reading, "time_meter_reading");
        bind(view, R.id.est_days, "est_days");
        bind(view, R.id.est_hours, "est_InHour");
        bind(view, R.id.est_minutes, "est_InMin");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_DRIVER && resultCode == Activity.RESULT_OK && data != null) {
            driverLayout.setTitle(data.getStringExtra("employee_name"));
            try {
                serviceInfo.put("driver_id", data.getStringExtra("employee_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
