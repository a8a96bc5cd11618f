/*
 * Cluster item for the Google Maps clustering utility. position, title and snippet are public
 * fields that the ClusterItem getters return unchanged, so they must be set before the marker is
 * used.
 */
package com.melrarix.concorderp.beans;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class CustomMarker implements ClusterItem {

    public LatLng position;
    public String title;
    public String snippet;

    @Override
    public String getSnippet() {
        return snippet;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

}
