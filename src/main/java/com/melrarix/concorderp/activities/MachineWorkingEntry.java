/*
 * Runs a four-page entry wizard for machine working data. A ViewPager holds machine info,
 * tachometer reading, item details and idle position fragments, and onViewPagerTouch consumes
 * touches on the pager, so the previous and continue buttons and the back icon change pages. A
 * StateProgressBar follows the selected page. The activity keeps formData, extraData and the
 * details and idle lists as shared state behind lazily created getters. Continue checks page 0's
 * fields, merges tachometer readings on page 1 and calls submitEntry on page 3; handleSaveResponse
 * then finishes, shows the server message or opens EnterCpin. A receiver registered in onCreate
 * and unregistered in onDestroy supplies the latitude and longitude sent with the entry.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.FragmentListPagerAdapter;
import unnamed.HeadersStringRequest;
import unnamed.IdlePositionFragment;
import unnamed.ItemDetailsFragment;
import unnamed.LogbookTachometerFragment;
import unnamed.MachineHelper;
import unnamed.MachineInfoFragment;
import unnamed.ParallaxFadePageTransformer;
import com.google.android.gms.common.ConnectionResult;

public class MachineWorkingEntry extends CommonBaseActivity {
    public StateProgressBar progressBar;
    public ConcordViewpager viewPager;
    public FragmentListPagerAdapter pagerAdapter;
    public com.balysv.materialripple.MaterialRippleLayout previousButton;
    public com.balysv.materialripple.MaterialRippleLayout continueButton;
    /**
     * Page index written by the button handlers. onBackClick reads this field directly, while the
     * previous and continue handlers first reload it from viewPager.getCurrentItem().
     */
    public int currentPage = 0;
    public TextView buttonCount;
    public LinearLayout buttonsLayout;
    public String statusText = "";
    public String pendingText = "";
    /**
     * Progress bar labels, one per page, in the same order as the fragments list.
     */
    public String[] stateDescriptions = null;
    public String selectedCount = "0";
    public com.koonat.easyfont.TextView addButton;
    public ArrayList<JSONObject> details;
    /**
     * details is created in onCreate, but this list stays null until getIdleItems is first called;
     * submitEntry sends whichever value it holds at that moment.
     */
    public ArrayList<JSONObject> machineWorkingIdle;

    public String mainUrl;
    public String token;
    public String userId;
    public String siteId;
    public JSONObject formData;
    public JSONObject extraData;


    public ArrayList<Fragment> fragments;
    public String savedStatus;
    public MyReceiver locationReceiver;
    /**
     * Both stay null until a "GET" broadcast reaches MyReceiver; submitEntry then sends "0.0" for
     * each.
     */
    public String latitude;
    public String longitude;
    public String locationInfo;

    public MachineWorkingEntry() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machineworking_entry);
        mainUrl = getPrefs().getString("main_url", "");
        token = getPrefs().getString("token", "");
        userId = getPrefs().getString("user_id", "");
        siteId = getPrefs().getString("lastsiteid", "");
        stateDescriptions = new String[]{getString(R.string.machine_info),
                getString(R.string.tacho_reading),
                getString(R.string.item_details),
                "Idle Posi."};


        Bundle argsMachineInfo = new Bundle();
        argsMachineInfo.putString("main_url", mainUrl);
        argsMachineInfo.putString("token", token);
        argsMachineInfo.putString("user_id", userId);
        argsMachineInfo.putString("site_id", siteId);


        // region broadcast receiver
        locationReceiver = new MyReceiver();
        // From API 33 (TIRAMISU) a runtime receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationReceiver, new IntentFilter("MyBroadcast"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationReceiver, new IntentFilter("MyBroadcast"));
        }
        // endregion

        details = new ArrayList<>();

        MachineInfoFragment machineInfoFragment = new MachineInfoFragment();
        LogbookTachometerFragment tachoFragment = new LogbookTachometerFragment();
        IdlePositionFragment idleFragment = new IdlePositionFragment();
        ItemDetailsFragment itemFragment = new ItemDetailsFragment();
        new MachineHelper();

        // The order added here fixes the page indices that the continue handler switches on: 0
        // machine info, 1 tachometer (cast by index there), 2 item details, 3 idle position, which
        // is where submission happens.
        fragments = new ArrayList<>();
        fragments.add(machineInfoFragment);
        fragments.add(tachoFragment);
        fragments.add(itemFragment);
        fragments.add(idleFragment);

        // Creates the one form object shared by the wizard: page 0 validation reads it, page 1
        // writes readings into it, and submitEntry sends its keys.
        formData = getFormData();

        previousButton = (MaterialRippleLayout) findViewById(R.id.previous);
        continueButton = (MaterialRippleLayout) findViewById(R.id.continue_btn);
        progressBar = findViewById(R.id.state_progress);
        addButton = findViewById(R.id.add_button);
        progressBar.setStateDescriptionData(stateDescriptions);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

        buttonsLayout = findViewById(R.id.buttons);
        buttonCount = findViewById(R.id.button_cnt);


        viewPager = findViewById(R.id.pager);
        // A limit equal to the page count keeps all four fragments created, so values entered on
        // one page survive moving to the others and back.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnTouchListener((v, event) -> onViewPagerTouch(v, event));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());
        // onPageSelected runs for every setCurrentItem call, including the one in onBackClick.
        // That keeps the previous button's visibility and the progress state in step with the page
        // even where the caller updates neither.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
                if (position > 0) {
                    previousButton.setVisibility(View.VISIBLE);

                }
                if (position == 0) {
                    previousButton.setVisibility(View.GONE);
                }
                // Maps the page index to a step, e.g. position 2 gives THREE; an index outside 0
                // to 4 leaves the default ONE.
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
                progressBar.setCurrentStateNumber(stateNumber);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Steps back one page unless already on page 0 and resets the button label to the continue
        // text. stateNumber is a field of this listener, so it keeps its value between clicks.
        previousButton.setOnClickListener(new View.OnClickListener() {
            StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                currentPage = viewPager.getCurrentItem();
                buttonCount.setText(getResources().getString(R.string._continue));

                if (currentPage > 0) {
                    currentPage -= 1;
                }
                viewPager.setCurrentItem(currentPage);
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
                progressBar.setCurrentStateNumber(stateNumber);
            }
        });
        findViewById(R.id.backicon).setOnClickListener(view -> this.onBackClick(view));
        addButton.setOnClickListener(view -> this.onAddClick(view));
        // The switch below runs the current page's work before advancing. A failed check on page 0
        // returns early, so the pager and the progress bar stay where they were.
        continueButton.setOnClickListener(new View.OnClickListener() {
            StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {
                currentPage = viewPager.getCurrentItem();
                switch (currentPage) {
                    case 0:
                        // getString throws JSONException when a key has never been set. That
                        // exception shows a message and the wizard stays on this page. A value of
                        // "0" counts as not selected.
                        try {
                            if (formData.getString("machinecategory").equalsIgnoreCase("0") || TextUtils.isEmpty(formData.getString("machine_category_id"))) {
                                Snackbar.make(MachineWorkingEntry.this.
                                        findViewById(android.R.id.content), "Please select Machine Category", Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                            if (formData.getString("cmbmachine").equalsIgnoreCase("0") || TextUtils.isEmpty(formData.getString("txtmachine"))) {
                                Snackbar.make(MachineWorkingEntry.this.
                                        findViewById(android.R.id.content), "Please select Machine", Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                            if (!formData.has("shift_id") || TextUtils.isEmpty(formData.getString("shift_id")) || formData.getString("shift_id").equalsIgnoreCase("0")) {
                                Toast.makeText(getApplicationContext(), "Please select Shift", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Snackbar.make(MachineWorkingEntry.this.
                                    findViewById(android.R.id.content), "Please select Machine Category, Machine and Shift", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    // Before leaving page 1, the tachometer fragment copies its readings into
                    // formData; the cast works only while index 1 holds a
                    // LogbookTachometerFragment.
                    case 1:
                        ((LogbookTachometerFragment) fragments.get(currentPage)).addReadingsToJson(formData);
                        break;
                    case 2:
                        break;
                    // Submission is asynchronous; the result arrives later in handleSaveResponse
                    // or onSubmitError.
                    case 3:
                        submitEntry();
                        break;

                }
                // With four pages this gives 0 to 1, 1 to 2 and 2 to 3, while page 3 stays on 3,
                // so the wizard remains on the last page after submitting.
                if (currentPage < fragments.size() - 1) {
                    currentPage += 1;
                }
                viewPager.setCurrentItem(currentPage);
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
                progressBar.setCurrentStateNumber(stateNumber);
            }
        });


    }

    /**
     * Volley success callback for submitEntry. It closes the dialog that submitEntry opened, then
     * acts on res_code. "1" toasts and finishes, and "0" shows the buttons again with the server
     * message. "3" shows the message, broadcasts ACTION_SESSION_EXPIRED and opens EnterCpin. Any
     * other code only closes the dialog.
     */
    private void handleSaveResponse(String response) {
        dismissProgressDialog();
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String res_code = jsonObject.getString("res_code");
                // res_msg is read before the switch, so a reply without it goes to the catch even
                // when res_code is "1".
                String res_msg = jsonObject.getString("res_msg");
                switch (res_code) {
                    case "1":
                        Toast.makeText(this, "Data Added Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case "0":
                        buttonsLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                        Intent intent = new Intent(this, EnterCpin.class);
                        startActivity(intent);
                        break;
                }

            } catch (JSONException e) {
                // An unparsable body or a missing key brings the buttons back without any message.
                buttonsLayout.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the progress dialog and reports the failure, and the user stays on the last page.
     */
    private void onSubmitError(VolleyError error) {
        dismissProgressDialog();
        buttonsLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
    }

    public ArrayList<JSONObject> getDetails() {
        if (details == null) {
            details = new ArrayList<>();
        }
        return details;
    }

    /**
     * Created on first call only; if nothing calls this before submitting, submitEntry sends the
     * text "null" for machine_working_idle.
     */
    public ArrayList<JSONObject> getIdleItems() {
        if (machineWorkingIdle == null) {
            machineWorkingIdle = new ArrayList<>();
        }
        return machineWorkingIdle;
    }

    /**
     * Steps currentPage and the pager back one page. From page 0 it leaves the activity.
     */
    private void onBackClick(View v) {
        if (currentPage > 0) {
            currentPage -= 1;
            // This setCurrentItem fires onPageSelected, which updates the progress bar and the
            // previous button for the new page.
            viewPager.setCurrentItem(currentPage);
        } else {
            onBackPressed();
        }
    }

    private void onAddClick(View v) {
        Intent intent = new Intent(this, AddMoreMachineWorkingItemsActivity.class);
        // Request code 201 tags the result returned from the add-items screen.
        startActivityForResult(intent, 201
        );

    }

    public JSONObject getFormData() {
        if (formData == null) {
            formData = new JSONObject();
        }
        return formData;
    }

    public JSONObject getExtraData() {
        if (extraData == null) {
            extraData = new JSONObject();
        }
        return extraData;
    }

    /**
     * Posts the wizard to api.php?s=machine_working_entry, with every value carried in request
     * headers. formData keys are copied first, so the fixed keys put afterwards (token, user_id,
     * site_id, details, machine_working_idle, latitude, longitude) replace any formData entry of
     * the same name. The progress dialog shown here is closed by handleSaveResponse or
     * onSubmitError.
     */
    public void submitEntry() {
        showProgressDialog("");
        String url = mainUrl + "/app/api.php?s=machine_working_entry";
        HashMap<String, String> headers = new HashMap<String, String>();
        // names() returns null for an object with no keys, so an empty formData throws
        // NullPointerException here before any request is queued. Each value is sent as
        // String.valueOf, e.g. an int 5 becomes "5", and a key whose get throws is skipped.
        for (int i = 0; i < Objects.requireNonNull(formData.names()).length(); i++) {
            try {
                headers.put(Objects.requireNonNull(formData.names()).getString(i), String.valueOf(formData.get(Objects.requireNonNull(formData.names()).getString(i))));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        headers.put("token", token);
        headers.put("user_id", userId);
        headers.put("site_id", siteId);
        // String.valueOf sends the list's toString form, e.g. [{"a":1}, {"b":2}]; a null list
        // sends "null".
        headers.put("details", String.valueOf(details));
        headers.put("machine_working_idle", String.valueOf(machineWorkingIdle));
        headers.put("latitude", latitude == null ? "0.0" : latitude);
        headers.put("longitude", longitude == null ? "0.0" : longitude);


        HeadersStringRequest stringRequest = new HeadersStringRequest(Request.Method.POST,
                url,
                response -> handleSaveResponse(response),
                error -> onSubmitError(error)
        );
        stringRequest.setHeaders(headers);
        // Queued on the application's shared Volley queue; Volley delivers both callbacks on the
        // main thread.
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
        }
    }

    public String getSavedStatus() {
        return savedStatus;
    }

    public void setSavedStatus(String savedStatus) {
        this.savedStatus = savedStatus;
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {

    }

    @Override
    public void onConnected(Bundle arg0) {
    }

    @Override
    public void onConnectionSuspended(int arg0) {

    }


    // Swallows all touches so pages can only be changed with the buttons
    public static boolean onViewPagerTouch(View v, MotionEvent event) {
        return true;
    }


    /**
     * Handles "MyBroadcast" intents by their "Location" extra. "MOCK" shows a warning snackbar
     * that stays until dismissed, and "GET" stores latitude and longitude and derives
     * locationInfo. Every broadcast first closes the progress dialog, so any other value does only
     * that.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissProgressDialog();
            String temp = intent.getStringExtra("Location");
            if ("MOCK".equalsIgnoreCase(temp)) {
                Snackbar.make(
                        MachineWorkingEntry.this.findViewById(android.R.id.content),
                        "We have detected a Mock location activity. Please disable / Uninstall it and then restart your device to continue",
                        Snackbar.LENGTH_INDEFINITE).show();
            } else if ("GET".equalsIgnoreCase(temp)) {
                latitude = intent.getStringExtra("latitude");
                longitude = intent.getStringExtra("longitude");
                // Double.parseDouble needs numeric extras: "22.7" parses, but an absent extra
                // throws NullPointerException and non-numeric text throws NumberFormatException.
                locationInfo = getAddressFromLatLng(
                        Double.parseDouble(latitude),
                        Double.parseDouble(longitude));
                AppLogger.log(latitude + "," + longitude);
            }
        }
    }
}
