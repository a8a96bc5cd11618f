/*
 * Shows a party's site and company balances and collects an amount and description to add that
 * party as one more entry in a shared selection list. Each resume clears the inputs and POSTs a
 * closing-balance query for the party id taken from the launching intent. The reply fills the two
 * balances plus an allow flag and a reason. The continue button checks that flag, validates,
 * appends a JSON entry to SelectPartyName.selectedAccounts and opens SelectedPartynameDetails;
 * releasing a touch on the addmore layout appends the same entry and returns to SelectPartyName. A
 * broadcast receiver finishes the screen on session expiry or a saved payment.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

public class AddMoreMaterialRequest extends CommonBaseActivity implements View.OnTouchListener {
        public SharedPreferences sharedPrefs;
        public TextView siteBalanceView,  companyBalanceView, accountNameView;
        public CustomLayoutForTouch touchLayout;
        public MaterialRippleLayout backButton, continueButton;
        /**
         * status holds the server's allow flag; it starts empty so continue is not blocked before
         * the balance reply arrives, and only "N" in any case blocks it, showing statusMessage
         * instead.
         */
        public String mainUrl, currentUserId, token,partyId,status="",statusMessage;
        public EditText amountInput,  descriptionInput;
        /**
         * Tag shared by the balance request and onStop's cancelAll, so only this screen's requests
         * are cancelled; it equals the simple class name.
         */
        public String requestTag = getClass().getSimpleName();
        public BroadcastReceiver finishReceiver;
        /**
         * Runs from every onResume, so it depends on the views bound in onCreate; it empties both
         * inputs, re-reads the base URL and user id, then fetches balances again, so text typed
         * before the screen stopped does not survive a resume.
         */
        void findIds() {

                sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
                amountInput.setText("");
                descriptionInput.setText("");
               mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
                currentUserId = getPrefs().getString(AppConstants.userId, "");
                // Must come after mainUrl and currentUserId are read, because the request URL and
                // params are built from them.
                getClosingBalance();

        }

        @Override
        public void onStop() {
                super.onStop();

                // Cancels only requests tagged with requestTag (set in getClosingBalance), so no
                // balance response is handled after the screen stops.
                if (MyApplicationClass.getInstance().getRequestQueue() != null) {
                        MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
                }
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
                // Pairs with the registration made in onCreate so the receiver is released with
                // the activity.
                if (finishReceiver != null) {
                        unregisterReceiver(finishReceiver);
                }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
                filter.addAction(AppConstants.actionPaymentSaved);
                // Closes this screen when the session expires or a payment is saved
                finishReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                                AddMoreMaterialRequest.this.finish();
                        }
                };
                // From API 34 a receiver registered in code must state whether it is exported;
                // older versions use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        registerReceiver(finishReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                        registerReceiver(finishReceiver, filter);
                }

                // The layout must be set before any findViewById call below, including the
                // client-specific hiding.
                setContentView(R.layout.activity_add_more_material_requisition);
                String clientId = getLoginClientId();
                // For this client id the company balance title, value, icon and
                // separator are hidden. companyBalanceView is still filled but stays invisible.
                if (clientId.equalsIgnoreCase("09001"))
                {
                        findViewById(R.id.com_title).setVisibility(View.GONE);
                        findViewById(R.id.companybalance).setVisibility(View.GONE);
                        findViewById(R.id.right_icon).setVisibility(View.GONE);
                        findViewById(R.id.seperator)  .setVisibility(View.GONE);


                }


                accountNameView = findViewById(R.id.account_name);
                touchLayout = findViewById(R.id.addmore);
                continueButton = findViewById(R.id.continuebutton);
                backButton = findViewById(R.id.backicon);
                siteBalanceView = findViewById(R.id.sitebalance);
                companyBalanceView = findViewById(R.id.companybalance);
                amountInput = findViewById(R.id.amountdetails);
                descriptionInput = findViewById(R.id.description);

                continueButton.setOnClickListener(this::onNavigationClicked);
                touchLayout.setOnTouchListener(this);
                backButton.setOnClickListener(this::onBackClicked);

                // Account name and id come from the launching intent; getStringExtra gives null
                // when an extra is absent, and partyId is both the balance query's account id and
                // the id stored in each appended entry.
                accountNameView.setText(this.getIntent().getStringExtra(AppConstants.accountName));
                partyId = this.getIntent().getStringExtra(AppConstants.accountId);

        }


        /**
         * Shows a progress dialog and queues a POST to the spt_get_closing_bal endpoint; each of
         * the two callbacks dismisses the dialog.
         */
        public final void getClosingBalance() {
                showProgressDialog(getString(R.string.wait_loading_data));
                String url = mainUrl + "/app/api.php?s=spt_get_closing_bal";
                RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
                Request<String> request = new VolleyStringRequest(Request.Method.POST, url, this::onBalanceReceived, this::onServerErrorReceived) {
                        @Override
                        public Map<String, String> getParams()
                        {
                                // Volley calls getParams when it builds the body, so the token is
                                // read from preferences at send time rather than at construction;
                                // a null user id is sent as an empty string.
                                HashMap<String, String> params1 = new HashMap<>();
                                params1.put(AppConstants.userId, currentUserId == null ? "" : currentUserId);
                                token = getPrefs().getString(AppConstants.token, "");
                                params1.put(AppConstants.token, token);
                                params1.put(AppConstants.accId, partyId);
                                return GeneralUtility.sanitizeParams(params1);
                        }
                };
                request.setTag(requestTag);
                // Thirty-second timeout with one retry; Volley grows the timeout by timeout times
                // multiplier on retry, so the second attempt waits 30000 + 30000 × 1.0 = 60000 ms
                // before the error callback runs.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                queue.add(request);

        }

        /**
         * Dispatches on the response code string; a code other than "1", "0" or "3" only dismisses
         * the dialog and changes nothing else.
         */
        private void onBalanceReceived(String response) {
                try {
                        dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString(AppConstants.resCode);
                        String message = jsonObject.getString(AppConstants.resMsg);
                        JSONObject dataObject;
                        switch (code) {
                                case "1":
                                        JSONArray jsonArray = jsonObject.getJSONArray(AppConstants.data);
                                        // Only the first element of the data array is read; an
                                        // empty array or any missing key throws JSONException and
                                        // lands in the catch below, leaving status unchanged.
                                        dataObject = jsonArray.getJSONObject(0);
                                         status = dataObject.getString(AppConstants.isAllow);
                                        statusMessage = dataObject.getString(AppConstants.reason);
                                        // The server's balance text is shown unformatted after the
                                        // rs_ string and a space.
                                        siteBalanceView.setText(getString(R.string.rs_) + " " + dataObject.getString(AppConstants.opBal));
                                        companyBalanceView.setText(getString(R.string.rs_) + " " + dataObject.getString(AppConstants.opBalAll));
                                        break;
                                case "0":
                                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                                        break;
                                case "3":
                                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                                        // This broadcast also reaches this activity's own
                                        // receiver, which finishes it, while EnterCpin is started
                                        // on top.
                                        sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                                        startActivity(new Intent(this, EnterCpin.class));
                                        break;
                        }

                } catch (JSONException ex) {
                        // Parse failures are reported with the raw response under this screen's
                        // tag, then the exception text is shown as a toast.
                        reportJsonError(requestTag, response, ex.toString());
                        dismissProgressDialog();
                        Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                }

        }

        /**
         * Called for network failures and timeouts once the single retry is used up.
         */
        private void onServerErrorReceived(VolleyError volleyError) {

                dismissProgressDialog();
                Toast.makeText(this, volleyError.toString(), Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onResume() {
                super.onResume();
                findIds();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

                // Acts only on finger release, yet returns true for every event, so the layout
                // consumes all touches it receives.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                        switch (v.getId()) {

                                // Validates, appends the entry, returns to SelectPartyName and
                                // finishes this screen; this path does not consult status.
                                case R.id.addmore:
                                        if (validateInputs()) {

                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                        jsonObject.put(AppConstants.accIdLower, partyId);
                                                        jsonObject.put(AppConstants.accountName, accountNameView.getText().toString());
                                                        jsonObject.put(AppConstants.amount, amountInput.getText().toString());
                                                        jsonObject.put(AppConstants.description, descriptionInput.getText().toString());
                                                } catch (JSONException e) {
                                                        e.printStackTrace();
                                                }
                                                // selectedAccounts is a static collection on
                                                // SelectPartyName shared across screens; each
                                                // successful pass appends one entry, and nothing
                                                // here removes or deduplicates earlier ones.
                                                SelectPartyName.selectedAccounts.put(jsonObject);
                                                startActivity(new Intent(this, SelectPartyName.class));
                                                finish();
                                        }
                                        break;

                        }

                }
                return true;
        }

        private void onNavigationClicked(View view) {

                        // A flag of "N" blocks continuing and shows the server's reason; an empty
                        // flag, as before the balance reply, falls through to validation.
                        if (status.equalsIgnoreCase("N"))
                        {
                                Toast.makeText(this, statusMessage, Toast.LENGTH_SHORT).show();
                        }
                else
                        {
                                if (validateInputs()) {

                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                                jsonObject.put(AppConstants.accIdLower, partyId);
                                                jsonObject.put(AppConstants.accountName, accountNameView.getText().toString());
                                                jsonObject.put(AppConstants.amount, amountInput.getText().toString());
                                                jsonObject.put(AppConstants.description, descriptionInput.getText().toString());
                                        } catch (JSONException e) {
                                                e.printStackTrace();
                                        }
                                        SelectPartyName.selectedAccounts.put(jsonObject);
                                        // This screen is not finished here, so it stays beneath
                                        // the details screen, unlike the touch path.
                                        startActivity(new Intent(this, SelectedPartynameDetails .class));
                                } }

        }

        private void onBackClicked(View view) {
                onBackPressed();
        }

        /**
         * Checks amount first, then description; only the first empty field gets focus and an
         * error, and whitespace-only text passes because TextUtils.isEmpty checks length only.
         */
        public boolean validateInputs() {

                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                        amountInput.requestFocus();
                        amountInput.setError(getString(R.string.enter_amount));
                        return false;
                } else if (TextUtils.isEmpty(descriptionInput.getText().toString())) {
                        descriptionInput.requestFocus();
                        descriptionInput.setError(getString(R.string.enter_description));
                        return false;
                }

                 else {
                        return true;
                }
        }


}
