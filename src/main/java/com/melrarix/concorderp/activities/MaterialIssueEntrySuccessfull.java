/*
 * Confirmation screen shown after a material issue is saved. It fills the request number, date,
 * site, location and optional transfer target from intent extras, lists items parsed from a JSON
 * string, and plays a check-mark animation half a second after opening. The share button renders
 * the scroll view to a JPEG on an IO thread and hands the file, on the main thread, to
 * ReceiptShareObserver, which builds a send intent through FileProvider. The timer and the share
 * subscription are both kept in one CompositeDisposable, which onDestroy disposes so that neither
 * runs against a finished screen.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.Subscriber;
import io.reactivex.Completable;
import unnamed.MaterialIssueEntryAdapter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class MaterialIssueEntrySuccessfull extends CommonBaseActivity {
    public MaterialIssueEntryAdapter itemsAdapter;
    public TextView reqNoText, dateText, siteNameText, locationNameText, transferToText;
    public RecyclerView itemsRecyclerView;
    public AppCompatImageView checkIcon;
    public MaterialRippleLayout shareButton;
    public ArrayList<JSONObject> items;
    public String vType;
    public NestedScrollView scrollView;
    /**
     * Holds every pending Rx subscription of this screen; it is created in onCreate before the
     * timer is added to it.
     */
    public CompositeDisposable disposable;

    /**
     * The inflated resource may be either the platform class or AnimatedVectorDrawableCompat, so both are
     * checked. Any other drawable type is shown without animation.
     */
    private void animateCheckIcon() throws Exception {
        checkIcon.setImageResource(R.drawable.toggle_unchecked_checked);

        if (checkIcon.getDrawable() instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable a = (AnimatedVectorDrawable) checkIcon.getDrawable();
            a.start();
        } else if (checkIcon.getDrawable() instanceof AnimatedVectorDrawableCompat) {
            AnimatedVectorDrawableCompat a = (AnimatedVectorDrawableCompat) checkIcon.getDrawable();
            a.start();
        }
    }

    /**
     * Static wrapper that delegates to checkPackageInstalled on the given activity, used by the
     * static nested observer.
     */
    public static boolean isAppInstalled(MaterialIssueEntrySuccessfull ctx, PackageManager pm, String packageName) {
        return ctx.checkPackageInstalled(pm, packageName);
    }

    private void onShareClicked(View v) {
        // The dialog stays up until ReceiptShareObserver dismisses it in onNext or onError.
        showProgressDialog("Please wait...Generating Receipt");

        // capture the receipt off the main thread, share it on the main thread
        Observable.fromCallable(this::captureReceipt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReceiptShareObserver(this));
    }

    private File captureReceipt() throws Exception {
        return saveViewAsJpeg(scrollView, reqNoText.getText().toString());
    }

    /**
     * Replaces items with a new list on every call and returns that list. For example,
     * [{"id":1},{"id":2}] gives two objects in order. Invalid JSON, or an element that is not an
     * object, is logged, and the objects read before the failure are returned, which may be none.
     */
    public final ArrayList<JSONObject> parseItems(String itemsString) {
        this.items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(itemsString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                items.add(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitymatissue_successfull);
        disposable = new CompositeDisposable();
        reqNoText = findViewById(R.id.req_no);
        dateText = findViewById(R.id.date);
        scrollView = findViewById(R.id.nestedScrollView);
        siteNameText = findViewById(R.id.site_name);
        locationNameText = findViewById(R.id.location_name);
        vType = getIntent().getStringExtra("v_type");
        transferToText = findViewById(R.id.transfer_to_location_name);
        ((android.widget.TextView) findViewById(R.id.msg)).setText(getString(R.string.mat_issue_saved));
        checkIcon = findViewById(R.id.circle_check);
        // After 500 ms on the main thread, completion runs animateCheckIcon, whose throws
        // Exception fits Rx's Action. The Disposable goes into disposable, so closing the screen
        // within that delay cancels the animation.
        disposable.add(
                Completable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::animateCheckIcon));
        // mr_no is appended to the localized prefix; a missing extra shows as the text null.
        reqNoText.setText(getString(R.string.mat_issue_no) + getIntent().getStringExtra("mr_no"));
        dateText.setText(getIntent().getStringExtra("date"));
        itemsRecyclerView = findViewById(R.id.indent_items);
        shareButton = findViewById(R.id.share);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        siteNameText.setText(Html.fromHtml("<font><b>Site: </b>" + getIntent().getStringExtra("site_name") + "</font>"));
        itemsAdapter = new MaterialIssueEntryAdapter(this);
        // mr_items is a JSON array string. parseItems turns a bad value into a shorter or empty
        // list instead of failing.
        itemsAdapter.setData(parseItems(getIntent().getStringExtra("mr_items")));
        itemsRecyclerView.setAdapter(itemsAdapter);
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.exit).setOnClickListener(this::onExitClicked);
        findViewById(R.id.share).setOnClickListener(this::onShareClicked);
        locationNameText.setText(getIntent().getStringExtra("location_name"));
        // Calling equalsIgnoreCase on the literal means a missing v_type simply skips the transfer
        // line rather than throwing.
        if ("TRN".equalsIgnoreCase(vType))
            transferToText.setText("Transferred to :" + getIntent().getStringExtra("transfer_to_location"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels the pending timer and any capture in flight, so no callback touches
        // the views of a destroyed activity. A disposed CompositeDisposable also disposes anything
        // added to it afterwards.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package cannot be found, which becomes
     * false; any return without that exception counts as installed.
     */
    public final boolean checkPackageInstalled(PackageManager pm, String pkg) {
        boolean found = true;
        try {
            pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }

        return found;
    }

    /**
     * The close and exit buttons both just finish this screen.
     */
    private void onCloseClicked(View v) {
        finish();
    }

    private void onExitClicked(View v) {
        finish();
    }

    /**
     * Receives the captured file on the main thread. It holds the activity directly and, in
     * onSubscribe, registers its Disposable with the activity's composite, which is what lets
     * onDestroy stop delivery.
     */
    public static class ReceiptShareObserver implements Subscriber<File> {

        private final MaterialIssueEntrySuccessfull activity;

        public ReceiptShareObserver(MaterialIssueEntrySuccessfull activity) {
            this.activity = activity;
        }

        @Override
        public void onSubscribe(Disposable d) {
            activity.disposable.add(d);
        }

        @Override
        public void onNext(File file) {
            // Dismisses the progress dialog first so that it closes on every path, including the
            // early return for a null file.
            activity.dismissProgressDialog();
            if (file == null) {
                Toast.makeText(activity.getApplicationContext(), "Error capturing screenshot", Toast.LENGTH_SHORT).show();
                return;
            }
            PackageManager pm = activity.getPackageManager();

            try {
                // The authority is the package name plus .fileprovider and must match a
                // FileProvider the app declares; otherwise getUriForFile throws, and the catch
                // below shows the message.
                Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".fileprovider", file);
                new StringBuilder()
                        .append("File URI: ")
                        .append(uri.toString())
                        .toString();
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, activity.reqNoText.getText().toString());
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The receiving app gets a content URI rather than a file path, so it needs this
                // read grant to open the image.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // prefer WhatsApp, then WhatsApp Business, else let the chooser decide
                if(MaterialIssueEntrySuccessfull.isAppInstalled(activity, pm, "com.whatsapp")) {
                    share.setPackage("com.whatsapp");
                } else if(MaterialIssueEntrySuccessfull.isAppInstalled(activity, pm, "com.whatsapp.w4b")) {
                    share.setPackage("com.whatsapp.w4b");
                }

                activity.startActivity(Intent.createChooser(share, "Share receipt"));
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder()
                        .append("Error occurred while sharing: ")
                        .append(e.getMessage())
                        .toString();
                Toast.makeText(activity.getApplicationContext(), "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Reached when captureReceipt throws: the dialog is dismissed and the exception
            // message is shown.
            activity.dismissProgressDialog();
            e.printStackTrace();
            new StringBuilder()
                    .append("Error occurred: ")
                    .append(e.getMessage())
                    .toString();
            Toast.makeText(activity.getApplicationContext(), "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        /**
         * Nothing is left to do here, because the single result is fully handled in onNext.
         */
        @Override
        public void onComplete() {

        }
    }
}
