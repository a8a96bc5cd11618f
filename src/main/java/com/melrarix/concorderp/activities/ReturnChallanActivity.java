/*
 * Collects scanned codes into a list of deletable tags. Tapping the scan field starts a barcode
 * scan. Each scanner result with content becomes a new tag, while a cancelled scan shows a toast.
 * A placeholder view is hidden once the first tag exists and shown again when the last tag is
 * deleted. The same code scanned twice adds two tags.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.cunoraz.tagview.TagView;
import com.google.android.material.textfield.TextInputLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import androidx.core.content.ContextCompat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.cunoraz.tagview.Tag;

public class ReturnChallanActivity extends CommonBaseActivity {
    public RelativeLayout topLayout;
    public TextView billSrlNoView;
    public TextView noItemsView;
    public MaterialRippleLayout backIcon;
    public TextInputLayout employeeOutLayout;
    public ConcordEdittext supportEmployeeInput;
    public ConcordEdittext scanCodeInput;
    public TagView tagGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_challan);
        initViews();
    }

    public final void initViews() {
        topLayout = findViewById(R.id.top);
        billSrlNoView = findViewById(R.id.billsrlno);
        noItemsView = findViewById(R.id.no_items_added);
        backIcon = findViewById(R.id.backicon);
        employeeOutLayout = findViewById(R.id.employee_out);
        supportEmployeeInput = findViewById(R.id.support_employee_in);
        scanCodeInput = findViewById(R.id.scan_code);
        tagGroup = findViewById(R.id.tag_group);
        // The scan field acts as a button that opens the scanner, and the result arrives in
        // onActivityResult.
        scanCodeInput.setOnClickListener(this::onScanClicked);
    }

    private void onScanClicked(View view) {
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those are passed on to the superclass.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            // handle scan result
            if (scanResult.getContents() == null) {
                // A scanner result with no contents means the scan was cancelled.
                Toast.makeText(this, R.string.cancelled, Toast.LENGTH_LONG).show();
            } else {
                if(noItemsView.getVisibility()==View.VISIBLE) {
                    noItemsView.setVisibility(View.GONE);
                }
                // Each tag shows the raw scanned text in size 10, with the delete indicator in the
                // same colour as the text.
                Tag spanStyle = new Tag(scanResult.getContents());
                spanStyle.tagTextSize = 10.0F;
                spanStyle.tagTextColor = ContextCompat.getColor(getApplicationContext(), R.color.tagtextcolor);
                spanStyle.deleteIndicatorColor = ContextCompat.getColor(getApplicationContext(), R.color.tagtextcolor);
                spanStyle.isDeletable = true;
                tagGroup.addTag(spanStyle);
                // Attached on each successful scan; onTagDeleted removes the tag and restores the
                // placeholder when none remain.
                tagGroup.setOnTagDeleteListener(this::onTagDeleted);
            }
        } else {
            // invoke the superclass to handle it
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Removes the tag at the reported position. When the group has no children left, the
     * placeholder becomes visible again.
     */
    private void onTagDeleted(TagView view, Tag style, int position) {
        tagGroup.remove(position);
        if(tagGroup.getChildCount()==0) {
            if(noItemsView.getVisibility()==View.GONE) {
                noItemsView.setVisibility(View.VISIBLE);
            }
        }
    }
}
