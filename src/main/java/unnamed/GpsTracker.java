package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * EventController's location store: takes fixes from the fused location provider and keeps the
 * latest one in LOCATION_SHAREDPREF (last_latitude, last_longitude, last_location_sent_time),
 * which EventController reads to decide when a fresh fix is due.
 */
public class GpsTracker {

    public final Context context;
    public final FusedLocationProviderClient client;
    public final SharedPreferences locationData;
    public boolean locationAvailable;

    public final LocationCallback updatesCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            store(result.getLastLocation());
        }

        @Override
        public void onLocationAvailability(LocationAvailability availability) {
            locationAvailable = availability.isLocationAvailable();
        }
    };

    public GpsTracker(Context context) {
        this.context = context;
        this.client = LocationServices.getFusedLocationProviderClient(context);
        this.locationData = context.getSharedPreferences("LOCATION_SHAREDPREF", Context.MODE_PRIVATE);
    }

    public void store(Location location) {
        if (location == null) {
            return;
        }
        locationData.edit().putString("last_latitude", String.valueOf(location.getLatitude()))
                .putString("last_longitude", String.valueOf(location.getLongitude()))
                .putLong("last_location_sent_time", System.currentTimeMillis()).apply();
    }

    /** One fix: the provider's last known location. */
    @SuppressLint("MissingPermission")
    public void fetchLastLocation(Context context) {
        try {
            client.getLastLocation().addOnSuccessListener(this::store);
        } catch (SecurityException e) {
            AppLogger.logError(e);
        }
    }

    /** The device moves: fixes every minute until it is still again. */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        try {
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(60000).setFastestInterval(30000);
            client.requestLocationUpdates(request, updatesCallback, Looper.getMainLooper());
        } catch (SecurityException e) {
            AppLogger.logError(e);
        }
    }

    /** The device is still: the frequent updates stop and only low-power fixes and availability are followed. */
    @SuppressLint("MissingPermission")
    public void registerAvailabilityListener() {
        try {
            client.removeLocationUpdates(updatesCallback);
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_LOW_POWER).setInterval(600000);
            client.requestLocationUpdates(request, updatesCallback, Looper.getMainLooper());
        } catch (SecurityException e) {
            AppLogger.logError(e);
        }
    }
}
