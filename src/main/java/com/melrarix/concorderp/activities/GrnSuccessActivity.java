package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import android.widget.LinearLayout;

import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppConstants;
import unnamed.DateUtils2;

/**
 * Slip shown once a GRN against a PO is saved (GRNStepWiseEntryActivity, GrnConfirmActivity): the
 * GRN number the server gave (extra "Vno") and, when the stepwise entry sent them, the GRN header
 * ("grn_info"), its date ("grndate") and the received lines ("items"). Tells the PO screens that
 * the GRN is saved (they close), and shares a screenshot of the slip through ShareReceiptObserver.
 */
public class GrnSuccessActivity extends CommonBaseActivity {

    public TextView receiptText;
    public TextView grnNoView;
    public LinearLayout itemsList;
    public String vno;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grn_success);
        sendBroadcast(new Intent(AppConstants.actionGrnSaved));
        vno = getIntent().getStringExtra("Vno");
        grnNoView = findViewById(R.id.req_no);
        receiptText = findViewById(R.id.receipt_text);
        grnNoView.setText(String.format("GRN No: %s", vno));
        receiptText.setText(String.format("GRN %s saved", vno));
        try {
            String info = getIntent().getStringExtra("grn_info");
            if (!TextUtils.isEmpty(info)) {
                JSONObject grn = new JSONObject(info);
                ((TextView) findViewById(R.id.vendor_name)).setText(String.format("Vendor: %s", grn.optString("vendor")));
                ((TextView) findViewById(R.id.rec_location)).setText(String.format("At Location: %s", grn.optString("rec_location")));
                ((TextView) findViewById(R.id.total)).setText(String.format("%s%s", getString(R.string.rs_), grn.optString("grn_totalamt")));
                receiptText.setText(String.format("GRN %s saved against PO %s %s of %s", vno, grn.optString("po_no"), grn.optString("po_sno"), grn.optString("vendor")));
            }
            String date = getIntent().getStringExtra("grndate");
            if (!TextUtils.isEmpty(date))
                ((TextView) findViewById(R.id.grn_date)).setText(String.format("GRN Date: %s", DateUtils2.formatDate(date.split(" ")[0])));
            String items = getIntent().getStringExtra("items");
            itemsList = findViewById(R.id.grn_items);
            if (!TextUtils.isEmpty(items)) {
                JSONArray lines = new JSONArray(items);
                for (int i = 0; i < lines.length(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    if (line.optDouble("rec_qty", 0) <= 0) continue;
                    TextView row = new TextView(this);
                    row.setPadding(8, 8, 8, 8);
                    row.setText(String.format("%s: %s %s", line.optString("item_name"), line.optString("rec_qty"), line.optString("rec_qty_unitname")));
                    itemsList.addView(row);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.close).setOnClickListener(v -> finish());
        findViewById(R.id.share).setOnClickListener(v -> shareReceipt());
    }

    private void shareReceipt() {
        showProgressDialog(getString(R.string.please_wait_generating_receipt));
        Observable.fromCallable(() -> saveViewAsJpeg(findViewById(R.id.nestedScrollView), "GRN_" + vno))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ShareReceiptObserver(this));
    }

    public static boolean isPackageInstalled(GrnSuccessActivity activity, PackageManager pm, String pkg) {
        try {
            pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
