/*
 * Shows one job card read-only. The header fields come straight from the launching Intent's string
 * extras. The line items arrive as a JSON array string, which is parsed once and handed to the
 * list adapter. Nothing is fetched or saved here, and the back icon behaves like the system back
 * key.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.JobCardDetailAdapter;

public class JobCardDetail extends CommonBaseActivity {

    public RecyclerView recyclerView;
    public JobCardDetailAdapter adapter;
    public TextView titleText;
    public TextView machineNoText;
    public TextView dateText;
    public TextView jobCardDoneText;
    public TextView serviceTypeText;
    public TextView totalAmountText;
    public TextView totalQuantityText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobcard_detail);

        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

        adapter = new JobCardDetailAdapter(this);
        titleText = findViewById(R.id.pagetitle);
        machineNoText = findViewById(R.id.machine_no);
        dateText = findViewById(R.id.date);
        jobCardDoneText = findViewById(R.id.jobcard_done);
        serviceTypeText = findViewById(R.id.service_type);
        recyclerView = findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is attached while still empty; setData at the end of onCreate fills it.
        recyclerView.setAdapter(adapter);
        totalAmountText = findViewById(R.id.totalAmountAfterDiscount);
        totalQuantityText = findViewById(R.id.total_quantity);

        titleText.setText(getIntent().getStringExtra("title"));
        machineNoText.setText(getIntent().getStringExtra("machine_no"));
        // Service type and closed status go through Html.fromHtml, so those extras may carry
        // markup. Title, machine number and date are shown as plain text.
        serviceTypeText.setText(Html.fromHtml(getIntent().getStringExtra("servicetype")));
        jobCardDoneText.setText(Html.fromHtml(getIntent().getStringExtra("is_closed")));
        totalAmountText.setText(Html.fromHtml(getIntent().getStringExtra("totalamount") != null ? getIntent().getStringExtra("totalamount") : ""));
        dateText.setText(getIntent().getStringExtra("date"));
        // Starts as null so that, when parsing throws, the stack trace is printed and setData
        // receives null.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(getIntent().getStringExtra("jobcard_detail") != null ? getIntent().getStringExtra("jobcard_detail") : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.setData(jsonArray);
    }

    /**
     * Delegates to onBackPressed so the back icon and the system back key take the same path.
     */
    private void onNavigationClicked(View view) {
        onBackPressed();
    }
}
