/*
 * Shows the confirmation screen after an indent approval: it reads the indent number, site name
 * and JSON item list from the launching intent, lists the items through ItemQuantityAdapter, and
 * plays a check-mark animation half a second after creation. The share button shows a progress
 * dialog, renders the scroll view to an image file on an IO thread, and passes the file to
 * ShareObserver on the main thread, which wraps it in a FileProvider URI and opens a share
 * chooser. timerSubscription is disposed in onStop, so a screen that stops within the first 500 ms
 * never starts the animation.
 */
package com.melrarix.concorderp.activities;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import io.reactivex.Observer;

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

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import unnamed.ItemQuantityAdapter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class IndentApprovalSuccessfull extends CommonBaseActivity {
    public AppCompatImageView checkIcon;
    public TextView siteNameText;
    public TextView mrNoText,locationNameText,reqNoText;
    /**
     * Rebuilt as a new list on every parseItems call, so it only holds the last parsed item list.
     */
    public ArrayList<JSONObject> items;
    public MaterialRippleLayout shareLayout;
    public ItemQuantityAdapter adapter;
    public RecyclerView itemsRecyclerView;
    /**
     * Set in onCreate and kept so onStop can cancel the pending animation timer.
     */
    public Disposable timerSubscription;

    /**
     * The drawable's runtime class decides how it is started: the platform AnimatedVectorDrawable
     * or AnimatedVectorDrawableCompat. For any other class the icon stays static.
     */
    private void startCheckAnimation() throws Exception {
        // The resource must be set first, because the instanceof checks below test whichever
        // drawable class was inflated for it.
        checkIcon.setImageResource(R.drawable.toggle_unchecked_checked);
        if ( checkIcon.getDrawable() instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable avd = (AnimatedVectorDrawable) checkIcon.getDrawable();
            avd.start();
        } else if ( checkIcon.getDrawable() instanceof AnimatedVectorDrawableCompat) {
            AnimatedVectorDrawableCompat avc = (AnimatedVectorDrawableCompat) checkIcon.getDrawable();
            avc.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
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
          // The timer fires once on the main thread after 500 ms; the subscribe lambda may call
          // startCheckAnimation, which throws a checked exception, because RxJava's Action is
          // allowed to throw.
          timerSubscription = Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> startCheckAnimation());
        itemsRecyclerView=findViewById(R.id.indent_items);
        shareLayout=findViewById(R.id.share);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // String concatenation turns a missing site_name extra into the visible text "null"; the
        // same holds for the indent number below.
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
     * Each element is added as it is read, so a failure stops the loop but keeps earlier rows:
     * "[{...},5]" yields one item, and text that is not a JSON array yields an empty list.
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
     * The progress dialog shown here is closed by whichever ShareObserver callback ends the
     * stream.
     */
    private void shareReceipt(NestedScrollView scrollView, View v) {
        showProgressDialog("Please wait...Generating Receipt");
          // fromCallable runs the capture on the IO scheduler; an exception thrown while saving
          // goes to ShareObserver.onError instead of onNext.
          Observable.fromCallable(()->captureReceipt(scrollView)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new ShareObserver(IndentApprovalSuccessfull.this));
    }

    private  File captureReceipt(NestedScrollView scrollView) throws Exception {
       // The image name is the prefix plus the indent number, for example mr_no "42" gives
       // "INDENT_APPROVAL_42".
       return   saveViewAsJpeg(scrollView, "INDENT_APPROVAL_" + getIntent().getStringExtra("mr_no"));
    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which is
     * mapped to false.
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

    


/**
 * Receives the saved receipt file; it holds the activity explicitly because it is a static nested
 * class.
 */
public static class ShareObserver implements Observer<File> {
    public final IndentApprovalSuccessfull activity;

    public ShareObserver(IndentApprovalSuccessfull activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(File file) {
        // Dismissed before the null check so the dialog closes on every path through this method.
        activity.dismissProgressDialog();
        if (file == null) {
            Toast.makeText(activity.getApplicationContext(), "Error capturing screenshot", Toast.LENGTH_SHORT).show();
            return;
        }

        PackageManager packageManager = activity.getPackageManager();

        try {
            // FileProvider throws IllegalArgumentException when the file lies outside its
            // configured paths; the catch below turns that into a toast.
            Uri fileUri = FileProvider.getUriForFile(
                    activity.getApplicationContext(),
                    activity.getApplicationContext().getPackageName() + ".fileprovider",
                    file
            );

            new StringBuilder().append("File URI: ").append(fileUri.toString());

            // Create an intent to share the file
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "INDENT_APPROVAL_" + activity.getIntent().getStringExtra("mr_no"));
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Ensure the receiving app can read the file

            // Determine the package to send to (WhatsApp, else WhatsApp Business)
            if ( activity.isAppInstalled(packageManager, "com.whatsapp")) {
                shareIntent.setPackage("com.whatsapp");
            } else if (activity.isAppInstalled(packageManager,"com.whatsapp.w4b")) {
                shareIntent.setPackage("com.whatsapp.w4b");
            }

            // Start the chooser to select the desired app
            activity.startActivity(Intent.createChooser(shareIntent, "Share receipt"));

        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("Error occurred while sharing: ").append(e.getMessage());
            // The toast shows the exception's message.
            Toast.makeText(activity.getApplicationContext(), "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        activity.dismissProgressDialog();
        // Capture errors only produce a generic toast; the throwable is not shown.
        Toast.makeText(activity.getApplicationContext(), "Error Occured", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        // fromCallable emits one file and then completes, so on success this runs right after
        // onNext.
        activity.dismissProgressDialog();
    }
}
}
