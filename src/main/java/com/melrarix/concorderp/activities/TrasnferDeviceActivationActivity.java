/*
 * Shows the transfer device activation layout, with no behaviour beyond what the base activity's
 * onCreate adds.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;

import com.melrarix.concorderp.R;

public class TrasnferDeviceActivationActivity extends CommonBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_device_activation);
    }
}
