/*
 * Loads the user's companies from the server into a list, and when a company row is ticked,
 * fetches that company's sites once and shows them in a three-column grid inside the row's own
 * RecyclerView. Credentials and the last site id come from preferences in onCreate, and both
 * requests pass them to setHeaders. Each company JSONObject is shared with the adapter and is
 * updated in place: "selected" records the tick, "sites" caches the loaded array, and "adapter"
 * holds the grid's SiteAdapter. Both requests show a progress dialog that their success and error
 * callbacks dismiss.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HeadersStringRequest;
import unnamed.SiteAdapter;
import unnamed.SiteSelectionAdapter;

public class MultiCompanySiteSelectionList extends CommonBaseActivity implements SiteSelectionAdapter.OnSiteCheckedListener, SiteAdapter.SiteListener {
    public String userId;
    public String token;
    /**
     * Last chosen site id from preferences, sent as site_id with both the company and the site
     * request; it is "0" when nothing is stored.
     */
    public String siteId;
    public String clientId;
    public String mainUrl;

    public RecyclerView recyclerView;
    public SiteSelectionAdapter companyAdapter;
    public String selectedCompanyId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every preference here defaults to "0" except client_id, which defaults to empty. They
        // are read before fetchCompanies runs at the end of onCreate, so the first request already
        // has them.
        mainUrl = getPrefs().getString("main_url", "0");
        token = getPrefs().getString("token", "0");
        userId = getPrefs().getString("user_id", "0");
        siteId = getPrefs().getString("lastsiteid", "0");
        clientId = getPrefs().getString("client_id", "");
        setContentView(R.layout.activity_multi_company_site_selection_list);

        // Bind views
        recyclerView = findViewById(R.id.recyclerView);

        // Setup RecyclerView and adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the listener, so tick changes on company rows arrive in
        // onSiteChecked with that row's nested RecyclerView.
        companyAdapter = new SiteSelectionAdapter(this);
        recyclerView.setAdapter(companyAdapter);

        // Load companies
        fetchCompanies();
    }


    @Override
    public void onSiteItemClicked(JSONObject site) {

    }

    @Override
    public void onSiteChecked(JSONObject companyObj, int position, boolean isChecked, RecyclerView siteRecyclerView) {
        try {
            // The flag is written into the same object the adapter holds, so the tick is kept in
            // the list data whether or not sites load afterwards.
            companyObj.put("selected", isChecked);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If just checked and sites not fetched yet -> fetch them from API
        if (isChecked) {
            // "sites" is only set after a successful load, so a failed or expired fetch leaves it
            // absent and the next tick retries. Unticking keeps the cached array, so ticking the
            // same company again makes no new request.
            if (!companyObj.has("sites")) {
                // fetch sites for this company
                try {
                    String companyId = companyObj.getString("id");
                    fetchSites(companyId, companyObj, siteRecyclerView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void fetchCompanies() {
        showProgressDialog("");

        String url = mainUrl + "/app/api.php?s=app_fill_company";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId != null ? userId : "");
        params.put("site_id", siteId != null ? siteId : "");
        // The token is read from preferences again just before the request, so a token saved since
        // onCreate is used; here a missing value becomes an empty string rather than "0".
        token = getPrefs().getString("token", "");
        params.put("token", token);

        HeadersStringRequest request = new HeadersStringRequest(
                Request.Method.POST,
                url,
                this::onCompaniesLoaded,  // method reference style
                this::onCompaniesError
        );

        request.setShouldCache(false);
        // The user, site and token values go into the map handed to setHeaders, not into a POST
        // body.
        request.setHeaders(params);
        request.setTag(logTag);

        MyApplicationClass.getInstance().getRequestQueue().add(request);


    }

    private void onCompaniesLoaded(String response) {
        // The dialog is closed first, so it goes away for every res_code and also when the
        // response is not valid JSON.
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("res_code");
            String message = json.getString("res_msg");

            // For "1" the data array replaces the adapter's items. For "0" the server message is
            // shown. For "3" the message is shown, a session-expired broadcast goes out and
            // EnterCpin opens while this activity stays on the stack. Any other code changes
            // nothing.
            switch (status) {
                case "1": // success
                    JSONArray data = json.getJSONArray("data");
                    companyAdapter.setItems(data);
                    break;

                case "0": // failure
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;

                case "3": // session expired
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A network or HTTP error only closes the dialog, leaving the list as it was.
     */
    private void onCompaniesError(VolleyError error) {
        dismissProgressDialog();
    }


    public final void fetchSites(String companyId, JSONObject companyObj, RecyclerView siteRecyclerView) {
        showProgressDialog("");

        String url = mainUrl + "/app/api.php?s=app_fill_site";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId != null ? userId : "");
        params.put("site_id", siteId != null ? siteId : "");
        params.put("company_id", companyId);
        token = getPrefs().getString("token", "");
        params.put("token", token);

        HeadersStringRequest request = new HeadersStringRequest(
                Request.Method.POST,
                url,
                response -> onSitesLoaded(companyObj, siteRecyclerView, response),
                this::onSitesError
        );

        request.setShouldCache(false);
        request.setHeaders(params);
        request.setTag(logTag);

        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onSitesLoaded(JSONObject companyObj, RecyclerView siteRecyclerView, String response) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("res_code");
            String message = json.getString("res_msg");

            switch (status) {
                case "1": // success
                    JSONArray data = json.getJSONArray("data");
                    // Storing the array marks the company as loaded for onSiteChecked.
                    companyObj.put("sites", data);

                    SiteAdapter siteAdapter = new SiteAdapter(this);
                    // Three columns per row: for example 7 sites fill rows of 3, 3 and 1.
                    siteRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                    siteRecyclerView.setAdapter(siteAdapter);
                    siteAdapter.setItems(json.getJSONArray("data"));

                    // Keep the adapter with the company entry
                    companyObj.put("adapter", siteAdapter);


                    break;

                case "0": // failure
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;

                case "3": // session expired
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void onSitesError(VolleyError error) {
        dismissProgressDialog();
    }

}
