/*
 * Runs a two-page wizard for entering a material return: the first page gathers header details
 * into this activity's public fields and setters, and the second page works with the shared items
 * list. The continue button checks the current page before moving on. On the last page it posts
 * all the collected fields and items to the server. The server's reply then opens a success
 * screen, shows the server's message, or sends the user to re-enter their PIN when the session has
 * expired. The activity registers with EventBus in onStart and unregisters in onDestroy.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FragmentListPagerAdapter;
import unnamed.IssueEvent;
import unnamed.MaterialReturnItemsFragment;
import unnamed.MaterialReturnFirstStepFragment;
import unnamed.ParallaxFadePageTransformer;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

public class MaterialReturnEntryActivity extends CommonBaseActivity {
    /**
     * These keys are used both to read stored preferences and to build the argument bundle for the
     * items fragment, so both sides see the same names.
     */
    private static final String CONSTANTS_KEY_IS_DIESEL = "is_diesel";
    private static final String CONSTANTS_KEY_USER_ID = "user_id";
    private static final String CONSTANTS_KEY_TOKEN = "token";
    private static final String CONSTANTS_KEY_MAIN_URL = "main_url";
    private static final String CONSTANTS_KEY_CLIENT_ID = "client_id";
    private static final String CONSTANTS_DEPARTMENT_ID = "department_id";

    /**
     * Holds one JSONObject per returned item. submitEntry sends it as item_details, and the
     * success screen receives it as mr_items.
     */
    public ArrayList<JSONObject> items;
    /**
     * Header state written through the setters below. The string "0" and the empty string both
     * mean "not chosen": the continue check rejects either value for locationId, and for
     * transferLocationId when the type is TRN. mrDate, mrTime, locationName and
     * transferLocationName start as null until their setters run.
     */
    public String mainUrl, userId, token, companyId, clientId, mrDate, mrTime, isSelf = "1", gatePassNo = "", accountName = "", vType = "CON",
            locationId = "0", transferLocationId = "0", supplierId = "0", zeroCode = "0",
            loadedVia = "", loadedPartyId = "0", manualSlipNo = "", extraValue = "",
            vehicleNo = "", driverName = "", transporterAccId = "0", locationName, transferLocationName, remark = "", receivedId = "0", employeeDeptId = "0";
    public SharedPreferences sharedPrefs;

    public ArrayList<Fragment> fragments;
    public FragmentListPagerAdapter pagerAdapter;
    public ConcordViewpager pager;
    public StateProgressBar stateProgressBar;
    public MaterialRippleLayout continueButton, previousButton;
    public LinearLayout buttonsLayout;
    /**
     * Recomputed from pager.getCurrentItem() at the start of each button click, so it only briefly
     * differs from the pager.
     */
    public int currentPage = 0;
    /**
     * Set by the first back press and cleared two seconds later by resetExitFlag; only a press
     * while it is true leaves the screen.
     */
    public boolean doubleBackToExitPressedOnce = false;
    /**
     * There are two labels, one per pager page, so only progress states ONE and TWO are ever
     * reached.
     */
    public String[] stateDescriptions = {"Details", "Items"};

    /**
     * Creates an empty list when the field is null, for example after the items extra failed to
     * parse, so callers and submitEntry never get null from here.
     */
    public ArrayList<JSONObject> getItems() {
        if (items == null)
            items = new ArrayList<>();
        return items;
    }


    /**
     * super.onCreate is not called directly; the base class's setupActivity is called instead, and
     * the lint warning about the missing super call is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.activity_material_return);

        mainUrl = getPrefs().getString(CONSTANTS_KEY_MAIN_URL, "");
        userId = getPrefs().getString(CONSTANTS_KEY_USER_ID, "");
        token = getPrefs().getString(CONSTANTS_KEY_TOKEN, "");
        companyId = getPrefs().getString("lastcompanyid", "");
        clientId = getPrefs().getString(CONSTANTS_KEY_CLIENT_ID, "");
        // Falls back to "0" when no department is stored; this value is later sent as
        // req_employee_dept_id.
        setEmployeeDeptId(getPrefs().getString(CONSTANTS_DEPARTMENT_ID, "0"));

        // Only the items fragment gets this bundle. is_diesel is fixed to false for this screen.
        Bundle data = new Bundle();
        data.putString(CONSTANTS_KEY_USER_ID, userId);
        data.putString(CONSTANTS_KEY_TOKEN, token);
        data.putString(CONSTANTS_KEY_MAIN_URL, mainUrl);
        data.putString(CONSTANTS_KEY_CLIENT_ID, clientId);
        data.putBoolean(CONSTANTS_KEY_IS_DIESEL, false);

        // The extra is expected to be a JSON array string. If parsing throws, the exception is
        // only printed and items keeps its previous value.
        if (getIntent().hasExtra("items")) {
            try {
                items = parseJsonArray(new JSONArray(getIntent().getStringExtra("items")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            items = new ArrayList<>();
        }

        fragments = new ArrayList<>();

        // The order of insertion is the page order. The continue handler relies on index 0 being
        // this fragment when it casts fragments.get(0).
        Fragment materialIssueSecondStepFragment = new MaterialReturnFirstStepFragment();
        fragments.add(materialIssueSecondStepFragment);


        Fragment itemsFragment = new MaterialReturnItemsFragment();
        itemsFragment.setArguments(data);
        fragments.add(itemsFragment);


        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);

        stateProgressBar = findViewById(R.id.state_progress);
        stateProgressBar.setStateDescriptionData(stateDescriptions);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

        buttonsLayout = findViewById(R.id.buttons);

        pager = findViewById(R.id.pager);
        // Keeping up to two pages alive on each side holds both pages in memory, so the first
        // page's fragment survives while the user is on the items page.
        pager.setOffscreenPageLimit(2);

        //adding shared preferences
        sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        // Swiping is disabled; pages change only through the buttons
        pager.setOnTouchListener((view, motionEvent) -> true);
        // The touch listener above consumes every touch, so setCurrentItem in the button handlers
        // is the only way pages change.
        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new ParallaxFadePageTransformer());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int currentPageItem) {
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

                if (currentPageItem > 0)
                    previousButton.setVisibility(View.VISIBLE);
                if (currentPageItem == 0)
                    previousButton.setVisibility(View.GONE);
                switch (currentPageItem) {
                    case 0:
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
            public void onPageScrollStateChanged(int i) {

            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            // This field lives in the listener object and keeps its value between clicks, but the
            // switch always overwrites it for pages 0 and 1.
            StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                // Going back is clamped at page 0, so a press on the first page simply reselects
                // it.
                currentPage = pager.getCurrentItem();
                if (currentPage > 0)
                    currentPage = currentPage - 1;
                pager.setCurrentItem(currentPage);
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
            StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {
                currentPage = pager.getCurrentItem();
                switch (currentPage) {
                    case 0:
                        ((MaterialReturnFirstStepFragment) fragments.get(0)).saveAccountName();
                        // The non-short-circuit | evaluates both sides. With the default
                        // locationId of "0", the snackbar appears and the page does not change.
                        if (TextUtils.isEmpty(locationId) | locationId.equalsIgnoreCase("0")) {
                            Snackbar.make(findViewById(android.R.id.content), "Please select Location", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        // Because && binds tighter than |, this reads as (type is TRN and the id
                        // is "0") or the id is empty. With the default "0", a CON entry passes,
                        // while a TRN entry must have a transfer location chosen.
                        if (vType.equalsIgnoreCase("TRN") && getTransferLocationId().equalsIgnoreCase("0") | TextUtils.isEmpty(getTransferLocationId())) {
                            Snackbar.make(findViewById(android.R.id.content), "Please select Transfer Location", Snackbar.LENGTH_SHORT).show();
                            return;
                        }


                        break;
                    case 1:
                        // On the last page a non-empty list triggers the upload. The rest of this
                        // handler then reselects page 1, and leaving the screen waits for the
                        // server response in handleSaveResponse.
                        if (items.size() == 0) {
                            Snackbar.make(findViewById(android.R.id.content), "Please add atleast one item", Snackbar.LENGTH_SHORT).show();
                            return;
                        } else {
                            submitEntry();
                        }
                        break;
                }
                // 1 is the index of the last page, so continue never advances beyond the items
                // page.
                if (currentPage < 1) {
                    currentPage = currentPage + 1;
                }
                pager.setCurrentItem(currentPage);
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


    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            return;
        }

        // A second back press within two seconds leaves the screen
        this.doubleBackToExitPressedOnce = true;

        // The snackbar only tells the user; the actual exit happens in the branch above on the
        // next press.
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit", Snackbar.LENGTH_LONG);
        snackbar.show();

        // After 2000 ms resetExitFlag clears the flag, so a later single press only shows the
        // snackbar again.
        new Handler().postDelayed(this::resetExitFlag, 2 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onStart, so the subscriber is removed once the
        // activity is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the activity comes back to the foreground, and registering twice
        // would throw, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * As a sticky subscriber it receives the last posted IssueEvent on registration, but the empty
     * body makes such events have no effect here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IssueEvent event) {

    }


    public final void submitEntry() {
        // The dialog stays up until one of the two callbacks dismisses it.
        showProgressDialog("");
        String entryUrl = getBaseUrl() + "/app/api.php?s=material_return_entry";
        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, entryUrl, this::handleSaveResponse, this::handleSaveError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("mr_date", mrDate);
                params.put("mr_time", mrTime);
                params.put("v_type", vType);
                params.put("trn_to_location_id", transferLocationId);
                params.put("isself", isSelf);
                params.put("supplierid", supplierId);
                params.put("location_id", locationId);
                params.put("txtgatepassno", "");
                params.put("txtvehicleno", vehicleNo);
                params.put("txtcarveh_driver", driverName);
                params.put("loaded_via", loadedVia);
                params.put("loaded_party_id", loadedPartyId);
                params.put("manualslipno", manualSlipNo);
                params.put("e_value1", extraValue);
                // Identity values come from the base class getters, not from the userId and token
                // fields read in onCreate.
                params.put("user_id", getUserId());
                params.put("token", getLoginToken());
                params.put("transporter_acc_id", transporterAccId);
                params.put("prepared_employee_id", getLoginEmployeeId());
                params.put("issued_id", getLoginEmployeeId());
                params.put("req_employee_dept_id", employeeDeptId);
                params.put("recived_id", receivedId);
                // ArrayList.toString joins the elements' JSON text with ", " inside brackets; two
                // items produce "[{...}, {...}]", which is a valid JSON array.
                params.put("item_details", getItems().toString());
                params.put("remark", getRemark());

                return GeneralUtility.sanitizeParams(params);
            }
        };

        // Uses a 60,000 ms timeout with one retry. A backoff multiplier of 1 doubles the timeout,
        // so the retry waits up to 120,000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1f));
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Both res_code and res_msg must be present. If either is missing, or the body is not JSON,
     * the exception is only printed and the user sees nothing beyond the dismissed dialog. Codes
     * other than 1, 0 and 3 are ignored.
     */
    private void handleSaveResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject responseJson = new JSONObject(response);
            String resCode = responseJson.getString("res_code");
            String resMsg = responseJson.getString("res_msg");

            switch (resCode) {
                case "1":
                    Toast.makeText(this, "Data successfully added", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, MaterialIssueReturnEntrySuccessfull.class);
                    // v_no is optional; without it the success screen receives an empty return
                    // number.
                    intent.putExtra("mr_no", responseJson.has("v_no") ? responseJson.getString("v_no") : "");
                    // Serialises the same list that was submitted, so the success screen shows
                    // exactly what was sent.
                    intent.putExtra("mr_items", String.valueOf(new JSONArray(items)));
                    intent.putExtra("v_type", vType);
                    intent.putExtra("transfer_to_location", transferLocationName);
                    intent.putExtra("location_name", locationName);
                    intent.putExtra("site_name", getCurrentSiteName());
                    startActivity(intent);
                    // Finishing here means back from the success screen cannot return to a wizard
                    // that has already been submitted.
                    finish();
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    // The broadcast tells other listeners that the session ended, and the PIN
                    // screen opens. This activity stays in the back stack with its data intact.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSaveError(VolleyError error) {
        // Network or server failures leave all wizard state unchanged, so the user can press
        // continue again to resend.
        Toast.makeText(this, "An error occurred!!! Please try again", Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        error.printStackTrace();
    }

    private void resetExitFlag() {
        doubleBackToExitPressedOnce = false;
    }

    public String getRemark() {
        return remark;
    }

    public String getTransferLocationId() {
        return transferLocationId;
    }

    /**
     * The setters below, together with the public fields, are how other code writes the wizard
     * state that submitEntry later reads.
     */
    public void setEmployeeDeptId(String employeeDeptId) {
        this.employeeDeptId = employeeDeptId;
    }

    public void setGatePassNo(String gatePassNo) {
        this.gatePassNo = gatePassNo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * The default is "CON". Only "TRN" (compared case-insensitively) makes step one require a
     * transfer location.
     */
    public void setVType(String vType) {
        this.vType = vType;
    }

    public void setTransferLocationId(String transferLocationId) {
        this.transferLocationId = transferLocationId;
    }

    public void setSelf(String self) {
        isSelf = self;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * Passing "0" or an empty string here leaves step one blocked on the "Please select Location"
     * check.
     */
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setTransferLocationName(String transferLocationName) {
        this.transferLocationName = transferLocationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setReceivedId(String receivedId) {
        this.receivedId = receivedId;
    }

    /**
     * mrDate and mrTime are not checked before submitting; whatever was last set here is sent as
     * mr_date and mr_time.
     */
    public void setMrDate(String mrDate) {
        this.mrDate = mrDate;
    }

    public void setMrTime(String mrTime) {
        this.mrTime = mrTime;
    }
}
