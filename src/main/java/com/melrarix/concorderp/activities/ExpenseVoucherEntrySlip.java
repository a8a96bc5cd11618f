/*
 * Confirmation screen shown after a voucher is saved. It lists the account lines from the
 * accountDetails extra, shows the voucher type and number from other extras, and plays a
 * check-mark animation half a second after creation. The share button renders the scroll view to a
 * JPEG on an I/O thread through saveViewAsJpeg and hands it to a share chooser through a
 * FileProvider URI. The animation timer is the only subscription kept, and onStop disposes it.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import unnamed.AppConstants;
import unnamed.ExpenseVoucherSlipAdapter;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ExpenseVoucherEntrySlip extends CommonBaseActivity {
    public AppCompatImageView checkIcon;
    public TextView reqNoView, messageView;
    public ArrayList<JSONObject> items;
    public RecyclerView itemList;
    public ExpenseVoucherSlipAdapter adapter;
    public Disposable timerDisposable;


    /**
     * Looking up package info succeeds only for an installed package, and NameNotFoundException is
     * turned into false.
     */
    public final boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void onExitClicked(View v) {
        finish();
    }

    /**
     * Runs off the main thread when called from shareReceipt. The file name is the approval prefix
     * plus the prNo extra, so the same number always gives the same name.
     */
    private File captureReceipt(NestedScrollView nestedScrollView) throws Exception {
        String poNo = getIntent().getStringExtra(AppConstants.prNo);
        String fileName = AppConstants.prApprovalPrefix + poNo;
        return saveViewAsJpeg(nestedScrollView, fileName);
    }

    /**
     * The dialog opens on the main thread before the capture. It is closed in onNext or onError,
     * which run on the main thread because of observeOn. Exceptions thrown while saving the image
     * arrive in onError.
     */
    private void shareReceipt(NestedScrollView nestedScrollView, View shareIcon) {
        showProgressDialog(getString(R.string.please_wait_generating_receipt));
        Observable.fromCallable(() -> captureReceipt(nestedScrollView)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(File file) {
                dismissProgressDialog();
                if (file == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_capturing_screenshot), Toast.LENGTH_SHORT).show();
                    return;
                }
                PackageManager pm = getPackageManager();
                try {
                    // The authority is the package name plus ".fileprovider" and must match a
                    // provider the app declares. If it does not, getUriForFile throws and the
                    // catch below reports it.
                    Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", file);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_TEXT, AppConstants.prApprovalPrefix + getIntent().getStringExtra(AppConstants.prNo));
                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                    // Read permission is granted on the URI so the receiving app can open the
                    // image without its own storage access.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Prefer WhatsApp, then WhatsApp Business, when installed
                    if (isPackageInstalled(pm, "com.whatsapp")) {
                        share.setPackage("com.whatsapp");
                    } else if (isPackageInstalled(pm, "com.whatsapp.w4b")) {
                        share.setPackage("com.whatsapp.w4b");
                    }
                    // The intent is still wrapped in a chooser even when a target package has been
                    // set.
                    startActivity(Intent.createChooser(share, "Share receipt"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), "Error Occured", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_rec_voucher_add_successfull);
        findViewById(R.id.close).setOnClickListener(this::onNavigationClicked);
        try {
            // If the extra isn't valid JSON, the exception is only printed and items stays null,
            // and that null is then handed to the adapter.
            items = parseJsonArray(new JSONArray(getIntent().getStringExtra(AppConstants.accountDetails)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        itemList = findViewById(R.id.recyclerView);
        adapter = new ExpenseVoucherSlipAdapter();
        itemList.setAdapter(adapter);
        itemList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setItems(items);
        reqNoView = findViewById(R.id.req_no);
        messageView = findViewById(R.id.msg);
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        checkIcon = findViewById(R.id.circle_check);
        String type = getIntent().getStringExtra(AppConstants.voucherType);
        messageView.setText(String.format("%s voucher saved successfully", type));

        // Starts the check mark animation after a short delay
        timerDisposable = Completable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    checkIcon.setImageResource(R.drawable.toggle_unchecked_checked);
                    // Both the framework and the compat animated-vector types are checked, so the
                    // animation starts whichever one the resource inflates to. Any other drawable
                    // is shown without animating.
                    if (checkIcon.getDrawable() instanceof AnimatedVectorDrawable) {
                        ((AnimatedVectorDrawable) checkIcon.getDrawable()).start();
                    } else if (checkIcon.getDrawable() instanceof AnimatedVectorDrawableCompat) {
                        ((AnimatedVectorDrawableCompat) checkIcon.getDrawable()).start();
                    }
                });
        reqNoView.setText(String.format("%s Voucher No.: %s", type, getIntent().getStringExtra(AppConstants.vnoLabel)));
        findViewById(R.id.exit).setOnClickListener(this::onExitClicked);
        findViewById(R.id.share).setOnClickListener(items -> shareReceipt(nestedScrollView, items));
    }

    @Override
    public void onStop() {
        super.onStop();
        // If the screen stops within the 500 ms delay, disposing cancels the timer. onCreate
        // doesn't run again on restart, so the animated icon is never set.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }
}
