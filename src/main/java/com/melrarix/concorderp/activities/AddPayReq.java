/*
 * Runs a paged payment requisition entry. A view pager holds four or five step fragments, and only
 * the previous and continue buttons change the page. The steps share data through public static
 * fields (paymentModeData, selectedItem, amountData, attachmentData), which onCreate resets. The
 * continue handler checks each page before moving on. On the last page it calls submitRequisition,
 * which posts everything as a multipart upload. onSubmitted then opens AddPaymentrSuccessfull on
 * result code 1, or EnterCpin on code 3. A true advanceAgainstPo intent extra selects edit mode,
 * which drops the party name step and takes the party from the intent.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddPaymentRequisitionFragment;
import unnamed.AppConstants;
import unnamed.AttachDocumentsFragment2;
import unnamed.FragmentListPagerAdapter;
import unnamed.IssueEvent;
import unnamed.MultipartUploadTask;
import unnamed.PartyNameFragment;
import unnamed.PaymentModeFragment;
import unnamed.PaymentReviewFragment;
import unnamed.ParallaxFadePageTransformer;

public class AddPayReq extends CommonBaseActivity {

    public ConcordViewpager viewPager;
    /**
     * Party chosen for the requisition. The normal-mode continue handler will not leave page 1
     * until this object has an accountId key; edit mode fills accountId and accountName from the
     * intent.
     */
    public static JSONObject selectedItem;
    /**
     * Working copy of the pager index shared by both button handlers; each handler reloads it from
     * viewPager.getCurrentItem() before changing it.
     */
    public int currentPage = 0;
    public StateProgressBar stateProgressBar;
    public MaterialRippleLayout previousButton, continueButton;
    public FragmentListPagerAdapter pagerAdapter;
    public LinearLayout buttonsLayout;
    /**
     * Static values outlive any one instance of the activity, and only those assigned in onCreate
     * are reset per launch. detailId, partyName, total and description are assigned only in edit
     * mode, so in the other mode they keep what an earlier launch left. An approvalStatus of "N",
     * in any case, stops continue on the amount step without a message.
     */
    public static String detailId,
            total,
            description = "",
            requisitionNo,
            siteId,
            projectId,
            userId7,
            companyCode5,
            approvalStatus = "",
            intentDivision,intentAmount;

    public static String  partyName;







    /**
     * paymentModeData starts as fixed JSON with an empty paymode, which keeps page 0 from
     * advancing until a non-empty paymode is stored. Continue on the amount step replaces
     * amountData with that step's getRequestJson(). attachmentData carries the email and SMS id
     * strings that submitRequisition fills.
     */
    public static JSONObject paymentModeData, amountData, attachmentData;
    /**
     * Text shown by onMessageEvent; the event object itself is not read.
     */
    public static String message;
    /**
     * Progress bar captions: four in edit mode, five otherwise, one per page.
     */
    public String [] stateLabels = null;

    /**
     * Recreated empty on every onCreate.
     */
    public static ArrayList<JSONObject> selectedItems, partyItems, attachmentItems, reviewItems;
    public static boolean isEditMode ;
    /**
     * Set by the first back press and cleared 2000 ms later.
     */
    public boolean backPressedOnce = false;

    /**
     * Step fragments in page order. In normal mode: payment mode 0, party name 1, amount 2,
     * attachments 3, review 4. Edit mode has no party name step, so amount is 1, attachments 2 and
     * review 3. The index-based casts in the handlers depend on this order.
     */
    public ArrayList<Fragment> fragments;

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


        } else {
            backPressedOnce = true;

            Snackbar.make(findViewById(android.R.id.content), getString(R.string.click_back_again_to_exit), Snackbar.LENGTH_LONG).show();


            // The delayed reset makes exit a double press: a press at 0 ms shows the snackbar, a
            // second press before 2000 ms leaves with the slide animation, and a later press
            // starts over.
            new Handler().postDelayed(this::resetBackPressedFlag, 2000);
        }
    }

    private void resetBackPressedFlag() {
        backPressedOnce = false;
    }

    @SuppressLint({"MissingSuperCall", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupActivity(savedInstanceState, R.layout.payment_requesition_entry_layout);


        // Session values from preferences, each defaulting to "0". siteId becomes the base of the
        // upload URL and the main_url value, projectId is sent as token, and userId7 as user_id.
        companyCode5 = getPrefs().getString(AppConstants.lastCompanyId, "0");
        siteId = getPrefs().getString(AppConstants.mainUrl, "0");
        projectId = getPrefs().getString(AppConstants.token, "0");
        userId7 = getPrefs().getString(AppConstants.userId, "0");


        // These defaults hold in normal mode; edit mode overwrites both from the intent.
        // intentAmount is what submitRequisition sends as site_id.
        intentAmount = getPrefs().getString(AppConstants.lastSiteId, "0");
        intentDivision = getPrefs().getString(AppConstants.siteNameField, "0");
        selectedItem = new JSONObject();
        amountData = new JSONObject();
        attachmentData = new JSONObject();
        System.out.println(selectedItem);
        System.out.println(amountData);
        System.out.println(attachmentData);

        // The assignment inside the condition sets isEditMode for the whole activity: true only
        // when the advanceAgainstPo extra is present and true.
        if (isEditMode = getIntent().hasExtra(AppConstants.advanceAgainstPo) && getIntent().getBooleanExtra(AppConstants.advanceAgainstPo, false)) {
            detailId = getIntent().getStringExtra(AppConstants.accId);

            intentAmount = getIntent().getStringExtra(AppConstants.siteId);
            intentDivision = getIntent().getStringExtra(AppConstants.siteNameField);


            partyName = getIntent().getStringExtra(AppConstants.accName);
            total = getIntent().getStringExtra(AppConstants.total);
            description = getIntent().getStringExtra(AppConstants.purOrderNo);
            // Four labels, because this mode does not add the party name step.
            stateLabels = new String[]{getString(R.string.detail),getString(R.string.amount),getString(R.string.attachments),getString(R.string.review)};

            // Filling the party here replaces the party step; accountId is the key the normal flow
            // checks on page 1.
            try {
                selectedItem.put(AppConstants.accountId, detailId);
                selectedItem.put(AppConstants.accountName, partyName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



        try {
            // Defaults sent as pay_req_record; the empty paymode is what the page 0 check rejects.
            paymentModeData=new JSONObject("{\"advice_by\":\"0\",\"is_urgent\":\"0\",\"paymode\": \"\",\"division\": \"contract\",\"req_date\":\"\"}");
            // Empty id strings give email_sms both keys even before submitRequisition sets them.
            attachmentData.put(AppConstants.emailsIds,"");
            attachmentData.put(AppConstants.smsIds,"");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requisitionNo=getPrefs().getString(AppConstants.clientIdKey,"");

        fragments = new ArrayList<>();
        fragments.add(new PaymentModeFragment());
        // Inserting the party step at index 1 shifts the later steps by one, which is why the
        // continue handler has separate index checks per mode.
        if (!isEditMode) {
            fragments.add(new PartyNameFragment());
            stateLabels = new String[]{getString(R.string.detail),getString(R.string.party_name),getString(R.string.amount),getString(R.string.attachments),getString(R.string.review)};
        }
        fragments.add(new AddPaymentRequisitionFragment());
        fragments.add(new AttachDocumentsFragment2());
        fragments.add(new PaymentReviewFragment());
        // The steps read the session from their arguments (the review step requires them).
        Bundle arguments = new Bundle();
        arguments.putString("user_id", userId7);
        arguments.putString("token", projectId);
        arguments.putString("main_url", siteId);
        for (Fragment fragment : fragments) fragment.setArguments(arguments);

        selectedItems = new ArrayList<>();
        partyItems = new ArrayList<>();
        attachmentItems = new ArrayList<>();
        reviewItems = new ArrayList<>();
        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);
        stateProgressBar = findViewById(R.id.state_progress);

        // The label count matches the page count; page index i is shown as state i + 1.
        stateProgressBar.setStateDescriptionData(stateLabels);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);


        buttonsLayout = findViewById(R.id.buttons);


        viewPager = findViewById(R.id.pager);

        // A limit equal to the page count keeps every step page alive on either side of the
        // current one. Values entered earlier therefore stay in the fragments that
        // submitRequisition and getFileNames read.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnTouchListener(AddPayReq::onViewPagerTouch);//consume touches so pages change only through the buttons
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer()); //set the animation
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setNavigationOnClickListener(v -> onNavigationClick(v));



        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()  {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // An index outside 0 to 4 leaves the state at ONE.
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

                System.out.println("pagescrolled"+i+approvalStatus);
                //setting visibility of previous button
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
            public void onPageScrollStateChanged(int state) {

            }
        });
            previousButton.setOnClickListener(new View.OnClickListener() {
                // Kept between clicks; each press on pages 0 to 4 overwrites it.
                StateProgressBar.StateNumber currentState = StateProgressBar.StateNumber.ONE;

                @Override
                public void onClick(View view) {
                    currentPage = viewPager.getCurrentItem();
                    // Clamped at 0, so a press on the first page just re-selects page 0.
                    if (currentPage > 0) {
                        currentPage -= 1;
                    }
                    viewPager.setCurrentItem(currentPage);
                    switch (currentPage) {
                        case 0:
                            currentState = StateProgressBar.StateNumber.ONE;
                            break;
                        case 1:
                            currentState = StateProgressBar.StateNumber.TWO;
                            break;
                        case 2:
                            currentState = StateProgressBar.StateNumber.THREE;
                            break;
                        case 3:
                            currentState = StateProgressBar.StateNumber.FOUR;
                            break;
                        case 4:
                            currentState = StateProgressBar.StateNumber.FIVE;
                            break;
                    }
                    stateProgressBar.setCurrentStateNumber(currentState);
                }
            });
            // Checks the current step, then moves one page forward. An early return leaves both
            // the page and the progress bar unchanged.
            continueButton.setOnClickListener(new View.OnClickListener() {
                StateProgressBar.StateNumber currentState = StateProgressBar.StateNumber.ONE;

                @Override
                public void onClick(View view) {
                    currentPage = viewPager.getCurrentItem();

                    // Normal mode: five pages, last index 4.
                    if (!isEditMode) {
                        if (currentPage == 0) {
                            try {
                                // When paymentModeData is null the check is skipped entirely, and
                                // saveDetails still runs.
                                if (paymentModeData != null && TextUtils.isEmpty(paymentModeData.getString(AppConstants.paymode))) {
                                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_select_payment_mode), Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (JSONException e) {
                                // A missing paymode key lands here; saveDetails still runs and the
                                // step still advances.
                                reportJsonError(logTag, paymentModeData.toString(), e.toString());
                                e.printStackTrace();
                            }
                            ((PaymentModeFragment) fragments.get(0)).saveDetails();
                        }
                        else if (currentPage == 1) {
                            // Party step: moving on requires an accountId key in selectedItem.
                            if (!selectedItem.has(AppConstants.accountId)) {
                                Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_select_an_item_from_list), Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        else if (currentPage == 2) {
                            // A status of "N" keeps the user on the amount step with no message.
                            if (approvalStatus.equalsIgnoreCase("N")) {
                                return;
                            }
                            // Fragment index 2 is the amount step only in this mode; edit mode
                            // reads index 1.
                            amountData = ((AddPaymentRequisitionFragment) fragments.get(2)).getRequestJson();

                            try {
                                // Amount is checked before description, so an empty form reports
                                // only the missing amount.
                                if (TextUtils.isEmpty(amountData.getString(AppConstants.amount))) {
                                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_amount_first), Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                                if (TextUtils.isEmpty(amountData.getString(AppConstants.description))) {
                                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_description_first), Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing amount or description key is reported here, and
                                // control falls through to advance.
                                reportJsonError(logTag, amountData.toString(), e.toString());
                            }
                        }
                        else if (currentPage == 4) {
                            // On the last page, continue does not advance: it submits the
                            // requisition, with attachmentData made sure not to be null.
                            if (attachmentData == null) {
                                attachmentData = new JSONObject();
                            }
                            submitRequisition();
                        }

                        // Page 3, attachments, has no check of its own. The cap at 4 keeps
                        // currentPage at 4 on the last page, so setCurrentItem below does not move
                        // while the upload runs.
                        if (currentPage <4) {
                            currentPage += 1;
                        }
                    }
                    else {
                        // Edit mode: four pages, last index 3, amount at index 1.
                        if (currentPage == 0) {
                            try {
                                if (paymentModeData != null && TextUtils.isEmpty(paymentModeData.getString(AppConstants.paymode))) {
                                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_select_payment_mode), Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (JSONException e) {
                                reportJsonError(logTag, paymentModeData.toString(), e.toString());
                                e.printStackTrace();
                            }
                            ((PaymentModeFragment) fragments.get(0)).saveDetails();
                        } else if (currentPage == 1) {
                            if (approvalStatus.equalsIgnoreCase("N")) {
                                return;
                            }
                            amountData = ((AddPaymentRequisitionFragment) fragments.get(1)).getRequestJson();

                            try {
                                if (TextUtils.isEmpty(amountData.getString(AppConstants.amount))) {
                                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_amount_first), Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                                if (TextUtils.isEmpty(amountData.getString(AppConstants.description))) {
                                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_description_first), Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                reportJsonError(logTag, amountData.toString(), e.toString());
                            }
                        }
                        else if (currentPage == 3) {
                            if (attachmentData == null) {
                                attachmentData = new JSONObject();
                            }
                            submitRequisition();
                        }

                        // Capped at 3, for the same reason as the cap of 4 in normal mode.
                        if (currentPage < 3) {
                            currentPage += 1;
                        }
                    }

                    // When the page changes, this also fires onPageSelected, which sets the same
                    // state that the switch below sets.
                    viewPager.setCurrentItem(currentPage);

                    switch (currentPage) {
                        case 0:
                            currentState = StateProgressBar.StateNumber.ONE;
                            break;
                        case 1:
                            currentState = StateProgressBar.StateNumber.TWO;
                            break;
                        case 2:
                            currentState = StateProgressBar.StateNumber.THREE;
                            break;
                        case 3:
                            currentState = StateProgressBar.StateNumber.FOUR;
                            break;
                        case 4:
                            currentState = StateProgressBar.StateNumber.FIVE;
                            break;
                    }
                    stateProgressBar.setCurrentStateNumber(currentState);
                }
            });


        }


        /** The documents chosen on the attachments step (the page before the review). */
        public ArrayList<String> getFileNames() {
            // size() - 2 is the attachments step in both modes: index 3 of 5 pages, or index 2 of
            // 4.
            return ((AttachDocumentsFragment2) fragments.get(fragments.size() - 2)).selectedFilesArray;
        }

        /**
         * Posts the requisition as PaymentRequisitionEntry does (acc_pay_req_entry): the payment
         * step's data, the amount step's line, the chosen recipients' ids and the documents. The
         * requisition number of the reply opens AddPaymentrSuccessfull.
         */
        public final void submitRequisition() {
            // Uses the same index rule as getFileNames; the fragment is captured so the success
            // callback can read its lists.
            AttachDocumentsFragment2 attachments = (AttachDocumentsFragment2) fragments.get(fragments.size() - 2);
            // Either callback dismisses the dialog.
            showProgressDialog("");
            MultipartUploadTask task = new MultipartUploadTask(siteId + "/app/api.php?s=acc_pay_req_entry",
                    response -> onSubmitted(response, attachments), error -> dismissProgressDialog());
            try {
                // The recipient lists are turned into comma-joined employee ids just before
                // sending, overwriting the empty strings set in onCreate.
                attachmentData.put(AppConstants.emailsIds, employeeIds(attachments.selectedEmpListEmail));
                attachmentData.put(AppConstants.smsIds, employeeIds(attachments.selectedEmpListSMS));
                task.addParam("pay_req_record", String.valueOf(paymentModeData));
                // The amount step's single JSON object is wrapped in a one-element array.
                task.addParam("pay_req_dt_records", String.valueOf(new JSONArray().put(amountData)));
                task.addParam("email_sms", String.valueOf(attachmentData));
                task.addParam("po_id", "0");
                task.addParam("user_id", userId7);
                task.addParam("main_url", siteId);
                task.addParam("site_id", intentAmount);
                task.addParam("token", projectId);
                task.addParam("tour_id", "0");
                // file_name[] is added only when the attachments step has a list.
                if (attachments.selectedFilesArray != null) {
                    task.addParamList("file_name[]", attachments.selectedFilesArray);
                }
            } catch (UnsupportedEncodingException | JSONException e) {
                // An encoding or JSON failure is printed, and the upload still runs with whatever
                // parameters were added before it.
                e.printStackTrace();
            }
            task.execute();
        }

        /**
         * Example: employees with employee_id 7 and 9 give "7,9". An element without the key adds
         * an empty string, so 7 followed by such an element gives "7,". A null or empty list gives
         * "".
         */
        private static String employeeIds(ArrayList<JSONObject> employees) {
            ArrayList<String> ids = new ArrayList<>();
            if (employees != null) {
                for (JSONObject employee : employees) ids.add(employee.optString("employee_id"));
            }
            return TextUtils.join(",", ids);
        }

        /**
         * Result code "1" opens the success screen and finishes this activity. Any other code
         * shows the server's message, and code "3" also broadcasts session expiry and opens
         * EnterCpin. A reply that is not JSON, or lacks the expected keys, goes to
         * reportJsonError.
         */
        private void onSubmitted(String response, AttachDocumentsFragment2 attachments) {
            dismissProgressDialog();
            try {
                JSONObject reply = new JSONObject(response);
                if (reply.getString(AppConstants.resCode).equals("1")) {
                    Intent intent = new Intent(this, AddPaymentrSuccessfull.class);
                    intent.putExtra(AppConstants.reqNo, reply.getString("pay_req_no"));
                    intent.putStringArrayListExtra(AppConstants.images, attachments.selectedFilesArray);
                    // String.valueOf of an ArrayList of JSONObject gives text like [{...}, {...}],
                    // which AddPaymentrSuccessfull parses back as a JSON array. A null list
                    // becomes the text "null".
                    intent.putExtra(AppConstants.email, String.valueOf(attachments.selectedEmpListEmail));
                    intent.putExtra(AppConstants.sms, String.valueOf(attachments.selectedEmpListSMS));
                    startActivity(intent);
                    finish();
                    return;
                }
                Toast.makeText(this, reply.getString(AppConstants.resMsg), Toast.LENGTH_SHORT).show();
                if (reply.getString(AppConstants.resCode).equals("3")) {
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                }
            } catch (JSONException e) {
                reportJsonError(logTag, response, e.toString());
            }
        }

        public static boolean onViewPagerTouch (View v, MotionEvent e)
        {
            return true;
        }

        /**
         * Toolbar navigation follows the same double-press back rule.
         */
        private void onNavigationClick (View v){
            onBackPressed();
        }


        /**
         * Because the subscription is sticky, the latest IssueEvent posted before registering is
         * delivered on each register in onStart, since it is not removed here.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onMessageEvent (IssueEvent event)
        {
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        }

        @Override
        public void onStart ()
        {
            super.onStart();
            // The check avoids registering the same subscriber twice, which EventBus rejects.
            // onStop unregisters, so each start and stop pair balances.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        @Override
        public void onStop ()
        {
            super.onStop();
            EventBus.getDefault().unregister(this);
        }

    }
