/*
 * A two-step diesel issue screen. Page one collects the issue details, and page two takes either
 * one diesel item or a list of items; the entries are then posted to the store issue endpoint. On
 * creation it first requests diesel item information and stores the chosen item's id and name in
 * preferences, showing a bottom-sheet chooser when several come back. The pager cannot be swiped,
 * so the previous and continue buttons drive both the page and the step bar, and continue checks
 * each page before moving on or submitting. Values stored through the overridden setters are read
 * by those checks and by the request body, and a success reply opens the confirmation screen and
 * closes this one.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;
import com.melrarix.concorderp.fragments.material_issue.DieselPageMaterialIssue;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.FragmentListPagerAdapter;
import unnamed.IssueEvent;
import unnamed.JsonListAdapter;
import unnamed.MaterialIssueFragment;
import unnamed.ParallaxFadePageTransformer;
import unnamed.TransferIssueFragment;
import unnamed.VolleyStringRequest;
import com.android.volley.DefaultRetryPolicy;

public class DieselIssueActivity extends MaterialIssueActivity {

    /**
     * Read from preferences in onCreate; all of these except savedEmployeeId are forwarded to the
     * second page as fragment arguments.
     */
    public String savedBranchId, savedCompanyId, savedStoreId, savedEmployeeId, savedDeptId;
    /**
     * Taken from the launching intent's type extra; AppConstants.multiple selects the multi-item
     * page, and any other value selects the single-item diesel page.
     */
    public String issueMode;

    public FragmentListPagerAdapter pagerAdapter;
    public ConcordViewpager viewPager;
    public MaterialRippleLayout previousButton, continueButton;
    public LinearLayout buttonsLayout;
    public ArrayList<Fragment> pages;
    public SharedPreferences sharedPrefs;
    public String issueType = "1", searchText = "", issueCategory = "CON";
    public String transferTo = "", issueTypeCode = "";
    /**
     * locationCode must be non-empty and not "0" before page 0 can be left, and for a transfer
     * category locationId must be too; all three are sent by submitIssue.
     */
    public String locationCode = "0", locationId = "0", customerId = "0";

    public StateProgressBar stateProgressBar;
    public TextView titleView;
    public String description = "", voucherNo, requesterName;
    /**
     * Last page index the buttons moved to; each button re-reads it from the pager before changing
     * it.
     */
    public int currentPage = 0;
    /**
     * One label per page, shown under the step bar.
     */
    public String[] stepLabels = {"Details", "Items"};
    public String vehicleId = "0", gatePassNo = "", batchNo = "", modelName = "", referenceNo = "",
            amount = "0", unitCode = "", costCenter = "", meterReading = "0", remarks = "",
            extraNote = "", extraRef = "";
    public BottomSheetDialog bottomSheetDialog;
    /**
     * Item objects sent as the item details; they start from the intent's items extra when present
     * and are otherwise empty.
     */
    public ArrayList<JSONObject> issueItems;

    /**
     * The lint warning is suppressed because onCreate calls the parent's setupActivity instead of
     * super.onCreate.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle paramBundle) {
        super.setupActivity(paramBundle, R.layout.activity_material_issue);
        // Starts the diesel info request before the views are looked up; Volley delivers the reply
        // later on the main thread, so the fields set below are already in place when
        // handleInfoResponse runs.
        fetchDieselInfo();
        issueMode = getIntent().getStringExtra(AppConstants.type);
        savedBranchId = getPrefs().getString(AppConstants.mainUrl, "");
        savedCompanyId = getPrefs().getString(AppConstants.userId, "");
        savedStoreId = getPrefs().getString(AppConstants.token, "");
        savedEmployeeId = getPrefs().getString(AppConstants.lastCompanyId, "");
        savedDeptId = getPrefs().getString(AppConstants.clientIdKey, "");
        // The stored department id, or "0" when none is stored, becomes issueTypeCode, which
        // submitIssue sends as the requesting department id.
        setIssueTypeCode(getPrefs().getString(AppConstants.departmentId, "0"));
        Bundle arguments = new Bundle();
        arguments.putString(AppConstants.userId, savedCompanyId);
        arguments.putString(AppConstants.token, savedStoreId);
        arguments.putString(AppConstants.mainUrl, savedBranchId);
        arguments.putString(AppConstants.clientIdKey, savedDeptId);
        arguments.putBoolean(AppConstants.isDiesel,true);
        // The extra holds a JSON array string; if it fails to parse, issueItems stays null until
        // getIssueItems creates an empty list.
        if (getIntent().hasExtra(AppConstants.items)) {
            try {
                issueItems = parseJsonArray(new JSONArray(getIntent().getStringExtra(AppConstants.items)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            issueItems=new ArrayList<>();
        }

        pages = new ArrayList<>();
        // The first page is shared by both modes and gets no arguments; the continue button calls
        // its pushAccountName before checking the details.
        MaterialIssueFragment materialIssueFragment = new MaterialIssueFragment();
        pages.add(materialIssueFragment);
        // DieselIssueOption sets this extra to AppConstants.single or AppConstants.multiple, which
        // decides whether page two is the transfer-style item list or the single diesel item page.
        if(issueMode.equalsIgnoreCase(AppConstants.multiple)) {
            TransferIssueFragment pageMaterialIssue = new TransferIssueFragment();
            pageMaterialIssue.setArguments(arguments);
            pages.add(pageMaterialIssue);
        }
        else
        {
            DieselPageMaterialIssue pageMaterialIssue = new DieselPageMaterialIssue();
            pageMaterialIssue.setArguments(arguments);
            pages.add(pageMaterialIssue);
        }

        previousButton = (MaterialRippleLayout) findViewById(R.id.previous);
        continueButton = (MaterialRippleLayout) findViewById(R.id.continue_btn);
        stateProgressBar = (StateProgressBar) findViewById(R.id.state_progress);
        titleView = (TextView) findViewById(R.id.title);

        stateProgressBar.setStateDescriptionData(stepLabels);

        this.pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), pages);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttons);

        viewPager = (ConcordViewpager) findViewById(R.id.pager);
        // With only two pages this keeps both fragments attached, so pages.get(1) stays a live
        // fragment whose entries survive going back to page 0.
        viewPager.setOffscreenPageLimit(2);
        sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        // Every touch is consumed, so swiping cannot skip the checks in the continue button.
        viewPager.setOnTouchListener((v, event) -> consumeTouch(v,event));
        viewPager.setAdapter(this.pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            // Hides the previous button on the first page and keeps the step bar on the shown
            // page; with two pages only ONE and TWO are used.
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
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {
                // Steps back one page without going below 0, then sets the step bar the same way
                // onPageSelected does.
                currentPage = viewPager.getCurrentItem();
                if (currentPage > 0) {
                    currentPage--;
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

        continueButton.setOnClickListener(new View.OnClickListener() {

            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {

                // Page 0 checks the details and moves forward; page 1 checks the items and
                // submits, then stays on page 1 because currentPage only increments while it is
                // below 1.
                currentPage = viewPager.getCurrentItem();

                if (currentPage == 0) {

                    ((MaterialIssueFragment) pages.get(0)).pushAccountName();

                    // The single | evaluates both sides, so either an empty code or "0" stops the
                    // move with a location prompt.
                    if (TextUtils.isEmpty(locationCode) | locationCode.equalsIgnoreCase("0")) {
                        Snackbar
                                .make(findViewById(android.R.id.content), getString(R.string.please_select_location), Snackbar.LENGTH_SHORT)
                                .show();
                        return;
                    } else if (issueCategory.equalsIgnoreCase(AppConstants.trn)
                            && getLocationId().equalsIgnoreCase("0") | TextUtils.isEmpty(getLocationId())) {
                        // Reached because | binds tighter than &&: the test reads "category is
                        // transfer AND (locationId is "0" OR empty)", so other categories never
                        // need a transfer location.
                        Snackbar
                                .make(findViewById(android.R.id.content), getString(R.string.please_select_transfer_location), Snackbar.LENGTH_SHORT)
                                .show();
                        return;
                    }

                } else if (currentPage == 1) {
                    // Multi-item mode only requires a non-empty issueItems and submits whatever
                    // that list holds.
                    if(getIssueMode(DieselIssueActivity.this).equalsIgnoreCase(AppConstants.multiple))
                    {
                        if(issueItems.size() == 0){
                            Snackbar
                                    .make(findViewById(android.R.id.content), getString(R.string.please_add_atleast_one_item), Snackbar.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                    }
                    else
                    {
                        // A null item means the page's entries did not pass its check, and the
                        // list is left unchanged. Otherwise the list is cleared and holds just this
                        // item, so a press after a failed submit does not send it twice.
                        DieselPageMaterialIssue fragment = (DieselPageMaterialIssue) pages.get(1);
                        JSONObject item = fragment.getValidatedItem();
                        if(item == null)
                            return;
                        else {
                            issueItems.clear();
                            issueItems.add(item);
                        }
                    }

                    // The request runs asynchronously, so this listener goes straight on to the
                    // page update below while handleSubmitResponse deals with the reply later.
                    triggerSubmit(DieselIssueActivity.this);
                }

                // Worked case: continue on page 0 with a valid location gives currentPage 1, the
                // pager shows Items and the bar shows TWO; continue on page 1 leaves it at 1.
                if (currentPage < 1) {
                    currentPage++;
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

    // Swallows all touches so pages change only through the buttons
    public static boolean consumeTouch(View v, MotionEvent m) {
        return true;
    }


    /**
     * Static accessor that the continue listener uses to read issueMode from the activity
     * instance.
     */
    public static String getIssueMode(DieselIssueActivity mainActivity) {
        return mainActivity.issueMode;
    }

    /**
     * Posts the user id and token to the diesel info action; the progress dialog shown here is
     * dismissed by whichever handler receives the outcome.
     */
    public final void fetchDieselInfo() {
        showProgressDialog("");
        String url = getBaseUrl() + "/app/api.php?s=get_desiel_info";
        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, url,
                (res) -> {
                    handleInfoResponse(res);
                },
                (error) -> {
                    onInfoError(error);
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.token, getUserToken());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // Volley waits 60 s, then retries once with the timeout grown by the 1.0 multiplier to 120
        // s, so the dialog can stay up about three minutes before onInfoError runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    private void handleInfoResponse(String response) {
        try {
            // Dismissed before parsing so the dialog closes even when the body is not valid JSON.
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            // Codes other than "1", "0" and "3" are ignored, leaving the screen as it is.
            switch (resCode) {
                case "1":
                    JSONArray jsonArray = jsonObject.getJSONArray(AppConstants.records);
                    // Several records make the user pick one, while a single record is stored
                    // directly; an empty array makes getJSONObject(0) throw, which the catch logs,
                    // so nothing is stored.
                    if (jsonArray.length() > 1) {
                        showItemChooser(jsonObject.getJSONArray(AppConstants.records));
                    } else {
                        getPrefs().edit().putString(AppConstants.dieselItemId, jsonObject.getJSONArray(AppConstants.records).getJSONObject(0).getString(AppConstants.itemId)).commit();
                        getPrefs().edit().putString(AppConstants.dieselItemName, jsonObject.getJSONArray(AppConstants.records).getJSONObject(0).getString(AppConstants.itemName)).commit();
                    }
                    break;
                case "0":
                    // Code "0" shows the server message and closes this screen.
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    // Code "3" broadcasts the session-expired action and opens EnterCpin, without
                    // finishing this screen.
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    Intent intent = new Intent(this, EnterCpin.class);
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onInfoError(VolleyError error) {
        Toast.makeText(this, getString(R.string.an_error_occurred_please_try_again), Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        error.printStackTrace();
    }

    /**
     * Lists each record by item name, keyed by item id. Picking one stores it and closes the
     * sheet, while tapping the title closes it without storing, leaving any earlier stored item in
     * place.
     */
    public final void showItemChooser(JSONArray items) {
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.loan_installment_details_bottomlist_layout);
        android.widget.TextView viewHeader = (android.widget.TextView) bottomSheetDialog.findViewById(R.id.title);
        viewHeader.setText(getString(R.string.select_item));
        RecyclerView list = (RecyclerView) bottomSheetDialog.findViewById(R.id.listViewBtmSheet);
        list.setLayoutManager(new LinearLayoutManager(this));
        JsonListAdapter adapter = new JsonListAdapter(items, AppConstants.itemId, AppConstants.itemName, false);
        adapter.setOnItemClickListener((v) -> {
            onItemSelected(v);
        });
        list.setAdapter(adapter);
        viewHeader.setOnClickListener((v) -> {
            dismissBottomSheet(v);
        });
        if (!bottomSheetDialog.isShowing())
            bottomSheetDialog.show();
    }

    private void onItemSelected(JSONObject item) {
        try {
            // commit writes each value synchronously, so the id and name are saved before the
            // sheet closes.
            getPrefs().edit().putString(AppConstants.dieselItemId, item.getString(AppConstants.itemId)).commit();
            getPrefs().edit().putString(AppConstants.dieselItemName, item.getString(AppConstants.itemName)).commit();
            bottomSheetDialog.cancel();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Volley calls getParams when it sends the request, so the body carries the field values at
     * that moment. Fields go under the server's keys (voucherNo under mrDate, for example), and
     * the gate pass number is always sent empty.
     */
    private void submitIssue() {
        showProgressDialog("");
        String endPoint = getBaseUrl() + "/app/api.php?s=store_issue_entry_multiple";
        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, endPoint,
                (res) -> {
                    handleSubmitResponse(res);
                },
                (error) -> {
                    onSubmitError(error);
                }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.mrDate, voucherNo);
                params.put(AppConstants.mrTime, requesterName);
                params.put(AppConstants.vType, issueCategory);
                params.put(AppConstants.trnToLocationId, locationId);
                params.put(AppConstants.isSelf, issueType);
                params.put(AppConstants.supplierIdLower, customerId);
                params.put(AppConstants.locationId, locationCode);
                params.put(AppConstants.txtGatePassNo, "");
                params.put(AppConstants.txtVehicleNo, batchNo);
                params.put(AppConstants.txtCarVehDriver, modelName);
                params.put(AppConstants.loadedVia, referenceNo);
                params.put(AppConstants.loadedPartyId, amount);
                params.put(AppConstants.manualSlipNo, unitCode);
                params.put(AppConstants.eValue1, costCenter);
                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.token, getUserToken());
                params.put(AppConstants.transporterAccId, meterReading);
                // The logged-in employee is sent as both the preparer and the issuer.
                params.put(AppConstants.preparedEmployeeId, getEmployeeId());
                params.put(AppConstants.issuedId, getEmployeeId());
                params.put(AppConstants.reqEmployeeDeptId, issueTypeCode);
                params.put(AppConstants.recivedId, transferTo);
                // ArrayList.toString wraps each JSONObject's JSON text in brackets joined by ", ",
                // so two items give "[{...}, {...}]", a valid JSON array string.
                params.put(AppConstants.itemDetails, getIssueItems().toString());
                params.put(AppConstants.remark, getDescription());
                return GeneralUtility.sanitizeParams(params);
            }
        };
         stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    private void handleSubmitResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            switch (resCode) {
                // On success the confirmation screen gets the server's voucher number (or "" when
                // the reply lacks it), the items as a JSON array string, and the location and site
                // names from inherited fields; this screen then finishes, so back does not return
                // to a submitted form.
                case "1":
                    Toast.makeText(this, getString(R.string.data_successfully_added), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this,MaterialIssueEntrySuccessfull.class);
                    intent.putExtra(AppConstants.mrNo,jsonObject.has(AppConstants.responseVNo)?jsonObject.getString(AppConstants.responseVNo):"");
                    intent.putExtra(AppConstants.mrItems,String.valueOf(new JSONArray(issueItems)));
                    intent.putExtra(AppConstants.vType,issueCategory);
                    intent.putExtra(AppConstants.transferToLocation,transferToLocationName);
                    intent.putExtra(AppConstants.locationName,locationName);
                    intent.putExtra(AppConstants.siteNameField,getCurrentSiteName());
                    // The value of getVoucherNo is passed under the date key.
                    intent.putExtra(AppConstants.date,getVoucherNo());
                    startActivity(intent);
                    finish();
                    break;
                case "0":
                    // Code "0" keeps the screen open with the server message, so the user can
                    // correct the entries and press continue again.
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    Intent intentx = new Intent(this, EnterCpin.class);
                    startActivity(intentx);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSubmitError(VolleyError error) {
        Toast.makeText(this, getString(R.string.an_error_occurred_please_try_again), Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        error.printStackTrace();
    }

    public static void triggerSubmit(DieselIssueActivity mainActivity) {
        mainActivity.submitIssue();
    }

    /**
     * Set by the first back press and cleared 2 seconds later by resetBackPressed; a second press
     * inside that window leaves the screen.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            return;
        }
        backPressedOnce = true;
        Snackbar
                .make(findViewById(android.R.id.content), getString(R.string.click_back_again_to_exit), Snackbar.LENGTH_LONG)
                .show();
        // Handler() binds to the looper of the calling main thread, so the reset runs on the UI
        // thread.
        new Handler().postDelayed(() -> resetBackPressed(), 2000);
    }

    private void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * Overrides the parent's subscriber with an empty body, so sticky IssueEvent posts reach this
     * screen and are ignored.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final IssueEvent event) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids a second registration, which EventBus rejects, when onStart runs again
        // after onStop; unregistering happens only in onDestroy, so events still arrive while the
        // screen is stopped.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getVoucherNo() {
        return voucherNo;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getLocationId() {
        return locationId;
    }

    /**
     * Values stored by these setters are read by the continue checks and by submitIssue.
     */
    @Override
    public void setIssueType(String option) {
        issueType = option;
    }

    @Override
    public void setSearchText(String searchResult) {
        searchText = searchResult;
    }

    @Override
    public void setLocationCode(String id) {
        locationCode = id;
    }

    @Override
    public void setVoucherNo(String no) {
        voucherNo = no;
    }

    @Override
    public void setRequesterName(String name) {
        requesterName = name;
    }

    @Override
    public void setTransferTo(String id) {
        transferTo = id;
    }

    @Override
    public void setIssueTypeCode(String code) {
        issueTypeCode = code;
    }

    @Override
    public void setCustomerId(String accId) {
        customerId = accId;
    }

    @Override
    public void setLocationId(String id) {
        locationId = id;
    }

    @Override
    public void setIssueCategory(String category) {
        issueCategory = category;
    }

    /**
     * Creates the list on demand, because issueItems stays null when the items extra fails to
     * parse; submitIssue reads the items through here.
     */
    @Override
    public ArrayList<JSONObject> getIssueItems() {
        if(issueItems==null) {
            issueItems = new ArrayList<>();
        }
        return issueItems;
    }

    /**
     * Click handler for the sheet title; it closes the sheet without storing a choice.
     */
    private void dismissBottomSheet(View v) {
        bottomSheetDialog.cancel();
    }
}
