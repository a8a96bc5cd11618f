package com.melrarix.concorderp.services;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import com.melrarix.concorderp.broadcast_receiver.MovementDetectionBroadcastReceiver;

import unnamed.AppConstants;

/**
 * Bound location service. Screens bind it (EnterCpin, the map screens) and get it back through
 * LocalBinder; requestLastLocation() reads the last known fix and starts fused location updates.
 * Every fix is broadcast as "MyBroadcast" with Location=GET, latitude and longitude, the same
 * broadcast LocationServiceNew/LocationServiceLogin send. While updates run and no screen is
 * bound, the service stays in the foreground with a notification on channel "1111". Started with an
 * activity transition, it hands the transition on to MovementDetectionBroadcastReceiver.
 */
public class ForegroundLocationUpdatesService extends Service {

    public static final int NOTIFICATION_ID = 12345678;
    public static final long UPDATE_INTERVAL = 10000;

    public final IBinder binder = new LocalBinder();
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallback locationCallback;
    public LocationRequest locationRequest;
    public Location lastLocation;
    public boolean requestingUpdates = false;

    public class LocalBinder extends Binder {
        public ForegroundLocationUpdatesService getService() {
            return ForegroundLocationUpdatesService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(UPDATE_INTERVAL / 2);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                onNewLocation(locationResult.getLastLocation());
            }
        };
    }

    /**
     * Activity transitions (EnterCpin.registerActivityRecognition points its PendingIntent here) are
     * handed on to MovementDetectionBroadcastReceiver, which handles them.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && intent.getAction().contains(".SharedIntents.ACTION_ACTIVITY_TRANSITION")) {
            sendBroadcast(new Intent(intent).setClass(this, MovementDetectionBroadcastReceiver.class));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        stopForeground(true);
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        stopForeground(true);
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Updates keep running after the last screen unbinds, so the service goes to the foreground.
        if (requestingUpdates) {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * Broadcasts the last known fix (when there is one) and starts location updates. Without a
     * location permission nothing is requested.
     */
    public void requestLastLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
            if (location != null) onNewLocation(location);
        });
        if (!requestingUpdates) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            requestingUpdates = true;
        }
    }

    public void onNewLocation(Location location) {
        if (location == null) return;
        lastLocation = location;
        Intent intent = new Intent(AppConstants.myBroadcast);
        intent.setPackage(getPackageName());
        intent.putExtra(AppConstants.locationLabel, AppConstants.getMethod);
        intent.putExtra(AppConstants.latitude, String.valueOf(location.getLatitude()));
        intent.putExtra(AppConstants.longitude, String.valueOf(location.getLongitude()));
        sendBroadcast(intent);
    }

    public Notification buildNotification() {
        return new NotificationCompat.Builder(this, "1111")
                .setContentTitle(getString(com.melrarix.concorderp.R.string.app_name))
                .setContentText(lastLocation == null ? "Getting location..."
                        : lastLocation.getLatitude() + ", " + lastLocation.getLongitude())
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setOngoing(true)
                .build();
    }
}
