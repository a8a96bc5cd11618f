package com.melrarix.concorderp.services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationListener;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

public class ConcordNotificationService extends Service implements GoogleApiClient.ConnectionCallbacks, LocationListener, GoogleApiClient.OnConnectionFailedListener {

    public Handler handler;
    public static StringBuilder trackData;
    public GoogleApiClient apiClient;
    public LocationRequest locationRequest;
    public FusedLocationProviderApi locationApi;
    public Location lastLocation;

    public String sessionToken;
    public String userId;

    /**
     * Handles the reply to a track post. "res_code" and "res_msg" must both be present, or
     * getString throws and the JSON catch below shows the raw reply. Codes other than "1" and "0"
     * are ignored.
     */
    private void handleLoginResponse(String response) {
        GeneralUtility.dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);

            String responseCode = jsonObject.getString("res_code");
            String responseMessage = jsonObject.getString("res_msg");

            switch (responseCode) {
                case "1"://user is active
                    if (apiClient != null) {
                        apiClient.disconnect();
                    }
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // locationApi and locationRequest are only set in onConnected. A post can only
                    // happen once lastLocation is known, which needs those updates, so both are
                    // set by the time this runs.
                    locationApi.requestLocationUpdates(apiClient, locationRequest, this);
                    stopSelf();
                    break;
                case "0"://user is blocked or in active
                    Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            GeneralUtility.dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError error) {
        GeneralUtility.dismissProgressDialog();
        GeneralUtility.showVolleyError(error, this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        apiClient.connect();

        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // once a location is known, build and post the track data every second
                if (lastLocation != null) {
                    buildTrackData();
                }
                // Reposted even while lastLocation is null, so the loop never stops on its own.
                // The same lastLocation is sent on every tick until onLocationChanged replaces it.
                handler.postDelayed(this, 1000L);
            }
        });
    }

    // Builds a "$...#" track record from device ids, date, time and position and posts it
    public void buildTrackData() {
        Toast.makeText(this, "reached", Toast.LENGTH_SHORT).show();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // hh is the 12-hour clock, 01 to 12. Date and time are split on the single space into two
        // comma-joined fields.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd,MM,yy hh,mm,ss", Locale.getDefault());
        Date date = new Date();
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        String imeiNumber = telephonyManager.getDeviceId();
        // The static field is replaced on every call, so it only ever holds the latest record.
        trackData = new StringBuilder();
        trackData.append("$");
        trackData.append(1).append(",");
        String serial = Build.SERIAL;
        // Keeps the last 8 characters: "ABCDEFGHIJ" gives "CDEFGHIJ". A serial shorter than 8 adds
        // no field and no comma.
        if (serial.length() == 8) {
            trackData.append(serial + ",");
        } else if (serial.length() > 8) {
            trackData.append(serial.substring(serial.length() - 8) + ",");
        }
        trackData.append(imeiNumber).append(",");
        String dateStr = dateFormat.format(date).split(" ")[0];//dd,MM,yy
        String timeStr = dateFormat.format(date).split(" ")[1];//hh,mm,ss
        trackData.append(dateStr).append(",");
        trackData.append(timeStr).append(",");
        if (lastLocation != null) {
            String latitude = "" + lastLocation.getLatitude();
            String longitude = "" + lastLocation.getLongitude();
            // Latitude is cut to 9 characters: 12.9715987 gives "12.971598N,". Shorter strings and
            // negative values lose the field. The hemisphere is always N.
            if (latitude.length() == 9) {
                trackData.append(latitude).append("N,");
            } else if (latitude.length() > 9) {
                trackData.append(latitude.substring(0, 9)).append("N,");
            }
            // Longitude is cut to 8 characters and zero-padded: 77.5945627 gives "077.59456E,".
            // The hemisphere is always E.
            if (longitude.length() == 8) {
                trackData.append("0").append(longitude).append("E,");
            } else if (longitude.length() > 8) {
                trackData.append("0").append(longitude.substring(0, 8)).append("E,");
            }
        }
        trackData.append("001.0,000,00.0,0000,00000,0,0,,,0,0,,,00.00,,00,,,00.0,0.0,00,00,0000000000000,A,M#");
        postTrackData(trackData.toString());
    }

    public final void postTrackData(final String trackData) {
        final MyApplicationClass application = (MyApplicationClass) getApplication();
        sessionToken = application.getToken();
        userId = application.getUserId();
        // The URL is whatever getUserId() returns with the path appended directly.
        String url = userId + "/app/gps_trackdata.php";
        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest volleyStringRequest = new VolleyStringRequest(Request.Method.POST, url,
                response -> handleLoginResponse(response),
                error -> handleError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("trackdata", trackData);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        volleyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(volleyStringRequest);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Without either location permission no updates are requested. lastLocation then stays
        // null and nothing is ever posted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(3000);
        locationRequest.setFastestInterval(3000);
        locationApi = LocationServices.FusedLocationApi;
        locationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        Toast.makeText(this, "sfddsfdsf", Toast.LENGTH_SHORT).show();
        lastLocation = location;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
