/*
 * Builds one daily progress report entry (project, task detail, task type, work time, date and
 * done/pending status) and posts it to the HRM endpoint. Project and task type are chosen in
 * CommonSelectedList, launched with request codes 100 and 200; onActivityResult stores the picks.
 * Task types come from a bundled asset JSON and are handed over as text, while projects are loaded
 * from a server API. Date and time come from picker dialogs that write into dateText and
 * workHoursField. The accept button copies the form into fields, validateForm checks them in a
 * fixed order, and submitDpr posts them; the activity finishes on a success code.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

public class HrmDprEntryActivity extends CommonBaseActivity
{
    public TextView dateText, tagText;
    public TextInputLayout projectLayout, reasonLayout, taskTypeLayout, hoursLayout;
    public ConcordEdittext projectNameField, taskDetailField, taskTypeField, workHoursField;
    public ImageView backButton;
    public RadioButton doneRadio, pendingRadio;
    public RadioGroup statusGroup;
    public String mainUrl = "";
    public String employeeId, userId, token;
    /**
     * Simple class name, used as the Volley request tag and as the label passed to
     * reportJsonError.
     */
    public String activityTag = getClass().getSimpleName();
    public RequestQueue requestQueue;


    public int pickYear;
    public int pickMonth;
    public int pickDay;
    public int pickHour;
    public int pickMinute;
    /**
     * Starts at the current moment and keeps the last picked date, so reopening the date dialog
     * starts on the previous choice.
     */
    public final Calendar calendar = Calendar.getInstance();
    public ArrayList<JSONObject> dprEntries;
    public SharedPreferences sharedPreferences;
    public String selectedDate;
    /**
     * Form values; status, projectName, projectId and taskTypeValue are set by listeners or picker
     * results, the rest are read from the views when the accept button is pressed.
     */
    public String status, projectName, projectId, taskTypeValue, taskDetail, workTime, dprDate;
    public JSONArray taskTypes;


    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrm_dpr_entry);
        dateText = findViewById(R.id.cdateTime);
        projectLayout = findViewById(R.id.pro_2);
        projectNameField = findViewById(R.id.selectedproname);
        reasonLayout = findViewById(R.id.reason_edit_3);
        taskDetailField = findViewById(R.id.taskdetail);
        taskTypeLayout = findViewById(R.id.type);
        taskTypeField = findViewById(R.id.tasktype);
        hoursLayout = findViewById(R.id.time);
        workHoursField = findViewById(R.id.workinghours);
        tagText = findViewById(R.id.tag2);
        statusGroup = findViewById(R.id.rgroup);
        doneRadio = findViewById(R.id.done);
        pendingRadio = findViewById(R.id.pending);
        backButton = findViewById(R.id.ivBackButton);

        sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        // Stored values with empty defaults; submitDpr uses mainUrl, userId and employeeId from
        // here, while the pickers use getBaseUrl, getUserId and getLoginToken from the base class.
        mainUrl = sharedPreferences.getString("main_url", "");
        userId = sharedPreferences.getString("user_id", "");
        token = sharedPreferences.getString("token", "");
        employeeId = sharedPreferences.getString("employee_id", "");
        dprEntries = new ArrayList<>();

        findViewById(R.id.acceptButton).setOnClickListener(v -> onNavigationClicked(v));
        backButton.setOnClickListener(v -> onBackClick(v));
        projectNameField.setOnClickListener(v -> openProjectPicker(v));

        try
        {
            // If reading or parsing fails, taskTypes stays null and the task type picker receives
            // the text "null" from String.valueOf.
            String jsonString = readAssetFile("hrm_dpr_task_type_list.json");
            JSONObject jsonObject = new JSONObject(jsonString);

            taskTypes = jsonObject.getJSONArray("task_types");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        taskTypeField.setOnClickListener(v -> openTaskTypePicker(v));

        // The radio listeners change status only on click, so status is set here to match the
        // button checked by default.
        pendingRadio.setChecked(true);
        status = "Pending";

        doneRadio.setOnClickListener(v -> selectDoneStatus(v));
        pendingRadio.setOnClickListener(v -> selectPendingStatus(v));




        // Month and day have no leading zeros, the same form onDateSet builds, so dateText looks
        // the same before and after a pick.
        String pattern = "yyyy-M-d";
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        String date = df.format(currentTime);

        dateText.setText(date);
        // Only an initial value; onNavigationClicked replaces it with the text of dateText before
        // validating.
        dprDate = df.format(new Date());

        workHoursField.setOnClickListener(v -> openTimePicker(v));
        dateText.setOnClickListener(v -> onDateFieldClick(v));
    }

    private void onBackClick(View view)
    {
        onBackPressed();
    }

    private void selectDoneStatus(View view)
    {
        status = "Done";
    }

    private void selectPendingStatus(View view)
    {
        status = "Pending";
    }

    private void openProjectPicker(View view)
    {
        Intent selectProject = new Intent(this, CommonSelectedList.class);
        Map<String, String> mapp = new HashMap<>();
        mapp.put("user_id", getUserId());
        mapp.put("token", getLoginToken());
        selectProject.putExtra("api", getBaseUrl() + "/app/hrm/api.php?s=project_list");
        // HashMap is Serializable, so the parameter map can travel as an intent extra.
        selectProject.putExtra("params", (Serializable) mapp);
        selectProject.putExtra("id_key", "project_id");
        selectProject.putExtra("ismulti", false);
        selectProject.putExtra("id_name", "project_name");
        selectProject.putExtra("title", "Select Project");
        // Request code 100 is matched in onActivityResult to the project result keys "project_id"
        // and "project_name".
        startActivityForResult(selectProject, 100);
    }

    private void openTaskTypePicker(View view)
    {
        Intent selectTapsk = new Intent(this, CommonSelectedList.class);
        Map<String, String> mapp = new HashMap<>();
        mapp.put("user_id", getUserId());
        mapp.put("token", getLoginToken());
        mapp.put("site_id", getCurrentSiteId());
        selectTapsk.putExtra("params", (Serializable) mapp);
        selectTapsk.putExtra("id_key", "value");
        // The list is passed as JSON text instead of an API, and "value" and "name" name the keys
        // read back under request code 200.
        selectTapsk.putExtra("json_array", String.valueOf(taskTypes));
        selectTapsk.putExtra("ismulti", false);
        selectTapsk.putExtra("id_name", "name");
        selectTapsk.putExtra("title", "Task type");
        startActivityForResult(selectTapsk, 200);
    }

    private void openTimePicker(View view)
    {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        // Starts at the current time in 24-hour mode.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (view1, selectedHour, selectedMinute) ->
                onTimeSet(view1, selectedHour, selectedMinute), hour, minute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }



    private void onDateFieldClick(View v)
    {
        openDatePicker();
    }

    public void openDatePicker()
    {
        Calendar currentCal = Calendar.getInstance();
        // Moved back one day to set the minimum date, so with the maximum set to now, only
        // yesterday and today can be picked.
        currentCal.add(Calendar.DATE, -1);
        pickYear = calendar.get(Calendar.YEAR);
        pickMonth = calendar.get(Calendar.MONTH);
        pickDay = calendar.get(Calendar.DAY_OF_MONTH);
        pickHour = calendar.get(Calendar.HOUR);
        pickMinute = calendar.get(Calendar.MINUTE);



        DatePickerDialog dateDialog = new DatePickerDialog(HrmDprEntryActivity.this, (view, year, monthOfYear, dayOfMonth) ->
                onDateSet(view, year, monthOfYear, dayOfMonth), pickYear, pickMonth, pickDay);
        dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dateDialog.getDatePicker().setMinDate(currentCal.getTimeInMillis());

        dateDialog.show();
    }


    private void onTimeSet(TimePicker view, int selectedHour, int selectedMinute)
    {
        // The hour is not padded, but the minute is padded to two digits with a dot between them.
        // For example, 9:05 becomes "9.05" and 14:30 becomes "14.30".
        workHoursField.setText(selectedHour + "." + (selectedMinute < 10 ? "0" : "") + selectedMinute);
    }

    private void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        //To display the selected date in textfield

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // The picker's month is zero-based, so 1 is added; month 0 with day 7 in year y shows as
        // "y-1-7".
        selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        dateText.setText(selectedDate);
    }

    private void onNavigationClicked(View v)
    {
        // Values are read when the button is pressed, so the latest edits are what validateForm
        // and getParams see.
        taskDetail = String.valueOf(taskDetailField.getText());
        workTime = String.valueOf(workHoursField.getText());
        dprDate = dateText.getText().toString();

        if(validateForm())
        {
            submitDpr();
        }
    }

    public final void submitDpr()
    {
        showProgressDialog("");

        String url = mainUrl + "/app/hrm/api.php?s=dpr_entry";

        // The shared application queue is kept in requestQueue before the request is added.
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest volleyStringRequest = new VolleyStringRequest(Request.Method.POST, url,
                response -> handleDprResponse(response),
                error -> handleDprError(error))
        {
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                // Only userId and employeeId are replaced by "" when null; the other values go to
                // sanitizeParams as they are.
                params.put("user_id", userId != null ? userId : "");
                params.put("status", status);
                params.put("task_type", taskTypeValue);
                params.put("txttask", taskDetail);
                params.put("dprdate", dprDate);
                params.put("work_time", workTime);
                params.put("project_id", projectId);
                params.put("employee_id", employeeId != null ? employeeId : "");
                // The token is read from preferences again when the parameters are built,
                // replacing the value cached in onCreate.
                token = getPrefs().getString("token", "");
                params.put("token", token);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        volleyStringRequest.setTag(activityTag);
        // 60 s timeout and one retry; the 1.0 backoff multiplier doubles the retry's timeout to
        // 120000 ms.
        volleyStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        requestQueue.add(volleyStringRequest);
    }

    private void handleDprResponse(String response)
    {
        try
        {
            // Dismissed before parsing so the dialog closes even when the body is not valid JSON.
            dismissProgressDialog();

            JSONObject jsonObject = new JSONObject(response);

            String res_code = jsonObject.getString("res_code");
            String res_msg = jsonObject.getString("res_msg");
            switch (res_code)
            {
                case "1": // Success
                    Toast.makeText(this, "DPR Added Successfully", Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                case "0": // use case specific msg
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    break;

                case "3": // session expired
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    // After the broadcast, the PIN screen is started on top while this form stays
                    // open beneath it.
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        }
        catch (JSONException e)
        {
            // A parse failure is reported with the raw body, and the same body is shown in the
            // toast below.
            reportJsonError(activityTag, response, e.toString());
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleDprError(com.android.volley.VolleyError error)
    {
        // The dialog is closed and a message is shown; the form and its values stay in place, so it
        // can be submitted again.
        dismissProgressDialog();
        Toast.makeText(this, "DPR not saved, please try again", Toast.LENGTH_SHORT).show();
    }

    public final boolean validateForm()
    {
        // Checks run in order and stop at the first failure, which shows its own toast. The
        // non-short-circuit "|" evaluates both sides, but TextUtils.isEmpty is already true for
        // null, so the outcome is the same. A task detail made only of spaces passes, because only
        // the length is checked.
        boolean valid = false;
        if (projectName == null | TextUtils.isEmpty(projectName))
        {
            Toast.makeText(this, "Select Project Name", Toast.LENGTH_SHORT).show();
        }
        else if (taskDetailField.getText() == null | TextUtils.isEmpty(taskDetailField.getText()))
        {
            Toast.makeText(this, "Enter Task Detail", Toast.LENGTH_SHORT).show();
        }
        else if (taskTypeValue == null | TextUtils.isEmpty(taskTypeValue))
        {
            Toast.makeText(this, "Select Task Type", Toast.LENGTH_SHORT).show();
        }
        else if (workHoursField.getText() == null | TextUtils.isEmpty(workHoursField.getText()))
        {
            Toast.makeText(this, "Select Task Hours", Toast.LENGTH_SHORT).show();
        }
        else valid = true;

        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // On cancel, the earlier project and task type are kept. On RESULT_OK, data is used
        // without a null check.
        if (requestCode == 100)
        {
            if (resultCode == RESULT_OK)
            {
                projectNameField.setText(data.getStringExtra("project_name"));
                projectId = data.getStringExtra("project_id");
                projectName = data.getStringExtra("project_name");
            }
        }

        // The "value" extra feeds task_type in the request, while "name" is only displayed.
        if (requestCode == 200)
        {
            if (resultCode == RESULT_OK)
            {
                taskTypeField.setText(data.getStringExtra("name"));
                taskTypeValue = data.getStringExtra("value");
            }
        }
    }
}
