/*
 * Confirmation screen for a saved material issue return, built entirely from intent extras:
 * number, site, location, a JSON array of items, the voucher type and an optional transfer target.
 * Half a second after creation it animates a check icon. The share button captures the scroll view
 * as a JPEG on a background thread and hands the file to ShareReceiptSubscriber. disposables holds
 * both the timer and the share subscription so onDestroy can cancel them.
 */
package com.melrarix.concorderp.activities;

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
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Completable;
import unnamed.MaterialIssueEntryAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import io.reactivex.schedulers.Schedulers;

public class MaterialIssueReturnEntrySuccessfull extends CommonBaseActivity {

    public TextView requisitionNoText;
    public TextView siteNameText;
    public TextView locationNameText;
    public TextView transferToText;
    public RecyclerView itemsRecycler;
    public MaterialIssueEntryAdapter itemsAdapter;
    public ArrayList<JSONObject> items;
    public NestedScrollView scrollView;
    public MaterialRippleLayout shareButton;
    /**
     * Owned by this activity; ShareReceiptSubscriber also adds its subscription here, so both stop
     * in onDestroy.
     */
    public CompositeDisposable disposables;
    public String voucherType;
    public AppCompatImageView checkIcon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitymatissue_successfull);
        disposables = new CompositeDisposable();
        requisitionNoText = findViewById(R.id.req_no);
        scrollView = findViewById(R.id.nestedScrollView);
        siteNameText = findViewById(R.id.site_name);
        locationNameText = findViewById(R.id.location_name);
        // Only the value TRN, in any case, adds the transfer-to line in onCreate.
        voucherType = getIntent().getStringExtra("v_type");
        transferToText = findViewById(R.id.transfer_to_location_name);

        android.widget.TextView messageText = findViewById(R.id.msg);
        messageText.setText("Mat. Issue Return Saved Successfully");

        checkIcon = findViewById(R.id.circle_check);

        // A 500 ms timer on the main thread delays the check animation; its subscription is
        // disposed with the activity if the screen closes first.
        disposables
                .add(Completable.timer(500,
                        TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::animateCheck));
        requisitionNoText.setText("Mat. Issue Return No.: " + getIntent().getStringExtra("mr_no"));
        itemsRecycler = findViewById(R.id.indent_items);
        shareButton = findViewById(R.id.share);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The site line is rendered as HTML so the Site: label appears bold.
        siteNameText.setText(Html.fromHtml("<font><b>Site: </b>" + getIntent().getStringExtra("site_name") + "</font>"));
        itemsAdapter = new MaterialIssueEntryAdapter(this);
        // The items arrive as one JSON array string and are split into objects before reaching the
        // adapter.
        itemsAdapter.setItems(parseItems(getIntent().getStringExtra("mr_items")));
        itemsRecycler.setAdapter(itemsAdapter);

        // Close and exit both just finish this screen.
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);

        findViewById(R.id.exit).setOnClickListener(this::onExitClick);

        findViewById(R.id.share).setOnClickListener(this::shareReceipt);

        locationNameText.setText(getIntent().getStringExtra("location_name"));
        if ("TRN".equalsIgnoreCase(voucherType)) {
            transferToText
                    .setText("Transferred to :" + getIntent().getStringExtra("transfer_to_location"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending check animation or an unfinished receipt capture.
        if (Objects.nonNull(disposables) && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onExitClick(View view) {
        finish();
    }

    private void shareReceipt(View view) {
        showProgressDialog("Please wait...Generating Reciept");
        // fromCallable runs the capture on an IO thread, and the result is delivered to the
        // subscriber on the main thread.
        Observable.fromCallable(this::createReceiptFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareReceiptSubscriber(this));
    }

    /**
     * Captures the scroll view content as an image file for sharing.
     */
    private File createReceiptFile() throws Exception {
        return saveViewAsJpeg(scrollView, requisitionNoText.getText().toString());
    }


    /**
     * Returns the objects parsed before any error. An unparsable string is logged and yields an
     * empty list, and a non-object element stops parsing at that point. It also stores the list in
     * items.
     */
    public final ArrayList<JSONObject> parseItems(String stringResponse) {
        items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(stringResponse);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject item = jsonArray.getJSONObject(index);
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * The same resource may inflate as the platform or the compat animated drawable depending on
     * the API level, so both are checked. Any other drawable type is shown without animation.
     */
    private void animateCheck() throws Exception {
        checkIcon.setImageResource(R.drawable.toggle_unchecked_checked);
        if(checkIcon.getDrawable() instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) checkIcon
                    .getDrawable()).start();
        }
        else if(checkIcon.getDrawable() instanceof AnimatedVectorDrawableCompat)
            ((AnimatedVectorDrawableCompat) checkIcon
                    .getDrawable()).start();
    }

    /**
     * Asking the package manager for the package's info succeeds only if it is installed;
     * NameNotFoundException means it is not.
     */
    public final boolean isAppInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
