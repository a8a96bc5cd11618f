/*
 * Runs a two-step wizard for a transport DPR entry: a details page and an items page in a
 * ViewPager that ignores swipes, with a StateProgressBar showing the current step. Work order,
 * allot task, location, date and manual slip values are held in fields with public setters, and
 * the item rows are kept in the items list. On page 0 the continue button requires all three ids;
 * on page 1 it requires at least one item and then calls submitIssue, which posts every field as
 * form parameters. Reply code "1" opens the success screen and code "3" signals an expired
 * session. Back must be pressed twice within two seconds to leave.
 */
package com.melrarix.concorderp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FragmentListPagerAdapter;
import unnamed.ParallaxFadePageTransformer;
import unnamed.TransportationDprFragment;
import unnamed.TransportItemsFragment;
import unnamed.VolleyStringRequest;
import com.android.volley.DefaultRetryPolicy;

public class TransportationDPREntry extends CommonBaseActivity
{
    /**
     * Mirrors the pager index and is reloaded from getCurrentItem at the start of each button
     * click.
     */
    public int currentPage = 0;

    public StateProgressBar stateProgressBar;
    public MaterialRippleLayout previousButton, continueButton;
    /**
     * Stays true for 2000 ms after the first back press; a second press in that window exits.
     */
    public boolean backPressedOnce = false;
    public String mainUrl, userId, token, lastCompanyId;

    public ConcordViewpager viewPager;
    public FragmentListPagerAdapter pagerAdapter;

    public ArrayList<Fragment> fragments;
    public LinearLayout buttonsLayout;
    /**
     * "0" marks a value not yet chosen, and the continue checks reject both "0" and the empty
     * string.
     */
    public String workOrderId = "0";
    public String allotTaskId = "0";
    /**
     * Unlike the ids above, this field and date start as null until their setters are called.
     */
    public String manualSlipId;
    public String locationId = "0";
    /**
     * Each JSONObject is one item row; the list is sent as item_details and checked for emptiness
     * before submitting.
     */
    public ArrayList<JSONObject> items;



    public String date;

    public SharedPreferences sharedPreferences;
    /**
     * One title per page, so the progress bar shows two steps.
     */
    public String[] stepTitles = { "Details", "Items"};

    public String clientId;
    public String employeeId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transportation_dpr_entry);
        items = new ArrayList<>();

        // Every preference is read with an empty string as the default.
        mainUrl = getPrefs().getString("main_url", "");
            userId = getPrefs().getString("user_id", "");
            token = getPrefs().getString("token", "");
            lastCompanyId = getPrefs().getString("lastcompanyid", "");
        clientId = getPrefs().getString("client_id", "");
        employeeId = getPrefs().getString("employee_id", "");

        Bundle extras = new Bundle();
        extras.putString("user_id", userId);
        extras.putString("token", token);
        extras.putString("main_url", mainUrl);
        extras.putString("client_id", clientId);
        extras.putBoolean("is_diesel",false);
        // If the "items" extra is malformed JSON, the stack trace is printed and items keeps the
        // empty list created at the top of onCreate.
        if (getIntent().hasExtra("items"))
            try {
                items = parseJsonArray(new JSONArray(getIntent().getStringExtra("items")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        else
            items = new ArrayList<>();

        // List order sets the page index (0 is details, 1 is items), and other code casts
        // fragments.get(0) to TransportationDprFragment, so this order must stay.
        fragments = new ArrayList<>();
        TransportationDprFragment transportDetailsFragment = new TransportationDprFragment();

        fragments.add(transportDetailsFragment);
        fragments.add(new TransportItemsFragment());


        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);


        stateProgressBar = findViewById(R.id.state_progress);
        stateProgressBar.setStateDescriptionData(stepTitles);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

        buttonsLayout = findViewById(R.id.buttons);

        viewPager = findViewById(R.id.pager);
        // A limit of 2 keeps both pages created, so the details fragment's views can still be read
        // while the items page is shown.
        viewPager.setOffscreenPageLimit(2);
        sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);

        // onPagerTouch consumes every touch, so the page changes only through the previous and
        // continue buttons.
        viewPager.setOnTouchListener((v, event) -> onPagerTouch(v, event));

        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageScrollStateChanged(int i) { }

            @Override
            public void onPageSelected(int i) {
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;   //By default state number is one

                if (i > 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }

                if (i == 0) {

                    previousButton.setVisibility(View.GONE);    //disable backward navigation on first page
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
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;   //By default state number is one

            @Override
            public void onClick(View view) {
                // The decrement is clamped at 0, so pressing previous on the first page re-selects
                // page 0.
                currentPage = viewPager.getCurrentItem();
                if (currentPage > 0)
                    currentPage--;

                viewPager.setCurrentItem(currentPage);
                switch (currentPage)   //Fill in respective wizard steps when navigating backward
                {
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
                stateProgressBar.setCurrentStateNumber(stateNumber);    //set current progress
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                currentPage = viewPager.getCurrentItem();

                if (currentPage == 0) {
                    ((TransportationDprFragment) fragments.get(0)).pushAccountName();
                    // The checks run in the order work order, allot task, location, and return at
                    // the first failure, so only one missing value is reported per press.
                    if (getWorkOrderId().equalsIgnoreCase("0") | TextUtils.isEmpty(getWorkOrderId())) {
                        Snackbar.make(findViewById(android.R.id.content), "Please select Work Order", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    if (getAllotTaskId().equalsIgnoreCase("0") | TextUtils.isEmpty(getAllotTaskId())) {
                        Snackbar.make(findViewById(android.R.id.content),
                                "Please select Allot Task", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(getLocationId()) | getLocationId().equalsIgnoreCase("0")) {
                        Snackbar.make(findViewById(android.R.id.content),
                                "Please select Location", Snackbar.LENGTH_SHORT).show();
                        return;
                    }



                } else if (currentPage == 1) {
                    // An empty list stops the press here; otherwise the form is submitted and the
                    // navigation code below still runs.
                    if (items.size() == 0) {
                        Snackbar.make(findViewById(android.R.id.content), "Please add atleast one item", Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                    // The request is asynchronous, so the code below continues at once: with
                    // currentPage at 1 it stays 1, and the pager and progress bar remain on step
                    // TWO.
                    submitForm(TransportationDPREntry.this);
                }




                // Example: from page 0 with all checks passed, currentPage goes from 0 to 1 and
                // the bar moves to TWO; on page 1 it stays at 1.
                if (currentPage < 1)  //Move forward until you reach last page
                    currentPage++;

                viewPager.setCurrentItem(currentPage);   //Fill in respective wizard steps when navigating forward
                switch (currentPage) {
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
        });

    }


    /**
     * Static and always returns true, which marks every touch as handled.
     */
    public static boolean onPagerTouch(View v, MotionEvent event) {
        return true;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getAllotTaskId() {
        return allotTaskId;
    }

    public void setAllotTaskId(String allotTaskId) {
        this.allotTaskId = allotTaskId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public void onBackPressed() {
        // Example: a second press 1.5 s after the first exits, while a press at 2.5 s finds the
        // flag reset and shows the snackbar again.
        if (backPressedOnce)  //Second press within 2000 ms exits
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            return;
        }

        this.backPressedOnce = true;
        Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();

        // The no-argument Handler posts to the current thread's looper, here the main thread,
        // which runs the reset after 2000 ms.
        new Handler().postDelayed(() -> resetBackPressed(), 2000);      //Reset back press state after 2000 ms
    }

    private void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * A static entry point that forwards to the given activity's submitIssue.
     */
    public static void submitForm(TransportationDPREntry target) {
        target.submitIssue();
    }

    public String getManualSlipId() {
        return manualSlipId;
    }

    public void setManualSlipId(String manualSlipId) {
        this.manualSlipId = manualSlipId;
    }

    public final void submitIssue() {
        showProgressDialog("");

        // The endpoint is built from getBaseUrl of the base activity.
        String url = getBaseUrl() + "/app/api.php?s=store_issue_entry";

        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, url,
                response -> handleSubmitResponse(response),
                error -> handleSubmitError(error)) {
            // Volley calls getParams when it builds the request body, so the fields are read when
            // the request is sent, not when submitIssue is called.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> newMap = new HashMap<>();
                newMap.put("mr_date", getDate());
                newMap.put("chkgatepass", "Y");
                newMap.put("work_order_id", getWorkOrderId());
                newMap.put("allot_task_id", getAllotTaskId());
                newMap.put("location_id", locationId);
                newMap.put("manual_slip_id", getManualSlipId());
                // ArrayList.toString joins each object's JSON text with ", " inside brackets, so
                // two rows are sent as "[{...}, {...}]", a JSON array.
                newMap.put("item_details", items.toString());
                newMap.put("user_id", getUserId());
                newMap.put("token", getLoginToken());
                // The map passes through GeneralUtility.sanitizeParams before it is sent.
                return GeneralUtility.sanitizeParams(newMap);
            }
        };
        // With a 60000 ms timeout, one retry and a multiplier of 1.0, the retry's timeout grows by
        // the current timeout, from 60 s to 120 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    private void handleSubmitResponse(String response) {
        try {
            // Dismissed first, so every exit path below, including an exception, leaves the dialog
            // closed.
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            // A reply missing res_code or res_msg throws and shows the generic toast; codes other
            // than "0", "1" and "3" do nothing further.
            String responseCode = jsonObject.getString("res_code");
            String msg = jsonObject.getString("res_msg");
            switch (responseCode) {
                case "0":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    Toast.makeText(this, "Data successfully added", Toast.LENGTH_SHORT).show();
                    Intent submissionIntent = new Intent(this, MaterialIssueEntrySuccessfull.class);
                    // v_no is optional in the reply, and an empty string is passed when it is
                    // absent.
                    submissionIntent.putExtra("mr_no", jsonObject.has("v_no") ? jsonObject.getString("v_no") : "");
                    submissionIntent.putExtra("mr_items", String.valueOf(new JSONArray(items)));
                    // Reads the location text from the details page's fragment, which is still
                    // created because of the offscreen page limit.
                    submissionIntent.putExtra("location_name", ((TransportationDprFragment) fragments.get(0)).locationInput.getText().toString());
                    submissionIntent.putExtra("site_name", getCurrentSiteName());
                    submissionIntent.putExtra("date", getDate());
                    startActivity(submissionIntent);
                    finish();
                    break;
                case "3":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    // This activity is not finished here, so it stays beneath the PIN screen after
                    // the session-expired broadcast.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (Exception e) {
            // Parse failures are logged and reported to the user. The dialog was already dismissed
            // at the top of the try.
            Toast.makeText(this, "An error occurred!!! Please try again", Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
    }

    /**
     * Reached on a network failure or when the retry policy gives up; the progress dialog is
     * closed and the form stays open for another try.
     */
    private void handleSubmitError(VolleyError error) {
        Toast.makeText(this, "An error occurred!!! Please try again", Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        error.printStackTrace();
    }

}
