/*
 * Collects one advance request (date, amount and remark), checks it, then either returns it to the
 * launching screen or posts it to the server. requestBody is the shared state: initViews() puts
 * today's DATE, onDateSelected() replaces it, and submitAdvance() adds the amount, remark and user
 * id. The fixed-amount rule, a category matching either fixed-amount constant together with the
 * fixed-amount subtype, decides whether the amount comes from the spinner or from the typed field.
 * Without an ENTRY_ID extra, the JSON goes back through setResult(). With one,
 * sendAdvanceRequest() posts it and handleAdvanceResponse() acts on the server's code.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;

public class AdvanceEntry extends CommonBaseActivity implements ConcordCalenderview.DateRangeListener, AdapterView.OnItemSelectedListener
{

    /**
     * Each chosen date is written twice: in this year-month-day form with dashes into requestBody
     * under DATE, and in displayDateFormat's day/month/year form with slashes into dateField.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public ConcordEdittext dateField;
    public ConcordEdittext hotelExpenseField;
    public ConcordEdittext foodExpenseField;
    public TextInputLayout amountLayout;
    public ConcordEdittext localConveyanceField;
    public ConcordEdittext lumpsumField;
    public ConcordEdittext remarkField;
    public MaterialRippleLayout submitButton;
    public Spinner amountSpinner;
    public LinearLayout advanceLayout;
    public String[] amountOptions;

    public RequestQueue requestQueue;
    /**
     * Filled from shared preferences in initViews(); each value is an empty string when its key is
     * absent.
     */
    public String baseUrl = "",userId,mainUrl,roleId,siteName;
    public String advanceCategory,advanceSubType;

    /**
     * Putting a key a second time overwrites it, so submitting again after a failed request does
     * not duplicate fields.
     */
    public JSONObject requestBody;
    /**
     * Read by getParams() when Volley builds the POST body, not when sendAdvanceRequest() is
     * called.
     */
    public ArrayList<JSONObject> entries;
    /**
     * existingEntryId stays null unless the launching intent carried ENTRY_ID, and that null picks
     * the path in submitAdvance(). selectedAmount holds the spinner's current option.
     */
    public String existingEntryId,selectedAmount;
    public ConcordCalenderview calendarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_entry);
        requestBody = new JSONObject();
        entries=new ArrayList<JSONObject>();
        initViews();

        if(getIntent().hasExtra(AppConstants.ENTRY_ID))
            existingEntryId=getIntent().getStringExtra(AppConstants.ENTRY_ID);

        // The spinner adapter is built from this same array, so a spinner position indexes it
        // directly in onItemSelected().
        amountOptions = new String[]{"2000", "4000", "6000", "8000"};
        amountSpinner.setOnItemSelectedListener(this);

        // Creating adapter for Spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, amountOptions);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        amountSpinner.setAdapter(dataAdapter);

        // Seeds the amount with the first option, the one the spinner starts on, so
        // validateInputs() has a value even before any selection callback runs.
        selectedAmount = amountOptions[0];

    }

    /**
     * method to initialize the views
     */
    public final void initViews() {
        // Each call creates a new Volley queue owned by this activity, which sendAdvanceRequest()
        // posts to.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        baseUrl = getPrefs().getString(AppConstants.BASE_URL, "");
        userId = getPrefs().getString(AppConstants.USER_ID, "");
        mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
        roleId = getPrefs().getString(AppConstants.ROLE_ID, "");
        siteName = getPrefs().getString(AppConstants.siteNameField, "");
        advanceCategory = getPrefs().getString(AppConstants.CATEGORY, "");
        advanceSubType = getPrefs().getString(AppConstants.SUB_TYPE, "");

        // One calendar dialog is reused for every tap on the date field. It works in single-date
        // mode with the current date as its minimum, and picks come back through onDateSelected()
        // because this activity is its event handler.
        calendarView = new ConcordCalenderview(this);
        calendarView.setEventHandler(this);
        calendarView.setRange_allowed(false);
        calendarView.setMinDate(new Date());

        dateField = findViewById(R.id.date_in);
        hotelExpenseField = findViewById(R.id.hotelexp_in);
        foodExpenseField = findViewById(R.id.foodexp_in);
        amountLayout = findViewById(R.id.amout_out);
        localConveyanceField = findViewById(R.id.local_conv_in);
        lumpsumField = findViewById(R.id.lumsum_amt);
        remarkField = findViewById(R.id.remark);
        submitButton = findViewById(R.id.submit_request);
        amountSpinner = findViewById(R.id.spinner_amt);
        advanceLayout = findViewById(R.id.linear_advance);
        // Only the amount input that the fixed-amount rule of validateInputs() reads is shown.
        boolean fixedAmount = (advanceCategory.equalsIgnoreCase(AppConstants.CATEGORY_FIXED_AMOUNT) | advanceCategory.equalsIgnoreCase(AppConstants.CATEGORY_FIXED_AMOUNT_ALT)) && advanceSubType.equalsIgnoreCase(AppConstants.SUB_TYPE_FIXED_AMOUNT);
        // Exactly one amount input is visible: the spinner layout in the fixed-amount case, the
        // typed amount layout otherwise.
        advanceLayout.setVisibility(fixedAmount ? View.VISIBLE : View.GONE);
        amountLayout.setVisibility(fixedAmount ? View.GONE : View.VISIBLE);

        dateField.setOnClickListener(v -> onDateFieldClicked(v));

        // Today's date is pre-filled so the date check in validateInputs() passes even if the
        // calendar is never opened.
        try
        {
            Date date = Calendar.getInstance().getTime();
            String formattedDate = displayDateFormat.format(date);
            dateField.setText(formattedDate);
            requestBody.put(AppConstants.DATE,apiDateFormat.format(date));

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        submitButton.setOnClickListener(v -> submitAdvance(v));
        findViewById(R.id.backicon).setOnClickListener(v -> onBackClicked(v));
    }

    /**
     * method called on click of back button
     */
    private void onBackClicked(View v) {
        onBackPressed();
    }


    /**
     * This is the callback method which receives the selected date and is
     * called from the Calendar class as soon as the date is selected from
     * the Calendar
     *
     * @param date the selected date
     */
    @Override
    public void onDateSelected(Date date)
    {
        try
        {
            String formattedDate = displayDateFormat.format(date);
            dateField.setText(formattedDate);
            // Replaces the DATE put by initViews(), so the body carries the last date picked. The
            // dialog is closed only after both values are stored.
            requestBody.put(AppConstants.DATE,apiDateFormat.format(date));
            calendarView.dismiss();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * This is the callback method which received the date range and
     * called from the Calendar class as soon as the date time is selected from
     * the Calendar
     *
     * @param startDate
     * @param endDate
     */
    @Override
    public void onDateRangeSelected(Date startDate, Date endDate)
    {

    }

    /**
     * method called on click of date field
     */
    private void onDateFieldClicked(View v)
    {
        calendarView.show();
    }

    /**
     * method to return the entry to the caller or submit the advance request
     */
    private void submitAdvance(View view) {

        // Nothing is put into requestBody unless every check passes, so a rejected submit leaves
        // the body unchanged.
        if (validateInputs()) {
            try
            {
                // Both paths take the amount by the same fixed-amount rule as validateInputs().
                if (existingEntryId == null)
                {
                    // Example: in the fixed-amount case with the second spinner item chosen,
                    // AMOUNT is "4000". Otherwise it is the text of lumpsumField as typed, without
                    // trimming.
                    if((advanceCategory.equalsIgnoreCase(AppConstants.CATEGORY_FIXED_AMOUNT) | advanceCategory.equalsIgnoreCase(AppConstants.CATEGORY_FIXED_AMOUNT_ALT)) && advanceSubType.equalsIgnoreCase(AppConstants.SUB_TYPE_FIXED_AMOUNT))
                        requestBody.put(AppConstants.AMOUNT,selectedAmount);
                    else
                        requestBody.put(AppConstants.AMOUNT,Objects.requireNonNull(lumpsumField.getText()).toString());

                    requestBody.put(AppConstants.REMARK,Objects.requireNonNull(remarkField.getText()).toString().trim());
                    requestBody.put(AppConstants.USER_ID,userId);

                    // On this path nothing is sent to the server. The whole body goes back to the
                    // caller as a JSON string under EXTRA_ADVANCE_DATA, and the screen closes.
                    final Intent returnIntent = new Intent();
                    returnIntent.putExtra(AppConstants.EXTRA_ADVANCE_DATA, requestBody.toString());
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else
                {
                    if((advanceCategory.equalsIgnoreCase(AppConstants.CATEGORY_FIXED_AMOUNT) | advanceCategory.equalsIgnoreCase(AppConstants.CATEGORY_FIXED_AMOUNT_ALT)) && advanceSubType.equalsIgnoreCase(AppConstants.SUB_TYPE_FIXED_AMOUNT))
                        requestBody.put(AppConstants.AMOUNT,selectedAmount);
                    else
                        requestBody.put(AppConstants.AMOUNT,Objects.requireNonNull(lumpsumField.getText()).toString());

                    requestBody.put(AppConstants.REMARK,Objects.requireNonNull(remarkField.getText()).toString().trim());
                    requestBody.put(AppConstants.USER_ID,userId);
                    // ENTRY_ID is added only on this path, tying the body to the existing entry.
                    requestBody.put(AppConstants.ENTRY_ID,existingEntryId);

                    // entries is cleared first, so each submit on this path sends requestBody
                    // once. The whole list is sent as ADVANCE_LIST.
                    entries.clear();
                    entries.add(requestBody);
                    // finish() is not called here. The screen closes only when
                    // handleAdvanceResponse() sees code "1".
                    sendAdvanceRequest();
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in the order date, amount, remark, remark characters. The first failure returns
     * false, so only one message shows at a time.
     */
    public final boolean validateInputs() {

        // Both a blank field and the literal text "null" count as no date.
        if (Objects.requireNonNull(dateField.getText()).toString().equalsIgnoreCase("null") | TextUtils.isEmpty(dateField.getText().toString()))
        {
            showSnackbar(getString(R.string.please_select_date));
            return false;
        }

        if((advanceCategory.equalsIgnoreCase(AppConstants.CATEGORY_FIXED_AMOUNT) | advanceCategory.equalsIgnoreCase(AppConstants.CATEGORY_FIXED_AMOUNT_ALT)) && advanceSubType.equalsIgnoreCase(AppConstants.SUB_TYPE_FIXED_AMOUNT))
        {
            // In the fixed-amount case only the spinner value is checked; the typed field is
            // ignored.
            if (selectedAmount.equalsIgnoreCase("null") | TextUtils.isEmpty(selectedAmount))
            {
                showSnackbar(getString(R.string.please_select_lumsum_amount));
                return false;
            }
        }
        else
        {
            if (Objects.requireNonNull(lumpsumField.getText()).toString().equalsIgnoreCase("null") | TextUtils.isEmpty(lumpsumField.getText().toString()))
            {
                showSnackbar(getString(R.string.please_enter_lumsum_amount));
                return false;
            }
        }
        // The remark is trimmed before the emptiness test, so a remark made only of spaces is
        // rejected.
        if (Objects.requireNonNull(remarkField.getText()).toString().equalsIgnoreCase("null") | TextUtils.isEmpty(remarkField.getText().toString().trim()))
        {
            showSnackbar(getString(R.string.please_enter_remark));
            return false;
        }

        // Any tilde, backtick, comma or apostrophe rejects the remark. For example, "food, travel"
        // fails on the comma. This check reports through a Toast, unlike the snackbar used by the
        // others.
        Pattern pattern = Pattern.compile("[~`,']");
        if (pattern.matcher(Objects.requireNonNull(remarkField.getText()).toString().trim()).find())
        {
            Toast.makeText(this, getString(R.string.special_chars_found), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * method called to send advance request
     */
    public final void sendAdvanceRequest()
    {
        // The dialog stays up until handleAdvanceResponse() or onRequestError() dismisses it.
        showProgressDialog(getString(R.string.please_wait));
        String url = baseUrl + "/app/api.php?s=add_advance_payment";
        Request<String> stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> handleAdvanceResponse(response),
                error -> onRequestError(error))
        {
            @Override
            public Map<String, String> getParams() {
                // ArrayList.toString() joins each JSONObject's JSON with ", " inside square
                // brackets, so ADVANCE_LIST is a JSON array text such as [{...}].
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.USER_ID, userId);
                params.put(AppConstants.mainUrl, mainUrl);
                params.put(AppConstants.ROLE_ID_PARAM, roleId);
                params.put(AppConstants.COMPANY_CODE_PARAM, siteName);

                params.put(AppConstants.CATEGORY, advanceCategory);
                params.put(AppConstants.ADVANCE_LIST, entries.toString());

                return params;
            }
        };
        // 30-second timeout with one retry. Volley adds timeout times the 1.0 multiplier before
        // retrying, so the retry waits up to 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    private void handleAdvanceResponse(String response) {
        try
        {
            dismissProgressDialog();
            final JSONObject responseJson = new JSONObject(response);
            String resCode = responseJson.getString(AppConstants.RESPONSE_CODE);
            String resMsg = responseJson.getString(AppConstants.RESPONSE_MESSAGE);

            // Code "1" confirms and closes the screen. Code "0" shows a generic failure and keeps
            // the form. Any other code except "3" only dismisses the dialog.
            if (resCode.equalsIgnoreCase("1")) {
                Toast.makeText(this, getResources().getString(R.string.advance_amount_requested_successfully), Toast.LENGTH_SHORT).show();
                finish();
            } else if (resCode.equalsIgnoreCase("0")) {
                Toast.makeText(this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
            } else if (resCode.equalsIgnoreCase("3")) {
                Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                // Code "3" shows the server's message, broadcasts ACTION_CPIN_REQUIRED and opens
                // EnterCpin, leaving this screen on the back stack.
                sendBroadcast(new Intent(AppConstants.ACTION_CPIN_REQUIRED));
                startActivity(new Intent(AdvanceEntry.this, EnterCpin.class));
            }

        } catch (JSONException e) {
            // Reached when the reply is not JSON or lacks either key. It is reported as a plain
            // failure.
            dismissProgressDialog();
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void onRequestError(VolleyError error) {
        // Only the progress dialog is closed. The form keeps its values, so the user can submit
        // again.
        dismissProgressDialog();
    }


    /**
     * method to call snackbar
     *
     * @param msg the message to show
     */
    public void showSnackbar(String msg) {
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedAmount = amountOptions[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
