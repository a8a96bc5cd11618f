/*
 * Runs a five-page wizard that turns an indent into a purchase order and submits it to the server.
 * A pager with swiping turned off holds one fragment per step, and only the Previous and Continue
 * buttons move between pages, keeping the step progress bar in line. The step fragments share the
 * draft through this activity's public fields and lazy getters: poJson for header values, the
 * items and terms lists, attachment file names and the running totals. Continue checks or prepares
 * the current step before advancing, and on the last page posts everything with Volley, then opens
 * the success screen, shows the server message or handles session expiry. A receiver registered in
 * onCreate and unregistered in onDestroy closes the screen when a session-expired broadcast
 * arrives.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.IndentToPoItemsFragment;
import unnamed.PoDocumentsFragment;
import unnamed.IndentToPoThirdStepFragment;
import unnamed.HeadersStringRequest;
import unnamed.AppConstants;
import unnamed.FragmentListPagerAdapter;
import unnamed.IndentToPoFirstStepFragment;
import unnamed.ParallaxFadePageTransformer;
import unnamed.ReceiptReviewFragment;

/**
 * Members are public so the step fragments can read and write the draft order here; each getter
 * creates its object on first call, so it returns a non-null value even before onCreate runs.
 */
public class IndentToPoEntry extends CommonBaseActivity {

    /**
     * Zero-based page index, 0 to 4, copied from the pager on each button press and then moved by
     * one; onPageSelected does not update it.
     */
    public int currentStep;
    public ImageView backButton;
    public TextView titleView;
    public Toolbar toolbar;
    /**
     * True for two seconds after a first Back press; a second Back inside that window leaves the
     * screen.
     */
    public boolean backPressedOnce;
    /**
     * Read from shared preferences in onCreate, each defaulting to an empty string, and handed to
     * every step fragment in its arguments.
     */
    public String baseUrl, token, userId, siteId;

    @Override
    public void onStart() {
        super.onStart();

    }

    public SimpleDateFormat serverDateFormat, uiDateFormat;


    /**
     * Built on first call from the resource pattern and the device locale; onCreate also builds
     * both formats up front, replacing any earlier instance.
     */
    @Override
    public SimpleDateFormat getServerDateFormat() {
        if (serverDateFormat == null)
            serverDateFormat = new SimpleDateFormat(getString(R.string.server_date_format), Locale.getDefault());
        return serverDateFormat;
    }

    @Override
    public SimpleDateFormat getUiDateFormat() {
        if (uiDateFormat == null)
            uiDateFormat = new SimpleDateFormat(getString(R.string.ui_date_format), Locale.getDefault());
        return uiDateFormat;
    }

    /**
     * Attachment names sent as the list's toString, so a list holding a.pdf and b.jpg goes out as
     * "[a.pdf, b.jpg]".
     */
    public ArrayList<String> fileNames;

    public ArrayList<String> getFileNames() {
        if (fileNames == null)
            fileNames = new ArrayList<>();
        return fileNames;
    }

    /**
     * Header fields of the draft order; onCreate seeds defaults, and submitIndentToPo sends every
     * key it holds at that moment.
     */
    public JSONObject poJson;

    public JSONObject getPoJson() {
        if (poJson == null) {
            poJson = new JSONObject();
        }
        return poJson;
    }

    /**
     * Line items and terms as JSON objects; the Items step will not advance while items is empty.
     */
    public ArrayList<JSONObject> items, terms;

    public ArrayList<JSONObject> getItems() {
        if (items == null) items = new ArrayList<>();
        return items;
    }

    public ArrayList<JSONObject> getTerms() {
        if (terms == null) terms = new ArrayList<>();
        return terms;
    }

    public StateProgressBar stateProgressBar;
    public MaterialRippleLayout previousButton, continueButton;
    public ConcordViewpager viewPager;
    public ArrayList<Fragment> fragments;
    public FragmentListPagerAdapter pagerAdapter;
    public LinearLayout buttonsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grnstep_wise_entry);

        // One label per pager page in order, so progress states ONE to FIVE match positions 0 to
        // 4.
        String[] descriptionData = {"Items", "Details", "Basic", "Attachments", "Confirm"};

        serverDateFormat = new SimpleDateFormat(getString(R.string.server_date_format), Locale.getDefault());
        uiDateFormat = new SimpleDateFormat(getString(R.string.ui_date_format), Locale.getDefault());

        // Going through the getters keeps a draft object or list created before onCreate instead
        // of replacing it.
        poJson = getPoJson();
        items = getItems();
        terms = getTerms();

        // set toolbar
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.ivBackButton);
        titleView.setText(getString(R.string.indent_to_po_entry));

        // Toolbar navigation and the image back button both route to onBackPressed, so they also
        // need the double press to exit.
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        // back button
        backButton.setOnClickListener(view -> {
            onBackPressed();
        });

        // Seeds the numeric headers with "0" and freight type FOR; packingcharges_after_VAT_CST
        // and vat_packing, read when Continue leaves step 3, therefore start as parseable numbers.
        try {
            poJson.put("delivary_location_id", "0");
            poJson.put("vendor_name", "");
            poJson.put("packchg_percentage_after_VAT_CST", "0");
            poJson.put("packingcharges_after_VAT_CST", "0");
            poJson.put("vat_packing_tax_id", "0");
            poJson.put("vat_packing_percantage", "0");
            poJson.put("vat_packing", "0");
            poJson.put("freight_type", "FOR");
            poJson.put("freight_amount", "0");
            poJson.put("vat_freight_amount", "0");
            poJson.put("vat_freight_percentage", "0");
            poJson.put("vat_freight_tax_id", "0");
            poJson.put("vendor_id", "0");
            poJson.put("advance_amount", "0");
            poJson.put("royalty_exp_qty", "0");
            poJson.put("royalty_exp_rate", "0");
            poJson.put("royalty_exp_amt", "0");

            poJson.put("guarantee", "0");
            poJson.put("reference", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // preferences
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        token = getPrefs().getString(AppConstants.token, "");
        userId = getPrefs().getString(AppConstants.userId, "");
        siteId = getPrefs().getString(AppConstants.lastSiteId, "");

        stateProgressBar = findViewById(R.id.state_progress);
        stateProgressBar.setStateDescriptionData(descriptionData);

        // session expired
        IntentFilter intentFilter = new IntentFilter(AppConstants.actionSessionExpired);

        // Any broadcast matching the session-expired action closes this screen.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From Android 14 a receiver registered at runtime for a non-system broadcast must state
        // whether it is exported, otherwise registration throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        else
            registerReceiver(finishReceiver, intentFilter);

        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);

        // fragments
        Bundle arguments = new Bundle();
        // The same Bundle object is set as arguments on all five fragments.
        arguments.putString(AppConstants.userId, userId);
        arguments.putString(AppConstants.token, token);
        arguments.putString(AppConstants.siteId, siteId);
        arguments.putString(AppConstants.mainUrl, baseUrl);

        // List order is page order; the Continue handler casts fragments.get(currentStep) by
        // index, so pages 0, 2 and 3 must stay the first-step, third-step and documents fragments.
        fragments = new ArrayList<>();

        Fragment fragment = new IndentToPoFirstStepFragment();
        fragment.setArguments(arguments);
        fragments.add(fragment);

        termsFragment = new IndentToPoItemsFragment();
        termsFragment.setArguments(arguments);
        fragments.add(termsFragment);

        Fragment thirdStep = new IndentToPoThirdStepFragment();
        thirdStep.setArguments(arguments);
        fragments.add(thirdStep);

        Fragment fourthStep = new PoDocumentsFragment();
        fourthStep.setArguments(arguments);
        fragments.add(fourthStep);

        Fragment fifthStep = new ReceiptReviewFragment();
        fifthStep.setArguments(arguments);
        fragments.add(fifthStep);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);


        buttonsLayout = findViewById(R.id.buttons);

        viewPager = findViewById(R.id.pager);
        // A limit this high keeps all five pages created, so each fragment's views and entered
        // values persist while the user moves between steps.
        viewPager.setOffscreenPageLimit(5);
        // disable swipe
        viewPager.setOnTouchListener((view, motionEvent) -> true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

                if (position > 0)
                    previousButton.setVisibility(View.VISIBLE);
                if (position == 0)
                    previousButton.setVisibility(View.GONE);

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
                // Steps back one page, stopping at page 0; going back runs no checks.
                currentStep = viewPager.getCurrentItem();
                if (currentStep > 0)
                    currentStep--;
                viewPager.setCurrentItem(currentStep);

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
            public void onClick(View view) {
                // Each branch validates or prepares the current step; a return leaves the user on
                // the same page, while falling through advances.
                currentStep = viewPager.getCurrentItem();

                if (currentStep == 0) {
                    ((IndentToPoFirstStepFragment) fragments.get(currentStep)).clearItems();
                }
                else if(currentStep == 1){
                    // The if body is empty on purpose: one or more items lets the step pass, and
                    // an empty list stops it with a message.
                    if (items != null && items.size() > 0) {
                    }
                    else {
                        Snackbar.make(findViewById(android.R.id.content), "Please Add Atleast One Item", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if (currentStep == 2) {
                    try {
                        // Blocks advancing while the vendor id is "0" or empty; if the key is
                        // missing, getString throws JSONException, which is printed, and the page
                        // still advances without clearState.
                        if (poJson.getString(AppConstants.vendorId).equalsIgnoreCase("0") || TextUtils.isEmpty(poJson.getString(AppConstants.vendorId))) {
                            Snackbar.make(findViewById(android.R.id.content), "Please select Vendor", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        else
                        {
                            ((IndentToPoThirdStepFragment) fragments.get(currentStep)).clearState();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if(currentStep == 3)
                {
                    ((PoDocumentsFragment) fragments.get(currentStep)).updateFreightValue();
                    try {
                        // Example: itemsTotal 1000, packing 50, vat_packing 9, freight 100 and
                        // vat_freight 18 give 1177, passed to roundToDecimals with 3. A
                        // JSONException from a missing key leaves grandTotal unchanged and still
                        // advances.
                        grandTotal = roundToDecimals(itemsTotal + Double.parseDouble(getPoJson().getString("packingcharges_after_VAT_CST"))
                                + Double.parseDouble(poJson.getString("vat_packing")) + Double.parseDouble(getPoJson().getString(AppConstants.freight)) + Double.parseDouble(getPoJson().getString("vat_freight")), 3);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (currentStep == 4) {

                    // On Confirm, Continue submits, and the flag drops repeat taps until a
                    // response or error clears it; the index stays at 4, so the page and progress
                    // bar stay on the last step.
                    if (!submitting) {
                        submitting = true;
                        submitIndentToPo();
                    }
                }

                // advance unless already on the last step (Confirm)
                if (currentStep < 4)
                    currentStep++;
                viewPager.setCurrentItem(currentStep);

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

    public boolean vendorChecked = false;

    public boolean isVendorChecked() {
        return vendorChecked;
    }

    public void setVendorChecked(final boolean vendorChecked) {
        this.vendorChecked = vendorChecked;
    }

    public boolean itemsChecked = false;

    public boolean isItemsChecked() {
        return itemsChecked;
    }

    public void setItemsChecked(final boolean itemsChecked) {
        this.itemsChecked = itemsChecked;
    }

    /**
     * Set before submitIndentToPo is called and cleared by either callback, so only one submit is
     * in flight at a time.
     */
    public boolean submitting = false;

    /**
     * Shows a progress dialog, flattens the draft into a string map and queues a POST; the reply
     * is handled only by handleSubmitResponse or handleSubmitError.
     */
    public void submitIndentToPo() {
        showProgressDialog("");
        String url = baseUrl + "/app/api.php?s=indent_to_po";
        HashMap<String, String> postParam = new HashMap<>();

        // Copies each header field by name as a string; a failure on one key is printed and the
        // remaining keys are still copied.
        for (int i = 0; i < poJson.names().length(); i++) {
            try {
                postParam.put(poJson.names().getString(i), String.valueOf(poJson.get(poJson.names().getString(i))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Lists go out as their toString: a single item {"qty":"2"} becomes "[{"qty":"2"}]", and
        // further items are joined with ", ".
        postParam.put("item_details", String.valueOf(getItems()));
        postParam.put("terms_details", String.valueOf(getTerms()));
        postParam.put("token", token);
        postParam.put("user_id", userId);
        postParam.put("file_name", getFileNames().toString());

        // the session token is left out of the log
        HashMap<String, String> loggedParams = new HashMap<>(postParam);
        loggedParams.remove("token");
        System.out.println("indent to po params ==========" + loggedParams);

        HeadersStringRequest stringRequest = new HeadersStringRequest(Request.Method.POST, url, response -> {
            handleSubmitResponse(response);
        }, error -> {
            handleSubmitError(error);
        });
        // The whole parameter map, token included, is passed to the request through setHeaders.
        stringRequest.setHeaders(postParam);
        // Queued on the shared application request queue; Volley delivers both callbacks on the
        // main thread, so they can touch views directly.
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Closes the dialog and clears submitting before parsing, so any reply, even an unrecognised
     * one, lets Confirm be pressed again.
     */
    private void handleSubmitResponse(String response) {

        System.out.println("indent to po response ==========" + response);
        dismissProgressDialog();
        submitting = false;
        if (response != null) {

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                String res_code = jsonObject.getString("res_code");
                String res_msg = jsonObject.getString("res_msg");

                // Code 0 shows the server message and keeps the form; 1 opens the success screen
                // with items, site name, vno or a placeholder text, and vendor name, then closes
                // this one; 3 shows the message, broadcasts session expiry and opens EnterCpin.
                // Any other code does nothing further.
                switch (res_code) {
                    case "0":
                        buttonsLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(IndentToPoEntry.this, res_msg, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":

                        Intent intent = new Intent(IndentToPoEntry.this, IndentToPoEntrySuccessfull.class);
                        intent.putExtra("items", String.valueOf(getItems()));
                        intent.putExtra("site_name", getCurrentSiteName());
                        intent.putExtra("vno", jsonObject.has("vno") ? jsonObject.getString("vno") : "not sent from server");
                        intent.putExtra("vendor", poJson.getString("vendor_name"));
                        startActivity(intent);
                        finish();
                        break;

                    case "3":
                        Toast.makeText(IndentToPoEntry.this, res_msg, Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                        startActivity(new Intent(IndentToPoEntry.this, EnterCpin.class));
                        break;
                }

            } catch (JSONException e) {
                // Unparseable JSON, or a missing res_code or res_msg, is reported with the raw
                // response, and the button row is shown again.
                reportJsonError("IndentToPoEntry", e.getMessage(), response);
                buttonsLayout.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

        } else {
            // A null body only shows a failure toast; the dialog and flag were already reset
            // above.
            Toast.makeText(IndentToPoEntry.this, "Data uploading failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Network or server errors report, close the progress dialog and allow Confirm again. The page stays on
     * Confirm.
     */
    private void handleSubmitError(VolleyError error) {
        reportJsonError("IndentToPoEntry", error.getMessage(), "");
        dismissProgressDialog();
        submitting = false;
    }

    public BroadcastReceiver finishReceiver;

    /**
     * Running amounts set through the public setters; grandTotal is also recomputed from
     * itemsTotal and poJson when Continue leaves step 3.
     */
    public double itemsTotal = 0, freightTotal = 0, taxTotal, grandTotal = 0;

    public double getGrandTotal() {
        return grandTotal;
    }

    public double getFreightTotal() {
        return freightTotal;
    }

    public double getTaxTotal() {
        return taxTotal;
    }

    public double getItemsTotal() {
        return itemsTotal;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        itemsTotal = 0;
        if (finishReceiver != null)
            unregisterReceiver(finishReceiver);
    }

    public void setFreightTotal(double freightTotal) {
        this.freightTotal = freightTotal;
    }

    public void setTaxTotal(double taxTotal) {
        this.taxTotal = taxTotal;
    }

    public void setItemsTotal(double itemsTotal) {
        this.itemsTotal = itemsTotal;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    /**
     * Holds the second page's fragment, the same instance stored at index 1 of fragments.
     */
    public IndentToPoItemsFragment termsFragment;

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();

            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            items.clear();
            itemsTotal = 0.0;

            freightTotal = 0.0;
            grandTotal = 0.0;
        } else {
            backPressedOnce = true;
            Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();
            // The handler is created on the main thread, so the reset runs there 2000 ms later.
            new Handler().postDelayed(this::resetBackExitFlag, 2000);
        }
    }

    private void resetBackExitFlag() {
        // Called once the two-second window ends, so the next Back press starts a new window.
        backPressedOnce = false;
    }
}
