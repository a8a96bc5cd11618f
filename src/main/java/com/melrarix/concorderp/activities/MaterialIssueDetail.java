/*
 * Shows one material issue: the header fields come straight from intent extras, and the item lines
 * are fetched from the server and handed to MaterialIssueDetailAdapter. onCreate binds the views,
 * stores mr_id and then calls fetchDetails, which posts a request whose parameters travel as
 * headers. Volley then calls handleResponse or handleError, and both close the progress dialog
 * that fetchDetails opened.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HeadersStringRequest;
import unnamed.MaterialIssueDetailAdapter;

public class MaterialIssueDetail extends CommonBaseActivity {
    public RecyclerView itemsRecyclerView;
    public MaterialIssueDetailAdapter adapter;
    public TextView titleText, receivedLocationText, grnDateText, vendorText, recByText, totalAmountText, totalQuantityText;
    public String mrId;

    /**
     * Expects a JSON object carrying res_code and res_msg strings. Both are read before the
     * switch, so a reply without res_msg fails even when it holds data. Codes other than 1, 0 and
     * 3 are ignored without any message.
     */
    private void handleResponse(String response) {
        try {
            // Dismissed first so the dialog closes even when the parsing below throws.
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("res_code");
            String msg = jsonObject.getString("res_msg");
            switch (status) {

                case "1":
                    // On code 1 the data array becomes the adapter's rows; a missing data key
                    // throws into the catch below.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    adapter.setData(jsonArray);
                    break;
                case "0":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    // session expired: ask for the PIN again
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    // The broadcast goes out before EnterCpin starts, and this screen is not
                    // finished, so it stays behind the PIN screen.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            GeneralUtility.logInfo(e.toString());
            // On a parse failure the user sees the exception text together with the raw response.
            Toast.makeText(MaterialIssueDetail.this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError volleyError) {
        // ignoreClick is passed as the action callback, so the action does nothing beyond what
        // showErrorSnackbar does itself.
        showErrorSnackbar(volleyError, view -> ignoreClick(view));
        onServerError("common", volleyError.toString());
        dismissProgressDialog();
    }

    public final void fetchDetails() {
        showProgressDialog("");
        // Every value goes in HTTP headers rather than the POST body. mrId must already be set,
        // and a null user id is sent as an empty string.
        String url = getBaseUrl() + "/app/api.php?s=material_issue_details";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", getLoginToken());
        headers.put("user_id", getUserId() != null ? getUserId() : "");
        headers.put("site_id", getCurrentSiteId());
        headers.put("mr_id", mrId);
        HeadersStringRequest stringRequest = new HeadersStringRequest(Request.Method.POST, url, this::handleResponse, this::handleError);
        // With caching off, each opening fetches the current lines. The tag is logTag, the key
        // that Volley's cancelAll(tag) matches on.
        stringRequest.setShouldCache(false);
        stringRequest.setHeaders(headers);
        stringRequest.setTag(logTag);
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_issue_detail);
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        adapter = new MaterialIssueDetailAdapter(this);
        titleText = findViewById(R.id.pagetitle);
        receivedLocationText = findViewById(R.id.received_location);
        grnDateText = findViewById(R.id.grn_date);
        vendorText = findViewById(R.id.vendor);
        recByText = findViewById(R.id.rec_by);
        itemsRecyclerView = findViewById(R.id.recyclerview);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        itemsRecyclerView.setAdapter(adapter);
        totalAmountText = findViewById(R.id.totalAmountAfterDiscount);
        totalQuantityText = findViewById(R.id.total_quantity);
        // rec_by, amount and qty are parsed as HTML, so any markup in them is shown formatted.
        recByText.setText(Html.fromHtml(getIntent().getStringExtra("rec_by")));
        vendorText.setText(getIntent().getStringExtra("account_name"));
        titleText.setText(String.format("MI: %s", getIntent().getStringExtra("title")));
        // Must be read before fetchDetails at the end of onCreate, which puts it in the headers.
        mrId = getIntent().getStringExtra("mr_id");
        totalAmountText.setText(Html.fromHtml(getIntent().getStringExtra("amount")));
        totalQuantityText.setText(Html.fromHtml(getIntent().getStringExtra("qty")));
        grnDateText.setText(getIntent().getStringExtra("mr_date"));
        fetchDetails();
    }

    /**
     * No-op click handler, used as the action of the error snackbar.
     */
    public static void ignoreClick(View v) {
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }


}
