/*
 * First step of the job sheet entry form. initViews takes the form JSONObject from the hosting
 * JobSheetEntryActivity and wires the date, time and picker rows. Every later handler writes into
 * that shared object, so initViews must run first. The picker rows launch CommonSelectedList with
 * request codes 100, 200, 33 and 44. onActivityResult routes each returned id or value into
 * formData under its own key.
 */
package unnamed;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.JobSheetEntryActivity;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.CustomCheckbox;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstStepJobSheetFragment extends BaseFragment {

    public String tag = getClass().getSimpleName();
    public SelectItemClickLayout dateLayout;
    public SelectItemClickLayout timeLayout;
    public CustomCheckbox pendingIssueCheckbox;
    public SelectItemClickLayout machineCategoryLayout;

    public SelectItemClickLayout machineLayout;
    /**
     * Loaded from the "tasks" array of an asset file in initViews. Each picker receives it as a
     * JSON string.
     */
    public JSONArray jobTypeArray;
    public JSONArray jobForArray;

    public SelectItemClickLayout breakdownDateLayout;

    public SimpleDateFormat dateFormat;
    public SelectItemClickLayout jobsheetForLayout;

    public SelectItemClickLayout jobsheetTypeLayout;

    /**
     * Holds "0" until a category is picked. That value is sent as machine_category_id by the
     * machine, type and "for" pickers.
     */
    public String machineCategoryId = "0";

    public JSONObject formData;

    @Override
    public int getLayoutId() {
        return R.layout.first_step_job_sheet_entry;
    }

    /**
     * The title is not zero-padded, so 9 h 5 min shows "9:5". formData stores InHour and InMin as
     * separate ints.
     */
    private void updateTime(TimePicker view, int hourOfDay, int minute) {
        timeLayout.setTitle(hourOfDay + ":" + minute);
        try {
            formData.put("InHour", hourOfDay);
            formData.put("InMin", minute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog opens at 0:00 in 24-hour mode every time; it does not start from the last picked
     * time.
     */
    private void showTimePicker() {
        int hour, minute;
        hour = minute = 0;
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, (view, hourOfDay, minute1) -> updateTime(view, hourOfDay, minute1), hour, minute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Single-selection list whose rows are read by their "id" and "name" keys. The result returns
     * under request code 100.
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
     * The request includes the current machineCategoryId, so a category must be picked first to
     * narrow the list. The result returns under request code 200.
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
     * The list is fed from jobTypeArray and keyed by "value" rather than "id". If the asset failed
     * to load, String.valueOf passes the text "null". The result returns under request code 33.
     */
    private void openJobsheetTypePicker() {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> postdata = new HashMap<>();
        postdata.put("user_id", getUserId());
        postdata.put("token", getToken());
        postdata.put("machine_category_id", machineCategoryId);
        postdata.put("site_id", getSiteId());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_machine");

        intent.putExtra("params", postdata);
        intent.putExtra("id_key", "value");
        intent.putExtra("json_array", String.valueOf(jobTypeArray));
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Jobsheet Type");
        startActivityForResult(intent, 33);
    }

    /**
     * Same request as the type picker, but it passes jobForArray and returns under request code
     * 44.
     */
    private void openJobsheetForPicker() {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> postdata = new HashMap<>();
        postdata.put("user_id", getUserId());
        postdata.put("token", getToken());
        postdata.put("machine_category_id", machineCategoryId);
        postdata.put("site_id", getSiteId());
        intent.putExtra("json_array", String.valueOf(jobForArray));
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_machine");

        intent.putExtra("params", postdata);
        intent.putExtra("id_key", "value");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Jobsheet For");
        startActivityForResult(intent, 44);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        ConcordCalenderview calendarView = new ConcordCalenderview(context);
        calendarView.setRange_allowed(false);
        // The cast throws ClassCastException unless the host activity is a JobSheetEntryActivity.
        // The fragment shares that activity's JSONObject rather than a copy.
        formData = ((JobSheetEntryActivity) requireActivity()).getServiceInfo();
        dateLayout = view.findViewById(R.id.select_date);
        timeLayout = view.findViewById(R.id.select_time);
        pendingIssueCheckbox = view.findViewById(R.id.pending_issue_all_site);
        machineCategoryLayout = view.findViewById(R.id.machine_category);
        machineLayout = view.findViewById(R.id.machine);
        dateFormat = getDateFormat("dd-MM-yyyy");
        jobsheetForLayout = view.findViewById(R.id.jobsheet_for);
        jobsheetTypeLayout = view.findViewById(R.id.jobsheet_type);
        // Sets only the shown title. js_type stays unset in formData until a type is picked.
        jobsheetTypeLayout.setTitle("Inspection");
        breakdownDateLayout = view.findViewById(R.id.breakdown_date);
        calendarView.setRange_allowed(false);
        // The statements run in order, so a parse failure in the first asset skips the second
        // asset and the default js_date.
        try {
            jobTypeArray = new JSONObject(loadJsonFromAsset("jobsheet_type.json", context)).getJSONArray("tasks");
            jobForArray = new JSONObject(loadJsonFromAsset("jobsheet_for.json", context)).getJSONArray("tasks");
            // The stored date defaults to today in yyyy-MM-dd. The row title uses dd-MM-yyyy, so
            // the display format and the API format differ.
            formData.put("js_date",getApiDateFormat("yyyy-MM-dd").format(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        timeLayout.setItemClickListener(() -> showTimePicker());


        dateLayout.setTitle(dateFormat.format(new Date()));
        dateLayout.setItemClickListener(() -> showCalendar(calendarView));
        calendarView.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date date) {

                // Each picked date updates both the dd-MM-yyyy title and the yyyy-MM-dd js_date
                // value.
                dateLayout.setTitle(getDateFormat("dd-MM-yyyy").format(date));
                try {
                    formData.put("js_date",getApiDateFormat("yyyy-MM-dd").format(date));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRangeSelected(Date startDate, Date endDate) {

            }
        });


        machineCategoryLayout.setItemClickListener(() -> openMachineCategoryPicker());
        machineLayout.setItemClickListener(() -> openMachinePicker());
        jobsheetTypeLayout.setItemClickListener(() -> openJobsheetTypePicker());
        jobsheetForLayout.setItemClickListener(() -> openJobsheetForPicker());


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, or results without data, leave the form unchanged. Each request code
        // must match the code its picker used.
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (requestCode == 100) {
                machineCategoryId = data.getStringExtra("id");
                // Blanks the machine title because the machine list depends on the newly chosen
                // category id.
                machineLayout.setTitle("");
                machineCategoryLayout.setTitle(data.getStringExtra("name"));
                try {
                    formData.put("machinecategory", data.getStringExtra("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (requestCode == 200) {
                machineLayout.setTitle(data.getStringExtra("name"));
                try {
                    formData.put("cmbmachine", data.getStringExtra("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (requestCode == 33) {
                jobsheetTypeLayout.setTitle(data.getStringExtra("name"));
                try {
                    // The type and "for" pickers return their key under "value", matching the
                    // id_key they were started with.
                    formData.put("js_type", data.getStringExtra("value"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 44) {
                jobsheetForLayout.setTitle(data.getStringExtra("name"));
                try {
                    formData.put("js_for", data.getStringExtra("value"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static helper that opens the given calendar view.
     */
    public static void showCalendar(ConcordCalenderview calendarView) {
        calendarView.open();
    }


}
