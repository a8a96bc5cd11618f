/*
 * Runs a five-step entry screen for a goods receipt, then posts the collected data to the server
 * and opens a result screen. The steps are five fragments in a pager that ignores swipes, so the
 * Previous and Continue buttons are the only way to move between them. A step indicator and the
 * Previous button follow the pager position. All steps share this activity's public state: the
 * grnInfo header object, the itemDetails and detailList line lists, the running totals and the
 * image paths. onCreate seeds grnInfo with defaults and reads the server address, token and user
 * id, so submitGrn only works after onCreate has run. On a successful save, it can start a
 * background image upload, writes an activity-log row, opens the success screen and finishes.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.OneDayActivityLogItem;
import com.melrarix.concorderp.custom_views.ConcordViewpager;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.services.CommonImageUploadIntentServiceForAll;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.BasicInfoFragment;
import unnamed.BillDetailsStepFragment;
import unnamed.ConfirmFragment;
import unnamed.DetailsFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.GrnChargesFragment;
import unnamed.HeadersStringRequest;
import unnamed.ParallaxFadePageTransformer;

/**
 * Hosts the step fragments and owns the shared data they work on; fields are public, and static
 * accessors take the instance explicitly.
 */
public class DirectGrnEntry extends CommonBaseActivity {

    /**
     * Pager holding the five step fragments in the order they are added in onCreate; page index
     * 0–4 is the step number.
     */
    public ConcordViewpager viewPager;
    public MaterialRippleLayout previousButton;
    public MaterialRippleLayout continueButton;
    public ArrayList<Fragment> fragments;
    /**
     * Copy of the pager's current item, refreshed from getCurrentItem at the start of every button
     * click, so between clicks it may lag the pager.
     */
    public int currentStep;
    public StateProgressBar stateProgressBar;
    public FragmentListPagerAdapter pagerAdapter;
    public LinearLayout buttonsLayout;
    // Member Variables starts here
    public JSONObject grnInfo;
    /**
     * Line items of the receipt; step 2 of the Continue handler refuses to advance while this list
     * is empty.
     */
    public ArrayList<JSONObject> itemDetails;
    public String token, userId, baseUrl;
    /**
     * Totals start at zero; baseTotal is the only one of these four that feeds the grand total
     * computed at step 3.
     */
    public double baseTotal = 0.00f, freightAmount, adjustment = 0.00f, grandTotal = 0.00f;
    public SimpleDateFormat uiDateFormat, serverDateFormat;
    public BillDetailsStepFragment itemsFragment;
    public String apiUrl = "";
    /**
     * Created in onCreate and passed as text to the image-upload service after a successful save.
     */
    public ArrayList<JSONObject> detailList;
    public BroadcastReceiver finishReceiver;
    /**
     * File paths of images to upload after the receipt is saved; created on first access so
     * callers never receive null.
     */
    public ArrayList<String> imagePaths;
    /**
     * True for two seconds after a first back press; a second press in that window leaves the
     * screen.
     */
    public boolean exitPending;

    @Override
    public SimpleDateFormat getServerDateFormat() {
        // Created lazily here, but onCreate also assigns it directly, so after onCreate this
        // returns that instance.
        if (serverDateFormat == null) {
            serverDateFormat = new SimpleDateFormat(getString(R.string.server_date_format), Locale.getDefault());
        }
        return serverDateFormat;
    }

    public ArrayList<String> getImagePaths() {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        return imagePaths;
    }

    @Override
    public SimpleDateFormat getUiDateFormat() {
        if (uiDateFormat == null) {
            uiDateFormat = new SimpleDateFormat(getString(R.string.ui_date_format), Locale.getDefault());
        }
        return uiDateFormat;
    }

    /**
     * Lazy creation lets callers use this before onCreate has assigned the field.
     */
    public JSONObject getGrnInfo() {
        if (grnInfo == null) {
            grnInfo = new JSONObject();
        }
        return grnInfo;
    }

    public ArrayList<JSONObject> getItemDetails() {
        if (itemDetails == null) {
            itemDetails = new ArrayList<>();
        }
        return itemDetails;
    }
    /**
     * Sends the whole receipt in one POST whose values go into request headers through setHeaders,
     * not into a body. The progress dialog shown here is dismissed in both the success and the
     * error callback.
     */
    public void submitGrn() {
        showProgressDialog("");
        String url = baseUrl + "/app/api.php?s=direct_grn_entry";
        try {
            new StringBuilder().append(" print_logcat saveDirectGRN api = ").append(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        // ArrayList.toString joins each JSONObject's JSON text inside brackets with ", ", so two
        // items {"a":1} and {"b":2} become [{"a":1}, {"b":2}], which is valid JSON array text.
        params.put(AppConstants.KEY_ITEM_DETAILS_DIRECT, String.valueOf(getItemDetails()));
        params.put(AppConstants.KEY_GRNINFO_DIRECT, String.valueOf(grnInfo));
        params.put(AppConstants.TOKEN, token);
        params.put(AppConstants.KEY_USER_ID, userId);
        try {
            new StringBuilder().append(" print_logcat saveDirectGRN direct_grn_entry params item_details = ")
                    .append(getItemDetails());
            new StringBuilder().append(" print_logcat saveDirectGRN direct_grn_entry params grninfo = ").append(grnInfo);
            new StringBuilder().append(" print_logcat saveDirectGRN direct_grn_entry params token = ").append(token);
            new StringBuilder().append(" print_logcat saveDirectGRN direct_grn_entry params user_id = ").append(userId);
            new StringBuilder().append(" print_logcat saveDirectGRN direct_grn_entry params = ").append(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        HeadersStringRequest stringRequest = new HeadersStringRequest(Request.Method.POST,
                url,
                this::handleSaveResponse,
                this::onSubmitError);
        stringRequest.setHeaders(params);
        // The request runs asynchronously; submitGrn returns at once and the result arrives in
        // handleSaveResponse or onSubmitError.
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Reads the response code: "1" means saved, "0" means rejected with a message, and "3" sends
     * the user back to PIN entry. Any other code does nothing beyond dismissing the dialog. A
     * missing code or message key throws JSONException.
     */
    private void handleSaveResponse(String saveResponse) {
        dismissProgressDialog();
        if (saveResponse != null) {
            try {
                new StringBuilder().append(" print_logcat saveDirectGRN direct_grn_entry response = ").append(saveResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(saveResponse);
                String resCode = jsonObject.getString(AppConstants.KEY_RESPONSE_CODE);
                String resMessage = jsonObject.getString(AppConstants.KEY_RESPONSE_MESSAGE);
                switch (resCode) {
                    case "1":
                        // Images are uploaded in the background once the GRN has been saved
                        if (getImagePaths() != null && getImagePaths().size() > 0) {
                            Bundle params = new Bundle();
                            Intent uploadIntent = new Intent(this, CommonImageUploadIntentServiceForAll.class);
                            params.putString(AppConstants.KEY_API_URL, baseUrl + "/app/api.php?s=direct_grn_entry");
                            params.putString(AppConstants.KEY_ORDER_ID, jsonObject.getString(AppConstants.KEY_ORDER_ID));
                            params.putString(AppConstants.TOKEN, token);
                            params.putString(AppConstants.KEY_USER_ID, userId);
                            params.putBoolean(AppConstants.KEY_JUST_UPLOAD_IMAGES, true);
                            params.putString(AppConstants.KEY_ITEM_DETAILS, detailList.toString());
                            uploadIntent.putExtra(AppConstants.KEY_IMAGE_PATH, getImagePaths());
                            uploadIntent.putExtras(params);
                            startService(uploadIntent);
                        }
                        // Logs a line such as "Created Direct GRN Number X" with the time
                        // formatted like 03:07:09 PM, written only when the database instance
                        // exists and is open.
                        OfflineEntries db = OfflineEntries.getInstance(this);
                        String logText = "Created Direct GRN Number " + jsonObject.getString(AppConstants.KEY_MOBILE_INVOICE_NO);
                        OneDayActivityLogItem activityLogDirect = new OneDayActivityLogItem(logText, createUiDateFormat("hh:mm:ss a").format(new Date()));
                        if (db != null && db.isOpen()) {
                            db.getInvoiceDao().insert(activityLogDirect);
                        }
                        Intent intent = new Intent(this, DirectGRNEntrySuccessfull.class);
                        intent.putExtra(AppConstants.KEY_GRN_ITEM_LIST, String.valueOf(getItemDetails()));
                        intent.putExtra(AppConstants.KEY_GRN_DETAILS, "GRN No. " + jsonObject.getString(AppConstants.KEY_MOBILE_INVOICE_NO));
                        // Both dates are stored in server format and re-rendered as dd.MM.yyyy,
                        // e.g. 25.12.2023; a parse failure jumps to the ParseException handler, so
                        // the success screen is not opened.
                        intent.putExtra(AppConstants.KEY_GRN_DATE, createUiDateFormat("dd.MM.yyyy").format(Objects.requireNonNull(serverDateFormat.parse(grnInfo.getString(AppConstants.KEY_GRN_DATE)))));
                        intent.putExtra(AppConstants.KEY_INVOICE_DATE_TEXT, createUiDateFormat("dd.MM.yyyy").format(Objects.requireNonNull(serverDateFormat.parse(grnInfo.getString(AppConstants.KEY_INVOICE_DATE)))));
                        intent.putExtra(AppConstants.KEY_INVOICE_NUMBER, grnInfo.getString(AppConstants.KEY_INVOICE_NUMBER));
                        intent.putExtra(AppConstants.KEY_LINKED_VENDOR, grnInfo.getString(AppConstants.KEY_LINKED_VENDOR));
                        // has() is true for the BU name from the start because onCreate seeds it
                        // with "0"; the warehouse-name key is not seeded there, so it falls back
                        // to "" unless a step adds it.
                        intent.putExtra(AppConstants.KEY_BU_NAME, grnInfo.has(AppConstants.KEY_GRN_BU_NAME) ? grnInfo.getString(AppConstants.KEY_GRN_BU_NAME) : "");
                        intent.putExtra(AppConstants.KEY_WHNAME, grnInfo.has(AppConstants.KEY_GRN_WH_NAME) ? grnInfo.getString(AppConstants.KEY_GRN_WH_NAME) : "");
                        // The self-carry flag is seeded as "1", so by default the selected vehicle
                        // number is shown; any other value shows the truck number instead.
                        intent.putExtra(AppConstants.KEY_VEHICLE_NUMBER, grnInfo.getString(AppConstants.KEY_IS_SELFCARRY_VEHICLE).equals("1") ? grnInfo.getString(AppConstants.KEY_SELECTED_VEHICLE_NUMBER) : grnInfo.getString(AppConstants.KEY_TRUCK_NUMBER));
                        try {
                            new StringBuilder().append(" print_logcat saveDirectGRN direct_grn_entry grninfo.getString(isselfcarryvehicle) = ").append(grnInfo.getString("isselfcarryvehicle"));
                            new StringBuilder().append(" print_logcat saveDirectGRN direct_grn_entry grninfo.getString(sel_veh_num) = ").append(grnInfo.getString("sel_veh_num"));
                            new StringBuilder().append(" print_logcat saveDirectGRN direct_grn_entry grninfo.getString(truck_no) = ").append(grnInfo.getString("truck_no"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                        // Finishing after starting the result screen keeps Back from returning to
                        // a submitted form.
                        finish();
                        break;
                    // Rejected save: the button row is made visible so the user can correct the
                    // data and press Continue again.
                    case "0":
                        buttonsLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(this, resMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Toast.makeText(this, resMessage, Toast.LENGTH_SHORT).show();
                        // The finish-all broadcast also reaches this activity's own receiver, so
                        // this screen closes while the PIN screen opens.
                        sendBroadcast(new Intent(AppConstants.ACTION_FINISH_ALL));
                        startActivity(new Intent(this, EnterCpin.class));
                        break;
                }
            } catch (JSONException e) {
                buttonsLayout.setVisibility(View.VISIBLE);
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getString(R.string.data_uploading_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Network or server errors only dismiss the dialog and show a toast; the entered data stays in
     * place for another attempt.
     */
    private void onSubmitError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(this, getString(R.string.data_uploading_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * The first press only arms exitPending and shows a hint; a second press within 2000 ms runs
     * the normal back handling with a slide animation.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            this.exitPending = true;
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.click_back_again_to_exit), Snackbar.LENGTH_LONG).show();
            // Each first press schedules its own reset on the main thread's handler.
            new Handler().postDelayed(this::resetExitPending, 2000);
        }
    }

    private void resetExitPending() {
        this.exitPending = false;
    }

    public Toolbar toolbar;
    public ImageView backButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grnstep_wise_entry);
        // One label per state of the five-state indicator, in page order.
        String[] descriptionData = {"Basic", "Details", "Details", "Attachments", "Confirm"};
        serverDateFormat = new SimpleDateFormat(getString(R.string.server_date_format), Locale.getDefault());
        uiDateFormat = new SimpleDateFormat(getString(R.string.ui_date_format), Locale.getDefault());
        grnInfo = getGrnInfo();
        itemDetails = getItemDetails();
        Date calendar = new Date();
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(this::onNavigationClicked);
        // Seeds every key that later code reads with getString or parses as a number; the freight
        // values start as "0" so the grand-total step can parse them even if the charges step
        // never sets them.
        try {
            grnInfo.put(AppConstants.KEY_GRN_DATE, serverDateFormat.format(calendar));
            grnInfo.put(AppConstants.KEY_RECEIVED_DATE, serverDateFormat.format(calendar));
            grnInfo.put(AppConstants.KEY_INVOICE_DATE, serverDateFormat.format(calendar));
            grnInfo.put(AppConstants.KEY_INVOICE_NUMBER, "");
            grnInfo.put(AppConstants.KEY_TOTAL_AMOUNT, "0");
            grnInfo.put(AppConstants.KEY_BU_NAME, "0");
            grnInfo.put(AppConstants.KEY_GRN_BU_NAME, "0");
            grnInfo.put(AppConstants.KEY_SGST_AMOUNT, "0");
            grnInfo.put(AppConstants.KEY_IGST_AMOUNT, "0");
            grnInfo.put(AppConstants.KEY_LINKED_VENDOR, "");
            grnInfo.put(AppConstants.KEY_BU_ID, "0");
            grnInfo.put(AppConstants.KEY_WAREHOUSE_ID, "0");
            grnInfo.put(AppConstants.KEY_SELECTED_VEHICLE_NUMBER, "");
            grnInfo.put(AppConstants.KEY_TRANSPORTER_ID, "0");
            grnInfo.put(AppConstants.KEY_VEHICLE_TYPE_ID, "0");
            grnInfo.put(AppConstants.KEY_IS_SELFCARRY_VEHICLE, "1");
            grnInfo.put(AppConstants.KEY_TRUCK_NUMBER, "");
            grnInfo.put(AppConstants.KEY_TOTAL_WEIGHT, "0");
            grnInfo.put(AppConstants.KEY_BASIC_FREIGHT_AMOUNT, "0");
            grnInfo.put(AppConstants.KEY_PK_FREIGHT_CURRENCY_ID, "0");
            grnInfo.put(AppConstants.KEY_FREIGHT_BILL_NO, "0");
            grnInfo.put(AppConstants.KEY_OTHER_FREIGHT_CHARGES, "0");
            grnInfo.put(AppConstants.KEY_PAYMENT_TERMS, "FOR");
            grnInfo.put(AppConstants.KEY_FREIGHT_LOADING_CHARGES, "0");
            grnInfo.put(AppConstants.KEY_FREIGHT_UNLOADING_CHARGED, "0");
            grnInfo.put(AppConstants.KEY_FREIGHT_BILL_DATE, "0");
            grnInfo.put(AppConstants.KEY_EXCHANGE_RATE, "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With empty stored values, the URLs become bare paths such as
        // "/app/api.php?s=direct_grn_entry".
        baseUrl = getPrefs().getString(AppConstants.KEY_IP, "");
        token = getPrefs().getString(AppConstants.TOKEN, "");
        userId = getPrefs().getString(AppConstants.KEY_USER_ID, "");
        stateProgressBar = findViewById(R.id.state_progress);
        stateProgressBar.setStateDescriptionData(descriptionData);
        IntentFilter intentFilter = new IntentFilter(AppConstants.ACTION_FINISH_ALL);
        // Closes this screen when any component sends the finish-all action; it is unregistered in
        // onDestroy.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DirectGrnEntry.this.finish();
            }
        };
        apiUrl = baseUrl + "/app/api.php?s=direct_grn_entry";
        // From Android 14 on, a receiver registered at runtime must declare an export flag, so the
        // newer overload is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(finishReceiver, intentFilter);
        }
        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);
        // One bundle instance is shared by all five fragments as their arguments.
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString(AppConstants.KEY_USER_ID, userId);
        fragmentBundle.putString(AppConstants.TOKEN, token);
        fragmentBundle.putString(AppConstants.KEY_IP, baseUrl);
        fragments = new ArrayList<>();
        detailList = new ArrayList<>();
        // Add order fixes the page index, and the Continue handler casts by index: 0 basic info, 1
        // bill details, 3 charges.
        Fragment invoiceStepOneFragmentContainer = new BasicInfoFragment();
        invoiceStepOneFragmentContainer.setArguments(fragmentBundle);
        fragments.add(invoiceStepOneFragmentContainer);
        itemsFragment = new BillDetailsStepFragment();
        itemsFragment.setArguments(fragmentBundle);
        fragments.add(itemsFragment);
        Fragment detailsFragment = new DetailsFragment();
        detailsFragment.setArguments(fragmentBundle);
        fragments.add(detailsFragment);
        Fragment invoiceFragmentCharges = new GrnChargesFragment();
        invoiceFragmentCharges.setArguments(fragmentBundle);
        fragments.add(invoiceFragmentCharges);
        Fragment invoiceFragmentPreview = new ConfirmFragment();
        invoiceFragmentPreview.setArguments(fragmentBundle);
        fragments.add(invoiceFragmentPreview);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttons);
        viewPager = (ConcordViewpager) findViewById(R.id.pager);
        // A limit of 5 keeps every page within four steps of the current one, which covers all
        // five pages, so no step's view is torn down while moving through the steps.
        viewPager.setOffscreenPageLimit(5);
        // Swiping is disabled; steps change only through the buttons
        viewPager.setOnTouchListener(DirectGrnEntry::onPagerTouch);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());
        // Listeners

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0–4 fall back to state ONE.
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
                if (position > 0) {
                    getPreviousButton(DirectGrnEntry.this).setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    getPreviousButton(DirectGrnEntry.this).setVisibility(View.GONE);
                }
                switch (position) {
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
                getStateProgressBar(DirectGrnEntry.this).setCurrentStateNumber(stateNumber);
            }
        });
        // Continue and Previous button listeners

        previousButton.setOnClickListener(new View.OnClickListener() {
            // Kept across clicks, so a step outside 0–4 would leave the last state shown.
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
            @Override
            public void onClick(View v) {
                setCurrentStep(DirectGrnEntry.this, getViewPager(DirectGrnEntry.this).getCurrentItem());
                if (getCurrentStep(DirectGrnEntry.this) > 0) {
                    setCurrentStep(DirectGrnEntry.this, getCurrentStep(DirectGrnEntry.this) - 1);
                }
                getViewPager(DirectGrnEntry.this).setCurrentItem(getCurrentStep(DirectGrnEntry.this));
                switch (getCurrentStep(DirectGrnEntry.this)) {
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
                getStateProgressBar(DirectGrnEntry.this).setCurrentStateNumber(stateNumber);
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {
                // The step is read from the pager, then the current page's own check or save runs
                // before the pager advances.
                setCurrentStep(DirectGrnEntry.this, getViewPager(DirectGrnEntry.this).getCurrentItem());
                if (getCurrentStep(DirectGrnEntry.this) == 0) {
                    BasicInfoFragment fragment = (BasicInfoFragment) getFragments(DirectGrnEntry.this).get(getCurrentStep(DirectGrnEntry.this));
                    fragment.submitBasicInfo();
                } else if (getCurrentStep(DirectGrnEntry.this) == 1) {
                    BillDetailsStepFragment fragment = (BillDetailsStepFragment) getFragments(DirectGrnEntry.this).get(getCurrentStep(DirectGrnEntry.this));
                    fragment.submitBillDetails();
                } else if (getCurrentStep(DirectGrnEntry.this) == 2) {
                    // Step 2 is the only step where this handler returns early: with no items a
                    // snackbar is shown and the pager stays put.
                    if (itemDetails == null || itemDetails.size() <= 0) {
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_add_at_least_one_item), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                } else if (getCurrentStep(DirectGrnEntry.this) == 3) {
                    GrnChargesFragment fragment = (GrnChargesFragment) getFragments(DirectGrnEntry.this).get(getCurrentStep(DirectGrnEntry.this));
                    // The charges fragment updates freight first so the sum below reads its latest
                    // values from grnInfo.
                    fragment.updateFreightAmount();
                    System.out.println("Dataaa->" + detailList);
                    try {
                        // Adds the four freight charges, parsed from grnInfo strings, to baseTotal
                        // before rounding, e.g. 1000.50 + 200 + 10.25 + 5 + 0 = 1215.75.
                        grandTotal = roundToDecimals(baseTotal + Double.parseDouble(getGrnInfo().getString(AppConstants.KEY_BASIC_FREIGHT_AMOUNT)) + Double.parseDouble(grnInfo.getString(AppConstants.KEY_OTHER_FREIGHT_CHARGES)) + Double.parseDouble(getGrnInfo().getString(AppConstants.KEY_FREIGHT_LOADING_CHARGES)) + Double.parseDouble(getGrnInfo().getString(AppConstants.KEY_FREIGHT_UNLOADING_CHARGED)), 4);
                        grnInfo.put(AppConstants.KEY_GRAND_TOTAL, roundToWhole(grandTotal));
                        grnInfo.put(AppConstants.KEY_ROUND_OFF, roundResidue(grandTotal));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (getCurrentStep(DirectGrnEntry.this) == 4) {
                    // Submission runs asynchronously; the step stays at 4 because the increment
                    // below stops at 4.
                    submitGrn();
                }
                // Caps the step at 4, the last page index.
                if (getCurrentStep(DirectGrnEntry.this) < 4) {
                    setCurrentStep(DirectGrnEntry.this, getCurrentStep(DirectGrnEntry.this) + 1);
                }
                getViewPager(DirectGrnEntry.this).setCurrentItem(getCurrentStep(DirectGrnEntry.this));
                switch (getCurrentStep(DirectGrnEntry.this)) {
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
                getStateProgressBar(DirectGrnEntry.this).setCurrentStateNumber(stateNumber);
            }
        });
        // end of viewpager access
    }

    // Getters and Setters start here
    public ArrayList<JSONObject> getDetailList() {
        return detailList;
    }

    /**
     * Holds the value set at step 3 of the Continue handler; it is 0 before that step has run.
     */
    public double getGrandTotal() {
        return grandTotal;
    }

    public double getFreightAmount() {
        return freightAmount;
    }

    public double getBaseTotal() {
        return baseTotal;
    }

    public double getAdjustment() {
        return adjustment;
    }

    /**
     * adjustment is not part of the grand-total sum in this class.
     */
    public void setAdjustment(double adjustment) {
        this.adjustment = adjustment;
    }

    /**
     * freightAmount is stored here, but the grand total reads the freight strings from grnInfo
     * instead.
     */
    public void setFreightAmount(double freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setBaseTotal(double baseTotal) {
        this.baseTotal = baseTotal;
    }

    /**
     * Routes the toolbar back icon through the same double-press check as the system Back button.
     */
    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * Returning true consumes every touch, which is what blocks swiping between steps.
     */
    public static boolean onPagerTouch(View v, MotionEvent event) {
        return true;
    }

    public static int getCurrentStep(DirectGrnEntry entry) {
        return entry.currentStep;
    }

    public static void setCurrentStep(DirectGrnEntry entry, int step) {
        entry.currentStep = step;
    }

    public static ConcordViewpager getViewPager(DirectGrnEntry entry) {
        return entry.viewPager;
    }

    /**
     * Returns the raw list, so callers must cast each element to the fragment type expected at
     * that index.
     */
    public static ArrayList getFragments(DirectGrnEntry entry) {
        return entry.fragments;
    }

    public static StateProgressBar getStateProgressBar(DirectGrnEntry entry) {
        return entry.stateProgressBar;
    }

    public static MaterialRippleLayout getPreviousButton(DirectGrnEntry entry) {
        return entry.previousButton;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
