package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SimpleListAdapter;
import unnamed.ViewHolder;
import unnamed.VolleyStringRequest;

/**
 * Leave application ("Add Leave" task): the days are picked on LeaveMultiDayEnteryForm, which
 * returns "jsonObject" (one day, or several under "multiple_leaves"); with a reason and a contact
 * number they are sent to the server, which checks the leave balance. The application then waits
 * in the approver's pending leaves.
 */
public class LeaveEnteryActivity extends CommonBaseActivity {

    public static final int REQUEST_DAYS = 1;

    public ArrayList<JSONObject> leaveDays = new ArrayList<>();
    public RecyclerView daysList;
    public TextView noDaysText;
    public EditText reasonEdit, contactEdit;
    public SimpleListAdapter<JSONObject> daysAdapter;
    public String tag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_entery);
        daysList = findViewById(R.id.leave_days);
        noDaysText = findViewById(R.id.no_days);
        reasonEdit = findViewById(R.id.leave_reason);
        contactEdit = findViewById(R.id.leave_contact_no);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.add_days).setOnClickListener(this::onAddDays);
        findViewById(R.id.submit).setOnClickListener(v -> submitLeave());

        daysList.setLayoutManager(new LinearLayoutManager(this));
        daysAdapter = new SimpleListAdapter<JSONObject>(this, leaveDays, R.layout.json_row) {
            @Override
            public void bind(ViewHolder holder, JSONObject day) {
                holder.setText(R.id.row_title, day.optString("date") + "  " + day.optString("type"));
                holder.setText(R.id.row_detail, day.optString("day") + " (" + day.optString("leave_count") + ")");
            }
        };
        daysList.setAdapter(daysAdapter);
    }

    private void onAddDays(View v) {
        startActivityForResult(new Intent(this, LeaveMultiDayEnteryForm.class), REQUEST_DAYS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_DAYS || resultCode != RESULT_OK || data == null) return;
        try {
            JSONObject result = new JSONObject(data.getStringExtra("jsonObject"));
            JSONArray several = result.optJSONArray("multiple_leaves");
            if (several == null) {
                leaveDays.add(result);
            } else {
                for (int i = 0; i < several.length(); i++) leaveDays.add(several.getJSONObject(i));
            }
        } catch (JSONException e) {
            reportJsonError(tag, data.getStringExtra("jsonObject"), e.toString());
        }
        noDaysText.setVisibility(leaveDays.isEmpty() ? View.VISIBLE : View.GONE);
        daysAdapter.notifyDataSetChanged();
    }

    public double totalDays() {
        double total = 0;
        for (JSONObject day : leaveDays) total += day.optDouble("leave_count", 0);
        return total;
    }

    public void submitLeave() {
        if (leaveDays.isEmpty()) {
            Toast.makeText(this, R.string.please_add_leave_days, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(reasonEdit.getText().toString().trim())) {
            reasonEdit.setError(getString(R.string.please_enter_leave_reason));
            return;
        }
        showProgressDialog(getString(R.string.please_wait));
        final JSONObject records = new JSONObject();
        try {
            records.put("record", new JSONArray(leaveDays));
        } catch (JSONException e) {
            reportJsonError(tag, leaveDays.toString(), e.toString());
        }
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, getBaseUrl() + "/app/api.php?s=leave_entry",
                this::onSubmitResponse, this::onSubmitError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", getUserId());
                params.put("token", getPrefs().getString("token", ""));
                params.put("leave_reason", reasonEdit.getText().toString().trim());
                params.put("leave_contact_no", contactEdit.getText().toString().trim());
                params.put("total_day", String.valueOf(totalDays()));
                params.put("detail_records", records.toString());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onSubmitResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject object = new JSONObject(response);
            String msg = object.optString("res_msg");
            switch (object.getString("res_code")) {
                case "1":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case "3":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                default:
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
        }
    }

    private void onSubmitError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, v -> submitLeave());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }
}
