/*
 * Drives one step of the machine working entry, where the user enters tachometer readings, fuel
 * readings and working time, either as hours and minutes or as opening and closing meter values.
 * Text watchers write each field into the activity's shared formData object as the user types. The
 * watchers also derive totals: closing minus opening for the tachometer, and open plus issue minus
 * closing for fuel. On view creation, and each time the step becomes visible, a POST request
 * fetches the vehicle's previous closing readings and prefills the opening fields, which fires the
 * same watchers. The "average_base" key decides which sections are shown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.MachineWorkingEntry;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.TextInputwithEditText;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds view references, request credentials read from preferences, and the shared entry JSON, so
 * every listener and request callback below writes into the same object.
 */
public class LogbookTachometerFragment extends BaseFragment {

    public android.widget.TextView tachometerTitle, fuelTitle;
    public TextView hourMinuteView;
    public TextInputwithEditText openingInput;
    public TextInputwithEditText closingInput;
    public RadioGroup timeTypeGroup;
    public View averageBaseLayout, tachometerLayout;

    public TextInputLayout tachoOpeningLayout;
    public ConcordEdittext tachoOpeningInput;
    public TextInputLayout tachoClosingLayout;
    public ConcordEdittext tachoClosingInput;
    public TextInputLayout tachoTotalLayout;
    public ConcordEdittext tachoTotalInput;
    public TextInputLayout fuelOpeningLayout;
    public ConcordEdittext fuelOpenInput;
    public TextInputLayout fuelIssueLayout;
    public ConcordEdittext fuelIssueInput;
    public TextInputLayout fuelClosingLayout;
    public ConcordEdittext fuelClosingInput;
    public TextInputLayout fuelConsumptionLayout;
    public ConcordEdittext fuelConsumptionInput;
    /**
     * vehicleId comes from the host activity and is re-read whenever the step becomes visible.
     * baseUrl, authToken and userId come from preferences and default to an empty string when
     * missing.
     */
    public String vehicleId, baseUrl, authToken, userId, lastSiteId;
    /**
     * Assigned from the activity's formData field, so every put in this class lands in the
     * activity's object rather than in a copy.
     */
    public JSONObject entryJson;
    /**
     * Both start at 0. Each holds the last computed result: tachoDifference is closing minus
     * opening, and fuelDifference is open plus issue minus closing.
     */
    public double tachoDifference = 0, fuelDifference = 0;

    @Override
    public int getLayoutId() {
        return R.layout.second_step_tachometer_reading;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        baseUrl = getPrefs().getString("main_url", "");
        authToken = getPrefs().getString("token", "");
        userId = getPrefs().getString("user_id", "");
        lastSiteId = getPrefs().getString("lastsiteid", "");
        // The cast requires the fragment to be hosted by MachineWorkingEntry; any other host
        // throws ClassCastException here.
        vehicleId = ((MachineWorkingEntry) requireActivity()).getSavedStatus();
        entryJson = ((MachineWorkingEntry) requireActivity()).formData;
        tachometerTitle = view.findViewById(R.id.tachometer_title);
        tachoOpeningLayout = view.findViewById(R.id.tacho_opening_out);
        tachoOpeningInput = view.findViewById(R.id.tacho_opening_in);
        tachoClosingLayout = view.findViewById(R.id.tacho_closing_out);
        tachoClosingInput = view.findViewById(R.id.tacho_closing_in);
        tachoTotalLayout = view.findViewById(R.id.tacho_total_out);
        tachoTotalInput = view.findViewById(R.id.tacho_total_in);
        fuelTitle = view.findViewById(R.id.fuel_title);
        fuelOpeningLayout = view.findViewById(R.id.fuel_open_out);
        fuelOpenInput = view.findViewById(R.id.fuel_open_in);
        fuelIssueLayout = view.findViewById(R.id.fuel_issue_out);
        fuelIssueInput = view.findViewById(R.id.fuel_issue_in);
        fuelClosingLayout = view.findViewById(R.id.fuel_closing_out);
        fuelClosingInput = view.findViewById(R.id.fuel_closing_in);
        fuelConsumptionLayout = view.findViewById(R.id.fuel_consumption_out);
        fuelConsumptionInput = view.findViewById(R.id.fuel_consumption_in);
        hourMinuteView = view.findViewById(R.id.hour_minute);
        averageBaseLayout = view.findViewById(R.id.logbook_averagebase_layout);
        timeTypeGroup = view.findViewById(com.yalantis.ucrop.R.id.radio);
        openingInput = view.findViewById(R.id.opening);
        closingInput = view.findViewById(R.id.closing);
        tachometerLayout = view.findViewById(R.id.logbook_tachometerreading_layout);


        // Stores day_op_reading only. Changing the opening does not recompute the total, which
        // updates only when the closing field changes.
        tachoOpeningInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text, or the literal word null in any case, counts as no value and is
                // stored as "0".
                if (!editable.toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(editable.toString())) {
                    try {
                        entryJson.put("day_op_reading", editable.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        entryJson.put("day_op_reading", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        hourMinuteView.setOnClickListener(view1 -> showTimePicker(view1));
        timeTypeGroup.setOnCheckedChangeListener((radioGroup, i) -> onTimeTypeChanged(radioGroup, i));
        // Closing watcher, worked example: opening 1200 and closing 1250.5 give tachoDifference
        // 50.5, and the total field shows "50.5". If opening is empty, the closing text is copied
        // into the total unchanged and day_cls_reading is not written. Non-numeric text throws
        // NumberFormatException, which is caught, but only after day_cls_reading has already been
        // stored.
        tachoClosingInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(editable.toString())) {
                    try {
                        if (!Objects.requireNonNull(tachoOpeningInput.getText()).toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(tachoOpeningInput.getText().toString())) {
                            entryJson.put("day_cls_reading", editable.toString());
                            tachoDifference = Double.parseDouble(editable.toString()) - Double.parseDouble(tachoOpeningInput.getText().toString());
                            // Setting the total text fires the total watcher, so km_run in the
                            // JSON follows this computed value.
                            tachoTotalInput.setText(String.valueOf(tachoDifference));
                        } else {
                            tachoTotalInput.setText(editable.toString());
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        entryJson.put("day_cls_reading", "0");
                        // Clearing the closing resets the total to "0", which the total watcher
                        // then stores as km_run "0".
                        tachoTotalInput.setText("0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Fires for both user edits and the programmatic setText calls from the closing watcher,
        // so km_run always mirrors the visible total.
        tachoTotalInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(editable.toString())) {
                    try {
                        entryJson.put("km_run", editable.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        entryJson.put("km_run", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Stores fuel_op only. Consumption is recomputed only when the issue or closing fields
        // change.
        fuelOpenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(editable.toString())) {
                    try {
                        entryJson.put("fuel_op", editable.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        entryJson.put("fuel_op", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Issue watcher, worked example: open 40 and issue 20 give 60. With closing 15 present the
        // result is 45. If open is empty, consumption shows the issue text and fuel_issue is not
        // written. Clearing the issue stores "0" but leaves consumption as it was.
        fuelIssueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(editable.toString())) {
                    try {
                        if (!Objects.requireNonNull(fuelOpenInput.getText()).toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(fuelOpenInput.getText().toString())) {
                            fuelDifference = Double.parseDouble(editable.toString()) + Double.parseDouble(fuelOpenInput.getText().toString());
                            if (!Objects.requireNonNull(fuelClosingInput.getText()).toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(fuelClosingInput.getText().toString())) {
                                fuelDifference -= Double.parseDouble(fuelClosingInput.getText().toString());
                            }
                            fuelConsumptionInput.setText(String.valueOf(fuelDifference));
                            // Written only after both parses succeed, so non-numeric input leaves
                            // the previous fuel_issue value in place.
                            entryJson.put("fuel_issue", editable.toString());
                        } else {
                            fuelConsumptionInput.setText(editable.toString());
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        entryJson.put("fuel_issue", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Needs both open and issue to compute. For example, open 40, issue 20 and closing 15 give
        // consumption 45. Otherwise consumption shows the closing text, and fuel_cls is written
        // only in the computed branch.
        fuelClosingInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(editable.toString())) {
                    try {
                        if (!Objects.requireNonNull(fuelOpenInput.getText()).toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(fuelOpenInput.getText().toString()) && !Objects.requireNonNull(fuelIssueInput.getText()).toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(fuelIssueInput.getText().toString())) {
                            fuelDifference = Double.parseDouble(fuelOpenInput.getText().toString()) + Double.parseDouble(fuelIssueInput.getText().toString()) - Double.parseDouble(editable.toString());
                            fuelConsumptionInput.setText(String.valueOf(fuelDifference));
                            entryJson.put("fuel_cls", editable.toString());
                        } else {
                            fuelConsumptionInput.setText(editable.toString());
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        entryJson.put("fuel_cls", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // First load. setUserVisibleHint also loads whenever the step is shown.
        loadFuelReadings();
    }

    /**
     * Shows a progress dialog and posts with token, user_id and vehicleid headers. The dialog is
     * hidden on both success and error.
     */
    public void loadFuelReadings() {
        showProgressDialog();
        String url = baseUrl + "/app/api.php?s=get_machine_fuel_op_cl";
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("token", authToken);
        headers.put("user_id", userId);
        headers.put("vehicleid", vehicleId);
        // res_code "1" with object data prefills the fields from the previous entry. res_code "3"
        // ends the session: it shows a toast, broadcasts ACTION_SESSION_EXPIRED and opens
        // EnterCpin. Every other code, including "0", is ignored.
        HeadersStringRequest getData = new HeadersStringRequest(Request.Method.POST, url,
                response -> {
                    hideProgressDialog();
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resCode = jsonObject.getString("res_code");
                            String resMsg = jsonObject.getString("res_msg");
                            switch (resCode) {
                                case "1":
                                    if (jsonObject.get("data") instanceof JSONObject) {
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                        // The previous closing reading becomes today's opening.
                                        // Each setText fires that field's watcher, so
                                        // day_op_reading, fuel_op and the fuel consumption update
                                        // as well. A missing day_cls_reading or fuel_cls key
                                        // throws JSONException, which is caught and leaves the
                                        // later fields unset.
                                        tachoOpeningInput.setText(jsonObject1.getString("day_cls_reading"));
                                        fuelOpenInput.setText(jsonObject1.getString("fuel_cls"));
                                        // fuel_issue is optional in the response, so the issue
                                        // field is only filled when the key exists.
                                        if (jsonObject1.has("fuel_issue")) {
                                            fuelIssueInput.setText(jsonObject1.getString("fuel_issue"));
                                        }
                                    }
                                    break;
                                case "0":
                                    break;
                                case "3":
                                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                                    context.sendBroadcast(intent);
                                    startActivity(new Intent(context, EnterCpin.class));
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null response body shows a generic toast.
                        Toast.makeText(context, "Some Error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    // Network or server errors only dismiss the dialog; no message is shown to the
                    // user.
                    hideProgressDialog();
                }
        );
        getData.setHeaders(headers);
        MyApplicationClass.getInstance().getRequestQueue().add(getData);
    }

    /**
     * Copies the current text of every field into the given object and overwrites the keys the
     * watchers wrote. Tachometer and fuel values go in as the raw field text, so an empty field
     * gives an empty string. Only the two time readings fall back to "0" when empty. A null
     * argument does nothing.
     */
    public void addReadingsToJson(JSONObject entryJson) {
        if (entryJson != null) {
            try {
                entryJson.put("day_op_reading", tachoOpeningInput.getText().toString() == null ? "0" : tachoOpeningInput.getText().toString());
                entryJson.put("day_cls_reading", tachoClosingInput.getText().toString() == null ? "0" : tachoClosingInput.getText().toString());
                entryJson.put("km_run", tachoTotalInput.getText().toString() == null ? "0" : tachoTotalInput.getText().toString());
                // Time readings live in the inner EditText of the custom input. requireNonNull
                // throws NullPointerException if the custom input has none, and the JSONException
                // catch does not cover it.
                entryJson.put("time_op_reading", TextUtils.isEmpty(Objects.requireNonNull(openingInput.getEditText()).getText().toString()) ? "0" : openingInput.getEditText().getText().toString());
                entryJson.put("time_cls_reading", TextUtils.isEmpty(Objects.requireNonNull(closingInput.getEditText()).getText().toString()) ? "0" : closingInput.getEditText().getText().toString());
                entryJson.put("fuel_op", fuelOpenInput.getText().toString() == null ? "0" : fuelOpenInput.getText().toString());
                entryJson.put("fuel_issue", fuelIssueInput.getText().toString() == null ? "0" : fuelIssueInput.getText().toString());
                entryJson.put("fuel_cls", fuelClosingInput.getText().toString() == null ? "0" : fuelClosingInput.getText().toString());
                // Consumption goes under txtconsumption, a key the watchers never write, so it
                // only reaches the JSON through this method.
                entryJson.put("txtconsumption", fuelConsumptionInput.getText().toString() == null ? "0" : fuelConsumptionInput.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // the machine is chosen on the first step: its id and average base are read when this step shows
            vehicleId = ((MachineWorkingEntry) requireActivity()).getSavedStatus();
            showAverageBaseSections();
            loadFuelReadings();
        }
    }

    /**
     * Comparisons ignore case. "both" shows both sections, "DISTANCE" shows only the tachometer
     * section, and "TIME" shows only the time section. Any other value leaves visibility
     * unchanged. A missing key throws and is swallowed by the broad catch.
     */
    private void showAverageBaseSections() {
        try {
            if (entryJson.getString("average_base").equalsIgnoreCase("both")) {
                averageBaseLayout.setVisibility(View.VISIBLE);
                tachometerLayout.setVisibility(View.VISIBLE);
            } else if (entryJson.getString("average_base").equalsIgnoreCase("DISTANCE")) {
                tachometerLayout.setVisibility(View.VISIBLE);
                averageBaseLayout.setVisibility(View.GONE);
            } else if (entryJson.getString("average_base").equalsIgnoreCase("TIME")) {
                tachometerLayout.setVisibility(View.GONE);
                averageBaseLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The label is not zero-padded, so 9 hours 5 minutes shows as "9:5". Inhour and InMin are
     * stored as integers, unlike the string readings elsewhere.
     */
    private void onTimeSet(TimePicker timePicker, int hour, int minute) {
        String time = hour + ":" + minute;
        hourMinuteView.setText(time);
        try {
            entryJson.put("Inhour", hour);
            entryJson.put("InMin", minute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showTimePicker(View view) {
        // The picker always opens at 0:00 in 24-hour mode, not at the previously chosen time.
        TimePickerDialog dialog = new TimePickerDialog(context, (timePicker, hour, minute) -> onTimeSet(timePicker, hour, minute), 0, 0, true);
        dialog.setTitle("Select Time");
        dialog.show();
    }

    // Switches between hour/minute entry and opening/closing meter readings
    private void onTimeTypeChanged(RadioGroup radioGroup, int checkedId) {
        // Hourly mode hides the meter inputs and blanks their text and JSON values. Meter mode
        // does the reverse: it resets the label to its placeholder and blanks Inhour and InMin.
        // Either way the JSON keeps values only for the selected mode.
        if (checkedId == R.id.hourly) {
            try {
                entryJson.put("time_type", "time_hour");
                hourMinuteView.setVisibility(View.VISIBLE);
                openingInput.setVisibility(View.GONE);
                closingInput.setVisibility(View.GONE);
                EditText openingEdit = openingInput.getEditText();
                Objects.requireNonNull(openingEdit);
                openingEdit.setText("");
                EditText closingEdit = closingInput.getEditText();
                Objects.requireNonNull(closingEdit);
                closingEdit.setText("");
                // Blank strings here become "0" if addReadingsToJson runs later with the inputs
                // still empty.
                entryJson.put("time_op_reading", "");
                entryJson.put("time_cls_reading", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (checkedId == R.id.meter) {
            try {
                entryJson.put("time_type", "time_meter");
                hourMinuteView.setVisibility(View.GONE);
                openingInput.setVisibility(View.VISIBLE);
                closingInput.setVisibility(View.VISIBLE);
                hourMinuteView.setText("HH : mm");
                EditText openingEdit = openingInput.getEditText();
                Objects.requireNonNull(openingEdit);
                openingEdit.setText("");
                EditText closingEdit = closingInput.getEditText();
                Objects.requireNonNull(closingEdit);
                closingEdit.setText("");
                entryJson.put("Inhour", "");
                entryJson.put("InMin", "");
                entryJson.put("time_op_reading", "");
                entryJson.put("time_cls_reading", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
