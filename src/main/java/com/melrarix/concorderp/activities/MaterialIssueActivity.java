package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.FragmentListPagerAdapter;
import unnamed.IssueEvent;
import unnamed.MaterialIssueFragment;
import unnamed.TransferIssueFragment;
import unnamed.VolleyStringRequest;

/**
 * Two-step material issue: page 0 (MaterialIssueFragment) sets the header through the setters
 * below, page 1 (TransferIssueFragment) holds the lines to issue. The lines come with the intent:
 * one approved MR line as "jsonObject" (MRToIssueList), or lines as a JSON array under "items"
 * (a GRN's received items), or none (the task list), and more can be added on page 1. Continue on
 * page 1 posts the issue to store_issue_entry_multiple and opens MaterialIssueEntrySuccessfull.
 * DieselIssueActivity is the same stepper with diesel pages: it overrides the hooks that the
 * page setters write through (setVoucherNo, setIssueCategory, setLocationCode, ...).
 */
public class MaterialIssueActivity extends CommonBaseActivity {

    public String voucherNo, requesterName, issueCategory = "CON", issueType = "1", customerId = "0";
    public String locationCode = "0", locationId = "0", transferTo = "", issueTypeCode = "0", searchText = "", description = "";
    public String accountName = "", locationName = "", transferToLocationName = "";
    public ArrayList<JSONObject> issueItems;
    public ArrayList<Fragment> pages;
    public ConcordViewpager viewPager;
    public StateProgressBar stateProgressBar;
    public MaterialRippleLayout previousButton, continueButton;
    public int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupActivity(savedInstanceState, R.layout.activity_material_issue);
        setIssueTypeCode(getPrefs().getString(AppConstants.departmentId, "0"));
        issueItems = new ArrayList<>();
        try {
            if (getIntent().hasExtra("jsonObject")) {
                issueItems.add(issueLineOf(new JSONObject(getIntent().getStringExtra("jsonObject"))));
            } else if (getIntent().hasExtra(AppConstants.items)) {
                issueItems = parseJsonArray(new JSONArray(getIntent().getStringExtra(AppConstants.items)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pages = new ArrayList<>();
        pages.add(new MaterialIssueFragment());
        TransferIssueFragment itemsPage = new TransferIssueFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(AppConstants.isDiesel, false);
        itemsPage.setArguments(arguments);
        pages.add(itemsPage);
        stateProgressBar = findViewById(R.id.state_progress);
        stateProgressBar.setStateDescriptionData(new String[]{"Details", "Items"});
        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);
        viewPager = findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnTouchListener((v, event) -> true);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                previousButton.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                stateProgressBar.setCurrentStateNumber(position == 0 ? StateProgressBar.StateNumber.ONE : StateProgressBar.StateNumber.TWO);
            }
        });
        previousButton.setOnClickListener(v -> viewPager.setCurrentItem(0));
        continueButton.setOnClickListener(this::onContinue);
    }

    /** An approved MR line as a line to issue: the sanctioned quantity, in the MR's unit. */
    public JSONObject issueLineOf(JSONObject mrLine) throws JSONException {
        String qty = mrLine.optString("sanction_qty", mrLine.optString("mat_req_qty", "0"));
        return new JSONObject().put(AppConstants.itemId, mrLine.optString(AppConstants.itemId)).put(AppConstants.itemName, mrLine.optString(AppConstants.itemName))
                .put(AppConstants.reqQty, qty).put(AppConstants.mrQty, qty).put(AppConstants.rate, mrLine.optString(AppConstants.rate, "0"))
                .put(AppConstants.unitId, mrLine.optString("munit_id")).put(AppConstants.unitName, mrLine.optString("unit1"))
                .put("mat_req_id", mrLine.optString("mat_req_id")).put("mat_req_sno", mrLine.optString("mat_req_sno"))
                .put(AppConstants.weight, "0").put(AppConstants.machineId, "0").put(AppConstants.issto, "0").put(AppConstants.isstoOther, "")
                .put(AppConstants.isReturnable, "0").put(AppConstants.remark, "");
    }

    private void onContinue(View v) {
        currentPage = viewPager.getCurrentItem();
        if (currentPage == 0) {
            ((MaterialIssueFragment) pages.get(0)).pushAccountName();
            if (TextUtils.isEmpty(locationCode) || locationCode.equals("0")) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_select_location), Snackbar.LENGTH_SHORT).show();
                return;
            }
            if (AppConstants.trn.equalsIgnoreCase(issueCategory) && (TextUtils.isEmpty(getLocationId()) || getLocationId().equals("0"))) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_select_transfer_location), Snackbar.LENGTH_SHORT).show();
                return;
            }
            viewPager.setCurrentItem(1);
            return;
        }
        if (getIssueItems().isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_add_atleast_one_item), Snackbar.LENGTH_SHORT).show();
            return;
        }
        for (JSONObject item : getIssueItems()) {
            if (item.optDouble(AppConstants.reqQty, 0) <= 0) {
                Snackbar.make(findViewById(android.R.id.content), "Enter the quantity to issue of " + item.optString(AppConstants.itemName), Snackbar.LENGTH_SHORT).show();
                return;
            }
        }
        submitMaterialIssue();
    }

    /** The header and all lines in one request, with the same fields as the diesel issue. */
    private void submitMaterialIssue() {
        showProgressDialog("");
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, getBaseUrl() + "/app/api.php?s=store_issue_entry_multiple",
                this::handleSubmitResponse, error -> {
            dismissProgressDialog();
            Toast.makeText(this, getString(R.string.an_error_occurred_please_try_again), Toast.LENGTH_SHORT).show();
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
                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.token, getUserToken());
                params.put(AppConstants.preparedEmployeeId, getEmployeeId());
                params.put(AppConstants.issuedId, getEmployeeId());
                params.put(AppConstants.reqEmployeeDeptId, issueTypeCode);
                params.put(AppConstants.recivedId, transferTo);
                params.put(AppConstants.itemDetails, getIssueItems().toString());
                params.put(AppConstants.remark, getDescription());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleSubmitResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            String resMsg = json.getString(AppConstants.resMsg);
            switch (json.getString(AppConstants.resCode)) {
                case "1":
                    Intent intent = new Intent(this, MaterialIssueEntrySuccessfull.class);
                    intent.putExtra(AppConstants.mrNo, json.optString(AppConstants.responseVNo));
                    intent.putExtra(AppConstants.mrItems, String.valueOf(new JSONArray(getIssueItems())));
                    intent.putExtra(AppConstants.vType, issueCategory);
                    intent.putExtra(AppConstants.transferToLocation, transferToLocationName);
                    intent.putExtra(AppConstants.locationName, locationName);
                    intent.putExtra(AppConstants.siteNameField, getCurrentSiteName());
                    intent.putExtra(AppConstants.date, getVoucherNo());
                    startActivity(intent);
                    finish();
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.an_error_occurred_please_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /** The sticky event is taken off the bus so it is handled once. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final IssueEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    public String getUserToken() {
        return getPrefs().getString(AppConstants.token, "");
    }

    /** The signed-in user's employee id (pref employee_id). */
    public String getEmployeeId() {
        return getPrefs().getString(AppConstants.employeeId, "");
    }

    // ---- the header as MaterialIssueFragment sets it, kept through the hooks below ----------------

    public void setIssueDate(String date) {
        setVoucherNo(date);
    }

    public void setIssueTime(String time) {
        setRequesterName(time);
    }

    public void setVoucherType(String type) {
        setIssueCategory(type);
    }

    public void setAccountId(String id) {
        setCustomerId(id);
    }

    public void setIsSelf(String self) {
        setIssueType(self);
    }

    public void setIssueLocationId(String id) {
        setLocationCode(id);
    }

    public void setIssueLocationName(String name) {
        locationName = name;
    }

    public void setTransferLocationId(String id) {
        setLocationId(id);
    }

    public void setTransferLocationName(String name) {
        transferToLocationName = name;
    }

    public void setReceivedById(String id) {
        setTransferTo(id);
    }

    public void setAccountName(String name) {
        accountName = name;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public String getDescription() {
        return description;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setIssueType(String option) {
        issueType = option;
    }

    public void setSearchText(String text) {
        searchText = text;
    }

    public void setLocationCode(String id) {
        locationCode = id;
    }

    public void setVoucherNo(String no) {
        voucherNo = no;
    }

    public void setRequesterName(String name) {
        requesterName = name;
    }

    public void setTransferTo(String id) {
        transferTo = id;
    }

    public void setIssueTypeCode(String code) {
        issueTypeCode = code;
    }

    public void setCustomerId(String accId) {
        customerId = accId;
    }

    public void setLocationId(String id) {
        locationId = id;
    }

    public void setIssueCategory(String category) {
        issueCategory = category;
    }

    public ArrayList<JSONObject> getIssueItems() {
        if (issueItems == null) issueItems = new ArrayList<>();
        return issueItems;
    }
}
