/*
 * Provides an abstract activity base that loads the logged-in session (token, user, site, client,
 * employee and company values) from one SharedPreferences file into public fields, and gives
 * subclasses shared helpers for progress dialogs, snackbars, rounding, date parsing, image
 * capture, JSON lists and device data. Volley calls go through the application's request queue and
 * are tagged with logTag so onStop can cancel them. Their response handlers dismiss the progress
 * dialog, then branch on a response code: "1" is success, "0" shows the server message, and "3"
 * treats the session as expired. Approval head names are cached in responseCache under a key built
 * from type, site and level, so repeated lookups skip the network. Location work runs from
 * requestLocationPermission to startLocationUpdates, which checks device settings and then either
 * starts the background service or asks the user to fix the settings.
 */
package com.melrarix.concorderp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.services.JSONExceptionReportingService;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.ApprovalHeadNamesCallback;
import unnamed.DateFormatCache;
import unnamed.HeadersStringRequest;
import unnamed.ServiceIntents;
import unnamed.SessionExpiredEvent;
import unnamed.VolleyStringRequest;

/**
 * Implements the GoogleApiClient callback interfaces so the activity can pass itself to the
 * builder in startLocationUpdates; all three callbacks at the bottom are empty, so connection
 * state matters only to onDestroy.
 */
public abstract class CommonBaseActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Holds the runtime class's simple name; it tags each Volley request sent from here, and
     * onStop cancels every queued request that carries this tag.
     */
    public String logTag = "";
    public RequestQueue requestQueue;
    public HashMap<String, String> pendingParams;
    /**
     * Maps approvalType + siteId + level, joined with no separator, to the parsed list; for
     * example type "MR", site "12", level "1" gives the key "MR121". Created lazily by
     * getCachedResponse.
     */
    public HashMap<String, ArrayList<JSONObject>> responseCache;
    /**
     * Raw list holding the approval head list most recently served, whether it came from the cache
     * or the network.
     */
    public ArrayList lastResult;
    /**
     * Reused by calculateBearing so repeated bearing calls do not allocate new Location objects.
     */
    public Location fromLocation, toLocation;
    /**
     * A single dialog is shared by both show methods; dismissProgressDialog nulls it, so the next
     * show builds a new one.
     */
    public ProgressDialog progressDialog;
    public LocationManager locationManager;
    public SharedPreferences prefs;
    /**
     * Created lazily by their getters or parsers; compactDateFormat is shared by parseDateToMillis
     * and getElapsedMillis, which are synchronized because a SimpleDateFormat carries mutable
     * parse state and time zone.
     */
    public SimpleDateFormat serverDateFormat, uiDateFormat, compactDateFormat, displayDateFormat;
    /**
     * Passed to ActivityCompat.requestPermissions, and the platform hands it back with the
     * permission result so that result can be matched to this request.
     */
    public final int locationRequestCode = 550;

    /**
     * Session values read from preferences; any key that is absent is loaded as the string "0".
     */
    public String baseUrl, loginToken, currentSiteName, loginClientId, currentCompanyId, userId, loginEmployeeId, loginUserType, loginEmployeeName, currentSiteId;

    public GoogleApiClient apiClient;


    /**
     * Uses getClass() rather than a literal, so each subclass gets its own tag; a subclass named
     * LeaveList would tag its requests "LeaveList".
     */
    public CommonBaseActivity() {
        logTag = getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every read falls back to "0" when the key is missing, so these fields hold a string, not
        // null, once onCreate has run.
        currentCompanyId = getPrefs().getString(AppConstants.lastCompanyId, "0");
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "0");
        loginToken = getPrefs().getString(AppConstants.token, "0");
        userId = getPrefs().getString(AppConstants.userId, "0");
        currentSiteId = getPrefs().getString(AppConstants.lastSiteId, "0");
        currentSiteName = getPrefs().getString(AppConstants.siteNameField, "0");
        loginClientId = getPrefs().getString(AppConstants.clientIdKey, "0");
        loginEmployeeId = getPrefs().getString(AppConstants.employeeId, "0");
        loginUserType = getPrefs().getString(AppConstants.userType, "0");
        loginEmployeeName = getPrefs().getString(AppConstants.employeeName, "0");

        // Each field is passed back through its setter; the setters shown here only store the same
        // value again.
        setLoginToken(loginToken);
        setUserId(userId);
        setCurrentSiteId(currentSiteId);
        setCurrentSiteName(currentSiteName);
        setLoginClientId(loginClientId);
        setLoginEmployeeId(loginEmployeeId);
        setLoginUserType(loginUserType);
        setLoginEmployeeName(loginEmployeeName);

    }

    /**
     * Calls AppCompatActivity's onCreate directly, so this class's own onCreate body does not run
     * on this path; the preference reads are repeated here, and this version also passes baseUrl
     * through setBaseUrl. The layout must contain a view with id toolbar, or the listener call
     * throws a NullPointerException.
     */
    public void setupActivity(Bundle savedInstanceState, int layoutRes) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Makes the toolbar's navigation icon behave like the system back action.
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        currentCompanyId = getPrefs().getString(AppConstants.lastCompanyId, "0");
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "0");
        loginToken = getPrefs().getString(AppConstants.token, "0");
        userId = getPrefs().getString(AppConstants.userId, "0");
        currentSiteId = getPrefs().getString(AppConstants.lastSiteId, "0");
        currentSiteName = getPrefs().getString(AppConstants.siteNameField, "0");
        loginClientId = getPrefs().getString(AppConstants.clientIdKey, "0");
        loginEmployeeId = getPrefs().getString(AppConstants.employeeId, "0");
        loginUserType = getPrefs().getString(AppConstants.userType, "0");
        loginEmployeeName = getPrefs().getString(AppConstants.employeeName, "0");

        setLoginToken(loginToken);
        setUserId(userId);
        setCurrentSiteId(currentSiteId);
        setBaseUrl(baseUrl);
        setCurrentSiteName(currentSiteName);
        setLoginClientId(loginClientId);
        setLoginEmployeeId(loginEmployeeId);
        setLoginUserType(loginUserType);
        setLoginEmployeeName(loginEmployeeName);

    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // apiClient exists only after startLocationUpdates has run, and disconnect is attempted
        // only while it is connected.
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    /**
     * Delivered on the main thread only while the activity is registered, between onStart and
     * onStop; it sends the user to EnterCpin and finishes this screen so it is removed from the
     * back stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SessionExpiredEvent event) {
        Toast.makeText(this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, EnterCpin.class));
        finish();
    }

    /**
     * Acts only on a VISIBLE view; an INVISIBLE view is left as it is.
     */
    public void hideNoRecordsAvailable(View v) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        // Register and unregister are paired across onStart and onStop; EventBus throws if the
        // same subscriber is registered twice without unregistering in between.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        // Drops pending requests tagged with logTag, so their response handlers do not run against
        // a stopped screen.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    /**
     * Serves as a snackbar action listener in handleApprovalError; passing a non-null listener
     * gives an indefinite snackbar whose action does nothing except the snackbar's own dismissal.
     */
    public static void doNothing(View v) {

    }

    /**
     * Parses a 12-digit string made of two digits each for year, month, day, hour, minute and
     * second into epoch milliseconds. Only ParseException is caught, and that case returns 0.
     */
    @SuppressLint("SimpleDateFormat")
    public synchronized long parseDateToMillis(final String dateStr) {
        if (compactDateFormat == null) {
            compactDateFormat = new SimpleDateFormat("yyMMddHHmmss");
        }
        compactDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        if (displayDateFormat == null) {
            displayDateFormat = new SimpleDateFormat("dd/MM/yy hh:mm:ss a");
        }

        // This is the zone in effect when parse runs; it replaces the GMT zone set a few lines
        // above.
        compactDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));

        try {
            return compactDateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns "" when there is no Wi-Fi or mobile connection. Otherwise it asks Geocoder for one
     * match and joins its address lines, each followed by "\n"; lines "A" and "B" give "A\nB\n".
     */
    public String getAddressFromLatLng(final double lat, final double lng) {
        if (!isNetworkAvailable()) {
            return "";
        }
        String address = "";
        final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Any exception from the lookup or from reading the result is logged, and address
            // stays "", because it is assigned only after the loop completes.
            final List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null) {
                // An empty result list makes get(0) throw; the catch below turns that into an
                // empty address.
                final Address returnedAddress = addresses.get(0);
                final StringBuilder strReturnedAddress = new StringBuilder();
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                address = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Null or empty msg is replaced by the default loading text. A new dialog is non-cancelable;
     * an existing one keeps the cancelable setting it was built with.
     */
    public void showProgressDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.wait_loading_data);
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
        }
        // Skips show() on a finishing activity so no dialog window is attached to a screen that is
        // going away; the message is reapplied because a reused dialog still holds its previous
        // text.
        if (!isFinishing()) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    public static void logLocation(Location loc) {
        if (loc != null) {
            loc.getLatitude();
            loc.getLongitude();
        }
    }

    /**
     * Scales by 10^dec, rounds with Math.round, and divides by a double so the result keeps its
     * fraction. For example, 3.14159 with dec 2 gives 314.159, rounded to 314, then 3.14.
     * Math.round rounds halves upward, so -2.5 with dec 0 gives -2.0.
     */
    public double roundToDecimals(final double d, final int dec) {
        final double p = (int) Math.pow(10, dec);
        long d1 = Math.round(d * p);
        return d1 / p;
    }

    /**
     * Rounds to the nearest whole number through roundToDecimals with dec 0; for example, 7.5
     * gives 8.0.
     */
    public double roundToWhole(final double d) {
        if (d == 0) {
            return 0;
        }
        return roundToDecimals(d, 0);
    }

    /**
     * Returns the rounding adjustment, trimmed to two decimals. For 10.37, 10 - 10.37 gives -0.37,
     * and rounding to cents clears the floating-point noise. For 10.6, 11 - 10.6 gives 0.4. A
     * positive value means the amount was rounded up.
     */
    public double roundResidue(final double d) {
        if (d == 0) {
            return 0;
        }
        final double r = roundToDecimals(d, 0) - d;
        return roundToDecimals(r, 2);
    }

    /**
     * A null array returns null, not an empty list. An element that is not a JSON object makes
     * getJSONObject throw; it is logged and skipped, so the list can be shorter than the array.
     */
    public ArrayList<JSONObject> jsonArrayToList(final JSONArray array) {
        ArrayList<JSONObject> results = null;
        if (array != null) {
            final int len = array.length();
            results = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                try {
                    final JSONObject object = array.getJSONObject(i);
                    results.add(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return results;
    }

    /**
     * Acts only on a GONE view; an INVISIBLE view stays INVISIBLE.
     */
    public void showNoRecordsAvailable(View v) {
        if (v != null && v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts to baseUrl plus the change-CSF endpoint. The reply goes to handleChangeResponse and a
     * failure goes to handleVolleyError, and both dismiss any progress dialog the caller opened.
     */
    public void sendChangeCsfRequest(final String filterRecord, final String isSubmit) {
        final String url = baseUrl + "/app/api.php?s=spt_change_csf";
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        final Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST, url,
                response -> handleChangeResponse(response),
                error -> handleVolleyError(error)) {
            @Override
            public Map<String, String> getParams() {
                final HashMap<String, String> p = new HashMap<>();
                // A null userId is sent as an empty string.
                p.put(AppConstants.userId, userId == null ? "" : userId);
                // Reads the token fresh from preferences on every build and overwrites loginToken
                // with it as a side effect; a missing token is sent as "".
                p.put(AppConstants.token, loginToken = getPrefs().getString(AppConstants.token, ""));
                p.put(AppConstants.filterRecord, filterRecord);
                p.put(AppConstants.isSubmit, isSubmit);
                return GeneralUtility.sanitizeParams(p);
            }
        };
        // Tagging lets onStop cancel this request along with the screen's other requests.
        stringRequest.setTag(logTag);
        // Sets a 30-second timeout with one retry; with a backoff multiplier of 1, Volley adds
        // 100% to the timeout, so the retry waits 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Closes the dialog before the error is shown, so the screen is not left blocked.
     */
    private void handleVolleyError(final VolleyError error) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, this);
    }

    /**
     * Needs both a code and a message key; a missing key throws JSONException, which is caught at
     * the bottom. Codes other than "1", "0" and "3" do nothing beyond dismissing the dialog.
     */
    private void handleChangeResponse(final String response) {
        try {
            dismissProgressDialog();
            final JSONObject obj = new JSONObject(response);
            final String resCode = obj.getString(AppConstants.resCode);
            final String resMsg = obj.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    // Expects at least three objects in the array; indexes 0, 1 and 2 supply the
                    // application's base URL, client name and company code, in that order. This
                    // activity's own baseUrl field is not changed.
                    final JSONArray filterRecords = obj.getJSONArray(AppConstants.filterRecord);
                    Toast.makeText(this, R.string.changes_applied_successfully, Toast.LENGTH_SHORT).show();
                    ((MyApplicationClass) getApplication()).setBaseUrl(filterRecords.getJSONObject(0).getString(AppConstants.defaultStrKey));
                    ((MyApplicationClass) getApplication()).setClientName(filterRecords.getJSONObject(1).getString(AppConstants.defaultStrKey));
                    ((MyApplicationClass) getApplication()).setCompanyCode(filterRecords.getJSONObject(2).getString(AppConstants.defaultStrKey));
                    // Calls this activity's onResume directly so the screen's resume logic runs
                    // again with the new application values.
                    onResume();
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                // Broadcasts the session-expired action and opens EnterCpin; unlike
                // onMessageEvent, this activity is not finished.
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            // Shows the exception text together with the raw response body.
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * A non-empty file at the path is returned unchanged, so an earlier capture acts as a cache
     * and the view is not drawn again.
     */
    public File saveScrollViewAsPng(final NestedScrollView view, File file) {
        if (file.exists() && file.length() > 0) {
            return file;
        }
        // The bitmap is twice the first child's laid-out size, and the canvas is scaled by 2 to
        // fill it. A 540x2000 child gives a 1080x4000 ARGB_8888 bitmap of about 17 MB. A child
        // with zero width or height makes createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(view.getChildAt(0).getWidth() * 2, view.getChildAt(0).getHeight() * 2,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.scale(2, 2);
        // Paints the background white first, so transparent areas of the view come out white in
        // the PNG.
        canvas.drawColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        view.getChildAt(0).draw(canvas);
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 does not lower the image quality.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);
        final byte[] bitmapData = bytes.toByteArray();
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returns null only when the file cannot be opened; an IOException during the write
            // below is logged, and the file is still returned.
            return null;
        }
        try {
            bos.write(bitmapData);
            bos.flush();
            // Forces the written bytes to storage before the file is handed back.
            fos.getFD().sync();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Captures the view's drawing cache as a JPEG named fileName, "-", a "yyyy-MM-dd_hh:mm:ss"
     * timestamp and the jpg extension, in the app's external DCIM folder. It also inserts the
     * bitmap into the MediaStore under the title "Screen".
     */
    public File saveViewAsJpeg(final View view, final String fileName) {
        final CharSequence time = DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        final Bitmap bitmap = view.getDrawingCache();
        // requireNonNull throws when getExternalFilesDir returns null, for example when external
        // storage is unavailable.
        final String dir = Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DCIM)).toString();
        final File file = new File(dir, fileName + "-" + time + AppConstants.jpgExtension);
        try {
            final FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Screen", "screen");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Behaves like jsonArrayToList: null input gives null, and elements that are not objects are
     * skipped.
     */
    public ArrayList<JSONObject> parseJsonArray(final JSONArray invoiceDetails) {
        if (invoiceDetails == null) {
            return null;
        }
        final ArrayList<JSONObject> mInputList = new ArrayList<>();
        for (int j = 0; j < invoiceDetails.length(); j++) {
            try {
                mInputList.add(invoiceDetails.getJSONObject(j));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mInputList;
    }

    /**
     * The service receives the extras under the keys "tag", "json" and "error", so it must read
     * them under these names.
     */
    public void reportJsonError(final String tag, final String response, final String error) {
        final Intent i = new Intent(this, JSONExceptionReportingService.class);
        i.putExtra("tag", tag);
        i.putExtra("json", response);
        i.putExtra("error", error);
        startService(i);
    }

    /**
     * Converts a 24-hour hour and a minute to zero-padded 12-hour text. For example, 0:05 gives
     * "12:05 AM", 12:30 gives "12:30 PM", 15:07 gives "03:07 PM", and 9:45 gives "09:45 AM". For
     * hours above 12 the initial "PM" is kept.
     */
    public String formatTime12Hour(final int hour, final int minute) {
        int h = hour;
        String dn = "PM";
        if (h > 12) {
            h -= 12;
        } else if (h == 0) {
            h += 12;
            dn = "AM";
        } else if (h == 12) {
            dn = "PM";
        } else {
            dn = "AM";
        }

        final String sh = h < 10 ? "0" + h : String.valueOf(h);
        final String sm = minute < 10 ? "0" + minute : String.valueOf(minute);
        return sh + ":" + sm + " " + dn;
    }

    /**
     * A non-null listener gives an indefinite snackbar with a "Try Again" action that stays until
     * it is tapped or dismissed; without one, the snackbar is short. Both use the same colors, and
     * both are anchored to the activity's content view.
     */
    public void showSnackbar(final String msg, final View.OnClickListener onClickListener) {
        final Snackbar s;
        if (onClickListener != null) {
            s = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
                    .setAction("Try Again", onClickListener);
            s.setActionTextColor(Color.RED);
            final View sbView = s.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            final TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
        } else {
            s = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT);
            s.setActionTextColor(Color.RED);
            final View sbView = s.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            final TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
        }
        s.show();
    }

    /**
     * On a cache hit the callback runs at once, on the calling thread, and no request is sent. On
     * a miss a progress dialog is shown and the callback runs only if the server replies with code
     * "1".
     */
    public void fetchApprovalHeadNames(final String level, final String siteId, final String approvalType, final ApprovalHeadNamesCallback callback) {
        lastResult = getCachedResponse(approvalType + siteId + level);
        if (lastResult != null) {
            callback.onResult(lastResult);
        } else {
            if (responseCache == null) {
                responseCache = new HashMap<>();
            }
            showProgressDialog("");
            final HashMap<String, String> params = new HashMap<>();
            // User id and token are read fresh from preferences rather than from the fields, so
            // values stored since onCreate are used.
            params.put(AppConstants.userId, getPrefs().getString(AppConstants.userId, ""));
            params.put(AppConstants.token, getPrefs().getString(AppConstants.token, ""));
            params.put(AppConstants.approvalLevel, level);
            params.put(AppConstants.approvalType, approvalType);
            params.put(AppConstants.siteId, siteId);

            final String mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
            final String url = mainUrl + "/app/api.php?s=mat_req_approval_head_name";

            final HeadersStringRequest req = new HeadersStringRequest(Request.Method.POST, url,
                    response -> handleApprovalResponse(approvalType, siteId, level, callback, response),
                    error -> handleApprovalError(error)
            );
            // The parameters are handed to setHeaders, not to a request body.
            req.setHeaders(params);
            req.setTag(logTag);
            MyApplicationClass.getInstance().getRequestQueue().add(req);
        }
    }

    /**
     * Shows the mapped error text in an indefinite snackbar whose action does nothing, then tells
     * the onServerError hook the error type and text.
     */
    private void handleApprovalError(final VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error,v -> doNothing(v));
        onServerError(AppConstants.common,error.toString());
    }

    public void showErrorSnackbar(VolleyError error, View.OnClickListener callback) {
        // Picks the message from the VolleyError subclass; Volley's NoConnectionError is a
        // NetworkError, so it gets the network message. Any other type yields a null message.
        final String message = error instanceof NetworkError
                ? AppConstants.networkError : error instanceof ServerError
                ? AppConstants.serverError : error instanceof AuthFailureError
                ? AppConstants.authFailure : error instanceof ParseError
                ? AppConstants.parsingError : error instanceof TimeoutError
                ? AppConstants.connectionTimeout : null;
        showSnackbar(message, callback);

    }
    /**
     * Empty hook that subclasses can override; handleApprovalError calls it after a failed
     * approval-head request.
     */
    public void onServerError(String type,String error){

    }
    /**
     * On code "1", non-object entries are dropped, the list is stored in the cache, and the
     * callback then receives it; because the cache is written first, a callback that asks again
     * for the same key gets a cache hit. On other codes or on a JSON error, the callback is not
     * called.
     */
    private void handleApprovalResponse(final String approvalType, final String siteId, final String level, final ApprovalHeadNamesCallback callback, final String response) {
        try {
            dismissProgressDialog();
            final JSONObject obj = new JSONObject(response);
            final String resCode = obj.getString(AppConstants.resCode);
            final String resMsg = obj.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    final JSONArray data = obj.getJSONArray(AppConstants.data);
                    lastResult = jsonArrayToList(data);
                    responseCache.put(approvalType + siteId + level, lastResult);
                    callback.onResult(lastResult);
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Returns null on a miss; when the map does not exist yet, it is created here as a side
     * effect.
     */
    public final ArrayList<JSONObject> getCachedResponse(final String tag) {
        if (responseCache != null) {
            if (responseCache.containsKey(tag)) {
                return responseCache.get(tag);
            }
        } else {
            responseCache = new HashMap<>();
        }
        return null;
    }

    /**
     * Sizes the buffer from available() and fills it with a single read, then decodes the bytes as
     * UTF-8; an open or read failure returns null, not an empty string.
     */
    public String readAssetFile(final String fileName) {
        final String json;
        try {
            final InputStream is = getAssets().open(fileName);
            final int size = is.available();
            final byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (final IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Only an active Wi-Fi or mobile network counts; other types, such as Ethernet, and no active
     * network return false.
     */
    public boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) { // connected to the internet
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // connected to wifi
                return true;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // connected to the mobile provider's data plan
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when both the GPS and network providers are on. Otherwise it shows a
     * dialog that an outside touch cannot close and returns false at once, without waiting for the
     * user's answer.
     */
    public boolean checkLocationEnabled() {
        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.location_services_not_active));
        alertDialog.setMessage(getString(R.string.please_enable_location_services_and_gps));
        alertDialog.setPositiveButton(getString(R.string.ok), (d, w) -> openLocationSettings(d, w));
        final Dialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return false;
    }

    /**
     * Parameters are unused; the signature lets this method serve as the dialog's button listener.
     */
    private void openLocationSettings(final DialogInterface d, final int w) {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Decodes in two passes: bounds only, then pixels with inSampleSize. The scale doubles while
     * both halved sides stay at 400 or more. 3000x2000 becomes 1500x1000, then 750x500, and stops
     * because 375 is below 400, giving scale 4. For a file that is not an image, the sizes are -1,
     * the scale stays 1, and decoding returns null.
     */
    public Bitmap decodeScaledBitmap(final File file) {
        BitmapFactory.Options options;
        FileInputStream fis = null;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            int scale = 1;
            int width = options.outWidth;
            int height = options.outHeight;
            while (width / 2 >= 400 && height / 2 >= 400) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            fis = new FileInputStream(file);
            final Bitmap output = BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            return output;
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again after the explicit close in the try block does nothing harmful; this
            // path matters when an exception left the stream open.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Opens the private preferences file named by the string resource once per activity instance,
     * through the application context; every session read in this class goes through it.
     */
    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /** The app's preferences (Kotlin screens read them as sharedPreferences). */
    public SharedPreferences getSharedPreferences() {
        return getPrefs();
    }

    /**
     * Called after a successful settings check and from onSettingsResult.
     */
    public void startBackgroundService() {
        startService(ServiceIntents.backgroundIntent(this));
    }
    // The answer to the location-settings dialog (request code 2) came back: take a fix now.
    public void onSettingsResult() {
        startBackgroundService();
    }

    /**
     * Returns a new, uncached instance on each call; createUiDateFormat behaves the same way.
     */
    public SimpleDateFormat createDateFormat(final String format) {
        return new SimpleDateFormat(format, Locale.getDefault());
    }

    /**
     * Created once from the server-date pattern resource and then shared; this getter is not
     * synchronized.
     */
    public SimpleDateFormat getServerDateFormat() {
        if (serverDateFormat == null) {
            serverDateFormat = new SimpleDateFormat(getString(R.string.server_date_format), Locale.getDefault());
        }
        return serverDateFormat;
    }

    public SimpleDateFormat createUiDateFormat(final String format) {
        return new SimpleDateFormat(format, Locale.getDefault());
    }

    public SimpleDateFormat getUiDateFormat() {
        if (uiDateFormat == null) {
            uiDateFormat = new SimpleDateFormat(getString(R.string.ui_date_format), Locale.getDefault());
        }
        return uiDateFormat;
    }

    /**
     * Returns the current time minus the parsed time, so past timestamps give positive values; a
     * timestamp 90 seconds in the past gives 90000. A parse failure returns 0, which cannot be
     * told apart from a timestamp equal to now. It shares compactDateFormat with
     * parseDateToMillis.
     */
    public synchronized long getElapsedMillis(final String dateStr) {
        if (compactDateFormat == null) {
            compactDateFormat = DateFormatCache.getFormat("yyMMddHHmmss");
        }
        compactDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        if (displayDateFormat == null) {
            displayDateFormat = DateFormatCache.getFormat("dd/MM/yy hh:mm:ss a");
        }

        // Parsing uses this zone, which replaces the GMT zone set above.
        compactDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));

        try {
            final long now = System.currentTimeMillis();
            final long then = compactDateFormat.parse(dateStr).getTime();
            return now - then;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Acts only on a showing dialog; an existing dialog that is not showing is kept. Any exception
     * from dismiss, such as a detached window, is logged, and the field is then cleared.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    /**
     * The cancelable flag applies only when a new dialog is built; if an undismissed dialog
     * already exists, its earlier setting stays.
     */
    public void showProgressDialogCancelable(String msg, boolean cancelable) {
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.wait_loading_data);
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(cancelable);
        }
        if (!isFinishing()) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    /**
     * Loads both points into the reused Location objects and returns Location.bearingTo, the
     * initial bearing in degrees east of true north, from -180 to 180. A point due north gives
     * about 0, and one due east gives about 90.
     */
    public float calculateBearing(final LatLng latLng, final LatLng latLng2) {
        if (fromLocation == null) {
            fromLocation = new Location(AppConstants.locationA);
        }
        fromLocation.setLatitude(latLng.latitude);
        fromLocation.setLongitude(latLng.longitude);

        if (toLocation == null) {
            toLocation = new Location(AppConstants.locationB);
        }
        toLocation.setLatitude(latLng2.latitude);
        toLocation.setLongitude(latLng2.longitude);
        return fromLocation.bearingTo(toLocation);
    }

    /**
     * Builds an array with one single-key object per entry in keys, paired by index with values,
     * then appends an empty object at the end, and wraps the array under the deviceInfo key.
     * Because org.json's put removes the key when the value is null, a missing Build value leaves
     * that entry empty.
     */
    public JSONObject getDeviceInfo() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String appVersion = pInfo.versionName;

        final String telephonyID = Build.SERIAL;

        // An apostrophe is appended to the model string.
        final String model = Build.MODEL + "'";
        final String id = Build.ID;

        final String Manufacture = Build.MANUFACTURER;
        final String brand = Build.BRAND;

        final String type = Build.TYPE;
        final String user = Build.USER;
        final String VERSION_CODE = Build.VERSION.RELEASE;

        final String INCREMENTAL = Build.VERSION.INCREMENTAL;
        final String SDK = Build.VERSION.SDK;
        final String BOARD = Build.BOARD;

        final String HOST = Build.HOST;
        final String FINGERPRINT = Build.FINGERPRINT;

        final String Osname = "Concord ERP";

        final String[] keys = {"SERIAL", "MODEL", "ID", "Manufacture", "brand", "build_type", "user", "INCREMENTAL", "SDK",
                "BOARD", "HOST", "FINGERPRINT", "Version Code", "App Version", "App Name"};
        final String[] values = {telephonyID, model, id, Manufacture, brand, type, user, INCREMENTAL, SDK, BOARD, HOST,
                FINGERPRINT, VERSION_CODE, appVersion, Osname};

        final JSONArray deviceArray = new JSONArray();
        for (int i = 0; i < keys.length; i++) {
            final JSONObject deviceData = new JSONObject();
            try {
                deviceData.put(keys[i], values[i]);
                deviceArray.put(deviceData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final JSONObject devDtail = new JSONObject();
        deviceArray.put(devDtail);
        final JSONObject result = new JSONObject();
        try {
            result.put(AppConstants.deviceInfo, deviceArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A NameNotFoundException from the lookup is read as not installed.
     */
    public boolean isPackageInstalled(final String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Enqueues a download from baseUrl + "/upload_vchrdoc/" + fileName, with fileName inserted
     * without encoding; "a.pdf" is titled "a.pdf". The notification stays after completion, and
     * the download id returned by enqueue is discarded.
     */
    public void downloadDocument(String fileName) {
        final DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        final Uri uri = Uri.parse(baseUrl + "/upload_vchrdoc/" + fileName);
        final DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(uri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        dm.enqueue(request);
    }

    /**
     * Renders the drawable at its intrinsic size into a bitmap for a map marker; a drawable with
     * no intrinsic size reports -1, which makes createBitmap throw.
     */
    public BitmapDescriptor drawableToMarkerIcon(final Drawable drawable) {
        final Canvas canvas = new Canvas();
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public String getLoginClientId() {
        return loginClientId;
    }

    public void setLoginClientId(String loginClientId) {
        this.loginClientId = loginClientId;
    }

    /**
     * There is no setter for this field; it is assigned only in onCreate and setupActivity.
     */
    public String getCurrentCompanyId() {
        return currentCompanyId;
    }

    public String getLoginEmployeeId() {
        return loginEmployeeId;
    }

    public void setLoginEmployeeId(String loginEmployeeId) {
        this.loginEmployeeId = loginEmployeeId;
    }

    public String getLoginEmployeeName() {
        return loginEmployeeName;
    }

    public void setLoginEmployeeName(String loginEmployeeName) {
        this.loginEmployeeName = loginEmployeeName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getCurrentSiteId() {
        return currentSiteId;
    }

    public void setCurrentSiteId(String currentSiteId) {
        this.currentSiteId = currentSiteId;
    }

    public String getCurrentSiteName() {
        return currentSiteName;
    }

    public void setCurrentSiteName(String currentSiteName) {
        this.currentSiteName = currentSiteName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginUserType() {
        return loginUserType;
    }

    public void setLoginUserType(String loginUserType) {
        this.loginUserType = loginUserType;
    }

    /**
     * When permission is missing, only the request is made, with locationRequestCode;
     * startLocationUpdates runs here only on the already-granted path.
     */
    public void requestLocationPermission() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Builds and connects apiClient the first time only, but runs the settings check on every
     * call. The request uses high accuracy, a 30-second interval and a 5-second fastest interval.
     * It is given only to the settings check; this method does not subscribe to updates.
     */
    public void startLocationUpdates() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            apiClient.connect();
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // The settings check runs asynchronously, and its outcome arrives in handleLocationResult.
        LocationServices.getSettingsClient(this).checkLocationSettings(builder.build()).addOnCompleteListener(task1 -> handleLocationResult(task1));
    }

    /**
     * getResult throws ApiException when the settings check failed; on success the background
     * service starts. Status codes other than the two handled below are ignored.
     */
    private void handleLocationResult(Task<LocationSettingsResponse> task) {
        try {
            LocationSettingsResponse response = task.getResult(ApiException.class);
            startBackgroundService();
        } catch (ApiException exception) {
            switch (exception.getStatusCode()) {
                // resolution required
                case 6:
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        // Shows the system dialog for changing the settings, and the user's answer
                        // returns to the activity under request code 2.
                        resolvable.startResolutionForResult(this, 2);
                    } catch (IntentSender.SendIntentException | ClassCastException e) {
                        e.printStackTrace();
                    }
                    break;
                // location settings cannot be changed
                case 8502:

                    FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                    // Proceeds if either fine or coarse location is granted, and returns only when
                    // both are denied.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    fusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> logLocation(location));
                    break;
            }
        }
    }

    /**
     * Required by ConnectionCallbacks; nothing reacts to a connection here.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
