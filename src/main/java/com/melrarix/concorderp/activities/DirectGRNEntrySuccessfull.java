/*
 * Shows the confirmation screen after a direct goods receipt entry. onCreate reads the header
 * values and the JSON item list from the launching Intent. Each optional header field is made
 * visible only when its extra is non-empty, and a check animation is scheduled for 500 ms later.
 * The share button captures the window on an io thread and hands the File to ShareObserver on the
 * main thread. The material issue button turns each received item into an issue row, opens
 * MaterialIssueActivity with those rows and closes this screen.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.GrnItemAdapter;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import io.reactivex.schedulers.Schedulers;

public class DirectGRNEntrySuccessfull extends CommonBaseActivity {

    public TextView vehicleNumberView;
    public TextView grnDateView;
    public TextView manualSlipNoView;
    public TextView receivedDateView;
    public TextView requestNumberView;
    public TextView vendorNameView;
    public TextView locationView;
    public TextView receivedByView;
    public TextView pfChargesView;
    public TextView vatGstPfView;
    public TextView freightView;
    public TextView vatGstFreightView;
    public TextView totalView;
    /**
     * Its drawable is replaced by the animated check in startCheckAnimation, not at inflation.
     */
    public AppCompatImageView checkIcon;
    public NestedScrollView scrollView;
    /**
     * Holds the handle returned when scheduling the delayed check animation.
     */
    public Disposable checkAnimationTimer;
    public RecyclerView grnItemsList;
    public GrnItemAdapter itemsAdapter;
    /**
     * Rows parsed from the items extra. It stays null if parsing throws JSONException, and
     * createMaterialIssue then does nothing.
     */
    public ArrayList<JSONObject> items;
    public File receiptDir;

    /**
     * Comes from the AppConstants.vno extra. Its displayed text is also reused for the screenshot
     * call and as the share text.
     */
    public String requestNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_grnentry_successfull);
        checkIcon= findViewById(R.id.circle_check);

        requestNumberView= findViewById(R.id.req_no);
        vehicleNumberView= findViewById(R.id.vehicle_num);
        grnDateView= findViewById(R.id.grn_date);
        manualSlipNoView= findViewById(R.id.manual_slip_no);
        receivedDateView= findViewById(R.id.received_date);
        vendorNameView= findViewById(R.id.vendor_name);
        receivedByView= findViewById(R.id.rec_by);

        locationView= findViewById(R.id.rec_location);
        pfChargesView= findViewById(R.id.pfcharges);
        vatGstPfView= findViewById(R.id.vat_gst_pf);
        freightView= findViewById(R.id.freight);
        scrollView= findViewById(R.id.nestedScrollView);
        vatGstFreightView= findViewById(R.id.vat_gst_freight);
        totalView=  findViewById(R.id.total);
        requestNumber= getIntent().getStringExtra(AppConstants.vno);
        requestNumberView.setText(requestNumber);

        // Folder named after the package under external storage, e.g.
        // ".../com.melrarix.concorderp/". It is created only when absent.
        receiptDir= new File(Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName() + "/");
        // mkdirs creates any missing parent folders too, and its boolean result is not checked.
        if(!receiptDir.exists()){
            receiptDir.mkdirs();
        }
        // Every header block follows this pattern: a null or empty extra leaves the view with its
        // layout visibility. Here a slip "42" is shown as "#42".
        if(getIntent().getStringExtra(AppConstants.manualSlipNoField2) != null
                && !TextUtils.isEmpty(getIntent().getStringExtra(AppConstants.manualSlipNoField2))){
            manualSlipNoView.setVisibility(View.VISIBLE);
            manualSlipNoView.setText(String.format("#%s", getIntent().getStringExtra(AppConstants.manualSlipNoField2)));
        }

        if(getIntent().getStringExtra(AppConstants.vendorName) != null
                && !TextUtils.isEmpty(getIntent().getStringExtra(AppConstants.vendorName))){
            vendorNameView.setVisibility(View.VISIBLE);
            // Values are HTML-encoded so only the label markup is interpreted. A vendor "A&B"
            // becomes "A&amp;B" and displays as "A&B".
            vendorNameView.setText(Html.fromHtml("Vendor :<b>" +
                    TextUtils.htmlEncode(getIntent().getStringExtra(AppConstants.vendorName)) + "</b>"));
        }

        // Same encoded label pattern: a date "01/02" is shown as "GRN Date :" followed by "01/02"
        // in bold.
        if(getIntent().getStringExtra(AppConstants.grnDate) != null
                && !TextUtils.isEmpty(getIntent().getStringExtra(AppConstants.grnDate))){
            grnDateView.setVisibility(View.VISIBLE);
            grnDateView.setText(Html.fromHtml("GRN Date :<b>" +
                    TextUtils.htmlEncode(getIntent().getStringExtra(AppConstants.grnDate)) + "</b>"));
        }

        if(getIntent().getStringExtra(AppConstants.recBy) != null
                && !TextUtils.isEmpty(getIntent().getStringExtra(AppConstants.recBy))){
            receivedByView.setVisibility(View.VISIBLE);
            receivedByView.setText(Html.fromHtml("Received by :<b>" +
                    TextUtils.htmlEncode(getIntent().getStringExtra(AppConstants.recBy)) + "</b>"));
        }

        if(getIntent().getStringExtra(AppConstants.recLocation) != null
                && !TextUtils.isEmpty(getIntent().getStringExtra(AppConstants.recLocation))){
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(Html.fromHtml("At Location :<b>" +
                    TextUtils.htmlEncode(getIntent().getStringExtra(AppConstants.recLocation)) + "</b>"));
        }

        if(getIntent().getStringExtra(AppConstants.vehNumber) != null
                && !TextUtils.isEmpty(getIntent().getStringExtra(AppConstants.vehNumber))){
            vehicleNumberView.setVisibility(View.VISIBLE);
            vehicleNumberView.setText(Html.fromHtml("Vehicle Number :<b>" +
                    TextUtils.htmlEncode(getIntent().getStringExtra(AppConstants.vehNumber)) + "</b>"));
        }

        if(getIntent().getStringExtra(AppConstants.receivedDate) != null
                && !TextUtils.isEmpty(getIntent().getStringExtra(AppConstants.receivedDate))){
            receivedDateView.setVisibility(View.VISIBLE);
            receivedDateView.setText(Html.fromHtml("Received Date :<b>" +
                    TextUtils.htmlEncode(getIntent().getStringExtra(AppConstants.receivedDate)) + "</b>"));
        }

        // Close and exit both only call finish. The other two buttons lead to the share flow and
        // the material issue flow.
        findViewById(R.id.close).setOnClickListener(view -> onNavigationClicked(view));
        findViewById(R.id.create_material_issue).setOnClickListener(view -> createMaterialIssue(view));
        findViewById(R.id.exit).setOnClickListener(view -> exitScreen(view));
        findViewById(R.id.share).setOnClickListener(view -> shareReceipt(view));

        // If JSONException is thrown, only the stack trace is printed and items keeps its previous
        // null value.
        try {
            items= parseJsonArray(new JSONArray(getIntent().getStringExtra(AppConstants.items)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // play the check animation shortly after the screen is shown
        checkAnimationTimer= Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> startCheckAnimation());

        // The list is set up after the timer is scheduled, but the timer callback runs on the main
        // thread only once onCreate returns, so setup order does not matter to it.
        grnItemsList= findViewById(R.id.grn_items);
        grnItemsList.setLayoutManager(new LinearLayoutManager(this));
        itemsAdapter= new GrnItemAdapter(this);
        grnItemsList.setAdapter(itemsAdapter);

        // The adapter receives the same list instance that createMaterialIssue later reads.
        itemsAdapter.setItems(items);
    }

    @Override
    public void onDestroy() {
        // Disposing cancels the timer if it is still pending, so startCheckAnimation cannot run
        // against a destroyed activity's views.
        if (checkAnimationTimer != null) checkAnimationTimer.dispose();
        super.onDestroy();
    }

    /**
     * The progress dialog opened here is closed by ShareObserver in both onNext and onError. The
     * capture runs on Schedulers.io and the result is delivered on the main thread.
     */
    private void shareReceipt(View view) {
        showProgressDialog(getString(R.string.please_wait_generating_receipt));
        Observable.fromCallable(() -> captureScreenshot()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ShareObserver(this));
    }

    /**
     * Runs on the io thread. It passes the root of the window's decor view, so the whole screen is
     * captured, together with the request number currently shown. An exception thrown here reaches
     * ShareObserver.onError.
     */
    private File captureScreenshot() throws Exception {
        return saveViewAsJpeg(getWindow().getDecorView().getRootView(), requestNumberView.getText().toString());
    }

    /**
     * The resource is set first and then started according to the drawable class it inflates to:
     * the framework AnimatedVectorDrawable or the compat version. If it is neither, the icon stays
     * static.
     */
    private void startCheckAnimation() throws Exception{
        checkIcon.setImageResource(R.drawable.toggle_unchecked_checked);
        if(checkIcon.getDrawable() instanceof AnimatedVectorDrawable){
            ((AnimatedVectorDrawable)checkIcon.getDrawable()).start();
        } else if(checkIcon.getDrawable() instanceof AnimatedVectorDrawableCompat){
            ((AnimatedVectorDrawableCompat)checkIcon.getDrawable()).start();
        }
    }

    private void exitScreen(View view) {
        finish();
    }


    /**
     * Each item's recQty fills both reqQty and mrQty, unitRate becomes rate, and the recQtyUnit id
     * and name fill both the unit and the weight-unit fields. For example, recQty "5" and unitRate
     * "12.5" give reqQty "5", mrQty "5" and rate "12.5". weight, machineId, issto and isReturnable
     * default to "0", and isstoOther and remark default to "". If a source key is missing,
     * getString throws and the half-filled object is still appended.
     */
    private void createMaterialIssue(View view) {
        JSONArray itemsList= new JSONArray();
        // A null or empty list does nothing, and the screen stays open.
        if(items != null && items.size() > 0){
            for(int i= 0; i < items.size(); i++){
                JSONObject item= items.get(i);
                JSONObject newItem= new JSONObject();
                try {
                    newItem.put(AppConstants.reqQty, item.getString(AppConstants.recQty));
                    newItem.put(AppConstants.mrQty, item.getString(AppConstants.recQty));
                    newItem.put(AppConstants.rate, item.getString(AppConstants.unitRate));

                    newItem.put(AppConstants.weight, "0");
                    newItem.put(AppConstants.machineId,"0");
                    newItem.put(AppConstants.issto,"0");
                    newItem.put(AppConstants.isstoOther,"");
                    newItem.put(AppConstants.isReturnable,"0");

                    newItem.put(AppConstants.itemId, item.getString(AppConstants.itemIdLower));
                    newItem.put(AppConstants.itemName, item.getString(AppConstants.itemName));
                    newItem.put(AppConstants.unitId, item.getString(AppConstants.recQtyUnitId));
                    newItem.put(AppConstants.unitName, item.getString(AppConstants.recQtyUnitName));
                    newItem.put(AppConstants.unitIdWt, item.getString(AppConstants.recQtyUnitId));
                    newItem.put(AppConstants.unitNameWt, item.getString(AppConstants.recQtyUnitName));

                    newItem.put(AppConstants.remark,"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                itemsList.put(newItem);
            }

            // The rows are passed as a JSON string. finish removes this screen so Back does not
            // return to it.
            Intent intent = new Intent(this, MaterialIssueActivity.class);
            intent.putExtra(AppConstants.items, String.valueOf(itemsList));
            startActivity(intent);
            finish();
        }
    }


    private void onNavigationClicked(View view) {
        finish();
    }

    /**
     * This static entry point lets ShareObserver ask the activity whether a package is installed.
     */
    public static boolean isPackageAvailable(DirectGRNEntrySuccessfull activity, PackageManager pm, String pkg) {
        return activity.hasPackage(pm, pkg);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which maps to false.
     * Any other outcome counts as installed.
     */
    public final boolean hasPackage(PackageManager pm, String pkg) {
        try {
            pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
