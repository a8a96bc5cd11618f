/*
 * Lists each bank account with its closing balance as Dr or Cr and shows a stored total balance in
 * the header. The balance request is sent once from onCreate, and handleBalanceResponse adds the
 * returned accounts to the shared accounts list before setupBalanceList builds the adapter.
 * Tapping an account opens CashAccountActivity for the financial year taken from preferences. A
 * failed request offers a retry through a snackbar, and a session-expired broadcast closes the
 * screen.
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
import androidx.recyclerview.widget.RecyclerView;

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

import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import unnamed.ViewHolder;
import com.android.volley.DefaultRetryPolicy;
import unnamed.SimpleListAdapter;
import unnamed.AppConstants;
import unnamed.ActivityBankCashBinding;
import androidx.databinding.DataBindingUtil;

public class BankCashActivity extends CommonBaseActivity {

    public SharedPreferences prefs;
    public RequestQueue requestQueue;
    public String userId;
    public String authToken;
    public ActivityBankCashBinding binding;
    /**
     * Rows for the adapter; filled by handleBalanceResponse and read by setupBalanceList.
     */
    public ArrayList<JSONObject> accounts;
    /**
     * Class simple name used as the request tag so onStop can cancel this screen's requests.
     */
    public String tag = getClass().getSimpleName();
    /**
     * Holds the stored bankBalance preference, which setupBalanceList shows in the header, not a
     * currency code.
     */
    public String currencyCode;
    public String baseUrl;
    public BroadcastReceiver broadcastReceiver;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bank_cash);
        // The receiver finishes this screen when any screen broadcasts session expiry, including
        // this one on result code "3".
        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From this platform level a runtime-registered receiver must declare whether it is
        // exported, so the flagged overload is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            this.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        }
        else{
            this.registerReceiver(broadcastReceiver, filter);
        }
        binding.backButton.setOnClickListener(this::onNavigationClicked);

        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");
        // The named preference file is opened here, while baseUrl and userId come from getPrefs.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        prefs.getString(AppConstants.cashBalance, "");
        currencyCode = prefs.getString(AppConstants.bankBalance, "");
        accounts = new ArrayList<>();
        binding.titleText.setText(R.string.bank_balance_as_on_date);
        // The request needs baseUrl and userId, so it is sent only after they are read above.
        fetchBankBalance();
    }



    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    /**
     * Code "1" appends the accounts and builds the list, "0" and "3" show the server message, and
     * "3" also ends the session and opens the PIN screen. Any other code only closes the dialog.
     */
    private void handleBalanceResponse(String balanceResponse) {
        JSONObject jsonObject;
        String resCode, resMsg;

        try {

            dismissProgressDialog();

            jsonObject = new JSONObject(balanceResponse);
            resCode = jsonObject.getString(AppConstants.resCode);
            resMsg = jsonObject.getString(AppConstants.resMsg);

            switch (resCode) {
                case "1":
                    JSONArray responseArray = jsonObject.getJSONArray(AppConstants.data);
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject record = responseArray.getJSONObject(i);
                        accounts.add(record);
                    }
                    // With no accounts the not-found view is shown, and the list is still built so
                    // the header balance appears.
                    if (responseArray.length() == 0) {
                        findViewById(R.id.found).setVisibility(View.VISIBLE);
                    }
                    setupBalanceList();

                    break;
                case "0":
                    Toast.makeText(BankCashActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(BankCashActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(BankCashActivity.this, EnterCpin.class));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // The exception and the raw response are both shown in the toast.
            dismissProgressDialog();
            Toast.makeText(this, e + " " + balanceResponse, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The retry action in the snackbar sends the same balance request again.
     */
    private void handleBalanceError(VolleyError volError) {
        dismissProgressDialog();
        showErrorSnackbar(volError, this::onRetryClicked);
    }

    /**
     * Shows a progress dialog with no message that the response or error handler closes. The
     * forBankCash parameter asks for bank accounts only.
     */
    public final void fetchBankBalance() {
        showProgressDialog("");
        String requestUrl = baseUrl + "/app/api.php?s=acc_bank_bal";
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();

        Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST, requestUrl, this::handleBalanceResponse, this::handleBalanceError) {

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, userId == null ? "" : userId);
                params.put(AppConstants.forBankCash, AppConstants.bank);
                params.put(AppConstants.token, authToken = getPrefs().getString(AppConstants.token, ""));
                return GeneralUtility.sanitizeParams(params);
            }
        };
        stringRequest.setTag(tag);
        // 30000 ms timeout with one retry and backoff 1.0, so the retry also waits 30000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(stringRequest);
    }

    public void setupBalanceList() {
        // The header amount is the stored preference value, not a total computed from the loaded
        // rows.
        binding.balanceText.setText("₹ " + GeneralUtility.toIntegerString(currencyCode));
        binding.recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(mLayoutManager);
        SimpleListAdapter<JSONObject> recyclerViewAdapter = new SimpleListAdapter<JSONObject>(this, accounts, R.layout.recyclerview_layout_cash_bank_profile) {
            @Override
            public void bind(ViewHolder holder, JSONObject item) {
                try {
                    holder.itemView.setTag("" + holder.getAdapterPosition());
                    holder.itemView.setOnClickListener(view -> openCashAccount(item, view));
                    holder.setText(R.id.bankname, item.getString(AppConstants.accountName));
                    // A closing balance starting with '-' is shown as Cr and any other as Dr, so
                    // "-1500" gets Cr and "1500" gets Dr, each after toIntegerString.
                    if (item.getString(AppConstants.clBal).charAt(0) == '-') {
                        holder.setText(R.id.amount, "₹ " + GeneralUtility.toIntegerString(item.getString(AppConstants.clBal)) + " Cr");
                    }
                    else {
                        holder.setText(R.id.amount, "₹ " + GeneralUtility.toIntegerString(item.getString(AppConstants.clBal)) + " Dr");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Passes the account name and id, an empty site list and a financial year from
            // fromYear-04-01 to toYear-03-31. A missing year in preferences defaults to "0",
            // giving "0-04-01". If a key is absent in the record, the activity is still started
            // with the extras set so far.
            private void openCashAccount(JSONObject item, View view) {
                Intent intent = new Intent(getApplicationContext(), CashAccountActivity.class);
                try {
                    intent.putExtra(AppConstants.title, item.getString(AppConstants.accountName));
                    intent.putExtra(AppConstants.siteIds, "");
                    intent.putExtra(AppConstants.accId, item.getString(AppConstants.accountId));
                    intent.putExtra(AppConstants.fromDateLower, getPrefs().getString(AppConstants.fromYear, "0") + "-04-01");
                    intent.putExtra(AppConstants.toDateLower, getPrefs().getString(AppConstants.toYear, "0") + "-03-31");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BankCashActivity.this.startActivity(intent);
            }
        };
        binding.recyclerView.setAdapter(recyclerViewAdapter);
    }

    private void onRetryClicked(View v) {
        fetchBankBalance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending balance requests are cancelled when the screen stops. Their callbacks do not run
        // afterwards, so onRestart sends a cancelled one again.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The progress dialog still shows only when onStop cancelled the balance request.
        if (progressDialog != null && progressDialog.isShowing()) {
            fetchBankBalance();
        }
    }
}
