/*
 * A menu screen for goods receipt (GRN) entry. It has four buttons, and each starts a different
 * entry screen with a slide animation. The PO and vendor buttons both open
 * GRNStepWiseEntryActivity and differ only in the "vendorpo" extra ("po" or "vendor"). A receiver
 * is registered in onCreate and removed in onDestroy. When an "ACTION_GRN_SAVED" broadcast
 * arrives, it finishes this menu, so the menu does not stay on the back stack after a save. Both
 * the header back icon and the system back key play the reverse slide.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;

public class GrnActivity extends CommonBaseActivity
{
/**
 * Created and registered in onCreate. It is left non-null so onDestroy can unregister the same
 * instance.
 */
public BroadcastReceiver finishReceiver;

private void openPoList(View v)
{
   // The receiving screen reads "vendorpo" to choose its flow. The PO list sends "po" here, and
   // the vendor list sends "vendor" for the same activity.
   startActivity(new Intent(this, GRNStepWiseEntryActivity.class).putExtra("vendorpo", "po"));
   overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
}

private void openVendorList(View v)
{
   startActivity(new Intent(this, GRNStepWiseEntryActivity.class).putExtra("vendorpo", "vendor"));
   overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
}

private void openDirectGrn(View v)
{
   startActivity(new Intent(this, DirectGrnEntry.class));
   overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
}

private void openTransferGrn(View v)
{
   startActivity(new Intent(this, GrnFromTransferActivity.class));
   overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
}

@Override
public void onBackPressed()
{

   super.onBackPressed();
   // Runs after super so the closing animation of this finish replaces the default transition.
   overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

}

@Override
public void onCreate(Bundle savedInstanceState)
{
   super.onCreate(savedInstanceState);
   setContentView(R.layout.activity_grn);

   // Register the receiver in onCreate
   IntentFilter filter1 = new IntentFilter("ACTION_GRN_SAVED");

   finishReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
            finish();
      }
   };

   // From API 34 a receiver registered at runtime must state an export flag, or the call throws.
   // Older releases use the two-argument form.
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      registerReceiver(finishReceiver, filter1, Context.RECEIVER_EXPORTED);
   } else {
      registerReceiver(finishReceiver, filter1);
   }

   findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

   findViewById(R.id.po_list).setOnClickListener(this::openPoList);

   findViewById(R.id.vendor_list).setOnClickListener(this::openVendorList);

   findViewById(R.id.direct_grn).setOnClickListener(this::openDirectGrn);

   findViewById(R.id.trnasfer_grn).setOnClickListener(this::openTransferGrn);
}

@Override public void onDestroy()
{
   super.onDestroy();
   // The null check covers an onCreate that stopped before the receiver was created.
   if (finishReceiver != null) {
      unregisterReceiver(finishReceiver);
   }
}

private void onNavigationClicked(View v)
{
   onBackPressed();
}
}
