package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CollectSurveyDataEvent;
import unnamed.HeadersStringRequest;
import unnamed.SurveyEntryFragment;

/**
 * Bill of quantity of an electrical survey point (state, project, section, zone, land mark,
 * chainage, line, pole / floor / line numbers from ProjectsListStateWise): one item with its unit
 * and quantity, sent to purchase_energy_servey_entry as survey_type "Bill Of Quantity" the way
 * SurveyEntry sends a survey sheet.
 */
public class BillOfQuantityOfSurvey extends CommonBaseActivity {

    public HashMap<String, String> params;
    public String screenTag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_of_quantity_of_survey);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.project_name)).setText(intent.getStringExtra("project"));
        ((TextView) findViewById(R.id.section_no)).setText(intent.getStringExtra("section_no"));
        ((TextView) findViewById(R.id.poll_no)).setText(intent.getStringExtra("poll"));
        ((TextView) findViewById(R.id.floor_no)).setText(intent.getStringExtra("floor"));
        ((TextView) findViewById(R.id.txt_lineno)).setText(intent.getStringExtra("txt_lineno"));

        params = new HashMap<>();
        params.put("project_id", intent.getStringExtra("project_id"));
        params.put("state_id", intent.getStringExtra("state_id"));
        params.put("section_no", intent.getStringExtra("section_no"));
        params.put("zone_no", intent.getStringExtra("zone_no"));
        params.put("landmark", intent.getStringExtra("land_mark"));
        params.put("chainage_no", intent.getStringExtra("chainage_no"));
        params.put("type_line", intent.getStringExtra("type_of_line"));
        params.put("poll_no", intent.getStringExtra("poll"));
        params.put("floor_no", intent.getStringExtra("floor"));
        params.put("line_no", intent.getStringExtra("txt_lineno"));
        params.put("date", intent.getStringExtra("send_date"));
        params.put("finyearid", getPrefs().getString("lastfinyearid", ""));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SurveyEntryFragment()).commit();
        }
        findViewById(R.id.submit).setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View v) {
        SurveyEntry.surveyData = new ArrayList<>();
        EventBus.getDefault().post(new CollectSurveyDataEvent());
        for (JSONObject row : SurveyEntry.surveyData) {
            try {
                if (TextUtils.isEmpty(row.getString("item_id")) | TextUtils.isEmpty(row.getString("unit")) | TextUtils.isEmpty(row.getString("estimate_qty"))) {
                    Toast.makeText(this, "Please select item, unit and quantity", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Please select item, unit and quantity", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        params.put("token", getPrefs().getString("token", ""));
        params.put("user_id", getPrefs().getString("user_id", ""));
        params.put("survey_type", "Bill Of Quantity");
        params.put("jsondata", SurveyEntry.surveyData.toString());
        sendBillOfQuantity();
    }

    public final void sendBillOfQuantity() {
        showProgressDialog("Please wait...Sending data");
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST,
                getPrefs().getString("main_url", "") + "/app/api.php?s=purchase_energy_servey_entry",
                this::handleSaveResponse, this::handleSaveError);
        request.setHeaders(params);
        request.setTag(screenTag);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleSaveError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, v -> sendBillOfQuantity());
    }

    private void handleSaveResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("res_code").equalsIgnoreCase("1")) {
                Toast.makeText(this, "Data Saved Successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, NewDashboardActivity.class));
                finish();
            } else {
                Toast.makeText(this, json.optString("res_msg", "Data saving failed"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportJsonError(screenTag, response, e.toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(screenTag);
    }
}
