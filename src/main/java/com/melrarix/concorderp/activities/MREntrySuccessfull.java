package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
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
import unnamed.MaterialItemAdapter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import unnamed.Subscriber;

/**
 * Confirmation screen shown after an MR is saved. It reads "mr_no", "site_name" and "mr_items"
 * from the launching intent and can share a JPEG capture of the scroll view.
 */
public class MREntrySuccessfull extends CommonBaseActivity {

    public TextView reqNoView;
    public ArrayList<JSONObject> mrItems;
    public MaterialItemAdapter itemsAdapter;
    public RecyclerView itemsRecycler;
    public TextView mrNoView;
    public TextView siteNameView;
    public TextView locationNameView;
    public MaterialRippleLayout shareButton;
    public NestedScrollView scrollView;
    public AppCompatImageView checkIcon;
    public Disposable delaySubscription;

    /**
     * Parses the JSON array of MR items.
     * @param itemsJson JSON string containing MR items
     * @return ArrayList of JSONObjects representing MR items
     */
    public final ArrayList<JSONObject> parseMrItems(String itemsJson) {
        // The list is rebuilt on every call and also kept in mrItems, so the returned list and the
        // field are the same instance. On a JSONException, items added before the failure stay in
        // the list and nothing is rethrown.
        mrItems = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(itemsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                mrItems.add(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mrItems;
    }

    /**
     * Initializes activity UI and sets up event listeners for share, close, and exit buttons.
     * Parses and displays MR details, site name, and item list from intent extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrto_indent_successfull);
        
        // Initialize UI components
        reqNoView = findViewById(R.id.req_no);
        mrNoView = findViewById(R.id.mr_no);
        scrollView = findViewById(R.id.nestedScrollView);
        siteNameView = findViewById(R.id.site_name);
        locationNameView = findViewById(R.id.location_name);
        ((android.widget.TextView) findViewById(R.id.msg)).setText(getString(R.string.mr_saved_successfully));
        // startCheckAnimation reads checkIcon, so it must be assigned before the 500 ms timer
        // below can fire.
        checkIcon = findViewById(R.id.circle_check);
        
        // Start check icon animation after a short delay
        delaySubscription = Completable
                .timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startCheckAnimation);
        
        itemsRecycler = findViewById(R.id.indent_items);
        shareButton = findViewById(R.id.share);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(this));
        
        // Set site name from intent extra
        siteNameView.setText(Html.fromHtml("<font><b>Site: </b>"
                + getIntent().getStringExtra("site_name") + "</font>"));
        
        // Initialize and set adapter for material items RecyclerView
        itemsAdapter = new MaterialItemAdapter(this);
        // parseMrItems also stores the list in mrItems, so the field holds exactly what the
        // adapter shows.
        itemsAdapter.setItems(parseMrItems(getIntent().getStringExtra("mr_items")));
        itemsRecycler.setAdapter(itemsAdapter);
        
        // Set up click listeners
        ((View) findViewById(R.id.close)).setOnClickListener(this::onCloseClicked);
        ((View) findViewById(R.id.exit)).setOnClickListener(this::onExitClicked);
        shareButton.setOnClickListener(this::shareReceipt);
        
        // Set MR number
        reqNoView.setText("MR No." + ": " + getIntent().getStringExtra("mr_no"));
    }

    /**
     * Starts the check circle animation for the success icon.
     */
    private void startCheckAnimation() throws Exception {
        // Setting the resource again gives a drawable in its starting frame before start() runs.
        // Either animated type may come back, so both are checked; any other drawable is left
        // static.
        checkIcon.setImageResource(R.drawable.toggle_unchecked_checked);
        if (checkIcon.getDrawable() instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable checkCircle = (AnimatedVectorDrawable) checkIcon.getDrawable();
            checkCircle.start();
        } else if (checkIcon.getDrawable() instanceof AnimatedVectorDrawableCompat) {
            AnimatedVectorDrawableCompat checkCircle = (AnimatedVectorDrawableCompat) checkIcon.getDrawable();
            checkCircle.start();
        }
    }

    /**
     * Handles the screenshot sharing operation for MR details.
     * Captures the current view, saves it to storage, and initiates share intent.
     * Also handles sharing via WhatsApp if available on the device.
     *
     * @param view The share button view that triggered this action
     */
    private void shareReceipt(View view) {
        // Dismissed by ReceiptShareCallback once the background capture emits.
        showProgressDialog("Please wait...Generating Receipt");
        
        // Capture the receipt in the background and share it on the main thread
        Observable.fromCallable(this::captureReceipt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReceiptShareCallback(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending animation so it never touches views after the screen has stopped.
        if (delaySubscription != null && !delaySubscription.isDisposed()) {
            delaySubscription.dispose();
        }
        // The screen closes whenever it stops, so it is not shown again when the user comes back.
        finish();
    }

    /**
     * Static nested class that holds the activity explicitly and receives the captured file on the
     * main thread.
     */
    public static class ReceiptShareCallback implements Subscriber<File> {
        public final MREntrySuccessfull activity;

        public ReceiptShareCallback(MREntrySuccessfull activity) {
            this.activity = activity;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Need not to do anything here
        }

        @Override
        public void onNext(File file) {
            // Dismissed first, so the dialog closes on both the null and the success path.
            activity.dismissProgressDialog();
            if (file == null) {
                Toast.makeText(activity, "Error capturing screenshot", Toast.LENGTH_SHORT).show();
                return;
            }

            PackageManager pm = activity.getPackageManager();

            try {
                // The authority must match the FileProvider declared for this package, which is
                // the package name plus ".fileprovider". A file outside its configured paths
                // throws, and that is caught below.
                Uri imageUri = FileProvider.getUriForFile(activity,
                        activity.getApplicationContext().getPackageName() + ".fileprovider",
                        file);

                new StringBuilder().append("File URI: ").append(imageUri.toString());

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The text extra carries the "MR No.: …" label exactly as shown on screen.
                shareIntent.putExtra(Intent.EXTRA_TEXT, activity.reqNoView.getText().toString());
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Without this grant, the receiving app cannot read the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The consumer app is preferred, then the business app. If neither is installed,
                // no package is set and the chooser lists every app that accepts images.
                if (MREntrySuccessfull.checkPackageInstalled(activity, pm, "com.whatsapp")) {
                    shareIntent.setPackage("com.whatsapp");
                } else if (MREntrySuccessfull.checkPackageInstalled(activity, pm, "com.whatsapp.w4b")) {
                    shareIntent.setPackage("com.whatsapp.w4b");
                }

                activity.startActivity(Intent.createChooser(shareIntent, "Share receipt"));

            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("Error occurred while sharing: ").append(e.getMessage());
                Toast.makeText(activity, "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Throwable e) {
            activity.dismissProgressDialog();
            Toast.makeText(activity, "Error Occured", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete() {
            activity.dismissProgressDialog();
        }
    }

    /**
     * Handles the close button click event by finishing the activity.
     * @param view The view that was clicked
     */
    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Handles the exit button click event by finishing the activity.
     * @param view The view that was clicked
     */
    private void onExitClicked(View view) {
        finish();
    }

    /**
     * Captures the current MR details view as a screenshot and saves it to a file.
     * @return File object containing the saved screenshot
     * @throws Exception if there's an error saving the screenshot
     */
    private File captureReceipt() throws Exception {
        // File name comes from the intent's "mr_no", e.g. "45" gives "MR_SAVED_45".
        return saveViewAsJpeg(scrollView, "MR_SAVED_" + getIntent().getStringExtra("mr_no"));
    }

    /**
     * Utility method to check if a package is installed on the device.
     * @param activity Activity used for the check
     * @param pm PackageManager instance
     * @param packageName Name of the package to check
     * @return true if the package is installed, false otherwise
     */
    public static boolean checkPackageInstalled(MREntrySuccessfull activity, PackageManager pm, String packageName) {
        return activity.isPackageInstalled(pm, packageName);
    }

    /**
     * NameNotFoundException is treated as not installed. On Android 11+ this also happens for
     * packages this app is not allowed to see.
     */
    public final boolean isPackageInstalled(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
