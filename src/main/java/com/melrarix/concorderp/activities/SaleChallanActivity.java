/*
 * Collects scanned codes as removable tags. initViews binds the views, and tapping the scan-code
 * field starts a ZXing scan through IntentIntegrator. The result comes back through
 * onActivityResult, which adds the scanned text as a deletable tag or shows a cancellation toast.
 * Results that do not come from the scanner go to the base class.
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

public class SaleChallanActivity extends CommonBaseActivity {
    public RelativeLayout topLayout;
    public TextView billSerialText;
    public MaterialRippleLayout backIcon;
    public TextInputLayout employeeOutLayout;
    public ConcordEdittext supportEmployeeInput,scanCodeInput;
    public TagView tagGroup;


    /**
     * Must run after setContentView in onCreate, since every lookup here reads the inflated
     * layout.
     */
    public final void initViews() {
        topLayout = findViewById(R.id.top);
        billSerialText = findViewById(R.id.billsrlno);

        backIcon = findViewById(R.id.backicon);
        backIcon.setOnClickListener(this::handleBackClick);

        employeeOutLayout = findViewById(R.id.employee_out);
        supportEmployeeInput = findViewById(R.id.support_employee_in);
        scanCodeInput = findViewById(R.id.scan_code);
        scanCodeInput.setOnClickListener(this::openScanner);

        tagGroup = findViewById(R.id.tag_group);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that do not belong to a scan, which sends
        // them to the else branch below.
        final IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (scanningResult != null) {
            final String scanData = scanningResult.getContents();
            // Null content means the user left the scanner without reading a code.
            if (scanData == null) {
                Toast.makeText(this, getString(R.string.cancelled), Toast.LENGTH_LONG).show();
            } else {
                final Tag span = new Tag(scanData);
                span.tagTextSize = 10f;

                // Both the label and the delete indicator use the same tagtextcolor resource.
                final int labelColor = ContextCompat.getColor(getApplicationContext(),R.color.tagtextcolor);
                final int badgeColor = ContextCompat.getColor(getApplicationContext() , R.color.tagtextcolor);

                span.tagTextColor = labelColor;
                span.deleteIndicatorColor = badgeColor;
                span.isDeletable = true;
                tagGroup.addTag(span);

                // The delete listener is set again after each successful scan; before the first
                // scan this code has set no delete listener.
                tagGroup.setOnTagDeleteListener(this::removeTag);

            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void removeTag(TagView tagView, Tag tag, int position) {
        // Removes by the position the tag view reports, not by matching the tag's text.
        tagGroup.remove(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_challan);
        initViews();
    }

    private void handleBackClick(View v) {
        onBackPressed();
    }

    private void openScanner(View v) {
        new IntentIntegrator(this).initiateScan();
    }
}
