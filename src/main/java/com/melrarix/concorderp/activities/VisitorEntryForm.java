package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.HeadersStringRequest;

/**
 * Gate entry of one visitor, opened by EnterMobileNumberActivity with either the typed mobile
 * number (a new visitor) or the visitor's last record (visitor_details, a known visitor, whose
 * details are filled in). The industry is picked among those of the chosen visitor type and the
 * person to meet among the employees, both in MeetingPersonsList. The entry is posted to
 * visitor_entry as request headers, like the other visitor screens; on success the visitor list
 * opens. For a known visitor, "Out time" opens VisitorListForDetail for this mobile number.
 */
public class VisitorEntryForm extends CommonBaseActivity {

    public static final int PICK_INDUSTRY = 1;
    public static final int PICK_PERSON = 2;

    public final String tag = VisitorEntryForm.class.getSimpleName();
    public ConcordEdittext firstNameInput, lastNameInput, mobileInput, addressInput, reasonInput, relationInput;
    public Spinner visitorTypeSpinner;
    public TextView industryText, meetingPersonText, outTimeButton;
    public String baseUrl, userId, token;
    public String industryId = "", employeeId = "";
    public HashMap<String, String> params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_entry_form);
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");
        token = getPrefs().getString(AppConstants.token, "");

        firstNameInput = findViewById(R.id.first_name);
        lastNameInput = findViewById(R.id.last_name);
        mobileInput = findViewById(R.id.mobile_no);
        addressInput = findViewById(R.id.address);
        reasonInput = findViewById(R.id.reason);
        relationInput = findViewById(R.id.relation);
        visitorTypeSpinner = findViewById(R.id.visitor_type);
        industryText = findViewById(R.id.industry);
        meetingPersonText = findViewById(R.id.meeting_person);
        outTimeButton = findViewById(R.id.out_time);

        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());
        industryText.setOnClickListener(this::pickIndustry);
        meetingPersonText.setOnClickListener(this::pickPerson);
        findViewById(R.id.submit).setOnClickListener(this::onSubmitClicked);
        outTimeButton.setOnClickListener(this::openOutTime);

        if (getIntent().hasExtra(AppConstants.visitorDetails)) {
            fillKnownVisitor(getIntent().getStringExtra(AppConstants.visitorDetails));
        } else {
            mobileInput.setText(getIntent().getStringExtra(AppConstants.mobileNo));
            outTimeButton.setVisibility(View.GONE);
        }
        // VisitorListForDetail lists the visits of this number.
        getPrefs().edit().putString("mobile", String.valueOf(mobileInput.getText())).apply();
    }

    /**
     * A known visitor: the details of the last visit, the reason and the person to meet left for
     * this visit.
     */
    private void fillKnownVisitor(String details) {
        try {
            JSONObject visitor = new JSONObject(details);
            firstNameInput.setText(visitor.optString("fname"));
            lastNameInput.setText(visitor.optString("lname"));
            mobileInput.setText(visitor.optString("tel_mob"));
            addressInput.setText(visitor.optString("address_home"));
            relationInput.setText(visitor.optString("relation"));
            int type = visitor.optInt("contact_type", 0);
            if (type > 0 && type <= visitorTypeSpinner.getCount()) {
                visitorTypeSpinner.setSelection(type - 1);
            }
            industryId = visitor.optString("industry_id");
            industryText.setText(visitor.optString("industry_name"));
        } catch (JSONException e) {
            reportJsonError(tag, details, e.toString());
        }
    }

    /**
     * The visitor types are the entries of R.array.visitor_types; a type's id is its place there,
     * counted from 1.
     */
    public String getVisitorTypeId() {
        return String.valueOf(visitorTypeSpinner.getSelectedItemPosition() + 1);
    }

    private void pickIndustry(View v) {
        Intent intent = new Intent(this, MeetingPersonsList.class);
        intent.putExtra("flag", "true");
        intent.putExtra("id", getVisitorTypeId());
        startActivityForResult(intent, PICK_INDUSTRY);
    }

    private void pickPerson(View v) {
        Intent intent = new Intent(this, MeetingPersonsList.class);
        intent.putExtra("flag", "false");
        startActivityForResult(intent, PICK_PERSON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_INDUSTRY) {
            industryId = data.getStringExtra("id");
            industryText.setText(data.getStringExtra("name"));
        } else if (requestCode == PICK_PERSON) {
            employeeId = data.getStringExtra("id");
            meetingPersonText.setText(data.getStringExtra("name"));
        }
    }

    private void onSubmitClicked(View v) {
        String mobile = String.valueOf(mobileInput.getText()).trim();
        if (TextUtils.isEmpty(String.valueOf(firstNameInput.getText()).trim())) {
            firstNameInput.setError(getString(R.string.enter_visitor_name));
        } else if (mobile.length() != 10) {
            mobileInput.setError(getString(R.string.enter_valid_mobile));
        } else if (TextUtils.isEmpty(String.valueOf(reasonInput.getText()).trim())) {
            reasonInput.setError(getString(R.string.enter_reason));
        } else if (TextUtils.isEmpty(employeeId)) {
            Toast.makeText(this, R.string.select_person_to_meet, Toast.LENGTH_SHORT).show();
        } else {
            saveEntry();
        }
    }

    public final void saveEntry() {
        params = new HashMap<>();
        params.put(AppConstants.userId, userId);
        params.put(AppConstants.token, token);
        params.put("fname", String.valueOf(firstNameInput.getText()).trim());
        params.put("lname", String.valueOf(lastNameInput.getText()).trim());
        params.put("tel_mob", String.valueOf(mobileInput.getText()).trim());
        params.put("address_home", String.valueOf(addressInput.getText()).trim());
        params.put("reason_for_coming", String.valueOf(reasonInput.getText()).trim());
        params.put("relation", String.valueOf(relationInput.getText()).trim());
        params.put("contact_type", getVisitorTypeId());
        params.put("contact_name", String.valueOf(visitorTypeSpinner.getSelectedItem()));
        params.put("industry_id", industryId);
        params.put("employee_id", employeeId);
        showProgressDialog(getString(R.string.please_wait));
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, baseUrl + "/app/api.php?s=visitor_entry",
                this::onSaveResponse, this::onSaveError);
        request.setTag(tag);
        request.setHeaders(params);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onSaveResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject reply = new JSONObject(response);
            String resMsg = reply.getString(AppConstants.resMsg);
            switch (reply.getString(AppConstants.resCode)) {
                case "1":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, VisitorList.class));
                    finish();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                default:
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
        }
    }

    private void onSaveError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, v -> saveEntry());
    }

    private void openOutTime(View v) {
        getPrefs().edit().putString("mobile", String.valueOf(mobileInput.getText()).trim()).apply();
        startActivity(new Intent(this, VisitorListForDetail.class));
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
    }
}
