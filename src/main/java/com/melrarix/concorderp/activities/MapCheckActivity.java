/*
 * Shows a recorded activity on a map, either as a single marker at one location or as a route
 * drawn from a list of points with start and end markers. onCreate fills the time and employee
 * fields from intent extras and asks for the map. onMapReady then reads the type extra, places the
 * markers, resolves start and end addresses through getAddressFromLatLng and, for routes, adds the
 * polyline. For routes, fitting the camera waits for the map-loaded callback and goes through
 * fitBounds. The text fields bound in onCreate are used by onMapReady, so they must be bound
 * before the map callback uses them.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melrarix.concorderp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.CameraUpdateFactory;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.PolylineOptions;
import unnamed.RouteColorizer;

public class MapCheckActivity extends CommonBaseActivity implements OnMapReadyCallback {

    public GoogleMap googleMap;
    public String path;
    public String type;
    public PolylineOptions polylineOptions;
    public List<String> pathPoints;
    public TextView startTimeText, endTimeText, empNameText, activityText, distanceText, durationText, startAddressText, endAddressText;

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap so that shape or vector
     * drawables can serve as marker icons. The drawable needs a positive intrinsic width and
     * height, because Bitmap.createBitmap rejects sizes of zero or less.
     */
    @Override
    public BitmapDescriptor drawableToMarkerIcon(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        canvas.setBitmap(bitmap);
        // Bounds must be set before draw: a drawable fresh from resources has empty bounds and
        // would paint nothing into the bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_check);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later through onMapReady, which relies on the views bound below.
        mapFragment.getMapAsync(this);
        endAddressText = findViewById(R.id.end_add);
        startTimeText = findViewById(R.id.st_time);
        endTimeText = findViewById(R.id.end_time);
        distanceText = findViewById(R.id.distance);
        startAddressText = findViewById(R.id.st_add);
        distanceText = findViewById(R.id.distance);
        durationText = findViewById(R.id.duration);
        activityText = findViewById(R.id.activity);
        empNameText = findViewById(R.id.emp_name);

        // getStringExtra gives null for an absent key, and string concatenation renders that as
        // the text null; for example, a missing from_time shows the date followed by null.
        startTimeText.setText(getIntent().getStringExtra("date") + " " + getIntent().getStringExtra("from_time"));
        endTimeText.setText(getIntent().getStringExtra("date") + " " + getIntent().getStringExtra("to_time"));
        empNameText.setText(getIntent().getStringExtra("emp_name"));
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        type = getIntent().getStringExtra("type");
        activityText.setText(getIntent().getStringExtra("activity"));
        // Any type other than single, compared case-insensitively, is drawn as a route. The type
        // extra must be present, because equalsIgnoreCase is called on it.
        if (type.equalsIgnoreCase("single")) {
            // lat and longg are decimal strings, and the one coordinate fills both the start and
            // end address fields below.
            LatLng latLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")), Double.parseDouble(getIntent().getStringExtra("longg")));
            googleMap.addMarker(new MarkerOptions().position(latLng));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            startAddressText.setText(getAddressFromLatLng(latLng.latitude, latLng.longitude));
            endAddressText.setText(getAddressFromLatLng(latLng.latitude, latLng.longitude));
        } else {

            // path is a "|"-separated list of "lat,lng" points
            path = getIntent().getStringExtra("path");
            // The pipe is escaped because split takes a regex. For example,
            // 12.9,77.6|13.0,77.7|13.1,77.8 gives three points, with origin (12.9, 77.6) and
            // destination (13.1, 77.8); a one-point path makes origin and destination equal.
            pathPoints = new ArrayList<>(Arrays.asList(path.split("\\|")));
            LatLng origin = new LatLng(Double.parseDouble(pathPoints.get(0).split(",")[0]), Double.parseDouble(pathPoints.get(0).split(",")[1]));
            LatLng destination = new LatLng(Double.parseDouble(pathPoints.get(pathPoints.size() - 1).split(",")[0]), Double.parseDouble(pathPoints.get(pathPoints.size() - 1).split(",")[1]));
            String startAddress = getAddressFromLatLng(origin.latitude, origin.longitude);
            String endAddress = getAddressFromLatLng(destination.latitude, destination.longitude);

            RouteColorizer routeColorizer = new RouteColorizer(MapCheckActivity.this);
            routeColorizer.applyColor(Color.GREEN);
            startAddressText.setText(startAddress);
            endAddressText.setText(endAddress);
            googleMap.addMarker(new MarkerOptions().position(origin).title(startAddress).icon(drawableToMarkerIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.start_cap_polyline_drawable))));
            googleMap.addMarker(new MarkerOptions().position(destination).title(endAddress).icon(drawableToMarkerIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.end_cap_polyline_drawable))));
            // The loop parses every point again, endpoints included, so the line runs in list
            // order from the origin marker to the destination marker.
            polylineOptions = new PolylineOptions().color(ContextCompat.getColor(getApplicationContext(), R.color.example_4_green));
            for (int i = 0; i < pathPoints.size(); i++) {
                LatLng coordinates = new LatLng(Double.parseDouble(pathPoints.get(i).split(",")[0]), Double.parseDouble(pathPoints.get(i).split(",")[1]));
                polylineOptions.add(coordinates);
            }
            distanceText.setText(getIntent().getStringExtra("trip_distance"));
            googleMap.addPolyline(polylineOptions);
            // newLatLngBounds with padding only needs the map view to have been laid out, so the
            // camera move waits for the map-loaded callback instead of running here.
            googleMap.setOnMapLoadedCallback(() -> fitBounds(destination, origin));
        }
    }

    /**
     * Builds the smallest bounds holding both ends and moves the camera with 100 pixels of
     * padding. Only the two end points go into the bounds, not the points in between.
     */
    private void fitBounds(LatLng destination, LatLng source) {
        LatLngBounds bounds = LatLngBounds.builder()
                .include(destination)
                .include(source)
                .build();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }


}
