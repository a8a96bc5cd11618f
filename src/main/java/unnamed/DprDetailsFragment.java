package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.ProjectManagementDprActivity;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * First step of the DPR wizard (ProjectManagementDprActivity): the work date, the project (cost
 * centre), the location and, for work on contract, the sub-contract work order. Every choice is
 * written straight into the host through its setters; the host's Continue refuses the step while
 * no location is chosen.
 */
public class DprDetailsFragment extends BaseFragment {

    public final int projectRequestCode = 100, locationRequestCode = 200, workOrderRequestCode = 300;
    public ConcordEdittext workDateInput, projectInput, locationInput, workOrderInput;
    public TextInputLayout workOrderLayout;
    public RadioGroup contractRadio;
    public ProjectManagementDprActivity host;
    public String projectName = "", locationName = "";
    public SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dpr_details;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        host = (ProjectManagementDprActivity) requireActivity();
        // The DPR is entered for the site chosen last, like the other entry screens.
        ProjectManagementDprActivity.siteId = host.getPrefs().getString("lastsiteid", "");

        workDateInput = view.findViewById(R.id.work_date);
        projectInput = view.findViewById(R.id.project_name);
        locationInput = view.findViewById(R.id.location_name);
        workOrderInput = view.findViewById(R.id.work_order);
        workOrderLayout = view.findViewById(R.id.work_order_out);
        contractRadio = view.findViewById(R.id.contract_radio);

        // Today is the default work date.
        host.setWorkDate(apiDateFormat.format(new Date()));
        workDateInput.setText(host.getWorkDate());
        workDateInput.setOnClickListener(this::openCalendar);
        projectInput.setOnClickListener(v -> openPicker("app_fill_cost_project", "cost_id", "sub_category", "Select Project", projectRequestCode, null));
        locationInput.setOnClickListener(v -> openPicker("app_fill_spinner", AppConstants.id, AppConstants.name, "Select Location", locationRequestCode, "Location"));
        workOrderInput.setOnClickListener(v -> openPicker("get_subcontract_list", AppConstants.woId, AppConstants.detail, "Select Work Order", workOrderRequestCode, null));

        workOrderLayout.setVisibility(View.GONE);
        contractRadio.setOnCheckedChangeListener(this::onContractChanged);
    }

    private void openCalendar(View v) {
        ConcordCalenderview calendar = new ConcordCalenderview(requireActivity());
        calendar.setRange_allowed(false);
        calendar.setmaxDate(new Date());
        calendar.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date date) {
                host.setWorkDate(apiDateFormat.format(date));
                workDateInput.setText(host.getWorkDate());
            }
        });
        calendar.show();
    }

    /** "Yes" asks for the work order of the sub-contract; "No" clears it. */
    private void onContractChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.yes) {
            host.setContract("Y");
            workOrderLayout.setVisibility(View.VISIBLE);
        } else {
            host.setContract("N");
            host.setWoId("0");
            workOrderInput.setText("");
            workOrderLayout.setVisibility(View.GONE);
        }
    }

    private void openPicker(String api, String idKey, String idName, String title, int requestCode, String spinnerFor) {
        Intent intent = new Intent(requireActivity(), CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, host.getPrefs().getString(AppConstants.userId, ""));
        params.put(AppConstants.token, host.getPrefs().getString(AppConstants.token, ""));
        params.put(AppConstants.siteId, ProjectManagementDprActivity.siteId);
        if (spinnerFor != null) {
            params.put("for", spinnerFor);
        }
        intent.putExtra(AppConstants.api, host.getPrefs().getString(AppConstants.mainUrl, "") + "/app/api.php?s=" + api);
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, idKey);
        intent.putExtra(AppConstants.idName, idName);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.title, title);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == projectRequestCode) {
            projectName = data.getStringExtra("sub_category");
            projectInput.setText(projectName);
            host.setCostId(data.getStringExtra("cost_id"));
        } else if (requestCode == locationRequestCode) {
            locationName = data.getStringExtra(AppConstants.name);
            locationInput.setText(locationName);
            host.setLocationId(data.getStringExtra(AppConstants.id));
        } else if (requestCode == workOrderRequestCode) {
            workOrderInput.setText(data.getStringExtra(AppConstants.detail));
            host.setWoId(data.getStringExtra(AppConstants.woId));
        }
        // The later steps head their pages with the project and location.
        host.setWorkLabel(projectName + (locationName.isEmpty() ? "" : " / " + locationName));
    }
}
