/*
 * First step of a debit or credit voucher entry. It shows an entry date, lets the user pick an
 * account through a list activity, and fetches that account's bills with a Volley request, drawing
 * one editable row per bill. The entry_type argument ("dr" or "cr") decides the row layout, which
 * header amount field is editable and which row field is read. Debounced row edits are trimmed
 * when their sum exceeds the header amount. collectBills then writes row amounts back into the
 * fetched records and pushes totals to the host activity, which every cast requires to be a
 * DebitCreditStepwiseEntry.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding3.widget.RxTextView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.DebitCreditStepwiseEntry;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebitCreditFirstStepFragment extends BaseFragment implements ConcordCalenderview.DateRangeListener {

    public String accountId;
    public String tag = getClass().getSimpleName();

    public TextView defaultDateText;
    /**
     * Shown to the user in the device locale. apiDateFormat below uses Locale.US so the yyyy-MM-dd
     * text keeps Western digits whatever the device locale is.
     */
    public DateFormat displayDateFormat =  new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    public DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public TextInputLayout account1Layout, account2Layout;
    public ConcordEdittext account1Input, account2Input;
    public ConcordEdittext creditAmount1, debitAmount1;
    public ConcordEdittext creditAmount2, debitAmount2;
    public LinearLayout dynamicContainer;

    public ArrayList<JSONObject> bills;


    public ConcordCalenderview calendarView;

    public CustomLayoutForTouch dateView;

    public SharedPreferences prefs;
    public String baseUrl, userId, token;

    public String entryType = "", isoDate;
    /**
     * Bill array from the last successful response, set to null when the request fails. Row i of
     * dynamicContainer is drawn from element i, and collectBills relies on that order.
     */
    public JSONArray records;
    @Override
    public int getLayoutResId() {
        return R.layout.first_step_drcr;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        initViews(v);
    }

    public LayoutInflater inflater;
    public int rowLayoutId;

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews(View v) {
        defaultDateText = (TextView) v.findViewById(R.id.defaultdate);
        Date defaultDate = new Date();
        defaultDateText.setText(displayDateFormat.format(defaultDate));
        // isoDate keeps today's date in server format. Later picks go to the host activity through
        // onDateSelected instead.
        isoDate = apiDateFormat.format(defaultDate);

        calendarView = new ConcordCalenderview(activity);
        calendarView.setRange_allowed(false);

        // Kept for renderBills, which inflates one row per bill. The cast needs the host to be a
        // DebitCreditStepwiseEntry.
        inflater = ((DebitCreditStepwiseEntry)activity).getLayoutInflater();
        prefs = activity.getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);

        // Each value defaults to an empty string when the key is absent.
        baseUrl = getAppPrefs().getString("main_url", "");
        userId = getAppPrefs().getString("user_id", "");
        token =  getAppPrefs().getString("token", "");

        account1Layout = (TextInputLayout)v.findViewById(R.id.account1_out);
        account1Input = (ConcordEdittext) v.findViewById(R.id.account1_in);

        accountTitle = (com.koonat.easyfont.TextView)v.findViewById(R.id.ac1title);
        account2Title = (com.koonat.easyfont.TextView)v.findViewById(R.id.ac2title);

        creditAmount1 = (ConcordEdittext) v.findViewById(R.id.creditac1);
        debitAmount1 = (ConcordEdittext)v.findViewById(R.id.debitac1);



        account2Layout = (TextInputLayout)v.findViewById(R.id.account2_out);
        account2Input = (ConcordEdittext) v.findViewById(R.id.account2_in);
        creditAmount2 = (ConcordEdittext) v.findViewById(R.id.creditac2);
        debitAmount2 = (ConcordEdittext)v.findViewById(R.id.debitac2);
        dynamicContainer = (LinearLayout) v.findViewById(R.id.dynamic_linear);
        bills = new ArrayList<>();
        dateView = (CustomLayoutForTouch)v.findViewById(R.id.date);

        // entry_type must be supplied. A null value makes the switch below throw
        // NullPointerException. Any value other than "dr" or "cr" leaves rowLayoutId at 0 and both
        // header fields as the layout defines them.
        entryType = getArguments().getString("entry_type");
        dateView.setOnTouchListener((view, event) -> onDateTouch(view, event));
        calendarView.setEventHandler(this);
        account1Input.setOnClickListener(view -> onAccountClick(view));
        // "dr" greys out and disables the credit header field and enables the debit one; "cr" does
        // the reverse. sumEntered and collectBills read the matching row field.
        switch (entryType) {
            case "dr":
                rowLayoutId = R.layout.account_bill_dynamic_debit_row;
                accountTitle.setText(getString(R.string.debit_account_details));
                creditAmount1.setEnabled(false);
                creditAmount1.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorGrey));
                debitAmount1.setEnabled(true);
                debitAmount1.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.date_background));

                break;
            case "cr":
                rowLayoutId = R.layout.account_bill_dynamic_credit_row;
                accountTitle.setText(getString(R.string.credit_account_details));
                debitAmount1.setEnabled(false);
                debitAmount1.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorGrey));
                creditAmount1.setEnabled(true);
                creditAmount1.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.date_background));
                break;
        }
    }
    public com.koonat.easyfont.TextView accountTitle, account2Title;

    /**
     * Opens the calendar only on ACTION_DOWN, so one tap does not reopen it for the MOVE and UP
     * events. It returns false, so the touch is not consumed.
     */
    private boolean onDateTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            calendarView.show();

        return false;
    }

    private void onAccountClick(View view) {
        openAccountPicker(100);
    }

    /**
     * The request code comes back to onActivityResult, where 100 is the account case. The token
     * here is read from prefs, while loadBills uses the token field read from getAppPrefs().
     */
    public final void openAccountPicker(int requestCode) {
        Intent i = new Intent(activity, CommonSelectedList.class);

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("token", prefs.getString("token", ""));
        i.putExtra("api", baseUrl + "/app/api.php?s=app_fill_account");
        i.putExtra("params", map);
        i.putExtra("id_key", "account_id");
        i.putExtra("ismulti", false);
        i.putExtra("id_name", "account_name");
        i.putExtra("title", "Select Account");
        startActivityForResult(i, requestCode);
    }

    /**
     * Null user, token or account values are sent as empty strings. vch_type is "CDN" only when
     * entryType equals "cr" ignoring case; "dr" or any other value sends "DBN".
     */
    public final void loadBills(String accountId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId == null? "" : userId);
        params.put("token", token == null? "" : token);
        params.put("accid", accountId == null? "" : accountId );
        params.put("vch_type", entryType.equalsIgnoreCase("cr")? "CDN" : "DBN");
        String url = baseUrl + "/app/api.php?s=account_bill";
        HeadersStringRequest strReq = new HeadersStringRequest(1,
                url, response -> onBillsResponse(response), error -> {
                    // Clears the stored records and drawn rows so that bills of a previously
                    // chosen account cannot be collected after a failed reload.
                    records = null;
                    if (dynamicContainer != null) {
                        dynamicContainer.removeAllViews();
                    }
                    Toast.makeText(activity, "Could not load bills", Toast.LENGTH_SHORT).show();
                    onBillsError(error);
                });

        // With caching off, each account pick fetches fresh bills. The tag lets queued requests
        // for this fragment be cancelled together through Volley's cancelAll(tag).
        strReq.setShouldCache(false);
        strReq.setParams(params);
        strReq.setTag(tag);
        MyApplicationClass.getInstance().getRequestQueue().add(strReq);
    }

    // Rows and records are cleared in loadBills before this is called.
    public static void onBillsError(VolleyError error) {
    }

    /**
     * res_code "1" stores and draws the bills and "0" only shows res_msg. "3" shows res_msg,
     * broadcasts a session expiry and opens the PIN screen. Other codes do nothing. Both keys are
     * required: if either is missing, a JSONException is logged and records keep their previous
     * value.
     */
    private void onBillsResponse(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            String resCode = responseJson.getString("res_code");
            String resMsg = responseJson.getString("res_msg");

            switch (resCode) {
                case "1":

                    records = responseJson.getJSONArray("record");
                    renderBills(responseJson.getJSONArray("record"));
                    break;

                case "0":
                    Toast.makeText(activity, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(activity, resMsg, Toast.LENGTH_SHORT).show();
                    activity.sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(activity, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the whole amount only when the field already has focus; the view argument is not
     * used.
     */
    public static void selectAllCreditOnFocus(ConcordEdittext creditInput, View view) {
        if (creditInput.hasFocus()) {
            creditInput.selectAll();
        }
    }

    public static void selectAllDebitOnFocus(ConcordEdittext debitInput, View view) {
        if (debitInput.hasFocus()) {
            debitInput.selectAll();
        }
    }


    /**
     * Rebuilds all rows from scratch for the given array and removes rows from an earlier account
     * first. A bill whose JSON cannot be read is logged and skipped, which leaves fewer rows than
     * records.
     */
    @SuppressLint("CheckResult")
    public final void renderBills(JSONArray bills) {
        if (bills == null || dynamicContainer == null) {
            return;
        }

        if (dynamicContainer.getChildCount() > 0) {
            dynamicContainer.removeAllViews();
        }
        for (int i = 0; i < bills.length(); i++) {
            try {
                final JSONObject bill = bills.getJSONObject(i);

                View dynamicRowLayout = inflater.inflate(rowLayoutId, null);
                TextView accountText = (TextView) dynamicRowLayout.findViewById(R.id.acount);
                TextView dueAmountText = (TextView) dynamicRowLayout.findViewById(R.id.due_amount);

                accountText.setText(bill.getString("refno"));
                // Text is the rs_ string, the billamt value and "due"; a billamt of 500 gives
                // "<rs_ text> 500 due".
                dueAmountText.setText(String.format("%s %s due", activity.getString(R.string.rs_), bill.getString("billamt")));

                // In each row one side is editable and the other is a fixed zero label: credit
                // rows show "_0_dr_" on the debit side, and debit rows show "_0_cr_" on the credit
                // side.
                switch (entryType) {
                    case "cr":
                        final ConcordEdittext creditInput = dynamicRowLayout.findViewById(R.id.credit);
                        TextView debitDefault = (TextView)dynamicRowLayout.findViewById(R.id.debit);
                        debitDefault.setText(getString(R.string._0_dr_));
                        creditInput.setOnClickListener(view -> {
                            selectAllCreditOnFocus(creditInput, view);
                        });
                        // Only the text left after an 800 ms pause is checked, so each keystroke
                        // is not validated separately.
                        RxTextView.textChanges(creditInput)
                                .debounce(800, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(cs -> applyCreditAmount(creditInput, cs));

                        break;

                    case "dr":
                        final ConcordEdittext debitInput = (ConcordEdittext) dynamicRowLayout.findViewById(R.id.debit);
                        TextView creditDefault = (TextView)dynamicRowLayout.findViewById(R.id.credit);
                        creditDefault.setText(getString(R.string._0_cr_));

                        debitInput.setOnClickListener( view -> {
                            selectAllDebitOnFocus(debitInput, view);
                        });

                        // Debit rows settle after 400 ms. A NumberFormatException from non-numeric
                        // text is logged and the field is left as typed.
                        RxTextView.textChanges(debitInput)
                                .debounce(400, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(cs -> {
                                    try {
                                        applyDebitAmount(debitInput, bill, cs);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                });
                        break;

                }



                dynamicContainer.addView(dynamicRowLayout);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Trims this row so that the row sum matches the credit header amount. With header 1000, rows
     * summing to 1200 and this row at 500, the row becomes 500 − (1200 − 1000) = 300, shown as
     * "300.0". setText fires a new text change, and its recheck finds the sum at 1000 and changes
     * nothing.
     */
    private void applyCreditAmount(ConcordEdittext creditInput, CharSequence cs) throws Exception {
        if (TextUtils.isEmpty(cs)) {
            return;
        }
        // If no header credit amount has been entered yet, the row entry is cleared and a toast
        // asks for the header amount first.
        if(TextUtils.isEmpty(creditAmount1.getText().toString())){
            Toast.makeText(activity, "Please Enter Credit Amount First", Toast.LENGTH_SHORT).show();
            creditInput.setText("");
            return;
        }
        if (sumEntered() > Double.parseDouble(creditAmount1.getText().toString())) {
            double delta = Double.parseDouble(creditInput.getText().toString())
                    - (sumEntered() - Double.parseDouble(creditAmount1.getText().toString()));
            creditInput.setText(String.valueOf(delta));
        }
    }

    /**
     * Caps the row first at the bill's balamt and then at the debit header total. With balamt 300,
     * a typed 400 becomes "300". With a header of 250 and the other rows empty, the sum 300
     * exceeds 250, so the row becomes 300 − 50 = 250.0. setText takes effect at once, so
     * sumEntered already reads the capped value.
     */
    private void applyDebitAmount(ConcordEdittext debitInput, JSONObject bill, CharSequence cs) throws Exception {
        if (TextUtils.isEmpty(cs)) {
            return;
        }
        if (TextUtils.isEmpty(debitAmount1.getText().toString())) {
            Toast.makeText(activity, "Please Enter Debit Amount First", Toast.LENGTH_SHORT).show();
            debitInput.setText("");
            return;
        }
        // Shows the current row sum as a toast on every settled edit.
        Toast.makeText(activity, String.valueOf(sumEntered()), Toast.LENGTH_SHORT).show();
        double enteredAmount = Double.parseDouble(cs.toString());
        if (enteredAmount > bill.getDouble("balamt")) {
            debitInput.setText(bill.getString("balamt"));
        }
        if (sumEntered()> Double.parseDouble(debitAmount1.getText().toString())) {
            debitInput.setText(String.valueOf(Double.parseDouble(debitInput.getText().toString())
                    - (sumEntered() - Double.parseDouble(debitAmount1.getText().toString()))));
        }
    }



    /**
     * The server-format date goes to the host activity. isoDate is left unchanged.
     */
    @Override
    public void onDateSelected(Date fromDate) {
        defaultDateText.setText(displayDateFormat.format(fromDate));
        ((DebitCreditStepwiseEntry)activity).setEntryDate(apiDateFormat.format(fromDate));
    }

    @Override
    public void onDateRangeSelected(Date fromDate, Date toDate) {

    }

    /**
     * Adds the credit field of each row for "cr", or the debit field for "dr". Empty fields count
     * as 0. Non-numeric text makes Double.parseDouble throw NumberFormatException. With no rows,
     * or another entry type, the result is 0.
     */
    public final double sumEntered() {
        double sum = 0;

        if (dynamicContainer != null && dynamicContainer.getChildCount() > 0) {

            for (int idx = 0; idx < dynamicContainer.getChildCount(); idx++) {
                AppCompatEditText voucherAmountInput = null;

                View dynamicRowLayout = dynamicContainer.getChildAt(idx);

                switch (entryType) {
                    case "cr":
                        voucherAmountInput = (ConcordEdittext)dynamicRowLayout.findViewById(R.id.credit);
                        if (!TextUtils.isEmpty(voucherAmountInput.getText().toString())) {
                            sum = sum + Double.parseDouble(voucherAmountInput.getText().toString());
                        }
                        break;
                    case "dr":
                        voucherAmountInput = (ConcordEdittext)dynamicRowLayout.findViewById(R.id.debit);
                        if (!TextUtils.isEmpty(voucherAmountInput.getText().toString())) {
                            sum = sum + Double.parseDouble(voucherAmountInput.getText().toString());
                        }
                        break;

                }
            }
        }
        return sum;
    }

    /**
     * Pushes the header total of the active side and "0" for the other. It then writes row amounts
     * into records in place and returns the same array. For "dr" rows holding "150" and "", it
     * sets billamtdr to "150" and "0" and billamtcr to "0" and "0". The result may be null if no
     * bills loaded.
     */
    public JSONArray collectBills() {
        ((DebitCreditStepwiseEntry)activity).setDebitTotal(entryType.equalsIgnoreCase("dr")? debitAmount1.getText().toString() : "0");
        ((DebitCreditStepwiseEntry)activity).setCreditTotal(entryType.equalsIgnoreCase("cr")? creditAmount1.getText().toString() : "0");


        // Amounts are written only when every record has a drawn row, because matching is by
        // index. If a row was skipped in renderBills, records are returned without the amounts.
        if (records != null && dynamicContainer != null && dynamicContainer.getChildCount() == records.length()) {


            for (int i = 0; i < dynamicContainer.getChildCount(); i++) {
                ConcordEdittext creditInput;
                ConcordEdittext debitInput;
                View dynamicRowLayout = dynamicContainer.getChildAt(i);

                switch (entryType) {
                    case "cr":
                        creditInput = (ConcordEdittext) dynamicRowLayout.findViewById(R.id.credit);

                        try {
                            records.getJSONObject(i).put("billamtcr", TextUtils.isEmpty(creditInput.getText().toString())? "0" : creditInput.getText().toString());
                            records.getJSONObject(i).put("billamtdr", "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;


                    case "dr":
                        debitInput = (ConcordEdittext) dynamicRowLayout.findViewById(R.id.debit);
                        try {
                            records.getJSONObject(i).put("billamtdr", TextUtils.isEmpty(debitInput.getText().toString())? "0" : debitInput.getText().toString());
                            records.getJSONObject(i).put("billamtcr", "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }
            return records;
        } else {
            return records;
        }
    }


    /**
     * Handles only request code 100 with RESULT_OK and non-null data. A cancelled pick keeps the
     * current account and rows. A new pick tells the host about the account and then reloads
     * bills, which replaces every row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {

                case 100:
                    account1Input.setText(data.getStringExtra("account_name"));
                    accountId = data.getStringExtra("account_id");
                    ((DebitCreditStepwiseEntry)activity).setVoucherNo(accountId);
                    ((DebitCreditStepwiseEntry)activity).setSelectedAccount(data.getStringExtra("account_name"));
                    loadBills(accountId);
                    break;


            }
        }
    }
}
