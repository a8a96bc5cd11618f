/*
 * Presents a choice between PaymentVoucherEntry and ReciptVoucherEntry, starting the chosen one
 * with a slide transition. The back icon and the system back button both leave through
 * onBackPressed, which plays the reverse slide.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;

public class VoucherEntryOption extends CommonBaseActivity {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_entry);

        //find views
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        findViewById(R.id.payment_voucher).setOnClickListener(this::onPaymentVoucherClick);
        findViewById(R.id.recipt_voucher).setOnClickListener(this::onReceiptVoucherClick);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super finishes the activity, so this exit animation replaces the
        // default one.
        overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);

    }

    private void onPaymentVoucherClick(View view) {

        startActivity(new Intent(VoucherEntryOption.this, PaymentVoucherEntry.class));
        // The entering pair is the mirror of the exit pair used in onBackPressed.
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);

    }

    private void onReceiptVoucherClick(View view) {

        startActivity(new Intent(VoucherEntryOption.this, ReciptVoucherEntry.class));
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }

    private void onNavigationClicked(View view) {

        // Going through the overridden onBackPressed gives the back icon the same exit animation
        // as the system button.
        onBackPressed();
    }

}
