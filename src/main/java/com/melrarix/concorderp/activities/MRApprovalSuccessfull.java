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

import unnamed.AnimatedVectorCompat;
import unnamed.AndroidSchedulers;
import unnamed.DelayedTask;
import unnamed.Disposable;
import unnamed.MrItemsAdapter;
import unnamed.Schedulers;
import unnamed.Single2;

/**
 * Confirmation screen for an approved MR. It lists the items from the "mr_items" JSON extra and
 * can share a JPEG capture of the scroll view.
 */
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
        // The check animation starts 500 ms after creation. onStop disposes it, so it won't run
        // against a stopped screen.
        animationSubscription = DelayedTask.e(500, TimeUnit.MILLISECONDS, AndroidSchedulers.a()).b(AndroidSchedulers.a()).c(this::showCheckAnimation);
        itemsList = findViewById(R.id.indent_items);
        shareButton = findViewById(R.id.share);
        itemsList.setLayoutManager(new LinearLayoutManager(this));
        // A missing site_name extra is shown as "null".
        siteNameView.setText(Html.fromHtml("<font><b>Site: </b>" + getIntent().getStringExtra("site_name") + "</font>"));
        itemsAdapter = new MrItemsAdapter(this);
        itemsAdapter.setItems(parseMrItems(getIntent().getStringExtra("mr_items")));
        itemsList.setAdapter(itemsAdapter);
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.exit).setOnClickListener(this::onExitClicked);
        findViewById(R.id.share).setOnClickListener(v -> {
            shareReceipt(nestedScrollView, v);
        });
        requestNoView.setText("MR No.: " + getIntent().getStringExtra("mr_no"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The subscription can already be disposed once the delay has fired, so it is checked
        // before disposing.
        if (animationSubscription != null && !animationSubscription.isDisposed()) {
            animationSubscription.dispose();
        }
    }

    private void showCheckAnimation() throws Exception {
        checkImage.setImageResource(R.drawable.toggle_unchecked_checked);
        // Covers both the platform animated vector and the compat type. Any other drawable is
        // shown without animating.
        if (checkImage.getDrawable() instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable d = (AnimatedVectorDrawable) checkImage.getDrawable();
            d.start();
        } else if (checkImage.getDrawable() instanceof AnimatedVectorCompat) {
            AnimatedVectorCompat d = (AnimatedVectorCompat) checkImage.getDrawable();
            d.start();
        }
    }

    private void shareReceipt(NestedScrollView nestedScrollView, View button) {
        // The progress dialog stays up until ShareReceiptObserver dismisses it on success, error
        // or completion.
        showProgressDialog("Please wait...Generating Reciept");
        Single2.l(() -> {
            return captureReceipt(nestedScrollView);
        }).w(Schedulers.c())
                .o(AndroidSchedulers.a())
                .a(new ShareReceiptObserver(MRApprovalSuccessfull.this));
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private File captureReceipt(NestedScrollView nestedScrollView) throws Exception {
        // The file name carries the MR number. A missing extra gives "MR_APPROVAL_null".
        return saveViewAsJpeg(nestedScrollView, "MR_APPROVAL_" + getIntent().getStringExtra("mr_no"));
    }

    private void onExitClicked(View v) {
        finish();
    }

    /**
     * This replaces the mrItems field each call. Invalid JSON yields an empty list. A non-object
     * element stops parsing but keeps the items read before it.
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

    public final boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            // A package counts as installed exactly when lookup does not throw
            // NameNotFoundException.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
