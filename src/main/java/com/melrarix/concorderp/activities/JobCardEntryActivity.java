/*
 * Runs a four-step job card entry wizard and posts the result to the server. A ViewPager holds the
 * four step fragments with swiping disabled, so the Previous and Continue buttons are the only way
 * to move, and each move also updates the step indicator. The steps share one serviceInfo JSON
 * object, seeded with defaults in onCreate, and the dataList of line rows, both exposed through
 * public getters. Continue validates the current page before advancing. On the last page it asks
 * the tax step to recalculate and opens a remark dialog whose Submit sends everything to the
 * server and, on success, opens the saved slip.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FragmentListPagerAdapter;
import unnamed.HeadersStringRequest;
import unnamed.IssueEvent;
import unnamed.JobCardFirstStepFragment;
import unnamed.JobCardSecondStepFragment;
import unnamed.JobCardTaxStepFragment;
import unnamed.JobCardThirdStepFragment;
import unnamed.ParallaxFadePageTransformer;
import io.reactivex.disposables.Disposable;

public class JobCardEntryActivity extends CommonBaseActivity {

    public StateProgressBar progressBar;
    public ConcordViewpager viewPager;
    public MaterialRippleLayout previousButton;
    public MaterialRippleLayout continueButton;
    /**
     * Zero-based index of the step being shown. Both button handlers re-read it from the pager
     * before changing it, so it only mirrors the pager.
     */
    public int currentPage = 0;
    public ArrayList<Fragment> fragments;
    public FragmentListPagerAdapter pagerAdapter;
    public LinearLayout buttonsLayout;

    public String snackbarMessage;
    public String defaultMessage = "";

    public String companyId;
    public String mainUrl;
    public String token;
    public String userId;
    public String siteId;
    /**
     * Header fields of the job card as one JSON object. The Continue handler reads js_for and
     * cmbmachine from it, and submitJobCard sends it whole as arr_serviceinfo.
     */
    public JSONObject serviceInfo;
    /**
     * Line rows of the job card. Page 2 of Continue requires at least one and scans each for tax
     * and discount, and submitJobCard sends the list as data_arr.
     */
    public ArrayList<JSONObject> dataList;
    public String[] stateDescriptionData = null;
    public Disposable disposable;
    /**
     * True during the two seconds after a first back press; a second press in that window leaves
     * the activity.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids a second register call when onStart runs while already registered,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so events arrive only between start and stop.
        // cancelAll with logTag drops a pending submission, because submitJobCard tags its request
        // the same way.
        EventBus.getDefault().unregister(this);
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();

        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate is not called directly here; setupActivity from the base class receives
        // the saved state and the layout, and the missing-super-call lint check is suppressed
        // accordingly.
        super.setupActivity(savedInstanceState, R.layout.activity_job_card_entry);

        // One label per step, in pager order, so the array must stay the same length as the
        // fragment list for the indicator to line up.
        stateDescriptionData = new String[]{getString(R.string.step1), getString(R.string.step2), getString(R.string.step3), getString(R.string.step4)};


        // Each preference falls back to the string "0" when absent.
        companyId = getPrefs().getString("lastcompanyid", "0");
        mainUrl = getPrefs().getString("main_url", "0");
        token = getPrefs().getString("token", "0");
        userId = getPrefs().getString("user_id", "0");
        siteId = getPrefs().getString("lastsiteid", "0");
        // Defaults for the header fields, sent as they are unless a step overwrites them. Numeric
        // fields hold the string "0", which getInt and optInt later parse as 0.
        serviceInfo = new JSONObject();
        dataList = new ArrayList<>();
        Date date = new Date();

        try {
            // The break-down, service and party bill dates all start as today, formatted
            // yyyy-MM-dd.
            serviceInfo.put("break_down_date", createDateFormat("yyyy-MM-dd").format(date));
            serviceInfo.put("servicedate", createDateFormat("yyyy-MM-dd").format(date));
            serviceInfo.put("party_bill_date", createDateFormat("yyyy-MM-dd").format(date));

            serviceInfo.put("service_for", "SC");
            serviceInfo.put("cmbsertype", "inspection");
            serviceInfo.put("machinecategory", "0");
            serviceInfo.put("cmbmachine", "0");

            serviceInfo.put("time_meter_reading", "0");
            serviceInfo.put("txtoperator", "0");
            serviceInfo.put("total_apx_amount", "0");
            serviceInfo.put("odometer", "0");
            serviceInfo.put("txtvendorname", "0");
            serviceInfo.put("msg", "0");
            serviceInfo.put("txttotalamt", "0");
            serviceInfo.put("txttotvalue", "0");
            serviceInfo.put("txtlabouramt", "0");
            serviceInfo.put("txtsubtotal", "0");
            serviceInfo.put("txtdisamt", "0");
            serviceInfo.put("discount_amount", "0");
            serviceInfo.put("total_mech_cost", "0");
            serviceInfo.put("vat_inclusive", "0");
            serviceInfo.put("vat_tax_id", "0");
            serviceInfo.put("vat_percentage", "0");
            serviceInfo.put("vat", "0");
            serviceInfo.put("row_vatadd_tax_id", "0");
            serviceInfo.put("servicetax", "0");
            serviceInfo.put("service_tax_id", "0");
            serviceInfo.put("servicetax_type", "SERVICE");
            serviceInfo.put("kkc_tax_per", "0");
            serviceInfo.put("kkc_tax", "0");
            // put replaces an existing key, so keys written twice in this block, such as
            // service_tax_id, time_meter_reading and odometer, keep a single entry with the last
            // value.
            serviceInfo.put("service_tax_id", "0");
            serviceInfo.put("party_bill_no", "0");
            serviceInfo.put("vatadd_inclusive", "0");
            serviceInfo.put("vatadd_percentage", "0");
            serviceInfo.put("servicetax_percentage", "0");
            serviceInfo.put("service_inclusive", "0");
            serviceInfo.put("servicetax_swachh", "0");
            serviceInfo.put("is_interstate_status", "0");
            serviceInfo.put("time_meter_reading", "0");
            serviceInfo.put("time_in_min_done", "0");
            serviceInfo.put("txtmiscamt", "0");
            serviceInfo.put("txttaxamt", "0");
            // The user, site and company ids come from base-class getters, not from the preference
            // values read above.
            serviceInfo.put("userid", getUserId());
            serviceInfo.put("gsite", getCurrentSiteId());
            serviceInfo.put("js_id", "0");
            serviceInfo.put("company_id", getCurrentCompanyId());
            serviceInfo.put("vatadd_tax_id", "0");
            serviceInfo.put("vatadd", "0");
            serviceInfo.put("chkclosed", "N");
            serviceInfo.put("chk_all_sites", "N");
            // These two flags are real booleans, not strings. The Continue handler sets them to
            // true on page 2 when any row carries a tax or a discount.
            serviceInfo.put("item_tax_added", false);
            serviceInfo.put("item_discount_added", false);
            serviceInfo.put("odometer", "0");
            serviceInfo.put("time_meter_reading", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        Bundle data = new Bundle();
        data.putString("main_url", mainUrl);
        data.putString("token", token);
        data.putString("user_id", userId);
        data.putString("site_id", siteId);


        JobCardFirstStepFragment firstFragment = new JobCardFirstStepFragment();

        JobCardSecondStepFragment secondFragment = new JobCardSecondStepFragment();

        JobCardThirdStepFragment thirdStepFragment = new JobCardThirdStepFragment();

        JobCardTaxStepFragment taxStepFragment = new JobCardTaxStepFragment();

        fragments = new ArrayList<>();

        // This order fixes the page indices: the Continue handler casts index 1 to the second step
        // and index 3 to the tax step, so reordering would break those casts.
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdStepFragment);
        fragments.add(taxStepFragment);

        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);
        progressBar = findViewById(R.id.state_progress);
        progressBar.setStateDescriptionData(stateDescriptionData);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        buttonsLayout = findViewById(R.id.buttons);
        viewPager = findViewById(R.id.pager);
        // A limit equal to the page count keeps every step's fragment alive. Entered values
        // therefore survive moving between steps, and the fragments stay available to the Continue
        // handler.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Swiping is disabled; pages change only through the buttons
        viewPager.setOnTouchListener((v, event) -> true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Previous is hidden only on the first page. Position maps to the indicator state
                // one up; for example, position 2 shows THREE.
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
                progressBar.setCurrentStateNumber(stateNumber);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {

            // Held as a field of the listener, so if no case matches, the indicator keeps the last
            // state set.
            StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {
                // Steps back one page, never below 0, then applies the same position-to-state
                // mapping as onPageSelected. No page is validated when going back.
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

                progressBar.setCurrentStateNumber(stateNumber);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {

            StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {
                currentPage = viewPager.getCurrentItem();

                // Recreates the payload if it has been cleared, so the reads below never run
                // against null.
                if(serviceInfo==null) serviceInfo = new JSONObject();

                if (currentPage == 0) {
                        try {
                            // getInt also parses numeric strings, so the seeded "0" counts as "not
                            // selected". js_for is not seeded. Until a step sets it, optInt
                            // reads it as 0, so the service toast shows and the page stays.
                            if(serviceInfo.optInt("js_for") == 0) {
                                Toast.makeText(getApplicationContext(), getString(R.string.please_select_service), Toast.LENGTH_SHORT).show();
                                return;
                            }else if(serviceInfo.getInt("cmbmachine") == 0) {
                                Toast.makeText(getApplicationContext(), getString(R.string.please_select_machine), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }

                if (currentPage == 1) {
                    ((JobCardSecondStepFragment) fragments.get(1)).saveFieldsToJson();
                    try {
                        if(serviceInfo.getInt("cmbmachine") == 0) {
                            Toast.makeText(getApplicationContext(),(getString(R.string.please_select_machine)),Toast.LENGTH_SHORT).show();
                            return;
                        } else if(serviceInfo.getInt("js_for") == 0) {
                                Toast.makeText(getApplicationContext(), getString(R.string.please_select_service), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(serviceInfo.getInt("js_for") == 0) {
                                Toast.makeText(getApplicationContext(), getString(R.string.please_select_service), Toast.LENGTH_SHORT).show();
                                return;
                            }
                    } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }

                // Page 2 needs at least one line row; a null list and an empty list get the same
                // toast.
                if (currentPage == 2 ) {
                    if(dataList == null){

                            Toast.makeText(getApplicationContext(), "Please select  atleast one  Service name  or  partname!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                   else if(dataList.size()==0){
                        Toast.makeText(getApplicationContext(), "Please select  atleast one  Service name  or  partname!", Toast.LENGTH_SHORT).show();
                        return;
                    }else  {
                        // A row whose row_vat_tax_id is non-empty and not "0" sets item_tax_added,
                        // and a row whose disc_perc is non-empty and not "0" sets
                        // item_discount_added. For example, rows with disc_perc "0" and "5" leave
                        // the discount flag true. This loop only ever sets the flags to true.
                        for (int i = 0; i < dataList.size(); i++) {
                            JSONObject jsonObject = dataList.get(i);
                            try {
                                if (!TextUtils.isEmpty(jsonObject.getString("row_vat_tax_id")) && !jsonObject.getString("row_vat_tax_id").equalsIgnoreCase("0")) {
                                    getServiceInfo().put("item_tax_added", true);
                                }
                                if (!TextUtils.isEmpty(jsonObject.getString("disc_perc")) && !jsonObject.getString("disc_perc").equalsIgnoreCase("0")) {
                                    getServiceInfo().put("item_discount_added", true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // On the last page the tax step recalculates its totals before the remark dialog
                // opens. currentPage is not raised, so the pager stays on the last page while the
                // dialog is up.
                if (currentPage == fragments.size() - 1) {

                    ((JobCardTaxStepFragment) fragments.get(3)).recalculateTotal();
                    showRemarkDialog();
                }

                // Bounded at the last index; for example, from page 3 of 4 it stays 3.
                if (currentPage < fragments.size() - 1) {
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

                progressBar.setCurrentStateNumber(stateNumber);
            }
        });
    }

    /**
     * Builds the remark dialog from its own layout. Submit closes it and passes the typed text,
     * which may be empty, to submitJobCard. Cancel, or a tap outside since the dialog is
     * cancelable, closes it and leaves the wizard on the last page, so Continue can open it again.
     */
    public void showRemarkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.new_layout_for_remark, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        EditText remarkTextInput = view.findViewById(R.id.editText2);
        TextView submit = view.findViewById(R.id.submit);
        TextView cancel = view.findViewById(R.id.cancel);
        if (!alertDialog.isShowing()) alertDialog.show();

        submit.setOnClickListener(view1 -> {
            alertDialog.cancel();
            submitJobCard(String.valueOf(remarkTextInput.getText()));

        });

        cancel.setOnClickListener(view12 -> alertDialog.cancel());
    }

    @Override
    public void onBackPressed() {
        // Back never moves to a previous step; it only leads out. The first press sets the flag,
        // shows a snackbar and schedules resetBackPressed after 2000 ms. For example, a second
        // press at 1.5 s leaves with the slide transition, while one at 2.5 s only shows the
        // snackbar again.
        if (backPressedOnce) {
            super.onBackPressed();

            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            return;
        }
        this.backPressedOnce = true;

        Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();

        new Handler().postDelayed(this::resetBackPressed, 2000);
    }

    private void resetBackPressed() {
        backPressedOnce = false;
    }


    /**
     * Because the subscription is sticky, an IssueEvent posted before onStart registered this
     * activity still arrives on registration. It runs on the main thread because it touches views,
     * and this handler does not remove the sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IssueEvent event) {
        Snackbar.make(findViewById(android.R.id.content), snackbarMessage, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Everything is sent as request headers via setHeaders, not as a body. The token header takes
     * its value from getLoginToken.
     */
    public void submitJobCard(String remark) {
        try {
            // The remark is stored in serviceInfo first, so it travels inside arr_serviceinfo.
            getServiceInfo().put("txtremarks", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog("");
        // The endpoint sits on the base URL, with the action chosen by the s query parameter.
        String url = getBaseUrl() + "/app/api.php?s=job_card_entry";
        Map<String, String> params = new HashMap<>();
        params.put("token", getLoginToken());
        params.put("user_id", getUserId() != null ? getUserId() : "");
        params.put("site_id", getCurrentSiteId());
        // Both payloads are sent as text: serviceInfo through JSONObject.toString, and dataList
        // through ArrayList.toString, which joins each row's JSON with ", " inside brackets, so
        // two rows become [{...}, {...}].
        params.put("arr_serviceinfo", String.valueOf(getServiceInfo()));
        params.put("data_arr", String.valueOf(dataList));

        // The session token is left out of the log
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("token");
        System.out.println("job card entry params =========== " + loggedParams);
        // Both callbacks dismiss the progress dialog shown above.
        HeadersStringRequest stringRequest = new HeadersStringRequest(Request.Method.POST, url, this::handleSaveResponse, this::handleSaveError);
        stringRequest.setShouldCache(false);
        // The cast holds because params was created as a HashMap.
        stringRequest.setHeaders((HashMap<String, String>) params);
        // The tag lets onStop cancel this request if the activity stops before the reply arrives.
        stringRequest.setTag(logTag);
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * res_code decides the outcome. "1" opens the saved slip with the returned vno and the service
     * date, then finishes this activity. "0" shows res_msg. "3" shows res_msg and broadcasts
     * ACTION_SESSION_EXPIRED. Any other code only closes the progress dialog. A reply that is not
     * JSON, or that lacks res_code or res_msg, shows the exception text together with the raw
     * response.
     */
    private void handleSaveResponse(String response) {
        dismissProgressDialog();

        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            switch (resCode) {
                case "1":
                    Intent i1 = new Intent(this, JobCardSavedSlip.class);
                    i1.putExtra("req_no", jsonObject.getString("vno"));
                    // This is the yyyy-MM-dd value seeded in onCreate unless a step replaced it.
                    i1.putExtra("date", getServiceInfo().getString("servicedate"));
                    startActivity(i1);
                    finish();
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    break;
            }
        } catch (JSONException e) {
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleSaveError(VolleyError error) {
        // Shows the error snackbar, reports the error under the "common" key through
        // onServerError, and closes the progress dialog.
        showErrorSnackbar(error, this::onRetryClicked);
        onServerError("common", error.toString());
        dismissProgressDialog();
    }

    private void onRetryClicked(View view) {
        // No retry action
    }


    /**
     * Returns the live object, not a copy, so changes made by callers land directly in the payload
     * that submitJobCard sends.
     */
    public JSONObject getServiceInfo() {
        return serviceInfo;
    }

    /**
     * Likewise returns the live list that page 2 validates and submitJobCard serializes.
     */
    public ArrayList<JSONObject> getDataList() {
        return dataList;
    }
}
