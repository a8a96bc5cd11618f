/*
 * A choice screen that opens DieselIssueActivity in single-item or multiple-items mode by putting
 * AppConstants.single or AppConstants.multiple in its type extra, which decides the issue screen's
 * second page. The back icon routes through onBackPressed, so it leaves with the same slide
 * animation as the system back key.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;

import unnamed.AppConstants;

public class DieselIssueOption extends CommonBaseActivity {

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_diesel_issue_option);
        findViewById(R.id.backicon).setOnClickListener((v) -> {
            onNavigationClicked(v);
        });
        findViewById(R.id.single_item).setOnClickListener((v)->{
            onSingleItemClick(v);
        });
        findViewById(R.id.multiple_items).setOnClickListener((v)->{
            onMultipleItemsClick(v);
        });
    }

    /**
     * The slide animation is set right after starting the activity, so it applies to the opening
     * transition.
     */
    private void onMultipleItemsClick(View v) {
         Intent intent= new Intent(this,DieselIssueActivity.class);
         intent.putExtra(AppConstants.type,AppConstants.multiple);
         startActivity(intent);
         overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onBackPressed() {
        // Leaving plays the reverse slide of the one used when opening the issue screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void onNavigationClicked(View v) {onBackPressed();
    }
    private void onSingleItemClick(View v) {
        Intent intent= new Intent(this,DieselIssueActivity.class);
        intent.putExtra(AppConstants.type,AppConstants.single);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
