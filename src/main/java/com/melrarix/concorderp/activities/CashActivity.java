/*
 * Shows the cash balance stored in preferences and a list of cash accounts fetched from the
 * server, where tapping an account opens its ledger screen. onCreate reads the base URL, user id
 * and stored balance, then calls loadBankBalance, which posts a Volley request tagged with this
 * class's simple name. handleBalanceResponse appends the returned accounts to bankList and calls
 * populateBankList to build the RecyclerView. A session-expired broadcast closes the screen.
 * onStop cancels requests with the same tag, and onRestart sends the request again when the
 * progress dialog is still showing.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityBankCashBinding;
import unnamed.AppConstants;
import unnamed.SimpleListAdapter;
import unnamed.ViewHolder;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import androidx.databinding.DataBindingUtil;

public class CashActivity extends CommonBaseActivity
{
    /**
     * Preferences opened from the my_shared_prefs string resource; onCreate reads balance and
     * storedCompany from them.
     */
    public SharedPreferences prefs13;
    public String balance;
    /**
     * Account rows from the server. handleBalanceResponse only appends to this list, so the
     * adapter built in populateBankList shows everything collected so far.
     */
    public ArrayList<JSONObject> bankList;
    /**
     * Tag put on every request, so that onStop can cancel exactly this screen's requests with
     * cancelAll.
     */
    public String tag = getClass().getSimpleName();
    public String baseUrl20;
    public String userId13;
    public String sessionKey;
    public String storedCompany;
    public RequestQueue requestQueue7;

    /**
     * This is used to create binding object for data binding.
     */
    public ActivityBankCashBinding binding;

    public BroadcastReceiver broadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = (ActivityBankCashBinding) DataBindingUtil.setContentView(this, R.layout.activity_bank_cash);

        /**
         * Register Broadcast to receive event
         */
        IntentFilter intentFilter = new IntentFilter(AppConstants.actionSessionExpired);
        // Finishes the activity on the session-expired action, including the broadcast this screen
        // sends itself for result code "3".
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent receivedIntent) {

                CashActivity.this.finish();
            }
        };
        // Android 14 and later need an explicit exported or not-exported flag when registering a
        // receiver; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
        binding.backButton.setOnClickListener(this::onNavigationClicked);
        baseUrl20 = getPrefs().getString(AppConstants.mainUrl, "");
        userId13 = getPrefs().getString(AppConstants.userId, "");
        prefs13 = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        // The rupee balance at the top of the screen comes from this stored value, not from the
        // server response.
        balance = prefs13.getString(AppConstants.cashBalance, "");
        storedCompany = prefs13.getString(AppConstants.bankBalance, "");
        bankList = new ArrayList<>();

        binding.titleText.setText(R.string.cash_balance_as_on_date);
        loadBankBalance();
    }

    /**
     * Shows the progress dialog and queues one POST to the acc_bank_bal endpoint. The response
     * goes to handleBalanceResponse, and any Volley failure goes to onRequestError.
     */
    public final void loadBankBalance()
    {

        showProgressDialog("");
        String URL = baseUrl20 + "/app/api.php?s=acc_bank_bal";
        requestQueue7 = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> volleyStringRequest = new StringRequest(Request.Method.POST,
                URL,
                this::handleBalanceResponse,
                this::onRequestError
        ) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // A null user id is sent as an empty string rather than skipped.
                params.put(AppConstants.userId, (getUserId(CashActivity.this) == null) ? "" : getUserId(CashActivity.this));
                params.put(AppConstants.forBankCash, AppConstants.cash);
                sessionKey = CashActivity.this.getPrefs().getString(AppConstants.token, "");
                params.put(AppConstants.token, sessionKey);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        volleyStringRequest.setTag(tag);
        // With a 30000 ms timeout, one retry and a backoff multiplier of 1, Volley gives the retry
        // a timeout of 30000 + 30000 × 1 = 60000 ms before it reports an error.
        int socketTimeout = 30000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                1f);

        volleyStringRequest.setRetryPolicy(policy);
        requestQueue7.add(volleyStringRequest);

    }

    /**
     * Result code "0" only shows the server message, and "1" loads the rows and builds the list.
     * Code "3" shows the message, broadcasts session expiry (which also finishes this activity)
     * and opens EnterCpin. Any other code only dismisses the dialog.
     */
    private void handleBalanceResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject resultObject = new JSONObject(response);
            String resCode = resultObject.getString(AppConstants.resCode);
            String resMsg = resultObject.getString(AppConstants.resMsg);

            switch (resCode) {
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();

                    break;
                case "1":
                    JSONArray dataArray = resultObject.getJSONArray(AppConstants.data);
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        bankList.add(dataObject);
                    }
                    populateBankList();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            // A body that is not JSON, or lacks resCode, resMsg or data, lands here and is
            // reported with the raw response.
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over bankList each time it is called, instead of updating an existing
     * one.
     */
    public void populateBankList() {
        binding.balanceText.setText("\u20b9 " + GeneralUtility.toIntegerString(balance));

        binding.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        SimpleListAdapter bankListAdapter = new SimpleListAdapter<JSONObject>(
                this,
                bankList,
                R.layout.recyclerview_layout_cash_bank_profile)
        {
            @Override
            public void bind(ViewHolder holder, JSONObject data) {

                try {
                    // Stores the adapter position as a string tag on the row view.
                    holder.itemView.setTag("" + holder.getAdapterPosition());
                    holder.itemView.setOnClickListener((view) -> openAccount(data, view));

                    holder.setText(R.id.bankname, data.getString(AppConstants.accountName));
                    // The sign of the closing balance picks the label: a value such as "-1500" is
                    // shown with " Cr", and any value not starting with '-' is shown with " Dr".
                    if (data.getString(AppConstants.clBal).charAt(0) == '-') {
                        holder.setText(R.id.amount, "" + new StringBuilder().append("₹").append(" ").append(GeneralUtility.toIntegerString(data.getString(AppConstants.clBal))).append(" Cr"));
                    } else {
                        holder.setText(R.id.amount, "" + new StringBuilder().append("₹").append(" ").append(GeneralUtility.toIntegerString(data.getString(AppConstants.clBal))).append(" Dr"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Sends the account name, id, an empty site list and a financial-year range to
            // CashAccountActivity. If a JSON key is missing, the activity still starts with
            // whatever extras were added before the failure.
            private void openAccount(JSONObject data, View view) {
                Intent toAdd;
                toAdd = new Intent(CashActivity.this.getApplicationContext(), CashAccountActivity.class);
                try {
                    toAdd.putExtra(AppConstants.title, data.getString(AppConstants.accountName));
                    toAdd.putExtra(AppConstants.siteIds, "");
                    toAdd.putExtra(AppConstants.accId, data.getString(AppConstants.accountId));
                    // The range runs from 1 April of the stored fromYear to 31 March of the stored
                    // toYear. A fromYear of N gives "N-04-01", and missing preferences give
                    // "0-04-01" and "0-03-31".
                    toAdd.putExtra(AppConstants.fromDateLower, (CashActivity.this.getPrefs().getString(AppConstants.fromYear, "0")) + "-04-01");
                    toAdd.putExtra(AppConstants.toDateLower, (CashActivity.this.getPrefs().getString(AppConstants.toYear, "0")) + "-03-31");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CashActivity.this.startActivity(toAdd);
            }


        };
        binding.recyclerView.setAdapter(bankListAdapter);
    }


    private void onRequestError(VolleyError error) {
        dismissProgressDialog();
        // The snackbar's retry action calls loadBankBalance again through onRetryClick.
        showErrorSnackbar(error, this::onRetryClick);
    }

    private void onRetryClick(View view) {
        loadBankBalance();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate so it does not outlive the activity.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag stops any pending balance request. This leaves the progress dialog
        // showing, which onRestart uses as its signal to reload.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The progress dialog still shows only when onStop cancelled the balance request, so it is
        // sent again.
        if (progressDialog != null && progressDialog.isShowing()) {
            loadBankBalance();
        }
    }

    /**
     * Static accessor used inside the anonymous request's getParams to read the user id loaded in
     * onCreate.
     */
    public static String getUserId(CashActivity instance) {
        return instance.userId13;
    }
}
