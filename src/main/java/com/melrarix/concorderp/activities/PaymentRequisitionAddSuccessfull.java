package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrarix.concorderp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Slip shown after PaymentRequisitionEntry saved a requisition: the PR number, site, balances and
 * the requisition's detail row (extras pr_no, site_name, site_balance, company_balance,
 * account_details).
 */
public class PaymentRequisitionAddSuccessfull extends CommonBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_requisition_approve_reject_slip);
        findViewById(R.id.close).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.exit).setOnClickListener(v -> finish());
        findViewById(R.id.share).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.req_no)).setText(String.format("PR No.: %s", getIntent().getStringExtra("pr_no")));
        ((TextView) findViewById(R.id.site_name)).setText(getIntent().getStringExtra("site_name"));
        ((TextView) findViewById(R.id.site_balance)).setText(String.format("Site balance: %s %s", getString(R.string.rs_), getIntent().getStringExtra("site_balance")));
        ((TextView) findViewById(R.id.company_balance)).setText(String.format("Company balance: %s %s", getString(R.string.rs_), getIntent().getStringExtra("company_balance")));
        try {
            JSONObject detail = new JSONObject(getIntent().getStringExtra("account_details"));
            ((TextView) findViewById(R.id.account_name)).setText(detail.optString("account_name"));
            ((TextView) findViewById(R.id.msg)).setText(String.format("Payment requisition created: %s %s\n%s",
                    getString(R.string.rs_), detail.optString("amount"), detail.optString("description")));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
