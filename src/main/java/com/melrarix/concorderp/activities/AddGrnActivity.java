/*
 * Collects the header of a goods receipt note (bill, challan and LR numbers with their dates,
 * amount, transporter, gate pass) into the static JSON object grnData and then opens
 * GrnConfirmActivity. onCreate wires the views, seeds grnData with placeholder values and
 * registers a receiver that closes the screen when the saved broadcast arrives. onResume copies
 * any non-empty, non-placeholder values from grnData back into the form. submitGrn checks that
 * each number has a date and each date has a number before writing the remaining fields and moving
 * on.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DateUtils2;

public class AddGrnActivity extends CommonBaseActivity {

    /**
     * Static, so the values outlive this instance; onCreate replaces it with a fresh placeholder
     * object each time the screen is created.
     */
    public static JSONObject grnData;
    public TextView lrDateText,challanDateText,billDateText;
    public CustomLayoutForTouch lrDateTouch,challanDateTouch,billDateTouch;
    public EditText lrNoInput,challanNoInput,gatePassNoInput,billNoInput,transportDriverInput,amountInput,partyName;
    public MaterialRippleLayout  backIcon,submitButton;
    /**
     * Finishes this screen when a broadcast with action AppConstants.actionGrnSaved arrives;
     * onDestroy unregisters it.
     */
    public BroadcastReceiver finishReceiver;
    public String partyId;

    @Override
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_grn);

        IntentFilter filter = new IntentFilter(AppConstants.actionGrnSaved);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish(); // Close this activity
            }
        };
        // From Android 14, a receiver registered from code must declare whether it is exported, so
        // the three-argument overload is used there and the older two-argument call below that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+ requires you to specify exported or not
            registerReceiver(finishReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }
        billNoInput = findViewById(R.id.billno);
        transportDriverInput = findViewById(R.id.transport_driver);
        gatePassNoInput = findViewById(R.id.gate_pass_no);
        amountInput = findViewById(R.id.amount);
        billDateText = findViewById(R.id.bill_no_date_tv);
        submitButton = findViewById(R.id.submit);

        billDateTouch = findViewById(R.id.bill_no_date_touch);
        // The other fields this form reads (their lookups were missing, so onCreate stopped on lrDateTouch).
        lrDateTouch = findViewById(R.id.lr_date_touch);
        challanDateTouch = findViewById(R.id.challan_date_touch);
        lrDateText = findViewById(R.id.lr_date_tv);
        challanDateText = findViewById(R.id.challan_date_tv);
        lrNoInput = findViewById(R.id.lr_no);
        challanNoInput = findViewById(R.id.challan_no);
        partyName = findViewById(R.id.party_name);
        lrDateTouch.setOnClickListener(this::showLrDatePicker);
        challanDateTouch.setOnClickListener(this::showChallanDatePicker);
        billDateTouch.setOnClickListener(this::showBillDatePicker);
        backIcon = findViewById(R.id.backicon);
        backIcon.setOnClickListener(this::onBackClicked);
        submitButton.setOnClickListener(this::submitGrn);
        // onResume sets the party name again from the same intent extra.
        partyName.setText(getIntent().getStringExtra(AppConstants.siteName));
        try {
                // "1970-01-01" is the placeholder for "no date yet"; onResume and submitGrn
                // compare against it to tell an unset date from a real one. A malformed literal
                // would only print the stack trace and leave grnData as it was.
                grnData = new JSONObject("{\"party_id\":\"0\",\"bill_no\":\"\",\"bill_date\":\"1970-01-01\",\"amount\":\"0\"," +
                    "\"transporter\":\"\",\"lrno\":\"\",\"lr_date\":\"1970-01-01\",\"challan\":\"\",\"challan_date\":\"1970-01-01\"," +
                    "\"gatepassno\":\"\"}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The party id is read from the launching intent on every resume, and submitGrn writes it
        // into grnData.
        partyId = getIntent().getStringExtra(AppConstants.vendorId);
        partyName.setText(getIntent().getStringExtra(AppConstants.siteName));
        try {
            // getString throws JSONException for an absent key; the catch only prints it, so one
            // missing key skips every field after it in this block.
            if (grnData != null) {
                if (!TextUtils.isEmpty(grnData.getString(AppConstants.billNo))) {
                    billNoInput.setText(grnData.getString(AppConstants.billNo));
                }
                // Dates still equal to the placeholder are not shown, so the date label stays
                // empty until the user picks a date.
                if (!TextUtils.isEmpty(grnData.getString(AppConstants.billDate)) && !grnData.getString(AppConstants.billDate).equalsIgnoreCase("1970-01-01")) {
                    billDateText.setText(grnData.getString(AppConstants.billDate));
                }
                if (!TextUtils.isEmpty(grnData.getString(AppConstants.amount))) {
                    amountInput.setText(grnData.getString(AppConstants.amount));
                }
                if (!TextUtils.isEmpty(grnData.getString(AppConstants.transporter))) {
                    transportDriverInput.setText(grnData.getString(AppConstants.transporter));
                }

                if (!TextUtils.isEmpty(grnData.getString(AppConstants.lrNo))) {
                    lrNoInput.setText(grnData.getString(AppConstants.lrNo));
                }
                if (!TextUtils.isEmpty(grnData.getString(AppConstants.lrDate)) && !grnData.getString(AppConstants.lrDate).equalsIgnoreCase("1970-01-01")) {
                    lrDateText.setText(grnData.getString(AppConstants.lrDate));
                }
                if (!TextUtils.isEmpty(grnData.getString(AppConstants.challan))) {
                    challanNoInput.setText(grnData.getString(AppConstants.challan));
                }
                if (!TextUtils.isEmpty(grnData.getString(AppConstants.challanDate)) && !grnData.getString(AppConstants.challanDate).equalsIgnoreCase("1970-01-01")) {
                    challanDateText.setText(grnData.getString(AppConstants.challanDate));
                }
                if (!TextUtils.isEmpty(grnData.getString(AppConstants.gatePassNo))) {
                    gatePassNoInput.setText(grnData.getString(AppConstants.gatePassNo));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void showLrDatePicker(View view) {
        // The toast is only a hint: the method does not return, so the picker still opens when the
        // LR number is empty.
        if (TextUtils.isEmpty(lrNoInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.enter_lr_number_first), Toast.LENGTH_SHORT).show();
        }
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR);

        // The label holds "day-month-year" as written by setLrDate, with a zero-based month. For
        // example, "5-2-2024" gives day 5, month 2, year 2024, and the dialog opens on 5 March
        // 2024. Text in any other shape makes parseInt or the array index throw.
        if (!TextUtils.isEmpty(lrDateText.getText().toString())) {
            day = Integer.parseInt(lrDateText.getText().toString().split("-")[0]);
            month = Integer.parseInt(lrDateText.getText().toString().split("-")[1]);
            year = Integer.parseInt(lrDateText.getText().toString().split("-")[2]);
        }
        // DatePickerDialog takes year, zero-based month and day in that order, and calls setLrDate
        // when a date is chosen.
        DatePickerDialog mDatePicker = new DatePickerDialog(this, this::setLrDate, year, month, day);
        mDatePicker.show();
    }

    private void showChallanDatePicker(View view) {
        if (TextUtils.isEmpty(challanNoInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.enter_challan_number_first), Toast.LENGTH_SHORT).show();
        }
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR);

        if (!TextUtils.isEmpty(challanDateText.getText().toString())) {
            day = Integer.parseInt(challanDateText.getText().toString().split("-")[0]);
            month = Integer.parseInt(challanDateText.getText().toString().split("-")[1]);
            year = Integer.parseInt(challanDateText.getText().toString().split("-")[2]);
        }
        DatePickerDialog mDatePicker = new DatePickerDialog(this, this::setChallanDate, year, month, day);
        mDatePicker.show();
    }

    private void showBillDatePicker(View view) {
        if (TextUtils.isEmpty(billNoInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.enter_bill_number_first), Toast.LENGTH_SHORT).show();
        }
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR);

        if (!TextUtils.isEmpty(billDateText.getText().toString())) {
            day = Integer.parseInt(billDateText.getText().toString().split("-")[0]);
            month = Integer.parseInt(billDateText.getText().toString().split("-")[1]);
            year = Integer.parseInt(billDateText.getText().toString().split("-")[2]);
        }
        DatePickerDialog mDatePicker = new DatePickerDialog(this, this::setBillDate, year, month, day);
        mDatePicker.show();
    }

    private void setLrDate(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based and stored as it is, so picking 5 March 2024 writes
        // "5-2-2024". The pickers read the same convention back, so the dialog reopens on the
        // chosen date.
        lrDateText.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
    }

    private void setChallanDate(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        challanDateText.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
    }

    private void setBillDate(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        billDateText.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
    }

    /**
     * The checks run in a fixed order (bill, challan, LR), and each failed check shows a toast and
     * returns before GrnConfirmActivity is started. Values stored by earlier steps stay in grnData
     * even when a later check returns.
     */
    private void submitGrn(View view) {
//        Check Bill No
        if (!TextUtils.isEmpty(billNoInput.getText().toString())) {
            try {
                grnData.put(AppConstants.billNo, billNoInput.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // With a bill number but no date on screen, submission stops only while the stored
                // bill date is still the placeholder.
                if (TextUtils.isEmpty(billDateText.getText().toString())) {
                    if (grnData.getString(AppConstants.billDate).equalsIgnoreCase("1970-01-01")) {
                        Toast.makeText(this, getString(R.string.enter_date_for_bill_number), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

//        Check bill Date
        try {
            // The picked date is formatted through DateUtils2.formatDate and stored only while the
            // stored value is still the placeholder. The number check comes after that write, so
            // the date is already in grnData when this returns.
            if (!TextUtils.isEmpty(billDateText.getText().toString())) {
                if (grnData.getString(AppConstants.billDate).equalsIgnoreCase("1970-01-01")) {
                    try {
                        grnData.put(AppConstants.billDate, DateUtils2.formatDate(billDateText.getText().toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(billNoInput.getText().toString())) {
                        Toast.makeText(this, getString(R.string.enter_bill_number), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The challan pair follows the same rules as the bill pair: a number needs a date, and a
        // date needs a number.
        if (!TextUtils.isEmpty(challanNoInput.getText().toString())) {
            try {
                grnData.put(AppConstants.challan, challanNoInput.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (TextUtils.isEmpty(challanDateText.getText().toString())) {
                    if (grnData.getString(AppConstants.challanDate).equalsIgnoreCase("1970-01-01")) {
                        Toast.makeText(this, getString(R.string.enter_date_for_challan_number), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // The stored challan date is replaced only while it equals the placeholder, and the
            // write happens before the challan number is checked.
            if (!TextUtils.isEmpty(challanDateText.getText().toString())) {
                if (grnData.getString(AppConstants.challanDate).equalsIgnoreCase("1970-01-01")) {
                    try {
                        grnData.put(AppConstants.challanDate, DateUtils2.formatDate(challanDateText.getText().toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(challanNoInput.getText().toString())) {
                        Toast.makeText(this, getString(R.string.enter_challan_number), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The LR number and date are checked in the same way as the bill and challan fields.
        if (!TextUtils.isEmpty(lrNoInput.getText().toString())) {
            try {
                grnData.put(AppConstants.lrNo, lrNoInput.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (TextUtils.isEmpty(lrDateText.getText().toString())) {
                    if (grnData.getString(AppConstants.lrDate).equalsIgnoreCase("1970-01-01")) {
                        Toast.makeText(this, getString(R.string.enter_date_for_lr_number), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // The LR date is written to grnData before the empty-number check, as in the bill and
            // challan blocks.
            if (!TextUtils.isEmpty(lrDateText.getText().toString())) {
                if (grnData.getString(AppConstants.lrDate).equalsIgnoreCase("1970-01-01")) {
                    try {
                        grnData.put(AppConstants.lrDate, DateUtils2.formatDate(lrDateText.getText().toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(lrNoInput.getText().toString())) {
                        Toast.makeText(this, getString(R.string.enter_lr_number), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These fields are written on every successful pass, even when empty; partyId comes from
        // the value read in onResume.
        try {
            GeneralUtility.logInfo(partyId+"    ");
            grnData.put(AppConstants.partyId,partyId);
            grnData.put(AppConstants.vendor, partyName.getText().toString());
            grnData.put(AppConstants.amount,amountInput.getText().toString());
            grnData.put(AppConstants.transporter, transportDriverInput.getText().toString());
            grnData.put(AppConstants.gatePassNo, gatePassNoInput.getText().toString());
            // This runs only after every check above has passed; a JSONException thrown by any of
            // the puts skips it.
            startActivity(new Intent(this,GrnConfirmActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
