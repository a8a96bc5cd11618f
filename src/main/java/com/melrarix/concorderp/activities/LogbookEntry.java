/*
 * Runs a five-step logbook entry wizard. A non-swipeable pager holds machine, tacho, taxation,
 * operator and image fragments, and the Previous and Continue buttons keep the step progress bar
 * in step with it. One shared JSONObject, form_data, collects the fields: fragments write into it
 * through fillFormData and it is checked page by page on Continue. On the last page the fields are
 * posted together with token, user, site and coordinates, and a successful reply queues a
 * background job that uploads the chosen images. The coordinates come from a location service that
 * is started only after the permission and location-settings checks pass, and MyReceiver stores
 * what that service broadcasts.
 */
package com.melrarix.concorderp.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;
import com.melrarix.concorderp.works.ImagesLogbookSyncV2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.common.ConnectionResult;
import androidx.core.content.ContextCompat;
import unnamed.FragmentListPagerAdapter;
import unnamed.HeadersStringRequest;
import unnamed.ImagesFragment;
import com.google.android.gms.location.LocationServices;
import unnamed.MachineInfoFragment;
import unnamed.OperatorInfoFragment;
import unnamed.ParallaxFadePageTransformer;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.tasks.Task;
import unnamed.ServiceIntents;
import com.google.android.gms.location.LocationSettingsRequest;
import unnamed.TachoReadingFragment;
import unnamed.TaxationDetailsFragment;
import androidx.work.Constraints;
import androidx.work.WorkManager;

public class LogbookEntry extends CommonBaseActivity{

    /**
     * Registered for "MyBroadcast" in onCreate and unregistered in onDestroy; it is the only path
     * that fills mLatitude and mLongitude.
     */
    MyReceiver receiver;

    StateProgressBar student_result_progress;
    FragmentListPagerAdapter mAdapter;
    MaterialRippleLayout previous,cont;
    ConcordViewpager student_result_viewpager;


    LinearLayout buttons;
    /**
     * Index of the current page, refreshed from the pager on each button click and then moved by
     * at most one step.
     */
    int page_position = 0;
    /**
     * form_data is the single object that every page fills and that submitLogbook sends;
     * extra_data is created lazily by getExtraData.
     */
    JSONObject form_data, extra_data;
    ArrayList<Fragment> arrayListFragment;
    TextView button_cnt;
    /**
     * Request code that links the location-settings resolution dialog to onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2;
    String user_id, site_id, main_url, token;

    GoogleApiClient mGoogleApiClient;
    /**
     * Request code that links the fine-location permission prompt to onRequestPermissionsResult.
     */
    private final int REQUEST_FINE_LOCATION_PERMISSION = 550;
    /**
     * Kept as strings exactly as broadcast; they stay null until the first "GET" broadcast
     * arrives.
     */
    private String mLatitude, mLongitude;
    String work_type="", category_id="";
    String client_id;
    private String[] TITLES = null;
    String vehicle_id = "0";
    /**
     * Address text derived from the last received coordinates in MyReceiver.
     */
    String Location;
    private String pendingValue;

    public String getPendingValue() {
        return pendingValue;
    }

    public void setPendingValue(String value) {
        pendingValue = value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logbook_entry);
        // Preferences with empty defaults; client_id falls back to "0", which matters because page
        // 0 validation compares it with "268".
        main_url = getPrefs().getString("main_url", "");
        token = getPrefs().getString("token", "");
        user_id = getPrefs().getString("user_id", "");
        site_id = getPrefs().getString("lastsiteid", "");
        client_id = getPrefs().getString("client_id", "0");
        // The order of these titles must match the order of the fragments added to
        // arrayListFragment, since page index i is labelled by TITLES[i].
        TITLES = new String[] {getString(R.string.machine_info), getString(R.string.tacho_reading),
                getString(R.string.taxation_details),  getString(R.string.operator_info), getString(R.string.images)};

        Bundle data = new Bundle();
        data.putString("main_url", main_url);
        data.putString("token", token);
        data.putString("user_id", user_id );
        data.putString("site_id", site_id);

        receiver = new MyReceiver();
        // From Android 13 a runtime-registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter("MyBroadcast"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("MyBroadcast"));
        }


        MachineInfoFragment machine_info = new MachineInfoFragment();
        TachoReadingFragment tacho_reading = new TachoReadingFragment();
        TaxationDetailsFragment taxation_details = new TaxationDetailsFragment();
        OperatorInfoFragment operator_info = new OperatorInfoFragment();
        ImagesFragment images = new ImagesFragment();
        // The list order fixes the page indices that the Continue handler casts back, for example
        // index 2 must stay TaxationDetailsFragment.
        arrayListFragment = new ArrayList<>();
        arrayListFragment.add(machine_info);
        arrayListFragment.add(tacho_reading);
        arrayListFragment.add(taxation_details);
        arrayListFragment.add(operator_info);
        arrayListFragment.add(images);

        // Creates the shared form object here, so later getFormData calls return this same
        // instance.
        form_data = getFormData();

        previous = findViewById(R.id.previous);
        cont = findViewById(R.id.continue_btn);
        student_result_progress = findViewById(R.id.state_progress);
        student_result_progress.setStateDescriptionData(TITLES);
        mAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), arrayListFragment);
        buttons = findViewById(R.id.buttons);
        button_cnt = findViewById(R.id.button_cnt);
        student_result_viewpager = findViewById(R.id.pager);
        // A limit equal to the page count keeps all five fragments retained instead of destroying
        // off-screen ones, so the fragments cast from arrayListFragment in the Continue handler
        // stay in use.
        student_result_viewpager.setOffscreenPageLimit(arrayListFragment.size());
        // swiping is disabled; pages change only through the buttons
        student_result_viewpager.setOnTouchListener((v, event) -> true);
        student_result_viewpager.setAdapter(mAdapter);
        student_result_viewpager.setPageTransformer(true, new ParallaxFadePageTransformer());
        student_result_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Also runs for pages changed by the back icon, which updates neither the progress
                // bar nor the Previous button itself. An index outside 0 to 4 leaves the state at
                // ONE.
                StateProgressBar.StateNumber number = StateProgressBar.StateNumber.ONE;
                if (i > 0) {
                    previous.setVisibility(View.VISIBLE);
                }
                if (i == 0) {
                    previous.setVisibility(View.GONE);
                }
                switch (i) {
                    case 0:
                        number = StateProgressBar.StateNumber.ONE;
                        break;
                    case 1:
                        number = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        number = StateProgressBar.StateNumber.THREE;
                        break;
                    case 3:
                        number = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 4:
                        number = StateProgressBar.StateNumber.FIVE;
                        break;
                }
                student_result_progress.setCurrentStateNumber(number);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            // Held as a listener field, so an unmatched index would keep the previous click's
            // state.
            StateProgressBar.StateNumber number = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                // Resets the label because leaving page 2 sets it to "Save". The index is clamped
                // at 0; for example, a click on page 3 moves to page 2 and shows state THREE.
                page_position = student_result_viewpager.getCurrentItem();
                button_cnt.setText(getResources().getString(R.string._continue));
                if (page_position > 0) {
                    // move to previous step
                    page_position = page_position - 1;
                }
                student_result_viewpager.setCurrentItem(page_position);
                switch (page_position) {
                    case 0:
                        number = StateProgressBar.StateNumber.ONE;
                        break;
                    case 1:
                        number = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        number = StateProgressBar.StateNumber.THREE;
                        break;
                    case 3:
                        number = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 4:
                        number = StateProgressBar.StateNumber.FIVE;
                        break;
                }
                student_result_progress.setCurrentStateNumber(number);
            }
        });
        findViewById(R.id.backicon).setOnClickListener(this::onBackIconClick);
        cont.setOnClickListener(new View.OnClickListener() {
            StateProgressBar.StateNumber number = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                // Each page's check either returns early, so the wizard stays on the page, or
                // falls through to advance one step.
                page_position = student_result_viewpager.getCurrentItem();
                if (page_position == 0) {
                    try {
                        // getString throws JSONException when the key is absent. The catch below
                        // only prints it, so the click still advances past page 0.
                        if (form_data.getString("machine_category_id").equalsIgnoreCase("0") || TextUtils.isEmpty(form_data.getString("machine_category_id"))) {
                            Snackbar.make(findViewById(android.R.id.content), "Please select Machine Category", Snackbar.LENGTH_SHORT).show();
                            return;
                        } else if (form_data.getString("txtmachine").equalsIgnoreCase("0") || TextUtils.isEmpty(form_data.getString("txtmachine"))) {
                            Snackbar.make(findViewById(android.R.id.content), "Please select Machine", Snackbar.LENGTH_SHORT).show();
                            return;
                        }else if(!client_id.equals("268")&& (!form_data.has("shift_id")||TextUtils.isEmpty(form_data.getString("shift_id"))  || form_data.getString("shift_id").equalsIgnoreCase("0"))){
                            Toast.makeText(getApplicationContext(), "Please select Shift", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (page_position == 1) {
                    // Pages 1 to 3 have their fragment copy its inputs into form_data before
                    // anything is checked or sent.
                    TachoReadingFragment tacho_reading = (TachoReadingFragment) arrayListFragment.get(page_position);
                    tacho_reading.fillFormData(form_data);
                } else if (page_position == 2) {
                    TaxationDetailsFragment taxation_details = (TaxationDetailsFragment) arrayListFragment.get(page_position);
                    taxation_details.fillFormData(form_data);
                    try {
                        // Both checks use has() first, so a missing, empty or "0" chainage or trip
                        // type blocks the step. The first failing field is the only one reported.
                        if (!form_data.has("chainage_no")
                                || TextUtils.isEmpty(form_data.getString("chainage_no"))
                                || form_data.getString("chainage_no").equalsIgnoreCase("0")) {
                            Toast.makeText(getApplicationContext(), "Please select chainage", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (!form_data.has("trip_type")
                                || TextUtils.isEmpty(form_data.getString("trip_type"))
                                || form_data.getString("trip_type").equalsIgnoreCase("0")) {
                            Toast.makeText(getApplicationContext(), "Please select trip type", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The label changes only once page 2 passes; the Previous handler is
                            // what sets it back to "Continue".
                            button_cnt.setText("Save");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (page_position == 3) {
                    try {
                        OperatorInfoFragment operator_info = (OperatorInfoFragment) arrayListFragment.get(page_position);
                        operator_info.fillFormData(form_data);
                        // As on page 0, an absent work_type throws inside getString, and the catch
                        // lets the click advance.
                        if (form_data.getString("work_type").equalsIgnoreCase("0") || TextUtils.isEmpty(form_data.getString("work_type"))) {
                            Snackbar.make(findViewById(android.R.id.content), "Please Enter Work Type", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (page_position == 4) {
                    // The last page starts the upload. The clamp below keeps the position at 4, so
                    // the wizard stays on the images page while the request runs.
                    ImagesFragment images = (ImagesFragment) arrayListFragment.get(page_position);
                    images.getSelectedFiles();
                    submitLogbook(((ImagesFragment) arrayListFragment.get(page_position)).getSelectedFiles());
                }
                // size() - 1 is 4 with five pages. For example, a valid Continue on page 1 moves
                // to page 2 and shows state THREE.
                if (page_position < arrayListFragment.size() - 1) {
                    page_position = page_position + 1;
                }
                student_result_viewpager.setCurrentItem(page_position);
                switch (page_position) {
                    case 0:
                        number = StateProgressBar.StateNumber.ONE;
                        break;
                    case 1:
                        number = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        number = StateProgressBar.StateNumber.THREE;
                        break;
                    case 3:
                        number = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 4:
                        number = StateProgressBar.StateNumber.FIVE;
                        break;
                }
                student_result_progress.setCurrentStateNumber(number);
            }
        });


    }

    /**
     * Reads page_position instead of the pager. The pager's page-change listener then updates the
     * progress bar and Previous visibility. On page 0 the normal back handling runs.
     */
    private void onBackIconClick(View view) {
        if (page_position > 0) {
            // move to previous step
            page_position = page_position - 1;
            student_result_viewpager.setCurrentItem(page_position);
        } else {
            onBackPressed();
        }
    }

    /**
     * Creates the object on first call and returns the same instance afterwards.
     */
    public JSONObject getExtraData() {
        if (extra_data == null) {
            extra_data = new JSONObject();
        }
        return extra_data;
    }

    /**
     * Creates the object on first call and returns the same instance afterwards, so every writer
     * and submitLogbook share one set of fields.
     */
    public JSONObject getFormData() {
        if (form_data == null) {
            form_data = new JSONObject();
        }
        return form_data;
    }

    // sends the form data with the current location to the server; the images are uploaded afterwards by a worker
    public void submitLogbook(final ArrayList<File> fileArrayList) {
        // The dialog is dismissed in either onLogbookSaved or onLogbookError, whichever Volley
        // calls.
        showProgressDialog("");
        String url = main_url + "/app/api.php?s=new_log_api";

        try {
            new StringBuilder().append(" print_logcat saveLogBook api= ").append(main_url).append("/app/api.php?s=new_log_api");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final HashMap<String, String> map = new HashMap<>();
        // Copies every form field as a string. names() returns null for an object with no keys, so
        // an empty form makes requireNonNull throw here.
        for (int i = 0; i < Objects.requireNonNull(form_data.names()).length(); i++) {
            try {
                map.put(Objects.requireNonNull(form_data.names()).getString(i), String.valueOf(form_data.get(Objects.requireNonNull(form_data.names()).getString(i))));
                try {
                    new StringBuilder().append(" print_logcat saveLogBook new_log_api for params : ").append(form_data.names().getString(i)).append(" = ").append(form_data.get(form_data.names().getString(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // These keys are put after the form fields, so they overwrite any form field with the same
        // name.
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("site_id", site_id);
        // Falls back to "0.0" when no "GET" broadcast has set the coordinates yet.
        map.put("latitude", mLatitude == null ? "0.0" : mLatitude);
        map.put("longitude", mLongitude == null ? "0.0" : mLongitude);

        try {
            new StringBuilder().append(" print_logcat saveLogBook new_log_api params token = ").append(token);
            new StringBuilder().append(" print_logcat saveLogBook new_log_api params user_id = ").append(user_id);
            new StringBuilder().append(" print_logcat saveLogBook new_log_api params site_id = ").append(site_id);
            new StringBuilder().append(" print_logcat saveLogBook new_log_api params latitude = ").append(mLatitude);
            new StringBuilder().append(" print_logcat saveLogBook new_log_api params longitude = ").append(mLongitude);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The success lambda carries the file list into onLogbookSaved. The whole map is passed to
        // setHeaders rather than as a request body.
        HeadersStringRequest postLogbook = new HeadersStringRequest(Request.Method.POST, url, response -> onLogbookSaved(fileArrayList, response), this::onLogbookError);
        postLogbook.setHeaders(map);
        // Queued on the application-wide Volley queue, so the callbacks run later on the main
        // thread.
        MyApplicationClass.getInstance().getRequestQueue().add(postLogbook);
    }



    /**
     * Branches on res_code. "1" queues the image upload and closes the screen, "0" shows the
     * server message and the buttons again, and "3" broadcasts session expiry and opens EnterCpin.
     * Any other code only dismisses the dialog.
     */
    private void onLogbookSaved(ArrayList<File> fileArrayList,String response) {
        try {
            new StringBuilder().append(" print_logcat saveLogBook new_log_api response = ").append(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissProgressDialog();
        String res_code, res_msg;
        if (response != null) {
            try {
                JSONObject saveLogBookResponse = new JSONObject(response);
                res_code = saveLogBookResponse.getString("res_code");
                res_msg = saveLogBookResponse.getString("res_msg");
                switch (res_code) {
                    case "1":
                        // Only files that still exist on disk are queued. For example, with a.jpg
                        // present and b.jpg deleted, the array holds only a.jpg's absolute path.
                        if (fileArrayList != null && fileArrayList.size() > 0) {
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < fileArrayList.size(); i++) {
                                File file = fileArrayList.get(i);
                                if (file.exists()) {
                                    jsonArray.put(file.getAbsolutePath());
                                }
                            }
                            // A missing log_book_id throws here, which skips the toast and finish
                            // and goes to the catch below.
                            Data data = new Data.Builder()
                                    .putString("log_book_id", saveLogBookResponse.getString("log_book_id"))
                                    .putString("files", String.valueOf(jsonArray))
                                    .build();
                            // The CONNECTED constraint makes WorkManager hold the upload until a
                            // network is available, even after this activity has finished.
                            Constraints myConstraints = new Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build();
                            OneTimeWorkRequest imagesLogbookSync = new OneTimeWorkRequest.Builder(ImagesLogbookSyncV2.class)
                                    .setConstraints(myConstraints)
                                    .setInputData(data)
                                    .build();
                            WorkManager.getInstance(getApplicationContext()).enqueue(imagesLogbookSync);
                        }
                        Toast.makeText(this, "Data Added Successfully", Toast.LENGTH_SHORT).show();

                        finish();
                        break;
                    // Shows the buttons again so the user can retry from the same page.
                    case "0":
                        buttons.setVisibility(View.VISIBLE);
                        Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                        startActivity(new Intent(this, EnterCpin.class));
                        break;
                }
            } catch (JSONException e) {
                // A reply that is not JSON or lacks res_code or res_msg lands here and makes the
                // buttons visible again.
                buttons.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Any network or HTTP error only dismisses the dialog and shows a toast; the form data stays
     * as it was.
     */
    private void onLogbookError(VolleyError volleyError) {
        dismissProgressDialog();
        Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == RESULT_OK) {
                    startBackgroundService();
                }
                break;
        }
        if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CHECK_SETTINGS)
            finishAffinity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_FINE_LOCATION_PERMISSION) {
            boolean showRationale = grantResults.length > 0 && shouldShowRequestPermissionRationale(permissions[0]);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else if (showRationale) {
                requestLocationPermission();
            }
        }
    }

    @Override
    public void startLocationUpdates() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
        }
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        LocationServices.getSettingsClient(this).checkLocationSettings(builder.build()).addOnCompleteListener(this::onLocationSettingsResult);
    }

    /**
     * Satisfied settings start the service. RESOLUTION_REQUIRED shows the system dialog, whose
     * answer returns through onActivityResult with REQUEST_CHECK_SETTINGS. Other status codes
     * besides SETTINGS_CHANGE_UNAVAILABLE are ignored.
     */
    private void onLocationSettingsResult(Task<LocationSettingsResponse> task) {
        try {
            LocationSettingsResponse response = task.getResult(ApiException.class);
            // All location settings are satisfied. The client can initialize location  requests here.
            startBackgroundService();
        } catch (ApiException exception) {
            switch (exception.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                    // Location settings are not satisfied, but could be fixed by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the  result
                        // in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        resolvable.startResolutionForResult(LogbookEntry.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        // Ignore, should be an impossible error.
                        e.printStackTrace();
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                    Toast.makeText(getApplicationContext(), "SETTINGS_CHANGE_UNAVAILABLE", Toast
                            .LENGTH_LONG).show();
                    break;
            }
        }

    }


    @Override
    public void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSION);
        } else {
            // Permission has already been granted
            startLocationUpdates();
        }
    }

    @Override
    public void startBackgroundService() {
        Context context = this;
        startService(ServiceIntents.forContext(context));
        if (!isFinishing()) {
            showProgressDialog("Please wait getting your location");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        stopService(ServiceIntents.forContext(this));
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getLatitude() {

        return mLatitude;
    }

    private String getLongitude() {

        return mLongitude;
    }

    private void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    private void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    /**
     * Every broadcast dismisses the progress dialog. Only the "Location" extra decides what else
     * happens, and values other than "MOCK" and "GET" change nothing.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissProgressDialog();
            // Extract data included in the Intent

            final String location = intent.getStringExtra("Location");
            final String type = intent.getStringExtra("type");
            final String str_provider = intent.getStringExtra("provider");
            // A mock location shows a snackbar that stays until dismissed and leaves the stored
            // coordinates untouched.
            if ("MOCK".equalsIgnoreCase(location)) {
                Snackbar.make(findViewById(android.R.id.content),
                        "We have detected a Mock location activity. Please disable / Uninstall it and then restart your device to continue",
                        Snackbar.LENGTH_INDEFINITE).show();
            } else if ("GET".equalsIgnoreCase(location)) {
                // Stores whatever the intent holds, including null, so a "GET" without coordinates
                // clears earlier values and submitLogbook falls back to "0.0".
                setLatitude(intent.getStringExtra("latitude"));
                setLongitude(intent.getStringExtra("longitude"));
                if (getLatitude() != null && getLongitude() != null) {
                    try {
                        // A non-numeric coordinate string throws in parseDouble. The catch leaves
                        // Location at its previous value while the raw strings remain stored.
                        Location = getAddressFromLatLng(Double.parseDouble(getLatitude()), Double.parseDouble(getLongitude()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Logs "latitude,longitude", which reads "null,null" when the extras were missing.
                AppLogger.log(getLatitude() + "," + getLongitude());

            }

        }
    }
}
