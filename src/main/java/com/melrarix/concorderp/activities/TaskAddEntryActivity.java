/*
 * Lets the user fill in a new task and post it to the server. Touches on the rows either open a
 * multi-select user list, which comes back through onActivityResult under request code 100, or
 * open a date picker, whose callback writes the chosen date plus a stored hour and minute into
 * that row's text. The save row runs submitTask, which copies the form into fields, validates them
 * and sends a POST through the shared Volley queue. handleSaveResponse or onSaveError handles the
 * reply, and onStop cancels any request still tagged with TAG. The server URL, user id and token
 * come from preferences read in onCreate and onResume.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

/**
 * Implements OnTouchListener so that one handler, onTouch, serves the assign row, the three date
 * rows and the save button, telling them apart by view id.
 */
public class TaskAddEntryActivity extends CommonBaseActivity implements View.OnTouchListener {

    public LinearLayout assignLayout, beginOnLayout, endOnLayout, leadOnLayout;
    public TextView assignToView, beginDateView, endDateView, leadDateView, saveView;
    public EditText titleInput, descriptionInput;
    /**
     * submitTask copies the form into the title through leadDateText fields; validateForm checks
     * them, and the request's getParams later reads them. assignUserIds and usersJsonArray hold
     * the last user-list result and are sent back to the list the next time it opens.
     */
    public String title, description, assignUserIds, assignToText = null,
            beginDateText = null, endDateText = null, leadDateText = null, usersJsonArray;
    /**
     * Created once with the activity and never moved afterwards. Every date dialog therefore opens
     * on the activity's creation day, and the hour and minute read from it are the creation time,
     * not the time of the tap.
     */
    public final Calendar calendar = Calendar.getInstance();
    public int year, month, day, hour, minute;

    /**
     * Assigned in onResume, which runs before the screen can receive touches, so onTouch can read
     * the token from it.
     */
    public SharedPreferences sharedPrefs;
    public String token, userId, baseUrl = "";
    /**
     * Tags the save request so that onStop can cancel it by this name.
     */
    public String TAG = this.getClass().getSimpleName();

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_for_add_task);

        assignLayout = findViewById(R.id.assign);
        beginOnLayout = findViewById(R.id.begin_on);
        endOnLayout = findViewById(R.id.end_on);
        leadOnLayout = findViewById(R.id.lead_on);
        assignToView = findViewById(R.id.assign_to);
        beginDateView = findViewById(R.id.statrdate);
        endDateView = findViewById(R.id.end_date);
        leadDateView = findViewById(R.id.lead_date);
        saveView = findViewById(R.id.save);
        titleInput = findViewById(R.id.title);
        descriptionInput = findViewById(R.id.description);

        assignLayout.setOnTouchListener(this);
        beginOnLayout.setOnTouchListener(this);
        endOnLayout.setOnTouchListener(this);
        leadOnLayout.setOnTouchListener(this);
        saveView.setOnTouchListener(this);
        // Read once here. onResume reads baseUrl and userId again, and the token is read again
        // when the request body is built.
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");

        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Acts only on the press, so each tap fires once at finger-down. The method returns true
        // for every event, so these views consume the whole gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == R.id.assign) {
                Intent intent = new Intent(this, CommonSelectedList.class);
                HashMap<String, String> parms = new HashMap<>();
                parms.put("user_id", userId);
                // This token comes from sharedPrefs, which onResume assigns; the other preference
                // reads in this class go through getPrefs.
                parms.put("token", sharedPrefs.getString("token", ""));
                intent.putExtra("api", baseUrl + "/app/api.php?s=fill_company_users");
                intent.putExtra("params", parms);
                intent.putExtra("id_key", "id");
                intent.putExtra("ismulti", true);
                intent.putExtra("id_name", "name");
                // Passes back the names, ids and json_array that the previous list result
                // returned, so the list receives the current selection.
                if (!TextUtils.isEmpty(assignToView.getText().toString())) {
                    intent.putExtra("names", assignToView.getText().toString());
                }
                if (!TextUtils.isEmpty(assignUserIds)) {
                    intent.putExtra("ids", assignUserIds);
                }
                intent.putExtra("json_array", usersJsonArray);
                intent.putExtra("title", "User list");
                // Request code 100 is the code onActivityResult matches to take the chosen users.
                startActivityForResult(intent, 100);
            }

            if (view.getId() == R.id.begin_on) {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                // hour and minute captured here are appended to whichever date is picked.
                // Calendar.HOUR_OF_DAY is the 24-hour clock value, 0 to 23.
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);

                DatePickerDialog dialog = new DatePickerDialog(this, this::onBeginDateSet,
                        year, month, day);
                // Days before today are disabled; the minimum is set one second before the moment
                // the dialog opens.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
                dialog.show();
            }
            if (view.getId() == R.id.end_on) {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);

                DatePickerDialog dialog = new DatePickerDialog(this, this::onEndDateSet,
                        year, month, day);
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
                dialog.show();
            }
            if (view.getId() == R.id.lead_on) {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);

                DatePickerDialog dialog = new DatePickerDialog(this, this::onLeadDateSet,
                        year, month, day);
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
                dialog.show();
            }
            if (view.getId() == R.id.save) {
                submitTask();
            }

        }
        return true;
    }

    private void onBeginDateSet(DatePicker datePicker, int y, int m, int d) {
        // The picker's month is zero-based, hence m + 1, and no part is zero-padded. For example,
        // month index 2, day 5, hour 9 and minute 5 give y-3-5 9:5.
        beginDateView.setText((y + "-" + (m + 1) + "-" + d + " " + hour + ":" + minute));
    }

    private void onEndDateSet(DatePicker datePicker, int y, int m, int d) {
        endDateView.setText((y + "-" + (m + 1) + "-" + d + " " + hour + ":" + minute));
    }

    private void onLeadDateSet(DatePicker datePicker, int y, int m, int d) {
        leadDateView.setText((y + "-" + (m + 1) + "-" + d + " " + hour + ":" + minute));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection is applied; a cancelled list leaves the previous names and
        // ids in place.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            assignToView.setText(data.getStringExtra("name"));
            assignUserIds = data.getStringExtra("id");
            usersJsonArray = data.getStringExtra("json_array");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on every resume; the token read in onTouch depends on this running first.
        sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
    }

    /**
     * Copies the views into fields before validating, because both validateForm and the deferred
     * getParams read those fields rather than the views.
     */
    public final void submitTask() {
        title = titleInput.getText().toString();
        description = descriptionInput.getText().toString();
        assignToText = assignToView.getText().toString();
        beginDateText = beginDateView.getText().toString();
        endDateText = endDateView.getText().toString();
        leadDateText = leadDateView.getText().toString();

        // On failure, validateForm has already focused the field and shown an error or a toast, so
        // nothing is sent and no progress dialog appears.
        if (!validateForm()) return;

        // Both handleSaveResponse and onSaveError dismiss this dialog.
        showProgressDialog(getString(R.string.wait_loading_data));
        String url = baseUrl + "/app/api.php?s=app_task_master";
        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                this::handleSaveResponse, this::onSaveError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", userId == null ? "" : userId);
                params.put("token", token = getPrefs().getString("token", ""));
                params.put("task_users", assignUserIds);
                params.put("title", title);
                params.put("desc", description);
                params.put("beginon", beginDateText);
                params.put("endon", endDateText);
                params.put("leadon", leadDateText);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        stringRequest.setTag(TAG);
        // The timeout is 500000 ms with one retry. Before retrying, Volley adds the timeout times
        // the multiplier, so the retry waits 1000000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Checks the fields in form order and stops at the first gap, so only one message shows at a
     * time. TextUtils.isEmpty already returns true for null, so each test fails for a null or an
     * empty string. The two text inputs get an inline error, while the selector rows get a toast.
     */
    public final boolean validateForm() {
        if (TextUtils.isEmpty(title) | title == null) {
            titleInput.requestFocus();
            titleInput.setError(getString(R.string.enter_title));
            return false;
        }
        if (TextUtils.isEmpty(description) | description == null) {
            descriptionInput.requestFocus();
            descriptionInput.setError(getString(R.string.enter_description));
            return false;
        }
        if (TextUtils.isEmpty(assignToText) | assignToText == null) {
            assignToView.requestFocus();
            Toast.makeText(this, R.string.select_assign_to, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(beginDateText) | beginDateText == null) {
            beginDateView.requestFocus();
            Toast.makeText(this, R.string.select_begin_date, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(endDateText) | endDateText == null) {
            endDateView.requestFocus();
            Toast.makeText(this, R.string.select_end_date, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(leadDateText) | leadDateText == null) {
            leadDateView.requestFocus();
            Toast.makeText(this, R.string.select_lead_date, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Reads res_code and res_msg. Code 1 opens the dashboard and finishes this screen. Code 3
     * shows the server message, broadcasts ACTION_SESSION_EXPIRED and opens EnterCpin, leaving
     * this screen on the back stack. Any other code shows the raw reply.
     */
    private void handleSaveResponse(String response) {
        try {
            // Dismissed before parsing, so a malformed reply or a missing key cannot leave the
            // dialog on screen. The resulting exception is printed and the raw response is shown.
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            GeneralUtility.logInfo("Response " + response);

            if (resCode.equalsIgnoreCase("1")) {
                Toast.makeText(this, R.string.task_added_successfully, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, NewDashboardActivity.class);
                startActivity(intent);
                finish();
            } else if (resCode.equals("3")) {
                Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                startActivity(new Intent(this, EnterCpin.class));
            } else {
                Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached on network failures and when the retry also times out. The form keeps what was
     * entered, so the user can tap save again.
     */
    private void onSaveError(VolleyError volleyError) {
        dismissProgressDialog();
        Toast.makeText(this, "Unable to save the task, please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Volley delivers neither a response nor an error for a cancelled request, so a save still
        // in flight when the screen stops produces no callback.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(TAG);
        }
    }
}
