/*
 * Runs a two-step receipt voucher entry. The pager holds a details page and an accounts page, and
 * only the Previous and Continue buttons move between them. Continue on the first page hands off
 * to VoucherDetailsFragment.submitDetails(). On the second page it gathers the selected accounts
 * and their debit and credit totals, checks them, and opens a remark dialog. Submitting the dialog
 * sends a multipart upload, and the server's res_code decides what happens next: the slip screen
 * opens, a message is shown, or the session ends. A session-expired broadcast, including the one
 * this activity sends itself, finishes the activity.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FragmentListPagerAdapter;
import unnamed.MultipartUploadTask;
import unnamed.ParallaxFadePageTransformer;
import unnamed.VoucherAccountsFragment;
import unnamed.VoucherDetailsFragment;

public class ReciptVoucherEntry extends CommonBaseActivity {
    public StateProgressBar stateProgressBar;
    public ConcordViewpager viewPager;
    public LinearLayout buttonsLayout;
    public MaterialRippleLayout previousButton;
    public MaterialRippleLayout continueButton;
    public FragmentListPagerAdapter pagerAdapter;
    public MaterialRippleLayout backIcon;
    public TextView titleView;
    public String entryType;
    public LayoutInflater layoutInflater;
    public ArrayList<String> fdrIds;
    public ArrayList<JSONObject> drCrDetails;
    public ArrayList<String> selectedList;
    public double debitTotal;
    public double creditTotal;
    public File attachedFile;
    public String mainUrl;
    public int currentStep = 0;
    public String[] stepLabels = {"DPR Details", "Daily progress"};
    public String token, userId;
    public String cashDate, payMode = "Cheque";
    public String refNo;
    public String amountText = "0";
    public BroadcastReceiver sessionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debit_credit_stepwise_entry);
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        initViews();
    }

    public final void initViews() {
        // The cash date defaults to the current day, formatted with the pattern yyyy-MM-dd, and is
        // sent as cash_date unless setCashDate replaces it.
        cashDate = createUiDateFormat("yyyy-MM-dd").format(new Date());
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        // Response code "3" in handleSubmitResponse sends this same action, so this receiver is
        // also how the activity closes itself after a session error.
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Session expired, finish activity
                finish();
            }
        };

        // On API 34 and above, a receiver registered at runtime for a non-system broadcast must
        // carry an exported or not-exported flag; older versions only accept the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14 is API 34
            registerReceiver(sessionReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
        }

        backIcon = (MaterialRippleLayout) findViewById(R.id.backicon);
        selectedList = new ArrayList<>();
        titleView = (TextView) findViewById(R.id.title);
        backIcon.setOnClickListener(this::onBackClicked);

        // The order of this list matters: the Continue handler casts index 0 to
        // VoucherDetailsFragment and index 1 to VoucherAccountsFragment.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        entryType = getIntent().getStringExtra("entry_type");
        Bundle bundle = new Bundle();
        bundle.putString("entry_type", entryType);
        Fragment fragment1 = new VoucherDetailsFragment();
        Fragment fragment2 = new VoucherAccountsFragment();
        fragment1.setArguments(bundle);
        fragment2.setArguments(bundle);
        fragments.add(fragment1);
        fragments.add(fragment2);
        stateProgressBar = (StateProgressBar) findViewById(R.id.state_progress);
        stateProgressBar.setStateDescriptionData(stepLabels);
        viewPager = (ConcordViewpager) findViewById(R.id.pager);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttons);
        previousButton = (MaterialRippleLayout) findViewById(R.id.previous);
        continueButton = (MaterialRippleLayout) findViewById(R.id.continue_btn);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttons);
        viewPager = (ConcordViewpager) findViewById(R.id.pager);
        // With only two pages, a limit of 2 keeps both pages attached, so the accounts selection
        // survives a trip back to the details page.
        viewPager.setOffscreenPageLimit(2);
        // Stored for the getLayoutInflater override below, which returns this field.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titleView.setText("Receipt Voucher Entry");
        viewPager.setOnTouchListener(ReciptVoucherEntry::onPagerTouch);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the Previous button and the progress bar in step with the page. Previous is
            // hidden on page 0 and shown on page 1.
            @Override
            public void onPageSelected(int position) {
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
                if (position > 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    previousButton.setVisibility(View.GONE);
                }
                if (position == 0) {
                    stateNumber = StateProgressBar.StateNumber.ONE;
                } else if (position == 1) {
                    stateNumber = StateProgressBar.StateNumber.TWO;
                }
                stateProgressBar.setCurrentStateNumber(stateNumber);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener's stateNumber field persists between clicks. A page index other than 0 or 1
        // would reuse the last value.
        previousButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                // Reads the pager's real position rather than the currentStep field, then clamps
                // at 0. On page 1 a click moves to page 0 and state ONE.
                currentStep = viewPager.getCurrentItem();
                if (currentStep > 0) {
                    --currentStep;
                }
                viewPager.setCurrentItem(currentStep);
                if (currentStep == 0) {
                    stateNumber = StateProgressBar.StateNumber.ONE;
                } else if (currentStep == 1) {
                    stateNumber = StateProgressBar.StateNumber.TWO;
                }
                stateProgressBar.setCurrentStateNumber(stateNumber);
            }
        });

        // On page 0 this validates through the details fragment and then moves to page 1. On page
        // 1 it runs the account checks and opens the remark dialog; the upload only starts from
        // that dialog.
        continueButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                invalidateOptionsMenu();
                currentStep = viewPager.getCurrentItem();
                if (currentStep == 0) {
                    ((VoucherDetailsFragment) fragments.get(0)).submitDetails();
                }
                if (currentStep == 1) {
                    // Kept in fields because submitVoucher sends them later, after the user
                    // confirms the remark.
                    fdrIds = ((VoucherAccountsFragment) fragments.get(1)).getSelectedList();
                    drCrDetails = ((VoucherAccountsFragment) fragments.get(1)).getSelectedAccounts();
                    if (drCrDetails == null) {
                        Toast.makeText(getApplicationContext(), "Please select atleast one account", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (drCrDetails.size() == 0) {
                        Toast.makeText(getApplicationContext(), "Please select atleast one account", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Both totals are read for the upload; both being zero counts as no account
                    // chosen.
                    debitTotal = ((VoucherAccountsFragment) fragments.get(1)).getDebitTotal();
                    creditTotal = ((VoucherAccountsFragment) fragments.get(1)).getCreditTotal();
                    if (debitTotal == 0) {
                        if (creditTotal == 0) {
                            Toast.makeText(getApplicationContext(), "Please select atleast one account", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Totals must match to the paisa before the remark dialog opens, e.g. debit 30.3
                    // against credit 10.1 + 20.2 passes, while 500.0 against 499.5 is rejected.
                    if (Math.round(((VoucherAccountsFragment) fragments.get(1)).getDebitTotal() * 100) != Math.round(((VoucherAccountsFragment) fragments.get(1)).getCreditTotal() * 100)) {
                        Toast.makeText(getApplicationContext(), "Debit and credit amounts must be same", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The dialog is non-blocking, so the code below still runs. Because
                    // currentStep is already 1, the pager just stays on the accounts page.
                    showRemarkDialog();
                }
                if (currentStep < 1) {
                    ++currentStep;
                }
                viewPager.setCurrentItem(currentStep);
                // Maps page index to progress state: 0 to ONE, 1 to TWO.
                if (currentStep == 0) {
                    stateNumber = StateProgressBar.StateNumber.ONE;
                } else if (currentStep == 1) {
                    stateNumber = StateProgressBar.StateNumber.TWO;
                }
                stateProgressBar.setCurrentStateNumber(stateNumber);
            }
        });
    }

    // Swiping between steps is disabled; navigation goes through the buttons
    public static boolean onPagerTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Read by submitVoucher as the cash_date parameter.
     */
    public String getCashDate() {
        return cashDate;
    }

    public void setCashDate(String cashDate) {
        this.cashDate = cashDate;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    /**
     * Returns the inflater fetched in initViews, so it is null if called before initViews has run.
     */
    @Override
    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /**
     * Defaults to "Cheque" and is sent as pay_mode.
     */
    public String getPayMode() {
        return this.payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    /**
     * Sent as ref_no; it is null unless setRefNo was called.
     */
    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    /**
     * When set, the file is added to the upload as file_name; when null, no file part is sent.
     */
    public void setAttachedFile(File attachedFile) {
        this.attachedFile = attachedFile;
    }

    /**
     * Builds the remark dialog from its own layout. Submit closes it and uploads with the typed
     * text; Cancel just closes it. The listeners are wired after show(), which works because the
     * views are already inflated.
     */
    public void showRemarkDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(true);
        View dialog = LayoutInflater.from(this).inflate(R.layout.new_layout_for_remark, null);
        builder.setView(dialog);
        EditText remarks = (EditText) dialog.findViewById(R.id.editText2);
        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        if (!alertDialog.isShowing())
            alertDialog.show();
        submit.setOnClickListener(view -> onSubmitRemark(alertDialog, remarks, view));
        cancel.setOnClickListener(view -> onDialogCancel(alertDialog, view));
    }

    public static void onDialogCancel(androidx.appcompat.app.AlertDialog alertDialog, View view) {
        alertDialog.cancel();
    }

    /**
     * The dialog is closed before the upload starts. An empty remark is not rejected and is sent
     * as an empty textremarks value.
     */
    private void onSubmitRemark(androidx.appcompat.app.AlertDialog alertDialog, EditText remark, View view) {
        alertDialog.cancel();
        submitVoucher(remark.getText().toString());
    }

    /**
     * Shows a progress dialog and posts the voucher to mainUrl + "/app/api.php?s=receipt_entry".
     * The credit total goes as totalamount and the debit total as totalamount2. The two lists are
     * sent as their ArrayList text form, so fdrIds ["5","7"] becomes "[5, 7]", and an unset list
     * becomes "null".
     */
    public void submitVoucher(String remarks) {
        showProgressDialog("");
        MultipartUploadTask multipartUploadTask = new MultipartUploadTask(mainUrl + "/app/api.php?s=receipt_entry", this::handleSubmitResponse, this::onSubmitError);
        try {
            multipartUploadTask.addParam("user_id", getUserId());
            multipartUploadTask.addParam("cash_date", getCashDate());
            multipartUploadTask.addParam("ref_no", getRefNo());
            multipartUploadTask.addParam("totalamount", String.valueOf(creditTotal));
            multipartUploadTask.addParam("totalamount2", String.valueOf(debitTotal));
            multipartUploadTask.addParam("textremarks", remarks);
            multipartUploadTask.addParam("pay_mode", getPayMode());
            multipartUploadTask.addParam("dr_cr_details", String.valueOf(drCrDetails));
            multipartUploadTask.addParam("fdr_ids", String.valueOf(fdrIds));
            multipartUploadTask.addParam("token", String.valueOf(getLoginToken()));
            if (attachedFile != null) {
                multipartUploadTask.addFile("file_name", attachedFile);
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the error is only printed, and execute() below still sends
            // whatever parameters were added before the failure.
            e.printStackTrace();
        }

        // The result comes back through handleSubmitResponse on success or onSubmitError on
        // failure; both close the progress dialog.
        multipartUploadTask.execute();
    }

    /**
     * A failed request closes the progress dialog and shows a failure message; the user stays on
     * the current page.
     */
    private void onSubmitError(Exception e) {
        dismissProgressDialog();
        Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses res_code and res_msg. Code "1" opens the slip screen and finishes this activity. Code
     * "0" shows the server message. Code "3" shows it, sends the session-expired broadcast that
     * finishes this activity, and opens EnterCpin. Any other code only leaves the progress dialog
     * closed.
     */
    private void handleSubmitResponse(String response) {
        dismissProgressDialog();
        if (response != null) {
            try {
                String resCode, resMesage;
                JSONObject jsonObject = new JSONObject(response);
                resCode = jsonObject.getString("res_code");
                resMesage = jsonObject.getString("res_msg");
                switch (resCode) {
                    case "1":
                        Intent intent = new Intent(this, PayRecVoucherEntrySlip.class);
                        String token = jsonObject.getString("site_short_name");
                        intent.putExtra("voucher_type", "Reciept");
                        // The slip's voucher number joins site_short_name and voucher_no with a
                        // hyphen; "ABC" and "12" give "ABC-12".
                        String vno = token + "-" + jsonObject.getString("voucher_no");
                        intent.putExtra("vno", vno);
                        // Each selected account JSONObject becomes one element of the array passed
                        // to the slip screen.
                        JSONArray jsonArray = new JSONArray(drCrDetails);
                        intent.putExtra("account_details", jsonArray.toString());
                        startActivity(intent);
                        finish();
                        break;
                    case "0":
                        Toast.makeText(this, resMesage, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Toast.makeText(this, resMesage, Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                        startActivity(new Intent(this, EnterCpin.class));
                        break;
                }
            } catch (JSONException e) {
                // Reached when the body is not JSON or lacks any key read above.
                Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only created in initViews, so the null check covers an activity
        // destroyed before that ran.
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }
}
