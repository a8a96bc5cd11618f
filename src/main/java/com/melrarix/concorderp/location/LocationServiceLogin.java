/*
 * Records where the user is when logging in, then stops itself. onCreate connects a location
 * client and starts a 30 s timer, and onStartCommand copies the session values the upload needs
 * from the start intent. Once the client connects and a location permission is granted, continuous
 * high-accuracy updates are requested. The first update accurate to 50 m is broadcast as
 * "MyBroadcast" and uploaded by saveLoginLocation. If the timer finishes first, the last known
 * location is uploaded instead, or a "NULL" broadcast is sent when there is none. Both the success
 * and the error callback of the upload stop the service.
 */
package com.melrarix.concorderp.location;

import android.Manifest;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;

import androidx.core.content.ContextCompat;
import com.google.android.gms.common.ConnectionResult;
import unnamed.HeadersStringRequest;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

public class LocationServiceLogin extends Service implements LocationListener,GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener{
        public final String tag = getClass().getSimpleName();
        public GoogleApiClient apiClient;
        public LocationRequest locationRequest;
        public Context context;
        public NotificationManager notificationManager;
        /**
         * Being static, lastLocation is shared by every instance of this class and is overwritten
         * by each update and by the timer's fallback.
         */
        public static android.location.Location lastLocation;
        public double latitude=0.0, longitude = 0.0;
        public FusedLocationProviderApi fusedLocationApi;
        public String userId,clientId,mainUrl,siteId,token,finYearId,imei;
        /**
         * Set on the first accepted fix, this flag keeps onLocationChanged from broadcasting and
         * uploading again while updates keep arriving.
         */
        public boolean locationSent;


        @Override
        public void onStart(Intent intent, int startId)
        {
            // The platform's Service.onStartCommand calls this onStart, so the super call in
            // onStartCommand also reaches this connect() for every start command.
            super.onStart(intent, startId);
            if(apiClient!=null)
                apiClient.connect();
        }
        public int onStartCommand(Intent intent, int flags, int startId)
        {
            super.onStartCommand(intent, flags, startId);

            // A null intent ends the service; with START_NOT_STICKY the system does not recreate
            // it after a kill, so a restart without extras is not expected.
            if(intent!=null){
                userId = intent.getStringExtra("user_id");
                clientId = intent.getStringExtra("client_id");
                mainUrl = intent.getStringExtra("main_url");
                siteId = intent.getStringExtra("site_id");
                finYearId = intent.getStringExtra("finyear_id");
                imei = intent.getStringExtra("imei");
                token = intent.getStringExtra("token");
            }else{
                stopSelf();
            }

            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent)
        {
            return null;

        }
        public final void initLocationClient(){
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Interval, fastest interval and displacement of 0 ask for fixes as often as the
            // provider can give them, with no minimum movement.
            locationRequest.setInterval(0);
            locationRequest.setFastestInterval(0);
            locationRequest.setSmallestDisplacement(0.0f);
            fusedLocationApi = LocationServices.FusedLocationApi;
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            if(apiClient!=null)
                apiClient.connect();
        }


        @Override
        public void onCreate()
        {
            context = this;
            // The client and the timer are set up here, before any start command, so the timer
            // runs even if onStartCommand then stops the service.
            initLocationClient();
            timeoutTimer.start();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling the timer stops a late onFinish from uploading, and cancelAll with this
            // tag drops queued uploads whose callbacks would otherwise call stopSelf.
            timeoutTimer.cancel();
            if(MyApplicationClass.getInstance().getRequestQueue()!=null)
                MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
            if (apiClient != null && apiClient.isConnected()) {
                apiClient.disconnect();
            }
        }

        @Override
        public void onLocationChanged(android.location.Location location) {
            lastLocation =location;
                System.out.println("LOCATION : "+lastLocation.getLatitude()+","+lastLocation.getLongitude()+":"+lastLocation.getAccuracy());

            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();

            if(notificationManager==null)
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Only an accurate fix is reported, and only the first one
            if(lastLocation.getAccuracy()<=50 && !locationSent){

                Intent intent=new Intent();
                intent.putExtra("LOC",location.getLatitude()+"");
                intent.putExtra("Location","GET");
                intent.putExtra("latitude",String.valueOf(lastLocation.getLatitude()));
                intent.putExtra("longitude",String.valueOf(lastLocation.getLongitude()));
                // The address extra carries the literal "null", a colon and the accuracy, for
                // example "null:12.5".
                intent.putExtra("address","null"+":"+lastLocation.getAccuracy());
                intent.setAction("MyBroadcast");
                // Restricting the broadcast to this app's package keeps it within the app; the
                // timeout broadcast below does not set a package.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                locationSent = true;
                saveLoginLocation(String.valueOf(lastLocation.getLatitude()),String.valueOf(lastLocation.getLongitude()));
                // Cancelling the timer here stops its fallback from uploading a second location
                // for the same login.
                timeoutTimer.cancel();

            }
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnected(Bundle bundle) {

            // Without either location permission, no updates are requested; the timer's onFinish
            // makes the same check and also returns without uploading or broadcasting.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }else{
                if(apiClient!=null && apiClient.isConnected())
                    fusedLocationApi.requestLocationUpdates(apiClient,locationRequest, this);
            }
        }

        // Falls back to the last known location when no accurate fix arrived in time
        public CountDownTimer timeoutTimer = new CountDownTimer(30*1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                // The permission check is repeated because getLastLocation needs a granted
                // location permission.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // A disconnected client yields null here, which leads to the "NULL" broadcast
                // rather than an upload.
                lastLocation = (apiClient != null && apiClient.isConnected()) ? fusedLocationApi.getLastLocation(apiClient) : null;

                if (lastLocation != null) {
                    // The fallback uploads the last known location whatever its accuracy and sends
                    // no coordinates broadcast.
                    saveLoginLocation(String.valueOf(lastLocation.getLatitude()), String.valueOf(lastLocation.getLongitude()));
                } else {
                    try {
                        Intent intent = new Intent();
                        // Only the "Location" = "NULL" extra is sent, so receivers can tell this
                        // case from a "GET" fix by that value.
                        intent.putExtra("Location", "NULL");
                        intent.setAction("MyBroadcast");
                        sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

    /**
     * Sends the coordinates together with the user, site, financial year, token and device IMEI
     * copied in onStartCommand; any extra that was missing arrives here as null.
     */
    public final void saveLoginLocation(String latitude1, String longitude1) {
        String url = mainUrl + "/app/api.php?s=save_login_location";
        HashMap<String, String> params = new HashMap<>();

        params.put("latitude",latitude1);
        params.put("longitude", longitude1);
        params.put("user_id", userId );
        params.put("site_id",siteId);
        params.put("finyear_id",finYearId);
        params.put("token",token);
        params.put("device_imei",imei);

        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, url, this::onLocationSaved, this::onSaveError);
        // The values are given to the request through setHeaders, so they travel as HTTP headers
        // rather than as a form body.
        request.setHeaders(params);
        request.setTag(tag);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onSaveError(VolleyError error) {
        stopSelf();
    }

    private void onLocationSaved(String response) {
        // Whatever the response body says, the service stops; the body itself is not examined.
        locationSent = true;
        stopSelf();
    }


}
