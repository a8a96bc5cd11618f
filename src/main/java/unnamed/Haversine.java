/*
 * Great-circle helpers working in radians. For example, haversin(π) is 1 and centralAngle(1) is
 * 2·asin(1), which is π.
 */
package unnamed;

public class Haversine {
    public static double haversin(double val) {
        double sin = Math.sin(val * 0.5);
        return sin * sin;
    }

    public static double centralAngle(double aHaversinResult) {
        return Math.asin(Math.sqrt(aHaversinResult)) * 2.0;
    }

    public static double haversineDistance(double lat1, double lat2, double lon1) {
        return haversin(lat1 - lat2) + haversin(lon1) * Math.cos(lat1) * Math.cos(lat2);
    }
}
