/*
 * Collects the bill, transport, vehicle and receipt details for one step of a goods receipt entry
 * and writes them into a JSON object taken from the hosting step-wise activity. initView reads the
 * user id, token and base URL from the arguments, takes the shared JSON, selected PO, party id,
 * item rows and date formats from the activity, and wires each field to a picker or watcher. Each
 * lookup field opens a generic list screen under its own request code, and onActivityResult writes
 * the chosen id and name to both the field and the JSON. When the page becomes visible, totals are
 * computed from the item rows and the PO. fillFormJson copies the typed fields into the JSON and
 * relies on initView having assigned the views.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.GRNStepWiseEntryActivity;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CustomCheckbox;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GrnBillDetailsFragment extends BaseFragment implements ConcordCalenderview.DateRangeListener {
    public EditText billNoInput, amountInput, transporterInput, gatePassInput, vehicleNoInput, manualSlipInput, transportInput, transportZoneInput;
    public ConcordEdittext grnDateInput, rec_location_input, recby_input, lr_date_in, challan_date_in, lr_no_in, select_vehicle_in;
    public ConcordEdittext enter_vehicle_in, challan_no_in;
    public CustomCheckbox checkboxSelfVehicle;
    public CustomLayoutForTouch bill_date_out_touch;
    public MaterialRippleLayout submitLayout;
    public TextView companyNameText, moreText, bill_date_tv;
    public ConcordCalenderview grnDatePicker, lr_date_picker, challan_date_picker;
    /**
     * Item rows from the activity; setUserVisibleHint sums their net amounts and per-row taxes
     * into the totals.
     */
    public ArrayList<JSONObject> itemList;
    /**
     * Today in the display format; it seeds the LR and challan fields on screen and, parsed back,
     * their server-format values in grnJson.
     */
    public String currentDate;
    public LinearLayout moreFieldsLayout;
    /**
     * displayDateFormat formats text shown in fields, jsonDateFormat formats values stored in
     * grnJson; both are supplied by the activity.
     */
    public SimpleDateFormat jsonDateFormat, displayDateFormat;
    /**
     * transportId is set only when a transporter is chosen (request code 400) and is part of the
     * zone lookup URL.
     */
    public String userId, authToken, mainUrl, transportId, partyId;
    /**
     * grnJson comes from the activity's getGrnInfo and receives every value this page writes;
     * accountJson is the selected PO record, read for tax, VAT and discount settings and the
     * vendor name.
     */
    public JSONObject grnJson, accountJson;
    public TextInputLayout vehicleNoLayout, selectVehicleLayout, enterVehicleLayout;
    public String tag = getClass().getSimpleName();

    /**
     * Lets the anonymous listeners below reach the outer fragment's grnJson.
     */
    public static JSONObject getFormJson(GrnBillDetailsFragment nextFragment) {
        return nextFragment.grnJson;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_grn;
    }

    private void onGrnDateClicked(View view) {
        grnDatePicker.show();
    }

    /**
     * Zones are listed per transporter, so the lookup is refused until a transporter is chosen;
     * the literal text "null" counts as no choice, like an empty field.
     */
    private void openZonePicker(View view) {
        if (String.valueOf(transportInput.getText()).equalsIgnoreCase("null") || TextUtils.isEmpty(String.valueOf(transportInput.getText())))
            Toast.makeText(context, "Please Select Transporter", Toast.LENGTH_SHORT).show();
        else {
            Intent intent = new Intent(context, CommonSelectedList.class);
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("token", authToken);
            // transportId comes from the vendor lookup result; the chosen zone returns under
            // request code 200 and is stored as zone_id and zone_name.
            intent.putExtra("api", mainUrl + "/app/api.php?s=trans_zonelist&transport_id=" + transportId);
            intent.putExtra("params", params);
            intent.putExtra("id_key", "id");
            intent.putExtra("ismulti", false);
            intent.putExtra("id_name", "name");
            intent.putExtra("title", "Select Zone(From Location)");
            startActivityForResult(intent, 200);
        }
    }

    /**
     * Single-choice lookup over the machine list; the result returns under request code 300 and
     * fills carryvehicleid and sel_veh_num.
     */
    private void openVehiclePicker(View view) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", authToken);
        intent.putExtra("api", mainUrl + "/app/api.php?s=app_fill_machine");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Vehicle Number");
        startActivityForResult(intent, 300);
    }

    /**
     * In both states truck_no is cleared and carryvehicleid reset to 0, so no value from the other
     * mode stays in the JSON; checked shows the vehicle list field, unchecked shows free-text
     * entry.
     */
    private void onSelfVehicleChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            try {
                grnJson.put("isselfcarryvehicle", "1");
                grnJson.put("truck_no", "");
                grnJson.put("carryvehicleid", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            enterVehicleLayout.setVisibility(View.GONE);
            selectVehicleLayout.setVisibility(View.VISIBLE);
            // Clears the shown vehicle so the field matches carryvehicleid having been reset to 0.
            select_vehicle_in.setText("");
        } else {
            try {
                grnJson.put("isselfcarryvehicle", "0");
                grnJson.put("truck_no", "");
                grnJson.put("carryvehicleid", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            enterVehicleLayout.setVisibility(View.VISIBLE);
            selectVehicleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the extra fields when hidden and hides them when shown.
     */
    private void toggleMoreFields(View view) {
        if (moreFieldsLayout.getVisibility() == View.GONE)
            moreFieldsLayout.setVisibility(View.VISIBLE);
        else moreFieldsLayout.setVisibility(View.GONE);
    }

    /**
     * Acts only on ACTION_UP; a bill date needs a bill number first, so with an empty number only
     * a toast is shown and false is returned.
     */
    private boolean onBillDateTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (TextUtils.isEmpty(billNoInput.getText().toString())) {
                Toast.makeText(context, "Enter bill number first", Toast.LENGTH_SHORT).show();
                return false;
            }
            // The dialog opens on today unless a bill date was already picked, in which case it
            // reopens on that date.
            final Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);
            if (!TextUtils.isEmpty(bill_date_tv.getText().toString())) {
                // The text is split on dashes into day, month and year, the order
                // BillDateSetListener writes them.
                int day_tv = Integer.parseInt(bill_date_tv.getText().toString().split("-")[0]);
                // the shown month is 1-based, the picker expects 0-based
                month = Integer.parseInt(bill_date_tv.getText().toString().split("-")[1]) - 1;
                year = Integer.parseInt(bill_date_tv.getText().toString().split("-")[2]);
                day = day_tv;
            }
            // BillDateSetListener writes the picked date back into bill_date_tv.
            DatePickerDialog dialog = new DatePickerDialog(context, new BillDateSetListener(this),
                    year, month, day);
            dialog.show();
        }
        return true;
    }

    /**
     * Request code 500; the chosen location fills location_id and rec_location.
     */
    private void openLocationPicker(View view) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", authToken);
        intent.putExtra("api", mainUrl + "/app/api.php?s=app_fill_spinner&for=Location");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Received Location");
        startActivityForResult(intent, 500);
    }

    /**
     * Unlike the other lookups, rows here are keyed by account_id and account_name;
     * onActivityResult reads those same extras under request code 400.
     */
    private void openVendorPicker(View view) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", authToken);
        intent.putExtra("api", mainUrl + "/app/api.php?s=spt_get_acc_by_site");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "account_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "account_name");
        intent.putExtra("title", "Select Vendor/Transporter");
        startActivityForResult(intent, 400);
    }

    /**
     * Request code 600; the chosen employee's id goes to rec_by and the name to received_by.
     */
    private void openReceivedByPicker(View view) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", authToken);
        intent.putExtra("api", mainUrl + "/app/api.php?s=app_fill_employee");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Recieved from");
        startActivityForResult(intent, 600);
    }

    /**
     * Assigns every view and shared object that the listeners and fillFormJson use, then registers
     * listeners and writes the default dates.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView(final View view, Bundle savedInstanceState) {
        // The arguments must carry user_id, token and main_url; without an arguments bundle this
        // line throws.
        Bundle data = getArguments();
        userId = data.getString("user_id");
        authToken = data.getString("token");
        mainUrl = data.getString("main_url");
        // The host must be GRNStepWiseEntryActivity or these casts throw; its getters supply the
        // shared JSON, PO, party id, item rows and both date formats.
        grnJson = ((GRNStepWiseEntryActivity) requireActivity()).getGrnInfo();
        accountJson = ((GRNStepWiseEntryActivity) requireActivity()).getSelectedPo();
        partyId = ((GRNStepWiseEntryActivity) requireActivity()).getExtraInfo();
        itemList = ((GRNStepWiseEntryActivity) requireActivity()).getItemDetails();
        displayDateFormat = ((GRNStepWiseEntryActivity) requireActivity()).getUiDateFormat();
        jsonDateFormat = ((GRNStepWiseEntryActivity) requireActivity()).getServerDateFormat();
        // GRN dates are capped at tomorrow: today plus one day.
        final Calendar maximumTime = Calendar.getInstance();
        maximumTime.add(Calendar.DATE, 1);
        Date maxDate = maximumTime.getTime();
        grnDatePicker = new ConcordCalenderview(context);
        lr_date_picker = new ConcordCalenderview(context);
        challan_date_picker = new ConcordCalenderview(context);
        // Each calendar picks single dates only, so onRangeSelected is never needed.
        grnDatePicker.setRange_allowed(false);
        lr_date_picker.setRange_allowed(false);
        challan_date_picker.setRange_allowed(false);
        grnDatePicker.setmaxDate(maxDate);
        // The fragment itself handles GRN date picks through its onDateSelected.
        grnDatePicker.setEventHandler(this);
        companyNameText = view.findViewById(R.id.company_name);
        billNoInput = view.findViewById(R.id.billno);
        grnDateInput = view.findViewById(R.id.grn_date_in);
        vehicleNoLayout = view.findViewById(R.id.lay_vehicle_no);
        vehicleNoInput = view.findViewById(R.id.vehicle_no);
        manualSlipInput = view.findViewById(R.id.manual_slip_no);
        transporterInput = view.findViewById(R.id.transport_driver);

        moreText = view.findViewById(R.id.more_txt);
        lr_no_in = view.findViewById(R.id.lr_no);
        lr_date_in = view.findViewById(R.id.lr_date);
        challan_no_in = view.findViewById(R.id.challan_no);
        challan_date_in = view.findViewById(R.id.challan_date);
        moreFieldsLayout = view.findViewById(R.id.ll_more_fields);

        rec_location_input = view.findViewById(R.id.rec_location_in);
        recby_input = view.findViewById(R.id.rec_by_in);

        gatePassInput = view.findViewById(R.id.gate_pass_no);
        amountInput = view.findViewById(R.id.amount);
        transportInput = view.findViewById(R.id.transport);
        transportZoneInput = view.findViewById(R.id.transport_zone);
        bill_date_tv = view.findViewById(R.id.bill_no_date_tv);
        grnDateInput = view.findViewById(R.id.grn_date_in);
        submitLayout = view.findViewById(R.id.submit);
        selectVehicleLayout = view.findViewById(R.id.select_vehicle_out);
        select_vehicle_in = view.findViewById(R.id.select_vehicle_in);
        enterVehicleLayout = view.findViewById(R.id.enter_vehicle_out);
        enter_vehicle_in = view.findViewById(R.id.enter_vehicle_in);
        checkboxSelfVehicle = view.findViewById(R.id.self_vehicle);

        // The try keeps setup running if this view is absent from the layout and findViewById
        // returned null.
        try {
            vehicleNoLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        grnDateInput.setOnClickListener(this::onGrnDateClicked);
        transportInput.setOnClickListener(this::openVendorPicker);
        transportZoneInput.setOnClickListener(this::openZonePicker);
        select_vehicle_in.setOnClickListener(this::openVehiclePicker);
        // LR date is shown as dd-MM-yyyy but stored in grnJson as lr_date in the server format.
        lr_date_picker.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date selectedDate) {
                lr_date_in.setText(getDisplayFormat("dd-MM-yyyy").format(selectedDate));
                try {
                    getFormJson(GrnBillDetailsFragment.this).put("lr_date", jsonDateFormat.format(selectedDate));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRangeSelected(Date start, Date end) {

            }
        });
        // Same as the LR date: shown as dd-MM-yyyy, stored as challan_date in the server format.
        challan_date_picker.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date selectedDate) {
                challan_date_in.setText(getDisplayFormat("dd-MM-yyyy").format(selectedDate));
                try {
                    getFormJson(GrnBillDetailsFragment.this).put("challan_date", jsonDateFormat.format(selectedDate));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRangeSelected(Date start, Date end) {

            }
        });
        checkboxSelfVehicle.setOnCheckedChangeListener(this::onSelfVehicleChecked);
        bill_date_out_touch = view.findViewById(R.id.bill_no_date_touch);
        moreText.setOnClickListener(this::toggleMoreFields);
        Date date = new Date();
        currentDate = displayDateFormat.format(date);
        lr_date_in.setText(currentDate);
        challan_date_in.setText(currentDate);
        lr_date_in.setOnClickListener(this::onLrDateClicked);
        challan_date_in.setOnClickListener(this::onChallanDateClicked);
        bill_date_out_touch.setOnTouchListener(this::onBillDateTouch);
        rec_location_input.setOnClickListener(this::openLocationPicker);
        // LR and challan numbers default to 0; the watchers are added after this, so the defaults
        // reach grnJson only through fillFormJson or a later edit.
        lr_no_in.setText("0");
        challan_no_in.setText("0");
        // Each text change copies the whole field into lrno.
        lr_no_in.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    getFormJson(GrnBillDetailsFragment.this).put("lrno", String.valueOf(lr_no_in.getText()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each text change copies the whole field into challan.
        challan_no_in.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    getFormJson(GrnBillDetailsFragment.this).put("challan", String.valueOf(challan_no_in.getText()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recby_input.setOnClickListener(this::openReceivedByPicker);
        // currentDate is parsed back with the format that produced it, so grnJson holds today in
        // the server format for both dates; isselfcarryvehicle starts as 1.
        try {
            grnJson.put("lr_date", jsonDateFormat.format(Objects.requireNonNull(displayDateFormat.parse(currentDate))));
            grnJson.put("challan_date", jsonDateFormat.format(Objects.requireNonNull(displayDateFormat.parse(currentDate))));
            grnJson.put("isselfcarryvehicle", "1");
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
    }

    private void onLrDateClicked(View view) {
        lr_date_picker.show();
    }

    private void onChallanDateClicked(View view) {
        challan_date_picker.show();
    }

    /**
     * Cancelled results and null data are ignored, leaving fields and grnJson unchanged; each
     * request code belongs to one lookup opened above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 200:
                    try {
                        transportZoneInput.setText(data.getStringExtra("name"));
                        grnJson.put("zone_id", data.getStringExtra("id"));
                        grnJson.put("zone_name", data.getStringExtra("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 300:
                    try {
                        select_vehicle_in.setText(data.getStringExtra("name"));
                        grnJson.put("carryvehicleid", data.getStringExtra("id"));
                        grnJson.put("sel_veh_num", data.getStringExtra("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 400:
                    try {
                        // This lookup returns account_id and account_name rather than id and name;
                        // the id is also kept in transportId for the zone URL.
                        transportInput.setText(data.getStringExtra("account_name"));
                        transportId = data.getStringExtra("account_id");
                        grnJson.put("transport_id", data.getStringExtra("account_id"));
                        grnJson.put("transport_name", data.getStringExtra("account_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 500:
                    // The field is set before the try, so it updates even if a JSON put fails.
                    rec_location_input.setText(data.getStringExtra("name"));
                    try {
                        grnJson.put("location_id", data.getStringExtra("id"));
                        grnJson.put("rec_location", data.getStringExtra("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 600:
                    recby_input.setText(data.getStringExtra("name"));
                    try {
                        grnJson.put("rec_by", data.getStringExtra("id"));
                        grnJson.put("received_by", data.getStringExtra("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * The stored context is what the toasts, intents and calendars use, so they need the fragment
     * attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pages are all created when the wizard opens, before a PO is picked, so the PO and its vendor are read again here.
        if (isVisibleToUser && getActivity() != null) { accountJson = ((GRNStepWiseEntryActivity) requireActivity()).getSelectedPo(); partyId = ((GRNStepWiseEntryActivity) requireActivity()).getExtraInfo(); }
        // Totals run only after initView has assigned the views, which a non-null companyNameText
        // shows.
        if (isVisibleToUser && companyNameText != null)
            try {
                if (itemList != null) {
                    // totalAmt sums item_amount_net over rows with a received quantity;
                    // totalTaxAmount sums tax_amount over rows with a nonzero row_vat_tax_id;
                    // taxAmount is the PO-level tax.
                    double totalTaxAmount = 0, totalAmt = 0, taxAmount = 0;
                    for (int i = 0; i < itemList.size(); i++) {
                        JSONObject jsonObject = itemList.get(i);
                        System.out.println(itemList);
                        // A JSONException skips the rest of that row's sums but the loop goes on
                        // with the next row.
                        try {
                            if (!TextUtils.isEmpty(jsonObject.getString("rec_qty")) && !jsonObject.isNull("rec_qty")) {
                                totalAmt += jsonObject.getDouble("item_amount_net");
                            }
                            if (jsonObject.getInt("row_vat_tax_id") != 0) {
                                if (jsonObject.has("tax_amount") && !jsonObject.isNull("tax_amount") && !TextUtils.isEmpty(jsonObject.getString("tax_amount")))
                                    totalTaxAmount += Double.parseDouble(jsonObject.getString("tax_amount"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // grn_totalamt is blanked first, so if a later step throws the JSON holds an
                    // empty total rather than an earlier one.
                    grnJson.put("grn_totalamt", "");
                    grnJson.put("total_item_final", String.valueOf(totalAmt));
                    // Discount is zero unless grnJson has discount_percentage and the PO's
                    // discount_percentage is above zero; it is then totalAmt times grnJson's
                    // percentage over 100, e.g. 1000 at 5 gives 50.
                    double discountValue =
                            grnJson.has("discount_percentage") ? accountJson.getDouble("discount_percentage") > 0 ?
                                    (totalAmt * grnJson.getDouble("discount_percentage")) / 100 : 0 : 0;
                    grnJson.put("discount", String.valueOf(discountValue));
                    // With a PO-level tax id, tax is totalAmt × tax_rate / 100 (1000 at 18 gives
                    // 180), stored only when VAT is exclusive and stored as 0 when inclusive;
                    // without one, the per-row tax sum is stored.
                    if (accountJson.getInt("vat_tax_id") != 0) {
                        taxAmount = ((totalAmt * accountJson.getDouble("tax_rate")) / 100);
                        if (accountJson.getInt("vat_inclusive") == 0)
                            grnJson.put("total_tax_amount", String.valueOf(taxAmount));
                        else grnJson.put("total_tax_amount", "0");
                    } else grnJson.put("total_tax_amount", String.valueOf(totalTaxAmount));
                    // The total is net plus stored tax minus discount, e.g. 1000 + 180 - 50 =
                    // 1130, passed through roundAmount; round_off takes the same sum through
                    // roundOff.
                    grnJson.put("grn_totalamt", roundAmount(totalAmt + grnJson.getDouble("total_tax_amount") - discountValue));
                    grnJson.put("round_off", roundOff(totalAmt + grnJson.getDouble("total_tax_amount") - discountValue));
                    amountInput.setText(grnJson.getString("grn_totalamt"));
                }
                // The vendor name is shown even when there are no item rows.
                companyNameText.setText(accountJson.getString("account_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * The GRN date is kept on the activity rather than in grnJson, in yyyy-MM-dd HH:mm form.
     */
    @Override
    public void onDateSelected(Date selectedDate) {
        grnDateInput.setText(getDisplayFormat("dd-MM-yyyy").format(selectedDate));
        ((GRNStepWiseEntryActivity) requireActivity()).setGrnDate(getServerFormat("yyyy-MM-dd HH:mm").format(selectedDate));
    }

    @Override
    public void onRangeSelected(Date start, Date end) {
        // Ignore
    }

    /**
     * Copies the typed fields into grnJson; two try blocks keep a failure in the bill fields from
     * skipping the party, amount and vehicle fields.
     */
    public void fillFormJson() {
        try {
            grnJson.put("bill_no", billNoInput != null ? billNoInput.getText().toString() : "");
            grnJson.put("lrno", String.valueOf(lr_no_in.getText()));
            grnJson.put("challan", String.valueOf(challan_no_in.getText()));
            // A bill date text of "null" is stored as the number 0; any other text is converted by
            // DateUtils2 from day-month-year to the server form.
            grnJson.put("bill_date",
                    !String.valueOf(bill_date_tv.getText()).equalsIgnoreCase("null")
                            ? DateUtils2.toServerDate(bill_date_tv.getText().toString()) : Integer.valueOf(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // partyId is read again from the activity each time the page becomes visible.
            grnJson.put("party_id", partyId);
            grnJson.put("vendor", companyNameText.getText().toString());
            grnJson.put("amount", amountInput.getText().toString());
            grnJson.put("transporter", transporterInput.getText().toString());
            grnJson.put("gatepassno", gatePassInput.getText().toString());
            grnJson.put("vehicle_no", vehicleNoInput.getText().toString());
            grnJson.put("manual_slip_no", manualSlipInput.getText().toString());
            grnJson.put("vat_inclusive", accountJson.getString("vat_inclusive"));
            grnJson.put("vat_tax_id", accountJson.getString("vat_tax_id"));
            // With self vehicle checked, truck_no stays empty since the vehicle comes from
            // carryvehicleid; otherwise it takes the typed number.
            boolean checkboxSelfVehicle1 = checkboxSelfVehicle.isChecked();
            if (String.valueOf(checkboxSelfVehicle1).equals("true")) {
                grnJson.put("truck_no", "");
            } else {
                String vehicle_in = Objects.requireNonNull(enter_vehicle_in.getText()).toString();
                grnJson.put("truck_no", vehicle_in);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
