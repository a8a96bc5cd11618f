/*
 * Shows a read-only detail view of one job sheet, built entirely from Intent extras. The title,
 * machine number and date go straight onto text views, while the service type and amount are
 * rendered as HTML. The "jobsheet_detail" extra is parsed as a JSON array and handed to a list
 * adapter behind a vertical RecyclerView. The back icon forwards to the normal back action.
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

public class JobSheetDetail extends CommonBaseActivity {

    public TextView pageTitle, totalAmount, date, machineNo, jobcardDone,serviceType, totalQuantity;

    public JobCardDetailAdapter adapter;

    public RecyclerView recyclerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jobcard_detail);

        findViewById( R.id.backicon ).setOnClickListener( this::onNavigationClicked );

        adapter = new JobCardDetailAdapter(this);

        pageTitle = findViewById(R.id.pagetitle);
        machineNo = findViewById( R.id.machine_no );
        date = findViewById( R.id.date );
        jobcardDone = findViewById( R.id.jobcard_done );
        serviceType = findViewById( R.id.service_type );
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        totalAmount = findViewById( R.id.totalAmountAfterDiscount );
        totalQuantity = findViewById( R.id.total_quantity );


        pageTitle.setText(getIntent().getStringExtra("title"));
        machineNo.setText(getIntent().getStringExtra("machine_no"));
        // The servicetype and amount extras go through Html.fromHtml, so any markup in them shows
        // as styled text, not as literal tags.
        serviceType.setText( Html.fromHtml(getIntent().getStringExtra("servicetype")) );
        jobcardDone.setVisibility(View.GONE);
        totalAmount.setText( Html.fromHtml(getIntent().getStringExtra("amount")) );


        date.setText( getIntent().getStringExtra("date"));
        // If the extra is missing or is not valid JSON, the exception is only logged, and the
        // adapter is then given null instead of an array.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(getIntent().getStringExtra("jobsheet_detail"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter.setItems(jsonArray);

    }


    private void onNavigationClicked(View view) {
        onBackPressed();
    }
}
