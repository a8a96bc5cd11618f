/*
 * Confirmation screen after an indent is saved. It lists the items parsed from the mr_items JSON
 * extra, labels the screen from the site_name and mr_no extras, and plays a check-mark animation
 * 500 ms after creation. The share button captures the whole window as a JPEG in the app's
 * external DCIM directory and shows a dialog offering to share it. The share action sends the file
 * through a FileProvider URI, aimed at one of two messaging packages when either is installed.
 * onStop disposes the timer subscription so the animation never runs on a stopped screen.
 */
package com.melrarix.concorderp.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MaterialItemAdapter;
import io.reactivex.disposables.Disposable;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public class IndentEntrySuccessfull extends CommonBaseActivity {

    public TextView reqNoText, mrNoText, siteNameText, locationText;
    public AppCompatImageView checkImage;
    public RecyclerView itemsRecycler;
    public MaterialItemAdapter itemsAdapter;
    public MaterialRippleLayout shareLayout;
    public ArrayList<JSONObject> mrItems;
    /**
     * Holds the delayed animation so onStop can dispose it.
     */
    public Disposable timerSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrto_indent_successfull);

        reqNoText = findViewById(R.id.req_no);
        mrNoText = findViewById(R.id.mr_no);
        siteNameText = findViewById(R.id.site_name);
        locationText = findViewById(R.id.location_name);
        checkImage = findViewById(R.id.circle_check);
        // The timer fires once on the main thread. If the activity stops before 500 ms, onStop
        // disposes it and the check never animates, since only onCreate schedules it.
        timerSubscription = Completable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            animateCheck();
        });
        itemsRecycler = findViewById(R.id.indent_items);
        shareLayout = findViewById(R.id.share);

        itemsRecycler.setLayoutManager(new LinearLayoutManager(this));


        siteNameText.setText(Html.fromHtml("<font><b>Site: </b>" + getIntent().getStringExtra("site_name") + "</font>"));

        itemsAdapter = new MaterialItemAdapter(this);
        // mr_items is read as a JSON array of objects; parseItems decides what is kept when it is
        // not one.
        itemsAdapter.setItems(parseItems(getIntent().getStringExtra("mr_items")));
        itemsRecycler.setAdapter(itemsAdapter);

        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.exit).setOnClickListener(this::onExitClick);
        findViewById(R.id.share).setOnClickListener(this::onShareClick);

        // This text also starts the screenshot file name in captureScreenshot and is the shared
        // text in shareReceipt, so changing its wording changes both.
        reqNoText.setText("Indent No.: " + getIntent().getStringExtra("mr_no"));

    }

    /**
     * The drawable is set first so the animation starts from its unchecked state. Which animated
     * type it inflates to depends on the platform or support library, so both are checked; any
     * other drawable is left static.
     */
    private void animateCheck() throws Exception {
        checkImage.setImageResource(R.drawable.toggle_unchecked_checked);
        if (checkImage.getDrawable() instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) checkImage.getDrawable()).start();
        } else if (checkImage.getDrawable() instanceof AnimatedVectorDrawableCompat) {
            ((AnimatedVectorDrawableCompat) checkImage.getDrawable()).start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
    }

    /**
     * Replaces mrItems and adds each array element in order. A JSONException stops the loop, so
     * the list keeps only the elements read before the bad one, or nothing if the text is not an
     * array.
     */
    public final ArrayList<JSONObject> parseItems(String jsonItems) {
        mrItems = new ArrayList<>();
        JSONArray itemsJson = null;
        try {
            itemsJson = new JSONArray(jsonItems);
            for (int i = 0; i < itemsJson.length(); ++i) {
                JSONObject jsonItem = itemsJson.getJSONObject(i);
                mrItems.add(jsonItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mrItems;
    }

    private void onCloseClick(View v) {
        this.finish();
    }

    private void onExitClick(View v) {
        this.finish();
    }

    private void onShareClick(View v) {
        captureScreenshot();
    }

    private void onDialogExitClick(View v) {
        finish();
    }

    /**
     * The file name joins the indent label and a timestamp, so with mr_no "42" it becomes "Indent
     * No.: 42-" followed by the stamp and ".jpg".
     */
    public final void captureScreenshot() {
        Date now = new Date();
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
        try {
            File dcimDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
            Objects.requireNonNull(dcimDir);
            String mPath = dcimDir.toString();
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // createBitmap copies the cache, so the bitmap stays valid after the drawing cache is
            // disabled on the next line.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath, reqNoText.getText().toString() + "-" + stamp + ".jpg");
            FileOutputStream fout = new FileOutputStream(imageFile);
            // Quality 100 keeps the most detail at the largest JPEG size; the stream is flushed
            // and closed before the file is offered for sharing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            showShareDialog(imageFile);
        } catch (Throwable e) {
            // Capturing or writing the screenshot may fail
            e.printStackTrace();
            Toast.makeText(this, "Error capturing screenshot", Toast.LENGTH_SHORT).show();
        }
    }

    public void showShareDialog(File shareableFile) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(IndentEntrySuccessfull.this);
        View alertView = LayoutInflater.from(IndentEntrySuccessfull.this).inflate(R.layout.alert_share_recipt, null, false);
        android.widget.TextView shareButton = alertView.findViewById(R.id.okbutton);
        android.widget.TextView exitButton = alertView.findViewById(R.id.exit);
        dialogBuilder.setView(alertView);
        final Dialog dialog = dialogBuilder.create();
        dialog.setCancelable(true);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        shareButton.setOnClickListener(v -> shareReceipt(shareableFile, v));
        // The dialog's exit button finishes the whole activity, not only the dialog.
        exitButton.setOnClickListener(this::onDialogExitClick);

        dialog.show();
    }

    private void shareReceipt(File shareableFile, View v) {
        dismissProgressDialog();

        if (shareableFile == null) {
            Toast.makeText(this, "Error capturing screenshot", Toast.LENGTH_SHORT).show();
            return;
        }

        PackageManager pkManager = getPackageManager();

        // The authority, package name plus ".fileprovider", must match the provider declared for
        // this app, or getUriForFile throws and the catch below shows the error.
        try {
            // Get the URI of the file using FileProvider
            Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", shareableFile);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_TEXT, reqNoText.getText().toString());
            sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Grants the receiving app read access to the content URI; without it that app could
            // not open the image.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (isPackageInstalled(pkManager, "com.whatsapp")) {
                sendIntent.setPackage("com.whatsapp");
            } else if (isPackageInstalled(pkManager, "com.whatsapp.w4b")) {
                sendIntent.setPackage("com.whatsapp.w4b");
            }

            startActivity(Intent.createChooser(sendIntent, "Share receipt"));
        } catch (Exception e) {
            e.printStackTrace();

            // Show a toast notification
            Toast.makeText(this, "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public final boolean isPackageInstalled(PackageManager pkgManager, String pkgName) {
        try {
            // The package info lookup serves only as an existence test; NameNotFoundException
            // means the package is not installed.
            pkgManager.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
