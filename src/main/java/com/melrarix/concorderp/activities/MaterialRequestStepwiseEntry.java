/*
 * Runs a four-step material request wizard (details, items, attachments, review) on a pager that
 * only the Previous and Continue buttons move, keeping a step progress bar in line with the page.
 * onCreate reads session values from preferences, hands them to every step fragment through one
 * shared Bundle, and wires the pager and buttons. Continue requires a non-empty items list on the
 * Items step and pulls notification choices and file names from the attachments fragment when
 * leaving it. On the Review step it calls submitRequest, guarded by the submitting flag. That
 * method posts everything as a multipart form, and the response callback then opens the success
 * screen, shows the server message or sends the user to PIN entry.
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
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AttachDocumentFragment;
import unnamed.MaterialRequestDetailsFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.ItemsFragment;
import unnamed.MultipartUploadTask;
import unnamed.ReceiptScreenshotFragment;

public class MaterialRequestStepwiseEntry extends CommonBaseActivity {
    //<editor-fold desc="Declaration variables">
    public ArrayList<Fragment> fragments;
    public FragmentListPagerAdapter pagerAdapter;
    public StateProgressBar stateProgressBar;
    public ConcordViewpager pager;
    /**
     * Zero-based pager index of the step on screen; each button handler reloads it from
     * pager.getCurrentItem() before changing it, so it follows the pager rather than drifting on
     * its own.
     */
    public int currentStep = 0;
    /**
     * Each preference-backed value except clientId falls back to the text "0" when its preference
     * is missing; clientId falls back to empty. total is still empty when it is copied into the
     * fragment arguments, and requestType is sent as "medium" unless setRequestType changes it.
     */
    public String currentUserId, siteId, companyId, token, mainUrl, siteName, clientId, total = "", requestType = "medium";
    public ArrayList<JSONObject> detailList, itemList, attachmentList, reviewList;
    /**
     * One label per page, in page order; the progress bar shows them as its state descriptions.
     */
    public String[] stepLabels = {"Details", "Items", "Attachments", "Review"};
    public LinearLayout buttonsLayout;

    public MaterialRippleLayout continueButton, previousButton;

    public ArrayList<JSONObject> pendingItems;

    public String logLabel = "";

    /**
     * Creates the list on first use, so callers that go through this getter never receive null;
     * this class itself reads the field directly.
     */
    public ArrayList<JSONObject> getItems() {
        if (items == null)
            items = new ArrayList<>();
        return items;
    }

    public ArrayList<JSONObject> items;
    public JSONObject draftItem;
    //</editor-fold>

    //<editor-fold desc="Declaration variables of the material request">
    public ArrayList<String> fileNames;
    /**
     * payReqRecord and notificationIds are sent as their JSON text by submitRequest;
     * notificationIds is replaced by the attachments fragment's selection when the user leaves
     * step 2.
     */
    public JSONObject payReqRecord, requestDetails, notificationIds;
    public String requestDate, remarks;
    //</editor-fold>

    public boolean submitting = false;
    /**
     * Set by a first back press and cleared two seconds later by resetExitPending; while it is
     * true, the next back press closes the screen.
     */
    public boolean exitPending = false;

    //<editor-fold desc="Lifecycle methods">
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lint check for a super.onCreate call is suppressed because this method hands the
        // saved state and layout to setupActivity instead of calling it directly.
        setupActivity(
                savedInstanceState,
                R.layout.activity_add_material_request
        );
        companyId = getPrefs().getString("lastcompanyid", "0");
        mainUrl = (getPrefs().getString("main_url", "0"));
        token = (getPrefs().getString("token", "0"));
        currentUserId = (getPrefs().getString("user_id", "0"));
        siteId = (getPrefs().getString("lastsiteid", "0"));
        siteName = (getPrefs().getString("site_name", "0"));
        clientId = (getPrefs().getString("client_id", ""));
        // Defaults the request date to today in yyyy-MM-dd form; it is later sent as mat_req_date.
        setRequestDate(createUiDateFormat("yyyy-MM-dd").format(new Date()));
        pendingItems = new ArrayList<>();
        draftItem = new JSONObject();
        requestDetails = new JSONObject();
        notificationIds = new JSONObject();
        // Seeds both notification keys with empty values so the object has its expected shape
        // before the attachments step replaces it.
        try {
            notificationIds.put("emails_ids", "");
            notificationIds.put("sms_ids", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The overrides store into siteId and siteName; their getters return the same fields.
        setCurrentSiteId(siteId);
        setCurrentSiteName(siteName);
        setRemarks("");

        // One Bundle instance is given to all four fragments, so every step reads the same session
        // values.
        Bundle arguments = new Bundle();
        arguments.putString("site_name", siteName);
        arguments.putString("user_id", currentUserId);
        arguments.putString("token", token);
        arguments.putString("main_url", mainUrl);
        arguments.putString("client_id", clientId);
        arguments.putString("site_id", siteId);
        arguments.putString("total", total);
        arguments.putString("company_id", companyId);
        fragments = new ArrayList<>();
        Fragment detailsFragment1 = new MaterialRequestDetailsFragment();
        Fragment detailsFragment2 = new ItemsFragment();

        Fragment detailsFragment4 = new AttachDocumentFragment();
        Fragment detailsFragment5 = new ReceiptScreenshotFragment();

        detailsFragment1.setArguments(arguments);
        detailsFragment2.setArguments(arguments);

        detailsFragment4.setArguments(arguments);
        detailsFragment5.setArguments(arguments);

        // Add order fixes the page index: 0 details, 1 items, 2 attachments, 3 review. The
        // continue handler casts index 2 to AttachDocumentFragment, so reordering these lines
        // breaks it.
        fragments.add(detailsFragment1);
        fragments.add(detailsFragment2);
        fragments.add(detailsFragment4);
        fragments.add(detailsFragment5);


        detailList = new ArrayList<>();
        itemList = new ArrayList<>();
        attachmentList = new ArrayList<>();
        reviewList = new ArrayList<>();

        previousButton = (findViewById(R.id.previous));
        continueButton = (findViewById(R.id.continue_btn));
        stateProgressBar = findViewById(R.id.state_progress);
        stateProgressBar.setStateDescriptionData(stepLabels);
        // Keeping every page alive matters because the continue handler reads the attachments
        // fragment's selections straight from the fragments list.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        buttonsLayout = findViewById(R.id.buttons);
        pager = findViewById(R.id.pager);
        pager.setOffscreenPageLimit(fragments.size()); // Keep every step page in memory
        // Swiping is disabled; pages change only through the buttons
        pager.setOnTouchListener((v, event) -> true);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Maps the zero-based page index to the bar's one-based state, for example page 2 to
            // THREE; an index outside 0 to 4 leaves the default ONE. Previous is hidden on page 0
            // and shown on any later page.
            @Override
            public void onPageSelected(int state) {
                StateProgressBar.StateNumber stateNumber1 = StateProgressBar.StateNumber.ONE;
                System.out.println("pagescrolled" + state + logLabel);
                if (state > 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }
                if (state == 0) {
                    previousButton.setVisibility(View.GONE);
                }
                switch (state) {
                    case 0:
                        stateNumber1 = StateProgressBar.StateNumber.ONE;
                        break;
                    case 1:
                        stateNumber1 = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        stateNumber1 = StateProgressBar.StateNumber.THREE;
                        break;
                    case 3:
                        stateNumber1 = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 4:
                        stateNumber1 = StateProgressBar.StateNumber.FIVE;
                        break;

                }
                stateProgressBar.setCurrentStateNumber(stateNumber1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        previousButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            // Steps back one page unless already on page 0, moves the pager there, then repeats
            // the index-to-state mapping for the progress bar.
            @Override
            public void onClick(View v) {
                currentStep = pager.getCurrentItem();
                if (currentStep > 0) {
                    currentStep = currentStep - 1;
                }
                pager.setCurrentItem(currentStep);
                switch (currentStep) {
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

                // Refreshes the action bar menu before the step changes.
                invalidateOptionsMenu();
                currentStep = pager.getCurrentItem();

                // On the Items step at least one entry is required; returning here leaves both the
                // page and the progress bar unchanged.
                if (currentStep == 1 && items.size() == 0) {
                    Snackbar.make(findViewById(android.R.id.content), "Please add atleast one item", Snackbar.LENGTH_SHORT).show();
                    return;
                }

                // Leaving the attachments step captures its notification choices and file list for
                // submitRequest; going back and continuing again overwrites both.
                if (currentStep == 2) {
                    notificationIds = ((AttachDocumentFragment) fragments.get(2)).buildSelectionJson();
                    fileNames = ((AttachDocumentFragment) fragments.get(2)).getAttachedFiles();
                }

                // The flag is set before the upload starts and cleared only by the response or
                // error callback, so repeated taps while a request is in flight start no second
                // upload.
                if (currentStep == 3 && !isSubmitting(MaterialRequestStepwiseEntry.this)){
                    setSubmitting(MaterialRequestStepwiseEntry.this, true);
                    submitRequest();
                }
                // The index advances only while it is below the last page: with four fragments, 2
                // becomes 3 but 3 stays 3, so Review stays on screen while the upload runs.
                if (currentStep < fragments.size() - 1)
                    currentStep++;
                pager.setCurrentItem(currentStep);

                switch (currentStep) {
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
    //</editor-fold>

    //<editor-fold desc="POST and RESPONSE methods">
    public void submitRequest() {
        // The progress dialog is dismissed by whichever callback fires.
        showProgressDialog("");
        // The task posts to the store_mat_request endpoint and reports to handleStoreResponse or
        // handleRequestError.
        MultipartUploadTask task = new MultipartUploadTask(
                mainUrl + "/app/api.php?s=store_mat_request",
                this::handleStoreResponse,
                this::handleRequestError
        );
        try {
            // String.valueOf turns a null object into the text "null". items is sent as the list's
            // toString, which wraps each JSONObject's JSON text in brackets, e.g. two items
            // {"a":1} and {"b":2} become [{"a":1}, {"b":2}].
            task.addFormField("pay_req_record", String.valueOf(payReqRecord));
            task.addFormField("mat_req_date", requestDate);
            task.addFormField("email_sms", String.valueOf(notificationIds));
            task.addFormField("user_id", getUserId());
            task.addFormField("main_url", getBaseUrl());
            task.addFormField("site_id", getCurrentSiteId());
            task.addFormField("token", getLoginToken());
            task.addFormField("request_type", requestType);
            task.addFormField("item_details", String.valueOf(items));

            System.out.println("store mat request pay_req_record========== " + payReqRecord);
            System.out.println("store mat request mat_req_date========== " + requestDate);
            System.out.println("store mat request email_sms========== " + notificationIds);
            System.out.println("store mat request user_id========== " + getUserId());
            System.out.println("store mat request main_url========== " + getBaseUrl());
            System.out.println("store mat request site_id========== " + getCurrentSiteId());
            // A placeholder is printed instead of the login token, keeping it out of standard
            // output.
            System.out.println("store mat request token========== " + "[hidden]");
            System.out.println("store mat request request_type========== " + requestType);
            System.out.println("store mat request item_details========== " + items);

            // Files are attached once fileNames has been captured on leaving step 2.
            if (fileNames != null) {
                task.addFileParts(AppConstants.fileName, fileNames);
                System.out.println("store mat request file_name========== " + fileNames);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Executes even if adding a field threw, sending whatever parts were added before the
        // exception.
        task.execute();
    }

    private void handleStoreResponse(String response) {
        // The dialog and submitting flag are reset before parsing, so Continue can submit again
        // after any response, successful or not.
        dismissProgressDialog();
        setSubmitting(this, false);
        System.out.println("response store mat request ========== " + response);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // Both the code and the message must be present; getString throws otherwise, and
                // the catch below reports the raw response.
                final String returnCode = json.getString(AppConstants.resCode);
                final String msg = json.getString(AppConstants.resMsg);
                // "1" is success, "0" shows the server's message, and "3" means the session
                // expired; any other code leaves the user on Review with no message.
                switch (returnCode) {
                    case "1":
                        final String vno = json.getString(AppConstants.vnoLabel);
                        Toast.makeText(this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        Intent successIntent = new Intent(this, MREntrySuccessfull.class);
                        successIntent.putExtra(AppConstants.mrNo, vno);
                        // The items go to the success screen as JSONArray text, alongside the vno
                        // value and site name. finish then removes this wizard from the back
                        // stack.
                        successIntent.putExtra(AppConstants.mrItems, String.valueOf(new JSONArray(items)));
                        successIntent.putExtra(AppConstants.siteNameField, getCurrentSiteName());
                        startActivity(successIntent);
                        this.finish();
                        break;

                    case "0":
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        break;

                    case "3":
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        // Broadcasts the session-expired action and opens PIN entry without
                        // finishing this screen.
                        sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                        startActivity(new Intent(this, EnterCpin.class));
                        break;
                }
            } catch (JSONException e) {
                // A body that is not valid JSON is sent to the error log together with the raw
                // response text.
                GeneralUtility.sendErrorLog(response, e, this);
                e.printStackTrace();
            }
        } else {
            // A null response is reported as an upload failure.
            Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the dialog and flag without showing the exception, so the user stays on Review and
     * can press Continue to retry.
     */
    private void handleRequestError(Exception exception) {
        dismissProgressDialog();
        setSubmitting(this, false);
    }
    //</editor-fold>

    //<editor-fold desc="Misc. methods">

    public String getRemarks() {
        return remarks;
    }

    public ArrayList<String> getFileNames() {
        return fileNames;
    }

    @Override
    public String getCurrentSiteId() {
        return siteId;
    }

    public String getRequestDate() {
        return requestDate;
    }

    @Override
    public String getCurrentSiteName() {
        return siteName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * Static accessors that take the instance; the continue handler passes
     * MaterialRequestStepwiseEntry.this.
     */
    public static boolean isSubmitting(MaterialRequestStepwiseEntry entry) {
        return entry.submitting;
    }

    public static void setSubmitting(MaterialRequestStepwiseEntry entry, boolean submitting) {
        entry.submitting = submitting;
    }

    /**
     * Runs two seconds after a first back press to disarm the pending exit.
     */
    private void resetExitPending() {
        exitPending = false;
    }

    //</editor-fold>

    //<editor-fold desc="Overrides">

    @Override
    public void setCurrentSiteId(String siteId) {
        this.siteId = siteId;
    }

    @Override
    public void setCurrentSiteName(String siteName) {
        this.siteName = siteName;
    }

    // A second back press within two seconds leaves the screen
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            // Applies the slide animations to the closing transition.
            overridePendingTransition(
                    R.anim.slide_from_right, R.anim.slide_to_left
            );
            return;
        }
        exitPending = true;
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(R.string.click_back_again_to_exit),
                Snackbar.LENGTH_LONG
        ).show();
        // Handler() binds to the calling thread's looper, so resetExitPending runs on the main
        // thread after 2000 ms; a second press before then closes the screen.
        new Handler().postDelayed(this::resetExitPending, 2000);
    }

    //</editor-fold>

    @Override
    public void onResume() {
        // Adds nothing beyond the base class's resume handling.
        super.onResume();
    }
}
