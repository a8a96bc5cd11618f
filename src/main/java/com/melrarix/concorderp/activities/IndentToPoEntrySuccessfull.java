/*
 * Shows a confirmation screen for a saved purchase-order entry. It fills the header views and item
 * list from intent extras ("vno", "vendor", "site_name", and a JSON array string in "items"), and
 * animates a check mark half a second after creation. The share button renders the scroll view to
 * a JPEG on an IO thread and hands the file to ShareResultObserver on the main thread, which
 * builds the share intent using checkPackageInstalled. The animation timer is the only
 * subscription kept, and onStop disposes it if it has not fired yet.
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
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import unnamed.IndentItemsAdapter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class IndentToPoEntrySuccessfull extends CommonBaseActivity {

    public ArrayList<JSONObject> parsedItems;
    public TextView reqNoView, vendorNameView, siteNameView, locationNameView;
    public RecyclerView itemsList;
    public MaterialRippleLayout shareButton;
    public IndentItemsAdapter adapter;
    public AppCompatImageView checkIcon;
    /**
     * Handle for the delayed check-mark animation, kept so onStop can cancel it when the screen
     * stops within the first 500 ms.
     */
    public Disposable checkAnimationTimer;
    public NestedScrollView scrollView;


    /**
     * Swaps in the animated drawable and starts it. The inflated drawable may be the platform
     * AnimatedVectorDrawable or the compat class, so both types are checked; any other type is
     * left static.
     */
    private void animateCheck() throws Exception {
        checkIcon.setImageResource(R.drawable.toggle_unchecked_checked);
        if (checkIcon.getDrawable() instanceof AnimatedVectorDrawable)
            ((AnimatedVectorDrawable) checkIcon.getDrawable()).start();
        else if (checkIcon.getDrawable() instanceof AnimatedVectorDrawableCompat)
            ((AnimatedVectorDrawableCompat) checkIcon.getDrawable()).start();
    }

    /**
     * Runs on an IO thread and captures the whole scroll view, not just the visible part. For
     * voucher "V12" the name passed is "PO_ENTRY_V12".
     */
    private File createReceiptFile() throws Exception {
        return saveViewAsJpeg(scrollView,"PO_ENTRY_"+getIntent().getStringExtra("vno"));
    }

    /**
     * The progress dialog shown here is dismissed by ShareResultObserver on success, error or
     * completion.
     */
    private void onShareClicked(View view) {
        showProgressDialog("Please wait...Generating Receipt");
        Observable.fromCallable(this::createReceiptFile)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ShareResultObserver(this));
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onExitClicked(View view) {
        finish();
    }

    /**
     * Static bridge so ShareResultObserver can ask the activity whether a package is present.
     */
    public static boolean checkPackageInstalled(IndentToPoEntrySuccessfull activity, PackageManager packageManager, String packageName) {
        return activity.isPackageInstalled(packageManager, packageName);
    }

    public final boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        // getPackageInfo throws NameNotFoundException for an absent package, and that is the only
        // case that returns false.
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Replaces parsedItems on every call. If the string is not a JSON array nothing is added; if
     * an element is not an object the loop stops there but keeps the earlier items. Either way the
     * adapter gets a possibly partial or empty list rather than an exception.
     */
    public final ArrayList<JSONObject> parseItems(String itemsJsonString) {
        parsedItems = new ArrayList<>();
        try {
            JSONArray json = new JSONArray(itemsJsonString);
            for(int index = 0; index < json.length(); index++){
                JSONObject item = json.getJSONObject(index);
                parsedItems.add(item);
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return parsedItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_to_po_entry_successfull);
        reqNoView = findViewById(R.id.req_no);
        scrollView = findViewById(R.id.nestedScrollView);
        vendorNameView = findViewById(R.id.vendor_name);
        siteNameView = findViewById(R.id.site_name);
        locationNameView = findViewById(R.id.location_name);
        checkIcon = findViewById(R.id.circle_check);
        // Fires once after 500 ms on the main thread, so the check animation starts after the
        // layout has been shown.
        checkAnimationTimer = Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::animateCheck);
        itemsList = findViewById(R.id.indent_items);
        shareButton = findViewById(R.id.share);
        itemsList.setLayoutManager(new LinearLayoutManager(this));
        // Html.fromHtml renders the "Site: " label bold and the extra's value in plain weight.
        siteNameView.setText( Html.fromHtml("<font><b>Site: </b>"+ getIntent().getStringExtra("site_name")+"</font>"));
        adapter = new IndentItemsAdapter(this);
        adapter.setItems(parseItems(getIntent().getStringExtra("items")));
        itemsList.setAdapter(adapter);
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.exit).setOnClickListener(this::onExitClicked);
        findViewById(R.id.share).setOnClickListener(this::onShareClicked);
        reqNoView.setText(getIntent().getStringExtra("vno"));
        vendorNameView.setText(String.format("Vendor: %s", getIntent().getStringExtra("vendor")));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Skips disposing a timer that has already fired. Once disposed, a pending animation never
        // runs again, because only onCreate schedules it.
        if(null != checkAnimationTimer && !checkAnimationTimer.isDisposed())
            checkAnimationTimer.dispose();
    }
}
