/*
 * Shows a confirmation screen for a submitted indent. It fills a header and an item list from the
 * launching intent's indent_no, location_name and indent_items extras. A 500 ms Rx timer starts
 * the check-mark animation and is disposed in onStop. Share renders the scroll view to a JPEG on
 * an io thread, and ReceiptShareObserver sends it through a FileProvider URI in a chooser. The
 * chooser targets the first of two preferred messaging packages that is installed.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.graphics.drawable.AnimatedVectorDrawable;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.IndentItemsAdapter;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import io.reactivex.schedulers.Schedulers;

public class MrtoIndentSuccessfull extends CommonBaseActivity {

    public TextView requestNoView, mrNoView, siteNameView, locationNameView;
    public RecyclerView indentItemsList;
    public MaterialRippleLayout shareLayout;
    public Disposable subscription;
    public AppCompatImageView checkIcon;
    public IndentItemsAdapter indentItemsAdapter;
    public ArrayList<JSONObject> indentItems;
    public NestedScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrto_indent_successfull);
        requestNoView = findViewById(R.id.req_no);
        scrollView = findViewById(R.id.nestedScrollView);
        mrNoView = findViewById(R.id.mr_no);
        siteNameView = findViewById(R.id.site_name);
        locationNameView = findViewById(R.id.location_name);
        checkIcon = findViewById(R.id.circle_check);
        // After 500 ms on the main thread the check animation starts. Disposing this subscription
        // in onStop stops the animation from firing once the screen has stopped.
        subscription = Completable.timer(500L ,TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startCheckAnimation);

        indentItemsList = findViewById(R.id.indent_items);
        shareLayout = findViewById(R.id.share);
        indentItemsList.setLayoutManager(new LinearLayoutManager(this));
        siteNameView.setVisibility(View.GONE);
        // A null location_name shows only the bold "Location: " label.
        locationNameView.setText(Html.fromHtml("<font>" + "<b>Location: </b>" + ((getIntent().getStringExtra("location_name") != null) ? getIntent().getStringExtra("location_name") : "") + "</font>"));
        indentItemsAdapter = new IndentItemsAdapter(this);
        // The items are parsed once from the indent_items JSON string. The adapter keeps the
        // resulting list, which is also stored in indentItems.
        indentItemsAdapter.setItems(parseIndentItems(getIntent().getStringExtra("indent_items")));
        indentItemsList.setAdapter(indentItemsAdapter);

        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.exit).setOnClickListener(this::onExitClicked);
        findViewById(R.id.share).setOnClickListener(this::onShareClicked);


        requestNoView.setText("Indent No.: " + getIntent().getStringExtra("indent_no"));
        mrNoView.setVisibility(View.GONE);


    }

    @Override
    public void onStop() {
        super.onStop();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    private void onShareClicked(View view) {
        showProgressDialog("Please wait...Generating Receipt");

        // createReceiptFile runs on the io scheduler and the observer runs on the main thread. If
        // the callable throws, onError dismisses the progress dialog and shows a toast.
        Observable.fromCallable(this::createReceiptFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ReceiptShareObserver(this));
    }

    /**
     * Static bridge to the instance check so the static nested observer can call it through its
     * activity reference.
     */
    public static boolean checkPackageInstalled(MrtoIndentSuccessfull preIndentSuccessfull, PackageManager pm, String packageName) {
        return preIndentSuccessfull.isPackageInstalled(pm,packageName);
    }

    private void onExitClicked(View view) {
        finish();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private File createReceiptFile() throws Exception {
        // The image name is INDENT_ENTRY_ followed by the indent number. The whole scroll view is
        // captured, not just the part on screen.
        return saveViewAsJpeg(scrollView, "INDENT_ENTRY_" + getIntent().getStringExtra("indent_no"));
    }

    public final boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is turned into false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * JSON that fails to parse leaves the list empty. An element that is not an object stops the
     * loop, and the items read before it are kept.
     */
    public final ArrayList<JSONObject> parseIndentItems(String indentItemsArray) {
        indentItems = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(indentItemsArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObj = jsonArray.getJSONObject(i);
                indentItems.add(itemObj);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return indentItems;
    }

    private void startCheckAnimation() throws Exception {
        checkIcon.setImageResource(R.drawable.toggle_unchecked_checked);
        // Checks both drawable classes the animated resource may be inflated as. Any other
        // drawable is shown without animation.
        if (checkIcon.getDrawable() instanceof AnimatedVectorDrawable){
            ((AnimatedVectorDrawable) checkIcon.getDrawable()).start();
        }else if (checkIcon.getDrawable() instanceof AnimatedVectorDrawableCompat){
            ((AnimatedVectorDrawableCompat) checkIcon.getDrawable()).start();
        }
    }

    public static class ReceiptShareObserver implements Observer<File> {

        private final MrtoIndentSuccessfull activity;

        public ReceiptShareObserver(MrtoIndentSuccessfull activity) {
            this.activity = activity;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // No implementation needed
        }

        @Override
        public void onNext(File file) {
            activity.dismissProgressDialog();

            // A null file means no image was produced, so no share intent is built.
            if (file == null) {
                Toast.makeText(activity, "Error capturing screenshot", Toast.LENGTH_SHORT).show();
                return;
            }

            PackageManager pm = activity.getPackageManager();

            try {
                // The authority must be the app's package name plus ".fileprovider" to match the
                // declared provider. A file outside its configured paths throws, and the catch
                // below shows the message.
                Uri fileUri = FileProvider.getUriForFile(
                        activity,
                        activity.getApplicationContext().getPackageName() + ".fileprovider",
                        file);

                new StringBuilder().append("File URI: ").append(fileUri.toString());

                Intent shareReceiptIntent = new Intent();
                shareReceiptIntent.setAction(Intent.ACTION_SEND);
                shareReceiptIntent.setType("image/*");
                shareReceiptIntent.putExtra(Intent.EXTRA_TEXT, activity.requestNoView.getText().toString());
                shareReceiptIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // Without this flag the receiving app could not read the content URI.
                shareReceiptIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                if (MrtoIndentSuccessfull.checkPackageInstalled(activity, pm, "com.whatsapp")) {
                    shareReceiptIntent.setPackage("com.whatsapp");
                } else if (MrtoIndentSuccessfull.checkPackageInstalled(activity, pm, "com.whatsapp.w4b")) {
                    shareReceiptIntent.setPackage("com.whatsapp.w4b");
                }

                activity.startActivity(Intent.createChooser(shareReceiptIntent, "Share receipt"));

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
}
