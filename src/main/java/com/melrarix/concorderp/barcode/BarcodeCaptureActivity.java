package com.melrarix.concorderp.barcode;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonBaseActivity;

/**
 * Documents Entry screen, opened by the task launcher's "Documents Entry" task (AddTasksActivity).
 * Nothing else in the source says what it holds (its camera/barcode pipeline, QRCodeFragment, needs
 * play-services-vision, which is not served), so it is the titled screen with a back arrow.
 */
public class BarcodeCaptureActivity extends CommonBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Documents Entry");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
    }
}
