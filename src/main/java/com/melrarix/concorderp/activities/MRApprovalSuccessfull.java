/*
 * Confirmation screen shown after an MR approval: it fills a header and an item list from intent
 * extras and plays a check-mark animation 500 ms after creation. The share button renders the
 * scroll view to a JPEG on an io thread. ShareReceiptObserver then runs back on the main thread,
 * dismisses the progress dialog, and offers the file through a FileProvider URI in an ACTION_SEND
 * chooser. The chooser targets one of two checked packages when either is installed. The animation
 * timer is disposed in onStop.
 */
package com.melrarix.concorderp.activities;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import io.reactivex.Observer;

import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import unnamed.MrItemsAdapter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class MRApprovalSuccessfull extends CommonBaseActivity {
    public TextView requestNoView;
    public TextView mrNoView;
    public TextView siteNameView;
    public TextView locationNameView;
    public ArrayList<JSONObject> mrItems;
    public RecyclerView itemsList;
    public MrItemsAdapter itemsAdapter;
    public MaterialRippleLayout shareButton;
    public AppCompatImageView checkImage;
    public Disposable animationSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrto_indent_successfull);
        requestNoView = findViewById(R.id.req_no);
        mrNoView = findViewById(R.id.mr_no);
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        siteNameView = findViewById(R.id.site_name);
        locationNameView = findViewById(R.id.location_name);
        android.widget.TextView msg = findViewById(R.id.msg);
        msg.setText(getString(R.string.mr_approval_slip));
        checkImage = findViewById(R.id.circle_check);
        // Fires once on the main thread after 500 ms, and the Disposable lets onStop cancel it.
        // Because the timer is created only here, a stop before it fires means the animation never
        // plays for this instance.
        animationSubscription = Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showCheckAnimation);
        itemsList = findViewById(R.id.indent_items);
        shareButton = findViewById(R.id.share);
        itemsList.setLayoutManager(new LinearLayoutManager(this));
        // Html.fromHtml renders the bold label, and a missing site_name extra shows as the text
        // null.
        siteNameView.setText(Html.fromHtml("<font><b>Site: </b>" + getIntent().getStringExtra("site_name") + "</font>"));
        itemsAdapter = new MrItemsAdapter(this);
        // mr_items is expected to be a JSON array of objects; parseMrItems returns whatever it
        // could read.
        itemsAdapter.setItems(parseMrItems(getIntent().getStringExtra("mr_items")));
        itemsList.setAdapter(itemsAdapter);
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.exit).setOnClickListener(this::onExitClicked);
        findViewById(R.id.share).setOnClickListener(v -> {
            shareReceipt(nestedScrollView, v);
        });
        // This text is also sent as the EXTRA_TEXT of the share intent.
        requestNoView.setText("MR No.: " + getIntent().getStringExtra("mr_no"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing a timer that has not fired yet cancels the check animation.
        if (animationSubscription != null && !animationSubscription.isDisposed()) {
            animationSubscription.dispose();
        }
    }

    /**
     * Depending on the platform, the resource inflates as either the framework or the compat
     * animated vector class, so each is started; any other drawable stays static.
     */
    private void showCheckAnimation() throws Exception {
        checkImage.setImageResource(R.drawable.toggle_unchecked_checked);
        if (checkImage.getDrawable() instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable d = (AnimatedVectorDrawable) checkImage.getDrawable();
            d.start();
        } else if (checkImage.getDrawable() instanceof AnimatedVectorDrawableCompat) {
            AnimatedVectorDrawableCompat d = (AnimatedVectorDrawableCompat) checkImage.getDrawable();
            d.start();
        }
    }

    /**
     * The dialog is dismissed by whichever observer callback runs: onNext, onError or onComplete.
     */
    private void shareReceipt(NestedScrollView nestedScrollView, View button) {
        showProgressDialog("Please wait...Generating Reciept");
        // Capture runs on the io scheduler, and an exception thrown by it reaches onError.
        Observable.fromCallable(() -> {
            return captureReceipt(nestedScrollView);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareReceiptObserver(MRApprovalSuccessfull.this));
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private File captureReceipt(NestedScrollView nestedScrollView) throws Exception {
        return saveViewAsJpeg(nestedScrollView, "MR_APPROVAL_" + getIntent().getStringExtra("mr_no"));
    }

    private void onExitClicked(View v) {
        finish();
    }

    /**
     * Rebuilds this.mrItems from a JSON array string. A parse error is logged and the objects read
     * so far are returned: for [{...}, 5] the first object is kept, the number throws, and the
     * result has one item.
     */
    public final ArrayList<JSONObject> parseMrItems(String mrItems) {
        this.mrItems = new ArrayList<>();
        try {
            JSONArray mrItemsArray = new JSONArray(mrItems);
            for (int i = 0; i < mrItemsArray.length(); i++) {
                JSONObject obj = mrItemsArray.getJSONObject(i);
                this.mrItems.add(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.mrItems;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is mapped to false.
     */
    public final boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

/**
 * Consumes the file emitted by shareReceipt on the main thread, holding the activity to reach its
 * views, its dialog and the package manager.
 */
public static class ShareReceiptObserver implements Observer<File> {
    public final MRApprovalSuccessfull activity;

    public ShareReceiptObserver(MRApprovalSuccessfull mrApprovalSuccessfull) {
        this.activity = mrApprovalSuccessfull;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(File file) {
        activity.dismissProgressDialog();
        if (file == null) {
            Toast.makeText(activity, "Error capturing screenshot", Toast.LENGTH_SHORT).show();
            return;
        }
        PackageManager pm = activity.getPackageManager();
        try {
            // The authority is the app package plus .fileprovider. getUriForFile throws if no
            // provider matches or the file lies outside its configured paths, and the catch below
            // reports that as a toast.
            String authority = activity.getApplicationContext().getPackageName() + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(activity, authority, file);
            StringBuilder sb = new StringBuilder();
            sb.append("File URI: ");
            sb.append(uri.toString());
            Intent waIntent = new Intent();
            waIntent.setAction(Intent.ACTION_SEND);
            waIntent.setType("image/*");
            waIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.requestNoView.getText().toString());
            waIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI.
            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Prefers the first package name, then the second; with neither installed, the intent
            // stays untargeted and the chooser lists any app accepting image shares.
            if (activity.isPackageInstalled(pm, "com.whatsapp")) {
                waIntent.setPackage("com.whatsapp");
            } else if (activity.isPackageInstalled(pm, "com.whatsapp.w4b")) {
                waIntent.setPackage("com.whatsapp.w4b");
            }
            // Wrapped in a chooser even when a package is set, in which case the chooser offers
            // only that package.
            activity.startActivity(Intent.createChooser(waIntent, "Share receipt"));
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Error occurred while sharing: ");
            sb2.append(e.getMessage());
            Toast.makeText(activity, "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Shows only a generic toast; the exception itself is discarded.
        activity.dismissProgressDialog();
        Toast.makeText(activity, "Error Occured", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        activity.dismissProgressDialog();
    }
}
}
