/*
 * Fills in the bill-details step of a direct GRN entry. It copies what the user picks or types
 * into the JSONObject that the host DirectGrnEntry activity returns from getGrnInfo. initViews
 * must run first: it reads the session arguments, takes the shared object and the server and UI
 * date formats from the activity, wires every view and seeds default values. Date pickers, text
 * watchers, toggles and list-selection results each write their own keys into that object as the
 * user works. submitBillDetails then parses the shown dates back into server format and writes any
 * empty text field as "0".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.koonat.easyfont.EditText;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.DirectGrnEntry;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CustomCheckbox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class BillDetailsStepFragment extends BaseFragment {

    public String tag = getClass().getSimpleName();
    public ConcordCalenderview billDateCalendar;
    public ConcordCalenderview lrDateCalendar;
    public ConcordCalenderview challanDateCalendar;
    /**
     * Session values read from the fragment arguments in initViews. Each stays null when no
     * arguments were passed, and all three go into every selector request.
     */
    public String userId, authToken, baseUrl;
    public TextInputLayout dateOutLayout, cashPaymentOutLayout, partyBillAmountOutLayout, partyBillNumberOutLayout, vehicleSelectLayout, vehicleInputLayout;
    public ConcordEdittext billDateInput, lrDateInput, challanDateInput, cashPaymentInput, partyBillAmountInput, partyBillNumberInput, lrNumberInput, challanNumberInput, selectedVehicleInput, truckNumberInput;
    public CustomCheckbox selfVehicleToggle, cashToggle;
    public EditText transportInput, transportZoneInput;
    /**
     * Account id of the last chosen transporter. The zone list request embeds it, and a change to
     * it clears the chosen zone.
     */
    public String transporterId;
    public TextView moreTextView;
    public LinearLayout moreFieldsLayout;
    /**
     * Request codes for the cash-payment and vehicle lists. The transporter and zone lists use the
     * literals 100 and 200, so all four codes must differ. These fields are final ints with
     * constant initializers, which makes them constant variables that can serve as case labels in
     * onActivityResult.
     */
    public final int cashPaymentRequestCode = 300, vehicleRequestCode = 400;
    /**
     * apiDateFormat is the format written into grnInfo, and displayDateFormat is the one shown in
     * the inputs. Both come from the host activity.
     */
    public SimpleDateFormat apiDateFormat, displayDateFormat;
    public JSONObject grnInfo;
    /**
     * Today's date in display format. It is taken once in initViews and used as the default LR and
     * challan date.
     */
    public String todayDate;

    @Override
    public int getLayoutId() {
        return R.layout.bill_details_second_step;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Without arguments the session fields stay null, and the selector requests then send null
        // user_id and token values.
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("user_id");
            authToken = args.getString("token");
            baseUrl = args.getString("main_url");
        }

        // The cast requires the host activity to be a DirectGrnEntry; any other host throws
        // ClassCastException here.
        grnInfo = ((DirectGrnEntry) requireActivity()).getGrnInfo();
        apiDateFormat = ((DirectGrnEntry) requireActivity()).getServerDateFormat();
        displayDateFormat = ((DirectGrnEntry) requireActivity()).getUiDateFormat();

        dateOutLayout = view.findViewById(R.id.date_out);
        moreTextView = view.findViewById(R.id.more_txt);
        lrNumberInput = view.findViewById(R.id.lr_no);
        lrDateInput = view.findViewById(R.id.lr_date);
        challanNumberInput = view.findViewById(R.id.challan_no);
        challanDateInput = view.findViewById(R.id.challan_date);
        moreFieldsLayout = view.findViewById(R.id.ll_more_fields);
        vehicleSelectLayout = view.findViewById(R.id.select_vehicle_out);
        selectedVehicleInput = view.findViewById(R.id.select_vehicle_in);
        vehicleInputLayout = view.findViewById(R.id.enter_vehicle_out);
        truckNumberInput = view.findViewById(R.id.enter_vehicle_in);
        transportInput = view.findViewById(R.id.transport);
        transportZoneInput = view.findViewById(R.id.transport_zone);

        // Get tomorrow's date
        Calendar c = Calendar.getInstance();
        // The pickers allow dates up to and including tomorrow. For example, when today is the
        // 10th, the 11th is the latest selectable day.
        c.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrowDate = c.getTime();

        moreTextView.setOnClickListener(this::toggleMoreFields);
        billDateInput = view.findViewById(R.id.date_in);

        // Initialize calendar views
        billDateCalendar = new ConcordCalenderview(context);
        lrDateCalendar = new ConcordCalenderview(context);
        challanDateCalendar = new ConcordCalenderview(context);
        // Single-date mode. Only onDateSelected does any work in the listeners below;
        // onRangeSelected is left empty.
        billDateCalendar.setRange_allowed(false);
        lrDateCalendar.setRange_allowed(false);
        challanDateCalendar.setRange_allowed(false);
        billDateCalendar.setmaxDate(tomorrowDate);
        lrDateCalendar.setmaxDate(tomorrowDate);
        challanDateCalendar.setmaxDate(tomorrowDate);

        billDateCalendar.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onRangeSelected(Date startDate, Date endDate) {
                // Not used
            }

            @Override
            public void onDateSelected(Date selectedDate) {
                // With no grnInfo, the picked date is neither stored nor shown. Otherwise the
                // server-format value is stored and the UI-format value displayed, so the two stay
                // in step.
                if (grnInfo != null) {
                    try {
                        grnInfo.put("bill_date", apiDateFormat.format(selectedDate));
                        billDateInput.setText(displayDateFormat.format(selectedDate));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // A transporter must be chosen before a zone, because the zone list is requested for the
        // chosen transporter.
        transportInput.setOnClickListener(this::openVendorSelector);
        transportZoneInput.setOnClickListener(this::openZoneSelector);

        lrDateCalendar.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onRangeSelected(Date startDate, Date endDate) {
                // Not used
            }

            @Override
            public void onDateSelected(Date selectedDate) {
                if (grnInfo != null) {
                    try {
                        grnInfo.put("lrdate", apiDateFormat.format(selectedDate));
                        lrDateInput.setText(displayDateFormat.format(selectedDate));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        challanDateCalendar.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onRangeSelected(Date startDate, Date endDate) {
                // Not used
            }

            @Override
            public void onDateSelected(Date selectedDate) {
                if (grnInfo != null) {
                    try {
                        grnInfo.put("challandate", apiDateFormat.format(selectedDate));
                        challanDateInput.setText(displayDateFormat.format(selectedDate));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        cashPaymentOutLayout = view.findViewById(R.id.cash_payment_out);
        cashPaymentInput = view.findViewById(R.id.cash_payment_in);
        partyBillAmountOutLayout = view.findViewById(R.id.p_bill_amt_out);
        partyBillAmountInput = view.findViewById(R.id.p_bill_amt_in);
        partyBillNumberOutLayout = view.findViewById(R.id.p_bill_num_out);
        partyBillNumberInput = view.findViewById(R.id.p_bill_num_in);
        cashToggle = view.findViewById(R.id.cash_toggle);
        selfVehicleToggle = view.findViewById(R.id.self_vehicle);

        billDateInput.setOnClickListener(this::openBillDatePicker);
        lrDateInput.setOnClickListener(this::openLrDatePicker);
        challanDateInput.setOnClickListener(this::openChallanDatePicker);

        Date currentDate = new Date();
        todayDate = displayDateFormat.format(currentDate);

        // LR and challan dates default to today. The matching grnInfo keys are filled at the end
        // of this method.
        lrDateInput.setText(todayDate);
        challanDateInput.setText(todayDate);

        cashPaymentInput.setOnClickListener(this::openCashPaymentSelector);
        selectedVehicleInput.setOnClickListener(this::openVehicleSelector);

        // Both cash handlers show the cash payment field when the box is checked and hide it
        // (GONE) when unchecked, so the field follows the checkbox whichever handler runs.
        cashToggle.setOnCheckedChangeListener(this::setCashPaymentVisibleOnToggle);
        // Self-carry switches between picking a vehicle from a list and typing a truck number.
        selfVehicleToggle.setOnCheckedChangeListener(this::onSelfCarryToggled);
        cashToggle.setOnCheckedChangeListener(this::setCashPaymentVisible);

        try {
            // Seeds "0" so these keys exist even if the user never types a number. The watchers
            // below overwrite them.
            grnInfo.put("lrno", "0");
            grnInfo.put("challanno", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        lrNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Each change copies the whole current text. Clearing the field stores an
                    // empty string, which submitBillDetails turns back into "0".
                    grnInfo.put("lrno", String.valueOf(lrNumberInput.getText()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        challanNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    grnInfo.put("challanno", String.valueOf(challanNumberInput.getText()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        try {
            // bill_date must already be in grnInfo in server format; it is shown here in UI
            // format. If it is missing or unparsable, the exception also skips the next two lines,
            // leaving lrdate and challandate unset until submitBillDetails fills them.
            billDateInput.setText(displayDateFormat.format(apiDateFormat.parse(grnInfo.getString("bill_date"))));
            // Today's text is parsed back through the display format, so the stored value is
            // exactly what the input shows, rewritten in server format.
            grnInfo.put("lrdate", apiDateFormat.format(displayDateFormat.parse(todayDate)));
            grnInfo.put("challandate", apiDateFormat.format(displayDateFormat.parse(todayDate)));
        } catch (ParseException | JSONException e) {
            e.printStackTrace();
        }
    }

    private void toggleMoreFields(View v) {
        // Shows the optional fields when they are GONE and hides them otherwise. Any other state,
        // including INVISIBLE, counts as shown.
        if (moreFieldsLayout.getVisibility() == View.GONE) {
            moreFieldsLayout.setVisibility(View.VISIBLE);
        } else {
            moreFieldsLayout.setVisibility(View.GONE);
        }
    }

    private void openVendorSelector(View v) {
        // Opens the shared list screen for accounts. id_key and id_name name the result extras,
        // account_id and account_name, that onActivityResult reads for request code 100.
        Intent intent = new Intent(context, CommonSelectedList.class);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", authToken);
        intent.putExtra("api", baseUrl + "/app/api.php?s=spt_get_acc_by_site");
        // The cast selects the Serializable overload of putExtra, since the Map type itself is not
        // Serializable.
        intent.putExtra("params", (HashMap<String, String>) params);
        intent.putExtra("id_key", "account_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "account_name");
        intent.putExtra("title", "Select Vendor/Customer");
        startActivityForResult(intent, 100);
    }

    private void openZoneSelector(View v) {
        String transportText = String.valueOf(transportInput.getText());
        // String.valueOf turns null text into the string "null", so that text is treated like an
        // empty field. No zone list opens until a transporter is chosen.
        if (transportText.equalsIgnoreCase("null") || TextUtils.isEmpty(String.valueOf(transportInput.getText()))) {
            Toast.makeText(context, "Please Select Transporter", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, CommonSelectedList.class);
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("token", authToken);
            // transporterId is appended to the query, so the zone list is limited to that
            // transporter.
            intent.putExtra("api", baseUrl + "/app/api.php?s=trans_zonelist&transport_id=" + transporterId);
            intent.putExtra("params", (HashMap<String, String>) params);
            intent.putExtra("id_key", "id");
            intent.putExtra("ismulti", false);
            intent.putExtra("id_name", "name");
            intent.putExtra("title", "Select Zone(From Location)");
            startActivityForResult(intent, 200);
        }
    }

    private void openCashPaymentSelector(View v) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", authToken);
        // mode CASH is sent along with the session values in the request parameters.
        params.put("mode", "CASH");
        intent.putExtra("api", baseUrl + "/app/api.php?s=cash_payment_list");
        intent.putExtra("params", (HashMap<String, String>) params);
        intent.putExtra("id_key", "account_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "account_name");
        intent.putExtra("title", context.getString(R.string.select_cash_payment));
        startActivityForResult(intent, cashPaymentRequestCode);
    }

    private void openVehicleSelector(View v) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", authToken);
        // The vehicle list returns id and name extras, which are read under vehicleRequestCode in
        // onActivityResult.
        intent.putExtra("api", baseUrl + "/app/api.php?s=app_fill_machine");
        intent.putExtra("params", (HashMap<String, String>) params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Vehicle Number");
        startActivityForResult(intent, vehicleRequestCode);
    }

    private void openBillDatePicker(View v) {
        billDateCalendar.show();
    }

    private void openLrDatePicker(View v) {
        lrDateCalendar.show();
    }

    private void openChallanDatePicker(View v) {
        challanDateCalendar.show();
    }

    private void onSelfCarryToggled(CompoundButton buttonView, boolean isChecked) {
        // Both branches clear truck_no and set carryvehicleid to "0", so switching modes drops any
        // vehicle stored in grnInfo. Only isselfcarryvehicle and the visible input differ between
        // the branches.
        if (isChecked) {
            try {
                grnInfo.put("isselfcarryvehicle", "1");
                grnInfo.put("truck_no", "");
                grnInfo.put("carryvehicleid", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Checked means pick a listed vehicle; unchecked means type a truck number.
            vehicleInputLayout.setVisibility(View.GONE);
            vehicleSelectLayout.setVisibility(View.VISIBLE);
        } else {
            try {
                grnInfo.put("isselfcarryvehicle", "0");
                grnInfo.put("truck_no", "");
                grnInfo.put("carryvehicleid", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            vehicleInputLayout.setVisibility(View.VISIBLE);
            vehicleSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same effect as setCashPaymentVisible.
     */
    private void setCashPaymentVisibleOnToggle(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            cashPaymentOutLayout.setVisibility(View.VISIBLE);
        } else {
            cashPaymentOutLayout.setVisibility(View.GONE);
        }
    }

    private void setCashPaymentVisible(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            cashPaymentOutLayout.setVisibility(View.VISIBLE);
        } else {
            cashPaymentOutLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves every field and key unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case 100:
                try {
                    transportInput.setText(data.getStringExtra("account_name"));
                    // A new transporter invalidates the zone, since zones are listed per
                    // transporter. For example, going from account "5" to "7" clears zone_id and
                    // zone_name, while picking "5" again keeps them. TextUtils.equals also treats
                    // a first pick, when transporterId is still null, as a change.
                    if (!TextUtils.equals(transporterId, data.getStringExtra("account_id"))) {
                        transportZoneInput.setText("");
                        grnInfo.remove("zone_id");
                        grnInfo.remove("zone_name");
                    }
                    // Stored only after the comparison above, which needs the previous id.
                    transporterId = data.getStringExtra("account_id");
                    grnInfo.put("transport_id", data.getStringExtra("account_id"));
                    grnInfo.put("transport_name", data.getStringExtra("account_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 200:
                try {
                    transportZoneInput.setText(data.getStringExtra("name"));
                    grnInfo.put("zone_id", data.getStringExtra("id"));
                    grnInfo.put("zone_name", data.getStringExtra("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case vehicleRequestCode:
                selectedVehicleInput.setText(data.getStringExtra("name"));
                try {
                    // carryvehicleid holds the list id and sel_veh_num the shown number. truck_no
                    // is set separately in submitBillDetails.
                    grnInfo.put("carryvehicleid", data.getStringExtra("id"));
                    grnInfo.put("sel_veh_num", data.getStringExtra("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case cashPaymentRequestCode:
                cashPaymentInput.setText(data.getStringExtra("account_name"));
                try {
                    // The chosen cash payment account is stored as supplier_id.
                    grnInfo.put("supplier_id", data.getStringExtra("account_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Converts the current inputs into grnInfo values. Each date sits in its own try, so a text
     * that does not parse in the display format leaves only that key at its earlier value.
     * Catching Exception also covers the NullPointerException from requireNonNull when an input
     * has no text.
     */
    public void submitBillDetails(){
        try {
            grnInfo.put("lrdate", apiDateFormat.format(displayDateFormat.parse(Objects.requireNonNull(lrDateInput.getText()).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            grnInfo.put("challandate", apiDateFormat.format(displayDateFormat.parse(String.valueOf(challanDateInput.getText()))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            grnInfo.put("bill_date", apiDateFormat.format(displayDateFormat.parse(Objects.requireNonNull(billDateInput.getText()).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Empty inputs are written as "0" rather than left out. For example, a blank party
            // bill amount stores "0", while "1250" is stored as typed, without further checks.
            grnInfo.put("partybill_amt",
                    !TextUtils.isEmpty(String.valueOf(partyBillAmountInput.getText()))
                            ? String.valueOf(partyBillAmountInput.getText())
                            : "0"
            );
            grnInfo.put("partybill_no",
                    !TextUtils.isEmpty(String.valueOf(partyBillNumberInput.getText()))
                            ? String.valueOf(partyBillNumberInput.getText())
                            : "0"
            );
            // When the field is empty or self-carry is on, this replaces the "" set by the
            // self-carry toggle with "0".
            grnInfo.put("truck_no",
                    !selfVehicleToggle.isChecked() && !TextUtils.isEmpty(Objects.requireNonNull(truckNumberInput.getText()).toString())
                            ? truckNumberInput.getText().toString()
                            : "0"
            );
            // These overwrite what the text watchers stored, turning an empty string into "0".
            grnInfo.put("lrno",
                    !TextUtils.isEmpty(String.valueOf(lrNumberInput.getText()))
                            ? String.valueOf(lrNumberInput.getText())
                            : "0"
            );
            grnInfo.put("challanno",
                    !TextUtils.isEmpty(String.valueOf(challanNumberInput.getText()))
                            ? String.valueOf(challanNumberInput.getText())
                            : "0"
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
