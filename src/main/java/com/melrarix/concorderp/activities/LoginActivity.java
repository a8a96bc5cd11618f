/*
 * Drives the login screen: it collects a client id, username and password, gathers device details
 * and location, and signs the user in through two chained POST requests before opening the OTP
 * screen. performLogin sends the client id to loginUrl, and handleClientIdResponse takes a
 * per-client base URL from the reply. sendLoginRequest then posts the credentials, device data,
 * location, FCM token and a Google access token to that base URL, and handleLoginResponse starts
 * VerifyOTP. Permission results run in a chain: request code 100 leads to the background-location
 * request, code 101 leads to startLocationUpdates, and that leads to a location-settings check. A
 * broadcast receiver fills userLocation, which the second request sends.
 */
package com.melrarix.concorderp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.auth.oauth2.AccessToken;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.auth.oauth2.OAuth2Credentials;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melrarix.concorderp.FirebaseNotificationsServices.FirebaseMessagingToken;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AppLogger;
import unnamed.VolleyStringRequest;

public class LoginActivity extends CommonBaseActivity {
    /**
     * Starts true, so the login button works until a denied result for request code 100 sets it
     * false.
     */
    public boolean hasPhonePermission = true;
    public boolean hasLocationPermission = true;
    public PackageInfo packageInfo;
    public View loginButton;
    public String logTag18 = getClass().getSimpleName();
    public ConcordEdittext clientIdInput, usernameInput, passwordInput;
    public RequestQueue requestQueue22;
    public String clientId, username, password;
    public String fcmToken;
    /**
     * This initial value is what gets sent as the imei parameter if getDeviceInfo returns early
     * because READ_PHONE_STATE is not granted.
     */
    public String deviceId = "0000000000";
    public String deviceSerial;
    public JSONObject requestBody;
    public String appVersionName;
    public String savedToken;
    public JSONArray deviceInfo;
    public JSONObject deviceDetailsRef;
    public Cursor dbCursor;
    public NotificationManager notificationManager;
    public ProgressDialog progressDialog5;
    /**
     * Receives location broadcasts on AppConstants.myBroadcast and writes the resolved address
     * into userLocation. It is registered in onCreate and unregistered in onDestroy.
     */
    public MyReceiver locationReceiver;
    public GoogleApiClient googleApiClient;
    /**
     * Sent as the location parameter by sendLoginRequest. It stays "unknown" unless a broadcast
     * with the getMethod label arrives before the request body is built.
     */
    public String userLocation = "unknown";

    public TextView forgotPasswordText;
    /**
     * onCreate replaces this value with the client_login_url string resource before any request
     * can use it.
     */
    public String loginUrl = "http://app.erp-server.example/D54KNJHSSHSAPDDSBGH345222A/clientlogin.php";
    public String baseUrl51;
    public AlertDialog permissionDialog;
    /**
     * Static, so a token fetched by one instance stays in place for later instances in the same
     * process. It remains empty until fetchAccessToken succeeds, and an empty value is posted if
     * login happens first.
     */
    public static String accessToken = "";

    @SuppressLint({"UnspecifiedRegisterReceiverFlag", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUrl = getString(R.string.client_login_url);
        setContentView(R.layout.activity_login);

        AppLogger.log("LoginActivity started");

        locationReceiver = new MyReceiver();
        // From API 34 on, a context-registered receiver must state its export flag, so the
        // three-argument overload is used there. Older versions use the plain call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(locationReceiver, new IntentFilter(AppConstants.myBroadcast), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(locationReceiver, new IntentFilter(AppConstants.myBroadcast));
        }

        progressDialog5 = new ProgressDialog(this);
        progressDialog5.setMessage(getString(R.string.please_wait_getting_your_location));
        progressDialog5.setCancelable(false);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Starts the permission chain as the screen opens. When READ_PHONE_STATE is already
        // granted, this call does nothing, so the background-location request is not reached from
        // here.
        requestPhonePermission();

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(AppConstants.fcmTokenKey, MODE_PRIVATE);
        savedToken = sharedPreferences.getString(AppConstants.fcmToken, "");

        // Asynchronous. onFcmTokenTask overwrites fcmToken only when the task succeeds, which may
        // be after the synchronous lookup just below.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onFcmTokenTask);

        fcmToken = sharedPreferences.getString(AppConstants.fcmToken, "");
        // The FirebaseMessagingToken helper is used only when no token was saved in preferences.
        if (TextUtils.isEmpty(fcmToken)) {
            fcmToken = FirebaseMessagingToken.getToken(getApplicationContext());
        }
        new StringBuilder().append("fcm token get   ======== ").append(fcmToken);

        clientIdInput = findViewById(R.id.client_id);
        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        loginButton = findViewById(R.id.login);

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        forgotPasswordText = findViewById(R.id.forgotpasswordtext);

        IntentFilter filter = new IntentFilter(AppConstants.closeLoginAction);
        // Lets another screen close this one by broadcasting AppConstants.closeLoginAction. The
        // receiver is unregistered in onDestroy.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish(); // Close the current activity
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_EXPORTED);
        }
        else {
            registerReceiver(finishReceiver, filter);
        }
        // onForgotPasswordTouch consumes every touch and opens the screen only on ACTION_UP, so
        // one tap opens it once.
        forgotPasswordText.setOnTouchListener(this::onForgotPasswordTouch);

        // Double tap on the title bar opens the demo screen
        findViewById(R.id.titlebar).setOnTouchListener(new View.OnTouchListener() {
            public final GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Intent intent = new Intent(getApplicationContext(), DemoTestActivity.class);
                    startActivity(intent);
                    return super.onDoubleTap(e);
                }
            });

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes ACTION_DOWN, which a view must do to keep getting the
                // rest of the gesture; the detector needs the full sequence to recognise a double
                // tap.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        loginButton.setOnClickListener(this::onLoginClick);

        // The credential file read and the token refresh do blocking I/O, so they run off the main
        // thread. shutdown lets the single queued task finish and then lets the thread end.
        ExecutorService tokenExecutor = Executors.newSingleThreadExecutor();
        tokenExecutor.execute(this::fetchAccessToken);
        tokenExecutor.shutdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cursor is closed only if something assigned and opened it.
        if (dbCursor != null && !dbCursor.isClosed()) {
            dbCursor.close();
        }

        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is the phone-permission group. grantResults can be empty when the request is
        // interrupted, so that case is ignored.
        if (requestCode == 100 && grantResults.length > 0) {
            boolean permissionDenied = false;

            // Any denial among the first four results counts. For example, if results are
            // [granted, denied, granted], the flag becomes true and the permission dialog appears.
            permissionDenied |= grantResults[0] != PackageManager.PERMISSION_GRANTED;
            permissionDenied |= grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED;
            permissionDenied |= grantResults.length > 2 && grantResults[2] != PackageManager.PERMISSION_GRANTED;
            permissionDenied |= grantResults.length > 3 && grantResults[3] != PackageManager.PERMISSION_GRANTED;

            // Only a full grant moves the chain on to the background-location request, which
            // reports back under code 101.
            if (permissionDenied) {
                hasPhonePermission = false;
                showPermissionDialog("");
            } else {
                hasPhonePermission = true;
                requestBackgroundLocationPermission();
            }
        }

        // Code 101 checks only the first result. A grant starts the location-settings check
        // through startLocationUpdates.
        if (requestCode == 101 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                hasLocationPermission = false;
                showPermissionDialog("");
            } else {
                hasLocationPermission = true;
                startLocationUpdates();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        // Cancels pending requests tagged logTag18, which is the client-id request. The applogin
        // request built in sendLoginRequest has no tag, so this call does not touch it.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag18);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    public void performLogin() {
        // A client id equal to AppConstants.fixedCode504201 (case-insensitive) is refused before
        // any device data is gathered or any request is sent.
        if (String.valueOf(clientIdInput.getText()).equalsIgnoreCase(AppConstants.fixedCode504201)) {
            Toast.makeText(this, getString(R.string.invalid_details), Toast.LENGTH_SHORT).show();
            return;
        }

        // Called for its side effect: it rebuilds deviceDetailsRef, which is wrapped just below
        // into requestBody. sendLoginRequest later sends requestBody as a string.
        getDeviceInfo();
        requestBody = new JSONObject();
        try {
            requestBody.put(AppConstants.details, deviceDetailsRef);
        } catch (JSONException e) {
            reportJsonError(logTag18, requestBody.toString(), e.toString());
            e.printStackTrace();
        }

        // These fields are read later inside getParams, when Volley builds the request body, so
        // the values are the ones captured here at click time.
        clientId = String.valueOf(clientIdInput.getText());
        username = String.valueOf(usernameInput.getText());
        password = String.valueOf(passwordInput.getText());

        if (isNetworkAvailable()) {
            if (validateInputs()) {
                showProgressDialog(getString(R.string.please_wait_logging_you_in));
                requestQueue22 = MyApplicationClass.getInstance().getRequestQueue();
                try {
                    StringBuilder logLine = new StringBuilder().append(" print_logcat call url= ");
                    logLine.append(loginUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Method 1 is Volley's POST. Only the client id is posted, and the reply decides
                // which server the credentials go to.
                VolleyStringRequest loginClientRequest = new VolleyStringRequest(1, loginUrl, this::handleClientIdResponse, this::onClientIdError) {
                    @Override
                    public Map<String, String> getParams() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(AppConstants.client, clientId);

                        AppLogger.log("second url sending params:%s", String.valueOf(params));

                        return GeneralUtility.prepareParams(params);
                    }
                };
                loginClientRequest.setTag(logTag18);
                // 30 s timeout, one retry, backoff 1.0. Volley grows the timeout by timeout ×
                // multiplier, so the retry waits 30000 + 30000 = 60000 ms.
                loginClientRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
                requestQueue22.add(loginClientRequest);
            }
        } else {
            Toast.makeText(this, getString(R.string.please_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the fields in order and stops at the first empty one. That field gets the focus and
     * an error message, so only one error shows at a time.
     */
    public final boolean validateInputs() {
        if (clientId.isEmpty()) {
            clientIdInput.requestFocus();
            clientIdInput.setError(getString(R.string.please_enter_valid_client_id));
            return false;
        }

        if (username.isEmpty()) {
            usernameInput.requestFocus();
            usernameInput.setError(getString(R.string.please_enter_valid_username));
            return false;
        }

        if (password.isEmpty()) {
            passwordInput.requestFocus();
            passwordInput.setError(getString(R.string.please_enter_valid_password));
            return false;
        }
        return true;
    }

    /**
     * Handles the first reply. resCode "1" sets baseUrl51 and chains into sendLoginRequest while
     * the progress dialog stays up. "5" and "0" hide the dialog and show the server message. Any
     * other code changes nothing, and the dialog stays visible.
     */
    private void handleClientIdResponse(String clientResponse) {
        try {
            StringBuilder logLine = new StringBuilder().append(" print_logcat client id response = ");
            logLine.append(clientResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject response = new JSONObject(clientResponse);
            String responseCode = response.getString(AppConstants.resCode);
            String message = response.getString(AppConstants.resMsg);
            if (responseCode.equalsIgnoreCase("1")) {
                if (clientId.equals(AppConstants.fixedCode03078) || clientId.equals(AppConstants.fixedCode60003) || clientId.equals(AppConstants.fixedCode00064)) {
                    if (clientId.equals("00075")) {
                        baseUrl51 = response.getString(AppConstants.clientUrl);
                    }
                    baseUrl51 = response.getString(AppConstants.clientUrl) + "/concord";
                    if (baseUrl51.contains("203.0.113.10")) {
                        baseUrl51 = baseUrl51.replace("203.0.113.10", "192.168.2.2");
                    }
                } else {
                    // For all other clients, the returned URL is used unchanged as the base for
                    // the applogin request.
                    baseUrl51 = response.getString(AppConstants.clientUrl);
                }
                sendLoginRequest();
            } else if (responseCode.equals("5")) {
                dismissProgressDialog();
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else if (responseCode.equals("0")) {
                dismissProgressDialog();
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A reply that isn't JSON, or lacks resCode or resMsg, lands here. The raw reply and
            // the exception are shown in a toast.
            e.printStackTrace();
            dismissProgressDialog();
            Toast.makeText(this, "Response:" + clientResponse + "\nError:" + e, Toast.LENGTH_SHORT).show();
        }
    }

    private void onClientIdError(VolleyError clientError) {
        AppLogger.log("First url:%s", clientError);

        // The snackbar's retry action runs the whole performLogin again, which rebuilds device
        // data and re-sends the client-id request.
        showErrorSnackbar(clientError, v -> {
            performLogin();
        });
        dismissProgressDialog();
    }


    public void sendLoginRequest() {
        String url = baseUrl51 + "/app/applogin.php";
        System.out.println("url api ===========" + url);

        Request<String> loginRequest = new VolleyStringRequest(Request.Method.POST, url, this::handleLoginResponse, this::onLoginError){
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.username, username);
                params.put(AppConstants.password, password);
                params.put(AppConstants.location, userLocation);
                params.put(AppConstants.imei, deviceId);
                params.put(AppConstants.deviceDetail, requestBody.toString());
                params.put(AppConstants.appVersion, appVersionName);
                params.put(AppConstants.serialNo, deviceSerial);
                // The token is looked up again at send time through FirebaseMessagingToken rather
                // than taken from the fcmToken field.
                params.put(AppConstants.fcmToken, FirebaseMessagingToken.getToken(getApplicationContext()));
                // Holds whatever fetchAccessToken has stored so far, which is an empty string if
                // the fetch has not finished or failed.
                params.put("access_token", (accessToken));
                System.out.println("login params = =========" + params.keySet());
                try {
                    AppLogger.tag(logTag18).log(" print_logcat applogin.php params = %s", params.keySet());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return GeneralUtility.prepareParams(params);
            }
        };
        // Same policy as the client-id request: a 30 s first attempt and one 60 s retry. This
        // request is not tagged.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue22.add(loginRequest);
    }

    /**
     * Runs on the UI thread through runOnUiThread, so the static field is written from one thread.
     * A null token leaves the earlier value in place.
     */
    public static void setAccessToken(AccessToken accessToken) {
        if (accessToken != null) {
            System.out.println("Access token received.");
             LoginActivity.accessToken  = accessToken.getTokenValue();
        } else {
            System.out.println("Failed to get access token.");
        }
    }

    private void fetchAccessToken() {
        try {
            // Loads service-account credentials from the app assets, scoped to Firebase Cloud
            // Messaging. refreshIfExpired fetches a token over the network when none is cached or
            // the cached one has expired.
            OAuth2Credentials credentials = GoogleCredentials.fromStream(getAssets().open("serviceAccountKey.json"))
                    .createScoped(Collections.singleton("https://www.googleapis.com/auth/firebase.messaging"));
            credentials.refreshIfExpired();
            AccessToken token = credentials.getAccessToken();

            runOnUiThread(() -> setAccessToken(token));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the second reply. The dialog is dismissed first, so every branch ends with it
     * hidden.
     */
    private void handleLoginResponse(String loginResponse) {
        System.out.println("login response       = =========        " + loginResponse);
        try {
            new StringBuilder().append(" print_logcat applogin.php response= ").append(loginResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dismissProgressDialog();
            JSONObject response = new JSONObject(loginResponse);
            String responseCode = response.getString(AppConstants.resCode);
            String message = response.getString(AppConstants.resMsg);
            // On resCode "1", the full JSON reply, base URL, client id and username go to
            // VerifyOTP. finish removes this screen from the back stack.
            if (responseCode.equalsIgnoreCase("1")) {
                Intent redirectIntent = new Intent(this, VerifyOTP.class);
                redirectIntent.putExtra(AppConstants.js, String.valueOf(response));
                redirectIntent.putExtra(AppConstants.mainBaseUrl, baseUrl51);
                redirectIntent.putExtra(AppConstants.cid, clientId);
                redirectIntent.putExtra(AppConstants.user, username);
                startActivity(redirectIntent);
                finish();
            } else if (responseCode.equals("5")) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else if (responseCode.equals("0")) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgressDialog();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    private void onLoginError(VolleyError loginError) {
        AppLogger.log("second url:%s", loginError);
        System.out.println("login error   = =========" + loginError);
        // The retry action re-sends only the applogin request and reuses the current baseUrl51,
        // without asking for the client id again.
        showErrorSnackbar(loginError, v -> {
            System.out.println("login error 1 = =========" + loginError);
            sendLoginRequest();
        });
        dismissProgressDialog();
    }

    /**
     * Builds deviceDetailsRef as {deviceInfo: [...], callDetails: []} and returns null, so callers
     * read the field rather than the return value. When READ_PHONE_STATE is missing, it returns
     * before any change, leaving deviceId and deviceDetailsRef as they were.
     */
    @SuppressLint("HardwareIds")
    @Override
    public JSONObject getDeviceInfo() {
        JSONArray callDetailsArray2;

        callDetailsArray2 = new JSONArray();
        deviceInfo = new JSONArray();
        TelephonyManager telephonyManager2;

        telephonyManager2 = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
            return null;
        }
        deviceId = "";
        deviceSerial = "";

        // From Android 10 (Q) on, ANDROID_ID fills both deviceSerial and deviceId. Below Q, the
        // telephony device id and Build.SERIAL are used.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //for android 10 and above
            deviceSerial = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            deviceId = deviceSerial;
        } else {
            //for android 10 below
            deviceId = telephonyManager2.getDeviceId();
            deviceSerial = Build.SERIAL;
        }
        // names and values are parallel arrays of equal length. Each index becomes one single-key
        // object, such as {"MODEL": "Pixel'"}; note the apostrophe appended to the model. The
        // "Version Code" key carries Build.VERSION.RELEASE.
        String[] names = {"SERIAL", "MODEL", "ID", "Manufacture", "brand", "build_type", "user", "INCREMENTAL", "SDK", "BOARD", "HOST", "FINGERPRINT", "Version Code", "IMEI"};
        String[] values = {deviceSerial, Build.MODEL + "'", Build.ID, Build.MANUFACTURER, Build.BRAND, Build.TYPE, Build.USER, Build.VERSION.INCREMENTAL, Build.VERSION.SDK, Build.BOARD, Build.HOST, Build.FINGERPRINT, Build.VERSION.RELEASE, deviceId};
        int size = names.length;
        for (int ii = 0; ii < size; ii++) {
            JSONObject manufacturerDetails = new JSONObject();
            try {
                manufacturerDetails.put(names[ii], values[ii]);
                deviceInfo.put(manufacturerDetails);
            } catch (JSONException e) {
                reportJsonError(logTag18, manufacturerDetails.toString(), e.toString());
                e.printStackTrace();
            }
        }

        // The app version is added as a fifteenth element after the fourteen device entries.
        JSONObject appVersionJsonObject = null;
        appVersionJsonObject = new JSONObject();
        try {
            appVersionJsonObject.put(AppConstants.appVersion, appVersionName);
            deviceInfo.put(appVersionJsonObject);
        } catch (JSONException e) {
            reportJsonError(logTag18, appVersionJsonObject.toString(), e.toString());
            e.printStackTrace();
        }
        deviceDetailsRef = new JSONObject();
        try {
            deviceDetailsRef.put(AppConstants.deviceInfo, deviceInfo);
            deviceDetailsRef.put(AppConstants.callDetails, callDetailsArray2);
        } catch (JSONException e) {
            reportJsonError(logTag18, deviceDetailsRef.toString(), e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When background location is not granted: on Q and above, only ACCESS_BACKGROUND_LOCATION is
     * requested. Below Q, the phone set is requested instead. Both use code 101, so the result
     * starts startLocationUpdates when its first entry is granted. When the permission is already
     * granted, nothing happens.
     */
    public final void requestBackgroundLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                showLocationPermissionRationale();
            } else {
                ActivityCompat.requestPermissions(LoginActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new String[]{
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                } : new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                }, 101);
            }
        }
    }
    private boolean onForgotPasswordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            openForgotPassword();
        }
        return true;
    }

    public void openForgotPassword() {
        startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
    }

    private void onLoginClick(View view) {
        // hasPhonePermission is only cleared by a denied code-100 result. Until then the login
        // runs, with getDeviceInfo returning early if the phone-state permission is actually
        // missing.
        if (hasPhonePermission) {
            performLogin();
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.you_need_to_provide_all_the_permissions_to_run_this_app), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.grant_permission), this::onPermissionGrantClick).show();
        }
    }

    private void onPermissionGrantClick(View v) {
        requestPhonePermission();
    }

    /**
     * Uses request code 100, so onRequestPermissionsResult checks the answers and, on a full
     * grant, goes on to background location. The set requested depends on the version:
     * ACCESS_MEDIA_LOCATION is included only from Q on.
     */
    public final void requestPhonePermission() {
        // Check if permission is already granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted, check if we should show a rationale for the permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                // Show an explanation to the user
                showPhonePermissionRationale();
            } else {
                ActivityCompat.requestPermissions(LoginActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_MEDIA_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                } : new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                }, 100);
            }
        }
    }

    /**
     * The OK button requests only READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE under code 100, so
     * those two results feed the same result handler.
     */
    public final void showPhonePermissionRationale() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.read_phone_state))
                .setMessage(getString(R.string.this_app_requires_the_permission_to_read_phone_state_to_continue))
                .setPositiveButton(getString(R.string.okay), this::onPhonePermissionDialogOk)
                .create()
                .show();
    }

    private void onPermissionRetryClick(View v) {
        requestPhonePermission();
        requestBackgroundLocationPermission();
        // The flag is set before the user answers. A later denied code-100 result clears it again.
        hasPhonePermission = true;
        permissionDialog.cancel();
    }

    /**
     * The dialog cannot be cancelled, so the user must either retry the requests or leave through
     * the exit button.
     */
    public void showPermissionDialog(String callerApp2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View permissionDissuasionView = LayoutInflater.from(this).inflate(R.layout.alertfor_device_inactive, null, false);
        TextView okbutton = permissionDissuasionView.findViewById(R.id.okbutton);
        TextView title2 = permissionDissuasionView.findViewById(R.id.title);
        TextView status2 = permissionDissuasionView.findViewById(R.id.status);
        TextView message2 = permissionDissuasionView.findViewById(R.id.message);
        TextView exit = permissionDissuasionView.findViewById(R.id.exit);
        builder.setView(permissionDissuasionView);
        permissionDialog = builder.create();
        permissionDialog.setCancelable(false);

        message2.setText(getString(R.string.please_give_all));
        title2.setText(getString(R.string.permission));
        status2.setVisibility(View.GONE);

        if (permissionDialog != null) {
            Objects.requireNonNull(permissionDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        okbutton.setOnClickListener(this::onPermissionRetryClick);

        exit.setOnClickListener(this::onExitClick);

        permissionDialog.show();
    }

    /**
     * The GoogleApiClient is built and connected only on the first call. Its connection callbacks
     * are the empty onConnected, onConnectionSuspended and onConnectionFailed methods.
     */
    @Override
    public void startLocationUpdates() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            googleApiClient.connect();
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are requested every 30 s at high accuracy, and are accepted as often as every 5
        // s. Here these values only describe the settings that the device is checked against.
        locationRequest.setInterval(30000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnCompleteListener(this::onLocationSettingsResult);
    }

    /**
     * When the settings are satisfied, it calls startBackgroundService. RESOLUTION_REQUIRED opens
     * the system dialog under request code 500, and SETTINGS_CHANGE_UNAVAILABLE shows a long
     * toast. Other status codes are ignored.
     */
    private void onLocationSettingsResult(Task<LocationSettingsResponse> locRequestTask) {
        try {
            LocationSettingsResponse response = locRequestTask.getResult(ApiException.class);
            startBackgroundService();
            // all locations settings are satisfied. The client can initialize location requests here
        } catch (ApiException exception) {
            switch (exception.getStatusCode()) {
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be fixed by showing the
                    // user a dialog.
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        // The cast can fail if the exception is not resolvable. That case is
                        // caught together with a failed intent send.
                        resolvable.startResolutionForResult(LoginActivity.this, 500);
                    } catch (IntentSender.SendIntentException
                             | ClassCastException e) {
                        e.printStackTrace();
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    Toast.makeText(getApplicationContext(), getString(R.string.settings_change_unavailable), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    @Override
    public void startBackgroundService() {

    }

    /**
     * A failed task leaves fcmToken unchanged.
     */
    private void onFcmTokenTask(final @NonNull Task<String> t) {
        if ((!t.isSuccessful())) {
            t.getException();
        } else {
            fcmToken = t.getResult();
        }
    }

    private void onPhonePermissionDialogOk(DialogInterface dialog, int which) {

        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,

                }

                , 100);
    }

    public final void showLocationPermissionRationale() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.location))
                .setMessage(getString(R.string.this_app_requires_the_permission_to_location_to_continue))
                .setPositiveButton(getString(R.string.okay), this::onLocationPermissionDialogOk)
                .create()
                .show();
    }

    /**
     * Requests only background location under code 101, so a grant flows to startLocationUpdates
     * just as a direct request would.
     */
    private void onLocationPermissionDialogOk(DialogInterface dialog, int which) {

        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,

                }

                , 101);
    }

    /**
     * Any shown location progress dialog is cancelled on every broadcast. A mockLabel intent shows
     * an indefinite warning snackbar. A getMethod intent parses the latitude and longitude extras
     * and stores the resolved address in userLocation for the next applogin request.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentLoc = intent.getStringExtra(AppConstants.locationLabel);
            intent.getStringExtra(AppConstants.type);
            intent.getStringExtra(AppConstants.provider);

            if (progressDialog5 != null && progressDialog5.isShowing()) {
                progressDialog5.cancel();
            }

            if (intentLoc.equalsIgnoreCase(AppConstants.mockLabel)) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.we_have_detected), Snackbar.LENGTH_INDEFINITE).show();
            } else if (intentLoc.equalsIgnoreCase(AppConstants.getMethod)) {
                String lati = intent.getStringExtra(AppConstants.latitude);
                String longi = intent.getStringExtra(AppConstants.longitude);
                // Double.parseDouble requires both extras to be numeric strings. For example,
                // "12.5" and "77.25" are passed as the doubles 12.5 and 77.25.
                userLocation = getAddressFromLatLng(Double.parseDouble(lati), Double.parseDouble(longi));
            }
        }
    }

    /**
     * finishAffinity closes this activity together with the activities beneath it in the same
     * task.
     */
    private void onExitClick(View v) {
        finishAffinity();
    }

    /**
     * Assigned in onCreate and unregistered in onDestroy. It finishes this screen when the
     * closeLoginAction broadcast arrives.
     */
    public BroadcastReceiver finishReceiver;
}
