/*
 * Shows the GRN item entry layout and wires only the header back icon, which acts as the back key.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;

public class GrnItemEntry extends CommonBaseActivity
{
@Override public void onCreate(Bundle savedInstanceState)
{
   super.onCreate(savedInstanceState);
   setContentView(R.layout.activity_grn_item_entry);

   findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
}

private void onNavigationClicked(View v) {
   onBackPressed();
}
}
