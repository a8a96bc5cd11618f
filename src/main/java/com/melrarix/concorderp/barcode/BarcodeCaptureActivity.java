package com.melrarix.concorderp.barcode;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.DocumentEntryActivity;

/**
 * Documents Entry screen, opened by the task launcher's "Documents Entry" task (AddTasksActivity): the
 * document entry screen, whose layout hosts the QR scanner (QRCodeFragment, which hands each code it reads
 * to DocumentEntryActivity), under its title with a back arrow.
 */
public class BarcodeCaptureActivity extends DocumentEntryActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Documents Entry");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
    }
}
