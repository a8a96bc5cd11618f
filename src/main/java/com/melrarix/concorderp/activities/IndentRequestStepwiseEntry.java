/*
 * Runs a four-step indent request wizard (details, items, attachments, review) and uploads the
 * finished request. onCreate reads session and site values from preferences and gives every step
 * fragment one shared argument bundle. It then puts the fragments in a ViewPager that only the
 * previous and continue buttons can move, and each move also updates the StateProgressBar. Public
 * fields and accessors such as getItemDetails hold the request data that submission reads. On the
 * review step, continue calls submitIndent, whose multipart upload reports to handleSaveResponse
 * or handleSaveError, and a back press must be repeated within two seconds to leave.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.IndentAttachDocumentsFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.IndentFirstStepFragment;
import unnamed.IndentItemsFragment;
import unnamed.MultipartUploadTask;
import unnamed.ShareReceiptFragment;

public class IndentRequestStepwiseEntry extends CommonBaseActivity {


    /**
     * Labels for the progress bar; their order matches the fragment order set up in onCreate.
     */
    public String[] stepTitles =  {"Details", "Items", "Attachments", "Review"};
    public  MaterialRippleLayout previousButton, continueButton;
    public  StateProgressBar stateProgressBar;
    /**
     * Pager page index, 0 to 3; both button handlers reload it from the pager before changing it.
     */
    public  int currentStep = 0;
    public  FragmentListPagerAdapter pagerAdapter;


    //global variables
     public ConcordViewpager viewPager;

     public LinearLayout buttonsLayout;

     /**
      * Set by the first back press and cleared two seconds later by resetBackPressed.
      */
     public boolean backPressedOnce = false;

     public String pageLabel="", accountName, entryKey="", accountId;
     public String priority ="medium";

     public String mainUrl, token, userId, indentDate, currentSiteId, currentSiteName;

     /**
      * Items of the request; created lazily by getItemDetails, checked before leaving the items
      * step and sent by submitIndent.
      */
     public ArrayList<JSONObject> itemDetails;
     /**
      * emailSms holds the contact selection sent with the upload; payReqRecord is sent as a form
      * field in whatever state it has.
      */
     public JSONObject payReqRecord, payload, emailSms;
     public ArrayList<JSONObject> detailsList, itemsList, attachmentsList, reviewList;
     public ArrayList<Fragment> stepFragments;
     public String remarks;
     public ArrayList<String> attachmentNames;
     public JSONObject draftItem;
     public ArrayList<JSONObject> itemsCache;

     /**
      * Cleared only by handleSaveResponse and handleSaveError.
      */
     public boolean submitting = false;

    @Override
    @SuppressLint({"MissingSuperCall", "ClickableViewAccessibility"})
    public void onCreate(Bundle savedInstanceState) {
        // Sets the layout through the base class helper instead of calling super.onCreate, which
        // is why the missing-super lint check is suppressed.
        super.setupActivity(savedInstanceState, R.layout.activity_add_indent_request);

        // Every id, URL and token here falls back to "0" when the preference is absent; only the
        // account name falls back to empty.
        accountId = getPrefs().getString(AppConstants.ACCOUNT_ID, "0");
        mainUrl = getPrefs().getString(AppConstants.MAIN_URL, "0");
        token = getPrefs().getString(AppConstants.TOKEN, "0");
        userId = getPrefs().getString(AppConstants.USER_ID, "0");
        currentSiteId = getPrefs().getString(AppConstants.lastSiteId, "0");
        currentSiteName = getPrefs().getString(AppConstants.siteNameField, "0");
        accountName = getPrefs().getString(AppConstants.ACCOUNT_NAME, "");

        // Today's date as year-month-day; this is the indent_date sent on submit.
        setIndentDate(createUiDateFormat("yyyy-MM-dd").format(new Date()));

        itemsCache = new ArrayList<>();
        draftItem = new JSONObject();
        payload = new JSONObject();
        emailSms = new JSONObject();

        // Starts with both keys present but empty, so the object has its full shape before the
        // attachments step replaces it.
        try {
            emailSms.put(AppConstants.EMAIL, "");
            emailSms.put(AppConstants.SMS, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setCurrentSiteId(currentSiteId);
        setCurrentSiteName(currentSiteName);
        setRemarks("");

        // One bundle object is given to all four fragments; entryKey is still empty at this point.
        Bundle stepBundle = new Bundle();
        stepBundle.putString(AppConstants.siteNameField, currentSiteName);
        stepBundle.putString(AppConstants.USER_ID, userId);
        stepBundle.putString(AppConstants.TOKEN, token);
        stepBundle.putString(AppConstants.MAIN_URL, mainUrl);
        stepBundle.putString(AppConstants.ACCOUNT_NAME, accountName);
        stepBundle.putString(AppConstants.SITE_ID, currentSiteId);
        stepBundle.putString(AppConstants.ENTRY_KEY, entryKey);
        stepBundle.putString(AppConstants.ARG_ACCOUNT_ID, accountId);

        stepFragments = new ArrayList<>();
        Fragment step1Fragment = new IndentFirstStepFragment();
        Fragment step2Fragment = new IndentItemsFragment();
        Fragment step3Fragment = new IndentAttachDocumentsFragment();
        Fragment step4Fragment = new ShareReceiptFragment();

        step1Fragment.setArguments(stepBundle);
        step2Fragment.setArguments(stepBundle);
        step3Fragment.setArguments(stepBundle);
        step4Fragment.setArguments(stepBundle);

        // The order in this list defines the step indexes. Index 2 is cast to
        // IndentAttachDocumentsFragment in the continue handler.
        stepFragments.add(step1Fragment);
        stepFragments.add(step2Fragment);
        stepFragments.add(step3Fragment);
        stepFragments.add(step4Fragment);

        detailsList = new ArrayList<>();
        itemsList = new ArrayList<>();
        attachmentsList = new ArrayList<>();
        reviewList = new ArrayList<>();



        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);
        stateProgressBar = findViewById(R.id.state_progress);
        stateProgressBar.setStateDescriptionData(stepTitles);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), stepFragments);


        this.buttonsLayout = findViewById(R.id.buttons);


        viewPager = findViewById(R.id.pager);
        // Keeps every step page alive off screen, so a fragment's state is not torn down when the
        // user moves two steps away; with four pages the limit is 4, which covers the three
        // others.
        viewPager.setOffscreenPageLimit(stepFragments.size());
        // swiping between steps is disabled; only the buttons change the page
        viewPager.setOnTouchListener((v, event) -> true);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position 0 keeps the default ONE; positions 1 to 3 map to TWO to FOUR.
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
                System.out.println("pagescrolled"+position + pageLabel);
                // The previous button is hidden only on the first page.
                if(position > 0){
                    previousButton.setVisibility(View.VISIBLE);
                }
                if(position == 0){
                    previousButton.setVisibility(View.GONE);
                }

                switch(position){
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

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

        });


        previousButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber currentState = StateProgressBar.StateNumber.ONE;
            @Override
            public void onClick(View view) {
                // Reads the pager's page rather than trusting currentStep, steps back without
                // going below 0 and moves the progress bar to match. Example: on page 2, a tap
                // shows page 1 and state TWO.
                currentStep = viewPager.getCurrentItem();
                if(currentStep > 0)
                    currentStep--;
                viewPager.setCurrentItem(currentStep);
                switch (currentStep) {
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

        continueButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber currentState = StateProgressBar.StateNumber.ONE;
            @Override
            public void onClick(View view) {

                // The menu is rebuilt on every tap, including taps that the checks below reject.
                invalidateOptionsMenu();
                currentStep = viewPager.getCurrentItem();
                // Leaving the items step needs at least one entry in itemDetails; otherwise a
                // snackbar appears and the page does not change.
                if(currentStep == 1 && itemDetails.size() == 0){
                    Snackbar.make(findViewById(android.R.id.content), "Please add atleast one item", Snackbar.LENGTH_SHORT).show();
                    return;
                }

                if(currentStep == 2){
                    // Leaving the attachments step copies the fragment's selected contacts and
                    // file names into this activity and replaces the defaults set in onCreate;
                    // these are the values submitIndent sends.
                    emailSms = ((IndentAttachDocumentsFragment) stepFragments.get(2)).getSelectedIds();
                    attachmentNames = ((IndentAttachDocumentsFragment) stepFragments.get(2)).getAttachedFiles();
                }

                // submitting stays set while an upload is in progress, so further taps on the
                // review step do not upload again.
                if(currentStep == 3){
                    if(!submitting){
                        submitting = true;
                        submitIndent();
                    }

                }


                // Capped at 3, so on the review step the pager stays put while the upload runs.
                // Example: on page 1 with one item, a tap shows page 2 and state THREE.
                if(currentStep < 3)
                    currentStep++;
                viewPager.setCurrentItem(currentStep);
                switch (currentStep) {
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

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public ArrayList<String> getAttachmentNames() {
        return this.attachmentNames;
    }

    /**
     * Creates the list on first use and returns that same instance every time, so entries added by
     * callers are the ones checked on continue and submitted.
     */
    public ArrayList<JSONObject> getItemDetails() {
        if (this.itemDetails == null) {
            this.itemDetails = new ArrayList();
        }
        return this.itemDetails;
    }

    @Override
    public String getCurrentSiteId() {
        return this.currentSiteId;
    }

    @Override
    public void setCurrentSiteId(String currentSiteId) {
        this.currentSiteId = currentSiteId;
    }

    public String getIndentDate() {
        return this.indentDate;
    }

    public void setIndentDate(String indentDate) {
        this.indentDate = indentDate;
    }

    @Override
    public String getCurrentSiteName() {
        return this.currentSiteName;
    }

    @Override
    public void setCurrentSiteName(String currentSiteName) {
        this.currentSiteName = currentSiteName;
    }


    public void setPriority(String priority){
        this.priority = priority;
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a multipart POST to the indent_entry endpoint from this activity's fields and starts
     * it. String.valueOf writes each JSON object's text, or the word null when the field is unset,
     * and itemDetails is sent in the list's text form. Files are attached only when the
     * attachments step supplied names. An encoding error while adding fields is printed, and the
     * task still runs with whatever was added.
     */
    public void submitIndent(){
        showProgressDialog("");
        String url = mainUrl + "/app/api.php?s=indent_entry";
        MultipartUploadTask task = new MultipartUploadTask(url, this::handleSaveResponse, this::handleSaveError);
        try {

            task.addFormField("pay_req_record", String.valueOf(payReqRecord));
            task.addFormField("indent_date", indentDate);
            task.addFormField("email_sms", String.valueOf(emailSms));
            task.addFormField(AppConstants.USER_ID, getUserId());
            task.addFormField(AppConstants.MAIN_URL, getBaseUrl());
            task.addFormField(AppConstants.SITE_ID, getCurrentSiteId());
            task.addFormField(AppConstants.TOKEN,getLoginToken());
            task.addFormField(AppConstants.ITEM_DETAILS,String.valueOf(itemDetails));
            if(this.attachmentNames != null)
            task.addFileParts(AppConstants.FILE_NAME, this.attachmentNames);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Debug output of every value sent except the token.
        System.out.println("pay_req_record:" + String.valueOf(payReqRecord));
        System.out.println("indent_date:" + String.valueOf(indentDate));
        System.out.println("email_sms:" + emailSms);
        System.out.println("user_id:" + getUserId());
        System.out.println("main_url:"+ getBaseUrl());
        System.out.println("site_id:"+ getCurrentSiteId());
        System.out.println("item_details:"+ itemDetails);
        System.out.println("file_name:"+ attachmentNames);
        task.execute();
    }


    /**
     * A null response means the upload failed. Code "1" must carry a transaction id; without it
     * the JSONException is logged and an error message is shown.
     */
    private void handleSaveResponse(String response){
        System.out.println("indent_entry response === "+ response);
        dismissProgressDialog();
        // Cleared before parsing, so a failed or rejected save lets the user tap continue again.
        submitting = false;
                if(response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String res_code = jsonObject.getString(AppConstants.RES_CODE);
                        String res_msg = jsonObject.getString(AppConstants.RES_MSG);


                        // Codes other than 0, 1 and 3 leave the screen as it is, with no message.
                        switch (res_code) {
                            case "0":
                                Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();

                                break;

                            case "1":
                                    String transId = jsonObject.getString(AppConstants.TRANS_ID);
                                    Toast.makeText(this, "Saved Successfully", Toast.LENGTH_SHORT).show();

                            Intent indntSucess = new Intent(this, IndentEntrySuccessfull.class);
                            indntSucess.putExtra(AppConstants.EXTRA_TRANS_ID, transId);
                            // The success screen receives the trans id, the items re-encoded as a
                            // JSON array string and the site name; this activity then finishes, so
                            // back does not return to the wizard.
                            indntSucess.putExtra(AppConstants.EXTRA_ITEM_DETAILS, String.valueOf(new JSONArray(itemDetails)));
                            indntSucess.putExtra(AppConstants.siteNameField, getCurrentSiteName());
                            startActivity(indntSucess);

                            finish();
                                    break;

                            // Session expired: a broadcast goes out and the CPIN screen opens,
                            // while this activity stays open behind it.
                            case "3":
                                Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                                Intent logOutIntent = new Intent(AppConstants.ACTION_SESSION_EXPIRED);
                                sendBroadcast(logOutIntent);
                                Intent enetrCPinIntent = new Intent(this, EnterCpin.class);
                                startActivity(enetrCPinIntent);
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Unable to read server response", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
                }

    }

    /**
     * Closes the dialog and clears submitting; no message is shown.
     */
    private void handleSaveError(Exception e){
        dismissProgressDialog();
        submitting = false;
    }
    @Override
    public void onBackPressed() {
        // A second press while the flag is set leaves with the slide animation. Example: presses
        // 1.5 s apart exit, but presses 2.5 s apart show the snackbar again.
        if(backPressedOnce){
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            backPressedOnce = true;
            Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();
            // A Handler on the calling thread's looper clears the flag after 2000 ms.
            new Handler().postDelayed(this::resetBackPressed, 2000);
        }
    }

    /**
     * Callback for the delayed reset posted in onBackPressed.
     */
    private void resetBackPressed(){
        this.backPressedOnce = false;
    }

}
