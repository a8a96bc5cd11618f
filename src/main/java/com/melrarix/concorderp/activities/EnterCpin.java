/*
 * Runs the PIN screen that signs a returning user back in and sends them on. onCreate ties five
 * masked boxes to one hidden field, starts device-detail collection, fingerprint login, service
 * binding and logo loading, and fetches a messaging access token on a worker thread. A fifth typed
 * character or a fingerprint callback calls loginWithPin, which posts the PIN with device details.
 * handleLoginResponse then branches on the server's result code: it either stores the profile,
 * starts location and geofence work and opens the birthday check or the dashboard, or wipes data,
 * shows an approval dialog or clears the boxes. Permission requests continue through
 * onRequestPermissionsResult by request codes 100, 101 and 22.
 */
package com.melrarix.concorderp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.auth.oauth2.AccessToken;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.FirebaseNotificationsServices.FirebaseMessagingToken;
import com.melrarix.concorderp.custom_views.KeyboardView;
import com.melrarix.concorderp.location.LocationServiceLogin;
import com.melrarix.concorderp.services.DownloadCompanyLogoService;
import com.melrarix.concorderp.services.ForegroundLocationUpdatesService;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AppLogger;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import androidx.core.content.ContextCompat;
import unnamed.DateFormatCache;
import unnamed.FingerprintAuth;
import unnamed.FingerprintHelper;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.melrarix.concorderp.broadcast_receiver.GeofenceBroadcastReceiver;
import unnamed.LoggerHelper;
import androidx.core.app.ActivityCompat;
import unnamed.PinEntryListener;
import com.android.volley.DefaultRetryPolicy;
import com.google.android.gms.tasks.Task;
import unnamed.VolleyStringRequest;

public class EnterCpin extends CommonBaseActivity implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Holds the first geofence object from the latest successful login whose geofence list was not
     * empty; being static, it outlives this activity instance.
     */
    public static JSONObject geofenceJson;
    /**
     * OAuth token value set by setAccessToken once fetchAccessToken finishes on its worker thread;
     * a PIN sent before that carries the empty string as access_token.
     */
    public static String accessToken = "";

    public PackageInfo packageInfo;
    /**
     * The five visible boxes only show dots; the digits live in hiddenPin, which the custom
     * keyboard writes to and whose text drives onTextChanged.
     */
    public EditText pinOne, pinTwo, pinThree, pinFour, pinFive, hiddenPin;
    public TextView upperText, titleBar;
    public ProgressDialog progressDialog;
    public KeyguardManager keyguardManager;
    public JSONObject deviceInfo;
    public JSONArray deviceInfoArray;
    /**
     * Replaced by fetchDeviceId when getDeviceInfo runs with phone-state permission; sent as the
     * imei parameter of the login request and passed to LocationServiceLogin.
     */
    public String imei = "0000000000";
    public String deviceSerial;
    /**
     * dashboardClassName is the fully qualified class opened after login when birthdays were
     * already fetched today, and a nextActivity extra can replace it. pendingLogoPath holds the
     * pinStatus preference read in init.
     */
    public String dashboardClassName, dashboardExtraKey, pendingLogoPath;
    public int versionCode;
    public FingerprintAuth fingerprintAuth;
    public MyReceiver mockReceiver;
    public String approvalStatus;
    public String latitude;
    public String longitude;
    public BroadcastReceiver screenOffReceiver;
    public IntentFilter dismissIntentFilter;
    public String TAG = getClass().getSimpleName();
    public LoggerHelper loggerHelper;
    public FingerprintManager fingerprintManager;
    public FingerprintHelper fingerprintHelper;
    public CancellationSignal cancellationSignal;
    /**
     * Cleared when a mandatory update dialog is shown; because init runs before the fingerprint
     * check in onCreate, fingerprint login is then not started.
     */
    public boolean canDismiss = true;
    public String versionName;
    public SharedPreferences prefs;
    public String logoFileName;
    public ImageView companyLogo;
    /**
     * Starts empty in onCreate; getDeviceInfo adds the device details under AppConstants.details,
     * and its string form goes with each login request and to LocationServiceLogin.
     */
    public JSONObject requestJson;
    /**
     * Built by showDeviceInactiveDialog and by showLocationPermissionDialog; handleLoginResponse
     * shows it for result codes 5 and 7, and the OK buttons cancel it.
     */
    public AlertDialog pinDialog;
    /**
     * status is the text view of the device-inactive layout, where handleLoginResponse writes the
     * Pending or Rejected label.
     */
    public TextView okay_btn, status;
    /**
     * sessionId is the token from a successful login; saveSession persists it and fetchBirthdays
     * sends it.
     */
    public String address, userId, sessionId;
    /**
     * Set through serviceConnection while the service is bound between onStart and onStop;
     * handleLoginResponse asks it for a last location when tracking is on.
     */
    public ForegroundLocationUpdatesService locationService = null;

    public boolean serviceBound = false;
    public boolean pinEnabled = true;
    public boolean backgroundLocationGranted = true;

    public PackageManager packageManager;

    public String userName;
    public String imagePath;

    public String companyName;
    public String siteName;
    public String companyCode;
    public String branchCode;
    public String desigText, appVersionName;
    public String fcmToken;
    public String baseUrl;
    public String updateResponse;
    public Cursor activeCursor;
    public Cursor secondaryCursor;

    /**
     * Bound in onStart and unbound in onStop; the binder is cast to the service's LocalBinder to
     * reach the service instance directly.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            ForegroundLocationUpdatesService.LocalBinder locBinder = (ForegroundLocationUpdatesService.LocalBinder) service;
            setLocationService(EnterCpin.this, locBinder.getService());
            serviceBound = true;
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process goes away unexpectedly, not on
            // unbindService, so the reference and the bound flag are reset here.
            setLocationService(EnterCpin.this, null);
            serviceBound = false;
        }
    };

    /**
     * Called on the UI thread from fetchAccessToken; a null token leaves the earlier value, so
     * accessToken stays empty until a fetch succeeds.
     */
    public static void setAccessToken(AccessToken token) {
        if (token != null) {
            System.out.println("Access token received.");
            EnterCpin.accessToken = token.getTokenValue();
        } else {
            System.out.println("Failed to get access token.");
        }
    }

    /**
     * doInBackground hands getDeviceInfo to the main thread. onPostExecute closes either cursor if
     * it is still open.
     */
    public class DeviceInfoTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            runOnUiThread(EnterCpin.this::getDeviceInfo);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (activeCursor != null && !activeCursor.isClosed()) {
                activeCursor.close();
            }

            if (secondaryCursor != null && !secondaryCursor.isClosed()) {
                secondaryCursor.close();
            }
        }
    }

    /**
     * Decides whether this screen can be used. Without a saved server URL, or with pinStatus "0",
     * it opens LoginActivity and finishes. Otherwise it starts collecting device details, shows
     * the version in the title bar and, when the launching intent carries an update response,
     * shows the update dialog. It needs titleBar and packageInfo set first, which onCreate does
     * before calling it.
     */
    public void init() {

        if (getPrefs().contains(AppConstants.mainUrl)) {
            baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
            userId = getPrefs().getString(AppConstants.userId, "");
            pendingLogoPath = getPrefs().getString(AppConstants.pinStatus, "");
            // A stored pinStatus of "0" sends the user to LoginActivity instead of the PIN screen;
            // any other value, including an empty one, continues here.
            if (pendingLogoPath.equals("0")) {
                startActivity(new Intent(EnterCpin.this, LoginActivity.class));
                finish();
                return;
            } else {
                DeviceInfoTask deviceInfoTask = new DeviceInfoTask();
                // Device info is collected on the main thread after onCreate, and the result lands in
                // requestJson for the next login.
                deviceInfoTask.execute();

                if (getIntent() != null) {
                    titleBar.setText("v." + packageInfo.versionName);
                    updateResponse = getIntent().getStringExtra(AppConstants.updateResponse);
                    // The update JSON comes from whoever started this activity, under
                    // AppConstants.updateResponse; without it no dialog is shown.
                    if (updateResponse != null) showUpdateDialog(updateResponse);
                }

            }
        } else {
            startActivity(new Intent(EnterCpin.this, LoginActivity.class));
            finish();
            return;
        }

    }

    /**
     * Shows a full-screen dialog only when the update JSON's show field equals "Y", ignoring case.
     * Features are numbered from 1, so ["Faster sync","New menu"] becomes "1. Faster sync" and "2.
     * New menu", and an empty array shows the single line "Bug Fixes". Malformed or incomplete
     * JSON is caught and only printed, so no dialog appears.
     */
    public void showUpdateDialog(String updateResponse) {
        try {
            JSONObject updateJSON = new JSONObject(updateResponse);
            if (updateJSON.getString(AppConstants.show).equalsIgnoreCase("Y")) {
                JSONArray newFeaturesArray = updateJSON.getJSONArray(AppConstants.featuresLabel);
                String isMandatory = updateJSON.getString(AppConstants.urgentUpdate);
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                @SuppressLint("InflateParams") View alertLayout = LayoutInflater.from(this).inflate(R.layout.alertfor_update_app, null, false);
                TextView okbutton = alertLayout.findViewById(R.id.okbutton);
                TextView exit = alertLayout.findViewById(R.id.exit);
                ListView listView = alertLayout.findViewById(R.id.listView);
                ArrayList<String> features = new ArrayList<>();
                for (int i = 0; i < newFeaturesArray.length(); i++) {
                    features.add((i + 1) + ". " + newFeaturesArray.getString(i));
                }
                if (features.size() == 0) features.add("Bug Fixes");
                ArrayAdapter<String> adapterValue = new ArrayAdapter<>(this, R.layout.recyclerview_row_withtext, features);
                listView.setAdapter(adapterValue);
                // For a mandatory update the dialog cannot be cancelled, canDismiss is cleared and
                // the exit button closes this activity; otherwise the button reads Later and only
                // cancels the dialog.
                if (isMandatory.equalsIgnoreCase("Y")) {
                    dialog.setCancelable(false);
                    canDismiss = false;
                    exit.setText(R.string.exit);
                } else {
                    dialog.setCancelable(true);
                    exit.setText(R.string.later);
                }
                dialog.setContentView(alertLayout);
                // Stretches the dialog window over the whole screen and makes its own background
                // transparent, so only the inflated layout is visible.
                Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                okbutton.setOnClickListener(this::openPlayStore);

                exit.setOnClickListener(view -> {
                    if (isMandatory.equalsIgnoreCase("Y"))
                        finish();
                    else dialog.cancel();
                });

                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store details page for this app's package name with an ACTION_VIEW intent; the
     * update dialog's OK button calls it.
     */
    private void openPlayStore(View view) {
        final String appPackageName = packageInfo.packageName;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
    }

    /**
     * Posts to the today_birthday endpoint with site id, session token, user type and user id;
     * replies go to handleBirthdayResponse and failures to onBirthdayError. handleLoginResponse
     * calls it only when birthdays have not been fetched yet today.
     */
    public final void fetchBirthdays(final String siteId, final String empCadre) {
        String Url = baseUrl + "/app/api.php?s=today_birthday";

        VolleyStringRequest postRequest = new VolleyStringRequest(Request.Method.POST, Url,
                this::handleBirthdayResponse,
                this::onBirthdayError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put(AppConstants.siteId, siteId);
                map.put(AppConstants.token, sessionId);
                map.put(AppConstants.userType, empCadre);
                map.put(AppConstants.userId, userId);
                return GeneralUtility.sanitizeParams(map);
            }
        };
        // The tag lets onStop drop this request with cancelAll(TAG) if the screen stops first.
        postRequest.setTag(TAG);
        // Volley waits 30000 ms, retries once, and with multiplier 1.0 the retry's timeout grows
        // to 30000 + 30000 × 1.0 = 60000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(postRequest);
    }

    /**
     * A failed birthday request still opens NewDashboardActivity after onServerError reports it;
     * this screen is not finished here.
     */
    private void onBirthdayError(VolleyError error) {
        onServerError(TAG, error.toString());
        startActivity(new Intent(this, NewDashboardActivity.class));
    }

    /**
     * Once the body parses, today's date is saved before resCode is read, so a code 3 reply or a
     * missing field still counts as today's fetch. Code 0 opens the dashboard with nothing stored,
     * code 3 shows the server message and stays on this screen, and a JSON error still opens the
     * dashboard. These paths open NewDashboardActivity, not dashboardClassName.
     */
    private void handleBirthdayResponse(String response) {

        try {
            JSONObject dashResp = new JSONObject(response);
            getPrefs().edit().putString(AppConstants.lastLaunchBirthdayDate, new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(new Date())).apply();
            String resCode = dashResp.getString(AppConstants.resCode);
            String resMsg = dashResp.getString(AppConstants.resMsg);
            switch (resCode) {
                case "0":
                    startActivity(new Intent(EnterCpin.this, NewDashboardActivity.class));
                    break;
                case "1":
                    // myBirthday starts false and becomes true when any record's userId matches
                    // this user, ignoring case; that record's employeeName is copied in too. With
                    // records for users "12" and "7" and userId "7", myBirthday is true and the
                    // second record's name is kept. The whole reply is then saved under
                    // AppConstants.birthday.
                    dashResp.put(AppConstants.myBirthday, false);
                    JSONArray dataArray = dashResp.getJSONArray(AppConstants.records);
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject eachObj = dataArray.getJSONObject(i);
                        if (eachObj.has(AppConstants.userId) && eachObj.getString(AppConstants.userId).equalsIgnoreCase(userId)) {
                            dashResp.put(AppConstants.myBirthday, true);
                            dashResp.put(AppConstants.employeeName, eachObj.getString(AppConstants.employeeName));
                        }
                    }
                    getPrefs().edit().putString(AppConstants.birthday, dashResp.toString()).apply();
                    startActivity(new Intent(EnterCpin.this, NewDashboardActivity.class));
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            startActivity(new Intent(EnterCpin.this, NewDashboardActivity.class));
        }
    }

    /**
     * Returns null without READ_PHONE_STATE, leaving imei and deviceSerial untouched. With the
     * permission, Android 10 and later use the secure ANDROID_ID for both fields, while older
     * releases read the telephony device id and Build.SERIAL. getDeviceInfo calls it only after
     * its own permission check.
     */
    public final String fetchDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        } else {
            imei = "";
            deviceSerial = "";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);  //imei for Android 10
                deviceSerial = imei;
            } else {
                imei = telephonyManager.getDeviceId();
                deviceSerial = Build.SERIAL;
            }
        }
        return imei;
    }

    /**
     * Makes the field focusable in both touch and key modes before asking for focus, because
     * requestFocus does nothing for a view that cannot take focus; a null field is ignored.
     */
    public static void focusEditText(EditText editText) {
        if (editText == null) return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Clearing hiddenPin also fires onTextChanged with length 0, which blanks the boxes a second
     * time.
     */
    public void clearPinFields() {
        pinOne.setText("");
        pinTwo.setText("");
        pinThree.setText("");
        pinFour.setText("");
        pinFive.setText("");
        hiddenPin.setText("");
    }

    /**
     * Sends the PIN to the mpin_login endpoint. Without network it shows a snackbar and clears the
     * boxes so the user types again. If device details were already collected, getDeviceInfo runs
     * again to refresh them; otherwise requestJson goes as it is, which is "{}" when phone-state
     * permission was never granted. The reply reaches handleLoginResponse together with the same
     * pin, which may store it encrypted for fingerprint login.
     */
    public void loginWithPin(String pin) {
        if (!isNetworkAvailable()) {
            showSnackbar(getString(R.string.network_error), null);
            clearPinFields();
            return;
        }
        if (requestJson.has(AppConstants.details)) getDeviceInfo();
        // The progress dialog is not shown for an activity that is already finishing.
        if (!isFinishing()) progressDialog.show();
        String Url = baseUrl + "/app/mpin_login.php";
        VolleyStringRequest postRequest = new VolleyStringRequest(Request.Method.POST, Url,
                response -> handleLoginResponse(pin, response),
                this::onLoginError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                // getParams runs when Volley builds the request body, so values such as
                // accessToken are read at send time, not when the request is created.
                map.put(AppConstants.userId, userId == null ? "" : userId);
                map.put(AppConstants.cpin, pin);
                map.put(AppConstants.imei, imei);
                map.put(AppConstants.requestData, requestJson.toString());
                map.put(AppConstants.appVersion, appVersionName);
                // deviceSerial comes from fetchDeviceId and stays null until getDeviceInfo has run
                // with permission.
                map.put(AppConstants.deviceSerial, getDeviceSerial(EnterCpin.this));
                // The FCM token here comes from FirebaseMessagingToken, not from the fcmToken
                // field set in onCreate.
                map.put(AppConstants.fcmToken, FirebaseMessagingToken.getFcmToken(EnterCpin.this.getApplicationContext()));
                map.put("access_token", EnterCpin.accessToken);
                return GeneralUtility.sanitizeParams(map);
            }
        };
        // Tagged like the birthday request, so onStop cancels it if the screen stops before the
        // reply arrives.
        postRequest.setTag(TAG);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(postRequest);
    }

    /**
     * Writes the session token with a synchronous commit, then hands the token, baseUrl and userId
     * to MyApplicationClass through setToken, setUserId and setClientId.
     */
    public void saveSession() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AppConstants.token, sessionId);
        editor.commit();
        ((MyApplicationClass) getApplication()).setToken(sessionId);
        ((MyApplicationClass) getApplication()).setUserId(baseUrl);
        ((MyApplicationClass) getApplication()).setClientId(userId);
    }

    /**
     * Starts a fingerprint prompt only when FingerprintHelper reports the sensor ready and returns
     * a CryptoObject; otherwise the PIN boxes stay the only way in. The prompt text is extended to
     * mention fingerprints. FingerprintAuth gets prefs, where the first successful PIN login
     * stored the encrypted PIN under "encrypted", and a PinCallback that passes a PIN on to
     * loginWithPin. Any exception while starting is printed and ignored.
     */
    public final void startFingerprintLogin() {
        if (fingerprintHelper.isFingerprintReady(fingerprintManager, keyguardManager)) {
            FingerprintManager.CryptoObject cryptoObject = fingerprintHelper.getCryptoObject();
            if (cryptoObject != null) {
                try {
                    upperText.setText(String.format("%s Or Use your fingerprint to Login", getString(R.string.please_enter_your_cpin)));
                    FingerprintManager minManager = (FingerprintManager) getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
                    fingerprintAuth = new FingerprintAuth(getApplicationContext(), prefs, new PinCallback(new WeakReference<>(EnterCpin.this)), cancellationSignal);
                    fingerprintAuth.authenticate(minManager, cryptoObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the activity through a WeakReference, so the callback does not keep it in memory, and
     * a callback that arrives after the activity is gone does nothing.
     */
    public static class PinCallback implements PinEntryListener {
        public WeakReference<EnterCpin> activityRef;

        public PinCallback(WeakReference<EnterCpin> u) {
            activityRef = u;
        }

        @Override
        public void onPinEntered(String pin) {
            EnterCpin activity = activityRef.get();
            if (activity != null) {
                activity.loginWithPin(pin);
            }
        }
    }

    /**
     * Request 2 runs onSettingsResult for every result and
     * closes this screen only when it was cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            onSettingsResult();
        }
        if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 2:
                    finish();
                    break;
                // Requests 100 and 200 only show a cancelled toast when the user backs out.
                case 100:
                    Toast.makeText(this, getString(R.string.cancelled), Toast.LENGTH_SHORT).show();
                    break;
                case 200:
                    Toast.makeText(this, getString(R.string.cancelled) + " ", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    // for post notification permission
    public final void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission from Android 13 (TIRAMISU), so older releases
        // are not asked; the answer arrives in onRequestPermissionsResult under code 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 22);
            }
        }
    }


    @Override
    @SuppressLint({"UnspecifiedRegisterReceiverFlag", "ClickableViewAccessibility", "ServiceCast"})
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.testing_layout);
        requestNotificationPermission();

        prefs = getPrefs();
        // Starts as an empty object, so loginWithPin can call has and toString before any device
        // details exist.
        requestJson = new JSONObject();

        packageManager = getPackageManager();
        loggerHelper = new LoggerHelper(getApplicationContext());
        cancellationSignal = new CancellationSignal();
        fingerprintHelper = new FingerprintHelper();
        fingerprintManager = (FingerprintManager) getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
        keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);

        // Coordinates are taken from the launching intent only when both extras are present;
        // MyReceiver overwrites them later.
        if (this.getIntent().hasExtra(AppConstants.latitude) && this.getIntent().hasExtra(AppConstants.longitude)) {
            latitude = this.getIntent().getStringExtra(AppConstants.latitude);
            longitude = this.getIntent().getStringExtra(AppConstants.longitude);
        }

        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // packageInfo stays null if the lookup fails, and the version name and code are then
        // neither read nor saved.
        packageInfo = pInfo;
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            prefs.edit().putInt(AppConstants.versionCode, versionCode).commit();
        }

        // Default target after login; a nextActivity extra replaces it, and handleLoginResponse
        // loads whichever name is set with Class.forName.
        dashboardClassName = this.getPackageName() + ".activities.NewDashboardActivity";
        if (getIntent().hasExtra(AppConstants.nextActivity)) {
            dashboardClassName = getIntent().getStringExtra(AppConstants.nextActivity);
            dashboardExtraKey = getIntent().getStringExtra(AppConstants.params);
        }
        // titleBar has to be found before init, which writes the version into it.
        titleBar = findViewById(R.id.titlebar);
        // Check for updates
        init();

        upperText = findViewById(R.id.upperText);
        companyLogo = findViewById(R.id.companyLogo);

        pinOne = findViewById(R.id.pinedittextone);
        pinTwo = findViewById(R.id.pinedittexttwo);
        pinThree = findViewById(R.id.pinedittextthree);
        pinFour = findViewById(R.id.pinedittextfour);
        pinFive = findViewById(R.id.pinedittextfive);
        hiddenPin = findViewById(R.id.hiddenedittext);
        KeyboardView keyboardView = findViewById(R.id.keyboardview);
        // The custom keyboard types into hiddenPin, whose key listener and text watcher are this
        // activity.
        keyboardView.setEditText(hiddenPin);

        // Builds the device-inactive dialog without showing it, so pinDialog and status exist
        // before any login reply with code 5 or 7.
        showDeviceInactiveDialog("");

        // A double tap on the prompt text opens DayPlanActivity and closes this screen; onTouch
        // returns true, so single taps are consumed and ignored.
        findViewById(R.id.upperText).setOnTouchListener(new View.OnTouchListener() {
            public final GestureDetector gestureDetector = new GestureDetector(EnterCpin.this.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Intent myIntent = new Intent(getApplicationContext(), DayPlanActivity.class);
                    startActivity(myIntent);
                    finish();
                    return super.onDoubleTap(e);
                }
            });

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        // Opens ForgotCpin when the finger lifts; returning true consumes the whole gesture, so no
        // click handling follows.
        findViewById(R.id.forgotpasswordtext).setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                Intent cpinIntent = new Intent(EnterCpin.this, ForgotCpin.class);
                startActivity(cpinIntent);
            }
            return true;
        });

        // Focus on any visible box is passed on to hiddenPin by onFocusChange.
        pinOne.setOnFocusChangeListener(this);
        pinTwo.setOnFocusChangeListener(this);
        pinThree.setOnFocusChangeListener(this);
        pinFour.setOnFocusChangeListener(this);
        pinFive.setOnFocusChangeListener(this);

        // onKey acts only when the event's view is hiddenPin, so key events on the five boxes fall
        // through with false.
        hiddenPin.setOnKeyListener(this);
        pinOne.setOnKeyListener(this);
        pinTwo.setOnKeyListener(this);
        pinThree.setOnKeyListener(this);
        pinFour.setOnKeyListener(this);
        pinFive.setOnKeyListener(this);
        hiddenPin.addTextChangedListener(this);

        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled and has no progress value; it stays up until a login
        // reply or error cancels it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.load_in));
        // Focusing the first box moves focus straight on to hiddenPin.
        pinOne.requestFocus();


        //get fcm token
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(AppConstants.fcmTokenKey, MODE_PRIVATE);

        // The token task completes later on the main thread; its result then replaces the value
        // set below, and a failure keeps that value.
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        task.getException();
                        return;
                    }
                    // Get new FCM registration token
                    fcmToken = (String) task.getResult();

                });
        // Read now from the token preferences file, falling back to FirebaseMessagingToken when
        // the stored value is empty.
        fcmToken = sharedPreferences.getString(AppConstants.fcmToken, "");

        if (TextUtils.isEmpty(fcmToken)) {
            fcmToken = FirebaseMessagingToken.getFcmToken(getApplicationContext());
        }

        appVersionName = packageInfo.versionName;

        // screenOffReceiver finishes this screen on the AppConstants.actionFinish broadcast, and
        // MyReceiver handles location results sent on AppConstants.myBroadcast. From Android 13
        // both are registered as not exported, so other apps cannot reach them. onDestroy
        // unregisters both.
        dismissIntentFilter = new IntentFilter(AppConstants.actionFinish);
        mockReceiver = new MyReceiver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mockReceiver, new IntentFilter(AppConstants.myBroadcast), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mockReceiver, new IntentFilter(AppConstants.myBroadcast));
        }

        screenOffReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }

        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenOffReceiver, dismissIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenOffReceiver, dismissIntentFilter);
        }

        // The download URL is baseUrl plus /upload_vchrdoc/ plus this stored name, so logo.png
        // gives <baseUrl>/upload_vchrdoc/logo.png.
        logoFileName = prefs.getString(AppConstants.logoUrl, "");

        // A stored path whose file exists is loaded into companyLogo with Picasso. A stored path
        // whose file is gone, or no stored path at all, starts DownloadCompanyLogoService with the
        // URL. Nothing happens when the image view already has a drawable.
        if (getPrefs().contains(AppConstants.companyLogoPath) && !TextUtils.isEmpty(getPrefs().getString(AppConstants.companyLogoPath, ""))) {
            System.out.println(TAG + "contains logo path");
            if (companyLogo != null && companyLogo.getDrawable() == null) {

                File logoFile = new File(getPrefs().getString(AppConstants.companyLogoPath, ""));
                if (logoFile.exists()) {
                    System.out.println(TAG + "file.exists()");
                    // If the logo file exists, use Picasso to load it into the ImageView
                    Picasso.with(EnterCpin.this).load(logoFile).into(companyLogo);
                } else {
                    System.out.println(TAG + "file does not exists()");
                    // If the logo file doesn't exist, start a service to download the logo
                    Intent downloadIntent = new Intent(EnterCpin.this, DownloadCompanyLogoService.class);
                    downloadIntent.putExtra(AppConstants.logoUrl, baseUrl + "/upload_vchrdoc/" + logoFileName);
                    startService(downloadIntent);
                }
            }
        } else {
            // If there is no logo path stored, start a service to download the logo
            Intent downloadIntent = new Intent(EnterCpin.this, DownloadCompanyLogoService.class);
            downloadIntent.putExtra(AppConstants.logoUrl, baseUrl + "/upload_vchrdoc/" + logoFileName);
            startService(downloadIntent);
        }

        // May show the rationale dialog or ask for permissions under code 100; the answer
        // continues in onRequestPermissionsResult.
        checkPhoneStatePermission();
        if (fingerprintManager != null && keyguardManager != null) {
            // Offer fingerprint login once an encrypted PIN has been stored
            if (prefs.contains("encrypted")) {
                if (fingerprintHelper.isFingerprintReady(fingerprintManager, keyguardManager)) {
                    if (canDismiss) startFingerprintLogin();
                }
            }
        }
        startLocationUpdates();

        // Refreshing the credentials does network I/O, so it runs on a single-thread executor
        // instead of the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(this::fetchAccessToken);


    }

    /**
     * Reads a service-account JSON from the app assets, scopes it for Firebase Cloud Messaging,
     * refreshes it when needed and passes the token to setAccessToken on the UI thread. An
     * IOException, including a missing asset, is only printed, and accessToken stays empty.
     */
    private void fetchAccessToken() {
        // Load the service account key JSON file from the assets folder
        try (InputStream serviceAccountKeyStream = getAssets().open("serviceAccountKey.json")) {

            // Specify the scopes required for FCM access
            List<String> scopes = Collections.singletonList("https://www.googleapis.com/auth/firebase.messaging");

            // Authenticate with Google Cloud and retrieve the access token
            GoogleCredentials credentials = GoogleCredentials.fromStream(serviceAccountKeyStream)
                    .createScoped(scopes);
            credentials.refreshIfExpired();
            AccessToken accessToken = credentials.getAccessToken();

            // Store the access token on the UI thread
            runOnUiThread(() -> {
                setAccessToken(accessToken);

            });


        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN && v.getId() == R.id.hiddenedittext) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (hiddenPin.getText().length() == 5)
                    pinFive.setText("");
                else if (hiddenPin.getText().length() == 4)
                    pinFour.setText("");
                else if (hiddenPin.getText().length() == 3)
                    pinThree.setText("");
                else if (hiddenPin.getText().length() == 2)
                    pinTwo.setText("");
                else if (hiddenPin.getText().length() == 1)
                    pinOne.setText("");
                if (hiddenPin.length() > 0)
                    hiddenPin.setText(hiddenPin.getText().subSequence(0, hiddenPin.length() - 1));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int editTextId = v.getId();
        if (editTextId == R.id.pinedittextone) {
            if (hasFocus) focusEditText(hiddenPin);
        } else if (editTextId == R.id.pinedittexttwo) {
            if (hasFocus) focusEditText(hiddenPin);
        } else if (editTextId == R.id.pinedittextthree) {
            if (hasFocus) focusEditText(hiddenPin);
        } else if (editTextId == R.id.pinedittextfour) {
            if (hasFocus) focusEditText(hiddenPin);
        } else if (editTextId == R.id.pinedittextfive) {
            if (hasFocus) focusEditText(hiddenPin);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            pinOne.setText("");
            pinTwo.setText("");
            pinThree.setText("");
            pinFour.setText("");
            pinFive.setText("");
        } else if (s.length() == 1) {
            pinOne.setText("•");
            pinTwo.setText("");
            pinThree.setText("");
            pinFour.setText("");
            pinFive.setText("");
        } else if (s.length() == 2) {
            pinTwo.setText("•");
            pinThree.setText("");
            pinFour.setText("");
            pinFive.setText("");
        } else if (s.length() == 3) {
            pinThree.setText("•");
            pinFour.setText("");
            pinFive.setText("");
        } else if (s.length() == 4) {
            pinFour.setText("•");
            pinFive.setText("");
        } else if (s.length() == 5) {
            pinFive.setText("•");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.permission_message), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.grant_permission), this::openLocationSettings).show();
            } else {
                if (hiddenPin.getText().toString().length() == 0 || hiddenPin.getText().toString().length() == 1 || hiddenPin.getText().toString().length() == 2 || hiddenPin.getText().toString().length() == 3 || hiddenPin.getText().toString().length() == 4) {
                    Toast.makeText(this, getString(R.string.enter_valid_pin), Toast.LENGTH_SHORT).show();
                } else {
                    // A login starts only while pinEnabled is true. onRequestPermissionsResult
                    // sets it true whether the first permission of request 100 is granted or
                    // denied.
                    if (pinEnabled) loginWithPin(hiddenPin.getText().toString());
                }
            }
        }
    }

    /**
     * Acts only while READ_PHONE_STATE is missing. If the system says a rationale should be shown,
     * a dialog explains the need and then asks for phone state and storage. Otherwise it asks at
     * once for phone state, storage, location and camera, plus ACCESS_MEDIA_LOCATION on Android 10
     * and later, all under code 100. The OK button of the location permission dialog runs it
     * again.
     */
    public final void checkPhoneStatePermission() {
        System.out.println("Version Name:-->" + Build.VERSION.SDK_INT);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                showPhoneStateRationale();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, 100);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, 100);
                }
            }
        }
    }

    /**
     * Shown after the user has declined before; its OK button asks again for phone state and
     * storage under code 100.
     */
    public final void showPhoneStateRationale() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.read_phone_state)).setMessage(getString(R.string.this_app_requires_the_permission_to_read_phone_state_to_continue)).setPositiveButton(getString(R.string.okay), this::onPhoneStateRationaleOk).create().show();

    }

    private void onPhoneStateRationaleOk(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(EnterCpin.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }

    /**
     * Opens this app's details page in system settings, built from AppConstants.packageScheme and
     * the package name; the snackbar in onTextChanged uses it.
     */
    private void openLocationSettings(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts(AppConstants.packageScheme, getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Opens the same settings page with the literal scheme "package"; the snackbar in
     * getDeviceInfo uses it.
     */
    private void openAppSettings(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Its OK button asks for ACCESS_BACKGROUND_LOCATION under code 101.
     */
    public final void showLocationRationale() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.location)).setMessage(getString(R.string.this_app_requires_the_permission_to_location_to_continue)).setPositiveButton(getString(R.string.okay), this::onLocationRationaleOk).create().show();

    }

    private void onLocationRationaleOk(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(EnterCpin.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 101);
    }

    /**
     * Builds the device-inactive dialog into pinDialog without showing it and keeps status and
     * okay_btn for later. The dialog cannot be cancelled by back. OK cancels it and clears the PIN
     * so the user can retry; Exit calls finishAffinity, which finishes this activity and those
     * below it in the task that share its affinity.
     */
    public void showDeviceInactiveDialog(String error) {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View alertLayout = inflater.inflate(R.layout.alertfor_device_inactive, null, false);
        okay_btn = alertLayout.findViewById(R.id.okbutton);
        status = alertLayout.findViewById(R.id.status);
        TextView exit = alertLayout.findViewById(R.id.exit);

        alertDlg.setView(alertLayout);
        pinDialog = alertDlg.create();
        pinDialog.setCancelable(false);
        if (pinDialog != null) {
            Objects.requireNonNull(pinDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        okay_btn.setOnClickListener(this::onDeviceInactiveOk);

        exit.setOnClickListener(this::onExitClicked);
    }

    private void onDeviceInactiveOk(View view) {

        pinDialog.cancel();
        clearPinFields();
    }

    private void onExitClicked(View view) {
        finishAffinity();
    }

    /**
     * Reuses the device-inactive layout, hides its status line, swaps in permission title and
     * message text and shows the dialog at once. OK runs checkPhoneStatePermission again and
     * closes the dialog; Exit ends the activity stack through finishAffinity.
     * onRequestPermissionsResult calls it when request 100 is granted.
     */
    public void showLocationPermissionDialog() {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View alertLayout = inflater.inflate(R.layout.alertfor_device_inactive, null, false);
        TextView okbutton = alertLayout.findViewById(R.id.okbutton);
        TextView title = alertLayout.findViewById(R.id.title);
        TextView statusView = alertLayout.findViewById(R.id.status);
        TextView devicetext = alertLayout.findViewById(R.id.message);
        TextView exit = alertLayout.findViewById(R.id.exit);

        alertDlg.setView(alertLayout);
        pinDialog = alertDlg.create();
        pinDialog.setCancelable(false);
        devicetext.setText(getString(R.string.please_give_location_permission));
        title.setText(getString(R.string.permission));
        statusView.setVisibility(View.GONE);
        if (pinDialog != null) {
            Objects.requireNonNull(pinDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        okbutton.setOnClickListener(this::onPermissionDialogOk);

        exit.setOnClickListener(this::onPermissionExitClicked);
        pinDialog.show();
    }

    private void onPermissionDialogOk(View view) {
        checkPhoneStatePermission();
        pinDialog.cancel();
    }

    private void onPermissionExitClicked(View view) {
        finishAffinity();
    }


    /**
     * Handles location broadcasts and reads the kind of result from the locationLabel extra. Every
     * broadcast dismisses the progress dialog. A mock result shows an indefinite warning snackbar.
     * A normal result stores the coordinates, turns them into an address with getAddressFromLatLng
     * and saves it under AppConstants.notApplicable. The coordinate extras must parse as doubles,
     * such as "12.5" and "-3.25".
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra(AppConstants.locationLabel);
            dismissProgressDialog();
            if (action.equalsIgnoreCase(AppConstants.mockLabel)) {
                AppLogger.log("mock location fetched");
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.we_have_detected), Snackbar.LENGTH_INDEFINITE).show();
            } else if (action.equalsIgnoreCase(AppConstants.getMethod)) {
                AppLogger.log("location fetched");
                setLatitude(EnterCpin.this, intent.getStringExtra(AppConstants.latitude));
                setLongitude(EnterCpin.this, intent.getStringExtra(AppConstants.longitude));
                address = getAddressFromLatLng(Double.parseDouble(getLatitude(EnterCpin.this)), Double.parseDouble(getLongitude(EnterCpin.this)));
                getLatitude(EnterCpin.this);
                getLongitude(EnterCpin.this);
                String address = EnterCpin.this.address;
                getPrefs().edit().putString(AppConstants.notApplicable, EnterCpin.this.address).apply();
            }
        }
    }


    /**
     * Branches on resCode of the login reply. "1" stores the profile and settings, starts location
     * services and geofences, then moves on. "6" and "10" clear all app data and restart at
     * SplashScreen. "5" and "7" show the device dialog with Pending or Rejected, and "0" clears
     * the boxes and shows the server message. Any other code only closes the progress dialog. A
     * JSON error clears the boxes, and an unknown dashboard class name is only logged.
     */
    private void handleLoginResponse(String pin, String s) {
        try {
            progressDialog.cancel();
            JSONObject loginResJson = new JSONObject(s);
            String code = loginResJson.getString(AppConstants.resCode);
            String message = loginResJson.getString(AppConstants.resMsg);
            if (code.equalsIgnoreCase("1")) {
                getPrefs().edit().putString(AppConstants.lastLoginDate, DateFormatCache.getFormat(AppConstants.slashDatePattern).format(new Date())).apply();
                loggerHelper.log("Logged in using pin");
                AppLogger.log("Logged in using pin");
                JSONArray loginData = loginResJson.getJSONArray(AppConstants.data);
                // Only the first element of data is read for the user's profile.
                JSONObject childLoginObj = loginData.getJSONObject(0);
                sessionId = loginResJson.getString(AppConstants.token);
                userName = childLoginObj.getString(AppConstants.userName);
                imagePath = childLoginObj.getString(AppConstants.imagePath);
                companyName = childLoginObj.getString(AppConstants.companyName);
                siteName = childLoginObj.getString(AppConstants.siteNameField);
                // companyCode and branchCode take the fromYear and toYear fields, and both are
                // saved below under those keys and joined as financialYear.
                companyCode = childLoginObj.getString(AppConstants.fromYear);
                branchCode = childLoginObj.getString(AppConstants.toYear);
                desigText = childLoginObj.getString("2");
                // Most writes go into this editor and are saved together at the commit near the
                // end, while locationAccuracy and sendDataOffline are committed at once through
                // separate editors.
                SharedPreferences.Editor editor = prefs.edit();
                // The client id is created once and kept across later logins. It is the key's own
                // name followed by client id, employee id, user id and the current time in
                // milliseconds, joined with no separators.
                if (!prefs.contains(AppConstants.mqttClientId)) {
                    String mqttClientId = AppConstants.mqttClientId + getLoginClientId() + getLoginEmployeeId() + getUserId() + System.currentTimeMillis();
                    editor.putString(AppConstants.mqttClientId, mqttClientId);
                }
                // A set logoutAll flag is reset because the user has signed in again.
                if (prefs.getBoolean(AppConstants.logoutAll, false)) {
                    editor.putBoolean(AppConstants.logoutAll, false);
                }
                // A tracking value of 1 registers activity-transition updates and asks the
                // location service for a last location; locationService is set only while the
                // service is bound.
                if (childLoginObj.has(AppConstants.employeeTracking)) {
                    if (childLoginObj.getInt(AppConstants.employeeTracking) == 1) {
                        registerActivityRecognition();
                        locationService.requestLastLocation();
                    }
                }
                if (childLoginObj.has(AppConstants.locationAccuracy)) {
                    prefs.edit().putInt(AppConstants.locationAccuracy, childLoginObj.getInt(AppConstants.locationAccuracy)).commit();
                }
                if (childLoginObj.has(AppConstants.sendDataOffline)) {
                    prefs.edit().putBoolean(AppConstants.sendDataOffline, childLoginObj.getBoolean(AppConstants.sendDataOffline)).commit();
                }
                // The location service gets the device details, ids, token, server URL and the
                // last site and financial-year ids from this reply.
                try {
                    Intent locIntent = new Intent(EnterCpin.this, LocationServiceLogin.class);
                    locIntent.putExtra(AppConstants.deviceInfo, String.valueOf(requestJson));
                    locIntent.putExtra(AppConstants.userId, userId);
                    locIntent.putExtra(AppConstants.siteId, childLoginObj.getString(AppConstants.lastSiteId));
                    locIntent.putExtra(AppConstants.imei, imei);
                    locIntent.putExtra(AppConstants.token, sessionId);
                    locIntent.putExtra(AppConstants.mainUrl, baseUrl);
                    locIntent.putExtra(AppConstants.finYearRefId, childLoginObj.getString(AppConstants.lastFinYearId));
                    startService(locIntent);
                    // Users whose type is SUPERADMIN, compared ignoring case, get no geofences.
                    if (!loginResJson.getString(AppConstants.userType).equalsIgnoreCase("SUPERADMIN")) {
                        if (childLoginObj.has(AppConstants.geofenceData)) {
                            List<Geofence> geofenceList = new ArrayList<>();
                            // geofenceData arrives as a JSON string inside the object and is
                            // parsed again; each entry needs zoneName, lat, lng and radius. A zone
                            // with zoneName Gate, lat 12.5, lng 77.5 and radius 150 becomes a
                            // circle of 150 metres with request id Gate.
                            JSONArray geofenceData = new JSONArray(childLoginObj.getString(AppConstants.geofenceData));
                            // geofenceJson keeps the first zone and is left unchanged when the
                            // list is empty.
                            if(geofenceData.length() != 0)  geofenceJson = geofenceData.getJSONObject(0);
                            for (int i = 0; i < geofenceData.length(); i++) {
                                JSONObject poJsonObject = geofenceData.getJSONObject(i);
                                geofenceList.add(new Geofence.Builder()
                                        .setRequestId(poJsonObject.getString(AppConstants.zoneName)) // Geofence ID
                                        .setCircularRegion( // defining fence region
                                                poJsonObject.getDouble(AppConstants.lat),
                                                poJsonObject.getDouble(AppConstants.lng),
                                                poJsonObject.getInt(AppConstants.radius)
                                        )
                                        .setExpirationDuration(-1L)
                                        .setTransitionTypes(3)
                                        .build());
                            }
                            // the zones are watched by Play services; entering or leaving one reaches GeofenceBroadcastReceiver
                            if (!geofenceList.isEmpty()) {
                                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                                // across logins, and FLAG_MUTABLE lets Play services fill in the
                                // geofence event.
                                PendingIntent geofenceIntent = PendingIntent.getBroadcast(EnterCpin.this, 0,
                                        new Intent(EnterCpin.this, GeofenceBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                                // INITIAL_TRIGGER_ENTER makes Play services report at once any
                                // zone the device is already inside when the zones are added.
                                LocationServices.getGeofencingClient(EnterCpin.this).addGeofences(new GeofencingRequest.Builder()
                                        .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER).addGeofences(geofenceList).build(), geofenceIntent);
                            }

                        }
                    }
                } catch (Exception e) {
                    // failures while starting the location service or reading geofences do not stop the login
                }
                // These fields are required: if one is missing, getString throws and the
                // JSONException branch clears the PIN.
                editor.putString(AppConstants.lastSiteId, childLoginObj.getString(AppConstants.lastSiteId));
                editor.putString(AppConstants.lastCompanyId, childLoginObj.getString(AppConstants.lastCompanyId));
                editor.putString(AppConstants.lastFinYearId, childLoginObj.getString(AppConstants.lastFinYearId));
                editor.putString(AppConstants.afterCpin, "true");
                // Cached finance and HR page rights are removed from preferences at each
                // successful login.
                if (prefs.contains(AppConstants.financePageRights)) {
                    editor.remove(AppConstants.financePageRights);
                }
                if (prefs.contains(AppConstants.hrPageRights)) {
                    editor.remove(AppConstants.hrPageRights);
                }


                // When the user type differs from the stored one, the device leaves the messaging
                // topic named after the old type; the new type is stored further down.
                if (prefs.contains(AppConstants.userType)) {
                    if (!loginResJson.getString(AppConstants.userType).equalsIgnoreCase(prefs.getString(AppConstants.userType, ""))) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(prefs.getString(AppConstants.userType, ""));
                    }
                }
                if (fingerprintManager != null && keyguardManager != null) {
                    // Store the PIN encrypted the first time fingerprint login is available
                    if (!prefs.contains("encrypted")) {
                        if (fingerprintHelper.isFingerprintReady(fingerprintManager, keyguardManager)) {
                            // The encrypted PIN goes into the shared editor, so it is saved with
                            // the final commit; the next onCreate then finds "encrypted" and
                            // offers fingerprint login.
                            showProgressDialog(getString(R.string.please_wait_configuring_fingerprint_for_first_time));
                            editor.putString("encrypted", fingerprintHelper.encrypt(pin));
                        }
                    }
                }
                FirebaseMessaging.getInstance().subscribeToTopic(getPrefs().getString(AppConstants.fcmTopic, ""));

                editor.putString(AppConstants.userType, loginResJson.getString(AppConstants.userType));
                // employeeId falls back to "-1" when the reply has none.
                editor.putString(AppConstants.employeeId, loginResJson.has(AppConstants.employeeId) ? loginResJson.getString(AppConstants.employeeId) : "-1");

                if (loginResJson.has(AppConstants.task)) {
                    editor.putString(AppConstants.task, loginResJson.getString(AppConstants.task));
                }

                editor.putString(AppConstants.menuArray, loginResJson.getJSONArray(AppConstants.dept).toString());
                editor.putString(AppConstants.name, userName);
                editor.putString(AppConstants.departmentName, childLoginObj.getString(AppConstants.departmentName));

                if (childLoginObj.has(AppConstants.employeeName))
                    editor.putString(AppConstants.employeeName, childLoginObj.getString(AppConstants.employeeName));

                if (childLoginObj.has(AppConstants.lastDeptId)) {
                    editor.putString(AppConstants.departmentId, childLoginObj.getString(AppConstants.lastDeptId));
                }

                editor.putString(AppConstants.desig, desigText);
                editor.putString(AppConstants.companyName, companyName);
                editor.putString(AppConstants.siteNameField, siteName);
                // Joined with a hyphen, so fromYear A and toYear B are stored as "A-B".
                editor.putString(AppConstants.financialYear, companyCode + "-" + branchCode);
                editor.putString(AppConstants.fromYear, companyCode);
                editor.putString(AppConstants.toYear, branchCode);
                editor.putString(AppConstants.cashBalance, loginResJson.getString(AppConstants.cashBalance));
                editor.putString(AppConstants.bankBalance, loginResJson.getString(AppConstants.bankBalance));
                editor.putString(AppConstants.title, loginResJson.getString(AppConstants.title));
                editor.putString(AppConstants.message, loginResJson.getString(AppConstants.message));

                // The commit runs before saveSession and before any navigation, so the next screen
                // reads the new values.
                editor.commit();
                saveSession();

                // Birthdays are fetched once per day: the saved date and today are both formatted
                // as yyyy/MM/dd and compared as strings. When they differ, fetchBirthdays takes
                // over navigation; when they match, the dashboard class opens with the incoming id
                // extra and this screen finishes.
                if (!getPrefs().getString(AppConstants.lastLaunchBirthdayDate, "").equals(new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(new Date())))
                    fetchBirthdays(childLoginObj.getString(AppConstants.lastSiteId), loginResJson.getString(AppConstants.userType));
                else {
                    Intent intent = new Intent(EnterCpin.this, Class.forName(dashboardClassName));
                    intent.putExtra(AppConstants.id, getIntent().getStringExtra(AppConstants.id));
                    startActivity(intent);
                    finish();
                }
            } else if (code.equals("6")) {
                AppLogger.log("onResponse:%s", s);
                ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                // Clears all of this app's data before opening SplashScreen.
                am.clearApplicationUserData();
                startActivity(new Intent(EnterCpin.this, SplashScreen.class));
                finish();
            } else if (code.equals("5")) {
                AppLogger.log("onResponse:%s", s);
                // Codes 5 and 7 set approvalStatus and colour the status label; the return skips
                // the final cancel, because the progress dialog was already cancelled on entry.
                approvalStatus = AppConstants.pendingLabel;
                status.setText(Html.fromHtml("<font color=#444444>"
                        + getString(R.string.status) + ": </font>" + " <font color=#FFEAA736>"
                        + "Pending" + "</font>"));
                pinDialog.show();
                return;
            } else if (code.equals("7")) {
                AppLogger.log("onResponse:%s", s);
                approvalStatus = AppConstants.rejectedLabel;
                status.setText(Html.fromHtml("<font color=#444444>"
                        + getString(R.string.status) + ":</font>" + " <font color=#ec0c00>"
                        + "Rejected" + "</font>"));
                pinDialog.show();
                return;
            } else if (code.equals("10")) {
                ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                am.clearApplicationUserData();
                startActivity(new Intent(EnterCpin.this, SplashScreen.class));
                finish();

            } else if (code.equals("0")) {
                AppLogger.log("onResponse:%s", s);
                clearPinFields();
                Toast.makeText(EnterCpin.this, message, Toast.LENGTH_SHORT).show();
            }
            progressDialog.cancel();
        } catch (JSONException e) {
            clearPinFields();
            AppLogger.logError(e);
            e.printStackTrace();
            progressDialog.cancel();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AppLogger.log("ClassNotFoundException:%s", e);
        }
    }

    /**
     * Builds a request for five activity transitions, delivered to
     * ForegroundLocationUpdatesService through a PendingIntent, and sends it only if
     * ACTIVITY_RECOGNITION is granted; without that permission the method returns quietly. Success
     * sets requestingActivityUpdates in preferences, and a failure is ignored.
     * FLAG_INCLUDE_STOPPED_PACKAGES lets the intent resolve to components of packages that are in
     * the stopped state.
     */
    public final void registerActivityRecognition() {
        List<ActivityTransition> transitions = new ArrayList<>();
        Intent intent = new Intent(this, ForegroundLocationUpdatesService.class);
        intent.setAction(".SharedIntents.ACTION_ACTIVITY_TRANSITION");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // From Android 12 a PendingIntent must declare whether it is mutable, so FLAG_MUTABLE is
        // given, which lets the system attach the transition results.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        // activity types 0, 7, 3, 8 and 2, each with transition type 0
        transitions.add(

                new ActivityTransition.Builder()
                        .setActivityType(0)
                        .setActivityTransition(0)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(7)
                        .setActivityTransition(0)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(3)
                        .setActivityTransition(0)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(8)
                        .setActivityTransition(0)
                        .build());

        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(2)
                        .setActivityTransition(0)
                        .build());

        ActivityTransitionRequest request = new
                ActivityTransitionRequest(transitions);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            return;

        }
        Task<Void> task = ActivityRecognition.getClient(getApplicationContext())
                .requestActivityTransitionUpdates(request, pendingIntent);


        task.addOnSuccessListener(this::onActivityRecognitionSuccess);

        task.addOnFailureListener(EnterCpin::onActivityRecognitionError);

    }

    /**
     * Stores the flag with a synchronous commit.
     */
    private void onActivityRecognitionSuccess(Void aVoid) {
        prefs.edit().putBoolean(AppConstants.requestingActivityUpdates, true).commit();

    }

    public static void onActivityRecognitionError(Exception error) {


    }


    /**
     * Shows the Volley error in a snackbar and closes the progress dialog; the typed PIN stays in
     * the boxes.
     */
    private void onLoginError(VolleyError error) {
        AppLogger.log("VolleyError:" + error);
        showErrorSnackbar(error, null);
        progressDialog.cancel();
    }

    @Override
    public JSONObject getDeviceInfo() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.permission_message), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.grant_permission), this::openAppSettings).show();
        } else {
            JSONArray callDetailsArray = new JSONArray();
            deviceInfoArray = new JSONArray();
            // Switches prefs to the file named by R.string.my_shared_prefs, where the IMEI is
            // saved; onResume points prefs back at getPrefs().
            prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();

            imei = fetchDeviceId();
            // The key and value arrays have to keep the same length and order, because the loop
            // pairs them by index.
            String[] deviceInfoKeyArray = {"SERIAL",
                    "MODEL",
                    "ID",
                    "Manufacture",
                    "brand",
                    "build_type",
                    "user",
                    "INCREMENTAL",
                    "SDK",
                    "BOARD",
                    "HOST",
                    "FINGERPRINT",
                    "Version Code",
                    "IMEI"};
            String[] deviceInfoValueArray = {deviceSerial,
                    Build.MODEL + "'",
                    Build.ID,
                    Build.MANUFACTURER,
                    Build.BRAND,
                    Build.TYPE,
                    Build.USER,
                    Build.VERSION.INCREMENTAL,
                    Build.VERSION.SDK,
                    Build.BOARD,
                    Build.HOST,
                    Build.FINGERPRINT,
                    Build.VERSION.RELEASE,
                    imei};
            for (int i = 0; i < deviceInfoKeyArray.length; i++) {
                JSONObject imeiJson = new JSONObject();
                try {
                    imeiJson.put(deviceInfoKeyArray[i], deviceInfoValueArray[i]);
                    deviceInfoArray.put(imeiJson);
                } catch (JSONException e) {
                    reportJsonError(TAG, this.requestJson.toString(), e.toString());
                    e.printStackTrace();
                }

            }
            JSONObject appVersionJson = new JSONObject();
            try {

                appVersionJson.put(AppConstants.appVersion, appVersionName);
                deviceInfoArray.put(appVersionJson);
            } catch (JSONException e) {
                e.printStackTrace();
                if (requestJson != null) reportJsonError(TAG, requestJson.toString(), e.toString());
            }

            deviceInfo = new JSONObject();
            try {
                deviceInfo.put(AppConstants.deviceInfo, deviceInfoArray);
                deviceInfo.put(AppConstants.callDetails, callDetailsArray);
                this.requestJson.put(AppConstants.details, deviceInfo);
                getPrefs().edit().putString(AppConstants.deviceInfo, deviceInfo.toString()).apply();
            } catch (JSONException e) {
                reportJsonError(TAG, deviceInfo.toString(), e.toString());
                e.printStackTrace();
            }
            if (this.fcmToken == null) this.fcmToken = "";
            edit.putString("IMEI", imei);
            edit.commit();
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the fingerprint session and unregisters both receivers that onCreate
        // registered.
        if (fingerprintAuth != null) {
            fingerprintAuth.release();
        }

        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }

        if (mockReceiver != null) {
            unregisterReceiver(mockReceiver);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads prefs from getPrefs(), undoing getDeviceInfo's switch to another preferences
        // file.
        prefs = getPrefs();
    }

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the location service if needed; serviceConnection fills
        // locationService later, once the connection is made.
        Intent intentLoc = new Intent(this, ForegroundLocationUpdatesService.class);
        bindService(intentLoc, serviceConnection, Context.BIND_AUTO_CREATE);

    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Only this exact key triggers the toast; every other key is ignored.
        if (key.equals("requesting_locaction_updates")) {
            Toast.makeText(this, getString(R.string.already_requesting_updates), Toast.LENGTH_SHORT).show();
            return;
        }

    }

    @Override
    public void onStop() {
        // Unbinds the service bound in onStart and cancels queued requests tagged with TAG, so no
        // login or birthday reply is handled after this screen stops.
        unbindService(serviceConnection);
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(TAG);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        // Only the first result of each request is checked, and an empty result array, as when the
        // request is interrupted, is ignored. Request 100 shows the location permission dialog
        // when granted and goes on to requestBackgroundLocation when denied. Request 101 clears
        // backgroundLocationGranted and rebuilds the device dialog without showing it when denied,
        // and calls the inherited requestLocationPermission when granted. Request 22 changes
        // nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        if (requestCode == 100) {
            if (grantResult.length > 0) {
                if (grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    pinEnabled = true;
                    showLocationPermissionDialog();
                } else {
                    pinEnabled = true;
                    requestBackgroundLocation();
                }
            }
        }
        if(requestCode == 101) {
            if (grantResult.length > 0) {
                if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    backgroundLocationGranted = false;
                    showDeviceInactiveDialog("");
                } else {
                    backgroundLocationGranted = true;
                    requestLocationPermission();
                }
            }
        }
        if(requestCode == 22) {
            if (grantResult.length > 0) {
                if (grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    // Post notification is granted
                } else {
                    // Post notification is denied
                }
            }
        }
    }

    /**
     * Acts only while ACCESS_BACKGROUND_LOCATION is missing. From Android 10 it either shows the
     * rationale dialog or asks for that permission directly. Before Android 10 the rationale case
     * does nothing, and the direct case asks for phone state, storage, fine location and camera
     * instead. Every request here uses code 101.
     */
    public final void requestBackgroundLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    showLocationRationale();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 101);
                } else {
                    ActivityCompat.requestPermissions(EnterCpin.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, 101);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }




    /**
     * Static accessors that MyReceiver and the login request use to read and write this instance's
     * location and serial fields.
     */
    public static void setLatitude(EnterCpin enterCpin, String stringExtra) {
        enterCpin.latitude = stringExtra;
    }
    public static String getLatitude(EnterCpin e) {
        return e.latitude;
    }

    public static void setLongitude(EnterCpin enterCpin, String stringExtra) {
        enterCpin.longitude = stringExtra;
    }
    public static String getLongitude(EnterCpin e) {
        return e.longitude;
    }

    public static String getDeviceSerial(EnterCpin e) {
        return e.deviceSerial;
    }


    /**
     * Called by serviceConnection with the bound service, or with null when the connection is
     * lost.
     */
    public static void setLocationService(EnterCpin enterCpin, ForegroundLocationUpdatesService locationService) {
        enterCpin.locationService = locationService;
    }

}
