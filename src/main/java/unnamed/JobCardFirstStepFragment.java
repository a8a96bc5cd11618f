package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.JobCardEntryActivity;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.CustomCheckbox;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of job card entry: service date, service for (breakdown / service schedule), service
 * type, machine category and machine, and whether the job card is closed. Every pick is written
 * at once into the host activity's service info under servicedate, js_for, cmbsertype,
 * machinecategory, cmbmachine and chkclosed; the host checks js_for and cmbmachine before leaving
 * the step.
 */
public class JobCardFirstStepFragment extends BaseFragment {

    public SelectItemClickLayout dateLayout;
    public SelectItemClickLayout serviceForLayout;
    public SelectItemClickLayout serviceTypeLayout;
    public SelectItemClickLayout machineCategoryLayout;
    public SelectItemClickLayout machineLayout;
    public CustomCheckbox closedCheckbox;
    public JSONArray serviceTypeArray;
    public JSONArray serviceForArray;

    /**
     * Sent as machine_category_id until a category is picked, so the machine request always
     * carries a value.
     */
    public String machineCategoryId = "0";

    public JSONObject serviceInfo;

    @Override
    public int getLayoutId() {
        return R.layout.first_step_job_card_entry;
    }

    /**
     * Result under request code 100, read from the "id" and "name" extras.
     */
    private void openMachineCategoryPicker() {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> postdata = new HashMap<>();
        postdata.put("user_id", getUserId());
        postdata.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_machine_category");
        intent.putExtra("params", postdata);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Machine Category");
        startActivityForResult(intent, 100);
    }

    /**
     * The machines of the category picked first and of the site. Result code 200.
     */
    private void openMachinePicker() {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> postdata = new HashMap<>();
        postdata.put("user_id", getUserId());
        postdata.put("token", getToken());
        postdata.put("machine_category_id", machineCategoryId);
        postdata.put("site_id", getSiteId());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_machine");
        intent.putExtra("params", postdata);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Machine");
        startActivityForResult(intent, 200);
    }

    /**
     * The fixed lists (service type, service for) come from the assets the job sheet uses too;
     * the result carries the picked record's "value" and "name".
     */
    private void openFixedListPicker(JSONArray list, String title, int requestCode) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        intent.putExtra("json_array", String.valueOf(list));
        intent.putExtra("id_key", "value");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", title);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Puts below change the activity's own object; the host must be a JobCardEntryActivity.
        serviceInfo = ((JobCardEntryActivity) requireActivity()).getServiceInfo();
        ConcordCalenderview calendarView = new ConcordCalenderview(context);
        calendarView.setRange_allowed(false);
        dateLayout = view.findViewById(R.id.select_date);
        serviceForLayout = view.findViewById(R.id.service_for);
        serviceTypeLayout = view.findViewById(R.id.service_type);
        machineCategoryLayout = view.findViewById(R.id.machine_category);
        machineLayout = view.findViewById(R.id.machine);
        closedCheckbox = view.findViewById(R.id.job_card_closed);

        try {
            serviceTypeArray = new JSONObject(loadJsonFromAsset("jobsheet_type.json", context)).getJSONArray("tasks");
            serviceForArray = new JSONObject(loadJsonFromAsset("jobsheet_for.json", context)).getJSONArray("tasks");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The host seeds servicedate with today and cmbsertype with "inspection".
        dateLayout.setTitle(getDateFormat("dd-MM-yyyy").format(new Date()));
        serviceTypeLayout.setTitle("Inspection");
        dateLayout.setItemClickListener(calendarView::show);
        calendarView.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date date) {
                dateLayout.setTitle(getDateFormat("dd-MM-yyyy").format(date));
                try {
                    serviceInfo.put("servicedate", getApiDateFormat("yyyy-MM-dd").format(date));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRangeSelected(Date startDate, Date endDate) {
            }
        });

        machineCategoryLayout.setItemClickListener(this::openMachineCategoryPicker);
        machineLayout.setItemClickListener(this::openMachinePicker);
        serviceTypeLayout.setItemClickListener(() -> openFixedListPicker(serviceTypeArray, "Service Type", 33));
        serviceForLayout.setItemClickListener(() -> openFixedListPicker(serviceForArray, "Service For", 44));
        closedCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            try {
                serviceInfo.put("chkclosed", isChecked ? "Y" : "N");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the form unchanged.
        if (Activity.RESULT_OK != resultCode || data == null) return;
        try {
            if (requestCode == 100) {
                machineCategoryId = data.getStringExtra("id");
                // The machine list depends on the category, so the machine is picked again.
                machineLayout.setTitle("");
                serviceInfo.put("cmbmachine", "0");
                machineCategoryLayout.setTitle(data.getStringExtra("name"));
                serviceInfo.put("machinecategory", data.getStringExtra("id"));
            } else if (requestCode == 200) {
                machineLayout.setTitle(data.getStringExtra("name"));
                serviceInfo.put("cmbmachine", data.getStringExtra("id"));
            } else if (requestCode == 33) {
                serviceTypeLayout.setTitle(data.getStringExtra("name"));
                serviceInfo.put("cmbsertype", data.getStringExtra("value"));
            } else if (requestCode == 44) {
                serviceForLayout.setTitle(data.getStringExtra("name"));
                serviceInfo.put("js_for", data.getStringExtra("value"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
