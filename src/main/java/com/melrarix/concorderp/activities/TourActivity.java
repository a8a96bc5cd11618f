package com.melrarix.concorderp.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.VolleyStringRequest;

/**
 * Tour Entry (task launcher): a tour's name, type (and service) from the tour planner pickers,
 * its days, the cities on its route with their dates, the advance asked and a remark. Saved
 * with tour_entry; the tour then waits in the tour list for approval.
 */
public class TourActivity extends CommonBaseActivity {

    public TextInputLayout nameLayout, typeLayout, fromLayout, toLayout;
    public ConcordEdittext nameIn, typeIn, serviceIn, fromIn, toIn, advanceIn, advanceRemarkIn, remarkIn, cityIn;
    public LinearLayout citiesContainer;
    public JSONArray cities = new JSONArray();
    public String tourTypeId = "", serviceId = "";
    public final SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    public final SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public String requestTag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_entry);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());
        nameLayout = findViewById(R.id.tour_name_out);
        nameIn = findViewById(R.id.tour_name_in);
        typeLayout = findViewById(R.id.tour_type_out);
        typeIn = findViewById(R.id.tour_type_in);
        serviceIn = findViewById(R.id.service_in);
        fromLayout = findViewById(R.id.from_date_out);
        fromIn = findViewById(R.id.from_date_in);
        toLayout = findViewById(R.id.to_date_out);
        toIn = findViewById(R.id.to_date_in);
        cityIn = findViewById(R.id.city_in);
        citiesContainer = findViewById(R.id.cities);
        advanceIn = findViewById(R.id.advance_in);
        advanceRemarkIn = findViewById(R.id.advance_remark_in);
        remarkIn = findViewById(R.id.remark_in);

        fromIn.setText(displayFormat.format(new Date()));
        toIn.setText(displayFormat.format(new Date()));
        typeIn.setOnClickListener(v -> openPlanner("Tour Type", 101));
        serviceIn.setOnClickListener(v -> openPlanner("Services", 102));
        fromIn.setOnClickListener(v -> pickDate(fromIn));
        toIn.setOnClickListener(v -> pickDate(toIn));
        findViewById(R.id.add_city).setOnClickListener(this::onAddCity);
        findViewById(R.id.save).setOnClickListener(this::onSave);
    }

    private void openPlanner(String title, int requestCode) {
        Intent intent = new Intent(this, TourTypesActivity.class);
        intent.putExtra("screenTitle", title);
        startActivityForResult(intent, requestCode);
    }

    private void pickDate(ConcordEdittext field) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(displayFormat.parse(String.valueOf(field.getText())));
        } catch (ParseException ignored) {
            // today
        }
        new DatePickerDialog(this, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            field.setText(displayFormat.format(picked.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The typed city is added to the route for the tour's first day; its row shows both.
     */
    private void onAddCity(View view) {
        String city = String.valueOf(cityIn.getText()).trim();
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(this, "Please Enter City Name", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String date = apiFormat.format(displayFormat.parse(String.valueOf(fromIn.getText())));
            cities.put(new JSONObject().put("city_name", city).put("city_date", date));
            View row = LayoutInflater.from(this).inflate(R.layout.city_row, citiesContainer, false);
            ((TextView) row.findViewById(R.id.first_value)).setText(city);
            ((TextView) row.findViewById(R.id.second_value)).setText(String.valueOf(fromIn.getText()));
            citiesContainer.addView(row);
            cityIn.setText("");
        } catch (ParseException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 101) {
            typeIn.setText(data.getStringExtra("tourTypeNameGet"));
            tourTypeId = data.getStringExtra("tourTypeIdGet");
        } else if (requestCode == 102) {
            serviceIn.setText(data.getStringExtra("serviceTypeNameGet"));
            serviceId = data.getStringExtra("serviceTypeIdGet");
        }
    }

    /**
     * Stops at the first field that is missing, with its message on the field.
     */
    public final boolean validateInputs() {
        if (TextUtils.isEmpty(String.valueOf(nameIn.getText()).trim())) {
            nameLayout.setError("Please Enter Tour Name");
            return false;
        }
        nameLayout.setError(null);
        if (TextUtils.isEmpty(tourTypeId)) {
            typeLayout.setError("Please Select Tour Type");
            return false;
        }
        typeLayout.setError(null);
        try {
            if (displayFormat.parse(String.valueOf(toIn.getText())).before(displayFormat.parse(String.valueOf(fromIn.getText())))) {
                toLayout.setError("To date can not be before from date");
                return false;
            }
        } catch (ParseException e) {
            toLayout.setError("Please Select Date");
            return false;
        }
        toLayout.setError(null);
        if (cities.length() == 0) {
            Toast.makeText(this, "Please Add At Least One City", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void onSave(View view) {
        if (!validateInputs()) {
            return;
        }
        showProgressDialog(getString(R.string.please_wait));
        Request<String> request = new VolleyStringRequest(Request.Method.POST, getBaseUrl() + "/app/api.php?s=tour_entry",
                this::onSaveResponse, this::onSaveError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.token, getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.siteId, getCurrentSiteId());
                params.put(AppConstants.tourName, String.valueOf(nameIn.getText()).trim());
                params.put("tour_type_id", tourTypeId);
                params.put("tour_type_name", String.valueOf(typeIn.getText()));
                params.put("service_id", serviceId);
                try {
                    params.put("tour_date", apiFormat.format(displayFormat.parse(String.valueOf(fromIn.getText()))));
                    params.put("tour_to_date", apiFormat.format(displayFormat.parse(String.valueOf(toIn.getText()))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                params.put("project_detail", cities.toString());
                params.put("advance_amount", TextUtils.isEmpty(advanceIn.getText()) ? "0" : String.valueOf(advanceIn.getText()));
                params.put("advance_remark", String.valueOf(advanceRemarkIn.getText()).trim());
                params.put("remark", String.valueOf(remarkIn.getText()).trim());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onSaveResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            String msg = json.getString(AppConstants.resMsg);
            switch (json.getString(AppConstants.resCode)) {
                case "1":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, TourList.class));
                    finish();
                    break;
                case "3":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                default:
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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
