/*
 * Shows one tracked device moving on a Google Map from MQTT position messages. A device list read
 * from an asset file is passed to a picker activity, and the id it returns becomes the MQTT topic,
 * replacing any earlier subscription. Messages on topics ending in "/0" are split on commas and
 * stored through the offline DAO. Their positions go through forwardLocation to updateLocation,
 * which draws a segment from the previous point and animates the bus marker. The camera follows
 * the marker until a user gesture moves the map, and ResetFollowTask turns following back on
 * later. connectmqtt must run first, because subscribeTopic does nothing while mqttClient is null.
 */
package com.melrarix.concorderp.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.GpsPlaybackItem;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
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

public class MQTTDeviceTrackActivity extends CommonBaseActivity implements TrackingMapCallback {

    /**
     * Listens for local "Action_FOUND_LOCATION" broadcasts; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    public MQTTDeviceTrackActivity.LocationReceiver locationReceiver;
    public BroadcastReceiver broadcastReceiver;
    /**
     * Previous fix. The first fix only fills this field, so nothing is drawn until a second fix
     * arrives.
     */
    public LatLng lastLocation;
    public String lastUpdateTime;
    public TextView statusText;
    public MapView mapView;
    public MqttAndroidClient mqttClient;
    public GoogleMap googleMap;
    /**
     * Created on the first drawn fix and set back to null whenever the map is cleared for a new
     * device, so updateLocation adds a fresh marker.
     */
    public Marker busMarker;
    public TextView shiftNameView;
    public String shiftId;
    /**
     * Holds one object per comma-separated asset entry, with shift_id and shift_name both set to
     * that entry; it is sent to the picker as a string.
     */
    public JSONArray devicesArray = new JSONArray();
    public ConcordEdittext topicInput;
    /**
     * Holds the same id as shiftId; onStart, onStop and the next device pick all subscribe or
     * unsubscribe using this value.
     */
    public String subscribedTopic;

    /**
     * While true, moveBusTo recentres the camera whenever the new point is off screen; a user
     * gesture clears it and ResetFollowTask sets it again.
     */
    public boolean autoFollowCamera = true;
    /**
     * Created in pauseAutoFollow on the thread that runs the camera listener, so ResetFollowTask
     * can post back to that thread from the Timer thread.
     */
    public Handler timerHandler;
    public final Handler uiHandler = new Handler();
    /**
     * At most one countdown is pending, because each gesture cancels the previous timer before
     * scheduling a new one.
     */
    public Timer resetTimer;

    /**
     * Acquired in onStart and released in onStop, so the dimmed screen stays on only while the
     * activity is visible.
     */
    public PowerManager.WakeLock wakeLock;
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");


        try {
            // Entries are not trimmed. For example, "A,B" yields {shift_id:A, shift_name:A} and
            // {shift_id:B, shift_name:B}, while "A, B" keeps the leading space in " B".
            String devices[] = readAssetFile("mqtt_devices_list.txt").split(",");
            for (String device : devices) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("shift_id", device);
                jsonObject.put("shift_name", device);
                devicesArray.put(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_mqtt_device_track);
        locationReceiver = new LocationReceiver();
        // Registered before the map is ready; updateLocation returns early while googleMap is
        // null, so broadcasts that arrive earlier are dropped.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("Action_FOUND_LOCATION"));
        statusText = findViewById(R.id.text);
        shiftNameView = findViewById(R.id.emp_name);
        topicInput = findViewById(R.id.edittext);

        findViewById(R.id.cardView).setOnClickListener(this::onNavigationClicked);

        mapView = findViewById(R.id.map);

        // MapView needs each lifecycle callback forwarded to it; the overrides below pass on the
        // rest.
        mapView.onCreate(savedInstanceState);
        // Map setup continues asynchronously in onMapReady.
        mapView.getMapAsync(this::onMapReady);

    }

    private void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        statusText.setText("Getting user location");

        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // With neither location permission granted, the method returns before zoom controls and
        // the camera-move listener are set, so auto-follow can never be paused.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        this.googleMap.setMyLocationEnabled(false);


        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setCompassEnabled(true);

        // The listener receives the reason the camera started moving, and pauseAutoFollow acts
        // only on reason 1.
        this.googleMap.setOnCameraMoveStartedListener( i-> this.pauseAutoFollow(i));
    }

    private void pauseAutoFollow(int reason) {
        // 1: the camera was moved by a user gesture
        if (reason == 1) {
            autoFollowCamera = false;
            // Cancelling the old timer means only the latest gesture's 10-second countdown runs,
            // so repeated drags keep pushing the reset back.
            if (resetTimer != null) resetTimer.cancel();
            timerHandler = new Handler();
            resetTimer = new Timer();
            ResetFollowTask task = new ResetFollowTask(this);
            // Follow the bus again 10 seconds after the user moved the map
            resetTimer.schedule(task, 10000);
        }
    }

    /**
     * Payloads with fewer than 16 fields, or with non-numeric coordinate or bearing fields, throw
     * out of this method, because only the encoding exception is caught here.
     */
    private void handleMessage(String topic, MqttMessage message) throws Exception {
        try {
            String msg = new String(message.getPayload(), "UTF-8");
            System.out.println("MQTT" + topic + "," + msg);
            // Only topics ending in "/0" are treated as position messages; messages on other
            // topics are just logged.
            if (topic != null && topic.endsWith("/0")) {
                System.out.println("MQTT" + topic);
                String[] msgs = msg.split(",");
                // The position comes from fields 4 and 6. For example, "d,a,n,t,12.9,1,77.6,..."
                // gives LatLng(12.9, 77.6), and the bearing is parsed from field 9.
                LatLng latLng = new LatLng(Double.parseDouble(msgs[4]), Double.parseDouble(msgs[6]));
                float bearing = Float.parseFloat(msgs[9]);

                GpsPlaybackItem item = new GpsPlaybackItem();
                item.setDeviceId(msgs[0]);
                item.setAddress(msgs[1]);
                item.setName(msgs[2]);
                // The timestamp is the time the message was received, not a value taken from the
                // payload.
                item.setTimestamp(Calendar.getInstance().getTime());
                item.setLocation(msgs[4]);
                item.setIgnition(msgs[5]);
                item.setEvent(msgs[6]);
                item.setBattery(msgs[7]);
                item.setDirection(msgs[8]);
                item.setAltitude(msgs[9]);
                item.setOdometer(msgs[10]);
                item.setFuel(msgs[11]);
                item.setStatus(msgs[12]);
                item.setVehicleNo(msgs[13]);
                item.setDriver(msgs[14]);
                item.setSpeed(topic);
                item.setGeofence(msgs[15]);


                // The row is stored before the map update is queued, on whichever thread delivered
                // the message.
                OfflineEntries.getInstance(getApplicationContext())
                        .getTaskDao()
                        .insert(item);

                // Map and marker objects must be changed on the main thread.
                runOnUiThread(() -> updateLocationOnUi(latLng, bearing));

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * connect returns at once and the outcome reaches the listener later, which only logs it.
     * Topics subscribed before the connection completes may therefore fail. With a clean session,
     * the broker keeps no subscriptions between connections.
     */
    public void connectBroker() {
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        mqttConnectOptions.setKeepAliveInterval(60);
        mqttConnectOptions.setCleanSession(true);
        mqttConnectOptions.setUserName("vts_sub_log");
        mqttConnectOptions.setPassword("YOUR_MQTT_PASSWORD".toCharArray());

        try {
            mqttClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    System.out.println("MQTT CONNECTED");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    System.out.println(exception.getMessage());

                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }

    }

    private void onNavigationClicked(View view) {
        openDeviceList();
    }

    /**
     * Request code 200 ties this launch to the case handled in onActivityResult. id_key and
     * id_name name the JSON fields the picker reads from each entry of json_array.
     */
    public final void openDeviceList() {
        Intent devicesList = new Intent(this, CommonSelectedList.class);
        HashMap params = new HashMap();
        params.put("user_id", getUserId());
        params.put("token", getLoginToken());
        devicesList.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_employee");
        devicesList.putExtra("params", params);
        devicesList.putExtra("id_key", "shift_id");
        devicesList.putExtra("json_array", String.valueOf(devicesArray));
        devicesList.putExtra("ismulti", false);
        devicesList.putExtra("id_name", "shift_name");
        devicesList.putExtra("title", "Devices");
        startActivityForResult(devicesList, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker is cancelled or returns no data, the current subscription stays as it is.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 200:
                    // The old topic is dropped first so the previous device's messages stop
                    // arriving.
                    if (mqttClient != null && subscribedTopic != null && !TextUtils.isEmpty(subscribedTopic)) {
                        try {
                            mqttClient.unsubscribe(subscribedTopic);
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }

                    shiftId = data.getStringExtra("shift_id");
                    subscribedTopic = shiftId;
                    shiftNameView.setText(data.getStringExtra("shift_name"));
                    if (googleMap != null) {
                        // clear removes every polyline and marker, so busMarker is nulled to let
                        // updateLocation add a new one.
                        googleMap.clear();
                        busMarker = null;
                    }
                    // Has no effect until connectmqtt has created the client.
                    subscribeTopic(subscribedTopic);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        try {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Matches the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        // Cancelling the timer stops a pending ResetFollowTask from running after the activity is
        // gone.
        if (resetTimer != null) {
            resetTimer.cancel();
        }
        if (mqttClient != null) {
            try {
                // disconnect is only attempted on a live connection; unregisterResources then
                // releases the Android service binding that MqttAndroidClient holds.
                if (mqttClient.isConnected()) mqttClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            mqttClient.unregisterResources();
        }
    }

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
        // The wake lock is reference-counted by default, so this acquire stays balanced only
        // because onStop always releases it.
        wakeLock.acquire();
        // Subscribes again on return to the foreground, because onStop unsubscribed and the clean
        // session keeps nothing on the broker.
        if (mqttClient != null && mqttClient.isConnected() && !TextUtils.isEmpty(subscribedTopic)) {
            subscribeTopic(subscribedTopic);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
        wakeLock.release();
        if (mqttClient != null) {
            try {
                // Stops message delivery while the activity is not visible.
                mqttClient.unsubscribe(subscribedTopic);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fixes P1, P2 and P3 in turn: P1 is only stored; P2 draws P1–P2, creates the marker at P2 and
     * animates P2 to P2 with no visible motion; P3 draws P2–P3 and animates the marker from P2 to
     * P3.
     */
    public final void updateLocation(LatLng currentLocation, float bearing) {
        if (googleMap == null) return;

        if (lastLocation == null) {
            lastLocation = currentLocation;
            return;
        }

        if (busMarker == null) {
            busMarker = googleMap.addMarker(new MarkerOptions()
                    .position(currentLocation)
                    .title("")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus)));
        }

        PolylineOptions polylineOptions = new PolylineOptions()
                .width(5)
                .color(ContextCompat.getColor(getApplicationContext(), R.color.pink_red));

        polylineOptions.add(lastLocation);
        polylineOptions.add(currentLocation);

        googleMap.addPolyline(polylineOptions);
        moveBusTo(currentLocation);

        lastLocation = currentLocation;
    }


    public interface LatLngInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearLatLngInterpolator implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is interpolated linearly, so a fraction of 0 gives a and a fraction of
                // 1 gives b.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // For example, a.longitude 179 and b.longitude -179 give a delta of -358,
                    // which becomes +2; at fraction 0.5 the longitude is 180, not 0.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                // The value can pass 180; the LatLng constructor wraps longitude back into the
                // range -180 to 180.
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    /**
     * Animates linearly over 3 seconds from the marker's position at the moment of the call to
     * newPosition.
     */
    public final void moveBusTo(LatLng newPosition) {
        if (busMarker != null) {
            LatLng busPosition = busMarker.getPosition();

            // The camera jumps at zoom 15 only when following is on and the new point lies outside
            // the visible region; otherwise the user's view is kept.
            if (autoFollowCamera && !googleMap.getProjection().getVisibleRegion().latLngBounds.contains(newPosition)) {
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(newPosition)
                        .zoom(15).build()));
            }

            final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearLatLngInterpolator();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(3000);
            valueAnimator.setInterpolator(new LinearInterpolator());

            valueAnimator.addUpdateListener(
                    valueAnimator1 -> animateMarker(latLngInterpolator, busPosition, newPosition, valueAnimator1));

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });

            valueAnimator.start();
        }
    }

    /**
     * Called for each animation frame. Rotation is computed from the fixed endpoints, so it stays
     * the same for the whole animation.
     */
    private void animateMarker(LatLngInterpolator latLngInterpolator, LatLng startPosition, LatLng endPosition, ValueAnimator valueAnimator1) {
        try {
            LatLng newPos = latLngInterpolator.interpolate(valueAnimator1.getAnimatedFraction(), startPosition,
                    endPosition);
            busMarker.setPosition(newPos);
            busMarker.setRotation(calculateBearing(startPosition, endPosition));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateLocationOnUi(LatLng latLng, float bearing) {
        forwardLocation(this, latLng, bearing);
    }

    @Override
    public void onActivityStopped() {
    }

    @Override
    public void onActivityStarted() {
    }

    @Override
    public float calculateBearing(LatLng start, LatLng end) {
        double latDiff = Math.abs(start.latitude - end.latitude);
        double lngDiff = Math.abs(start.longitude - end.longitude);

        if (start.latitude < end.latitude && start.longitude < end.longitude) {
            return (float) Math.toDegrees(Math.atan(lngDiff / latDiff));
        } else if (start.latitude >= end.latitude && start.longitude < end.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(lngDiff / latDiff))) + 90);
        } else if (start.latitude >= end.latitude && start.longitude >= end.longitude) {
            return (float) (Math.toDegrees(Math.atan(lngDiff / latDiff)) + 180);
        } else if (start.latitude < end.latitude && start.longitude >= end.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(lngDiff / latDiff))) + 270);
        }
        // Reached only when a coordinate comparison fails for every branch, such as with NaN
        // values, because the four branches cover all other orderings.
        return -1;
    }

    public class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing lat or lng extras default to 0.
            double latitude = intent.getDoubleExtra("lat", 0d),
                    longitude = intent.getDoubleExtra("lng", 0d);
            LatLng latLng = new LatLng(latitude, longitude);
            // A missing "timeinmillis" string throws from requireNonNull, and a non-numeric one
            // throws NumberFormatException.
            long timeinMillis = Long.parseLong(Objects.requireNonNull(intent.getStringExtra("timeinmillis")));

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeinMillis);

            lastUpdateTime = createUiDateFormat("dd/MM/yyyy hh:mm:ss a").format(calendar.getTime());

            // Broadcast positions carry no heading, so the bearing is passed as 0.
            forwardLocation(MQTTDeviceTrackActivity.this, latLng, 0);
        }
    }

    public void connectmqtt(View view) {
        // Each tap creates a new client with a freshly generated random id, and the broker URL
        // comes from a string resource.
        String clientId = MqttClient.generateClientId();
        mqttClient = new MqttAndroidClient(MyApplicationClass.getInstance(), getString(R.string.vts_mqtt_url), clientId);
        connectBroker();
    }

    public void subscribe(View view) {

        // The typed topic is subscribed directly without being stored in subscribedTopic, so
        // onStop, onStart and the device picker never unsubscribe or resubscribe it.
        if (!TextUtils.isEmpty(String.valueOf(topicInput.getText()))) {
            subscribeTopic(String.valueOf(topicInput.getText()));
        }

    }


    public void publishmqtt(View view) {
        Intent intent = new Intent(this, MQTTPlaybackActivity.class);
        // subscribedTopic is null if no device has been picked yet.
        intent.putExtra("topic", subscribedTopic);
        startActivity(intent);
    }

    public final void subscribeTopic(String topic) {
        if (mqttClient == null) return;
        try {
            // Subscribes with QoS 1 (at-least-once delivery), and each arriving message is routed
            // to handleMessage.
            mqttClient.subscribe(topic, 1, (s, mqttMessage) -> handleMessage(s, mqttMessage));
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void unsubscribe(View view) {

    }

    /**
     * Gives ResetFollowTask the handler that pauseAutoFollow created.
     */
    public static Handler getTimerHandler(MQTTDeviceTrackActivity activity) {
        return activity.timerHandler;
    }

    public static void forwardLocation(MQTTDeviceTrackActivity activity, LatLng newDest, float bearing) {
        activity.updateLocation(newDest, bearing);
    }


}
