/*
 * Runs a two-step payment voucher entry. A ViewPager holds an entry-details page and an accounts
 * page, and the previous and continue buttons move between them and keep the step progress bar in
 * step. Continue on the first page has the details fragment apply its input. On the second page it
 * checks the account list and the debit and credit totals, then asks for a remark. The remark, the
 * header values held in this activity's fields and the account list are posted as a multipart
 * form, and the server's reply either opens the voucher slip, shows a message or ends the session.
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

import unnamed.VoucherAccountsFragment;
import unnamed.MultipartUploadTask;
import unnamed.FragmentListPagerAdapter;
import unnamed.EntryDetailsFragment;
import unnamed.ParallaxFadePageTransformer;

public class PaymentVoucherEntry extends CommonBaseActivity {

    /**
     * Registered in setupViews for "ACTION_SESSION_EXPIRED" and finishes this activity when that
     * broadcast arrives; onDestroy unregisters it.
     */
    public BroadcastReceiver sessionReceiver;
    /**
     * Filled from shared preferences in onCreate with an empty-string default; mainUrl is the
     * prefix of the submit URL.
     */
    public String userId84, token, mainUrl;
    public LinearLayout buttonsLayout;
    public LayoutInflater layoutInflater;
    public ConcordViewpager viewPager;
    public FragmentListPagerAdapter pagerAdapter;
    /**
     * Pager index, 0 or 1; each button handler recomputes it from the pager's current item rather
     * than trusting the stored value.
     */
    public int currentStep= 0;
    public MaterialRippleLayout previousButton, continueButton;
    public StateProgressBar stateProgressBar;
    /**
     * Labels for the progress bar; its two entries line up with the two pages.
     */
    public String[] stepTitles = {"First Step", "Second Step"};
    public String referenceNo, cashDate, entryType;
    /**
     * Defaults that submitPayment sends unless the setters below replace them.
     */
    public String division = "0";
    public String paymentMode = "Cheque";
    /**
     * Set when continue is pressed on the second page; submitPayment sends it as "dr_cr_details"
     * and the slip screen receives it as a JSON array.
     */
    public ArrayList<JSONObject> accountDetails;
    /**
     * Read from the accounts fragment on the second page; they must not both be zero and must be
     * exactly equal before the remark dialog opens.
     */
    public double totalAmount,totalAmount2;
    public MaterialRippleLayout backButton;
    public TextView titleView;
    /**
     * Optional; it is uploaded only when it is non-null and exists on disk.
     */
    public File attachmentFile;

    public final void setupViews() {
        // Today's date in yyyy-MM-dd is the default cash date.
        cashDate = createUiDateFormat("yyyy-MM-dd").format(new Date());
        IntentFilter intentFilter = new IntentFilter("ACTION_SESSION_EXPIRED");
        sessionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent i) {
                    finish();
                }
            };
            // On API 34 and above a runtime receiver must be registered with an explicit exported
            // flag; older versions use the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                registerReceiver(sessionReceiver,intentFilter,Context.RECEIVER_EXPORTED );
            } else {
                registerReceiver(sessionReceiver,intentFilter);
            }

            backButton = findViewById(R.id.backicon);
            titleView = findViewById(R.id.title);
            backButton.setOnClickListener(this::onBackClicked);

            ArrayList<Fragment> fragments = new ArrayList<>();

            // The same Bundle carrying the entry type is given to both fragments.
            entryType = getIntent().getStringExtra("entry_type");
            Bundle fragmentArgument = new Bundle();
            fragmentArgument.putString("entry_type", entryType);

            Fragment fragment1 = new EntryDetailsFragment();
            Fragment fragment2 = new VoucherAccountsFragment();
            fragment1.setArguments(fragmentArgument);
            fragment2.setArguments(fragmentArgument);
            // The order matters: the continue handler casts index 0 to EntryDetailsFragment and
            // index 1 to VoucherAccountsFragment.
            fragments.add(fragment1);
            fragments.add(fragment2);

            stateProgressBar = findViewById(R.id.state_progress);

            stateProgressBar.setStateDescriptionData(stepTitles);

            viewPager = findViewById(R.id.pager);
            buttonsLayout = findViewById(R.id.buttons);
            previousButton = findViewById(R.id.previous);
            continueButton = findViewById(R.id.continue_btn);
            pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
            buttonsLayout = findViewById(R.id.buttons);
            viewPager = findViewById(R.id.pager);
            // Keeps both pages retained while the user moves between them, so input on one page
            // survives a visit to the other.
            viewPager.setOffscreenPageLimit(2);
            // Kept so the getLayoutInflater override below can return it.
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            titleView.setText(getString(R.string.payment_voucher_entry));

            // The listener consumes every touch, so pages cannot be swiped and change only through
            // the buttons.
            viewPager.setOnTouchListener(PaymentVoucherEntry::onViewPagerTouch);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Hides the previous button on page 0 and shows it otherwise, then sets the bar to
                // ONE for page 0 and TWO for page 1; any other position leaves it at ONE.
                @Override
                public void onPageSelected(int position) {
                    // Track selected position to handle button states
                    StateProgressBar.StateNumber stateDecider = StateProgressBar.StateNumber.ONE;
                    if (position > 0) {
                        previousButton.setVisibility(View.VISIBLE);
                    }
                    if (position == 0) {
                        previousButton.setVisibility(View.GONE);
                    }
                    if (position == 0) {
                        stateDecider = StateProgressBar.StateNumber.ONE;
                    } else if (position == 1) {
                        stateDecider = StateProgressBar.StateNumber.TWO;
                    }
                    stateProgressBar.setCurrentStateNumber(stateDecider);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            previousButton.setOnClickListener(new View.OnClickListener() {
                // Kept across clicks, so if currentStep were neither 0 nor 1 the bar would keep
                // its last state.
                public StateProgressBar.StateNumber stateDecider = StateProgressBar.StateNumber.ONE;

                @Override
                public void onClick(View v) {

                    // Steps back one page and floors at 0. For example, from page 1 currentStep
                    // becomes 0, the pager shows page 0 and the bar shows ONE.
                    currentStep = viewPager.getCurrentItem();
                    if (currentStep > 0) {
                        currentStep = currentStep - 1;
                    }
                    viewPager.setCurrentItem(currentStep);
                    if (currentStep == 0) {
                        stateDecider = StateProgressBar.StateNumber.ONE;
                    } else if (currentStep == 1) {
                        stateDecider = StateProgressBar.StateNumber.TWO;
                    }
                    stateProgressBar.setCurrentStateNumber(stateDecider);

                }
            });
            continueButton.setOnClickListener(new View.OnClickListener() {
                public StateProgressBar.StateNumber stateDecider = StateProgressBar.StateNumber.ONE;

                @Override
                public void onClick(View v) {

                    // Asks the activity to rebuild its options menu before handling the step.
                    invalidateOptionsMenu();

                    currentStep = viewPager.getCurrentItem();

                    // On the first page the details fragment commits its input, and the code below
                    // then advances to page 1.
                    if(currentStep == 0) {
                        ((EntryDetailsFragment)fragments.get(0)).applyDetails();
                    }

                    if(currentStep == 1) {
                        accountDetails = ((VoucherAccountsFragment)fragments.get(1)).getAccountDetails();

                        // A null list and an empty list get the same message, and the handler
                        // stops before any page change.
                        if (accountDetails == null) {
                            Toast.makeText(getApplicationContext(),"Please select atleast one account",Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (accountDetails.size() == 0) {

                            Toast.makeText(getApplicationContext(),"Please select atleast one account",Toast.LENGTH_SHORT).show();
                            return;
                        }

                        totalAmount2 = ((VoucherAccountsFragment)fragments.get(1)).getTotalAmount2();
                        totalAmount = ((VoucherAccountsFragment)fragments.get(1)).getTotalAmount();
                        // Both totals being zero means no amount was entered.
                        if (totalAmount2 == 0) {

                            if (totalAmount == 0) {
                                Toast.makeText(getApplicationContext(),"Please select atleast one account",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // Compares the two totals with exact double inequality, so 100.0 and 100.0
                        // pass, while 100.0 and 99.5 show the mismatch message.
                        if (((VoucherAccountsFragment)fragments.get(1)).getTotalAmount2() != ((VoucherAccountsFragment)fragments.get(1)).getTotalAmount()) {
                            Toast.makeText(getApplicationContext(),"Debit and credit amounts must be same",Toast.LENGTH_SHORT).show();
                            return;


                        }

                        // Only opens the dialog; the upload starts from the dialog's submit
                        // button.
                        showRemarkDialog();

                    }
                    // From page 0 this advances to 1. On page 1 it stays at 1, so the pager and
                    // the bar stay where they are while the dialog is open.
                    if (currentStep < 1) {
                        currentStep = currentStep + 1;
                    }


                    viewPager.setCurrentItem(currentStep);


                    if (currentStep == 0) {
                        stateDecider = StateProgressBar.StateNumber.ONE;
                    } else if (currentStep == 1) {
                        stateDecider = StateProgressBar.StateNumber.TWO;
                    }
                    stateProgressBar.setCurrentStateNumber(stateDecider);
                }
            });
    }

    /**
     * Builds a cancelable dialog from a custom layout. Submit closes it and uploads the typed
     * remark, and cancel only closes it.
     */
    public void showRemarkDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.new_layout_for_remark, null);
        dialogBuilder.setView(dialogView);

        EditText textRemark = (EditText) dialogView.findViewById(R.id.editText2);
        TextView submit = (TextView) dialogView.findViewById(R.id.submit);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);

        final androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();

        // The dialog was created just above, so this check always passes and shows it.
        if(!alertDialog.isShowing()) {
            alertDialog.show();
        }
        submit.setOnClickListener(v ->
                submitRemark(alertDialog,textRemark,v));
        cancel.setOnClickListener(v ->
                cancelDialog(alertDialog,v));

    }
    /**
     * Returning true marks every touch as handled, which blocks swiping on the pager.
     */
    public static boolean onViewPagerTouch(View v, MotionEvent event) {
        return true;
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }
    /**
     * The dialog is closed first, then the remark text is uploaded as typed, which may be empty.
     */
    private void submitRemark(androidx.appcompat.app.AlertDialog alertDialog, EditText textRemark, View v) {
        alertDialog.cancel();
        submitPayment(textRemark.getText().toString());
    }
    public static void cancelDialog(androidx.appcompat.app.AlertDialog alertDialog, View v) {
        alertDialog.cancel();
    }

    /**
     * Shows a progress dialog and builds the multipart form. The upload task then calls
     * handlePaymentResponse with the reply or onUploadError on failure.
     */
    public void submitPayment(String textRemark) {

        showProgressDialog("");

        // Appends the API path to the stored base URL; with the empty default the URL is just the
        // path.
        String submitUrl = mainUrl + "/app/api.php?s=pay_entry";
        MultipartUploadTask multipartUploadTask = new MultipartUploadTask(submitUrl, this::handlePaymentResponse, this::onUploadError);
        try {
            multipartUploadTask.addFormField("user_id", getUserId());
            multipartUploadTask.addFormField("cash_date", getCashDate());
            multipartUploadTask.addFormField("ref_no", getReferenceNo());
            // Doubles are sent in Java's text form, e.g. 1500 becomes "1500.0".
            multipartUploadTask.addFormField("totalamount", String.valueOf(totalAmount));
            multipartUploadTask.addFormField("totalamount2", String.valueOf(totalAmount2));
            multipartUploadTask.addFormField("textremarks", textRemark);
            multipartUploadTask.addFormField("pay_mode", getPaymentMode());
            // String.valueOf on the list produces ArrayList text such as "[{...}, {...}]", with
            // each JSONObject in its own JSON form.
            multipartUploadTask.addFormField("dr_cr_details", String.valueOf(accountDetails));
            multipartUploadTask.addFormField("token", String.valueOf(getLoginToken()));
            multipartUploadTask.addFormField("division", String.valueOf(getDivision()));
            if(attachmentFile != null && attachmentFile.exists()) {
                multipartUploadTask.addFilePart("file_name",attachmentFile);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        multipartUploadTask.execute();
    }

    /**
     * Dismisses the progress dialog, then acts on "res_code". "0" shows the server message, "1"
     * opens the slip and finishes, and "3" ends the session; any other code does nothing further.
     * A null reply, missing keys or invalid JSON all show the failure toast.
     */
    private void handlePaymentResponse(String response) {

        dismissProgressDialog();

        if (response != null) {
            try {

                JSONObject jsonObject = new JSONObject(response);
                String resCode = jsonObject.getString("res_code");
                String resMsg = jsonObject.getString("res_msg");
                switch (resCode) {
                    case "0":
                        Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Intent intent = new Intent(this,PayRecVoucherEntrySlip.class);
                        intent.putExtra("voucher_type","Payment");
                        // The voucher number joins two reply fields with a dash, e.g. site "HQ"
                        // and voucher "42" give "HQ-42".
                        intent.putExtra("vno",jsonObject.getString("site_short_name") +"-"+jsonObject.getString("voucher_no"));
                        intent.putExtra("account_details",String.valueOf(new JSONArray(accountDetails)));
                        startActivity(intent);
                        finish();
                        break;
                    case "3":
                        Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                        // This activity's own sessionReceiver also hears this broadcast and
                        // finishes it, along with any other receivers registered for the action.
                        sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                        startActivity(new Intent(this, EnterCpin.class));
                        break;
                }
            } catch (JSONException e) {
                Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress dialog is dismissed and a failure message is shown.
     */
    private void onUploadError(Exception e) {
        dismissProgressDialog();
        Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Read by submitPayment when building the form; the setters below let other code replace the
     * header values before submission.
     */
    public String getReferenceNo() {
        return referenceNo;
    }

    public String getCashDate() {
        return cashDate;
    }

    public String getDivision() {
        return division;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setCashDate(String cashDate) {
        this.cashDate = cashDate;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    /**
     * Returns the system inflater stored in setupViews instead of the default implementation.
     */
    @Override
    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public void setAttachmentFile(File attachmentFile) {
        this.attachmentFile = attachmentFile;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, which looks up all views in it.
        setContentView(R.layout.activity_debit_credit_stepwise_entry);
        // The preferences must be loaded before the mainUrl, userId84 and token reads that follow.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        mainUrl = getPrefs().getString("main_url", "");
        userId84 = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");

        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where setupViews never ran, so no receiver was registered.
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }
}
