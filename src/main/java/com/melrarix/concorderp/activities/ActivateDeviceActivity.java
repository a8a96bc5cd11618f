/*
 * Shows a list of devices fetched from the server and lets the user change a device's status.
 * onResume reads the base URL and user id from preferences and the endpoint from the launching
 * intent, then calls loadRecords. The list response fills records and sets apiPath. When the
 * adapter calls back through onDeviceAction, activateDevice posts to apiPath and reloads the list
 * on success, so a list response must arrive before any status change. Every request carries tag
 * so that onStop can cancel them together, and a session-expired reply broadcasts
 * actionSessionExpired, which finishes this screen.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionListener;
import unnamed.AppConstants;
import unnamed.DeviceActivateAdapter;
import unnamed.VolleyStringRequest;

/**
 * The activity passes itself to DeviceActivateAdapter as the listener whose onDeviceAction
 * receives row actions; it also handles pull-to-refresh and search text events.
 */
public class ActivateDeviceActivity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, ActionListener {


    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public MaterialRippleLayout backIcon;
    /**
     * Rebuilt as an empty list on every load, then filled row by row by onListResponse.
     */
    public ArrayList<JSONObject> records;

    public TextView titleView;
    /**
     * Comes from the api field of the last list response; until one arrives it is null and
     * activateDevice would post to a URL ending in "null".
     */
    public String apiPath;
    public DeviceActivateAdapter adapter;
    public SearchView searchView;
    public ImageView filterIcon;

    public String baseUrl3 = "";
    /**
     * Sent as filterRecord with every request; no code here changes it from "none".
     */
    public String searchFilter = "none";

    /**
     * Tags every queued request so onStop can cancel them in one call, and labels error reports.
     */
    public String tag = getClass().getSimpleName();

    public String userId2;
    public RelativeLayout rootLayout;
    public SharedPreferences preferences;
    public String action;
    /**
     * Computed in activateDevice and read later, when Volley asks the request for its parameters.
     */
    public String deviceId;
    public BroadcastReceiver finishReceiver;
    public String authToken;
    public String serialNumber;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_device);

        // Register BroadcastReceiver
        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        // Finishes this activity when actionSessionExpired arrives, including the broadcast this
        // activity sends itself on result code "3".
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish(); // Close this activity
            }
        };
        // From Android 14, receivers registered at runtime for non-system broadcasts must declare
        // whether they are exported; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }
        rootLayout = findViewById(R.id.relative_layout);
        recyclerView = findViewById(R.id.recyclerView);
        backIcon = findViewById(R.id.backicon);
        filterIcon = findViewById(R.id.filter);
        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
        backIcon.setOnClickListener(this::onNavigationClicked);
        titleView = findViewById(R.id.title);
        searchView = findViewById(R.id.searchbox);
        // search_src_text is the EditText inside the appcompat SearchView, so its text and hint
        // colours are set on it directly.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        // Removes the default width cap so the search box can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);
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
        // This field is assigned, but the requests read their values through getPrefs().
        preferences = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        baseUrl3 = getPrefs().getString(AppConstants.mainUrl, "");
        userId2 = getPrefs().getString(AppConstants.userId, "");
        // The list reloads every time the activity comes back to the foreground, for example after
        // returning from EnterCpin.
        records = new ArrayList<>();
        action = getIntent().getStringExtra(AppConstants.api);
        titleView.setText(getIntent().getStringExtra(AppConstants.title));
        loadRecords(action);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag stops Volley from delivering responses to a stopped activity.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @SuppressLint("HardwareIds")
    public void activateDevice(String removeStatus, String recordID, int serialNumber1) {

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = "";
        serialNumber = "";

        // Android 10 and later withhold the IMEI and hardware serial from ordinary apps, so
        // ANDROID_ID stands in for both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            serialNumber = deviceId;
        } else {
            deviceId = telephonyManager.getDeviceId();
            serialNumber = Build.SERIAL;
        }

        // Prefer the serial, then the device id, then the build fingerprint
        if (serialNumber != null && !"unknown".equalsIgnoreCase(serialNumber) &&
                !"Android".equalsIgnoreCase(serialNumber) && !TextUtils.isEmpty(serialNumber)) {
            deviceId = serialNumber;
        } else {
            if (deviceId != null && !TextUtils.isEmpty(deviceId)) {
                System.out.println(deviceId);
            } else {
                deviceId = Build.FINGERPRINT;
                if (deviceId == null || TextUtils.isEmpty(deviceId)) {
                    deviceId = "00000000000";
                }
            }
        }
        // Both handlers dismiss this dialog, whether the request succeeds or fails.
        showProgressDialog("Please wait...Loading data");
        String url = baseUrl3 + "/" + apiPath;
        // A final copy lets the anonymous request class capture the record id.
        final String recordId = recordID;
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url, response -> handleActivateResponse(response), error -> onActivateError(error)) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, userId2);
                params.put(AppConstants.ids, recordId);
                params.put(AppConstants.status, removeStatus);
                params.put(AppConstants.deviceid, deviceId);
                params.put(AppConstants.removeOldStatus, "1");
                params.put(AppConstants.token, authToken = getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.filterRecord, searchFilter);
                System.out.println("url mobile params update ================= " + params.keySet());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        // 30-second timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
        // 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleActivateResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            dismissProgressDialog();
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            // "1" reloads the list to show the new status and "0" shows the server message. "3"
            // means the session expired: it broadcasts the expiry, which finishes this screen, and
            // opens EnterCpin. Any other code is ignored.
            switch (resCode) {
                case "1":
                    loadRecords(action);
                    break;

                case "0":
                    Toast.makeText(ActivateDeviceActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(ActivateDeviceActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    Intent broadcastIntent = new Intent(AppConstants.actionSessionExpired);
                    sendBroadcast(broadcastIntent);
                    startActivity(new Intent(ActivateDeviceActivity.this, EnterCpin.class));
                    break;

                default:
                    break;
            }

        } catch (JSONException e) {
            dismissProgressDialog();
            // A missing resCode or resMsg field, or a body that is not JSON, ends up here and
            // shows the exception text with the tag.
            Toast.makeText(ActivateDeviceActivity.this, e + " " + tag, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void onActivateError(VolleyError error) {
        // Unlike list failures, activation failures also show a snackbar to the user.
        showErrorSnackbar(error, null);
        onServerError(tag, error.toString());
        dismissProgressDialog();
    }

    /**
     * Posts the user id, token and filter to the given endpoint; onListResponse handles the reply.
     */
    public void loadRecords(String apiUrl) {
        showProgressDialog("Please wait...Loading data");
        String url = baseUrl3 + "/" + apiUrl;
        System.out.println("url mobile url ================= " + url);
        // Clearing here keeps a reload after an activation from appending duplicates of the
        // earlier rows.
        records = new ArrayList<>();
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url, response -> onListResponse(response), error -> onListError(error)) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, userId2);
                params.put(AppConstants.token, authToken = getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.filterRecord, searchFilter);
                System.out.println("url mobile params ================= " + params.keySet());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onListResponse(String response) {
        System.out.println("url mobile response  ================= " + response);
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            // Read before the switch, so every response must carry the api field: getString throws
            // when it is missing, and no branch then runs.
            apiPath = jsonObject.getString(AppConstants.api);

            switch (resCode) {
                case "1":
                    JSONArray data = jsonObject.getJSONArray(AppConstants.data);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        // A row whose isDisable is "true" in any letter case gets a color field
                        // added before it goes to the adapter. For example, {"isDisable":"TRUE"}
                        // gains "color":"#f1ecec".
                        String isDisable = obj.getString(AppConstants.isDisable);
                        if (isDisable.equalsIgnoreCase("true")) {
                            obj.put(AppConstants.color, "#f1ecec");
                        }
                        records.add(obj);
                    }
                    // Called only on success with the rows now in records. An empty data array
                    // still shows the empty-state view.
                    showRecords(records);
                    break;

                case "0":
                    Toast.makeText(ActivateDeviceActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(ActivateDeviceActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    Intent broadcastIntent = new Intent(AppConstants.actionSessionExpired);
                    sendBroadcast(broadcastIntent);
                    startActivity(new Intent(ActivateDeviceActivity.this, EnterCpin.class));
                    break;

                default:
                    break;
            }

        } catch (JSONException e) {
            // List parse errors are only logged and show nothing to the user.
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    private void onListError(VolleyError error) {
        // No snackbar here; only the server-error report and dismissing the dialog.
        onServerError(tag, error.toString());
        dismissProgressDialog();
    }

    /**
     * A null or empty list shows the no-records view. A new adapter and layout manager are
     * attached on each call, so the list scrolls back to the top after every reload.
     */
    public final void showRecords(ArrayList<JSONObject> records) {

        if (records != null) {
            if (records.size() == 0) {
                findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.no_records_available).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
        }

        adapter = new DeviceActivateAdapter(ActivateDeviceActivity.this, records, this);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onDeviceAction(String status, String id, int position) {
        if (action != null && action.toLowerCase().contains(AppConstants.appMobileActive)) {
            activateDevice(status, id, position);
        } else {
            activateDevice(status, id, position);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied after the finishing transition starts.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Text changes are consumed without filtering the list or changing searchFilter.
        return true;
    }

    @Override
    public void onRefresh() {
        // The pull gesture only clears the spinner and does not reload the list.
        swipeRefresh.setRefreshing(false);
    }
}
