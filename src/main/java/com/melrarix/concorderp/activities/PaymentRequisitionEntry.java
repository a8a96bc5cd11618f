/*
 * Runs a step-by-step wizard for entering a payment requisition, with one fragment per page in a
 * view pager that the user can move through only with the previous and continue buttons. Session
 * values come from shared preferences, and intent extras can switch the activity into an
 * advance-against-PO or against-tour flow. Those two flows drop the account search page, so they
 * have four steps instead of five. The continue handler checks each page and copies its data into
 * activity fields, and the fragments can read these back through the public getters. On the review
 * page it sends everything once through a multipart upload, and the response either opens a
 * success screen or shows the server message.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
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

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.OneDayActivityLogItem;
import com.melrarix.concorderp.custom_views.ConcordViewpager;
import com.melrarix.concorderp.database.OfflineEntries;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountSearchFragment;
import unnamed.AttachDocumentsFragment;
import unnamed.AppConstants;
import unnamed.FragmentListPagerAdapter;
import unnamed.MultipartUploadTask;
import unnamed.PaymentAmountFragment;
import unnamed.PaymentDetailsFragment;
import unnamed.PaymentReviewFragment;

public class PaymentRequisitionEntry extends CommonBaseActivity {

    /**
     * Read from preferences in onCreate, each defaulting to "0" except clientId, which defaults to
     * empty; siteId and siteName are then overwritten by intent extras in the PO and tour flows,
     * and become null if those extras are absent.
     */
    public String companyId, mainUrl, token,siteId,userId,siteName,clientId;
    /**
     * Kept in step with the pager: page index n is shown as state number n+1, so page 2 shows
     * THREE.
     */
    public StateProgressBar stateProgressBar;
    /**
     * payReqRecord is taken from the details page on continue; emailSmsIds starts with empty
     * emails_ids and sms_ids so the upload always carries both keys, and is replaced by the
     * attachments page selection.
     */
    public JSONObject payReqRecord,draftRecord,emailSmsIds;
    /**
     * Empty by default; in the PO flow both come from intent extras, and in the tour flow
     * totalAmount comes from the advance amount extra. Either may become null when its extra is
     * missing.
     */
    public String totalAmount = "",purchaseOrderNo = "";
    public ArrayList<JSONObject> pendingItems,savedItems,rejectedItems,queuedItems;
    public ArrayList<String> fileNames;
    /**
     * Recomputed from the pager at the start of every button click, so it reflects the visible
     * page rather than holding separate state.
     */
    public int currentPage = 0;
    public FragmentListPagerAdapter pagerAdapter;
    /**
     * Holds at most one amount object. The amount step clears the list and adds to it each time it
     * passes, and getPayReqDetail and the success screen read index 0.
     */
    public ArrayList<JSONObject> payReqDetails;
    /**
     * Starts empty and is filled from intent extras in the PO and tour flows; in the normal flow
     * the account search page replaces it, possibly with null, when continuing from page 1.
     */
    public JSONObject accountDetails;
    /**
     * Ends up with four labels in the PO or tour flow and five in the normal flow, matching the
     * number of fragments added.
     */
    public String[] stateDescriptions = null;
    public LinearLayout buttonsLayout;
    public ConcordViewpager viewPager;
    public String tourId;
    public MaterialRippleLayout previousButton,continueButton;
    /**
     * submitted blocks a second upload until onSubmitError clears it; exitArmed implements the
     * press-back-twice exit; the two flow flags decide page order and validation indices.
     */
    public boolean submitted = false,exitArmed = false,advanceAgainstPo = false,againstTour=false;
    public ArrayList<Fragment> fragments;
    public String advanceRemark;
    /**
     * Read from the amount page; a value equal to "N", ignoring case, makes continue return
     * silently without advancing.
     */
    public String amountChoice = "";
    /**
     * Stays "0" in the normal flow and is sent as po_id; the PO and tour flows replace it from the
     * intent.
     */
    public String poId = "0";
    public String accountType;
    public String accountName;
    /**
     * Set from outside through setSiteBalance and setCompanyBalance and forwarded to the success
     * screen.
     */
    public String siteBalance;
    public String companyBalance;


    /**
     * Sets up the wizard in a fixed order: preferences, intent extras, shared fragment arguments,
     * page list, views, then pager and button listeners. The bundle must be filled after the
     * intent branches so the fragments receive the flow-specific site, amount and tour values.
     */
    @SuppressLint({"MissingSuperCall", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupActivity(savedInstanceState, R.layout.payment_requesition_entry_layout);


        // Each preference read has a default, so a fresh install yields "0" strings rather than
        // nulls, except clientId, which yields an empty string.
        companyId = getPrefs().getString(AppConstants.lastCompanyId,"0");
        mainUrl = getPrefs().getString(AppConstants.mainUrl,"0");
        token = getPrefs().getString(AppConstants.token,"0");
        userId = getPrefs().getString(AppConstants.userId,"0");
        siteId = getPrefs().getString(AppConstants.lastSiteId,"0");
        siteName = getPrefs().getString(AppConstants.siteNameField,"0");
        clientId = getPrefs().getString(AppConstants.clientIdKey,"");


        payReqDetails = new ArrayList<>();
        accountDetails = new JSONObject();
        draftRecord = new JSONObject();
        emailSmsIds = new JSONObject();


        // Advance against a purchase order: the account is fixed by the intent, so there is no
        // account search step. accountName receives the accId extra and accountType the accName
        // extra, and they are stored under accountId and accountName respectively.
        if(getIntent().hasExtra(AppConstants.advanceAgainstPo)){



            advanceAgainstPo = getIntent().getBooleanExtra(AppConstants.advanceAgainstPo,false);
            if(advanceAgainstPo){

                accountName  = getIntent().getStringExtra(AppConstants.accId);
                poId  = getIntent().getStringExtra(AppConstants.poId);
                // Replaces the preference site with the one carried by the intent.
                this.siteId = getIntent().getStringExtra(AppConstants.siteId);
                this.siteName = getIntent().getStringExtra(AppConstants.siteNameField);
                accountType = getIntent().getStringExtra(AppConstants.accName);
                totalAmount = getIntent().getStringExtra(AppConstants.total);
                purchaseOrderNo = getIntent().getStringExtra(AppConstants.purOrderNo);

                // Four labels because the party name step is skipped in this flow.
                stateDescriptions = new String[]{getString(R.string.detail), getString(R.string.amount), getString(R.string.attachments), getString(R.string.review)};


                try{
                    accountDetails.put(AppConstants.accountId,accountName);
                    accountDetails.put(AppConstants.accountName,accountType);
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        }


        // Against a tour: same account and site handling as the PO branch, but the amount comes
        // from the advance amount extra and the remark and tour id are also kept. If both flags
        // are true, this branch runs second and overwrites the shared fields.
        if(getIntent().hasExtra(AppConstants.paymentRequisitionAgainstTour)){



            againstTour = getIntent().getBooleanExtra(AppConstants.paymentRequisitionAgainstTour,false);
            if(againstTour){

                accountName  = getIntent().getStringExtra(AppConstants.accId);
                poId  = getIntent().getStringExtra(AppConstants.poId);
                this.siteId = getIntent().getStringExtra(AppConstants.siteId);
                this.siteName = getIntent().getStringExtra(AppConstants.siteNameField);
                accountType = getIntent().getStringExtra(AppConstants.accName);
                totalAmount = getIntent().getStringExtra(AppConstants.advanceAmount);
                advanceRemark = getIntent().getStringExtra(AppConstants.advRemark);
                tourId = getIntent().getStringExtra(AppConstants.tourId);

                System.out.println("total amonut pay ============= "+totalAmount);

                stateDescriptions = new String[]{getString(R.string.detail), getString(R.string.amount), getString(R.string.attachments), getString(R.string.review)};


                try{
                    accountDetails.put(AppConstants.accountId,accountName);
                    accountDetails.put(AppConstants.accountName,accountType);
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        }



        // Ensures the upload has both keys even when the user leaves the attachments page without
        // a selection.
        try{
            emailSmsIds.put("emails_ids","");
            emailSmsIds.put("sms_ids","");
        }catch (JSONException e){
            e.printStackTrace();
        }



        // One Bundle instance is shared by all five fragments and is filled from the values as
        // they stand now, after the intent branches. Later calls to setSiteId or setCurrentSiteName do
        // not reach the fragments' arguments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("advance_against_po",advanceAgainstPo);
        bundle.putString("site_name",siteName);
        bundle.putString("user_id",userId);
        bundle.putString("token",token);
        bundle.putString("main_url",mainUrl);
        bundle.putString("client_id",clientId);
        bundle.putString("site_id",siteId);
        bundle.putString("total",totalAmount);
        bundle.putString("company_id",companyId);
        bundle.putString("adv_remark",advanceRemark);
        bundle.putString("tour_id",tourId);
        bundle.putBoolean("payment_requisition_against_tour",againstTour);

        // Guards against a missing pur_order_no extra having set purchaseOrderNo to null.
        bundle.putString("pur_order_no",purchaseOrderNo != null ? purchaseOrderNo : "");

        fragments = new ArrayList<>();
        Fragment paymentDetailsFragment = new PaymentDetailsFragment();
        Fragment accountSearchFragment = new AccountSearchFragment();
        Fragment paymentAmountFragment = new PaymentAmountFragment();
        Fragment attachDocumentsFragment = new AttachDocumentsFragment();
        Fragment paymentReviewFragment = new PaymentReviewFragment();
        paymentDetailsFragment.setArguments(bundle);
        accountSearchFragment.setArguments(bundle);
        paymentAmountFragment.setArguments(bundle);
        attachDocumentsFragment.setArguments(bundle);
        paymentReviewFragment.setArguments(bundle);


        // Resulting page order is details, account search (normal flow only), amount, attachments,
        // review. Leaving out account search moves every later page down by one index, which is
        // why the continue handler has two separate switch blocks.
        fragments.add(paymentDetailsFragment);
        
        if(! advanceAgainstPo && !againstTour) {
            //if neither advance against PO nor against tour, add account search fragment
            fragments.add(accountSearchFragment);
            //and change the step description
            stateDescriptions = new String[]{getString(R.string.detail), getString(R.string.party_name),getString(R.string.amount), getString(R.string.attachments), getString(R.string.review)};
        }
        fragments.add(paymentAmountFragment);
        fragments.add(attachDocumentsFragment);
        fragments.add(paymentReviewFragment);

        pendingItems = new ArrayList<>();
        savedItems = new ArrayList<>();
        rejectedItems = new ArrayList<>();
        queuedItems = new ArrayList<>();

        //setting up all views
        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);
        stateProgressBar = this.findViewById(R.id.state_progress);

        //setting up step labels
        stateProgressBar.setStateDescriptionData(stateDescriptions);

        //link adapter with view pager
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);


        buttonsLayout = findViewById(R.id.buttons);

        viewPager = findViewById(R.id.pager);

        // Keeps every page's fragment alive, so values entered on earlier pages are still there
        // when the continue handler reads them through the fragment getters.
        viewPager.setOffscreenPageLimit(fragments.size());
        //disable swiping; pages change only through the buttons
        viewPager.setOnTouchListener((view, motionEvent) -> true);

        viewPager.setAdapter(pagerAdapter);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // ONE is the fallback for position 0 and for any position outside 1 to 4.
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

                System.out.println("pagescrolled"+position+amountChoice);

                // The previous button is hidden only on the first page.
                if (position > 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }
                if (position == 0) previousButton.setVisibility(View.GONE);


                switch (position) {
                    case 4:
                        stateNumber = StateProgressBar.StateNumber.FIVE;
                        break;
                    case 3:
                        stateNumber = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 2:
                        stateNumber = StateProgressBar.StateNumber.THREE;
                        break;
                    case 1:
                        stateNumber = StateProgressBar.StateNumber.TWO;
                        break;
                }


                stateProgressBar.setCurrentStateNumber(stateNumber);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Steps back one page without any checks; data already collected in the activity fields
        // stays as it was.
        previousButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                currentPage = viewPager.getCurrentItem();
                // Clamped at 0 so pressing previous on the first page keeps the pager where it is.
                if (currentPage > 0)
                    currentPage--;
                viewPager.setCurrentItem(currentPage);


                switch (currentPage) {
                    case 4:
                        stateNumber = StateProgressBar.StateNumber.FIVE;
                        break;
                    case 3:
                        stateNumber = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 2:
                        stateNumber = StateProgressBar.StateNumber.THREE;
                        break;
                    case 1:
                        stateNumber = StateProgressBar.StateNumber.TWO;
                        break;
                    case 0:
                        stateNumber = StateProgressBar.StateNumber.ONE;
                        break;
                }


                stateProgressBar.setCurrentStateNumber(stateNumber);
            }
        });


        // Checks the current page, stores its data, then advances. A return leaves the page and
        // progress bar unchanged. Example in the normal flow: on page 2 with amount 500 and a
        // description entered, payReqDetails becomes that single object, currentPage becomes 3 and
        // the bar shows FOUR.
        continueButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                currentPage = viewPager.getCurrentItem();

                // Normal flow indices: 0 details, 1 account search, 2 amount, 3 attachments, 4
                // review.
                if(!advanceAgainstPo && !againstTour) {
                    switch (currentPage) {
                        case 0:
                            //passing payment details data
                            payReqRecord = ((PaymentDetailsFragment) fragments.get(0)).getPaymentData();
                            try {
                                // The paymode check runs only when the record is non-null. A
                                // missing paymode key throws JSONException, which is printed and
                                // does not stop the advance.
                                if (payReqRecord != null)
                                    if (TextUtils.isEmpty(payReqRecord.getString("paymode"))) {
                                        Snackbar.make(findViewById(android.R.id.content), "Please select Payment Mode", Snackbar.LENGTH_SHORT).show();
                                        return;
                                    }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            // Both a null selection and an object without account_id count as
                            // nothing chosen.
                            accountDetails = ((AccountSearchFragment) fragments.get(1)).getSelectedAccount();
                            if (accountDetails == null) {
                                Snackbar.make(findViewById(android.R.id.content), "Please select an item from list", Snackbar.LENGTH_SHORT).show();
                                return;
                            } else if (!accountDetails.has("account_id")) {
                                Snackbar.make(findViewById(android.R.id.content), "Please select an item from list", Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        case 2:
                            amountChoice = ((PaymentAmountFragment) fragments.get(2)).getAmountChoice();
                            if (amountChoice != null)
                                if (amountChoice.equalsIgnoreCase("N")) {
                                    return;
                                }
                            ((PaymentAmountFragment) fragments.get(2)).refresh();
                            JSONObject amount = ((PaymentAmountFragment) fragments.get(2)).getAmountJson();
                            try {

                                // Amount and description must both be non-empty. If either key is
                                // missing, the error is reported and the amount object is still
                                // stored and the page advances.
                                if (TextUtils.isEmpty(amount.getString("amount"))) {
                                    Snackbar.make(findViewById(android.R.id.content), "Please enter Amount first", Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                                if (TextUtils.isEmpty(amount.getString("description"))) {
                                    Snackbar.make(findViewById(android.R.id.content), "Please enter Description first", Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                reportJsonError(logTag, amount.toString(), e.toString());
                            }
                            // Clearing first keeps exactly one entry when the user goes back and
                            // passes the amount step again.
                            payReqDetails.clear();
                            payReqDetails.add(amount);

                            break;
                        case 3:
                            // Collected when leaving the attachments page; submitRequisition sends
                            // file_name[] entries only when fileNames is non-null.
                            emailSmsIds = ((AttachDocumentsFragment) fragments.get(3)).getSelectedIdsJson();
                            fileNames = ((AttachDocumentsFragment) fragments.get(3)).getAttachedFiles();
                            break;
                        case 4:
                            // The upload starts at most once while submitted is true, and the
                            // pager stays on the review page because the index is not raised past
                            // its maximum.
                            if(!submitted) {
                                submitted = true;
                                submitRequisition();
                            }
                            break;
                    }
                    // Capped at the last page index of the five-page flow.
                    if (currentPage < 4) {
                        currentPage = currentPage + 1;
                    }
                }else{
                    // PO and tour flow indices: 0 details, 1 amount, 2 attachments, 3 review; the
                    // checks match the normal flow.
                    switch (currentPage) {
                        case 0:
                            //passing payment details data
                            payReqRecord = ((PaymentDetailsFragment) fragments.get(0)).getPaymentData();
                            try {
                                if (payReqRecord != null)
                                    if (TextUtils.isEmpty(payReqRecord.getString("paymode"))) {
                                        Snackbar.make(findViewById(android.R.id.content), "Please select Payment Mode", Snackbar.LENGTH_SHORT).show();
                                        return;
                                    }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            amountChoice = ((PaymentAmountFragment) fragments.get(1)).getAmountChoice();
                            if (amountChoice != null)
                                if (amountChoice.equalsIgnoreCase("N")) {
                                    return;
                                }
                            ((PaymentAmountFragment) fragments.get(1)).refresh();
                            JSONObject amount = ((PaymentAmountFragment) fragments.get(1)).getAmountJson();

                            try {

                                if (TextUtils.isEmpty(amount.getString("amount"))) {
                                    Snackbar.make(findViewById(android.R.id.content), "Please enter Amount first", Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                                if (TextUtils.isEmpty(amount.getString("description"))) {
                                    Snackbar.make(findViewById(android.R.id.content), "Please enter Description first", Snackbar.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                reportJsonError(logTag, amount.toString(), e.toString());
                            }
                            payReqDetails.clear();
                            payReqDetails.add(amount);

                            break;
                        case 2:
                            emailSmsIds = ((AttachDocumentsFragment) fragments.get(2)).getSelectedIdsJson();
                            fileNames = ((AttachDocumentsFragment) fragments.get(2)).getAttachedFiles();
                            break;
                        case 3:
                            if(!submitted) {
                                submitted = true;
                                submitRequisition();
                            }
                            break;
                    }
                    // Capped at the last page index of the four-page flow.
                    if (currentPage < 3) {
                        currentPage = currentPage + 1;
                    }
                }

                viewPager.setCurrentItem(currentPage);

                // Same index to state mapping as the pager listener; in the four-page flow case 4
                // is never reached.
                switch (currentPage) {
                    case 4:
                        stateNumber = StateProgressBar.StateNumber.FIVE;
                        break;
                    case 3:
                        stateNumber = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 2:
                        stateNumber = StateProgressBar.StateNumber.THREE;
                        break;
                    case 1:
                        stateNumber = StateProgressBar.StateNumber.TWO;
                        break;
                    case 0:
                        stateNumber = StateProgressBar.StateNumber.ONE;
                        break;
                }


                stateProgressBar.setCurrentStateNumber(stateNumber);
            }


        });
    }

    /**
     * Shows a progress dialog and posts the collected state to the requisition entry endpoint
     * under the stored main URL. The response goes to handleApiResponse and any failure to
     * onSubmitError.
     */
    public final void submitRequisition() {

        showProgressDialog("");
        String UPLOAD_URL = mainUrl + "/app/api.php?s=acc_pay_req_entry";

        MultipartUploadTask multipartUploadTask = new MultipartUploadTask(UPLOAD_URL,
                response -> handleApiResponse(response),
                error -> onSubmitError(error));


        try {
            // String.valueOf turns a null object into the text "null", so an unset record is sent
            // as that string rather than left out.
            multipartUploadTask.addParam("pay_req_record", String.valueOf(payReqRecord));

            // ArrayList's toString wraps the elements in brackets separated by ", ", so a single
            // amount object goes out as a one-element JSON array text such as
            // [{"amount":"500",...}].
            multipartUploadTask.addParam("pay_req_dt_records", String.valueOf(payReqDetails));
            multipartUploadTask.addParam("email_sms", String.valueOf(emailSmsIds));
            // These three read the activity fields, so a site changed through setSiteId after
            // onCreate is what gets sent.
            multipartUploadTask.addParam("po_id", String.valueOf(poId));
            multipartUploadTask.addParam("user_id", String.valueOf(getUserId()));
            multipartUploadTask.addParam("main_url", String.valueOf(getBaseUrl()));
            multipartUploadTask.addParam("site_id", String.valueOf(siteId));
            multipartUploadTask.addParam("token", String.valueOf(getLoginToken()));

            // A missing tour id is sent as "0", in line with the po_id default.
            if(tourId != null) {
                multipartUploadTask.addParam("tour_id", tourId);
            }else{
                multipartUploadTask.addParam("tour_id", "0");
            }
            if (fileNames != null) {
                // Each attached file name is added under the same array-style key.
                multipartUploadTask.addParamList("file_name[]", fileNames);

            }

            try {
                String.valueOf(payReqRecord);
                String.valueOf(payReqDetails);
                String.valueOf(emailSmsIds);
                getUserId();
                getBaseUrl();
                getLoginToken();
                String.valueOf(fileNames);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        multipartUploadTask.execute();
    }

    /**
     * Dispatches on res_code: "1" logs the new requisition number locally and opens the success
     * screen, "0" shows the server message, and "3" shows the message, broadcasts session expiry
     * and opens PIN entry. Other codes produce no action beyond closing the progress dialog.
     */
    private void handleApiResponse(String response) {


        dismissProgressDialog();
        new StringBuilder().append("api response payment =   ").append(response);

        if (response != null) {
            try {

                JSONObject resObject = new JSONObject(response);
                String res_code = resObject.getString("res_code");
                String res_msg = resObject.getString("res_msg");
                switch (res_code) {
                    case "1":
                        // The activity log entry is written only when the local database instance
                        // exists and is open; the time is formatted as hours, minutes, seconds and
                        // AM/PM.
                        OfflineEntries db = OfflineEntries.getInstance(this);
                        String logMsg = "Created Payment Requisition Number " + resObject.getString("pay_req_no");
                        Date mDate = new Date();
                        OneDayActivityLogItem userActivityLogTableBean = new OneDayActivityLogItem(logMsg, createUiDateFormat("hh:mm:ss a").format(mDate));
                        if (db != null && db.isOpen())
                            db.getInvoiceDao().insert(userActivityLogTableBean);

                        // The account_details extra carries the first amount object from
                        // payReqDetails. finish removes the wizard so back does not return to it.
                        Intent intent = new Intent(this, PaymentRequisitionAddSuccessfull.class);
                        intent.putExtra("pr_no" , resObject.getString("pay_req_no"));
                        intent.putExtra("site_balance" , siteBalance);
                        intent.putExtra("company_balance" , companyBalance);
                        intent.putExtra("site_name" , getCurrentSiteName());
                        intent.putExtra("account_details" , String.valueOf(payReqDetails.get(0)));
                        startActivity(intent);
                        finish();
                        break;
                    case "0":
                        Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                        break;

                    case "3":
                        Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                        // The wizard stays underneath the PIN screen, so the entered data is still
                        // there when the user comes back.
                        startActivity(new Intent(this, EnterCpin.class));
                        break;
                }
            } catch (JSONException e) {
                // A response that is not valid JSON or lacks res_code or res_msg shows the buttons
                // again with a failure toast.
                buttonsLayout.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                e.printStackTrace();

            }
        } else {
            // A null response is treated as an upload failure.
            buttonsLayout.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Returns the field, which the tour or PO intent or setCurrentSiteName may have changed from
     * the preference value.
     */
    @Override
    public String getCurrentSiteName() {
        return siteName;
    }

    private void resetExitArmed() {
        exitArmed = false;
    }


    /**
     * Exit needs two presses within two seconds. The first press arms the flag and shows a hint,
     * and a delayed task disarms it after 2000 ms. A second press before then performs the normal
     * back action with a slide transition.
     */
    @Override
    public void onBackPressed() {
        if (exitArmed) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            exitArmed = true;
            Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();
            new Handler().postDelayed(()-> resetExitArmed(), 2 * 1000);
        }
    }

    /**
     * Used by pages to read what earlier steps collected; each value is null or stale until the
     * matching step has passed.
     */
    public JSONObject getPayReqRecord() {
        return payReqRecord;
    }

    public JSONObject getAccountDetails() {
        return accountDetails;
    }

    /**
     * Throws IndexOutOfBoundsException if the amount step has never passed, because the list is
     * still empty.
     */
    public JSONObject getPayReqDetail() {
        return payReqDetails.get(0);
    }

    /**
     * Dismisses the progress dialog, tells the user and clears submitted so the user can retry.
     */
    private void onSubmitError(Exception error) {

        // Clearing submitted makes the review page's continue button start a new upload.
        dismissProgressDialog();
        submitted = false;
        buttonsLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();

    }

    /**
     * Null until the user has continued past the attachments page.
     */
    public ArrayList<String> getFileNames() {
        return fileNames;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles request code 1 with RESULT_OK and non-null data. The "filter" extra is a JSON array
     * whose entries 0, 1 and 2 give company, site and year. Their default_str and default values
     * are written to preferences and the array is passed to sendChangeCsfRequest.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    SharedPreferences.Editor editor = getPrefs().edit();
                    JSONArray filterDataArray = null;
                    try {

                        filterDataArray = new JSONArray(data.getStringExtra("filter"));


                        editor.putString("company_name", filterDataArray.getJSONObject(0).getString("default_str"));
                        editor.putString("site_name", filterDataArray.getJSONObject(1).getString("default_str"));
                        editor.putString("login_year", filterDataArray.getJSONObject(2).getString("default_str"));
                        editor.putString("lastsiteid", filterDataArray.getJSONObject(1).getString("default"));
                        // The year text is split on "TO"; from_year is the third space-separated
                        // token before it and to_year the fourth after it. Example: "a b X TO c d
                        // Y" gives X and Y, since the part after "TO" starts with a space and so
                        // yields an empty first token.
                        editor.putString("from_year", filterDataArray.getJSONObject(2).getString("default_str").split("TO")[0].split(" ")[2]);
                        editor.putString("to_year", filterDataArray.getJSONObject(2).getString("default_str").split("TO")[1].split(" ")[3]);

                        sendChangeCsfRequest(filterDataArray.toString(),"1");

                    } catch (JSONException e) {
                        reportJsonError(logTag,String.valueOf(filterDataArray),e.toString());
                        e.printStackTrace();
                    }

                    // Commits whatever keys were put before any JSON failure, so a partly parsed
                    // filter still updates those preferences.
                    editor.commit();
                }
            }
        }
    }

    /**
     * Affects getCurrentSiteName and the site_name extra given to the success screen.
     */
    @Override
    public void setCurrentSiteName(String currentSiteName) {
        siteName = currentSiteName;
    }


    /**
     * Stored only to be forwarded as company_balance on success.
     */
    public void setCompanyBalance(String balance){
        companyBalance = balance;
    }

    /**
     * Changes the site_id sent by submitRequisition.
     */
    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /**
     * Stored only to be forwarded as site_balance on success.
     */
    public void setSiteBalance(String s) {
        siteBalance = s;
    }
}
