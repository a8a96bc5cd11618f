/*
 * Records a debit or credit note as one main account balanced against one or more counter-account
 * rows, and posts it to the server. initView reads the entry type ("dr" or "cr") from the
 * launching intent and enables only the amount fields that side allows. addRow turns the second
 * account's selection and amount into a row in dynamicRowsLayout and a JSONObject in entryList.
 * validateEntry checks that the rows add up to the main account's amount. SubmitEntryTask then
 * sends everything through sendEntryRequest off the main thread and opens a success screen or
 * shows the server's message.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import androidx.core.content.ContextCompat;

/**
 * Account 1 is the main account with a single amount. Account 2 is the picker and amount input
 * reused for each counter row. The date and account pickers report back through onDateSelected and
 * onActivityResult.
 */
public class DebitCreditNoteEntry extends CommonBaseActivity implements ConcordCalenderview.DateRangeListener{

    /**
     * Same date shown to the user as dd-MM-yyyy and sent to the API as yyyy-MM-dd; the two formats
     * are kept side by side in defaultDateView and entryDate.
     */
    public DateFormat displayDateFormat3 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    public DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public ConcordCalenderview calendarView;
    public CustomLayoutForTouch dateLayout;
    public TextView defaultDateView;

    /**
     * Date in API format, set to today in initView and replaced on each calendar pick; posted as
     * the date field.
     */
    public String entryDate;
    /**
     * Either "dr" or "cr"; it chooses which amount fields are editable, which row amount is
     * summed, and the voucher type sent.
     */
    public String entryType = "";
    public String savedUserId;
    public ConcordEdittext account1Input;
    public ConcordEdittext account1CreditAmount;
    public ConcordEdittext account1DebitAmount;
    public ConcordEdittext account2Input;
    public ConcordEdittext account2CreditAmount;
    public ConcordEdittext account2DebitAmount;
    public com.koonat.easyfont.TextView account1Title;
    public com.koonat.easyfont.TextView account2Title;
    public LayoutInflater layoutInflater;
    public LinearLayout dynamicRowsLayout;
    /**
     * One JSONObject per added row, in the order added; its string form is posted as crDrData and
     * passed to the success screen.
     */
    public ArrayList<JSONObject> entryList;
    public JSONObject currentEntry;
    /**
     * Server ids of the picked accounts, filled from the picker result in onActivityResult;
     * account2Id goes into each row added while it is set.
     */
    public String account1Id;
    public String account2Id;
    public String baseUrl24;
    public SharedPreferences prefs15;
    public TextInputLayout account1Layout;
    public TextInputLayout account2Layout;

    // --------------------------- ### Create View  ### -----------------------------------
    @SuppressLint("ClickableViewAccessibility")
    public final void initView(){
        defaultDateView = findViewById(R.id.defaultdate);

        Date today = new Date();
        defaultDateView.setText(displayDateFormat3.format(today));
        // Today is the default, so a user who never opens the calendar still submits a date.
        entryDate = apiDateFormat.format(today);

        calendarView = new ConcordCalenderview(this);
        // Range selection is turned off and onRangeSelected is empty, so the picked date arrives
        // only through onDateSelected.
        calendarView.setRange_allowed(false);

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs15 = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl24 = getPrefs().getString(AppConstants.mainUrl, "");
        savedUserId = getPrefs().getString(AppConstants.userId, "");
        account1Layout = findViewById(R.id.account1_out);
        account1Input = findViewById(R.id.account1_in);
        account1Title = findViewById(R.id.ac1title);
        account2Title = findViewById(R.id.ac2title);
        account1CreditAmount = findViewById(R.id.creditac1);
        account1DebitAmount = findViewById(R.id.debitac1);

        account2Layout = findViewById(R.id.account2_out);
        account2Input = findViewById(R.id.account2_in);
        account2CreditAmount = findViewById(R.id.creditac2);
        account2DebitAmount = findViewById(R.id.debitac2);

        dynamicRowsLayout = findViewById(R.id.dynamic_linear);
        entryList = new ArrayList<>();

        dateLayout = findViewById(R.id.date);
        // The launching intent must carry this extra, since a switch on a null String throws
        // NullPointerException. Any value other than "dr" or "cr" leaves the amount fields as the
        // layout defines them.
        entryType = getIntent().getStringExtra(AppConstants.entryType);

        // --------------------------- ### Calender View ### -----------------------------------

        findViewById(R.id.buttons).setOnClickListener(this::submitEntry);
        dateLayout.setOnTouchListener( this::onDateTouched );
        calendarView.setEventHandler(this);

        // --------------------------- ### Toolbar Back Icon Click Listener ### -----------------------------------
        findViewById(R.id.backicon).setOnClickListener( this::onBackClicked );

        // --------------------------- ### Voucher View ### ---------------
        account2Input.setOnClickListener( this::onAccount2Clicked );
        account1Input.setOnClickListener( this::onAccount1Clicked );

        // In "dr" mode account 1 is debited and the counter rows are credited, so only account 1's
        // debit field and account 2's credit field stay editable; "cr" mirrors this. Disabled
        // fields are greyed; enabled ones get the date_background drawable.
        switch (entryType){
            case "dr":
                account1Title.setText(getString(R.string.debit_account_details));
                account2Title.setText(getString(R.string.credit_account_details));
                account1CreditAmount.setEnabled(false);
                account1CreditAmount.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGrey));
                account2DebitAmount.setEnabled(false);
                account2DebitAmount.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGrey));
                account2CreditAmount.setEnabled(true);
                account2CreditAmount.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.date_background));
                account1DebitAmount.setEnabled(true);
                account1DebitAmount.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.date_background));
                break;
            case "cr":
                account1Title.setText(getString(R.string.credit_account_details));
                account2Title.setText(getString(R.string.debit_account_details));

                account2CreditAmount.setEnabled(false);
                account2CreditAmount.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGrey));
                account1DebitAmount.setEnabled(false);
                account1DebitAmount.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGrey));
                account1CreditAmount.setEnabled(true);
                account1CreditAmount.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.date_background));
                account2DebitAmount.setEnabled(true);
                account2DebitAmount.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.date_background));
                break;
        }


        findViewById(R.id.add_task).setOnClickListener( this::addRow );
    }

    // --------------------------- ### Calender DatePicker ### -----------------------------------

    @Override
    public void onDateSelected(Date date) {
        defaultDateView.setText(displayDateFormat3.format(date));
        entryDate = apiDateFormat.format(date);
    }
    @Override
    public void onRangeSelected(Date fromDate, Date toDate) {
    }
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_debit_credit_note_entry );

        initView();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    // --------------------------- ### Toolbar Functionality ### --------------------
    private void onBackClicked(View v) {
        onBackPressed();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the shared single-select list screen against the app_fill_account endpoint, passing
     * user id and token as request parameters. The idKey and idName extras name the result fields
     * that onActivityResult reads back. requestCode 100 or 200 tells the result which account row
     * to fill.
     */
    public final void openAccountPicker( int requestCode ) {

        Intent intent = new Intent(DebitCreditNoteEntry.this, CommonSelectedList.class);

        Map<String, String > params = new HashMap();
        params.put( AppConstants.userId, savedUserId );
        params.put( AppConstants.token, prefs15.getString( AppConstants.token, "" ));

        intent.putExtra( AppConstants.api, baseUrl24 + "/app/api.php?s=app_fill_account" );
        intent.putExtra( AppConstants.params, ( (HashMap<String, String>) params ) );
        intent.putExtra( AppConstants.idKey, AppConstants.accountId );
        intent.putExtra( AppConstants.isMulti, false );
        intent.putExtra( AppConstants.idName, AppConstants.accountName );
        intent.putExtra( AppConstants.title,  "Select Account" );
        startActivityForResult( intent, requestCode );
    }

    // **************************** ### Add Row ### *****************************
    private void addRow(View view ) {

        // A counter row needs a picked second account; only the text is checked, not account2Id.
        if(  TextUtils.isEmpty( account2Input.getText().toString() )   ) {
            Toast.makeText( this, getString(R.string.select_account_first), Toast.LENGTH_SHORT).show();
        }
        else {
            currentEntry = new JSONObject();
            if(dynamicRowsLayout != null){
                switch (entryType){
                    case "dr":
                        // In "dr" mode the row carries the entered credit amount and a fixed "0"
                        // debit. Both amounts are cleared afterwards so the next row starts empty,
                        // while the selected account is kept.
                        if( TextUtils.isEmpty( account2CreditAmount.getText().toString() ) ) {
                            Toast.makeText( this, getString(R.string.please_enter_credit_amount), Toast.LENGTH_SHORT ).show();
                        }
                        else{

                            View vi = layoutInflater.inflate(R.layout.credit_dynamic_row,null);
                            TextView securityDeposit = vi.findViewById(R.id.debit);
                            TextView depositAmount = vi.findViewById(R.id.credit);
                            TextView account = vi.findViewById(R.id.acount);

                            depositAmount.setText(String.format("%s Cr", account2CreditAmount.getText().toString()));
                            account.setText(account2Input.getText().toString());
                            securityDeposit.setText("0 Dr.");


                            try {
                                // Amounts are stored as the raw text from the inputs;
                                // validateEntry later reads them back through getDouble, which
                                // parses the string.
                                currentEntry.put(AppConstants.crAmount,account2CreditAmount.getText().toString());
                                currentEntry.put(AppConstants.accountName,account2Input.getText().toString());
                                currentEntry.put(AppConstants.accountId,account2Id);
                                currentEntry.put(AppConstants.accountHeadId,"0");
                                currentEntry.put(AppConstants.drAmount,"0");
                                entryList.add(currentEntry);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            account2DebitAmount.setText("");
                            account2CreditAmount.setText("");

                            dynamicRowsLayout.addView(vi);
                        }
                        break;
                    case "cr":
                        // In "cr" mode the row carries the entered debit amount and a "0" credit.
                        // Unlike "dr", the selected account and its id are also cleared, so each
                        // row needs a fresh pick.
                        if( TextUtils.isEmpty( account2DebitAmount.getText().toString() ) ) {
                            Toast.makeText( this, getString(R.string.please_enter_debit_amount), Toast.LENGTH_SHORT ).show();
                        }

                        else{
                        View vi = layoutInflater.inflate(R.layout.credit_dynamic_row,null);
                        TextView securityDeposit = vi.findViewById(R.id.debit);
                        TextView depositAmount = vi.findViewById(R.id.credit);
                        TextView account = vi.findViewById(R.id.acount);

                        account.setText(account2Input.getText().toString());
                        securityDeposit.setText(String.format("%s Dr", account2DebitAmount.getText().toString()));
                        depositAmount.setText("0 Cr");

                        try {
                            currentEntry.put(AppConstants.accountName,account2Input.getText().toString());
                            currentEntry.put(AppConstants.accountId,account2Id);
                            currentEntry.put(AppConstants.crAmount,"0");
                            currentEntry.put(AppConstants.accountHeadId,"0");
                            currentEntry.put(AppConstants.drAmount,account2DebitAmount.getText().toString());
                            entryList.add(currentEntry);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                            account2DebitAmount.setText("");
                            account2CreditAmount.setText("");
                            account2Input.setText("");
                            account2Id = "";
                        dynamicRowsLayout.addView(vi);
                        }
                        break;
                }
            }
        }

    }

    /**
     * Opens the calendar only on ACTION_DOWN so one gesture opens it once. Returning false lets
     * the touch go on to the view's other handling.
     */
    private boolean onDateTouched(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            calendarView.show();
        }
        return false;
    }

    private void onAccount1Clicked(View v) {
        openAccountPicker(100);
    }
    private void onAccount2Clicked(View v) {
        openAccountPicker(200);
    }

    /**
     * The network call runs only after every check in validateEntry passes.
     */
    private void submitEntry(View v) {
        if( validateEntry() ) {
            new SubmitEntryTask().execute();
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result intent leaves the current selection unchanged, as
        // does a request code other than 100 or 200.
        if( resultCode == RESULT_OK && data != null  ) {

            switch( requestCode ) {
                case 100:
                    account1Input.setText( data.getStringExtra( AppConstants.accountName ) );
                    account1Id = data.getStringExtra( AppConstants.accountId );
                    break;
                case 200:
                    account2Input.setText( data.getStringExtra( AppConstants.accountName ) );
                    account2Id = data.getStringExtra( AppConstants.accountId );
                    break;
            }
        }
    }

    /**
     * Stops at the first failure with a toast. Account 1 must be picked, its editable amount must
     * be filled in, and there must be at least one row. Rows must then sum to more than zero on
     * the opposite side and equal account 1's amount.
     */
    public final boolean validateEntry() {
        boolean isValid = true;
        if( TextUtils.isEmpty(account1Input.getText().toString() ) ) {
            Toast.makeText( this, getString(R.string.please_select_first_account), Toast.LENGTH_SHORT ).show();
            return false;
        }

        switch (entryType){
            case "cr":
                if( TextUtils.isEmpty( account1CreditAmount.getText().toString() ) ) {
                    Toast.makeText( this, getString(R.string.please_enter_credit_amount), Toast.LENGTH_SHORT ).show();
                    return false;
                }
                break;
            case "dr":
                if( TextUtils.isEmpty( account1DebitAmount.getText().toString() ) ) {
                    Toast.makeText( this, getString(R.string.please_enter_debit_amount), Toast.LENGTH_SHORT ).show();
                    return false;
                }
                break;
        }



        // The double total is used only for the positive check; equality uses sumRows. For
        // example, rows of 0.1 and 0.2 against an account 1 amount of 0.3 add to
        // 0.30000000000000004 as doubles, but sumRows gives exactly 0.3, which compares equal to
        // BigDecimal.valueOf(0.3).
        if(entryList != null && entryList.size() > 0) {
            double totalAmount = 0;
            switch (entryType){
                case "cr":
                    for(int i= 0; i < entryList.size(); i++) {
                        try {
                            totalAmount += entryList.get(i).getDouble(AppConstants.drAmount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(totalAmount <= 0) {
                        Toast.makeText( this, getString(R.string.please_enter_debit_amount), Toast.LENGTH_SHORT ).show();
                        return false;
                    }
                    else if(sumRows(AppConstants.drAmount).compareTo(BigDecimal.valueOf(Double.parseDouble(account1CreditAmount.getText().toString()))) != 0) {
                        Toast.makeText( this, getString(R.string.debit_and_credit_amounts_must_be_same),Toast.LENGTH_SHORT ).show();
                        return false;
                    }
                    break;

                case "dr":
                    for(int i= 0; i < entryList.size(); i++) {
                        try {
                            totalAmount += entryList.get(i).getDouble(AppConstants.crAmount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(totalAmount <= 0) {
                        Toast.makeText( this, getString(R.string.please_enter_credit_amount), Toast.LENGTH_SHORT ).show();
                        return false;
                    }
                    else if(sumRows(AppConstants.crAmount).compareTo(BigDecimal.valueOf(Double.parseDouble(account1DebitAmount.getText().toString()))) != 0) {
                        Toast.makeText( this, getString(R.string.debit_and_credit_amounts_must_be_same),Toast.LENGTH_SHORT ).show();
                        return false;
                    }
                    break;
            }
        }
        else {
            // An empty list fails here rather than passing as a zero total.
            switch (entryType){
                case "cr":
                    Toast.makeText( this, getString(R.string.please_enter_debit_amount), Toast.LENGTH_SHORT ).show();
                    return false;
                case "dr":
                    Toast.makeText( this, getString(R.string.please_enter_credit_amount), Toast.LENGTH_SHORT ).show();
                    return false;
            }
        }

        return isValid;

    }

    /**
     * Adds one amount field across all rows as BigDecimal. BigDecimal.valueOf goes through
     * Double.toString, so short decimals keep their typed value instead of picking up binary
     * rounding error.
     */
    private BigDecimal sumRows(String key) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject row : entryList) {
            try {
                sum = sum.add(BigDecimal.valueOf(row.getDouble(key)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sum;
    }

    /**
     * Shows a progress dialog, posts the entry on a background thread, then handles the JSON reply
     * on the main thread.
     */
    public class SubmitEntryTask extends AsyncTask<Void, String, String> {

        public String response;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("");
        }

        @Override
        public String doInBackground(Void... voids) {
            // Kept in a field as well as returned; onPostExecute reads the field, which holds the
            // same value as result.
            response = sendEntryRequest();
            return response;
        }

        @Override
        public void onPostExecute( String result ) {
            super.onPostExecute( result );
            dismissProgressDialog();

            // sendEntryRequest returns an empty string, not null, when the request fails. That
            // case gets past this check and fails in the JSONObject constructor, which ends in the
            // same failure toast.
            if( response != null ) {
                try {
                    JSONObject jsonResponse = new JSONObject( response );
                    String resCode = jsonResponse.getString( AppConstants.resCode );
                    // Both resCode and resMsg must be present even on success; if either is
                    // missing, the JSONException branch runs.
                    String resMsg = jsonResponse.getString( AppConstants.resMsg );

                    switch( resCode ) {
                        // On "1" the success screen gets the row list, the voucher number from the
                        // reply's "Vch No." field, and account 1's name and amounts; this screen
                        // then finishes so back does not return to a submitted form. Codes other
                        // than 1, 0 and 3 only dismiss the dialog.
                        case "1":
                            Intent intent = new Intent(getApplicationContext(),DebitCreditEntrySuccessfull.class);
                            intent.putExtra(AppConstants.entryType,entryType);
                            intent.putExtra(AppConstants.items,String.valueOf(entryList));
                            intent.putExtra(AppConstants.vchrNo,jsonResponse.getString("Vch No."));
                            intent.putExtra(AppConstants.account,account1Input.getText().toString());
                            intent.putExtra(AppConstants.debit,account1DebitAmount.getText().toString());
                            intent.putExtra(AppConstants.credit,account1CreditAmount.getText().toString());
                            startActivity(intent);
                            finish();
                            break;
                        case "0":
                            Toast.makeText( getApplicationContext(), resMsg, Toast.LENGTH_SHORT ).show();
                            break;
                        case "3":
                            Toast.makeText( getApplicationContext(), resMsg, Toast.LENGTH_SHORT ).show();
                            // On "3" the session-expired broadcast is sent and the PIN entry
                            // screen is started, after the server's message is shown.
                            intent = new Intent( AppConstants.actionSessionExpired );
                            sendBroadcast( intent );
                            intent = new Intent( getApplicationContext(), EnterCpin.class );
                            startActivity( intent );
                            break;
                    }

                } catch( JSONException e ) {
                    Toast.makeText( getApplicationContext(), getString(R.string.data_uploading_failed), Toast.LENGTH_SHORT ).show();
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText( getApplicationContext(), getString(R.string.data_uploading_failed), Toast.LENGTH_SHORT ).show();
            }
        }
    }

    /**
     * Builds a multipart POST to the drcr_note_entry endpoint and returns the response body. It
     * returns an empty string on any exception or an empty entity. The call blocks, so it must run
     * off the main thread, as SubmitEntryTask does.
     */
    public String sendEntryRequest() {
        String returnString = "";
        try {
            System.out.println(this.getUserId());
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost( getBaseUrl() + "/app/api.php?s=drcr_note_entry" );
            MultipartEntity multipartEntity = new MultipartEntity();

            multipartEntity.addPart(AppConstants.userId, new StringBody(getUserId()));
            multipartEntity.addPart(AppConstants.mainAccountId, new StringBody(account1Id));
            // The amount sent is account 1's editable field: debit in "dr" mode, credit otherwise.
            multipartEntity.addPart(AppConstants.txtAmt, new StringBody(entryType.equalsIgnoreCase("dr")?account1DebitAmount.getText().toString():account1CreditAmount.getText().toString()));
            multipartEntity.addPart(AppConstants.token, new StringBody(getLoginToken()));
            // ArrayList.toString joins each JSONObject's JSON text inside brackets with ", ",
            // giving a JSON array of the rows.
            multipartEntity.addPart(AppConstants.crDrData, new StringBody(String.valueOf(entryList)));
            // Any entry type other than "dr" (case-insensitive) is sent as "CDN".
            multipartEntity.addPart(AppConstants.vchType, new StringBody(entryType.equalsIgnoreCase("dr")?"DBN":"CDN"));
            multipartEntity.addPart(AppConstants.textRemarks, new StringBody(""));
            multipartEntity.addPart(AppConstants.date, new StringBody(entryDate));

            httpPost.setEntity(multipartEntity);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();

                if (httpEntity != null) {
                    returnString = EntityUtils.toString(httpEntity);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnString;
    }
}
