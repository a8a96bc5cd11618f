/*
 * Shows one GRN. Header values arrive as intent extras and are set once in onCreate, then
 * loadGrnItems posts the token, user id, site id and GRN id to the base URL's item_list_of_grn
 * API. The reply's res_code decides the outcome: "1" fills the GrnEntryAdapter from the data
 * array, "0" shows the message, and "3" also signals session expiry and opens EnterCpin. Requests
 * are tagged with the inherited logTag.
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

import unnamed.GrnEntryAdapter;
import unnamed.HeadersStringRequest;

public class GRNDetail extends CommonBaseActivity {

    public GrnEntryAdapter adapter;
    public RecyclerView recyclerView;
    public TextView vendorName, pageTitle, receivedBy, grnDate, receivedLocation, totalAmount, totalQuantity;
    /**
     * Taken from the grn_id extra and sent as the GRN id when items are loaded.
     */
    public String grnId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grn_detail);

        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

        adapter = new GrnEntryAdapter(this);
        pageTitle = findViewById(R.id.pagetitle);
        receivedLocation = findViewById(R.id.received_location);
        grnDate = findViewById(R.id.grn_date);
        vendorName = findViewById(R.id.vendor);
        receivedBy = findViewById(R.id.rec_by);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        totalAmount = findViewById(R.id.totalAmountAfterDiscount);
        totalQuantity = findViewById(R.id.total_quantity);

        // The location, received-by, amount and quantity extras are parsed as HTML, so markup in
        // them is rendered. Vendor, title and date are shown as plain text.
        receivedLocation.setText(Html.fromHtml(getIntent().getStringExtra("rec_loc")));
        receivedBy.setText(Html.fromHtml(getIntent().getStringExtra("rec_by")));
        vendorName.setText(getIntent().getStringExtra("account_name"));
        // Prefixes the title extra, so "G-12" becomes "GRN: G-12".
        pageTitle.setText(String.format("GRN: %s", getIntent().getStringExtra("title")));
        grnId = getIntent().getStringExtra("grn_id");
        totalAmount.setText(Html.fromHtml(getIntent().getStringExtra("amount")));
        totalQuantity.setText(Html.fromHtml(getIntent().getStringExtra("qty")));
        grnDate.setText(getIntent().getStringExtra("grn_date"));
        // Runs after grnId is set, because the request sends it.
        loadGrnItems();
    }

    public static void onRetryClicked(View view) {
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    public final void loadGrnItems() {
        showProgressDialog("");
        String url = getBaseUrl() + "/app/api.php?s=item_list_of_grn";
        HashMap<String, String> params = new HashMap<>();
        params.put("token", getLoginToken());
        // A null user id is sent as an empty string instead.
        params.put("user_id", getUserId() != null ? getUserId() : "");
        params.put("site_id", getCurrentSiteId());
        params.put("grn_id", grnId);

        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, url, this::handleGrnItemsResponse, this::handleGrnItemsError);
        // Volley's cache is bypassed, so each load fetches the list from the server.
        request.setShouldCache(false);
        request.setParams(params);
        request.setTag(logTag);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleGrnItemsResponse(String response) {
        // Closed before parsing, so the dialog ends on every reply, including unparsable ones.
        dismissProgressDialog();
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("res_code");
            String message = jsonObject.getString("res_msg");
            int result = -1;
            // A one-character string's hashCode is its char value, so 48, 49 and 51 match "0", "1"
            // and "3", and equals confirms the match. "1" maps to 0, "0" to 1 and "3" to 2;
            // anything else stays -1 and does nothing.
            switch (code.hashCode()) {
                case 48:
                    if (code.equals("0")) {
                        result = 1;
                    }
                    break;
                case 49:
                    if (code.equals("1")) {
                        result = 0;
                    }
                    break;
                case 51:
                    if (code.equals("3")) {
                        result = 2;
                    }
                    break;
                default:
                    break;
            }
            switch (result) {
                case 0:
                    // The data array is handed to the adapter. A missing data key goes to the JSON
                    // catch instead.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    this.adapter.setItems(jsonArray);
                    return;
                case 1:
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    return;
                case 2:
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    // Broadcasts the session-expired action and opens EnterCpin without finishing
                    // this screen.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    return;
                default:
                    return;
            }
        } catch (JSONException e) {
            // JSON errors are logged and shown with the raw reply; the dialog is already closed.
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * A network error leaves the adapter's items untouched; the snackbar is shown and then the
     * dialog is closed.
     */
    private void handleGrnItemsError(VolleyError volleyError) {
        showErrorSnackbar(volleyError, GRNDetail::onRetryClicked);
        dismissProgressDialog();
    }
}
