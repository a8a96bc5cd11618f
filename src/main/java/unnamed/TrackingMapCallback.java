package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * What the MQTT map screens (MQTTDeviceTrackActivity, MQTTPlaybackActivity) offer their map:
 * lifecycle notices and the bearing between two points for the moving marker.
 */
public interface TrackingMapCallback {
    void onActivityStopped();

    void onActivityStarted();

    float calculateBearing(LatLng start, LatLng end);
}
