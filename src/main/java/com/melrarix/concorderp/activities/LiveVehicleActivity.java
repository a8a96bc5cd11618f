/*
 * Shows a vehicle's live position on a Google map by posting to the server every 3 s and drawing
 * each reported fix. Each response updates the text panel and the bottom bar colour, then draws a
 * line from the previous fix to the current one and animates a bus marker toward it. The device's
 * own position is tracked separately through fused location updates and shown as a pegman marker.
 * onResume reads the base URL and user id, builds the location client and starts the polling
 * Handler, and onStop cancels tagged requests and stops both. Marker and polyline calls use
 * googleMap, which is set only once onMapReady has run.
 */
package com.melrarix.concorderp.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.CameraUpdateFactory;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.ConnectionResult;
import unnamed.DateUtils2;
import com.android.volley.DefaultRetryPolicy;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.maps.model.PolylineOptions;
import com.android.volley.RequestQueue;
import unnamed.VolleyStringRequest;

/**
 * Implements the map-ready callback for the map fragment and the fused LocationListener for the
 * device's own fixes; its connection callbacks are registered on the GoogleApiClient built in
 * onResume.
 */
public class LiveVehicleActivity extends CommonBaseActivity implements OnMapReadyCallback, View.OnTouchListener,
        LocationListener {

    /**
     * previousLocation keeps the last fix from the server, so each later fix can draw one segment
     * from it and animate the marker.
     */
    public LatLng currentLocation, previousLocation;
    public Marker busMarker;
    /**
     * Set together with busMarker so the bus marker is created only once.
     */
    public boolean markerAdded = false;
    public GoogleMap googleMap;
    public TextView vehicleNoView,dateTimeView,ignitionSpeedView,addressView;
    public String machineId;
    public GoogleApiClient apiClient;
    public LocationRequest locationRequest;
    /**
     * Rebuilt on every server response and used as the bus marker's snippet, shown in the info
     * window when the marker has no title.
     */
    public StringBuilder infoBuilder;
    /**
     * Doubles as the Volley request tag, so onStop can cancel every request this screen queued.
     */
    public String logTag = this.getClass().getSimpleName(), baseUrl;
    public RequestQueue requestQueue;
    public Handler handler;
    public LinearLayout bottomLayout;
    public SharedPreferences prefs;
    public String token, userId;
    /**
     * Last bearing worked out during an animation; it sets the initial rotation when the bus
     * marker is created.
     */
    public double bearing;
    /**
     * Holds the device's own marker so each new fix can remove the old one before adding another.
     */
    public Marker pegmanMarker = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_vehicle);

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // A result of 0 means Play services are usable; any other code shows the library's
        // resolution dialog with request code 10.
        int errorCode = api.isGooglePlayServicesAvailable(this);
        if (errorCode != 0) {
            Dialog errorDialog = api.getErrorDialog(this, errorCode, 10);
            errorDialog.setCanceledOnTouchOutside(false);
            // Dismissing the dialog closes the whole task, since the map and location client need
            // Play services.
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismissed(dialog);
                }
            });
            errorDialog.show();
        }
        requestLocationPermission();

        // The machine id is sent with every poll; the registration number is only displayed.
        machineId = getIntent().getStringExtra("machine_id");
        vehicleNoView = findViewById(R.id.vehivle_no);
        dateTimeView = findViewById(R.id.date_time);
        ignitionSpeedView = findViewById(R.id.ignition_speed);
        addressView = findViewById(R.id.address);
        // The back icon routes through onBackPressed, so it acts like the system back button.
        findViewById(R.id.backicon).setOnClickListener(v -> onBackClicked(v));
        bottomLayout = findViewById(R.id.bottomLinear);
        vehicleNoView.setText(getIntent().getStringExtra("rto_no"));
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later on the main thread; until then googleMap stays null.
        supportMapFragment.getMapAsync(this);
    }

    /**
     * Asks only when fine location is not granted and no rationale should be shown, using request
     * code 200. The result is not awaited here; onConnected checks the grants itself before asking
     * for updates.
     */
    public final void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 200);
        }
    }

    /**
     * Posts the machine id, user id and token to the live-position endpoint; the response or error
     * comes back on the main thread through the two lambdas.
     */
    public void fetchVehicleLocation() {
        String urlString = baseUrl + "/app/api.php?s=" + "gps_veh_live";
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request = new VolleyStringRequest(Request.Method.POST,
                urlString, response -> handleLocationResponse(response), err -> handleVolleyError(err)) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", userId != null ? userId : "");
                params.put("token", token = getPrefs().getString("token", ""));
                params.put("machine_id", machineId);
                return GeneralUtility.sanitizeParams(params);
            }
        };

        request.setTag(logTag);
        // Waits up to 30 s, retries once, and keeps the same timeout for the retry (backoff
        // multiplier 1).
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(request);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Returning null from getInfoWindow keeps the default window frame, so only these
                // inflated contents replace the inside.
                View view = LayoutInflater.from(getApplicationContext()).
                        inflate(R.layout.info_window_layout, null);
                TextView titleTxt = view.findViewById(R.id.addr);
                // The marker title is shown in the window, or the snippet when there is no title.
                titleTxt.setText(marker.getTitle() != null ? marker.getTitle() : marker.getSnippet());
                return view;
            }
        });

        // normal map type
        googleMap.setMapType(1);
    }

    /**
     * Creates the bus marker once, guarded by both the flag and the null check. It centres the
     * camera at zoom 17, uses the current bearing as rotation and the current infoBuilder text as
     * its snippet. infoBuilder must already be built, which holds when called from
     * handleLocationResponse.
     */
    public void addVehicleMarker(LatLng latLng) {
        if (!markerAdded && busMarker == null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            busMarker = googleMap.addMarker(new MarkerOptions()
                    .rotation((float) bearing)
                    .position(latLng)
                    .snippet(infoBuilder.toString())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus)));
            markerAdded = true;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Without fine or coarse location no updates are asked for, so the pegman marker never
        // appears.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // High accuracy with both interval and fastest interval at 1000 ms; fixes arrive in
        // onLocationChanged.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest,  LiveVehicleActivity.this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Only one pegman marker exists at a time: the old one is removed before the new fix is
        // drawn.
        if (pegmanMarker != null) {
            pegmanMarker.remove();
        }
        pegmanMarker = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(location.getLatitude(), location.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the screen on while this live view is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Prefs, base URL and user id are read again on every resume, so changes made on other
        // screens apply after returning.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        // Disconnects any client from an earlier resume before building a new one, so callbacks
        // are not registered twice.
        if (apiClient != null) apiClient.disconnect();
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        // Polls at once, then the runnable posts itself again 3 s after each run. onResume stops
        // the previous Handler and client and makes new ones each time, and onStop stops both.
        handler.post(new Runnable() {
            @Override
            public void run() {
                fetchVehicleLocation();
                handler.postDelayed(this, 3000);
            }
        });
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only requests tagged with logTag; requests from other screens on the shared
        // queue stay.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
        if (apiClient != null) apiClient.disconnect();
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * Handles one poll result, keyed by res_code: "1" carries data, "0" shows the server message,
     * "3" ends the session, and any other code is ignored. Only JSONException is caught here. A
     * non-numeric latitude or longitude throws NumberFormatException, and a date_timestamp without
     * a space makes index 1 of the split throw ArrayIndexOutOfBoundsException.
     */
    private void handleLocationResponse(String response) {
        System.out.println("response print payment req" + response);
        try {
            infoBuilder = new StringBuilder();
            dismissProgressDialog();
            JSONObject jsonObj = new JSONObject(response);
            String resCode = jsonObj.getString("res_code");
            String resMsg = jsonObj.getString("res_msg");
            switch (resCode) {
                case "1":
                    // Only the first entry of currentloc is used; an empty array changes nothing,
                    // and previousLocation keeps its value.
                    JSONArray vehicleDetailArray = jsonObj.getJSONArray("currentloc");
                    if (vehicleDetailArray.length() > 0) {
                        JSONObject locationObj = vehicleDetailArray.getJSONObject(0);
                        double parsedLatitude = Double.parseDouble(locationObj.getString("latitude"));
                        double parsedLongitude = Double.parseDouble(locationObj.getString("longitude"));
                        currentLocation = null;
                        currentLocation = new LatLng(parsedLatitude, parsedLongitude);
                        GeneralUtility.logInfo(parsedLatitude + " " + parsedLongitude);
                        // date_timestamp is split on a space: the part before goes to
                        // DateUtils2.formatDate, the part after to the 12-hour time formatter.
                        String date = DateUtils2.formatDate(locationObj.getString("date_timestamp").split(" ")[0]);
                        String time = GeneralUtility.formatTime12Hour(locationObj.getString("date_timestamp").split(" ")[1]);
                        infoBuilder.append(date).append(" ").append(time).append("\n");
                        infoBuilder.append("Speed: ").append(locationObj.getString("speed")).append(" Km/h").append("\n");
                        dateTimeView.setText(date + "\n" + time);
                        addressView.setText(locationObj.getString("location"));
                        final String ignitionStatus;
                        String ignitionFinalStatus;
                        ignitionStatus = locationObj.getString("ignition");
                        // "1" turns the bar green and reads ON, "0" turns it dull black and reads
                        // OFF. Any other value is shown as sent and the bar keeps its last colour.
                        if (ignitionStatus.equals("1")) {
                            bottomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
                            ignitionFinalStatus = "ON";
                        } else if (ignitionStatus.equals("0")) {
                            bottomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.blackdull));
                            ignitionFinalStatus = "OFF";
                        } else {
                            ignitionFinalStatus = ignitionStatus;
                        }
                        ignitionSpeedView.setText(getString(R.string.speed) + locationObj.getString("speed") + " Km/h  " + getString(R.string.ibnition) + ignitionFinalStatus);
                        infoBuilder.append("Ignition: ").append(ignitionFinalStatus);
                        // Keeps the snippet of an existing marker in step with the latest data; a
                        // marker created below already gets the new text.
                        if (busMarker != null) {
                            busMarker.setSnippet(infoBuilder.toString());
                        }
                        // The first successful poll only stores its fix. On the second poll the
                        // marker is created at the first fix, a segment to the second fix is
                        // drawn, and the marker animates toward it. So the bus appears only from
                        // the second fix onward.
                        if (previousLocation != null) {
                            addVehicleMarker(previousLocation);
                            PolylineOptions poly = new PolylineOptions();
                            poly.add(currentLocation);
                            poly.add(previousLocation);
                            poly.color(ContextCompat.getColor(this, R.color.darkgreen));
                            poly.width(10);
                            // zIndex 1 draws the track above overlays left at the default z-index.
                            poly.zIndex(1);
                            googleMap.addPolyline(poly);
                            Location newLocation = new Location("");
                            newLocation.setLatitude(currentLocation.latitude);
                            newLocation.setLongitude(currentLocation.longitude);
                            Location oldLocation = new Location("");
                            oldLocation.setLatitude(previousLocation.latitude);
                            oldLocation.setLongitude(previousLocation.longitude);
                            // Only a change in latitude or longitude starts an animation, so a fix
                            // equal to the previous one leaves the marker where it is.
                            if (previousLocation.latitude != currentLocation.latitude
                                    || previousLocation.longitude != currentLocation.longitude) {
                                animateMarkerTo(newLocation, busMarker);
                            }
                        }
                        // The current fix becomes the start of the next segment.
                        previousLocation = currentLocation;
                    }
                    break;

                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    // Session expiry is broadcast to other listeners and the PIN screen is opened;
                    // this activity is not finished here.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(logTag, response, e.toString());
            dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            // The toast shows the exception text and the raw response.
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Gives a bearing in degrees clockwise from north, treating latitude and longitude differences
     * as flat axes and picking the quadrant from their signs. Start (0,0) to end (1,1) takes the
     * first branch, atan(1/1) = 45. Due east, (0,0) to (0,1), takes the second branch with
     * atan(1/0) = 90, giving 90 - 90 + 90 = 90. Due north, (0,0) to (1,0), takes the last branch,
     * giving 90 - 0 + 270 = 360.
     */
    @Override
    public float calculateBearing(LatLng start, LatLng end) {
        double lat = Math.abs(start.latitude - end.latitude);
        double lng = Math.abs(start.longitude - end.longitude);

        if (start.latitude < end.latitude && start.longitude < end.longitude) {
            return (float) (Math.toDegrees(Math.atan(lng / lat)));
        } else if (start.latitude >= end.latitude && start.longitude < end.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(lng / lat))) + 90);
        } else if (start.latitude >= end.latitude && start.longitude >= end.longitude) {
            return (float) (Math.toDegrees(Math.atan(lng / lat)) + 180);
        } else if (start.latitude < end.latitude && start.longitude >= end.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(lng / lat))) + 270);
        }
        return -1;
    }

    /**
     * Turns an animation fraction between 0 and 1 into a position between two points.
     */
    public interface LatLngInterpolator {
        public LatLng interpolate(float fraction, LatLng a, LatLng b);

        class Linear implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is linear. For longitude, 170 to -170 gives a delta of -340, which
                // becomes 20, so at fraction 0.5 the point is at 180 rather than 0.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    /**
     * Animates the marker from where it is now to the new fix over 6 s with linear timing; a null
     * marker means nothing happens. Polls come every 3 s, so a new animator can start while one is
     * still running. Each animator captures the marker's position at its own start.
     */
    public final void animateMarkerTo(final Location newLocation, final Marker marker) {
        if (marker != null) {
            // Remember the marker's start position
            final LatLng startPosition = marker.getPosition();
            // Define the marker's new position
            final LatLng finalPosition = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
            final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Linear();
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(6000);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(valueAnimator -> {
                animateMarker(latLngInterpolator, startPosition, finalPosition, marker, newLocation, valueAnimator);

            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();

        }
    }

    /**
     * Runs once per animation frame. It moves the marker, recentres the camera at zoom 17 without
     * animation, and points the marker from the start position toward the target. Any exception is
     * printed and the frame is skipped.
     */
    private void animateMarker(LatLngInterpolator latLngInterpolator, LatLng startPosition, LatLng finalPosition, Marker marker, Location newLocation, ValueAnimator animation) {
        try {

            LatLng newPosition = latLngInterpolator
                    .interpolate(animation.getAnimatedFraction(), startPosition, finalPosition);
            marker.setPosition(newPosition);

            CameraPosition cameraPosition =
                    new CameraPosition.Builder()
                            .target(newPosition)
                            .zoom(17)
                            .build();

            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            // The bearing depends only on the start and target, so it is the same on every frame
            // of one animation. It is stored so that a marker created later starts with this
            // rotation.
            bearing = calculateBearing(startPosition, new LatLng(newLocation.getLatitude(), newLocation.getLongitude()));
            marker.setRotation(calculateBearing(startPosition, new LatLng(newLocation.getLatitude(), newLocation.getLongitude())));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action is read but not used; returning true consumes any event given to this
        // listener.
        event.getAction();
        return true;
    }

    /**
     * Used as the snippet's retry action; it sends one request at once, apart from the Handler's 3
     * s cycle.
     */
    private void onRetryClick(View v) {
        fetchVehicleLocation();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Closes this activity and those below it in the same task.
        finishAffinity();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Hides any progress dialog and shows an error snackbar whose action repeats the request.
     */
    private void handleVolleyError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, v -> onRetryClick(v));
    }

}
