/*
 * Shows item-wise purchase order details in tabs. PurchaseOrderPagerAdapter supplies the pages to
 * a ConcordViewpager that is tied to the TabLayout. A year-wise label opens YearlyWiseItemPODetail
 * for the same item, whose id comes from the item_id intent extra.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;
import com.melrarix.concorderp.fragments.purchaseorder_item_wise.YearlyWiseItemPODetail;

import java.util.Objects;

import unnamed.PurchaseOrderPagerAdapter;

public class PurchaseOrderDetailItemWise extends CommonBaseActivity {
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ConcordViewpager viewPager;
    public TextView yearWiseView;
    public String itemId;
    public PurchaseOrderPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order_detail_item_wise);

        tabLayout=findViewById(R.id.tablayout);
        viewPager=findViewById(R.id.viewpager);
        toolbar=findViewById(R.id.toolbar);
        yearWiseView=findViewById(R.id.year_wise);

        pagerAdapter=new PurchaseOrderPagerAdapter(getSupportFragmentManager(),this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // A title made only of spaces keeps the toolbar from showing any title text.
        toolbar.setTitle("                       ");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar above; requireNonNull
        // fails fast otherwise.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Without this extra, itemId stays null and is forwarded as null to the year-wise screen.
        if (getIntent().hasExtra("item_id")){
            itemId=getIntent().getStringExtra("item_id");
            System.out.println("Item-->"+itemId);
        }

        yearWiseView.setOnClickListener(this::onNavigationClicked);
    }

    private void onNavigationClicked(View view) {
        Intent intent = new Intent(PurchaseOrderDetailItemWise.this, YearlyWiseItemPODetail.class);
        intent.putExtra("item_id",itemId);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
