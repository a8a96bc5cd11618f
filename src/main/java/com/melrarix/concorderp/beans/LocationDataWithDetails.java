/*
 * Pairs a map LatLng with a JSONObject of extra details, both passed to the constructor. The
 * getters return those same references, so changes made to the JSONObject are seen by every
 * holder.
 */
package com.melrarix.concorderp.beans;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

public class LocationDataWithDetails {

    public LatLng latLng;
    public JSONObject details;

    public LocationDataWithDetails(LatLng latLng, JSONObject details) {
        this.latLng = latLng;
        this.details = details;
    }

    public JSONObject getDetails() {
        return details;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
