/*
 * Shows the confirmation screen after a debit or credit note is saved. It fills its views from
 * string extras on the launching intent and lists voucher lines parsed from a JSON array extra.
 * The entry type decides the message and the order of the account headings. Half a second after
 * creation, a main-thread timer plays the check-mark animation; onStop disposes that timer.
 * Sharing captures the window as a JPEG on an I/O thread and hands the file to
 * ReceiptShareObserver, which reads requestNoView and calls the package checks here.
 */
package com.melrarix.concorderp.activities;

import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AccountAdapter;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import io.reactivex.schedulers.Schedulers;

public class DebitCreditEntrySuccessfull extends CommonBaseActivity {
    public TextView messageView;
    /**
     * Public so ReceiptShareObserver can put the voucher text into the share intent.
     */
    public TextView requestNoView;
    public TextView account1TitleView, account2TitleView, accountNameView, debitView, creditView;
    /**
     * Kept so onStop can cancel the check-mark timer.
     */
    public Disposable timerDisposable;
    public AppCompatImageView checkIcon;
    public NestedScrollView nestedScroll;
    public RecyclerView itemsList;
    /**
     * Stays null when the items extra fails to parse, and is still passed to the adapter then.
     */
    public ArrayList<JSONObject> voucherItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debit_credit_entry_successfull);
        messageView = findViewById(R.id.msg);
        requestNoView = findViewById(R.id.req_no);
        account1TitleView = findViewById(R.id.acc_1_title);
        account2TitleView = findViewById(R.id.acc_2_title);
        accountNameView = findViewById(R.id.acount);
        creditView = findViewById(R.id.credit);
        debitView = findViewById(R.id.debit);
        accountNameView.setText(getIntent().getStringExtra(AppConstants.account));
        // Amounts are shown as given plus a suffix, e.g. "250.00" becomes "250.00 Cr"; nothing is
        // parsed as a number.
        creditView.setText(String.format("%s Cr", getIntent().getStringExtra(AppConstants.credit)));
        debitView.setText(String.format("%s Dr", getIntent().getStringExtra(AppConstants.debit)));
        itemsList = findViewById(R.id.voucher_items);
        try {
            // A parse failure is only logged, so the screen still opens.
            voucherItems = parseJsonArray(new JSONArray(getIntent().getStringExtra(AppConstants.items)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String entryType = getIntent().getStringExtra(AppConstants.entryType);
        // A missing entry type throws NullPointerException here. Any value other than "dr", in any
        // letter case, counts as a credit note and swaps the two headings.
        Objects.requireNonNull(entryType);
        if (entryType.equalsIgnoreCase("dr")) {
            messageView.setText(getString(R.string.debit_note_saved_successfully));
            account1TitleView.setText(getString(R.string.debit_account_details));
            account2TitleView.setText(getString(R.string.credit_account_details));
        } else {
            messageView.setText(getString(R.string.credit_note_saved_successfully));
            account1TitleView.setText(getString(R.string.credit_account_details));
            account2TitleView.setText(getString(R.string.debit_account_details));
        }
        checkIcon = findViewById(R.id.circle_check);
        String voucherNo;
        voucherNo = getIntent().getStringExtra(AppConstants.vchrNo);
        requestNoView.setText(String.format("Voucher No. %s", voucherNo));
        // Fires once, 500 ms later, on the main thread so the animation starts after the layout
        // shows.
        timerDisposable = Completable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::animateCheck);
        nestedScroll = findViewById(R.id.nestedScrollView);
        findViewById(R.id.close).setOnClickListener(this::closeScreen);
        findViewById(R.id.exit).setOnClickListener(this::exitScreen);
        findViewById(R.id.share).setOnClickListener(this::shareReceipt);
        itemsList.setLayoutManager(new LinearLayoutManager(this));
        AccountAdapter adapter = new AccountAdapter();
        itemsList.setAdapter(adapter);
        adapter.setItems(voucherItems);


    }

    private void closeScreen(View view) {
        finish();
    }

    private void exitScreen(View view) {
        finish();
    }

    private void shareReceipt(View view) {
        showProgressDialog(getString(R.string.please_wait_generating_receipt));
        // captureReceipt runs on an I/O thread; its file or error arrives on the main thread,
        // where the observer dismisses the dialog shown above.
        Observable.fromCallable(this::captureReceipt).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReceiptShareObserver(this));
    }

    private File captureReceipt() throws Exception {
        // Captures the whole window root and passes the voucher label, e.g. "Voucher No. 42", as
        // the name argument.
        return saveViewAsJpeg(getWindow().getDecorView().getRootView(), requestNoView.getText().toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the timer if it has not fired, so animateCheck does not run on a stopped screen.
        if (timerDisposable != null) timerDisposable.dispose();
    }

    private void animateCheck() throws Exception {
        checkIcon.setImageResource(R.drawable.toggle_unchecked_checked);
        // The drawable may be the platform or the compat animated type; if it is neither, the
        // image stays static.
        if (checkIcon.getDrawable() instanceof AnimatedVectorDrawable)
            ((AnimatedVectorDrawable) checkIcon.getDrawable()).start();
        else if (checkIcon.getDrawable() instanceof AnimatedVectorDrawableCompat)
            ((AnimatedVectorDrawableCompat) checkIcon.getDrawable()).start();
    }

    /**
     * Lets the observer check a package through this activity by delegating to hasPackage.
     */
    public static boolean isPackageInstalled(DebitCreditEntrySuccessfull context, PackageManager packageManager, String packageName) {
        return context.hasPackage(packageManager, packageName);
    }

    public final boolean hasPackage(PackageManager packageManager, String packageName) {
        // Success of getPackageInfo means installed; NameNotFoundException yields false.
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
