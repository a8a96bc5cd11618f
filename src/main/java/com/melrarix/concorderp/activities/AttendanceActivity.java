package com.melrarix.concorderp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.VolleyStringRequest;

/**
 * Attendance punch (opened from OfflineItemsActivity, HumanResource, SupervisorAttendance,
 * AddTasksActivity). Extra "type" is self, supervisor or muster; a supervisor punch names the employee
 * (extras employee_id / employee_name, else the code typed in). The punch (time, location, device) is
 * posted to the server's attendance punch page; res_code "1" shows the server's message.
 */
public class AttendanceActivity extends CommonBaseActivity {

    public TextView typeText, employeeNameText, punchTimeText, locationText, resultText;
    public EditText employeeIdInput;
    public Button punchButton;
    public String attendanceType, employeeId, employeeName;
    public double latitude, longitude;
    public String photoPath; // the punch's photo, from the app's camera screen
    public SelfAttendanceOfflineEntry sentPunch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        typeText = findViewById(R.id.attendance_type);
        employeeNameText = findViewById(R.id.employee_name);
        employeeIdInput = findViewById(R.id.employee_id);
        punchTimeText = findViewById(R.id.punch_time);
        locationText = findViewById(R.id.punch_location);
        resultText = findViewById(R.id.punch_result);
        punchButton = findViewById(R.id.punch_button);

        attendanceType = getIntent().getStringExtra(AppConstants.EXTRA_ATTENDANCE_TYPE);
        if (attendanceType == null) attendanceType = AppConstants.ATTENDANCE_SELF;
        employeeId = getIntent().getStringExtra("employee_id");
        employeeName = getIntent().getStringExtra("employee_name");

        setTitle(getTitleForType());
        typeText.setText(getTitleForType());
        if (attendanceType.equalsIgnoreCase(AppConstants.ATTENDANCE_SELF)) {
            employeeNameText.setText(getPrefs().getString(AppConstants.employeeName, ""));
        } else if (employeeId != null) {
            employeeNameText.setText(employeeName);
        } else {
            employeeIdInput.setVisibility(View.VISIBLE);
        }
        readLocation();
        punchButton.setOnClickListener(this::onPunchClicked);
    }

    public String getTitleForType() {
        if (attendanceType.equalsIgnoreCase(AppConstants.ATTENDANCE_MUSTER)) return "Muster Attendance";
        if (attendanceType.equalsIgnoreCase(AppConstants.ATTENDANCE_SUPERVISOR)) return "Supervisor Attendance";
        return "Self Attendance";
    }

    /** Last known position from the location providers, when the permission is granted. */
    @SuppressLint("MissingPermission")
    public void readLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
            locationText.setText(R.string.location_not_available);
            return;
        }
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        if (best != null) {
            latitude = best.getLatitude();
            longitude = best.getLongitude();
            locationText.setText(String.format("%s, %s", latitude, longitude));
        } else {
            locationText.setText(R.string.location_not_available);
        }
    }

    public void onPunchClicked(View view) {
        String punchFor = attendanceType.equalsIgnoreCase(AppConstants.ATTENDANCE_SELF) ? getUserId() : employeeId;
        if (punchFor == null) {
            punchFor = employeeIdInput.getText().toString().trim();
            if (TextUtils.isEmpty(punchFor)) {
                employeeIdInput.setError(getString(R.string.please_enter_employee_code));
                return;
            }
        }
        if (photoPath == null) {
            startActivityForResult(new Intent(this, CaptureImageActivity.class), 300);
            return;
        }
        if (!isNetworkAvailable()) {
            storeOfflinePunch(punchFor);
            return;
        }
        String dateTime = getServerDateTime();
        punchTimeText.setText(dateTime);
        final Map<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.token, getLoginToken());
        params.put("address", latitude == 0 && longitude == 0 ? "" : String.valueOf(getAddressFromLatLng(latitude, longitude)));
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("deviceid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "");
        params.put(AppConstants.mainUrl, getBaseUrl());
        params.put("date_time", dateTime);
        params.put("generated_image_name", new File(photoPath).getName());
        params.put("genrated_file_name", new File(photoPath).getName());
        sentPunch = keptPunch(punchFor, dateTime);
        params.put("punch_type", attendanceType);
        params.put(attendanceType.equalsIgnoreCase(AppConstants.ATTENDANCE_MUSTER) ? "employee_id" : "employee_user_id", punchFor);
        showProgressDialog(getString(R.string.please_wait));
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, getBaseUrl() + getPunchPage(), this::onPunchResponse, this::onPunchError) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        };
        request.setTag(logTag);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300 && resultCode == RESULT_OK && data != null) {
            photoPath = data.getStringExtra(AppConstants.filePath);
            onPunchClicked(punchButton);
        }
    }

    /**
     * Without a connection the punch is kept on the device (Room, table SelfAttendanceOfflineEntry):
     * employee punches under employee_id, muster punches under muster_employee_id. The attendance
     * log screens send it later (TextAttendanceSync, then ImagesAttendanceSync for a photo).
     */
    public long storeOfflinePunch(String punchFor) {
        SelfAttendanceOfflineEntry entry = keptPunch(punchFor, getServerDateTime());
        long id = OfflineEntries.getInstance(this).getCustomerDao().insert(entry);
        photoPath = null;
        punchTimeText.setText(entry.getDateTime());
        resultText.setText(R.string.attendance_saved_offline);
        Toast.makeText(this, R.string.attendance_saved_offline, Toast.LENGTH_LONG).show();
        return id;
    }

    /** The punch as the device keeps it, with its photo for ImagesAttendanceSync. */
    public SelfAttendanceOfflineEntry keptPunch(String punchFor, String dateTime) {
        SelfAttendanceOfflineEntry entry = new SelfAttendanceOfflineEntry();
        entry.setDateTime(dateTime);
        entry.setImagePath(photoPath);
        entry.setGeneratedImageName(new File(photoPath).getName());
        entry.setUserId(getUserId());
        entry.setAddress("");
        entry.setLatitude(String.valueOf(latitude));
        entry.setLongitude(String.valueOf(longitude));
        entry.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "");
        entry.setMainUrl(getBaseUrl());
        if (attendanceType.equalsIgnoreCase(AppConstants.ATTENDANCE_MUSTER)) entry.setMusterEmployeeId(punchFor);
        else entry.setEmployeeId(punchFor);
        return entry;
    }

    public String getPunchPage() {
        return attendanceType.equalsIgnoreCase(AppConstants.ATTENDANCE_MUSTER) ? "/app/offline_hrm_muster_attendance.php" : "/app/offline_hrm_attend_punch.php";
    }

    public String getServerDateTime() {
        return createDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public void onPunchResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject object = new JSONObject(response);
            String msg = object.optString(AppConstants.resMsg);
            switch (object.getString(AppConstants.resCode)) {
                case "1":
                    // the text is in; the photo waits on the device for the log's upload
                    sentPunch.setTextStatus(1);
                    sentPunch.setPunchAppId(object.optString("punch_app_id"));
                    sentPunch.setAttendanceId(object.optString("attendance_id"));
                    OfflineEntries.getInstance(this).getCustomerDao().insert(sentPunch);
                    photoPath = null;
                    resultText.setText(msg);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                default:
                    resultText.setText(msg);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(logTag, response, e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
        }
    }

    public void onPunchError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::onPunchClicked);
        onServerError(logTag, error.toString());
    }
}
