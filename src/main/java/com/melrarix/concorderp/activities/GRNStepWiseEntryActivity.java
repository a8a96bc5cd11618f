/*
 * Runs a five-page goods-receipt wizard: a view pager that cannot be swiped holds a vendor/PO
 * picker, an item receipt page, a bill details page, a GRN details page and an image page, and a
 * state progress bar follows the current page. The pages share their data through this activity's
 * public fields and getters: the selected PO, the item list, the grnInfo object and the image
 * list. Before it advances, the Continue button checks or collects the data of the page being
 * left. On the last page, Continue opens a remark dialog whose buttons call submitGrnEntry, which
 * uploads everything as one multipart form; handleStoreResponse then logs the result locally and
 * opens the success screen. Two receivers are registered in onCreate and removed in onDestroy: one
 * closes the screen when the session expires, the other handles location updates.
 */
package com.melrarix.concorderp.activities;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.OneDayActivityLogItem;
import com.melrarix.concorderp.custom_views.ConcordViewpager;
import com.melrarix.concorderp.database.OfflineEntries;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.GrnBillDetailsFragment;
import unnamed.GrnDetailsFragment;
import unnamed.GrnImageFragment;
import unnamed.GrnRejectionFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.MultipartUploadTask;
import unnamed.ParallaxFadePageTransformer;
import unnamed.VendorPoListFragment;

public class GRNStepWiseEntryActivity extends CommonBaseActivity {
    /**
     * Labels for the five progress-bar states, one per pager page, in the same order as the
     * fragments list built in onCreate.
     */
    public String[] stateDescriptions = {"Vendor/PO", "Details", "Details", "Review", "Confirm"};
    public StateProgressBar stateProgressBar;
    /**
     * Zero-based index of the page the buttons last acted on; each button handler reads it again
     * from the pager before using it.
     */
    public int currentStep;
    /**
     * Pages in wizard order; the Continue handler casts index 2 to GrnBillDetailsFragment and
     * index 4 to GrnImageFragment, so reordering this list breaks those casts.
     */
    public ArrayList<Fragment> fragments;
    public FragmentListPagerAdapter pagerAdapter;
    public MaterialRippleLayout previousButton;
    public MaterialRippleLayout continueButton;
    public ConcordViewpager viewPager;
    public Toolbar toolbar;

    /**
     * Line items received on the item page; Continue on step 1 needs at least one item with a
     * positive rec_qty, and the list is uploaded as item_details.
     */
    public ArrayList<JSONObject> itemDetails;
    public String grnDate;
    public ArrayList<JSONObject> imageDetailList;
    /**
     * Stays null until a PO is picked; Continue on the first page will not advance while it is
     * null.
     */
    public JSONObject selectedPo;
    /**
     * Header fields for the GRN, filled in by the pages; it starts with location_id and rec_by set
     * to "0" and is normalised by fillMissingDefaults just before upload.
     */
    public JSONObject grnInfo;
    public LinearLayout buttonsLayout;

    public String extraInfo, mainUrl, token, userId23, clientId;

    /**
     * Images taken from GrnImageFragment when Continue is pressed on the last page; while this is
     * null, no files are attached to the upload.
     */
    public ArrayList<File> imageFiles;
    public BroadcastReceiver sessionReceiver;
    public MyReceiver myReceiver;
    /**
     * Text typed in the remark dialog; it stays null when the dialog is closed with the cross, and
     * String.valueOf then sends the text "null".
     */
    public String checkedRemark;
    /**
     * Coordinates kept as strings; they stay "0.0" until MyReceiver handles a GET location
     * broadcast.
     */
    public String latitude = "0.0";
    public String longitude = "0.0";
    public NotificationManager notificationManager;
    /**
     * Set by the first back press and cleared two seconds later; a second press while it is set
     * exits the screen.
     */
    public boolean exitPending;

    public ProgressDialog locationDialog;
    public String address;

    /**
     * Cached formats returned by the overridden getters; onCreate creates them up front, and a
     * getter creates its own if it runs first.
     */
    public SimpleDateFormat serverDateFormat3;
    public SimpleDateFormat uiDateFormat3;

    @Override
    public SimpleDateFormat getServerDateFormat() {
        if (serverDateFormat3 == null) {
            serverDateFormat3 = new SimpleDateFormat(getString(R.string.server_date_format), Locale.getDefault());
        }
        return serverDateFormat3;
    }

    @Override
    public SimpleDateFormat getUiDateFormat() {
        if (uiDateFormat3 == null) {
            uiDateFormat3 = new SimpleDateFormat(getString(R.string.ui_date_format), Locale.getDefault());
        }
        return uiDateFormat3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grnstep_wise_entry);

        toolbar = findViewById(R.id.toolbar);
        itemDetails = new ArrayList<>();
        imageDetailList = new ArrayList<>();
        grnInfo = new JSONObject();

        serverDateFormat3 = new SimpleDateFormat(getString(R.string.server_date_format), Locale.getDefault());
        uiDateFormat3 = new SimpleDateFormat(getString(R.string.ui_date_format), Locale.getDefault());

        // Stamps the GRN with the time the screen opened, to the minute; pages may replace it
        // through setGrnDate.
        grnDate = createDateFormat("yyyy-MM-dd HH:mm").format(new Date());

        try {
            // Seeds the two header ids so they are present even if no page sets them.
            grnInfo.put("location_id", "0");
            grnInfo.put("rec_by", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        // Session values from shared preferences, each defaulting to an empty string; one bundle
        // built below passes them to every page.
        mainUrl = getPrefs().getString("main_url", "");
        token = getPrefs().getString("token", "");
        userId23 = getPrefs().getString("user_id", "");
        clientId = prefs.getString("client_id", "");
        stateProgressBar = findViewById(R.id.state_progress);
        stateProgressBar.setStateDescriptionData(stateDescriptions);

        // Any broadcast with this action closes the wizard, and any input not yet sent is lost.
        IntentFilter intentFilter = new IntentFilter("ACTION_SESSION_EXPIRED");
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From Android 13 a receiver registered at runtime must say whether it is exported;
        // RECEIVER_NOT_EXPORTED limits both receivers to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sessionReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, intentFilter);
        }

        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);

        notificationManager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        myReceiver = new GRNStepWiseEntryActivity.MyReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, new IntentFilter("MyBroadcast"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, new IntentFilter("MyBroadcast"));
        }


        // MyReceiver cancels this dialog if it is on screen when a location update arrives.
        locationDialog = new ProgressDialog(this);
        locationDialog.setMessage("Please wait getting your location.");
        locationDialog.setCancelable(false);

        // The same Bundle instance is given to all five fragments as their arguments.
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId23);
        bundle.putString("token", token);
        bundle.putString("main_url", mainUrl);
        bundle.putString("client_id", clientId);


        Fragment fragment1 = new VendorPoListFragment();
        fragment1.setArguments(bundle);
        Fragment fragment2 = new GrnRejectionFragment();
        Fragment fragment3 = new GrnBillDetailsFragment();
        fragment3.setArguments(bundle);
        fragment2.setArguments(bundle);
        Fragment fragment4 = new GrnDetailsFragment();
        fragment4.setArguments(bundle);
        Fragment fragment5 = new GrnImageFragment();
        fragment5.setArguments(bundle);


        fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        fragments.add(fragment5);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

        buttonsLayout = findViewById(R.id.buttons);

        viewPager = findViewById(R.id.pager);
        // Keeps all five pages alive off screen, so the Continue handler can read data from the
        // bill details and image fragments by index.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The touch listener consumes every event, so swiping never turns the page.
        viewPager.setOnTouchListener(GRNStepWiseEntryActivity::onPagerTouch);
        viewPager.setAdapter(pagerAdapter);


        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
                if (i > 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }
                if (i == 0) {
                    previousButton.setVisibility(View.GONE);
                }

                switch (i) {
                    case 0:
                        stateNumber = StateProgressBar.StateNumber.ONE;
                        break;
                    case 1:
                        stateNumber = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        stateNumber = StateProgressBar.StateNumber.THREE;
                        break;
                    case 3:
                        stateNumber = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 4:
                        stateNumber = StateProgressBar.StateNumber.FIVE;
                        break;
                }
                stateProgressBar.setCurrentStateNumber(stateNumber);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber previousStepState = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                // Steps back one page unless already at 0 and shows the same step on the progress
                // bar; at index 0 it selects page 0 again with state ONE.
                currentStep = getViewPager(GRNStepWiseEntryActivity.this).getCurrentItem();
                if (currentStep > 0)
                    currentStep--;

                getViewPager(GRNStepWiseEntryActivity.this).setCurrentItem(currentStep);

                switch (currentStep) {
                    case 0:
                        previousStepState = StateProgressBar.StateNumber.ONE;
                        break;
                    case 1:
                        previousStepState = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        previousStepState = StateProgressBar.StateNumber.THREE;
                        break;
                    case 3:
                        previousStepState = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 4:
                        previousStepState = StateProgressBar.StateNumber.FIVE;
                        break;
                }
                stateProgressBar.setCurrentStateNumber(previousStepState);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber nextStepState = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {

                currentStep = getViewPager(GRNStepWiseEntryActivity.this).getCurrentItem();
                if (currentStep == 0 && GRNStepWiseEntryActivity.this.selectedPo == null) {
                    Snackbar.make(findViewById(android.R.id.content), "Please Select a PO to continue", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // Passes once any item has a non-empty rec_qty or rec_wt and a rec_qty above zero;
                // for example, items with rec_qty "0" and "2.5" pass on the second. A missing key
                // or an unparsable rec_qty is caught and that item is skipped, so an item with
                // only rec_wt never meets the check.
                if (currentStep == 1) {
                    boolean itemRecivedQuantity = false;
                    if (GRNStepWiseEntryActivity.this.itemDetails != null && GRNStepWiseEntryActivity.this.itemDetails.size() > 0) {

                        for (int i = 0; i < GRNStepWiseEntryActivity.this.itemDetails.size(); i++) {

                            JSONObject itemJsondata = GRNStepWiseEntryActivity.this.itemDetails.get(i);

                            try {
                                if (!android.text.TextUtils.isEmpty(itemJsondata.getString("rec_qty")) | !android.text.TextUtils.isEmpty(itemJsondata.getString("rec_wt"))) {

                                    if (Double.parseDouble(itemJsondata.getString("rec_qty")) > 0) {
                                        itemRecivedQuantity = true;
                                        break;
                                    }
                                }
                            } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!itemRecivedQuantity) {
                        Snackbar.make(findViewById(android.R.id.content), "Please Receive Atleast one item", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                } else if (currentStep == 2) {
                    // Asks the bill details page to write its form into the shared GRN data before
                    // the wizard moves on.
                    GrnBillDetailsFragment grnBillDetailsFragment = (GrnBillDetailsFragment) getFragments(GRNStepWiseEntryActivity.this).get(2);
                    grnBillDetailsFragment.fillFormJson();
                } else if (currentStep == 3) {

                } else if (currentStep == 4) {
                    System.out.println("Dataaa->" + GRNStepWiseEntryActivity.this.imageDetailList);

                    // On the last page the images are collected and the remark dialog starts the
                    // upload.
                    GrnImageFragment grnImageFragment = (GrnImageFragment) getFragments(GRNStepWiseEntryActivity.this).get(4);
                    imageFiles = grnImageFragment.getImageFiles();

                    GRNStepWiseEntryActivity.this.showRemarkDialog();
                }

                // Stops at the last index, so pressing Continue on page 4 selects page 4 again
                // with state FIVE.
                if (currentStep < 4) {
                    currentStep++;
                }

                getViewPager(GRNStepWiseEntryActivity.this).setCurrentItem(currentStep);

                switch (currentStep) {
                    case 0:
                        nextStepState = StateProgressBar.StateNumber.ONE;
                        break;
                    case 1:
                        nextStepState = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        nextStepState = StateProgressBar.StateNumber.THREE;
                        break;
                    case 3:
                        nextStepState = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 4:
                        nextStepState = StateProgressBar.StateNumber.FIVE;
                        break;
                }
                stateProgressBar.setCurrentStateNumber(nextStepState);
            }
        });
    }

    /**
     * Advances one page without the Continue checks; the page-change listener then updates the
     * progress bar and the Back button.
     */
    public void moveToNextPage() {
        currentStep = viewPager.getCurrentItem();

        currentStep++;


        viewPager.setCurrentItem(currentStep);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate; the null checks only matter if onCreate
        // stopped before assigning them.
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * Shows a cancellable popup with a text field. Both of its buttons submit the GRN, and the
     * create button first stores the typed remark.
     */
    public void showRemarkDialog() {
        AlertDialog.Builder
                builder = new
                AlertDialog.Builder(this);
        builder.setCancelable(true);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_for_create_album_poppu, null);
        TextView popupTitle = dialogView.findViewById(R.id.title);
        popupTitle.setText("Please Enter Remark");
        TextView create = dialogView.findViewById(R.id.create);

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // requireNonNull throws if the dialog has no window; the transparent background lets the
        // inflated layout's own shape show.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

        EditText remarkInput = dialogView.findViewById(R.id.ablum_name);
        ImageView cross = dialogView.findViewById(R.id.cancel);


        // Acts only on ACTION_UP and returns true to consume the whole gesture, so each tap
        // submits once; dismissing the dialog with back or an outside tap submits nothing.
        create.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                checkedRemark = remarkInput.getText().toString();
                GRNStepWiseEntryActivity.this.submitGrnEntry();
                alertDialog.cancel();
            }
            return true;
        });
        // Closing the dialog still submits the entry, just without a remark
        cross.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                GRNStepWiseEntryActivity.this.submitGrnEntry();
                alertDialog.cancel();
            }
            return true;
        });
    }

    /**
     * Sends the whole wizard state as one multipart POST to the store_grn_entry action of the base
     * URL; the reply comes back through handleStoreResponse and an error through onUploadFailed.
     */
    public void submitGrnEntry() {
        MultipartUploadTask request = new MultipartUploadTask(
                getBaseUrl() + "/app/api.php?s=store_grn_entry",
                s -> GRNStepWiseEntryActivity.this.handleStoreResponse(s),
                this::onUploadFailed
        );

        try {
            // The list is sent as its toString text, in the form [{...}, {...}].
            request.addFormData("item_details", String.valueOf(itemDetails));
            // fillMissingDefaults changes grnInfo in place, so the defaults also appear in the
            // grn_info extra passed to the success screen.
            request.addFormData("grninfo", GRNStepWiseEntryActivity.this.fillMissingDefaults(grnInfo).toString());
            request.addFormData("user_id", String.valueOf(getUserId()));
            request.addFormData("main_url", String.valueOf(getBaseUrl()));
            request.addFormData("checked_remark", String.valueOf(checkedRemark));
            request.addFormData("token", String.valueOf(getLoginToken()));
            request.addFormData("grndate", grnDate);
            request.addFormData("img_detail_list", imageDetailList.toString());

            if (imageFiles != null) {
                request.addFiles("file_name[]", imageFiles);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request.execute();
    }

    /**
     * Expects JSON with res_code and res_msg. A code of "1" records an activity-log entry and
     * opens the success screen, "0" shows the server message, and any other code only closes the
     * progress dialog. A missing key or invalid JSON is logged and ignored.
     */
    private void handleStoreResponse(String response) {
        dismissProgressDialog();

        if (response != null) {
            try {
                System.out.println("Response -->" + response);
                JSONObject responseJson = new JSONObject(response);
                String resCode = responseJson.getString("res_code");
                String resMsg = responseJson.getString("res_msg");

                switch (resCode) {
                    case "1":
                        OfflineEntries db = OfflineEntries.getInstance(this);

                        // Both the log message and the Vno extra come from the response's Vno
                        // field.
                        final String message = "Created GRN from purchase Order Number " + responseJson.getString("Vno");

                        OneDayActivityLogItem oneDayActivityLogItem = new OneDayActivityLogItem(message, createUiDateFormat("hh:mm:ss a").format(new Date()));

                        // The log entry is written only when the local database exists and is
                        // open; the success screen opens either way.
                        if (db != null && db.isOpen()) {
                            db.getInvoiceDao().insert(oneDayActivityLogItem);
                        }


                        Intent intent = new Intent(GRNStepWiseEntryActivity.this, GrnSuccessActivity.class);
                        intent.putExtra("Vno", responseJson.getString("Vno"));
                        intent.putExtra("items", String.valueOf(new JSONArray(GRNStepWiseEntryActivity.this.itemDetails)));
                        intent.putExtra("grn_info", String.valueOf(GRNStepWiseEntryActivity.this.grnInfo));
                        intent.putExtra("grndate", String.valueOf(grnDate));
                        startActivity(intent);
                        // finish removes the wizard, so going back from the success screen does
                        // not return to the submitted form.
                        finish();
                        break;
                    case "0":

                        Toast.makeText(GRNStepWiseEntryActivity.this, resMsg, Toast.LENGTH_SHORT).show();


                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null response makes the button row visible and reports the failure.
            buttonsLayout.setVisibility(View.VISIBLE);
            Toast.makeText(GRNStepWiseEntryActivity.this, "Data uploading failed", Toast.LENGTH_SHORT).show();
        }
    }

    // Replaces empty values with the defaults the server expects
    public final JSONObject fillMissingDefaults(JSONObject grnInfo) {
        // Only keys that are present with an empty value are changed; absent keys stay absent. For
        // example, {"bill_no":"", "amount":"12"} becomes {"bill_no":"0", "amount":"12"}. Date
        // fields get a fixed placeholder date, text fields get "none" and numeric fields get "0".
        // If an exception occurs, the replacements made before it are kept and the object is still
        // returned.
        try {
            if (grnInfo.has("party_id") && TextUtils.isEmpty(grnInfo.getString("party_id"))) {
                grnInfo.put("party_id", "0");
            }
            if (grnInfo.has("location_id") && TextUtils.isEmpty(grnInfo.getString("location_id"))) {
                grnInfo.put("location_id", "0");
            }
            if (grnInfo.has("rec_by") && TextUtils.isEmpty(grnInfo.getString("rec_by"))) {
                grnInfo.put("rec_by", "0");
            }
            if (grnInfo.has("bill_no") && TextUtils.isEmpty(grnInfo.getString("bill_no"))) {
                grnInfo.put("bill_no", "0");
            }
            if (grnInfo.has("bill_date") && TextUtils.isEmpty(grnInfo.getString("bill_date"))) {
                grnInfo.put("bill_date", "1970-01-01");
            }
            if (grnInfo.has("challan") && TextUtils.isEmpty(grnInfo.getString("challan"))) {
                grnInfo.put("challan", "none");
            }
            if (grnInfo.has("challan_date") && TextUtils.isEmpty(grnInfo.getString("challan_date"))) {
                grnInfo.put("challan_date", "1970-01-01");
            }
            if (grnInfo.has("lrno") && TextUtils.isEmpty(grnInfo.getString("lrno"))) {
                grnInfo.put("lrno", "0");
            }
            if (grnInfo.has("lr_date") && TextUtils.isEmpty(grnInfo.getString("lr_date"))) {
                grnInfo.put("lr_date", "1970-01-01");
            }
            if (grnInfo.has("vendor") && TextUtils.isEmpty(grnInfo.getString("vendor"))) {
                grnInfo.put("vendor", "none");
            }
            if (grnInfo.has("amount") && TextUtils.isEmpty(grnInfo.getString("amount"))) {
                grnInfo.put("amount", "0");
            }
            if (grnInfo.has("transporter") && TextUtils.isEmpty(grnInfo.getString("transporter"))) {
                grnInfo.put("transporter", "none");
            }
            if (grnInfo.has("gatepassno") && TextUtils.isEmpty(grnInfo.getString("gatepassno"))) {
                grnInfo.put("gatepassno", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return grnInfo;
    }

    /**
     * These static accessors let the anonymous listeners and other classes reach the fields of a
     * given activity instance.
     */
    public static int getCurrentStep(GRNStepWiseEntryActivity grnStepWiseEntryActivity) {
        return grnStepWiseEntryActivity.currentStep;
    }

    public static ArrayList getFragments(GRNStepWiseEntryActivity grnStepWiseEntryActivity) {
        return grnStepWiseEntryActivity.fragments;
    }

    /**
     * Handles "MyBroadcast" intents, whose Location extra separates a mock-location warning (MOCK)
     * from a real location fix (GET).
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("Location");
            intent.getStringExtra("type");
            intent.getStringExtra("provider");
            // Every location broadcast first closes the waiting dialog if it is on screen.
            if (GRNStepWiseEntryActivity.getLocationDialog(GRNStepWiseEntryActivity.this) != null && GRNStepWiseEntryActivity.getLocationDialog(GRNStepWiseEntryActivity.this).isShowing()) {
                GRNStepWiseEntryActivity.getLocationDialog(GRNStepWiseEntryActivity.this).cancel();
            }
            if ("MOCK".equalsIgnoreCase(type)) {
                AppLogger.log("mock location fetched");
                // The indefinite Snackbar stays until it is dismissed and does not block the
                // wizard.
                Snackbar.make(findViewById(android.R.id.content), "We have detected a Mock location activity. Please disable / Uninstall it and then restart your device to continue", Snackbar.LENGTH_INDEFINITE).show();
            } else if ("GET".equalsIgnoreCase(type)) {
                AppLogger.log("location fetched");
                // The coordinates arrive as strings and are parsed only to look up an address
                // through getAddressFromLatLng; the strings themselves are kept in latitude and
                // longitude.
                latitude = intent.getStringExtra("latitude");
                longitude = intent.getStringExtra("longitude");
                address = getAddressFromLatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                System.out.println("Address 2 ->> " + address);
            }
        }
    }

    public static ProgressDialog getLocationDialog(GRNStepWiseEntryActivity grnStepWiseEntryActivity) {
        return grnStepWiseEntryActivity.locationDialog;

    }

    public static ConcordViewpager getViewPager(GRNStepWiseEntryActivity grnStepWiseEntryActivity) {
        return grnStepWiseEntryActivity.viewPager;
    }

    public static MaterialRippleLayout getPreviousButton(GRNStepWiseEntryActivity grnStepWiseEntryActivity) {
        return grnStepWiseEntryActivity.previousButton;
    }

    public static StateProgressBar getStateProgressBar(GRNStepWiseEntryActivity grnStepWiseEntryActivity) {
        return grnStepWiseEntryActivity.stateProgressBar;
    }

    public static void setCurrentStep(GRNStepWiseEntryActivity grnStepWiseEntryActivity, int i) {
        grnStepWiseEntryActivity.currentStep = i;
    }

    private void resetExitPending() {
        exitPending = false;
    }

    @Override
    public void onBackPressed() {
        if (!exitPending) {
            exitPending = true;
            Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();
            // Clears the flag after 2000 ms, so two presses must fall within two seconds to exit;
            // the first press only shows the hint.
            new Handler().postDelayed(this::resetExitPending, 2000);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    // Swiping is disabled; pages change only through the buttons
    public static boolean onPagerTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Toolbar navigation goes through the same double-press exit check as the back key.
     */
    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * On an upload error, the progress dialog is closed with no message and no retry.
     */
    private void onUploadFailed(Exception e) {
        dismissProgressDialog();
    }

    /**
     * The pages share wizard data through these getters and setters; the getters return the live
     * lists and objects, so edits made by a page change what is uploaded.
     */
    public ArrayList<JSONObject> getItemDetails() {
        return itemDetails;
    }

    public String getGrnDate() {
        return grnDate;
    }

    public ArrayList<JSONObject> getImageDetailList() {
        return imageDetailList;
    }

    public JSONObject getSelectedPo() {
        return selectedPo;
    }

    public JSONObject getGrnInfo() {
        return grnInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setGrnDate(String grnDate) {
        this.grnDate = grnDate;
    }

    public void setSelectedPo(JSONObject selectedPo) {
        this.selectedPo = selectedPo;
    }

    public void setGrnInfo(JSONObject grnInfo) {
        this.grnInfo = grnInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
