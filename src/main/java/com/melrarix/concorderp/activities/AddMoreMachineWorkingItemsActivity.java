package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.MachineHelper;

/**
 * One trip / work row of a machine-working entry: driver and helper (employees of the site), the
 * number of trips, gross and tare weight and the work done. Save adds the row to
 * MachineHelper.items (or replaces the row it was opened with for editing) and returns.
 */
public class AddMoreMachineWorkingItemsActivity extends CommonBaseActivity {

    public final int driverRequestCode = 100, helperRequestCode = 200;
    public ConcordEdittext driverInput, helperInput, tripInput, grossInput, tareInput, workDoneInput;
    public JSONObject row;
    public int position = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_more_machine_working_items);
        findViewById(R.id.backicon).setOnClickListener(v -> finish());
        driverInput = findViewById(R.id.driver_in);
        helperInput = findViewById(R.id.helper_in);
        tripInput = findViewById(R.id.trip_in);
        grossInput = findViewById(R.id.gross_in);
        tareInput = findViewById(R.id.tare_in);
        workDoneInput = findViewById(R.id.work_done_in);

        row = new JSONObject();
        if (getIntent().hasExtra(AppConstants.jsonObject)) {
            try {
                row = new JSONObject(getIntent().getStringExtra(AppConstants.jsonObject));
                position = getIntent().getIntExtra("position", -1);
                driverInput.setText(row.optString("driver_name"));
                helperInput.setText(row.optString("helper_name"));
                tripInput.setText(row.optString("trip"));
                grossInput.setText(row.optString("gross_w"));
                tareInput.setText(row.optString("tear_w"));
                workDoneInput.setText(row.optString("work_done"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        driverInput.setOnClickListener(v -> openEmployeePicker("Select Driver", driverRequestCode));
        helperInput.setOnClickListener(v -> openEmployeePicker("Select Helper", helperRequestCode));
        findViewById(R.id.save).setOnClickListener(this::onSaveClicked);
    }

    private void openEmployeePicker(String title, int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getPrefs().getString("user_id", ""));
        params.put("token", getPrefs().getString("token", ""));
        params.put("site_id", getPrefs().getString("lastsiteid", ""));
        Intent intent = new Intent(this, CommonSelectedList.class);
        intent.putExtra("api", getPrefs().getString("main_url", "") + "/app/api.php?s=app_fill_employee");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", title);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == driverRequestCode) {
                driverInput.setText(data.getStringExtra("name"));
                row.put("driver_id", data.getStringExtra("id"));
                row.put("driver_name", data.getStringExtra("name"));
            } else if (requestCode == helperRequestCode) {
                helperInput.setText(data.getStringExtra("name"));
                row.put("helper_id", data.getStringExtra("id"));
                row.put("helper_name", data.getStringExtra("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String text(ConcordEdittext input) {
        return String.valueOf(input.getText()).trim();
    }

    private void onSaveClicked(View v) {
        if (TextUtils.isEmpty(row.optString("driver_id"))) {
            Snackbar.make(findViewById(android.R.id.content), "Please select driver", Snackbar.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(text(tripInput)) && TextUtils.isEmpty(text(workDoneInput))) {
            Snackbar.make(findViewById(android.R.id.content), "Please enter trips or work done", Snackbar.LENGTH_SHORT).show();
            return;
        }
        try {
            row.put("trip", text(tripInput));
            row.put("gross_w", text(grossInput));
            row.put("tear_w", text(tareInput));
            row.put("work_done", text(workDoneInput));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (position >= 0 && position < MachineHelper.items.size()) {
            MachineHelper.items.set(position, row);
        } else {
            MachineHelper.items.add(row);
        }
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.jsonObject, row.toString()));
        finish();
    }
}
