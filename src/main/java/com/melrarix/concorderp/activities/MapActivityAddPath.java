/*
 * Shows a map where the user taps a point and types a name to add a chainage. The MapView is
 * created in onCreate, gets each lifecycle call forwarded, and hands the GoogleMap asynchronously
 * to onMapReady. onMapReady sets the first camera and, if a location permission is granted, the
 * controls and the camera-move listener. A user gesture turns autoCenter off and schedules a
 * ResetTimerTask, which turns it back on ten seconds after the latest gesture through the handler
 * created here. A map tap records the point and adds a marker, and addChainage checks that both a
 * name and a point exist.
 */
package com.melrarix.concorderp.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.ChainageDataEntity;
import com.melrarix.concorderp.services.ForegroundLocationUpdatesService;

import java.util.Objects;
import java.util.Timer;

import com.google.android.gms.maps.CameraUpdateFactory;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.GoogleMap;

public class MapActivityAddPath extends CommonBaseActivity implements GoogleMap.OnMapClickListener {
    public Handler handler;
    public Timer resetTimer;
    public MapView mapView;
    public GoogleMap googleMap;
    public LatLng selectedLatLng;
    public EditText chainageName;
    public TextView locationText;
    public boolean autoCenter = true;
    public BroadcastReceiver receiver;
    public ForegroundLocationUpdatesService locationService = null;

    /**
     * Gives ResetTimerTask access to the handler; the handler is null until the first gesture,
     * which is also when the first task is scheduled.
     */
    public static Handler getHandler(MapActivityAddPath activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_add_path);
        locationText = findViewById(R.id.text);
        chainageName = findViewById(R.id.chainage_name);
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this::onMapReady);
    }

    private void onMapReady(GoogleMap googleMap0) {
        this.googleMap = googleMap0;
        locationText.setText("Getting user location");
        googleMap.setOnMapClickListener(this);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
                target(new LatLng(22.717905, 75.872733))
                .zoom(17).build()));
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Returns only when neither fine nor coarse permission is held; zoom controls, compass and
        // the gesture listener then stay unset. Either permission alone is enough to continue.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.setOnCameraMoveStartedListener(this::startResetTimer);
    }

    /**
     * Each gesture cancels the pending timer and starts a new 10000 ms one, so gestures at 0 s and
     * 4 s restore autoCenter at 14 s. The Handler is created here on the main thread, where map
     * callbacks run, so the task on the Timer thread can post back to it. Other move reasons
     * change nothing.
     */
    private void startResetTimer(int reason) {
        // 1: the camera move was started by a user gesture
        if (reason == 1) {
            autoCenter = false;
            if (resetTimer != null) {
                resetTimer.cancel();
            }
            handler = new Handler();
            ResetTimerTask resetTimerTask = new ResetTimerTask(this);
            resetTimer = new Timer();
            resetTimer.schedule(resetTimerTask, 10000);
        }
    }


    /**
     * Each tap adds another marker and leaves earlier ones on the map, while selectedLatLng keeps
     * only the latest point; the name field is cleared.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        chainageName.setText("");
        selectedLatLng = latLng;
        googleMap.addMarker(new MarkerOptions().position(latLng).icon(drawableToMarkerIcon(Objects.requireNonNull(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_stop)))));
    }

    /**
     * Needs a non-empty name and a tapped point; if either is missing, a toast is shown and
     * nothing is built.
     */
    public void addChainage(View view) {
        if (TextUtils.isEmpty(chainageName.getText())) {
            Toast.makeText(this, "Please enter chainage name", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedLatLng == null) {
            Toast.makeText(this, "Please select a location on the map", Toast.LENGTH_SHORT).show();
            return;
        }
        ChainageDataEntity chainageDataEntity = new ChainageDataEntity();
        chainageDataEntity.setChainage(String.valueOf(selectedLatLng.latitude));
        chainageDataEntity.setCode(String.valueOf(selectedLatLng.longitude));
        chainageDataEntity.setDistance(String.valueOf(chainageName.getText()));
        Toast.makeText(this, "Chainage added", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Cancelling stops a pending task from posting to this activity after it is destroyed.
        if (resetTimer != null) {
            resetTimer.cancel();
        }
    }

    /**
     * MapView needs these lifecycle calls forwarded from its host activity; each forwarding step
     * is skipped while mapView is null.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

}
