/*
 * Routes app start-up. onResume sends the user to language selection, then to the permission
 * screen, until a stored flag exists for each. After that, startUpdateOrDelay either POSTs the
 * version code to the stored server and hands the raw reply to EnterCpin, or waits two seconds off
 * the main thread before opening EnterCpin. Failures go through retryCount: the first shows a
 * retry snackbar and later ones offer the offline screen. A receiver registered in onCreate and
 * unregistered in onDestroy handles location broadcasts.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.services.ForegroundLocationUpdatesService;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AppLogger;
import com.android.volley.DefaultRetryPolicy;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import unnamed.SessionHelper;
import unnamed.VolleyStringRequest;

/**
 * Launch screen: checks that a language and the permissions were set up, sends the app version
 * to the server and listens for location broadcasts.
 */
public class SplashScreen extends CommonBaseActivity {
    public FusedLocationProviderClient connectivityHelper;
    /**
     * Starts at 1 and is incremented before it is compared with 2. The first failure reaches 2 and
     * offers a retry; the second reaches 3 and switches to the offline snackbar.
     */
    public int retryCount = 1;
    public String geoKey, logTag = getClass().getSimpleName();
    /**
     * Static, so values outlive this activity. savedLocation gives fallback coordinates in
     * onCreate, and together with currentLocation it drives the distance check in MyReceiver.
     */
    public static Location savedLocation, currentLocation;
    public RelativeLayout rootLayout;
    /**
     * Static JSON read for the radius value in the location distance check.
     */
    public static JSONObject appConfig;
    public Snackbar snackbar;
    /**
     * pendingData is forwarded to EnterCpin as the deviceInfo extra.
     */
    public String latitude, longitude, serverUrl, pendingData = "";
    public TextView versionLabel, subtitleView;
    public ProgressBar loadingBar;
    public int versionCode;
    public PackageInfo packageInfo;
    public SessionHelper sessionHelper;
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    public MyReceiver receiver;
    public String defaultNumber = "0000000000";
    public ForegroundLocationUpdatesService locationService = null;

    /**
     * Forwards the update-info response, and any target screen passed in, to EnterCpin.
     * @param response JSON string returned from the server
     */
    private void onLoginResponse(String response) {
        try {
            new StringBuilder().append("print login response     =========      ").append(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, EnterCpin.class);
        // The target screen and its id are forwarded only when both extras are present; one
        // without the other is dropped.
        if (getIntent().hasExtra(AppConstants.activityName) && getIntent().hasExtra(AppConstants.id)) {
            intent.putExtra(AppConstants.nextActivity, getIntent().getStringExtra(AppConstants.activityName));
            intent.putExtra(AppConstants.id, getIntent().getStringExtra(AppConstants.id));
        }
        // The update response is passed on unparsed; finish() then removes the splash from the
        // back stack.
        intent.putExtra(AppConstants.updateResponse, response);
        intent.putExtra(AppConstants.deviceInfo, pendingData);
        startActivity(intent);
        finish();
    }

    private void onUpdateError(VolleyError error) {
        AppLogger.error(error);
        loadingBar.setVisibility(View.GONE);
        // showRetrySnackbar decides, from retryCount, whether this failure offers a retry or the
        // offline screen.
        showRetrySnackbar();
    }

    private void waitAndOpenLogin() {
        try {
            // Runs on the thread started in startUpdateOrDelay, so the two-second pause does not
            // block the UI thread; an interrupt skips opening EnterCpin.
            Thread.sleep(2000);
            Intent intent = new Intent(this, EnterCpin.class);
            // Zero resources turn off the transition animation for this switch.
            overridePendingTransition(0, 0);
            startActivity(intent);
            finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final void checkAppUpdate() {
        // Having no network counts as a failure for retryCount, just like a failed request.
        if (!isNetworkAvailable()) {
            showRetrySnackbar();
            return;
        }

        String url = serverUrl + "/app/update_info.php";
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url, response -> onLoginResponse(response), error -> onUpdateError(error)) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // versionCode keeps its int default of 0 if the package lookup in onCreate failed.
                params.put(AppConstants.version, versionCode + "");
                return GeneralUtility.sanitizeParams(params);
            }
        };

        request.setTag(logTag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }


    public void showOfflineSnackbar() {
        // A new snackbar is built on each call and is not stored in the snackbar field; it stays
        // up until its action is used.
        Snackbar snackbar = Snackbar.make(rootLayout, R.string.an_error_occured_please_try, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.Offline), new OfflineItemsClickListener());
        snackbar.setActionTextColor(Color.RED);
        View view = snackbar.getView();
        view.setBackgroundColor(Color.DKGRAY);
        TextView tv = view.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    public class OfflineItemsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(),OfflineItemsActivity.class);
            startActivity(intent);
            // Finishing here keeps back navigation from the offline screen from returning to the
            // splash.
            finish();
        }
    }

    public void showRetrySnackbar() {
        retryCount++;
        // The first failure offers a retry; the next one offers the offline screens instead.
        if (retryCount > 2) {
            // The retry snackbar is dismissed first so the two messages do not stack.
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
            showOfflineSnackbar();
            return;
        }

        // Built once and reused; later failures only show it again.
        if (snackbar == null) {
            snackbar = Snackbar.make(rootLayout, R.string.an_error_occured_please_try, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.try_again), new RetryUpdateClickListener());
            snackbar.setActionTextColor(Color.RED);
            View view = snackbar.getView();
            view.setBackgroundColor(Color.DKGRAY);
            TextView tv = view.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);
        }
        snackbar.show();
    }

    public class RetryUpdateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Retrying goes back through checkAppUpdate, so the network check and retryCount apply
            // again.
            checkAppUpdate(); // Retry fetching update info
        }
    }

    /**
     * Checks the update info when a server URL is stored, otherwise opens EnterCpin after a short delay.
     */
    public final void startUpdateOrDelay() {
        if (serverUrl != null && !TextUtils.isEmpty(serverUrl)) {
            checkAppUpdate();
        } else {
            new Thread(() -> waitAndOpenLogin()).start();
        }
    }

    /**
     * Sets up the views, stores the app version, reads the last known location and registers the location receiver.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws at that
        // point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        connectivityHelper = LocationServices.getFusedLocationProviderClient(this);

        versionLabel = findViewById(R.id.textView3);
        subtitleView = findViewById(R.id.textView5);
        loadingBar = findViewById(R.id.progressBar);
        rootLayout = findViewById(R.id.relativeLayout);
        // An empty or missing URL sends startUpdateOrDelay down the delayed path straight to
        // EnterCpin.
        serverUrl = getPrefs().getString(AppConstants.mainUrl, "");

        // Get app version
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The integer versionCode is what the update check sends; versionName is shown,
            // written to preferences synchronously with commit, and stored on the application
            // object.
            versionCode = packageInfo.versionCode;
            versionLabel.setText(String.format("Ver.:%s", packageInfo.versionName));
            getPrefs().edit().putString(AppConstants.appVersion, packageInfo.versionName).commit();
            ((MyApplicationClass) getApplication()).setVersionName(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Fetch location from intent or memory
        if (getIntent().hasExtra(AppConstants.latitude) && getIntent().hasExtra(AppConstants.longitude)) {
            latitude = getIntent().getStringExtra(AppConstants.latitude);
            longitude = getIntent().getStringExtra(AppConstants.longitude);
        } else if (savedLocation != null) {
            latitude = savedLocation.getLatitude() + "";
            longitude = savedLocation.getLongitude() + "";
        }

        sessionHelper = new SessionHelper(getApplicationContext());

        // Register location service broadcast
        receiver = new MyReceiver();
        // From API 33 a registration without an export flag is rejected, so RECEIVER_NOT_EXPORTED
        // is passed there and the flagless overload is used on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, new IntentFilter(AppConstants.myBroadcast), Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, new IntentFilter(AppConstants.myBroadcast));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again after each of these screens returns, and the splash is not finished
        // when routing to them, so the checks repeat until both flags are stored.
        if (TextUtils.isEmpty(getPrefs().getString(AppConstants.languageCode, ""))) {
            startActivity(new Intent(this, ChooseLanguageActivity.class));
        } else if (TextUtils.isEmpty(getPrefs().getString(AppConstants.permissionOk, ""))) {
            startActivity(new Intent(this, PermissionDetailActivity.class));
        } else {
            startUpdateOrDelay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending update request by tag so its callbacks cannot run after the screen
        // stops.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The label extra picks the branch: a mock label shows a warning snackbar, the fetch
            // label stores the coordinates and the resolved address, and any other label only
            // dismisses the progress dialog.
            String results = intent.getStringExtra(AppConstants.locationLabel);
            dismissProgressDialog();
            if (results.equalsIgnoreCase(AppConstants.mockLabel)) {
                AppLogger.info("mock location fetched");
                Snackbar.make(findViewById(android.R.id.content),
                        getString(R.string.we_have_detected), Snackbar.LENGTH_INDEFINITE).show();
            } else if (results.equalsIgnoreCase(AppConstants.getMethod)) {
                AppLogger.info("location fetched");
                latitude = intent.getStringExtra(AppConstants.latitude);
                longitude = intent.getStringExtra(AppConstants.longitude);
                // geoKey holds the address resolved from the broadcast coordinates and is stored
                // in preferences under the notApplicable key.
                geoKey = getAddressFromLatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                getLatitude();
                getLongitude();
                String address = geoKey;
                getPrefs().edit().putString(AppConstants.notApplicable, geoKey).apply();
                try {
                    if ((getLatitude() != null) & (getLongitude() != null)) {
                        if (savedLocation != null && appConfig != null && currentLocation != null) {
                            // Needs savedLocation, currentLocation and appConfig all set.
                            // distanceTo gives metres, which are compared with the configured
                            // radius, and the message also depends on the client id value.
                            if (savedLocation.distanceTo(currentLocation) >= appConfig.getInt(AppConstants.radius)) {
                                // Example: two locations 150 m apart with a radius of 100 pass the
                                // distance test, but the toast appears only when the login client
                                // id equals this value. A missing radius key throws JSONException,
                                // which the catch below absorbs.
                                if (getLoginClientId().equalsIgnoreCase("56790")) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.not_allowed_to_used), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        Toast.makeText(this, event, Toast.LENGTH_SHORT).show();
    }

    /**
     * Plain accessors for the coordinate fields, used by the null check in MyReceiver.
     */
    private String getLatitude() {
        return latitude;
    }

    private String getLongitude() {
        return longitude;
    }
}
