/*
 * Lets the user pick an account for a material request and opens AddMoreMaterialRequest with it.
 * Each onResume re-reads the base URL and user id from preferences, then fetchAccounts posts them
 * with the token. handleAccountsResponse collects the returned entries in items and binds a new
 * AccountsAdapter to the ListView. Typing filters items locally by account_name. A row tap
 * forwards that row's displayed id and name. Pending tagged requests are cancelled in onStop.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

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

import unnamed.AccountsAdapter;
import androidx.core.content.ContextCompat;
import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

public class SelectItemNameMaterialRequest extends CommonBaseActivity
        implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, View.OnTouchListener  {
    public String tag = getClass().getSimpleName();
    public static JSONArray accounts;
    public ArrayList<JSONObject> items;
    public AccountsAdapter adapter;
    public String token, baseUrl, userId;
    public ListView listView;
    public SharedPreferences prefs;
    public SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_select_party_name);
        // The static array is replaced with an empty one each time the activity is created.
        accounts = new JSONArray();
        listView = findViewById(R.id.listView);
        searchView = findViewById(R.id.searchbox);
        // These application values are overwritten in onResume with preference values before
        // fetchAccounts runs, since onResume always follows onCreate, so requests use the
        // preference values.
        baseUrl = ((MyApplicationClass) getApplication()).getUserId();
        userId = ((MyApplicationClass) getApplication()).getClientId();
        token = getPrefs().getString("token", "");
        listView.setOnItemClickListener(this);
        searchView = findViewById(R.id.searchbox);
        // The SearchView's inner text field is looked up by search_src_text so its text and hint
        // colours can be set.
        android.widget.TextView searchEdit = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEdit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEdit.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);
        // Opens the search field already expanded instead of as an icon.
        searchView.onActionViewExpanded();
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The id and name come from the tapped row's TextViews, not from items, so they are
        // whatever the adapter displayed. If either view is missing, the exception becomes a
        // toast, and the activity still starts without the extras that were not added.
        TextView id1 = view.findViewById(R.id.id);
        TextView name = view.findViewById(R.id.name);
        Intent i = new Intent(this, AddMoreMaterialRequest.class);
        try {
            i.putExtra("account_id", id1.getText().toString());
            i.putExtra("account_name", name.getText().toString());

        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        startActivity(i);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Same filter rule as the employee picker, using account_name: case-insensitive substring
        // matching, and empty text keeps every entry. Nothing changes until the first fetch has
        // created items.
        ArrayList<JSONObject> newList = new ArrayList<>();
        if (items != null) {
            for (JSONObject jsonObject : items) {
                try {
                    String sourcename = jsonObject.getString("account_name");
                    if (sourcename.toLowerCase().contains(newText.toLowerCase())) {
                        newList.add(jsonObject);
                    }
                } catch (JSONException e) {
                    reportJsonError(tag, items.toString(), e.toString());
                    e.printStackTrace();
                }

            }
            if (adapter != null) {
                adapter.setItems(newList);
            }
        }
        return true;
    }

    public final void fetchAccounts() {
        showProgressDialog(getString(R.string.wait_loading_data));
        // A new list each fetch, so a reload replaces rather than accumulates entries.
        items=new ArrayList<>();
        // The URL already carries user_id=1 as a query parameter, while the body separately
        // carries the stored userId.
        String url = baseUrl + "/app/api.php?s=spt_get_acc_by_site&user_id=1";

        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();

        final Request<String> request = new VolleyStringRequest(Request.Method.POST, url, this::handleAccountsResponse, this::handleAccountsError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId == null ? "" : userId);
                // The token is re-read when Volley builds the body, and the field is updated as a
                // side effect.
                params.put("token", token = getPrefs().getString("token", ""));
                params = GeneralUtility.sanitizeParams(params);
                return params;
            }
        };
        request.setTag(tag);
        // 30 s timeout with one retry at the same timeout, so a failing request can take about 60
        // s to reach handleAccountsError.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    private void handleAccountsResponse(String response) {

        try {
            dismissProgressDialog();

            JSONObject resultsJson = new JSONObject(response);
            String resCode = resultsJson.getString("res_code");
            String resMsg = resultsJson.getString("res_msg");

            switch (resCode) {
                case "1":
                    // success
                    JSONArray cities = resultsJson.getJSONArray("data");
                    for (int i = 0; i < cities.length(); i++) {
                        JSONObject city = cities.getJSONObject(i);
                        items.add(city);
                    }

                    // Shown when the list is empty and hidden otherwise.
                    if (cities.length() == 0) {
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.no_records_available).setVisibility(View.GONE);
                    }

                    setupAdapter();
                    break;
                // Session expiry shows the message, broadcasts ACTION_SESSION_EXPIRED and opens
                // EnterCpin over this screen.
                case "3":
                    // session expired
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    // show login

                    startActivity(new Intent(SelectItemNameMaterialRequest.this, EnterCpin.class));

                    break;
                case "0":
                    // failed
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Network errors only show the error text; there is no retry here apart from resuming the
     * activity again.
     */
    private void handleAccountsError(VolleyError e) {
        dismissProgressDialog();
        Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
    }

    public final void setupAdapter() {
        // A new adapter over items for each successful load; the third argument is passed as null.
        adapter = new AccountsAdapter(SelectItemNameMaterialRequest.this, items, null);
        listView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        //view is now visible
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        fetchAccounts();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling by tag keeps a response that arrives after the screen is stopped from
        // updating it.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.backicon) {
                onBackPressed();
            }
            if (v.getId() == R.id.searchbox) {
                searchView.onActionViewExpanded();
            }
        }
        return true;
    }
}
