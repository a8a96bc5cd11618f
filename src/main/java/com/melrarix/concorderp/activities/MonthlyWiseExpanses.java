/*
 * Only inflates its layout on creation and adds no data loading, listeners or state of its own.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;

import com.melrarix.concorderp.R;

public class MonthlyWiseExpanses extends CommonBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_wise_expanses);
    }
}
