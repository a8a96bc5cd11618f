/*
 * Runs a two-page debit or credit note entry in a pager that can't be swiped, with a first-step
 * fragment and a second-step fragment. The account, debit and credit totals and voucher number
 * arrive only through the public setters. Bills and account lines are pulled from the fragments
 * with collectBills and getEntries when the continue button is pressed. Continue checks the
 * current page, and on the last page it starts PostEntryTask, which runs submitEntry off the main
 * thread. The server's result code then opens the success screen, shows the message, or sends the
 * session-expired broadcast that this activity also listens for so it can close itself.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DebitCreditFirstStepFragment;
import unnamed.DebitCreditSecondStepFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.ParallaxFadePageTransformer;

public class DebitCreditStepwiseEntry extends CommonBaseActivity {


    public MaterialRippleLayout backButton;
    public TextView titleView;
    public BroadcastReceiver finishReceiver;
    public ConcordViewpager viewPager;
    public FragmentListPagerAdapter pagerAdapter;
    public LayoutInflater layoutInflater;
    public LinearLayout buttonsLayout;
    public MaterialRippleLayout previousButton;
    public MaterialRippleLayout continueButton;
    /**
     * Page index shared by the previous and continue listeners. Each click re-reads it from the
     * pager, then keeps it within 0..1.
     */
    public int currentPage = 0;
    public StateProgressBar stateProgressBar;
    /**
     * One label per fragment, in page order: index 0 is the first step and index 1 the second.
     */
    public String[] stepDescriptions = {"DPR Details", "Daily progress"};

    public SharedPreferences prefs;
    public String loginName;
    public String userId;
    public String companyName;

    /**
     * Taken from the launching intent's extra. The title and submitted fields compare it to "dr"
     * ignoring case, while the validation switches match "dr" and "cr" exactly, so any other value
     * skips the amount and total checks.
     */
    public String entryType;
    public String selectedAccount;
    /**
     * Bills from the first step, refreshed on every continue press on page 0. It stays null until
     * then, and submitEntry sends "[]" in that case.
     */
    public JSONArray itemsArray;
    public String voucherNo;
    public String entryDate;
    /**
     * Account lines from the second step, replaced on every continue press on page 1.
     * validateTotals reads each JSONObject's crAmount or drAmount from it.
     */
    public ArrayList<JSONObject> accountEntries;
    /**
     * Kept as strings as set. validateTotals parses them with Double.parseDouble, so the total for
     * the current entry type must be a numeric string by the time the second page validates.
     */
    public String debitTotal;
    public String creditTotal;


    /**
     * Installed as the pager's touch listener, so pages change only through the previous and
     * continue buttons.
     */
    public static boolean onViewPagerTouch(View v, MotionEvent event) {
        // Consume every touch so the pages can't be swiped
        return true;
    }

    public final void setupViews() {
        // Defaults to today's date in the server format. setEntryDate can replace it before it is
        // sent as the date part.
        entryDate = getServerDateFormat().format(new Date());

        IntentFilter s_intentFilter = new IntentFilter();
        s_intentFilter.addAction(AppConstants.actionSessionExpired);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From API 34, a receiver registered at runtime must declare whether it is exported, and
        // the two-argument call is rejected for apps targeting that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(finishReceiver, s_intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(finishReceiver, s_intentFilter);
        }
        backButton = findViewById(R.id.backicon);
        titleView = findViewById(R.id.title);
        backButton.setOnClickListener(this::onBackClick);

        final ArrayList<Fragment> fragments = new ArrayList<>();

        // This extra must be present, because the title line below calls equalsIgnoreCase on it.
        entryType = getIntent().getStringExtra(AppConstants.entryType);

        // Both fragments get the same bundle, so each knows whether it is building a debit or a
        // credit note.
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.entryType, entryType);
        DebitCreditFirstStepFragment frg = new DebitCreditFirstStepFragment();
        DebitCreditSecondStepFragment frg2 = new DebitCreditSecondStepFragment();
        frg.setArguments(bundle);
        frg2.setArguments(bundle);
        fragments.add(frg);
        fragments.add(frg2);
        stateProgressBar = findViewById(R.id.state_progress);
        stateProgressBar.setStateDescriptionData(stepDescriptions);
        viewPager = findViewById(R.id.pager);
        buttonsLayout = findViewById(R.id.buttons);
        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        buttonsLayout = findViewById(R.id.buttons);
        viewPager = findViewById(R.id.pager);
        // With only two pages, a limit of 2 keeps both fragments attached, so the continue handler
        // can read either one through the fragments list.
        viewPager.setOffscreenPageLimit(2);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        titleView.setText(entryType.equalsIgnoreCase("dr") ? "Debit Note Entry" : "Credit Note Entry");

        viewPager.setOnTouchListener(DebitCreditStepwiseEntry::onViewPagerTouch);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the previous button and shows step ONE; page 1 shows the button and
                // step TWO.
                StateProgressBar.StateNumber currentStateNumber = StateProgressBar.StateNumber.ONE;
                if (position > 0) {
                    getPreviousButtonFrom(DebitCreditStepwiseEntry.this).setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    getPreviousButtonFrom(DebitCreditStepwiseEntry.this).setVisibility(View.GONE);
                }
                if (position == 0) {
                    currentStateNumber = StateProgressBar.StateNumber.ONE;
                } else if (position == 1) {
                    currentStateNumber = StateProgressBar.StateNumber.TWO;
                }
                getProgressBarFrom(DebitCreditStepwiseEntry.this).setCurrentStateNumber(currentStateNumber);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Moves back one page, stopping at 0. The listener's own currentStateNumber keeps its last
        // value if the page is neither 0 nor 1.
        previousButton.setOnClickListener(new View.OnClickListener() {
            StateProgressBar.StateNumber currentStateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {
                currentPage = getViewPagerFrom(DebitCreditStepwiseEntry.this).getCurrentItem();
                if (currentPage > 0) {
                    currentPage--;
                }
                getViewPagerFrom(DebitCreditStepwiseEntry.this).setCurrentItem(currentPage);
                if (currentPage == 0) {
                    currentStateNumber = StateProgressBar.StateNumber.ONE;
                } else if (currentPage == 1) {
                    currentStateNumber = StateProgressBar.StateNumber.TWO;
                }
                getProgressBarFrom(DebitCreditStepwiseEntry.this).setCurrentStateNumber(currentStateNumber);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            StateProgressBar.StateNumber currentStateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                invalidateOptionsMenu();
                currentPage = getViewPagerFrom(DebitCreditStepwiseEntry.this).getCurrentItem();
                if (currentPage == 0) {
                    DebitCreditFirstStepFragment firstStepFragment = (DebitCreditFirstStepFragment) fragments.get(0);

                    // The bills are collected before the account check, so itemsArray is refreshed
                    // even when that check stops the step.
                    itemsArray = firstStepFragment.collectBills();

                    // The first step needs a non-empty account. Both null and "" show the same
                    // toast and leave the pager on page 0.
                    if (selectedAccount == null | TextUtils.isEmpty(selectedAccount)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.please_select_account), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (selectedAccount == null | TextUtils.isEmpty(selectedAccount)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.please_select_account), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A null entry type would throw here. For example, "cr" with creditTotal "250"
                    // but no debitTotal still stops at the debit toast because of the
                    // fall-through.
                    switch (getEntryTypeFrom(DebitCreditStepwiseEntry.this)) {
                        case "cr":

                            if (getCreditAmountFrom(DebitCreditStepwiseEntry.this) == null | TextUtils.isEmpty(getCreditAmountFrom(DebitCreditStepwiseEntry.this))) {
                                Toast.makeText(getApplicationContext(), getString(R.string.please_enter_credit_amount), Toast.LENGTH_SHORT).show();

                                return;
                            }
                            // falls through: a credit note needs the debit amount too
                        case "dr":

                            if (getDebitAmountFrom(DebitCreditStepwiseEntry.this) == null | TextUtils.isEmpty(getDebitAmountFrom(DebitCreditStepwiseEntry.this))) {
                                Toast.makeText(getApplicationContext(), getString(R.string.please_enter_debit_amount), Toast.LENGTH_SHORT).show();

                                return;
                            }
                            break;
                    }


                }
                // Page 1 gathers the account lines, requires at least one, and requires
                // validateTotals to pass before posting.
                if (currentPage == 1) {
                    DebitCreditSecondStepFragment secondStepFragment = (DebitCreditSecondStepFragment) fragments.get(1);

                    setEntriesFrom(DebitCreditStepwiseEntry.this, secondStepFragment.getEntries());
                    if (getEntriesFrom(DebitCreditStepwiseEntry.this).size() == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.please_add_atleast_one_account), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!areTotalsValid(DebitCreditStepwiseEntry.this)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.debit_and_credit_amounts_must_be_same), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The post runs asynchronously, so the navigation code below still runs.
                    // Because currentPage is already 1, it just re-selects page 1 and step TWO.
                    new PostEntryTask().execute();
                }


                // Caps the forward move at the last page: 0 becomes 1, and 1 stays 1.
                if (currentPage < 1) {
                    currentPage++;
                }


                getViewPagerFrom(DebitCreditStepwiseEntry.this).setCurrentItem(currentPage);
                if (currentPage == 0) {
                    currentStateNumber = StateProgressBar.StateNumber.ONE;
                } else if (currentPage == 1) {
                    currentStateNumber = StateProgressBar.StateNumber.TWO;
                }
                getProgressBarFrom(DebitCreditStepwiseEntry.this).setCurrentStateNumber(currentStateNumber);
            }
        });
    }

    /**
     * These static accessors expose the activity's fields to the anonymous listeners and
     * PostEntryTask, which pass in DebitCreditStepwiseEntry.this. The list is returned raw.
     */
    public static ArrayList getEntriesFrom(DebitCreditStepwiseEntry debitCreditStepwiseEntry) {
        return debitCreditStepwiseEntry.accountEntries;
    }

    public static String getCreditAmountFrom(DebitCreditStepwiseEntry debitCreditStepwiseEntry) {
        return debitCreditStepwiseEntry.creditTotal;
    }

    public static String getDebitAmountFrom(DebitCreditStepwiseEntry debitCreditStepwiseEntry) {
        return debitCreditStepwiseEntry.debitTotal;
    }

    public static String getEntryTypeFrom(DebitCreditStepwiseEntry debitCreditStepwiseEntry) {
        return debitCreditStepwiseEntry.entryType;
    }

    public static ConcordViewpager getViewPagerFrom(DebitCreditStepwiseEntry debitCreditStepwiseEntry) {
        return debitCreditStepwiseEntry.viewPager;
    }

    public static MaterialRippleLayout getPreviousButtonFrom(DebitCreditStepwiseEntry debitCreditStepwiseEntry) {
        return debitCreditStepwiseEntry.previousButton;
    }

    public static StateProgressBar getProgressBarFrom(DebitCreditStepwiseEntry debitCreditStepwiseEntry) {
        return debitCreditStepwiseEntry.stateProgressBar;
    }

    public static void setEntriesFrom(DebitCreditStepwiseEntry debitCreditStepwiseEntry, ArrayList entries) {
        debitCreditStepwiseEntry.accountEntries = entries;
    }

    /**
     * Delegates to validateTotals for the continue handler.
     */
    public static boolean areTotalsValid(DebitCreditStepwiseEntry debitCreditStepwiseEntry) {
        return debitCreditStepwiseEntry.validateTotals();
    }

    /**
     * For "dr", it sums each line's crAmount and compares the sum with debitTotal; "cr" sums
     * drAmount and compares it with creditTotal. A line whose amount can't be read as a double is
     * skipped. compareTo ignores scale, so lines of 40.5 and 59.5 give 100.0, which equals "100"
     * parsed to 100.0. Any other entry type returns true.
     */
    public final boolean validateTotals() {
        switch (entryType) {
            case "dr": {
                BigDecimal total = BigDecimal.ZERO;
                for (int i = 0; i < accountEntries.size(); i++) {
                    try {
                        total = total.add(BigDecimal.valueOf(accountEntries.get(i).getDouble(AppConstants.crAmount)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Not caught here: a null debitTotal makes parseDouble throw a
                // NullPointerException, and a non-numeric one throws a NumberFormatException.
                if (total.compareTo(BigDecimal.valueOf(Double.parseDouble(debitTotal))) != 0) {
                    return false;
                }
                break;
            }
            case "cr": {
                BigDecimal total = BigDecimal.ZERO;
                for (int i = 0; i < accountEntries.size(); i++) {
                    try {
                        total = total.add(BigDecimal.valueOf(accountEntries.get(i).getDouble(AppConstants.drAmount)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (total.compareTo(BigDecimal.valueOf(Double.parseDouble(creditTotal))) != 0) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Builds a multipart POST of the entry fields to the drcr_note_entry endpoint and returns the
     * response body as a string. Every exception is caught, so failures return "" rather than
     * throwing. It performs blocking network I/O and is called from PostEntryTask.doInBackground.
     */
    public String submitEntry() {
        String result = "";
        try {
            String mainId = getUserId();

            System.out.println(mainId);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost postRequest = new HttpPost(getBaseUrl() + "/app/api.php?s=drcr_note_entry");
            MultipartEntity multipartEntity = new MultipartEntity();
            multipartEntity.addPart(AppConstants.userId, new StringBody(getUserId()));
            multipartEntity.addPart(AppConstants.mainAccountId, new StringBody(voucherNo));
            // Sends the debit total for "dr" and the credit total otherwise, mirroring the choice
            // of voucher type two lines below.
            multipartEntity.addPart(AppConstants.txtAmt, new StringBody(entryType.equalsIgnoreCase("dr") ? debitTotal : creditTotal));
            multipartEntity.addPart(AppConstants.token, new StringBody(getLoginToken()));
            // ArrayList.toString joins each JSONObject's JSON text inside brackets with ", ",
            // which yields a JSON array string.
            multipartEntity.addPart(AppConstants.crDrData, new StringBody(String.valueOf(accountEntries)));
            multipartEntity.addPart(AppConstants.vchType, new StringBody(entryType.equalsIgnoreCase("dr") ? "DBN" : "CDN"));
            multipartEntity.addPart(AppConstants.textRemarks, new StringBody(""));
            multipartEntity.addPart(AppConstants.billData, new StringBody(itemsArray != null ? String.valueOf(itemsArray) : "[]"));
            multipartEntity.addPart(AppConstants.date, new StringBody(entryDate));

            postRequest.setEntity(multipartEntity);

            try {
                HttpResponse response = httpClient.execute(postRequest);
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    result = EntityUtils.toString(entity);

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shuts the connection manager down whether the request succeeded or threw, so the
                // client's connections are released after this single use.
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debit_credit_stepwise_entry);


        // These values are read from the app's private preferences before setupViews runs.
        prefs = getSharedPreferences(
                getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        loginName = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");
        companyName = getPrefs().getString(AppConstants.token, "");

        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver set up in setupViews; the null check covers an activity
        // destroyed before setupViews assigned it.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    public String getSelectedAccount() {
        return selectedAccount;
    }

    public void setSelectedAccount(String selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public String getCreditTotal() {
        return creditTotal;
    }

    public void setCreditTotal(String creditTotal) {
        this.creditTotal = creditTotal;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getDebitTotal() {
        return debitTotal;
    }

    public void setDebitTotal(String debitTotal) {
        this.debitTotal = debitTotal;
    }

    /**
     * Returns the inflater from the layout inflater system service that setupViews stores, so it
     * is null until setupViews has run.
     */
    @Override
    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /**
     * Shows a progress dialog, runs submitEntry on a background thread, then handles the server's
     * JSON reply on the main thread.
     */
    public class PostEntryTask extends AsyncTask<Void, String, String> {

        /**
         * Set by doInBackground and read by onPostExecute, which uses it instead of the passed
         * result.
         */
        public String responseBody;

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgressDialog();
            // submitEntry returns "" rather than null on failure. new JSONObject("") then throws,
            // so a failed request ends in the JSONException branch with the upload-failed toast.
            if (responseBody != null) {
                try {
                    JSONObject response = new JSONObject(responseBody);
                    String resCode = response.getString(AppConstants.resCode);
                    String resMsg = response.getString(AppConstants.resMsg);

                    // "1" opens the success screen and finishes, "0" shows the server message, and
                    // "3" treats the session as expired. Any other code does nothing after the
                    // dialog is dismissed.
                    switch (resCode) {
                        //Success
                        case "1": {
                            Intent intent = new Intent(getApplicationContext(), DebitCreditEntrySuccessfull.class);
                            intent.putExtra(AppConstants.entryType, getEntryTypeFrom(DebitCreditStepwiseEntry.this));
                            intent.putExtra(AppConstants.items, String.valueOf(getEntriesFrom(DebitCreditStepwiseEntry.this)));
                            // If the reply lacks "Vch No.", resCode or resMsg, getString throws
                            // and the upload-failed toast is shown instead.
                            intent.putExtra(AppConstants.vchrNo, response.getString("Vch No."));
                            intent.putExtra(AppConstants.account, selectedAccount);
                            intent.putExtra(AppConstants.debit, getDebitAmountFrom(DebitCreditStepwiseEntry.this));
                            intent.putExtra(AppConstants.credit, getCreditAmountFrom(DebitCreditStepwiseEntry.this));
                            startActivity(intent);
                            finish();
                            break;
                        }

                        //Fail
                        case "0": {
                            Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();

                            break;
                        }

                        //User Not Logged in
                        case "3": {
                            Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                            // This broadcast also reaches this activity's own finishReceiver,
                            // which finishes it while the PIN screen opens.
                            Intent intent = new Intent(AppConstants.actionSessionExpired);
                            sendBroadcast(intent);

                            intent = new Intent(getApplicationContext(), EnterCpin.class);
                            startActivity(intent);

                            break;
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.data_uploading_failed), Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.data_uploading_failed), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("");
        }

        @Override
        public String doInBackground(Void... voids) {
            responseBody = submitEntry();
            return responseBody;
        }
    }
}
