package com.melrarix.concorderp.ui.employee_tracking.geofence;

public enum DrawingOption$DrawingType {
    POLYGON,
    /**
     * Polyline
     */
    POLYLINE;

    /**
     * Returns a new array on every call: POLYGON, then POLYLINE.
     */
    public static final DrawingOption$DrawingType[] allTypes() {
        return new DrawingOption$DrawingType[]{POLYGON, POLYLINE};
    }
}
