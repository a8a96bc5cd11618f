/*
 * Shows a requisition details layout: its buttons area opens SitenameActivity, and its back icon
 * acts like the back key.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;

public class AddRequisitionDetails extends CommonBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_requisition_details);
        findViewById(R.id.buttons).setOnClickListener(this::onNavigationClicked);

        findViewById(R.id.backicon).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onNavigationClicked(View v) {
        // This screen is not finished here, so going back from SitenameActivity returns to it.
        Intent intent = new Intent(this, SitenameActivity.class);
        startActivity(intent);

    }


}
