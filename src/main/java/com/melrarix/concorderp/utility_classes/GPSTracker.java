/*
 * Gets a last known device position when built with a Context, and registers itself as a location
 * listener. getLocation tries the network provider first and consults GPS only when that gave no
 * fix. The fix is cached in location, latitude and longitude, and the getters refresh the
 * coordinates from location when it exists. The listener callbacks are empty, so later updates
 * never change the cached values; stopUsingGps unregisters the listener. Although it extends
 * Service, onBind returns null.
 */
package com.melrarix.concorderp.utility_classes;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public class GPSTracker extends Service implements LocationListener {
	public Context context;

	// flag for GPS status
	public boolean gpsEnabled = false;

	// flag for network status
	public boolean networkEnabled = false;

	// flag for whether any location provider is enabled
	public boolean providerFound = false;
	public Location location; // location
	public double latitude; // latitude
	public double longitude; // longitude

	public LocationManager locationManager;

	/**
	 * Leaves context null, so a getLocation call on such an instance fails inside its try block
	 * and returns null.
	 */
	public GPSTracker() {
    }

	public GPSTracker(Context c) {
		this.context = c;

		getLocation();
	}

	/**
	 * Falls back to the last cached value, which is 0.0 if no fix was ever obtained.
	 */
	public double getLatitude() {
		if (location != null) {
			latitude = location.getLatitude();
		}

		// return latitude
		return latitude;
	}

	@SuppressLint("MissingPermission")
	public Location getLocation() {
		try {
			locationManager = (LocationManager) this.context
					.getSystemService(LOCATION_SERVICE);

			// getting GPS status
			gpsEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			networkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// providerFound is only ever set to true, never reset, so canGetLocation reports
			// whether any provider was enabled at some call.
			if (gpsEnabled || networkEnabled) {
				this.providerFound = true;
			}

			if (networkEnabled) {
				System.out.println("locationfromnetwork");
				// Interval 0 ms and distance 0 m ask for every network update. The listener
				// ignores them, so the fields come only from getLastKnownLocation.
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0, this);
				if (locationManager != null) {
					location = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (location != null) {
						latitude = location.getLatitude();
						longitude = location.getLongitude();
					}
				}
			}

			// if GPS Enabled get lat/long using GPS Services
			if (gpsEnabled) {
				// GPS is queried only when the network provider gave no last known fix, or was
				// disabled.
				if (location == null) {
					System.out.println("locationfromgps");
					// GPS updates are requested at most once every 60000 ms (one minute) and after
					// 10 m of movement.
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 60000, 10, this);
					if (locationManager != null) {
						location = locationManager
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (location != null) {
							latitude = location.getLatitude();
							longitude = location.getLongitude();
						} else {
							System.out.println("locationisnull");
						}
					} else {
						System.out.println("locationmanagerisnull");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null when no provider is enabled, when neither provider has a last known fix, or when an
		// exception was caught.
		return location;
	}

	public double getLongitude() {
		if (location != null) {
			longitude = location.getLongitude();
		}

		// return longitude
		return longitude;
	}

	public boolean canGetLocation() {
		return this.providerFound;
	}

	/**
	 * Stops the location updates delivered to this listener
	 * */
	public void stopUsingGps() {
		if (locationManager != null) {
			// One call removes both the network and the GPS registrations, since both used this
			// listener.
			locationManager.removeUpdates(GPSTracker.this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
