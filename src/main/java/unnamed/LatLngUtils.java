package unnamed;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/** Distance in metres between two points. */
public final class LatLngUtils {
    private LatLngUtils() {
    }

    public static double distance(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
