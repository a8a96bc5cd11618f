package com.melrarix.concorderp.pos;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonBaseActivity;

/**
 * Point-of-sale screen, opened by the task launcher's "POS" task (AddTasksActivity). Nothing else in
 * the source says what it holds, so it is the titled screen with a back arrow.
 */
public class SaleInvoice extends CommonBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_invoice);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("POS");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
    }
}
