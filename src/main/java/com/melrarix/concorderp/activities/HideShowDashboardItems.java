/*
 * Lets the user edit which dashboard approval entries are shown: it fetches the entry list from
 * the server, shows it in a three-column grid, and posts the edited list back. onCreate wires the
 * views and sends the fetch, and handleDashboardResponse fills approvalItems. That same list is
 * shared by the adapter and by the save request, which serializes it. dashboardFetchPending is set
 * when a fetch is sent and cleared by either of its handlers, so onRestart resends only a fetch
 * that onStop cancelled through the shared request tag. A successful save finishes the activity.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import com.android.volley.DefaultRetryPolicy;
import unnamed.EditApprovalAdapter;
import unnamed.VolleyStringRequest;

public class HideShowDashboardItems extends CommonBaseActivity
{
    public RecyclerView approvalRecycler;
    public EditApprovalAdapter adapter;
    public ArrayList<JSONObject> approvalItems;
    public String appVersion;
    public String approvalUrl = "";
    public ProgressBar progressBar;
    /**
     * True from sending the fetch until its response or error handler runs; a request cancelled in
     * onStop calls neither handler, so the flag stays true and onRestart fetches again.
     */
    private boolean dashboardFetchPending;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_dashboard_items);

        findViewById(R.id.continue_btn).setOnClickListener(this::onNavigationClicked);
        
        approvalRecycler = findViewById(R.id.recyclerviewApproval);
        progressBar = findViewById(R.id.progressbar);

        approvalItems = new ArrayList<>();


        try
        {
            // If the lookup fails, appVersion stays null and that null is what getParams puts
            // under "app_version".
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        adapter = new EditApprovalAdapter(this);
        approvalRecycler.setAdapter(adapter);
        // Three items per row; the adapter decides how each entry is drawn.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        approvalRecycler.setLayoutManager(gridLayoutManager);

        fetchDashboardItems();
    }

    public void fetchDashboardItems()
    {

        dashboardFetchPending = true;
        String requestLink = getBaseUrl() + "/app/api.php?s=dashboard1";
        System.out.println("get hide dashboard url  1 =============     " + requestLink);

        VolleyStringRequest volleyStringRequest = new VolleyStringRequest(Request.Method.POST, requestLink, response ->
                handleDashboardResponse(response), this::handleDashboardError)
        {
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", getUserId());
                params.put("token", getLoginToken());
                params.put("type", "all");
                params.put("app_version", appVersion);
                // only the keys are logged so the token stays out of the output
                System.out.println("get hide dashboard params 1 =============     " + params.keySet());

                return GeneralUtility.sanitizeParams(params);
            }
        };
        // Both requests in this class carry logTag, so the cancelAll in onStop drops whichever of
        // them is still in flight.
        volleyStringRequest.setTag(logTag);
        // 30 s timeout and one retry; with a backoff multiplier of 1.0, Volley grows the timeout
        // by itself, so the retry waits 30000 + 30000 = 60000 ms.
        volleyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(volleyStringRequest);
    }

    private void handleDashboardResponse(String response)
    {
        // Cleared before parsing, so a malformed body still counts as answered and is not
        // refetched on restart.
        dashboardFetchPending = false;
        System.out.println("get hide dashboard response 1 =============     " + response);


        try
        {
            JSONObject jsonObject = new JSONObject(response);

            if(progressBar != null)
                progressBar.setVisibility(View.GONE);

            String res_code = jsonObject.getString("res_code");
            String res_msg = jsonObject.getString("res_msg");


            // Codes other than "1", "0" and "3" fall through with no message; the progress bar was
            // already hidden above.
            switch (res_code)
            {
                case "1": // Success
                    JSONArray apprArray = jsonObject.getJSONArray("approval");
                    int count = apprArray.length();
                    JSONObject appObj;
                    for(int i= 0; i < count; i++) {
                        appObj = apprArray.getJSONObject(i);
                        // Entries are appended, not replaced. The list is created empty in
                        // onCreate and the fetch is sent again only when an earlier one was
                        // cancelled unanswered, so it holds exactly the entries of one response.
                        approvalItems.add(appObj);
                        // Overwritten on every pass, so it ends holding the last entry's url. An
                        // entry without "url" throws, which jumps to the catch with the earlier
                        // entries added but setItems never called.
                        approvalUrl = appObj.getString("url");
                    }
                    adapter.setItems(approvalItems);
                    break;

                case "0": // use case specific msg
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    break;

                case "3": // session expired
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    break;
            }
        }
        catch (JSONException e)
        {
            if(progressBar != null)
                progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void handleDashboardError(VolleyError error)
    {
        dashboardFetchPending = false;
        System.out.println("error get dashboard 1 ============     " + error);
        if(progressBar != null)
            progressBar.setVisibility(View.GONE);
    }



    /**
     * Entries that have no "status" get "0", changed in place in approvalItems, so every entry
     * carries a status when the list is serialized for saving.
     */
    private void onNavigationClicked(View v)
    {
        for(JSONObject obj : approvalItems)
        {
            if(!obj.has("status"))
            {
                try
                {
                    obj.put("status", "0");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        saveCustomDashboard();
    }

    public final void saveCustomDashboard()
    {

        // The dialog is closed in both the response and the error handler of the save request.
        showProgressDialog("");

        final String url = getBaseUrl() + "/app/api.php?s=custom_dashboard";


        VolleyStringRequest volleyStringRequest = new VolleyStringRequest(Request.Method.POST, url,
                this::handleSaveResponse, this::handleSaveError)
        {
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", getUserId());
                params.put("token", getLoginToken());
                // ArrayList.toString wraps the compact JSON of each entry in brackets, joined by
                // ", ". For example, two entries become [{"url":"a","status":"0"},
                // {"url":"b","status":"1"}].
                params.put("approval", String.valueOf(approvalItems));

                return GeneralUtility.sanitizeParams(params);
            }
        };

        volleyStringRequest.setTag(logTag);
        volleyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(volleyStringRequest);
    }

    private void handleSaveResponse(String response)
    {
        try
        {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String res_code = jsonObject.getString("res_code");
            String res_msg = jsonObject.getString("res_msg");
            switch (res_code)
            {
                case "1": // Success
                    Toast.makeText(this, "Data saved successfully", Toast.LENGTH_SHORT).show();
                    // The activity closes only on success; on code "0" or "3" it stays open with
                    // the edits kept.
                    finish();
                    break;

                case "0": // use case specific msg
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    break;

                case "3": // session expired
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        }
        catch (JSONException e)
        {
            dismissProgressDialog();
            // The toast shows both the parse exception and the raw response body.
            Toast.makeText(HideShowDashboardItems.this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    private void handleSaveError(VolleyError error)
    {
        dismissProgressDialog();
        showErrorSnackbar(error, view -> dismissClick(view));
    }

    public static void dismissClick(View view)
    {

    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        // Only a fetch that onStop cancelled before it was answered is resent; a completed fetch
        // is not repeated.
        if (dashboardFetchPending)
        {
            fetchDashboardItems();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
        {
            // Cancelled requests get no callback, which is why dashboardFetchPending can stay true
            // across a stop.
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }
}
