/*
 * Menu of the user's own request types: each row opens the matching list screen, and the back icon
 * calls onBackPressed. Every row uses the same pattern of a click listener that starts one
 * activity, so adding a type means one view lookup plus one handler. Only the daily expense row
 * passes an extra, which tells the target screen to show the user's own list.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ListItemDrawerPages;

public class MyRequestsActivity
        extends AppCompatActivity
{

    /**
     * Rows kept as fields; the daily expense and leave rows are looked up inline because only
     * their click listener is needed.
     */
    public MaterialRippleLayout backButton;
    public ListItemDrawerPages paymentRequisitionItem;
    public ListItemDrawerPages purchaseOrderItem;
    public ListItemDrawerPages indentItem;
    public ListItemDrawerPages materialRequisitionItem;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_requests);


        backButton = findViewById(R.id.backicon);
        paymentRequisitionItem = findViewById(R.id.my_payment_requisitions);
        purchaseOrderItem = findViewById(R.id.my_purchase_order);
        indentItem = findViewById(R.id.my_indent);
        materialRequisitionItem = findViewById(R.id.my_material_requisition);


        backButton.setOnClickListener(this::onBackClicked);
        paymentRequisitionItem.setOnClickListener(this::openPaymentRequisitions);
        purchaseOrderItem.setOnClickListener(this::openPurchaseOrder);
        indentItem.setOnClickListener(this::openIndent);
        materialRequisitionItem.setOnClickListener(this::openMaterialRequests);


        findViewById(R.id.my_daily_expense).setOnClickListener(this::openDailyExpenses);

        findViewById(R.id.my_leaves).setOnClickListener(this::openLeaves);

    }

    private void onBackClicked(View view)
    {
        onBackPressed();
    }

    private void openPaymentRequisitions(View view)
    {
        startActivity(new Intent(this, MyPaymentRequisitionActivity.class));
    }

    private void openPurchaseOrder(View view)
    {
        startActivity(new Intent(this, PurchaseOrder.class));
    }

    private void openIndent(View view)
    {
        startActivity(new Intent(this, IndentActivity.class));
    }

    private void openMaterialRequests(View view)
    {
        startActivity(new Intent(this, MyMaterialRequestList.class));
    }

    private void openDailyExpenses(View view)
    {
        // The my_list extra is the only extra sent from this menu.
        Intent intent = new Intent(this, ExpenseListlActivity.class);
        intent.putExtra("my_list","my_list");
        startActivity(intent);
    }

    private void openLeaves(View view)
    {
        // No show_alert extra is passed, so MyLeaveDetailsActivity sends show_alert "0" with its
        // requests.
        startActivity(new Intent(this, MyLeaveDetailsActivity.class));
    }
}
