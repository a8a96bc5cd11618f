/*
 * Shows a vertical list backed by FinanceAccountsAdapter, and through gotofinanceaccount2 opens
 * the FinanceAndAccounts2 screen.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import unnamed.FinanceAccountsAdapter;

public class FinanceAccountsActivity extends CommonBaseActivity{
    public RecyclerView recyclerView;
    /**
     * The single View parameter gives this method the signature of a layout click handler. The
     * view itself is not used.
     */
    public void gotofinanceaccount2(View view) {
        Intent intent=new Intent(FinanceAccountsActivity.this, FinanceAndAccounts2.class);
        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_accounts);
        recyclerView = findViewById(R.id.recyclerView);
        FinanceAccountsAdapter adapter = new FinanceAccountsAdapter(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
}
