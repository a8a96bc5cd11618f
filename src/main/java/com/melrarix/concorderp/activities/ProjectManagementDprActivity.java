/*
 * Collects a daily progress report (DPR) across five wizard pages and posts it as one multipart
 * request. The pages are fragments in a swipe-blocked pager, and the Previous and Continue buttons
 * are the only way to move between them. Fragments write their input into this activity's public
 * fields through the setters. Continue validates the current page, and on the last page it calls
 * uploadDpr instead of moving on. handleSaveResponse then reads the server's res_code and either
 * closes the wizard, shows the server message, or starts the session-expiry flow.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DailyProgressFragment;
import unnamed.DprDetailsFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.LabourActualFragment;
import unnamed.MachineryFragment;
import unnamed.MaterialActualFragment;
import unnamed.MultipartUploadTask;
import unnamed.ParallaxFadePageTransformer;

public class ProjectManagementDprActivity extends CommonBaseActivity {

    public MaterialRippleLayout backIcon;
    public StateProgressBar stateProgressBar;
    public ConcordViewpager viewPager;
    public LinearLayout buttonsLayout;
    public MaterialRippleLayout previousButton, continueButton;
    public FragmentListPagerAdapter pagerAdapter;

    /**
     * Page index shared by both button listeners. Each listener re-reads it from the pager before
     * changing it, so it never drifts from the visible page.
     */
    public int currentPage = 0;
    public String stickyMessage = "";
    /**
     * The "0" and empty defaults are what the Continue checks treat as "not entered". For example,
     * a location_id still at "0" blocks leaving the first page.
     */
    public String workDate = "", wo_id = "0", cost_id = "0", location_id = "0",
            is_contract = "N", nos = "0", length = "0", breadth = "0", depth = "0",
            density = "0", total = "0", daily_progress = "0", workLabel = null;

    public String remarks = "";
    public String finalLevel;
    public String componentId;
    public String pendingValue;

    public String foundationLevel;
    /**
     * The order must match the fragment list and the ONE to FIVE state numbers, so index 2 is the
     * material page and shows state THREE.
     */
    public String[] stateDescriptions = {"DPR Details", "Daily progress",
            "Material Actual", "Labour Actual", "Machinary"};

    public BroadcastReceiver resultReceiver;

    public SharedPreferences sharedPreferences;

    /**
     * Static, so these values are shared by every instance of this activity and stay set after one
     * is finished.
     */
    public static String mainUrl, userId, token, siteId;
    public ArrayList<JSONObject> materialActual, labourActual, machinery;
    public ArrayList<File> files;

    /**
     * Runs when the upload task reports a response. The progress dialog is dismissed first, so it
     * closes even when the response is null or has an unknown res_code, cases where nothing else
     * happens.
     */
    private void handleSaveResponse(String saveResp) {
        dismissProgressDialog();
        if (saveResp != null) {

            try {
                JSONObject jsonObject = new JSONObject(saveResp);
                String res_code = jsonObject.getString("res_code");
                String res_msg = jsonObject.getString("res_msg");


                switch (res_code) {
                    case "1":
                        Toast.makeText(this, "DPR Saved successfully", Toast.LENGTH_SHORT).show();
                        // the day's materials go on to their transportation DPR (the trip issue from the store)
                        if (!getMaterialActual().isEmpty())
                            startActivity(new Intent(this, TransportationDPREntry.class).putExtra("items", String.valueOf(materialActual)));
                        finish();
                        break;

                    case "0":
                        Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                        break;

                    // Code "3" sends ACTION_SESSION_EXPIRED, which this activity's own receiver
                    // picks up to call finish(). EnterCpin is then started so the user can sign in
                    // again.
                    case "3":
                        Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                        startActivity(new Intent(ProjectManagementDprActivity.this,
                                EnterCpin.class));
                        break;
                }
            } catch (JSONException e) {
                Toast.makeText(ProjectManagementDprActivity.this, "Data uploading failed",
                        Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after setContentView, since every view here is looked up by id. It also registers
     * the receiver that onDestroy unregisters.
     */
    public final void setupViews() {
        IntentFilter sessionExpiredFilter = new IntentFilter("ACTION_SESSION_EXPIRED");

        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From API 34 on, a receiver registered at runtime for a non-system broadcast must declare
        // an export flag, or registerReceiver throws.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(resultReceiver, sessionExpiredFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(resultReceiver, sessionExpiredFilter);
        }


        backIcon = findViewById(R.id.backicon);
        backIcon.setOnClickListener(this::onBackClick);


        // The list order sets the page order, and the Continue checks index into it, for example
        // fragments.get(1) as DailyProgressFragment.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new DprDetailsFragment());
        fragments.add(new DailyProgressFragment());
        fragments.add(new MaterialActualFragment());
        fragments.add(new LabourActualFragment());
        fragments.add(new MachineryFragment());

        stateProgressBar = findViewById(R.id.state_progress);

        stateProgressBar.setStateDescriptionData(stateDescriptions);

        viewPager = findViewById(R.id.pager);
        buttonsLayout = findViewById(R.id.buttons);
        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),
                fragments);


        buttonsLayout = findViewById(R.id.buttons);

        viewPager = findViewById(R.id.pager);
        // With five pages and a limit of 5, every fragment stays attached, so input on earlier
        // pages survives moving back and forth.
        viewPager.setOffscreenPageLimit(5);

        viewPager.setOnTouchListener(ProjectManagementDprActivity::blockTouch);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the Previous button and progress bar in step with the page, whichever way the
            // page was changed. Previous is hidden only on page 0.
            @Override
            public void onPageSelected(int position) {
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

                if (position > 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }

                if (position == 0) {
                    previousButton.setVisibility(View.GONE);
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
                stateProgressBar.setCurrentStateNumber(stateNumber);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {

                // Steps back one page, but never below 0, and maps the new index to the matching
                // state number.
                currentPage = viewPager.getCurrentItem();

                if (currentPage > 0) {
                    currentPage = currentPage - 1;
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

                stateProgressBar.setCurrentStateNumber(stateNumber);
            }
        });



        // Validates the page being left, then moves forward one page. Any failed check shows a
        // message and returns before the page changes.
        continueButton.setOnClickListener(new View.OnClickListener() {
            StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                invalidateOptionsMenu();

                currentPage = viewPager.getCurrentItem();

                if (currentPage == 0) {
                    // The single | evaluates both sides, so "0" and "" both count as no location.
                    if (location_id.equalsIgnoreCase("0") | TextUtils.isEmpty(location_id)) {
                        Toast.makeText(getApplicationContext(), "Please select location", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (currentPage == 1) {
                    ((DailyProgressFragment) fragments.get(1)).validateInput();
                    if (nos.equalsIgnoreCase("0") | TextUtils.isEmpty(nos)) {
                        Snackbar.make(findViewById(android.R.id.content),
                                "Please enter number",
                                Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                    // Because | binds tighter than &&, this rejects only when all three dimensions
                    // are "0" or empty. For length "2", breadth "0", depth "0", the first group is
                    // false, so the page passes.
                    if (length.equalsIgnoreCase("0") | TextUtils.isEmpty(length)
                            && breadth.equalsIgnoreCase("0") | TextUtils.isEmpty(breadth)
                            && depth.equalsIgnoreCase("0") | TextUtils.isEmpty(depth)) {
                        Toast.makeText(getApplicationContext(), "No dimension Entered", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The component and level checks below run only when loginClientId equals
                    // "81818". Other clients skip from here straight to the page move.
                    if (loginClientId.equalsIgnoreCase("81818")) {
                        if (componentId.equalsIgnoreCase("0") | TextUtils.isEmpty(componentId)) {
                            Toast.makeText(getApplicationContext(), "Please Select Component", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (foundationLevel.equalsIgnoreCase("null") | foundationLevel.equalsIgnoreCase("0") | TextUtils.isEmpty(foundationLevel)) {
                            Toast.makeText(getApplicationContext(), "Please Enter Foundation Level", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Compares against levels saved under "foundation_level" and
                        // "final_level", defaulting to 0 when absent. The entry is rejected only
                        // if it is below both. For example, with stored 10 and 12, an entry of 8
                        // fails and 11 passes.
                        if (sharedPreferences.getFloat("foundation_level", 0) > Float.parseFloat(foundationLevel)) {
                            if ((Float.parseFloat(foundationLevel) < sharedPreferences.getFloat("final_level", 0))) {
                                Toast.makeText(getApplicationContext(), "Please Enter Greater Level To Foundation Level", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (finalLevel.equalsIgnoreCase("null") | finalLevel.equalsIgnoreCase("0") | TextUtils.isEmpty(finalLevel)) {
                            Toast.makeText(getApplicationContext(), "Please Enter  Final Level", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Stored final_level is on both sides here, so an entered final level
                        // below the stored one is rejected. For example, with stored 12, an entry
                        // of 11 fails and 12 passes.
                        if (sharedPreferences.getFloat("final_level", 0) > Float.parseFloat(finalLevel)) {
                            if ((Float.parseFloat(finalLevel) < sharedPreferences.getFloat("final_level", 0))) {
                                Toast.makeText(getApplicationContext(), "Please Enter Less Than Level To Final Level", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                }

                // On the last page (index 4 of 5) the upload starts and currentPage is not
                // incremented. The pager stays on the last page, so tapping Continue again
                // re-validates and uploads again.
                if (currentPage == fragments.size() - 1) {
                    uploadDpr();
                }

                if (currentPage < fragments.size() - 1) {
                    currentPage = currentPage + 1;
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

                stateProgressBar.setCurrentStateNumber(stateNumber);
            }
        });
    }

    /**
     * The three list getters create their list on first use. Callers can add rows without a null
     * check, and handleSaveResponse's isEmpty check is safe.
     */
    public ArrayList<JSONObject> getMachinery() {

        if (machinery == null) {
            machinery = new ArrayList<>();
        }

        return machinery;
    }

    public ArrayList<JSONObject> getLabourActual() {

        if (labourActual == null) {
            labourActual = new ArrayList<>();
        }

        return labourActual;
    }

    public ArrayList<JSONObject> getMaterialActual() {

        if (materialActual == null) {
            materialActual = new ArrayList<>();
        }

        return materialActual;
    }

    private void onBackClick(View v) {
        onBackPressed();
    }


    /**
     * Builds the DPR request from the activity's shared fields and runs it asynchronously.
     * handleSaveResponse or onUploadError gets the outcome.
     */
    public final void uploadDpr() {
        showProgressDialog("");
        MultipartUploadTask uploadTask = new MultipartUploadTask(
                getBaseUrl() + "/app/api.php?s=proj_dpr_entry",
                this::handleSaveResponse,
                this::onUploadError);

        try {
            uploadTask.addParam("user_id", String.valueOf(getUserId()));
            uploadTask.addParam("main_url", String.valueOf(getBaseUrl()));
            uploadTask.addParam("site_id", String.valueOf(siteId));
            // The "token" part carries getLoginToken(), not the token field read in onCreate.
            uploadTask.addParam("token", String.valueOf(getLoginToken()));
            uploadTask.addParam("cost_id", cost_id);
            uploadTask.addParam("location_id", location_id);
            uploadTask.addParam("is_contract", is_contract);
            uploadTask.addParam("workdate", workDate);
            uploadTask.addParam("wo_id", wo_id);
            uploadTask.addParam("nos_1", nos);
            uploadTask.addParam("length", length);
            uploadTask.addParam("breadth", breadth);
            uploadTask.addParam("depth", depth);
            uploadTask.addParam("dencity", density);
            uploadTask.addParam("total", total);
            uploadTask.addParam("daily_progress", daily_progress);
            // Each list is sent as its toString text. An ArrayList of two JSONObjects becomes
            // "[{...}, {...}]", and a list never created through its getter is sent as "null".
            uploadTask.addParam("material_actual", String.valueOf(materialActual));
            uploadTask.addParam("labour_actual", String.valueOf(labourActual));
            uploadTask.addParam("Machinary", String.valueOf(machinery));
            // The level and component fields have no default, so null is sent as "0" to match the
            // other numeric fields.
            uploadTask.addParam("component_id", (componentId == null) ? "0" : componentId);
            uploadTask.addParam("foundation_level", (foundationLevel == null) ? "0" : foundationLevel);
            uploadTask.addParam("final_level", (finalLevel == null) ? "0" : finalLevel);

            // Attachments go as repeated "file_name[]" parts, and only when setFiles has been
            // called.
            if (this.files != null) {
                uploadTask.addFiles("file_name[]", files);
            }

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        uploadTask.execute();
    }

    /**
     * A short message tells the user the upload failed. The user stays on the last page and can
     * tap Continue to send again.
     */
    private void onUploadError(Exception e) {
        dismissProgressDialog();
        Toast.makeText(ProjectManagementDprActivity.this, "Data uploading failed",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dpr);

        // This preference file supplies the stored foundation and final levels for the Continue
        // checks, while getPrefs() supplies the session values.
        sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);

        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");

        setupViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check covers an onCreate that failed before setupViews registered the receiver.
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to while the
        // activity is visible. The isRegistered checks avoid double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }


    /**
     * Sticky, so the most recent String event posted before registration is delivered as soon as
     * onStart registers. Only the last one is kept in stickyMessage.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String result) {
        stickyMessage = result;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getWorkLabel() {
        return workLabel;
    }

    /**
     * The setters from here down store page input in the fields that the Continue checks and
     * uploadDpr read.
     */
    public void setFinalLevel(String finalLevel) {
        this.finalLevel = finalLevel;
    }

    public String getCostId() {
        return cost_id;
    }

    public String getLocationId() {
        return location_id;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setBreadth(String breadth) {
        this.breadth = breadth;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    /**
     * The list is stored as given, and uploadDpr attaches whatever it holds when the upload runs.
     */
    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }

    public void setCostId(String cost_id) {
        this.cost_id = cost_id;
    }

    public void setContract(String is_contract) {
        this.is_contract = is_contract;
    }

    public void setDailyProgress(String daily_progress) {
        this.daily_progress = daily_progress;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public void setFoundationLevel(String foundationLevel) {
        this.foundationLevel = foundationLevel;
    }

    public void setPendingValue(String pendingValue) {
        this.pendingValue = pendingValue;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setLocationId(String location_id) {
        this.location_id = location_id;
    }

    public void setNos(String nos) {
        this.nos = nos;
    }

    // Consumes every touch so the pages can only be changed with the buttons.
    public static boolean blockTouch(View view, MotionEvent event) {
        return true;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setWorkLabel(String workLabel) {
        this.workLabel = workLabel;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setWoId(String woId) {
        this.wo_id = woId;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }
}
