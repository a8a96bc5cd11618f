/*
 * Shows the success slip after a voucher is saved. It lists account rows parsed from the
 * "account_details" extra, titles the page with the voucher type and number, and animates a check
 * icon 500 ms after creation. Share renders the scroll view into a file on an IO thread and hands
 * it to ReceiptShareCallback on the main thread, which dismisses the progress dialog shown here.
 * onStop disposes the animation timer.
 */
package com.melrarix.concorderp.activities;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import java.io.File;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Completable;
import unnamed.AccountAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import io.reactivex.schedulers.Schedulers;

public class PayRecVoucherEntrySlip extends CommonBaseActivity {

    public AppCompatImageView checkIconView;
    public TextView reqNoView;
    public TextView messageView;
    public JSONArray accountDetails;
    public AccountAdapter accountAdapter;
    public RecyclerView slipRecyclerView;
    public Disposable exitSubscription;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_rec_voucher_add_successfull);
        findViewById(R.id.close).setOnClickListener(this::onNavigationClicked);

        // If the extra is not a valid JSON array, the exception is printed and accountDetails
        // stays null, which is what setItems then receives.
        try {
            accountDetails = new JSONArray(getIntent().getStringExtra("account_details"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        slipRecyclerView = findViewById(R.id.recyclerView);
        accountAdapter = new AccountAdapter();
        slipRecyclerView.setAdapter(accountAdapter);
        LinearLayoutManager recordLayoutManager = new LinearLayoutManager(PayRecVoucherEntrySlip.this);
        slipRecyclerView.setLayoutManager(recordLayoutManager);
        accountAdapter.setItems(accountDetails);



        reqNoView = findViewById(R.id.req_no);
        messageView = findViewById(R.id.msg);
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);

        checkIconView = findViewById(R.id.circle_check);

        String voucherType = getIntent().getStringExtra("voucher_type");
        messageView.setText(String.format("%s voucher saved successfully", voucherType));

        // The timer fires once, on the main thread, after 500 ms. If the screen stops first,
        // onStop disposes it, and since only onCreate starts it, the icon is never animated.
        exitSubscription = Completable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::animateCheckIcon);

        reqNoView.setText(String.format("%s Voucher No.: %s", voucherType, getIntent().getStringExtra("vno")));
        findViewById(R.id.exit).setOnClickListener(this::onExitClicked);
        // The timestamp and path are fixed once per creation, so repeated shares from this screen
        // reuse one file name. The pattern uses 12-hour hh with no AM/PM marker.
        CharSequence dateTime = DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        // requireNonNull turns an unavailable external files directory into an immediate
        // NullPointerException in onCreate.
        String directory = Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DCIM)).toString();
        File receiptFile = new File(directory, voucherType + "_ADD_" + getIntent().getStringExtra("vno") + "-" + dateTime + ".jpg");

        findViewById(R.id.share).setOnClickListener(v -> {
            shareReceipt(nestedScrollView, receiptFile, v);
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        if (exitSubscription != null && !exitSubscription.isDisposed()) {
            exitSubscription.dispose();
        }
    }

    private void onNavigationClicked(View v) {
         onBackPressed();
    }

    private void onExitClicked(View v) {
        finish();
    }


    private void animateCheckIcon() throws Exception {
        checkIconView.setImageResource(R.drawable.toggle_unchecked_checked);
        // Whichever drawable class the resource inflated to is started; any other type is simply
        // shown without animation.
        if (checkIconView.getDrawable() instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) checkIconView.getDrawable()).start();
        } else if (checkIconView.getDrawable() instanceof AnimatedVectorDrawableCompat) {
            ((AnimatedVectorDrawableCompat) checkIconView.getDrawable()).start();
        }
    }

    private File renderReceiptFile(NestedScrollView nestedScrollView, File receiptFile) throws Exception {
        return saveScrollViewAsPng(nestedScrollView, receiptFile);
    }


    private void shareReceipt(NestedScrollView nestedScrollView, File receiptFile, View v) {
        showProgressDialog("Please wait...Generating Reciept");

        // fromCallable runs the rendering on an IO thread. In RxJava 2 a thrown exception or a
        // null result reaches the callback's onError.
        Observable.fromCallable(() -> renderReceiptFile(nestedScrollView, receiptFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReceiptShareCallback(this));

    }


}
