package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;

/**
 * Server-driven filter page. The caller passes the list's filter controls (the "filter_record"
 * array of the list reply) as the filterControl extra; each "spinner" control becomes a row that
 * opens SitenameActivity, each "date" control a row that opens a date picker (a nested "isjson"
 * object holds the end of a date range). Apply returns the edited array as the filter extra,
 * which the list posts back as filter_record. Works like ChangeCmpSiteYear, without its
 * company / site / year checks.
 */
public class DynamicFilterPage extends CommonBaseActivity {

    public LinearLayout container;
    public JSONArray selections = new JSONArray();
    public String selectionsJson = null;
    public SimpleDateFormat apiDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.activity_dynamic_filter_page);

        container = findViewById(R.id.containerLinear);

        if (getIntent() != null) {
            selectionsJson = getIntent().getStringExtra(AppConstants.filterControl);
            if (selectionsJson == null) {
                Toast.makeText(this, getString(R.string.array_is_null), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        findViewById(R.id.buttons).setOnClickListener(this::onDoneClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        renderFilters();
    }

    /**
     * Rebuilds every row from selections; runs from onResume, after onActivityResult, so a value
     * just picked is shown.
     */
    public final void renderFilters() {
        if (selectionsJson == null) {
            return;
        }
        try {
            container.removeAllViews();
            if (selections.length() == 0) {
                selections = new JSONArray(selectionsJson);
            }
            for (int i = 0; i < selections.length(); i++) {
                final JSONObject control = selections.getJSONObject(i);
                final int pos = i;
                String type = control.optString(AppConstants.control);
                if (type.equalsIgnoreCase(AppConstants.spinner)) {
                    View row = addRow(control.optString(AppConstants.title),
                            control.optString(AppConstants.defaultValue).equals("0") ? getString(R.string.all) : control.optString(AppConstants.defaultStrKey));
                    row.setOnClickListener(v -> openSelector(control, pos));
                } else if (type.equalsIgnoreCase(AppConstants.date)) {
                    String shown = control.optString(AppConstants.defaultValue);
                    if (control.has(AppConstants.isJson)) {
                        shown = shown + "  -  " + control.getJSONObject(AppConstants.isJson).optString(AppConstants.defaultValue);
                    }
                    View row = addRow(control.optString(AppConstants.title), shown);
                    row.setOnClickListener(v -> pickDate(control, false));
                }
            }
        } catch (JSONException e) {
            reportJsonError(logTag, selectionsJson, e.toString());
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private View addRow(String title, String value) {
        View view = LayoutInflater.from(this).inflate(R.layout.dynamic_filter_row, container, false);
        ((TextView) view.findViewById(R.id.title_main)).setText(title);
        ((TextView) view.findViewById(R.id.value)).setText(value);
        container.addView(view);
        return view;
    }

    /**
     * Opens the date picker for the range start; once picked, the end (the nested "isjson"
     * object) when the control has one.
     */
    private void pickDate(final JSONObject control, final boolean end) {
        try {
            final JSONObject target = end ? control.getJSONObject(AppConstants.isJson) : control;
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(apiDate.parse(target.optString(AppConstants.defaultValue)));
            } catch (ParseException ignored) {
                // no date yet: today
            }
            DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, day);
                try {
                    target.put(AppConstants.defaultValue, apiDate.format(picked.getTime()));
                } catch (JSONException e) {
                    reportJsonError(logTag, selections.toString(), e.toString());
                }
                if (!end && control.has(AppConstants.isJson)) {
                    pickDate(control, true);
                } else {
                    renderFilters();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setTitle(target.optString(AppConstants.title, control.optString(AppConstants.title)));
            dialog.show();
        } catch (JSONException e) {
            reportJsonError(logTag, control.toString(), e.toString());
            e.printStackTrace();
        }
    }

    private void openSelector(JSONObject control, int pos) {
        Intent intent = new Intent(DynamicFilterPage.this, SitenameActivity.class);
        try {
            String apiUrl = control.getString(AppConstants.api);
            // based_no names a query parameter filled from the previous row's value.
            if (control.optString(AppConstants.basedNo, AppConstants.noneValue).equalsIgnoreCase(AppConstants.noneValue)) {
                intent.putExtra(AppConstants.api, apiUrl);
            } else {
                intent.putExtra(AppConstants.api, apiUrl + "&" + control.getString(AppConstants.basedNo) + "=" + selections.getJSONObject(pos - 1).getString(AppConstants.defaultValue));
            }
            boolean multiSelect = control.optString(AppConstants.isMultiSelect).equalsIgnoreCase("1");
            ArrayList<String> selectedArray = GeneralUtility.splitToList(control.getString(AppConstants.defaultValue));
            ArrayList<String> selectedStrArray = GeneralUtility.splitToList(control.getString(AppConstants.defaultStrKey));
            intent.putExtra(AppConstants.title, control.getString(AppConstants.title));
            intent.putExtra(AppConstants.isMulti, multiSelect);
            intent.putExtra(AppConstants.defaultValue, GeneralUtility.joinList(selectedArray));
            intent.putExtra(AppConstants.defArr, selectedArray);
            intent.putExtra(AppConstants.defArrStr, selectedStrArray);
            intent.putExtra(AppConstants.pos, pos);
            startActivityForResult(intent, 1);
        } catch (JSONException e) {
            reportJsonError(logTag, control.toString(), e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String selectedIds = data.getStringExtra(AppConstants.defaultStr);
            String selectedNames = data.getStringExtra(AppConstants.defaultStr2);
            int selectedIndex = data.getIntExtra(AppConstants.pos, 0);
            try {
                // A changed value resets the dependent spinners that follow it.
                if (!selections.getJSONObject(selectedIndex).getString(AppConstants.defaultValue).equalsIgnoreCase(selectedIds)
                        && selections.getJSONObject(selectedIndex).has(AppConstants.dependChild)) {
                    for (int j = selectedIndex + 1; j < selections.length(); j++) {
                        JSONObject next = selections.getJSONObject(j);
                        if (next.getString(AppConstants.control).equalsIgnoreCase(AppConstants.spinner)
                                && !next.optString(AppConstants.basedNo, AppConstants.noneValue).equalsIgnoreCase(AppConstants.noneValue)) {
                            next.put(AppConstants.defaultValue, "0");
                            next.put(AppConstants.defaultStrKey, "0");
                        }
                    }
                }
                selections.getJSONObject(selectedIndex).put(AppConstants.defaultValue, selectedIds);
                selections.getJSONObject(selectedIndex).put(AppConstants.defaultStrKey, selectedNames);
            } catch (JSONException e) {
                reportJsonError(logTag, selections.toString(), e.toString());
                e.printStackTrace();
            }
        }
    }

    private void onDoneClick(View view) {
        Intent iReturnData = new Intent();
        iReturnData.putExtra(AppConstants.filter, selections.toString());
        setResult(RESULT_OK, iReturnData);
        finish();
    }
}
