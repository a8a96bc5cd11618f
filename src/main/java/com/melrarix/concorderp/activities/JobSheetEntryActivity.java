/*
 * Drives a four-step job sheet entry wizard held in a ViewPager. Touch input on the pager is
 * swallowed, so only the previous and continue buttons move between pages, and both keep the step
 * progress bar in sync. The activity owns the shared draft, made of a serviceInfo JSON object
 * seeded with default values and a serviceItems list, and exposes both through getters. On each
 * step, continue validates the page; on the last step it asks the fourth fragment to finish and
 * then opens a remarks dialog. Submitting that dialog posts the draft to the server, and the reply
 * either opens the saved-slip screen or shows the server's message.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import unnamed.FragmentListPagerAdapter;
import unnamed.HeadersStringRequest;
import unnamed.IssueEvent;
import unnamed.ParallaxFadePageTransformer;
import unnamed.FirstStepJobSheetFragment;
import unnamed.FourthStepJobSheetFragment;
import unnamed.SecondStepJobSheetFragment;
import unnamed.ThirdStepJobSheetFragment;

public class JobSheetEntryActivity extends CommonBaseActivity{

    public Disposable disposable;

    public String mainUrl ;
    public String token;
    public String currentUserId;
    public String siteId;
    public String companyId;
    // Shown by onMessageEvent; never assigned here
    public String snackbarMessage;
    public MaterialRippleLayout continueButton, previousButton;
    public StateProgressBar stateProgressBar;

    public FragmentListPagerAdapter pagerAdapter;
    public ConcordViewpager viewPager;
    public LinearLayout buttonsLayout;
    public TextView titleView;
    /**
     * Index of the page being shown. Both buttons re-read it from the pager before changing it, so
     * a value left behind by one button never misleads the other.
     */
    public int currentPage  = 0;



    /**
     * Used as the Volley request tag, so onStop can cancel every pending request from this screen
     * in one call.
     */
    public String className = this.getClass().getSimpleName();
    public ArrayList<Fragment> fragments;

    public String matIndentUrl = "";
    public String[] stepLabels = null;

    /**
     * Shared draft header. Continue reads it for validation, saveJobSheet adds txtremarks to it,
     * and it is sent serialized as the arr_serviceinfo header.
     */
    public JSONObject serviceInfo;

    /**
     * Selected service or part lines. The third page (index 2) cannot be left while this list is
     * null or empty.
     */
    public ArrayList<JSONObject> serviceItems;


    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is passed to the base class's setupActivity instead of calling super.onCreate
        // here, which is why the MissingSuperCall lint check is suppressed.
        super.setupActivity(savedInstanceState, R.layout.activity_job_card_entry);

        stepLabels = new String[]{getString(R.string.step1), getString(R.string.step2), getString(R.string.step3), getString(R.string.step4)};
        // Each preference falls back to the string "0" when its key is absent.
        companyId = getPrefs().getString("lastcompanyid", "0");
        mainUrl = getPrefs().getString("main_url","0");
        token = getPrefs().getString("token","0");
        currentUserId = getPrefs().getString("user_id","0");
        siteId = getPrefs().getString("lastsiteid","0");

        // The object is seeded before any fragment exists, so the getInt checks on continue always
        // find numeric keys. The string "0" in cmbmachine and js_for reads back as 0 through
        // JSONObject.getInt, and that 0 is what marks the field as not yet chosen.
        serviceInfo = new JSONObject();
        serviceItems = new ArrayList<>();

        try {
            // The date is stored in server format and is later passed to the saved-slip screen as
            // its date extra.
            serviceInfo.put("js_date", getServerDateFormat().format(new Date()));
            serviceInfo.put("apx_lbr_cost", "0");
            serviceInfo.put("apx_other", "0");
            serviceInfo.put("js_for", "0");
            serviceInfo.put("js_type","inspection");
            serviceInfo.put("machinecategory", "0");
            serviceInfo.put("cmbmachine","0");
            serviceInfo.put("veh_location_id","0");
            serviceInfo.put("meter_reading","0");
            serviceInfo.put("time_meter_reading","0");
            serviceInfo.put("driver_id","0");
            serviceInfo.put("est_days","0");
            serviceInfo.put("est_InHour","0");
            serviceInfo.put("est_InMin","0");
            serviceInfo.put("total_apx_amount","0");
            serviceInfo.put("inspected_by","0");
            serviceInfo.put("txtvalue","0");
            serviceInfo.put("mat_req_time", "0");
            serviceInfo.put("msg", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        matIndentUrl = mainUrl+"/app/api.php?s=mat_to_indent";

        Bundle data = new Bundle();
        data.putString("main_url", mainUrl);
        data.putString("token", token);
        data.putString("user_id", currentUserId);
        data.putString("site_id", siteId);



        FirstStepJobSheetFragment fragment1 = new FirstStepJobSheetFragment();

        SecondStepJobSheetFragment f2 = new SecondStepJobSheetFragment();
        ThirdStepJobSheetFragment f3 = new ThirdStepJobSheetFragment();
        FourthStepJobSheetFragment f4 = new FourthStepJobSheetFragment();

        fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(f2);
        fragments.add(f3);
        fragments.add(f4);

        previousButton = findViewById(R.id.previous);

        titleView = findViewById(R.id.title);
        continueButton = findViewById(R.id.continue_btn);
        stateProgressBar = findViewById(R.id.state_progress);
        stateProgressBar.setStateDescriptionData(stepLabels);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        buttonsLayout = findViewById(R.id.buttons);
        viewPager = findViewById(R.id.pager);
        // A limit equal to the page count keeps all four fragments alive, so a page's views are
        // not destroyed when the user moves two steps away.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnTouchListener(JobSheetEntryActivity::onPagerTouch);

        viewPager.setAdapter(pagerAdapter);

        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());

        titleView.setText(getResources().getString(R.string.job_sheet_entry));



        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the zero-based page index to the one-based progress state; for example,
                // position 2 gives THREE. The previous button is hidden only on the first page.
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

            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;


            @Override
            public void onClick(View view) {
                // Steps back one page but never below 0, then sets the progress state the same way
                // onPageSelected does, so the bar is correct even when the page does not change.
                currentPage = viewPager.getCurrentItem();
                if(currentPage > 0) {
                    currentPage--;
                }
                viewPager.setCurrentItem(currentPage);

                if(currentPage == 0) {
                    stateNumber = StateProgressBar.StateNumber.ONE;
                } else if(currentPage == 1) {
                    stateNumber = StateProgressBar.StateNumber.TWO;
                } else if(currentPage == 2) {
                    stateNumber = StateProgressBar.StateNumber.THREE;
                } else if(currentPage == 3) {
                    stateNumber = StateProgressBar.StateNumber.FOUR;
                } else if(currentPage == 4) {
                    stateNumber = StateProgressBar.StateNumber.FIVE;
                }

                stateProgressBar.setCurrentStateNumber(stateNumber);

            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {

            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;


            @Override
            public void onClick(View view) {

                // The pager position is re-read so that validation applies to the page actually on
                // screen.
                currentPage = viewPager.getCurrentItem();
                if(serviceInfo == null) {
                    serviceInfo = new JSONObject();
                }
                if(currentPage==0)
                {
                    try {
                        // Page 0 cannot be left until both a machine and a js_for value other than
                        // 0 have been chosen.
                        if(serviceInfo.getInt("cmbmachine")==0)
                        {
                            Toast.makeText(getApplicationContext(),"Please Select Machine",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(serviceInfo.getInt("js_for") == 0)
                        {
                            Toast.makeText(getApplicationContext(),"Please Select service for breakdown or service schedule !",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(serviceInfo.getInt("js_for") == 0)
                        {
                            Toast.makeText(getApplicationContext(),"Please Select service for breakdown or service schedule !",Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Index 2 is the third step, where at least one service or part line is required.
                if(currentPage==2){
                    if (serviceItems==null){
                        Toast.makeText(getApplicationContext(), "Please select  atleast one  Service name  or  partname!", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (serviceItems.size() ==0){
                        Toast.makeText(getApplicationContext(), "Please select  atleast one  Service name  or  partname!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                // On the last page (index 3), the fourth fragment finishes its step before the
                // remark dialog opens. The increment below is skipped there, so the pager stays on
                // the last page while the dialog is shown.
                if(currentPage == fragments.size()-1){

                    FourthStepJobSheetFragment fragment = (FourthStepJobSheetFragment) fragments.get((fragments.size()-1));
                    fragment.finishStep();

                    showRemarkDialog();


                }

                if(currentPage < fragments.size()-1) {
                    currentPage++;
                }
                viewPager.setCurrentItem(currentPage);

                if(currentPage == 0) {
                    stateNumber = StateProgressBar.StateNumber.ONE;
                } else if(currentPage == 1) {
                    stateNumber = StateProgressBar.StateNumber.TWO;
                } else if(currentPage == 2) {
                    stateNumber = StateProgressBar.StateNumber.THREE;
                } else if(currentPage == 3) {
                    stateNumber = StateProgressBar.StateNumber.FOUR;
                } else if(currentPage == 4) {
                    stateNumber = StateProgressBar.StateNumber.FIVE;
                }

                stateProgressBar.setCurrentStateNumber(stateNumber);

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids a double registration. Because the subscription is sticky, an
        // IssueEvent posted earlier is delivered as soon as registration happens.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onStart. Cancelling by tag also drops
        // an unsent save request, so its response handler will not run after the screen has
        // stopped.
        EventBus.getDefault().unregister(this);

        if(disposable!=null) {

            if(!disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        if(MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(className);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IssueEvent event) {
        Snackbar.make(findViewById(android.R.id.content), snackbarMessage, Snackbar.LENGTH_SHORT).show();
    }




    /**
     * Adds the remark to serviceInfo, shows a progress dialog and queues a POST whose data travels
     * in request headers: the session values, plus serviceInfo and serviceItems serialized as
     * text. The result arrives later in handleSaveResponse or handleError, and both dismiss the
     * dialog; the returned empty string carries no result.
     */
    public String saveJobSheet(String remarks) {
        try {
            serviceInfo.put("txtremarks",remarks);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgressDialog("");

        String url = getBaseUrl()+"/app/api.php?s=service_jobsheet_entry";

        try {
            new StringBuilder().append(" print_logcat service_jobsheet_entry url = ").append(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", getLoginToken());
        // A null user id is sent as an empty string, not as the text "null".
        headers.put("user_id", getUserId()==null?"":getUserId());
        headers.put("site_id", getCurrentSiteId());

        headers.put("arr_serviceinfo", String.valueOf(serviceInfo));
        // String.valueOf on the list joins each JSONObject's text with ", " inside square
        // brackets, giving JSON array text; an empty list becomes "[]".
        headers.put("service_item_details", String.valueOf(serviceItems));

        try {
            new StringBuilder().append(" print_logcat service_jobsheet_entry token = ").append(getLoginToken());
            new StringBuilder().append(" print_logcat service_jobsheet_entry user_id = ").append(getUserId());
            new StringBuilder().append(" print_logcat service_jobsheet_entry site_id = ").append(getCurrentSiteId());
            new StringBuilder().append(" print_logcat service_jobsheet_entry arr_serviceinfo = ").append(serviceInfo);
            new StringBuilder().append(" print_logcat service_jobsheet_entry service_item_details = ").append(serviceItems);
        } catch (Exception e) {
            e.printStackTrace();
        }



        HeadersStringRequest postRequest = new HeadersStringRequest(Request.Method.POST, url,
                this::handleSaveResponse, this::handleError);
        postRequest.setShouldCache(false);
        postRequest.setHeaders(headers);
        postRequest.setTag(className);

        MyApplicationClass.getInstance().getRequestQueue().add(postRequest);
        return "";
    }

    /**
     * A res_code of "1" opens the saved-slip screen with vno as req_no and the draft's js_date,
     * then finishes this wizard. "0" shows the server message, and "3" shows it and broadcasts
     * ACTION_SESSION_EXPIRED. Any other code only dismisses the progress dialog.
     */
    private void handleSaveResponse(String response) {

        try {
            new StringBuilder().append(" print_logcat service_jobsheet_entry response = ").append(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismissProgressDialog();
        try {
            JSONObject jobjRes= new JSONObject(response);

            String resCode = jobjRes.getString("res_code");
            String resMsg = jobjRes.getString("res_msg");
            switch (resCode) {
                case "1":
                    Intent intent_okk = new Intent( this, JobsheetSavedSlip.class);
                    intent_okk.putExtra("req_no",jobjRes.getString("vno"));
                    intent_okk.putExtra("date",serviceInfo.getString("js_date"));

                    startActivity(intent_okk);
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
            // An unparseable body, or a missing res_code, res_msg or vno key, ends here with the
            // exception and the raw response shown in a toast.
            Toast.makeText(this, e+" "+response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Passes the error to showErrorSnackbar with a retry action and to onServerError under the
     * "common" key, then dismisses the progress dialog opened by saveJobSheet.
     */
    private void handleError(VolleyError error) {
        showErrorSnackbar(error, JobSheetEntryActivity::onRetryClick);
        onServerError("common", error.toString());

        dismissProgressDialog();
    }

    public static void onRetryClick(View view) {
    }


    /**
     * Builds a cancelable dialog from a custom layout. Its submit button closes the dialog and
     * starts the save with the typed text, which may be empty.
     */
    public  void showRemarkDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View dia_view = inflater.inflate(R.layout.new_layout_for_remark, null);
        builder.setView(dia_view);
        EditText editText =  dia_view.findViewById(R.id.editText2);
        TextView submit = dia_view.findViewById(R.id.submit);
        TextView cancel = dia_view.findViewById(R.id.cancel);

        final AlertDialog dialog = builder.create();

        if(!dialog.isShowing()) {
            dialog.show();
        }

        submit.setOnClickListener(view -> onRemarkSubmit(dialog, editText, view));

        cancel.setOnClickListener(JobSheetEntryActivity::onRemarkCancel);
    }


    public static void onRemarkCancel(View view) {
    }

    /**
     * The dialog is cancelled first so it does not stay on screen behind the progress dialog that
     * saveJobSheet opens.
     */
    private void onRemarkSubmit(AlertDialog dialog, EditText editText, View view) {

        dialog.cancel();
        saveJobSheet(String.valueOf(editText.getText()));
    }

    public boolean exitPending = false;

    @Override
    public void onBackPressed() {
        // A second press while exitPending is still true leaves the screen with a slide animation.
        // The first press only arms the flag and shows a hint.
        if(exitPending) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            return;
        }

        exitPending = true;
        Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit",
                Snackbar.LENGTH_LONG).show();

        // The 2000 ms delay is the exit window. For example, a second press 1.5 s after the first
        // exits, while one at 2.5 s only shows the hint again.
        new Handler().postDelayed(this::resetExitPending, 2000);
    }

    private void resetExitPending() {
        exitPending = false;
    }

    /**
     * These getters return the live draft objects, not copies, so whatever callers change in them
     * is exactly what saveJobSheet sends.
     */
    public JSONObject getServiceInfo() {
        return serviceInfo;
    }

    public ArrayList<JSONObject> getServiceItems() {
        return serviceItems;
    }
    // Swallows all touches so pages can only be changed with the buttons
    public static boolean onPagerTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
