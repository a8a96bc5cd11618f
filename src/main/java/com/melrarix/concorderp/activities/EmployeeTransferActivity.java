package com.melrarix.concorderp.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.VolleyStringRequest;

/**
 * Employee Branch Shift (task launcher): moves one employee to another site (branch) from a date,
 * with a remark. The employee comes from app_fill_employee and the site from app_fill_site, both
 * through CommonSelectedList; saved with employee_branch_shift.
 */
public class EmployeeTransferActivity extends CommonBaseActivity {

    public final int employeeRequestCode = 1100, siteRequestCode = 1200;
    public SelectItemClickLayout employeeLayout, siteLayout;
    public ConcordEdittext shiftDateIn, remarkIn;
    public String employeeId = "", siteId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_transfer);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());
        employeeLayout = findViewById(R.id.select_employee);
        siteLayout = findViewById(R.id.select_site);
        shiftDateIn = findViewById(R.id.shift_date);
        remarkIn = findViewById(R.id.remark);
        employeeLayout.setItemClickListener(() -> openList("app_fill_employee", "Select Employee", employeeRequestCode));
        siteLayout.setItemClickListener(() -> openList("app_fill_site", "Select Branch", siteRequestCode));
        // The shift takes effect today unless another day is picked.
        shiftDateIn.setText(getServerDateFormat().format(new Date()));
        shiftDateIn.setFocusable(false);
        shiftDateIn.setOnClickListener(this::pickDate);
        findViewById(R.id.save).setOnClickListener(this::onSave);
    }

    private void openList(String api, String title, int requestCode) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.token, getPrefs().getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=" + api);
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.title, title);
        startActivityForResult(intent, requestCode);
    }

    private void pickDate(View view) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, (picker, year, month, day) -> {
            c.set(year, month, day);
            shiftDateIn.setText(getServerDateFormat().format(c.getTime()));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == employeeRequestCode) {
                employeeId = data.getStringExtra(AppConstants.id);
                employeeLayout.setTitle(data.getStringExtra(AppConstants.name));
            } else if (requestCode == siteRequestCode) {
                siteId = data.getStringExtra(AppConstants.id);
                siteLayout.setTitle(data.getStringExtra(AppConstants.name));
            }
        }
    }

    private void onSave(View view) {
        if (!employeeLayout.validateRequired("Please Select Employee") | !siteLayout.validateRequired("Please Select Branch")) {
            return;
        }
        showProgressDialog(getString(R.string.please_wait));
        Request<String> request = new VolleyStringRequest(Request.Method.POST, getBaseUrl() + "/app/api.php?s=employee_branch_shift",
                this::onSaveResponse, this::onSaveError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.token, getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.employeeId, employeeId);
                params.put(AppConstants.siteId, siteId);
                params.put("shift_date", String.valueOf(shiftDateIn.getText()));
                params.put(AppConstants.remark, String.valueOf(remarkIn.getText()).trim());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onSaveResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            Toast.makeText(this, json.getString(AppConstants.resMsg), Toast.LENGTH_SHORT).show();
            if ("1".equals(json.getString(AppConstants.resCode))) {
                finish();
            } else if ("3".equals(json.getString(AppConstants.resCode))) {
                sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                startActivity(new Intent(this, EnterCpin.class));
            }
        } catch (JSONException e) {
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
        }
    }

    private void onSaveError(VolleyError error) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, this);
    }
}
