/*
 * Loads the purchase enquiries that are awaiting a response into a searchable, pull-to-refresh
 * list. onCreate reads the server URL and user id from preferences, wires the search, refresh and
 * filter-touch listeners, and registers a receiver that finishes this screen on the
 * session-expired broadcast. It then calls fetchEnquiries, which resets the enquiries list and
 * posts the request. The response fills that list and showEnquiries puts it into a fresh adapter,
 * which onQueryTextChange narrows by enquiry number or date. Requests carry tag so onStop can
 * cancel them, and onDestroy unregisters the receiver.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import unnamed.AppConstants;
import androidx.core.content.ContextCompat;
import unnamed.EnquiryListAdapter;
import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

public class EnquiryListActivity extends CommonBaseActivity implements View.OnTouchListener, SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener {

    public String serverUrl = "";
    public String userCode;
    /**
     * Filled as a side effect of building the request parameters, so it is only set once a request
     * has been prepared; onSaveInstanceState stores it.
     */
    public String userToken;
    public RequestQueue requestQueue;
    /**
     * Used both as the Volley request tag that onStop cancels and as the label for JSON error
     * reports.
     */
    public String tag = getClass().getSimpleName();

    public RecyclerView recyclerView;
    public SearchView searchView;
    public TextView filterView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Replaced by an empty list at the start of every fetch, so a search during loading finds
     * nothing until the response arrives.
     */
    public ArrayList<JSONObject> enquiries;
    public EnquiryListAdapter adapter;
    public SharedPreferences prefs;
    public BroadcastReceiver sessionExpireReceiver;


    @SuppressLint({"ClickableViewAccessibility", "UnspecifiedRegisterReceiverFlag"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_list);
        recyclerView = findViewById(R.id.recyclerView);

        serverUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userCode = getPrefs().getString(AppConstants.userId, "");
        findViewById(R.id.backicon).setOnClickListener(v -> onNavigationClicked(v));
        filterView = findViewById(R.id.filter);
        swipeRefresh = findViewById(R.id.swipeView);

        searchView = findViewById(R.id.searchbox);
        // The SearchView's inner text field is recoloured for both typed text and hint.
        EditText searchEdittext = searchView.findViewById(R.id.search_src_text);
        searchEdittext.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEdittext.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        // Without this the SearchView keeps its default maximum width instead of filling the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);

        swipeRefresh.setOnRefreshListener(this);
        filterView.setOnTouchListener(this);

        IntentFilter intentFilter = new IntentFilter(AppConstants.actionSessionExpired);
        sessionExpireReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This screen sends the same broadcast itself on code "3", so it finishes as
                // EnterCpin opens.
                finish();
            }
        };

        // From API 34 a runtime-registered receiver for non-system broadcasts must state whether
        // it is exported; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionExpireReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionExpireReceiver, intentFilter);
        }
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        serverUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userCode = getPrefs().getString(AppConstants.userId, "");

        // make the requests
        fetchEnquiries();
    };

    /**
     * retry the enquiry fetch request
     * @param view
     */
    private void onRetryClick(View view) {
        fetchEnquiries();
    }

    /**
     *
     * @param error Error returned from network call
     */
    private void onEnquiryListError(VolleyError error) {
        // The snackbar's retry action simply runs fetchEnquiries again.
        showErrorSnackbar(error, v -> onRetryClick(v));
    }


    /**
     *
     * Fetch the latest enquiries that are waiting for a response
     */
    public void fetchEnquiries() {

        showProgressDialog(getString(R.string.wait_loading_data));
        String baseUrl = serverUrl;
        String requestUrl = baseUrl + "/app/api.php?s=purchase_enquiry_list";
        // Starting from an empty list means a refresh replaces the old enquiries instead of
        // appending to them.
        enquiries = new ArrayList<>();

        requestQueue = MyApplicationClass.getInstance().getRequestQueue();

        Request<String> requestEnquiryList = new VolleyStringRequest(Request.Method.POST, requestUrl, response -> {
            onEnquiryListResponse(response);
        }, error -> {
            onEnquiryListError(error);
        }) {
            /**
             * Values sent with the request
             */
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(AppConstants.userId, userCode == null ? "" : userCode);
                // The token is read from preferences each time Volley asks for the parameters, and
                // the assignment also keeps it in userToken.
                headers.put(AppConstants.token, userToken = getPrefs().getString(AppConstants.token, ""));
                return GeneralUtility.sanitizeParams(headers);
            }
        };
        requestEnquiryList.setTag(tag);
        // 60 s timeout and one retry; Volley grows the timeout by timeout times multiplier, so the
        // retry may wait up to 120 s.
        requestEnquiryList.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        // Add the request to the RequestQueue.
        requestQueue.add(requestEnquiryList);
    }

    /**
     * Handles the enquiry list response
     *
     * @param response Response string
     */

    private void onEnquiryListResponse(String response) {
        dismissProgressDialog();
        System.out.println("response print payment req"+response);
        try {
            GeneralUtility.logInfo("Robin 007 "+response);
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);

            // Code "0" shows the message, "3" ends the session, "1" loads the records, and other
            // codes only close the dialog.
            switch (resCode) {
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();

                    //session value
                    Intent sessionExpireIntent = new Intent(AppConstants.actionSessionExpired);
                    sendBroadcast(sessionExpireIntent);
                    //end of session value

                    startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                    break;
                case "1":
                    // Records are added to the list created when this fetch started, then shown
                    // through a new adapter.
                    JSONArray jsonArray1 = jsonObject.getJSONArray(AppConstants.records);
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject object = jsonArray1.getJSONObject(i);
                        enquiries.add(object);
                    }
                   showEnquiries();

                    break;
            }
        } catch (JSONException e) {
            // The parse failure is reported with the raw response, which is also shown in the
            // toast.
            reportJsonError(tag, response, e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Shows the enquiries
     */
    public final void showEnquiries() {
        // create the new adapter
        adapter = new EnquiryListAdapter(this, enquiries);
        // set the adapter
        recyclerView.setAdapter(adapter);
        // set the layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Saves the user id and token.
     *
     * @param outState Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The user id is stored under AppConstants.userIdLower and the token under
        // AppConstants.token; onRestoreInstanceState reads the same keys.
        outState.putString(AppConstants.userIdLower, userCode);
        outState.putString(AppConstants.token, userToken);
    }

    /**
     * Passes the saved token and user id back to the application.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The restored values go into the application object rather than back into this activity's
        // fields, the user id being passed to setClientId.
        super.onRestoreInstanceState(savedInstanceState);
        ((MyApplicationClass) getApplication()).setToken(savedInstanceState.getString(AppConstants.token));
        ((MyApplicationClass) getApplication()).setClientId(savedInstanceState.getString(AppConstants.userIdLower));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag stops callbacks for a pending enquiry request from reaching a stopped
        // screen.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (sessionExpireReceiver != null) {
            unregisterReceiver(sessionExpireReceiver);
        }
    }

    /**
     * @param v         View showing the navigation icon(back)
     */
    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering happens as the text
        // changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // we search for the enquiry number and date
        ArrayList<JSONObject> searchResults = new ArrayList<>();
        // Keeps objects whose enquiry number or date contains the text, ignoring case, e.g. "12"
        // matches "E-120" and any date containing "12". Empty text matches every enquiry and
        // restores the full list. The non-short-circuit | reads both fields, so an object missing
        // either key is reported and skipped.
        for(JSONObject object : enquiries){
            try {
                boolean stringMatch =  object.getString(AppConstants.enquiryNo).toLowerCase().contains(newText.toLowerCase());
                boolean dateMatch = object.getString(AppConstants.date).toLowerCase().contains(newText.toLowerCase());
                if(stringMatch | dateMatch){
                    searchResults.add(object);
                }
            } catch (JSONException e) {
                reportJsonError(tag, object.toString(), e.toString());
                e.printStackTrace();
            }

        }
        // The adapter exists only after the first successful response, so typing before then
        // filters nothing.
        if(adapter != null)
            adapter.setItems(searchResults);


        return false;
    }

    /**
     * Reloads the enquiries on swipe refresh
     */
    @Override
    public void onRefresh() {
        fetchEnquiries();
        // The swipe spinner is cleared at once because fetchEnquiries shows its own progress
        // dialog.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * @param v     Touched view
     * @param event MotionEvent
     * @return Always true
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press-down event on the filter view opens AmountDebitCredit, and returning true
        // consumes every touch on it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.filter:
                    startActivity(new Intent(EnquiryListActivity.this, AmountDebitCredit.class));
                    break;

            }
        }
        return true;
    }
}
