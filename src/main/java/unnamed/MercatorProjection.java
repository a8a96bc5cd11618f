package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Point;

/**
 * A simple map projection that converts between latitude/longitude and pixel coordinates
 */
public class MercatorProjection {
    public final double worldSize;

    public MercatorProjection(double worldSize) {

        this.worldSize = worldSize;
    }

    /**
     * Converts from a world coordinate to an earth coordinate (decimal degrees)
     */
    public LatLng toLatLng(Point point) {
        // Worked example: with worldSize 256, point.x 256 gives normalizedX 0.5, which is
        // longitude 180.
        final double normalizedX = (point.x) / worldSize - 0.5;
        final double normalizedY = 0.5 - ((point.y) / worldSize);
        return new LatLng(90 - 360 * Math.atan(Math.exp(-normalizedY * 2 * Math.PI)) / Math.PI, 360 * normalizedX);
    }

    /**
     * Converts from an earth coordinate (decimal degrees) to a world coordinate
     */
    public com.google.maps.android.projection.Point toWorldPoint(LatLng latLng) {
        // The longitude drives x and the latitude drives y. With worldSize 256, (0, 0) maps to (128, 128).
        final double x = 0.5 + latLng.longitude / 360;
        final double y = 0.5 - lonToY(latLng.latitude) / (2 * Math.PI);

        return new com.google.maps.android.projection.Point(x * worldSize, y * worldSize);
    }

    private double lonToY(double lat) {
        final double sinLat = Math.sin(Math.toRadians(lat));
        // At latitude ±90 the ratio becomes infinite or zero, so y is infinite.
        return 0.5 * Math.log((1 + sinLat) / (1 - sinLat));
    }
}
