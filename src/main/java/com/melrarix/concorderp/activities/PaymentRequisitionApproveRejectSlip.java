package com.melrarix.concorderp.activities;

import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.melrarix.concorderp.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Slip shown after a payment requisition was approved or rejected in PaymentDetailsActivity: the
 * PR number, site, balances, account and the record that was sent (extras pr_no, site_name,
 * company_balance, site_balance, account_name, account_details). Share sends a picture of it.
 */
public class PaymentRequisitionApproveRejectSlip extends CommonBaseActivity {

    public AppCompatImageView checkIconView;
    public Disposable exitSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_requisition_approve_reject_slip);
        findViewById(R.id.close).setOnClickListener(v -> onBackPressed());
        checkIconView = findViewById(R.id.circle_check);

        String prNo = getIntent().getStringExtra("pr_no");
        ((TextView) findViewById(R.id.req_no)).setText(prNo);
        ((TextView) findViewById(R.id.site_name)).setText(getIntent().getStringExtra("site_name"));
        ((TextView) findViewById(R.id.company_balance)).setText(getIntent().getStringExtra("company_balance"));
        ((TextView) findViewById(R.id.site_balance)).setText(getIntent().getStringExtra("site_balance"));
        ((TextView) findViewById(R.id.account_name)).setText(getIntent().getStringExtra("account_name"));
        TextView messageView = findViewById(R.id.msg);
        try {
            JSONObject record = new JSONObject(getIntent().getStringExtra("account_details"));
            String status = record.optString("status");
            String statusWord = status.equals("1") ? getString(R.string.approved) : status.equals("2") ? getString(R.string.rejected) : "on hold";
            messageView.setText(String.format("Payment requisition %s: %s %s", statusWord.toLowerCase(), getString(R.string.rs_), record.optString("app_amt")));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        exitSubscription = Completable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::animateCheckIcon);
        findViewById(R.id.exit).setOnClickListener(v -> finish());

        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        CharSequence dateTime = DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        String directory = Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DCIM)).toString();
        File receiptFile = new File(directory, "PR_APPROVAL_" + prNo + "-" + dateTime + ".jpg");
        findViewById(R.id.share).setOnClickListener(v -> {
            showProgressDialog(getString(R.string.please_wait_generating_receipt));
            Observable.fromCallable(() -> saveScrollViewAsPng(nestedScrollView, receiptFile))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApproveRejectShareCallback(this));
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (exitSubscription != null && !exitSubscription.isDisposed()) {
            exitSubscription.dispose();
        }
    }

    private void animateCheckIcon() {
        checkIconView.setImageResource(R.drawable.toggle_unchecked_checked);
        if (checkIconView.getDrawable() instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) checkIconView.getDrawable()).start();
        } else if (checkIconView.getDrawable() instanceof AnimatedVectorDrawableCompat) {
            ((AnimatedVectorDrawableCompat) checkIconView.getDrawable()).start();
        }
    }

    public static boolean isPackageInstalled(PaymentRequisitionApproveRejectSlip activity, PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
