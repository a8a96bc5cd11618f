package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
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
import unnamed.ItemQuantityAdapter;
import unnamed.Schedulers;
import unnamed.Single2;

/**
 * Receipt screen shown after an indent approval. It reads the extras "site_name", "mr_items" (a
 * JSON array as text) and "mr_no".
 */
public class IndentApprovalSuccessfull extends CommonBaseActivity {
    public AppCompatImageView checkIcon;
    public TextView siteNameText;
    public TextView mrNoText,locationNameText,reqNoText;
    public ArrayList<JSONObject> items;
    public MaterialRippleLayout shareLayout;
    public ItemQuantityAdapter adapter;
    public RecyclerView itemsRecyclerView;
    public Disposable timerSubscription;

    /**
     * The drawable's runtime class decides how it is started: the platform AnimatedVectorDrawable
     * or AnimatedVectorCompat. For any other class the icon stays static.
     */
    private void startCheckAnimation() throws Exception {
        checkIcon.setImageResource(R.drawable.toggle_unchecked_checked);
        if ( checkIcon.getDrawable() instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable avd = (AnimatedVectorDrawable) checkIcon.getDrawable();
            avd.start();
        } else if ( checkIcon.getDrawable() instanceof AnimatedVectorCompat) {
            AnimatedVectorCompat avc = (AnimatedVectorCompat) checkIcon.getDrawable();
            avc.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping before the 500 ms timer fires cancels it, so the animation never touches a
        // stopped screen. A timer that already ran reports itself disposed.
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_mrto_indent_successfull);
          reqNoText=findViewById(R.id.req_no);
        mrNoText=findViewById(R.id.mr_no);
        final NestedScrollView scrollView = findViewById(R.id.nestedScrollView);
        siteNameText=findViewById(R.id.site_name);
        locationNameText=findViewById(R.id.location_name);
        android.widget.TextView text =findViewById(R.id.msg);
        text.setText(getString(R.string.indent_approval_recipt));
        checkIcon = findViewById(R.id.circle_check);
          // Waits 500 ms before starting the check animation. The callback is observed on the main
          // thread because it changes a view.
          timerSubscription = DelayedTask.e(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> startCheckAnimation());
        itemsRecyclerView=findViewById(R.id.indent_items);
        shareLayout=findViewById(R.id.share);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A missing "site_name" extra is concatenated as the text "null".
        siteNameText.setText(Html.fromHtml("<font><b>Site: </b>"+getIntent().getStringExtra("site_name")+"</font>"));
        adapter=new ItemQuantityAdapter(this);
        adapter.setItems(parseItems(getIntent().getStringExtra("mr_items")));
        itemsRecyclerView.setAdapter(adapter);
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.exit).setOnClickListener(this::onExitClicked);
        findViewById(R.id.share).setOnClickListener(v -> {
            shareReceipt(scrollView, v);
        });
        reqNoText.setText("Indent No.: "+getIntent().getStringExtra("mr_no"));

      
    }
    /**
     * Replaces the items field on every call and never returns null. On malformed JSON it logs the
     * error and returns the objects read before the failure, which may be none.
     */
    public final ArrayList<JSONObject> parseItems(String jsonResponse) {

     items=new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonResponse);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subCategory = jsonArray.getJSONObject(i);
                items.add(subCategory);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
    private void onCloseClicked(View view) {
        finish();
    }

    private void onExitClicked(View view) {
        finish();
    }

    /**
     * The capture runs on the io scheduler. The resulting file is handed to ShareObserver on the
     * main thread, which closes this progress dialog.
     */
    private void shareReceipt(NestedScrollView scrollView, View v) {
        showProgressDialog("Please wait...Generating Receipt");
          Single2.fromCallable(()->captureReceipt(scrollView)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new ShareObserver(IndentApprovalSuccessfull.this));
    }

    private  File captureReceipt(NestedScrollView scrollView) throws Exception {
       // The "INDENT_APPROVAL_" prefix matches the share text built in ShareObserver.
       return   saveViewAsJpeg(scrollView, "INDENT_APPROVAL_" + getIntent().getStringExtra("mr_no"));
    }
    /**
     * A NameNotFoundException from the lookup is treated as "not installed".
     */
    public final boolean isAppInstalled(PackageManager packageManager, String packageName)
    {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    

}
