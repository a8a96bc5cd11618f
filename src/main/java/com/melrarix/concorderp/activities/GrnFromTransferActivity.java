package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GrnTransferAdapter;
import unnamed.VolleyStringRequest;

/**
 * GRN from a stock transfer (GrnActivity's "from transfer" option): lists the transfers sent to
 * this site that are not fully received (GrnTransferAdapter), and receives the ticked ones.
 */
public class GrnFromTransferActivity extends CommonBaseActivity implements GrnTransferAdapter.OnItemCheckListener {
    public GrnTransferAdapter adapter;
    public ArrayList<JSONObject> transfers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grn_from_transfer);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GrnTransferAdapter(this, this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.save).setOnClickListener(this::saveReceived);
        loadTransfers();
    }

    @Override
    public void onItemChecked(JSONObject object, int position) {
    }

    public void loadTransfers() {
        post("grn_from_transfer_list", new HashMap<>(), this::handleList);
    }

    private void handleList(JSONObject res) throws JSONException {
        transfers = jsonArrayToList(res.getJSONArray("data"));
        adapter.setItems(transfers);
        findViewById(R.id.no_records_available).setVisibility(transfers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void saveReceived(View v) {
        JSONArray checked = new JSONArray();
        for (JSONObject transfer : transfers) {
            if (transfer.optBoolean("checked")) checked.put(transfer);
        }
        if (checked.length() == 0) {
            Toast.makeText(this, getString(R.string.please_add_atleast_one_item), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("item_details", checked.toString());
        post("store_grn_from_transfer", params, res -> {
            Toast.makeText(this, res.getString("res_msg"), Toast.LENGTH_SHORT).show();
            loadTransfers();
        });
    }

    interface OnOk {
        void handle(JSONObject res) throws JSONException;
    }

    private void post(String api, HashMap<String, String> extra, OnOk onOk) {
        showProgressDialog("");
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, getBaseUrl() + "/app/api.php?s=" + api,
                response -> {
                    dismissProgressDialog();
                    try {
                        JSONObject res = new JSONObject(response);
                        switch (res.getString("res_code")) {
                            case "1":
                                onOk.handle(res);
                                break;
                            case "3":
                                sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                                startActivity(new Intent(this, EnterCpin.class));
                                break;
                            default:
                                Toast.makeText(this, res.getString("res_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }, this::onError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(extra);
                params.put("user_id", getUserId());
                params.put("token", getLoginToken());
                params.put("site_id", getCurrentSiteId());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, v -> loadTransfers());
    }
}
