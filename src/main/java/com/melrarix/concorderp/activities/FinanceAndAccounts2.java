/*
 * Android menu screen for finance and accounts where each tile opens another activity. On every
 * resume it reloads connection values from the application object. It then applies page rights
 * cached in shared preferences if they were saved for the current site; otherwise it posts to the
 * server, caches the reply stamped with the site id, and applies that. Applying rights shows or
 * hides tiles, and each shown approval tile fires a count request whose result fills its badge.
 * Swipe-to-refresh repeats both counts, onStop cancels every request tagged with the class name,
 * and a session-expired broadcast closes the screen.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VolleyStringRequest;
import com.android.volley.DefaultRetryPolicy;
import unnamed.AppConstants;

/**
 * Implements the refresh listener used by the swipe layout. The touch listener is implemented here
 * but never attached to a view in this class.
 */
public class FinanceAndAccounts2 extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * onCreate fills the URL and the two tokens from shared preferences, and onResume then
     * overwrites them with values from the application object, so later requests use the onResume
     * values. pendingCountText is shared by both count handlers and holds whichever count arrived
     * last.
     */
    public String baseUrl, sessionToken, userToken, pendingCountText;
    public TextView payReqCountView, purchaseCountView;
    /**
     * Stays null until onResume assigns it. applyPageRights, checkPageRights' parameter builder
     * and handlePageRightsResponse all read it, so they only work once onResume has run; onCreate
     * uses getPrefs() for that reason.
     */
    public SharedPreferences prefs;
    /**
     * Used as the Volley tag on every request so that onStop can cancel all of this screen's
     * requests at once.
     */
    public String logTag = getClass().getSimpleName();
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    public BroadcastReceiver finishReceiver;
    public MaterialRippleLayout backIcon;
    public MaterialRippleLayout paymentRequisitionLayout;
    public MaterialRippleLayout purchaseLayout;
    public MaterialRippleLayout showExpensesLayout;
    public MaterialRippleLayout ledgerLayout;
    public MaterialRippleLayout addPaymentRequisitionLayout;
    public MaterialRippleLayout amountDebitCreditLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_and_accounts2);

        backIcon = findViewById(R.id.backicon);
        backIcon.setOnClickListener(v -> onNavigationClicked(v));

        payReqCountView = findViewById(R.id.payreqcount);
        purchaseCountView = findViewById(R.id.purchase_count);
        paymentRequisitionLayout = findViewById(R.id.paymentr);
        purchaseLayout = findViewById(R.id.purchase);
        showExpensesLayout = findViewById(R.id.showexpenses);
        addPaymentRequisitionLayout = findViewById(R.id.addpaymentrequisition);
        amountDebitCreditLayout = findViewById(R.id.ammountdebitcredit);
        ledgerLayout = findViewById(R.id.ledger);


        swipeRefreshLayout = findViewById(R.id.swipeView);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Any component sending this action closes the screen, including this activity's own
        // handlers when the server reports an expired session.
        final IntentFilter intentFilter = new IntentFilter(AppConstants.actionSessionExpired);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From Android 14 on, a context-registered receiver for non-system broadcasts must declare
        // an export flag; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(finishReceiver, intentFilter);
        }

        // Each read falls back to an empty string when a key is missing, so the request URLs then
        // start directly with the API path.
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userToken = getPrefs().getString(AppConstants.userId, "");
        sessionToken = getPrefs().getString(AppConstants.token, "");
        // Each tile starts its own activity with no extras; the view argument is ignored.
        addPaymentRequisitionLayout.setOnClickListener(v -> openAddPayReq(v));
        amountDebitCreditLayout.setOnClickListener(v -> openAmountDebitCredit(v));
        paymentRequisitionLayout.setOnClickListener(v -> openPaymentRequisitionList(v));
        purchaseLayout.setOnClickListener(v -> openPurchaseBill(v));
        showExpensesLayout.setOnClickListener(v -> openDailyEntry(v));
        ledgerLayout.setOnClickListener(v -> openLedger(v));
    }

    private void openAddPayReq(View v) {
        Intent intent = new Intent(this, AddPayReq.class);
        startActivity(intent);
    }

    private void openAmountDebitCredit(View v) {
        Intent intent = new Intent(this, AmountDebitCredit.class);
        startActivity(intent);
    }

    /**
     * Public method taking a View, so it can be bound from a layout onClick attribute; it starts
     * the same activity as the debit/credit tile listener.
     */
    public void accountdebitcredit(View view) {
        Intent i = new Intent(this, AmountDebitCredit.class);
        startActivity(i);
    }

    private void openPaymentRequisitionList(View v) {
        Intent intent = new Intent(this, PaymentRequisitionListActivity.class);
        startActivity(intent);
    }

    private void openPurchaseBill(View v) {
        Intent intent = new Intent(this, PurchaseAndContractBill.class);
        startActivity(intent);
    }

    private void openDailyEntry(View v) {
        Intent intent = new Intent(this, DailyEntryForm.class);
        startActivity(intent);
    }

    private void openLedger(View v) {
        Intent intent = new Intent(this, LedgerActivity.class);
        startActivity(intent);
    }

    // A right of "1" shows the section; for a super admin any value other than "2" shows it too
    public void applyPageRights() {
        try {
            // If no rights are cached, the empty default fails to parse and the catch below leaves
            // every tile at its layout default. The rights themselves sit under the data key of
            // the cached server reply.
            JSONObject userRightsJsonObject = new JSONObject(prefs.getString(AppConstants.financePageRights, ""));
            userRightsJsonObject = userRightsJsonObject.getJSONObject(AppConstants.data);

            // Payment Requisition Rights
            if (userRightsJsonObject.has(AppConstants.payReqEntry)) {
                // Rule for each tile: if the key is present, "1" shows it. Any other value shows
                // it only for a super admin, unless that value is "2", which hides it. For other
                // users a value other than "1" leaves visibility as the layout set it. Example:
                // "0" with a super admin shows the tile, while "2" hides it.
                if (userRightsJsonObject.getString(AppConstants.payReqEntry).equalsIgnoreCase("1")) {
                    addPaymentRequisitionLayout.setVisibility(View.VISIBLE);
                } else {
                    if (prefs.getString(AppConstants.userType, "").equalsIgnoreCase(AppConstants.superAdminRole)) {
                        if (userRightsJsonObject.getString(AppConstants.payReqEntry).equalsIgnoreCase("2")) {
                            addPaymentRequisitionLayout.setVisibility(View.GONE);
                        } else {
                            addPaymentRequisitionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (prefs.getString(AppConstants.userType, "").equalsIgnoreCase(AppConstants.superAdminRole)) {
                // In this branch the key is absent, so optString returns "" and the tile is shown;
                // a missing right therefore means visible for a super admin.
                if (userRightsJsonObject.optString(AppConstants.payReqEntry).equalsIgnoreCase("2")) {
                    addPaymentRequisitionLayout.setVisibility(View.GONE);
                } else {
                    addPaymentRequisitionLayout.setVisibility(View.VISIBLE);
                }
            }
            //payment requisition approval rights
            if (userRightsJsonObject.has(AppConstants.payReqApproval)) {
                if (userRightsJsonObject.getString(AppConstants.payReqApproval).equalsIgnoreCase("1")) {
                    paymentRequisitionLayout.setVisibility(View.VISIBLE);
                    // The pending count is fetched only when the approval tile becomes visible, so
                    // hidden tiles cost no request here.
                    fetchPendingCount();
                } else {
                    if (prefs.getString(AppConstants.userType, "").equalsIgnoreCase(AppConstants.superAdminRole)) {
                        if (userRightsJsonObject.getString(AppConstants.payReqApproval).equalsIgnoreCase("2")) {
                            paymentRequisitionLayout.setVisibility(View.GONE);
                        } else {
                            paymentRequisitionLayout.setVisibility(View.VISIBLE);
                            fetchPendingCount();
                        }
                    }
                }
            } else if (prefs.getString(AppConstants.userType, "").equalsIgnoreCase(AppConstants.superAdminRole)) {
                if (userRightsJsonObject.optString(AppConstants.payReqApproval).equalsIgnoreCase("2")) {
                    paymentRequisitionLayout.setVisibility(View.GONE);
                } else {
                    paymentRequisitionLayout.setVisibility(View.VISIBLE);
                    fetchPendingCount();
                }
            }

            //purchase rights
            if (userRightsJsonObject.has(AppConstants.purNContractAppr)) {
                // Same rule as above; a visible purchase tile also triggers its bill count
                // request.
                if (userRightsJsonObject.getString(AppConstants.purNContractAppr).equalsIgnoreCase("1")) {
                    purchaseLayout.setVisibility(View.VISIBLE);
                    fetchPurchaseCount();
                } else {
                    if (prefs.getString(AppConstants.userType, "").equalsIgnoreCase(AppConstants.superAdminRole)) {
                        if (userRightsJsonObject.getString(AppConstants.purNContractAppr).equalsIgnoreCase("2")) {
                            purchaseLayout.setVisibility(View.GONE);
                        } else {
                            purchaseLayout.setVisibility(View.VISIBLE);
                            fetchPurchaseCount();
                        }
                    }
                }
            } else if (prefs.getString(AppConstants.userType, "").equalsIgnoreCase(AppConstants.superAdminRole)) {
                if (userRightsJsonObject.optString(AppConstants.purNContractAppr).equalsIgnoreCase("2")) {
                    purchaseLayout.setVisibility(View.GONE);
                } else {
                    purchaseLayout.setVisibility(View.VISIBLE);
                    fetchPurchaseCount();
                }
            }

            // Same rule for the ledger tile, with no count request.
            if (userRightsJsonObject.has(AppConstants.ledger)) {
                if (userRightsJsonObject.getString(AppConstants.ledger).equalsIgnoreCase("1")) {
                    ledgerLayout.setVisibility(View.VISIBLE);
                } else {
                    if (prefs.getString(AppConstants.userType, "").equalsIgnoreCase(AppConstants.superAdminRole)) {
                        if (userRightsJsonObject.getString(AppConstants.ledger).equalsIgnoreCase("2")) {
                            ledgerLayout.setVisibility(View.GONE);
                        } else {
                            ledgerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (prefs.getString(AppConstants.userType, "").equalsIgnoreCase(AppConstants.superAdminRole)) {
                if (userRightsJsonObject.optString(AppConstants.ledger).equalsIgnoreCase("2")) {
                    ledgerLayout.setVisibility(View.GONE);
                } else {
                    ledgerLayout.setVisibility(View.VISIBLE);
                }
            }

            // Debit Credit Rights
            if (userRightsJsonObject.has(AppConstants.amountDrCr)) {
                // Same rule for the debit/credit tile, with no count request.
                if (userRightsJsonObject.getString(AppConstants.amountDrCr).equalsIgnoreCase("1")) {
                    amountDebitCreditLayout.setVisibility(View.VISIBLE);
                } else {
                    if (prefs.getString(AppConstants.userType, "").equalsIgnoreCase(AppConstants.superAdminRole)) {
                        if (userRightsJsonObject.getString(AppConstants.amountDrCr).equalsIgnoreCase("2")) {
                            amountDebitCreditLayout.setVisibility(View.GONE);
                        } else {
                            amountDebitCreditLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (prefs.getString(AppConstants.userType, "").equalsIgnoreCase(AppConstants.superAdminRole)) {
                if (userRightsJsonObject.optString(AppConstants.amountDrCr).equalsIgnoreCase("2")) {
                    amountDebitCreditLayout.setVisibility(View.GONE);
                } else {
                    amountDebitCreditLayout.setVisibility(View.VISIBLE);
                }
            }


            // Same rule for the expenses tile, with no count request.
            if (userRightsJsonObject.has(AppConstants.showExpences)) {
                if (userRightsJsonObject.getString(AppConstants.showExpences).equalsIgnoreCase("1")) {
                    showExpensesLayout.setVisibility(View.VISIBLE);
                } else {
                    if (prefs.getString(AppConstants.userType, "").equalsIgnoreCase(AppConstants.superAdminRole)) {
                        if (userRightsJsonObject.getString(AppConstants.showExpences).equalsIgnoreCase("2")) {
                            showExpensesLayout.setVisibility(View.GONE);
                        } else {
                            showExpensesLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (prefs.getString(AppConstants.userType, "").equalsIgnoreCase(AppConstants.superAdminRole)) {
                if (userRightsJsonObject.optString(AppConstants.showExpences).equalsIgnoreCase("2")) {
                    showExpensesLayout.setVisibility(View.GONE);
                } else {
                    showExpensesLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // A parse failure partway through stops processing, so tiles handled before the
            // failure keep their new state and later tiles keep their earlier state.
            e.printStackTrace();
        }
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against unregistering when registration never happened. Unregistering a receiver
        // that is not registered would throw.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void onRefresh() {
        // Both counts are requested whatever the tiles' visibility. The spinner is cleared at once
        // rather than when the replies arrive.
        fetchPendingCount();
        fetchPurchaseCount();
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void fetchPendingCount() {
        // getcnt=1 asks the endpoint for a row count only. The reply's count goes to the payment
        // requisition badge.
        String url = baseUrl + "/app/api.php?s=pending_req&getcnt=1";

        Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST, url,
                response -> handlePendingCountResponse(response),
                error -> onPendingCountError(error)
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A null user token is sent as an empty string. The session token is put as is,
                // and sanitizeParams runs on the finished map.
                params.put(AppConstants.userId, userToken != null ? userToken : "");
                params.put(AppConstants.token, sessionToken);
                params = GeneralUtility.sanitizeParams(params);
                return params;
            }
        };

        stringRequest.setTag(logTag);
        // Timeout of 30 seconds with one retry. With a backoff multiplier of 1, Volley doubles the
        // timeout to 60 seconds for the retry, so a silent server holds the request for about 90
        // seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    public final void fetchPurchaseCount() {
        // Same as the pending count request, but against the bill-pass-for-pay endpoint, feeding
        // the purchase badge.
        String url = baseUrl + "/app/api.php?s=acc_bill_pass_for_pay&getcnt=1";

        Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST, url,
                response -> handlePurchaseCountResponse(response),
                error -> onPurchaseCountError(error)
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, userToken != null ? userToken : "");
                params.put(AppConstants.token, sessionToken);
                params = GeneralUtility.sanitizeParams(params);
                return params;
            }
        };

        stringRequest.setTag(logTag);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    private void handlePendingCountResponse(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            // Both the code and the message keys are required; if either is missing, the catch
            // reports the reply even when it would have succeeded.
            String responseCode = responseObject.getString(AppConstants.resCode);
            String responseMsg = responseObject.getString(AppConstants.resMsg);
            // "1" puts the row count on the badge, "3" means the session expired, and "0" shows
            // the server message. Any other code is ignored silently.
            switch (responseCode) {
                case "1":
                    pendingCountText = responseObject.getString(AppConstants.rowsCnt);
                    payReqCountView.setText(pendingCountText);
                    break;
                case "3":
                    Toast.makeText(FinanceAndAccounts2.this, responseMsg, Toast.LENGTH_SHORT).show();
                    // The broadcast also reaches this activity's own receiver, which finishes it
                    // while the PIN screen is being started.
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(FinanceAndAccounts2.this, EnterCpin.class));
                    break;
                case "0":
                    Toast.makeText(FinanceAndAccounts2.this, responseMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            // reportJsonError and onServerError are inherited from the base activity and receive
            // the tag plus the raw reply or error text.
            reportJsonError(logTag, response, e.toString());
            e.printStackTrace();
        }
    }

    private void handlePurchaseCountResponse(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            String responseCode = responseObject.getString(AppConstants.resCode);
            String responseMsg = responseObject.getString(AppConstants.resMsg);
            switch (responseCode) {
                case "1":
                    pendingCountText = responseObject.getString(AppConstants.rowsCnt);
                    purchaseCountView.setText(pendingCountText);
                    break;
                case "3":
                    Toast.makeText(FinanceAndAccounts2.this, responseMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(FinanceAndAccounts2.this, EnterCpin.class));
                    // Unlike the pending count handler, this one also finishes explicitly; the
                    // broadcast above already routes to finish() through the receiver.
                    finish();
                    break;
                case "0":
                    Toast.makeText(FinanceAndAccounts2.this, responseMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(logTag, response, e.toString());
            e.printStackTrace();
        }
    }

    private void onPendingCountError(VolleyError error) {
        onServerError(logTag, error.toString());
    }

    private void onPurchaseCountError(VolleyError error) {
        onServerError(logTag, error.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        final MyApplicationClass myApplicationClass = ((MyApplicationClass) getApplication());
        // These application values replace the ones read from preferences in onCreate and are used
        // by every request built after this point.
        baseUrl = myApplicationClass.getUserId();
        sessionToken = myApplicationClass.getToken();
        userToken = myApplicationClass.getClientId();

        // The preferences are assigned here on each resume, before any rights logic reads them.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        // Cached rights are tied to a site. Example: if the cache stores site "12" and the current
        // site is "12", the cache is applied; if the current site is "15", rights are fetched
        // again.
        if (!prefs.contains(AppConstants.financePageRights)) {
            // The department id comes from the launching intent and may be null if the extra was
            // not supplied.
            checkPageRights(getIntent().getStringExtra(AppConstants.departmentId));
        } else {
            try {
                JSONObject rightsJsonObject = new JSONObject(prefs.getString(AppConstants.financePageRights, ""));
                if (rightsJsonObject.getString(AppConstants.lastSiteId).equalsIgnoreCase(prefs.getString(AppConstants.lastSiteId, ""))) {
                    applyPageRights();
                } else {
                    checkPageRights(getIntent().getStringExtra(AppConstants.departmentId));
                }
            } catch (JSONException e) {
                // If the cache lacks the stored site id, nothing is applied or fetched and the
                // tiles keep their layout defaults.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag stops pending count and rights requests; Volley does not deliver
        // responses for cancelled requests.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    public void checkPageRights(String deptId) {
        String checkPageUrl = baseUrl + "/app/api.php?s=app_chk_page_rights";
        {
            // The progress dialog is dismissed in both the success and error callbacks.
            showProgressDialog(getString(R.string.wait_loading_data));
            Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST, checkPageUrl,
                    response -> handlePageRightsResponse(response),
                    error -> onPageRightsError(error)) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConstants.userId, userToken != null ? userToken : "");
                    params.put(AppConstants.token, sessionToken);
                    params.put(AppConstants.departmentId, deptId);
                    // The current site id is sent so the server returns rights for that site,
                    // matching the stamp written into the cache on success.
                    params.put(AppConstants.siteId, prefs.getString(AppConstants.lastSiteId, ""));
                    params = GeneralUtility.sanitizeParams(params);
                    return params;
                }
            };
            stringRequest.setTag(logTag);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
        }
    }

    private void onPageRightsError(VolleyError error) {
        // A network failure only closes the dialog; no message is shown and the tiles stay as they
        // were.
        dismissProgressDialog();
    }

    private void handlePageRightsResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject responseObject = new JSONObject(response);
            String responseCode = responseObject.getString(AppConstants.resCode);
            String responseMsg = responseObject.getString(AppConstants.resMsg);
            switch (responseCode) {
                case "1":
                    // Stamps the current site id into the reply before caching, which onResume
                    // compares on later resumes to decide between cache and refetch.
                    responseObject.put(AppConstants.lastSiteId, prefs.getString(AppConstants.lastSiteId, ""));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(AppConstants.financePageRights, responseObject.toString());
                    // commit writes synchronously, so the applyPageRights call that follows reads
                    // this new reply back from preferences rather than an older cache.
                    editor.commit();
                    applyPageRights();
                    break;
                case "0":
                    Toast.makeText(FinanceAndAccounts2.this, responseMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(FinanceAndAccounts2.this, responseMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(FinanceAndAccounts2.this, EnterCpin.class));
                    // Closes this screen after starting the PIN screen, in addition to the finish
                    // triggered by the broadcast.
                    finish();
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(logTag, response, e.toString());
            // Also dismissed here for the parse-failure path; the dialog was already dismissed at
            // the top of the handler.
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

        }
        // Returning true reports the event as consumed for any view this listener is attached to;
        // the switch handles no actions.
        return true;
    }
}
