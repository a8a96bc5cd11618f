/*
 * Gets one usable location fix, announces it in a "MyBroadcast" broadcast and stops. When the
 * client connects, the last known location is tried first. A mock fix is reported as "MOCK", a fix
 * accurate to 150 m as "GET" with type "last known", and otherwise live updates are requested.
 * onLocationChanged runs the same mock and 150 m tests on each update and tags accepted fixes
 * "changed_location". A 20 s timer started in onCreate falls back to the last known location of
 * any accuracy, or broadcasts "NULL" when there is none. Each accepting path cancels the timer and
 * calls stopSelf, and onDestroy removes updates and disconnects.
 */
package com.melrarix.concorderp.location;

import android.Manifest;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import androidx.core.content.ContextCompat;

import unnamed.AppLogger;

public class LocationServiceNew extends Service implements LocationListener,GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    public GoogleApiClient apiClient;
    public LocationRequest locationRequest;
    public Context context;
    public NotificationManager notificationManager;
    /**
     * Being static, lastLocation is shared by every instance of this class; each update and the
     * timer's fallback overwrite it.
     */
    public static android.location.Location lastLocation;
    public double latitude=0.0,longitude = 0.0;
    public FusedLocationProviderApi fusedLocationApi;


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
        AppLogger.log("onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY lets the system recreate the service after a kill, which runs onCreate
        // again and so restarts the connection and the 20 s timer.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;

    }
    public final void initLocationClient(){
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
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
        AppLogger.log("onCreate");
        context = this;
        initLocationClient();
        timeoutTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timeoutTimer.cancel();

        // Updates are removed before disconnecting, so the fused provider no longer delivers fixes
        // to this listener once the service is gone.
        if(fusedLocationApi!=null && apiClient!=null && apiClient.isConnected())
            fusedLocationApi.removeLocationUpdates(apiClient, this);
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();

        }
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        lastLocation =location;
        // The mock test comes before the accuracy test, so a mock fix is never reported as "GET",
        // however accurate it is.
        if(isMockLocation(location)) {
            Intent intent = new Intent();
            intent.putExtra("LOC", location.getLatitude() + "");
            intent.putExtra("Location", "MOCK");
            intent.putExtra("latitude", String.valueOf(lastLocation.getLatitude()));
            intent.putExtra("type", "mock");
            intent.putExtra("provider", lastLocation.getProvider());
            intent.putExtra("longitude", String.valueOf(lastLocation.getLongitude()));
            intent.putExtra("address", "null" + ":" + lastLocation.getAccuracy());
            intent.setAction("MyBroadcast");
            sendBroadcast(intent);
            timeoutTimer.cancel();
            stopSelf();
            return;
        }
        System.out.println("LOCATION : "+location.getLatitude()+","+location.getLongitude()+":"+location.getAccuracy());

        latitude = lastLocation.getLatitude();
        longitude = lastLocation.getLongitude();
        if(notificationManager==null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fix reporting 120 m is accepted and ends the service; one reporting 200 m is dropped
        // and the next update is awaited.
        if(lastLocation.getAccuracy()<=150){
            Intent intent = new Intent();
            intent.putExtra("LOC", location.getLatitude() + "");
            intent.putExtra("Location", "GET");
            intent.putExtra("type", "changed_location");
            intent.putExtra("provider", lastLocation.getProvider());
            intent.putExtra("latitude", String.valueOf(lastLocation.getLatitude()));
            intent.putExtra("longitude", String.valueOf(lastLocation.getLongitude()));
            intent.putExtra("address", "null" + ":" + lastLocation.getAccuracy());
            intent.setAction("MyBroadcast");
            sendBroadcast(intent);
            timeoutTimer.cancel();
            // stopSelf leads to onDestroy, which removes the location updates, so no further fixes
            // are broadcast after this one.
            stopSelf();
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
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }else{
            // Unavailable location only produces a toast; the last known location is still checked
            // below.
            if(!fusedLocationApi.getLocationAvailability(apiClient).isLocationAvailable()){
                Toast.makeText(context,"Can't get your Location!! Please change your position to get the location.",Toast.LENGTH_SHORT).show();
            }
            Location location = fusedLocationApi.getLastLocation(apiClient);

            // Unlike a mock fix from onLocationChanged, this broadcast carries only "Location" =
            // "MOCK", with no coordinates or provider.
            if(location!=null && isMockLocation(location)) {
                Intent intent = new Intent();
                intent.putExtra("Location", "MOCK");
                intent.setAction("MyBroadcast");
                sendBroadcast(intent);
                timeoutTimer.cancel();
                stopSelf();
            }else{

                // A recent enough last known fix is used directly, otherwise updates are requested
                if(location!=null && location.getAccuracy()<=150){
                    Intent intent = new Intent();
                    intent.putExtra("LOC", location.getLatitude() + "");
                    intent.putExtra("Location", "GET");
                    intent.putExtra("type", "last known");
                    intent.putExtra("provider", location.getProvider());
                    intent.putExtra("latitude", String.valueOf(location.getLatitude()));
                    intent.putExtra("longitude", String.valueOf(location.getLongitude()));
                    intent.putExtra("address", "null" + ":" + location.getAccuracy());
                    intent.setAction("MyBroadcast");
                    sendBroadcast(intent);
                    timeoutTimer.cancel();
                    stopSelf();
                }else{
                    // Live updates go to onLocationChanged, which keeps receiving them until it
                    // accepts a fix or the service is destroyed.
                    fusedLocationApi.requestLocationUpdates(apiClient,locationRequest, this);
                }
            }


        }
    }


    // Falls back to the last known location when no accurate fix arrived in time
    public CountDownTimer timeoutTimer = new CountDownTimer(20*1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The permission check is repeated because getLastLocation needs a granted location
            // permission; without it the timer returns and nothing is broadcast.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // apiClient needs no null check here because onCreate assigns it in initLocationClient
            // before starting the timer.
            lastLocation = apiClient.isConnected() ? fusedLocationApi.getLastLocation(apiClient) : null;

            if(lastLocation!=null && isMockLocation(lastLocation)) {
                Intent intent = new Intent();
                intent.putExtra("Location", "MOCK");
                intent.setAction("MyBroadcast");
                sendBroadcast(intent);
                timeoutTimer.cancel();
                stopSelf();
            }else{
                Intent intent=new Intent();
                // At timeout, any last known fix is accepted regardless of accuracy and tagged
                // "last known" like the early fix in onConnected.
                if (lastLocation != null) {
                    Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();
                    intent.putExtra("LOC", lastLocation.getLatitude()+"");
                    intent.putExtra("Location", "GET");
                    intent.putExtra("type", "last known");
                    intent.putExtra("provider", lastLocation.getProvider());
                    intent.putExtra("latitude", String.valueOf(lastLocation.getLatitude()));
                    intent.putExtra("longitude", String.valueOf(lastLocation.getLongitude()));
                    intent.putExtra("address", "null" + ":" + lastLocation.getAccuracy());
                    intent.setAction("MyBroadcast");
                    sendBroadcast(intent);
                    timeoutTimer.cancel();
                    stopSelf();

                } else {
                    // This branch broadcasts "NULL" without calling stopSelf, so requested updates
                    // keep arriving and onLocationChanged can still broadcast a later "GET" or
                    // "MOCK".
                    intent.putExtra("Location", "NULL");
                    intent.setAction("MyBroadcast");
                    sendBroadcast(intent);

                }
            }
        }
    };

    /**
     * Delegates to the platform's flag for fixes supplied by a mock location provider.
     */
    public boolean isMockLocation(Location location){
        return location.isFromMockProvider();
    }
}
