package com.melrarix.concorderp.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.ExpenseAdapter;
import unnamed.VolleyStringRequest;

/**
 * One site expense opened from ExpenseListlActivity (extras seid, expense_title, expense_date,
 * expense_total, created_by, site_name, entry_date; my_list when it is the user's own). Its account
 * rows come from expense_details; a pending row is approved by ticking it (the approved amount may
 * be lowered), and Approve / Reject send the ticked rows to expense_approve. The user's own list
 * shows the rows without the buttons.
 */
public class ExpenseDetailslActivity extends CommonBaseActivity implements ExpenseAdapter.ExpenseActionListener {

    public ExpenseAdapter adapter;
    public JSONArray expenses;
    public String seid, baseUrl, userId;
    public boolean myList;
    public String requestTag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_detailsl);
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");
        seid = getIntent().getStringExtra(AppConstants.seid);
        myList = getIntent().getBooleanExtra(AppConstants.myList, false);

        ((TextView) findViewById(R.id.title_name)).setText(getIntent().getStringExtra(AppConstants.expenseTitle));
        ((TextView) findViewById(R.id.expense_date)).setText(getIntent().getStringExtra(AppConstants.expenseDate));
        ((TextView) findViewById(R.id.expense_total)).setText(String.format("%s%s", getString(R.string.rs_), getIntent().getStringExtra(AppConstants.expenseTotal)));
        ((TextView) findViewById(R.id.created_by)).setText(getIntent().getStringExtra(AppConstants.createdBy));
        ((TextView) findViewById(R.id.site_name)).setText(getIntent().getStringExtra(AppConstants.siteNameField));
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());

        adapter = new ExpenseAdapter(this, myList);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.buttons).setVisibility(myList ? View.GONE : View.VISIBLE);
        findViewById(R.id.approve).setOnClickListener(v -> sendDecision("1"));
        findViewById(R.id.reject).setOnClickListener(v -> sendDecision("2"));
        loadDetails();
    }

    public void loadDetails() {
        showProgressDialogCancelable(getString(R.string.wait_loading_data), true);
        Request<String> request = new VolleyStringRequest(Request.Method.POST, baseUrl + "/app/api.php?s=expense_details",
                this::onDetailsResponse, this::onRequestError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, userId);
                params.put(AppConstants.token, getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.seid, seid);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        send(request);
    }

    private void onDetailsResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            switch (json.getString(AppConstants.resCode)) {
                case "1":
                    expenses = json.getJSONArray(AppConstants.records);
                    adapter.setExpenses(expenses);
                    break;
                case "3":
                    sessionExpired(json.getString(AppConstants.resMsg));
                    break;
                default:
                    adapter.setExpenses(null);
                    Toast.makeText(this, json.getString(AppConstants.resMsg), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * status "1" approves, "2" rejects every ticked row ("Approvedchanged" = "1"), each with its
     * approved amount ("Amount") and remark.
     */
    public void sendDecision(String status) {
        JSONArray ticked = new JSONArray();
        for (int i = 0; expenses != null && i < expenses.length(); i++) {
            JSONObject row = expenses.optJSONObject(i);
            if ("1".equals(row.optString(AppConstants.approvedChanged))) {
                ticked.put(row);
            }
        }
        if (ticked.length() == 0) {
            Toast.makeText(this, getString(R.string.please_select_atleast_one_account), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialogCancelable(getString(R.string.wait_loading_data), true);
        Request<String> request = new VolleyStringRequest(Request.Method.POST, baseUrl + "/app/api.php?s=expense_approve",
                this::onDecisionResponse, this::onRequestError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, userId);
                params.put(AppConstants.token, getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.seid, seid);
                params.put("status", status);
                params.put("expense_array", ticked.toString());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        send(request);
    }

    private void onDecisionResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            switch (json.getString(AppConstants.resCode)) {
                case "1":
                    Toast.makeText(this, json.getString(AppConstants.resMsg), Toast.LENGTH_SHORT).show();
                    loadDetails();
                    break;
                case "3":
                    sessionExpired(json.getString(AppConstants.resMsg));
                    break;
                default:
                    Toast.makeText(this, json.getString(AppConstants.resMsg), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
        }
    }

    private void sessionExpired(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        sendBroadcast(new Intent(AppConstants.actionSessionExpired));
        startActivity(new Intent(this, EnterCpin.class));
    }

    private void onRequestError(VolleyError error) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, this);
    }

    private void send(Request<String> request) {
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * Attachments are file URLs on the server; one opens at once, several are listed first.
     */
    @Override
    public void onAttachmentsClick(JSONArray attachments) {
        if (attachments.length() == 1) {
            openAttachment(attachments.optString(0));
            return;
        }
        String[] names = new String[attachments.length()];
        for (int i = 0; i < names.length; i++) {
            String url = attachments.optString(i);
            names[i] = url.substring(url.lastIndexOf('/') + 1);
        }
        new AlertDialog.Builder(this).setTitle("Attachments")
                .setItems(names, (dialog, which) -> openAttachment(attachments.optString(which))).show();
    }

    private void openAttachment(String url) {
        Intent intent = new Intent(this, DocViewer.class);
        intent.putExtra(AppConstants.fileUrl, url.startsWith("http") ? url : baseUrl + "/" + url);
        startActivity(intent);
    }

    /**
     * Edits the remark sent with the row's decision.
     */
    @Override
    public void onEditClick(JSONObject expense) {
        EditText input = new EditText(this);
        input.setText(expense.optString(AppConstants.remarksLabel));
        new AlertDialog.Builder(this).setTitle("Remark").setView(input)
                .setPositiveButton("OK", (dialog, which) -> {
                    try {
                        expense.put(AppConstants.remarksLabel, input.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * The typed approved amount replaces the row's "Amount"; it may not exceed the expense amount.
     */
    @Override
    public void onAmountChanged(String s, int position, JSONObject jsonObject) {
        if (!"1".equals(jsonObject.optString(AppConstants.approvedChanged))) {
            return;
        }
        try {
            double amount = s.isEmpty() ? 0 : Double.parseDouble(s);
            if (amount > jsonObject.optDouble(AppConstants.expenseAmount, 0)) {
                Toast.makeText(this, "Approved amount can not be more than the expense amount", Toast.LENGTH_SHORT).show();
                return;
            }
            jsonObject.put("Amount", s);
        } catch (NumberFormatException | JSONException e) {
            Toast.makeText(this, "Enter a valid amount", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
    }
}
