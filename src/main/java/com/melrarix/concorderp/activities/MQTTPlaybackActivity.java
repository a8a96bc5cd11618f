/*
 * Plays back stored GPS positions on a map and can also follow live location broadcasts.
 * publishmqtt loads the items for the topic extra from the local database and places the first
 * one. From then on, each 500 ms marker slide ends by drawing the next sampled item through
 * updateBusPosition, which starts the following slide, so the chain runs by itself until
 * playbackIndex passes the end of the list. updateBusPosition, LocationReceiver and the animator
 * share busMarker, lastLatLng and the playback fields from main-thread callbacks. A camera gesture
 * clears autoFollow and schedules ResetAutoFollowTask to restore it, while connectmqtt and
 * releaseMqttClient manage a broker client whose connect outcome is only printed.
 */
package com.melrarix.concorderp.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.GpsPlaybackItem;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.services.ForegroundLocationUpdatesService;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.CameraUpdateFactory;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.GoogleMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import unnamed.TrackingMapCallback;

public class MQTTPlaybackActivity extends CommonBaseActivity implements TrackingMapCallback {
    public TextView textView;
    public com.koonat.easyfont.TextView startDateView;
    public com.koonat.easyfont.TextView endDateView;
    public String topic;
    public MqttAndroidClient mqttClient;
    public EditText editView;
    public TextView dateTimeView;
    public TextView speedView;
    /**
     * Holds one object per comma-separated entry of the asset list, with the entry used as both
     * shift_id and shift_name; built in onCreate.
     */
    public JSONArray deviceList = new JSONArray();
    public ForegroundLocationUpdatesService locationService = null;

    public Marker busMarker;
    public MapView mapView;
    public GoogleMap mapController;
    public final Handler uiHandler = new Handler();
    /**
     * Previous point passed to updateBusPosition, used as the start of the next route segment;
     * null until the first update.
     */
    public LatLng lastLatLng;
    public String lastTimestamp;
    public LocationReceiver locationReceiver;
    /**
     * Cleared when a camera gesture starts and set back to true by ResetAutoFollowTask ten seconds
     * after the latest gesture.
     */
    public boolean autoFollow = true;
    /**
     * Pending ten-second restore timer, if any; it is cancelled and replaced on each gesture and
     * cancelled in onDestroy.
     */
    public Timer resumeTimer;
    /**
     * Created on the main thread in pauseAutoFollow so that ResetAutoFollowTask can post its field
     * updates back there from the Timer thread.
     */
    public Handler timerHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Key for the database lookup in publishmqtt; null if the launching intent lacks the
        // extra.
        topic = getIntent().getStringExtra("topic");
        try {
            String str = readAssetFile("mqtt_devices_list.txt");
            // Entries are not trimmed, so the text A, B gives the ids A and " B" with its leading
            // space.
            String[] strArray = str.split(",");
            for (String s : strArray) {
                JSONObject obj = new JSONObject();
                obj.put("shift_id", String.valueOf(s));
                obj.put("shift_name", String.valueOf(s));
                deviceList.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_playback);

        locationReceiver = new LocationReceiver();

        // Live positions arrive as local broadcasts with this action, and the receiver is
        // unregistered in onDestroy. Broadcasts that arrive before the map is ready are dropped by
        // updateBusPosition's null check.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("Action_FOUND_LOCATION"));

        textView = findViewById(R.id.text);
        editView = findViewById(R.id.edittext);

        startDateView = findViewById(R.id.startDate);
        endDateView = findViewById(R.id.endDate);
        speedView = findViewById(R.id.speed);
        dateTimeView = findViewById(R.id.date_time);
        startDateView.setOnClickListener(this::onNavigationClicked);
        endDateView.setOnClickListener(this::onEndDateClick);

        findViewById(R.id.button1).setVisibility(View.GONE);

        mapView = findViewById(R.id.map);
        // MapView needs its lifecycle forwarded from the host, starting with onCreate and the
        // saved state, before the map is requested.
        mapView.onCreate(savedInstanceState);
        // onMapReady runs later on the main thread; until then mapController stays null.
        mapView.getMapAsync(this::onMapReady);
    }

    private void onEndDateClick(View v) {
        resetPlayback();
    }

    private void onNavigationClicked(View v) {
        resetPlayback();
    }

    /**
     * Requires mqttClient to be set already, as connectmqtt does just before calling this; with a
     * null client the connect call throws NullPointerException.
     */
    public void connectBroker() {
        MqttConnectOptions options = new MqttConnectOptions();
        // Sets a 60 s keep-alive, no persisted session state, and Paho's automatic reconnect after
        // a lost connection.
        options.setKeepAliveInterval(60);
        options.setCleanSession(true);
        options.setUserName("vts_sub_log");
        options.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
        options.setAutomaticReconnect(true);
        try {
            // Connecting is asynchronous, and the listener only prints success or the failure
            // message.
            mqttClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    System.out.println("MQTT CONNECTED");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable eException) {
                    System.out.println(eException.getMessage());
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
    }

    /**
     * Moves the vehicle marker to latLng, draws the route segment from the previous point, and
     * starts the slide whose end step advances playback. Does nothing until onMapReady has set
     * mapController.
     */
    public final void updateBusPosition(LatLng latLng) {
        // If the map is not ready (its controller variable is null),
        // we cannot use it:
        if (mapController == null) {
            // Exit early:
            return;
        }
        // On the first update this creates busMarker at latLng and jumps the camera to zoom 17
        // without animation.
        if (busMarker == null) {
            // Bus marker was not created yet.
            // Add it and move the camera:
            busMarker = mapController.addMarker(
                    new MarkerOptions()
                            // Set the bus position:
                            .position(latLng)
                            // Set just empty text to avoid displaying the default
                            // marker title:
                            .title("")
                            // And use a descriptive icon:
                            .icon(
                                    BitmapDescriptorFactory.fromResource(R.drawable.bus)
                            )
            );
            // Move the camera to the bus position:
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(17)
                    .build();
            mapController.moveCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition)
            );

            // A second, fixed marker with the navigation icon stays at the starting point, because
            // only busMarker is moved later.
            mapController.addMarker(
                    new MarkerOptions()
                            // Set the bus position:
                            .position(latLng)
                            // Set just empty text to avoid displaying the default
                            // marker title:
                            .title("")
                            // And use a descriptive icon:
                            .icon(
                                    BitmapDescriptorFactory.fromResource(R.drawable.navigation)
                            )
            );
        }
        // Now let's add a polyline (let's call it "route")
        // to the map, from the last position to the new one, with a custom color:
        PolylineOptions polyline = new PolylineOptions()
                // This is how "thick" the line is. This is in screen pixels:
                .width(5)
                // Finally, we set the ARGB color:
                .color(ContextCompat.getColor(getApplicationContext(), R.color.pink_red));
        // On the first update both ends are latLng, giving a zero-length segment; after that the
        // segment runs from lastLatLng to latLng.
        if (lastLatLng == null) {
            polyline.add(latLng);
        } else {
            polyline.add(lastLatLng);
        }
        polyline.add(latLng);
        // Now add the polyline to the map:
        mapController.addPolyline(polyline);

        // Simulate a sliding animation:
        animateToLocation(latLng);

        // Updated only after the segment is built, so that the segment starts at the previous
        // point. The slide reads busMarker's position instead, which can differ if an earlier
        // slide has not finished.
        lastLatLng = latLng;
    }


    /**
     * Slides busMarker from its current position to end over 500 ms, and is skipped entirely while
     * busMarker is null. When the slide ends and playback items remain, the listener shows the
     * item at playbackIndex and feeds it back into updateBusPosition, which starts the next slide.
     */
    public final void animateToLocation(LatLng end) {
        if (busMarker != null) {
            // Captured once here. On the very first update it already equals end, so that slide
            // only waits 500 ms before the next item.
            LatLng old = busMarker.getPosition();
            // The camera moves, animated to zoom 15 and centred on end, only when end is outside
            // the visible region; otherwise the view is left as the user set it.
            if (!mapController.getProjection().getVisibleRegion().latLngBounds.contains(end)) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(end)
                        .zoom(15)
                        .build();
                mapController.animateCamera(
                        CameraUpdateFactory.newCameraPosition(cameraPosition)
                );
            }

        /*
         * Interpolate the marker between the old and the new position
         */
            RouteInterpolator routeInterpolator = new RouteInterpolator.ShortestPathInterpolator();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1); // Ratio between 0 and 1
            valueAnimator.setDuration(500);
            // Linear timing keeps the marker's speed constant along the segment, and each frame
            // maps the fraction to a point.
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> animateMarker(routeInterpolator, old, end, animation));
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Runs on the main thread after each slide. playbackItems stays null until
                    // publishmqtt runs, so live broadcasts alone never advance playback.
                    if (MQTTPlaybackActivity.this.playbackItems != null && MQTTPlaybackActivity.this.playbackIndex < MQTTPlaybackActivity.this.playbackItems.size()) {
                        GpsPlaybackItem item = playbackItems.get(MQTTPlaybackActivity.this.playbackIndex);
                        // The speed label shows item.getAltitude() with a km/h suffix.
                        MQTTPlaybackActivity.this.dateTimeView.setText("Datetime:" + getServerDateFormat().format(item.getTimestamp()));
                        MQTTPlaybackActivity.this.speedView.setText("Speed:" + item.getAltitude() + " km/h");
                        System.out.println("looping through item:" + playbackIndex + "/" + playbackItems.size());
                        // Latitude comes from getLocation() and longitude from getEvent();
                        // parseDouble throws NumberFormatException on non-numeric text.
                        LatLng latLng = new LatLng(Double.parseDouble(item.getLocation()), Double.parseDouble(item.getEvent()));

                        // This starts the next 500 ms slide, so the chain continues until the
                        // index check above fails.
                        MQTTPlaybackActivity.this.updateBusPosition(latLng);

                        // Leaves a navigation-icon marker at each played point, rotated by the
                        // bearing from the previous target end to this point.
                        mapController.addMarker(
                                new MarkerOptions()
                                        // Set the bus position:
                                        .position(latLng)
                                        // Set just empty text to avoid displaying the default
                                        // marker title:
                                        .title("")
                                        // And use a descriptive icon:
                                        .icon(
                                                BitmapDescriptorFactory.fromResource(R.drawable.navigation)
                                        )
                        ).setRotation(calculateBearing(end, latLng));

                        // Every fourth item is shown: publishmqtt plays item 0, then 4, 8 and so
                        // on. For 10 items, indexes 0, 4 and 8 play and 12 stops the chain. The
                        // increment lands before the slide just started can end.
                        playbackIndex += 4;
                    }
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Per-frame update: the position is interpolated between start and end by the animated
     * fraction, and the rotation is the constant bearing from start to end. Exceptions are printed
     * so they do not escape the animator callback.
     */
    private void animateMarker(RouteInterpolator routeInterpolator, LatLng start, LatLng end, ValueAnimator animation) {
        try {
            LatLng v = routeInterpolator.interpolate(animation.getAnimatedFraction(), start, end);
            busMarker.setPosition(v);
            //noinspection SuspiciousNameCombination
            busMarker.setRotation(calculateBearing(start, end));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Camera-move-started callback registered in onMapReady. Each gesture restarts the ten-second
     * countdown, so auto-follow returns ten seconds after the last gesture, not the first.
     */
    private void pauseAutoFollow(int reason) {
        // Reason 1: the camera was moved by a user gesture
        if (reason == 1) {
            autoFollow = false;
            if (resumeTimer != null) {
                resumeTimer.cancel();
            }
            // Bound to the main looper, because map listeners run on the main thread;
            // ResetAutoFollowTask posts through it.
            timerHandler = new Handler();
            TimerTask resumeTimerTask = new ResetAutoFollowTask(this);
            resumeTimer = new Timer();
            // java.util.Timer runs the task on its own background thread after 10000 ms.
            resumeTimer.schedule(resumeTimerTask, 10000);
        }
    }

    /**
     * Replaces any earlier client with a new one under a randomly generated client id, then
     * connects it.
     */
    public void connectmqtt(View view) {
        releaseMqttClient();
        String clientId = MqttClient.generateClientId();
        // Built on the application context and the broker URL from string resources.
        mqttClient = new MqttAndroidClient(MyApplicationClass.getInstance(), getString(R.string.vts_mqtt_url), clientId);
        connectBroker();
    }

    /**
     * Returns at once when there is no client, so repeated calls do nothing.
     */
    private void releaseMqttClient() {
        if (mqttClient == null) {
            return;
        }
        try {
            // Disconnects only when connected; a failure is logged and the release continues.
            if (mqttClient.isConnected()) {
                mqttClient.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        // close and unregisterResources release the client's service binding and receivers before
        // the reference is dropped.
        mqttClient.close();
        mqttClient.unregisterResources();
        mqttClient = null;
    }


    /**
     * Starts playback once both date fields show text. Each call reloads the items for topic and
     * restarts at index 0, and an empty list leaves the map unchanged.
     */
    public void publishmqtt(View view) {
        if (TextUtils.isEmpty(startDateView.getText())) {
            Toast.makeText(this, "Please select start date", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(endDateView.getText())) {
            Toast.makeText(this, "Please select end date", Toast.LENGTH_SHORT).show();
        } else {
            // Items come from the local database through the task DAO, not from the broker.
            playbackItems = OfflineEntries.getInstance(getApplicationContext()).getTaskDao().getPlaybackItems(topic);
            playbackIndex = 0;
            if (playbackItems.isEmpty()) {
                return;
            }
            // Item 0 is placed directly. Its updateBusPosition call creates the marker on first
            // use, and the end step of its slide plays item 4.
            GpsPlaybackItem item = playbackItems.get(0);
            MQTTPlaybackActivity.this.updateBusPosition(new LatLng(Double.parseDouble(item.getLocation()), Double.parseDouble(item.getEvent())));
            playbackIndex += 4;
        }
    }

    public void unsubscribe(View view) {

    }

    /**
     * Handles the live-position local broadcasts registered in onCreate, which are delivered on
     * the main thread.
     */
    public class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing coordinates default to 0, so such a broadcast moves the marker to latitude
            // 0, longitude 0.
            double lat = intent.getDoubleExtra("lat", 0);
            double lon = intent.getDoubleExtra("lng", 0);
            LatLng latLng = new LatLng(lat, lon);
            // timeinmillis must be a numeric string. A missing extra throws NullPointerException
            // and non-digits throw NumberFormatException, both before the marker moves.
            long millis = Long.parseLong(Objects.requireNonNull(intent.getStringExtra("timeinmillis")));
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(millis);
            // Uses a 12-hour display format with an AM/PM marker, kept in lastTimestamp.
            lastTimestamp = createUiDateFormat("dd/MM/yyyy hh:mm:ss a").format(cal.getTime());
            MQTTPlaybackActivity.this.updateBusPosition(latLng);
        }
    }

    /**
     * Items of the current playback, set by publishmqtt; null until then.
     */
    public List<GpsPlaybackItem> playbackItems;
    /**
     * Index of the next item to show; advanced by 4 per step.
     */
    public int playbackIndex = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Request 500 returns the chosen range. Missing extras default to 0 and show as the
            // epoch, and the texts set here are what publishmqtt checks for emptiness.
            if (requestCode == 500) {
                long startMillis = data.getLongExtra("startTimeInMillis", 0);
                long endMillis = data.getLongExtra("endTimeInMillis", 0);
                startDateView.setText(getServerDateFormat().format(new Date(startMillis)));
                endDateView.setText(getServerDateFormat().format(new Date(endMillis)));
            }
        }
    }

    public final void resetPlayback() {
    }

    /**
     * Maps an animation fraction in [0,1] to a point between a and b.
     */
    public interface RouteInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class ShortestPathInterpolator implements RouteInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is linear: fraction 0 gives a, and fraction 1 gives b.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Example: a at 170 and b at -170 give a delta of -340, corrected to +20, so
                    // the halfway longitude is 180 rather than 0.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                // Results beyond ±180 are wrapped back into range by the LatLng constructor.
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    @Override
    public void onActivityStopped() {

    }

    @Override
    public void onActivityStarted() {

    }

    // Bearing in degrees from lat1 to lat2, computed per quadrant
    @Override
    public float calculateBearing(LatLng lat1, LatLng lat2) {
        // dx is the absolute latitude change and dy the absolute longitude change, so atan(dy/dx)
        // is the angle from north within one quadrant.
        final double dx = Math.abs(lat1.latitude - lat2.latitude);
        final double dy = Math.abs(lat1.longitude - lat2.longitude);
        // Quadrant examples: (0,0) to (1,1) gives 45; (1,0) to (0,1) gives 180-45=135; (1,1) to
        // (0,0) gives 225; (0,1) to (1,0) gives 360-45=315. Equal latitudes make dx 0, so atan of
        // an infinite ratio is 90, giving 90 eastward or 270 westward.
        if ((lat1.latitude < lat2.latitude) && (lat1.longitude < lat2.longitude)) {
            return (float) Math.toDegrees(Math.atan(dy / dx));
        } else if ((lat1.latitude >= lat2.latitude) && (lat1.longitude < lat2.longitude)) {
            return (float) (90 - Math.toDegrees(Math.atan(dy / dx)) + 90);
        } else if ((lat1.latitude >= lat2.latitude) && (lat1.longitude >= lat2.longitude)) {
            return (float) (Math.toDegrees(Math.atan(dy / dx)) + 180);
        } else if ((lat1.latitude < lat2.latitude) && (lat1.longitude >= lat2.longitude)) {
            return (float) (90 - Math.toDegrees(Math.atan(dy / dx)) + 270);
        } else
            return -1;
    }

    /**
     * Stores the map for updateBusPosition and configures it; the location button is turned off
     * before the permission check.
     */
    private void onMapReady(GoogleMap googleMap) {
        mapController = googleMap;
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Without fine or coarse location permission the method returns here, leaving zoom
        // controls, the compass and the gesture listener unset, so autoFollow is then never
        // cleared.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mapController.setMyLocationEnabled(false);
        mapController.getUiSettings().setZoomControlsEnabled(true);
        mapController.getUiSettings().setCompassEnabled(true);
        // Feeds each camera-move-start reason to pauseAutoFollow.
        mapController.setOnCameraMoveStartedListener(this::pauseAutoFollow);
    }

    /**
     * Undoes onCreate's setup: it unregisters the receiver, cancels any pending auto-follow timer
     * so its task cannot post later, releases the MQTT client, and destroys the MapView.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        if (resumeTimer != null) {
            resumeTimer.cancel();
        }
        releaseMqttClient();
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * This and the following overrides forward each lifecycle callback to MapView, which requires
     * them; the null checks skip forwarding if the view was not found.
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
