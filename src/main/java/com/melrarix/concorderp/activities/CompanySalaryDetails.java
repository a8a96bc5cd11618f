/*
 * Shows one company's salary records for a chosen month and year, fetched from the server, with
 * search by site name, pull-to-refresh and a link to a filter screen. Each onResume reads the
 * company, month and year from the launching intent and calls loadSalaries. loadSalaries resets
 * companyArrayList and posts a request. handleResponse fills that list, adds a month name to each
 * dated record and builds a new adapter. Search only swaps the adapter's list and leaves
 * companyArrayList as loaded. A session-expired broadcast, which this screen also sends on result
 * code "3", closes the activity.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityCompanySalaryDetailsBinding;
import unnamed.AppConstants;
import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import unnamed.CompanySalaryAdapter;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

public class CompanySalaryDetails extends CommonBaseActivity implements View.OnTouchListener,SwipeRefreshLayout.OnRefreshListener,androidx.appcompat.widget.SearchView.OnQueryTextListener{

    public ActivityCompanySalaryDetailsBinding binding;
    public RequestQueue queue;
    public String mainUrl="";
    public CompanySalaryAdapter adapter;
    /**
     * Full, unfiltered records from the latest load. Each load replaces it with a new list, and
     * search filters from it without changing it.
     */
    public ArrayList<JSONObject> companyArrayList;
    public String tag = getClass().getSimpleName();
    /**
     * Parses each record's salary date using the app's shared date-time pattern in the default
     * locale.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.dateTimePattern, Locale.getDefault());
    public String userCode;
    /**
     * Company id, month id and year id from the intent extras, sent as request parameters on every
     * load.
     */
    public String filterId,filterType,filterValue;
    public String title;
    public SharedPreferences prefs;
    /**
     * Read from preferences each time request parameters are built, and kept in the saved state so
     * onRestoreInstanceState can hand it back to the application object.
     */
    public String sessionToken;
    public BroadcastReceiver broadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = (ActivityCompanySalaryDetailsBinding) DataBindingUtil.setContentView(this, R.layout.activity_company_salary_details);
        mainUrl=getPrefs().getString(AppConstants.mainUrl, "");

        userCode=getPrefs().getString(AppConstants.userId,"");


        binding.ivBack.setOnClickListener(this::onNavigationClicked);

        EditText searchEditText = binding.searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        binding.searchView.setMaxWidth(Integer.MAX_VALUE);
        binding.searchView.setOnQueryTextListener(this);

        binding.swipeRefresh.setOnRefreshListener(this);

        binding.filter.setOnTouchListener(this);

        // Close this screen when the session expires
        IntentFilter intentFilter = new IntentFilter(AppConstants.actionSessionExpired);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From API 34 on, registerReceiver needs an explicit export flag for broadcasts like this
        // one, so the older overload is used only below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(broadcastReceiver, intentFilter , Context.RECEIVER_EXPORTED);

        } else {
            registerReceiver(broadcastReceiver, intentFilter);

        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Keeps records whose site name contains the query, ignoring case. An empty query matches
     * every record because contains("") is true, so clearing the search shows the full list again.
     * A record without the site-name field is reported and left out.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        ArrayList<JSONObject> newList = new ArrayList<>();
        for (JSONObject item : companyArrayList) {
            try {
                if (item.getString(AppConstants.siteNameField).toLowerCase().contains(newText.toLowerCase())) {
                    newList.add(item);
                }
            } catch (JSONException e) {
                reportJsonError(tag, item.toString(), e.toString());
                e.printStackTrace();
            }
        }
        // The adapter is null until a load succeeds, so typing before then only builds and drops
        // the filtered list.
        if (adapter != null) {
            adapter.updateList(newList);
        }
        return false;
    }

    @Override
    public void onRefresh() {
        loadSalaries();
        // The spinner is stopped at once because the progress dialog from loadSalaries shows the
        // ongoing load.
        binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ((MyApplicationClass) getApplication()).setToken(savedInstanceState.getString(AppConstants.token));
        ((MyApplicationClass) getApplication()).setClientId(savedInstanceState.getString(AppConstants.userIdLower));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Extras and preferences are read again on every resume and the list is fetched again, so
        // returning from the filter screen or any other activity reloads the data.
        if (this.getIntent() != null) {
            title = getIntent().getStringExtra(AppConstants.companyName);
            binding.tvTitle.setText(title);
            filterId = getIntent().getStringExtra(AppConstants.companyId);
            filterType = getIntent().getStringExtra(AppConstants.salMonthId);
            filterValue = getIntent().getStringExtra(AppConstants.salYearId);
        }
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);

        mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userCode = getPrefs().getString(AppConstants.userId, "");
        loadSalaries();
    }

    /**
     * Store values which you don't want to loose on rotation.
     *
     * @param savedInstanceState - Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(AppConstants.userIdLower, userCode);
        savedInstanceState.putString(AppConstants.token, sessionToken);
    }

    private void handleResponse(String response) {
        dismissProgressDialog();
        System.out.println("response print payment req" + response);
        try {
            GeneralUtility.logInfo("Alex 007 " + response);
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            // Any result code other than "1", "0" or "3" does nothing beyond closing the progress
            // dialog.
            switch (resCode) {
                case "1":
                    JSONArray jsonArray = jsonObject.getJSONArray(AppConstants.data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject companies = jsonArray.getJSONObject(i);
                        // Only records with a present, non-null, non-empty salary date get a month
                        // name, for example "March" for a March date, in the default locale.
                        // Records without a date are still added.
                        if(companies.has(AppConstants.salDate)&&!companies.isNull(AppConstants.salDate)&&!TextUtils.isEmpty(companies.getString(AppConstants.salDate))){
                        Date salaryDate = sdf.parse(companies.getString(AppConstants.salDate));

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(salaryDate);
                        String monthName = new SimpleDateFormat("MMMM").format(cal.getTime());
                        companies.put(AppConstants.monthName,monthName);
                        }
                        companyArrayList.add(companies);
                    }
                    // A new adapter is built from the full list, so search text typed before the
                    // reload is not applied to the new results.
                    setupRecyclerView();
                    break;
                case "0":

                    Toast.makeText(CompanySalaryDetails.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(CompanySalaryDetails.this, resMsg, Toast.LENGTH_SHORT).show();
                    // The broadcast also reaches this activity's own receiver, so this screen and
                    // any other registered screens close before the PIN entry screen opens.
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
            // The toast shows both the exception and the raw response text.
            Toast.makeText(this, "" + e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError error) {
        // The snackbar's retry action runs loadSalaries again through onRetry.
        showErrorSnackbar(error, this::onRetry);
    }




    /**
     * Starts a load. The list is replaced before the request is sent, so records from an earlier
     * load are dropped even if this request fails.
     */
    public void loadSalaries() {
        showProgressDialog(getString(R.string.wait_loading_data));
        String url = mainUrl + "/app/api.php?s=hrm_site_salary_list";
        companyArrayList = new ArrayList<>();
        queue = MyApplicationClass.getInstance().getRequestQueue();

        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, url, this::handleResponse, this::handleError) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    String userId=userCode;
                    if (userId==null){
                        userId= "";
                    }
                    params.put(AppConstants.userId, userId);
                    params.put(AppConstants.companyIdLower,filterId);
                    params.put(AppConstants.monthId,filterType);
                    params.put(AppConstants.yearId,filterValue);
                    sessionToken = getPrefs().getString(AppConstants.token, "");
                    params.put(AppConstants.token, sessionToken);

                    return GeneralUtility.sanitizeParams(params);
                }
            };


        // The tag is the class name, so onStop can cancel this screen's pending requests.
        stringRequest.setTag(tag);

        // A 30 second timeout with one retry. The backoff multiplier of 1.0 gives the retry a
        // timeout of about 30 seconds as well.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        queue.add(stringRequest);
    }

    private void onRetry(View v) {
        loadSalaries();
    }

    /**
     * Creates a new adapter over companyArrayList and a vertical layout manager on every
     * successful load.
     */
    public final void setupRecyclerView()
    {
        adapter = new CompanySalaryAdapter(this, companyArrayList );
        binding.rvCompanySalary.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        binding.rvCompanySalary.setLayoutManager(linearLayoutManager);
    }
    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            // Cancelled requests have their response and error callbacks skipped by Volley.
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Opens the AmountDebitCredit screen when the filter view is first pressed. Returning true
        // consumes every touch event sent here, so the filter view gets no click handling of its
        // own.
        int action = event.getAction();
        int id = v.getId();
        int i = R.id.filter;
        if (action == MotionEvent.ACTION_DOWN) {
            if (id == i) {
                    Intent filterIntent = new Intent(CompanySalaryDetails.this, AmountDebitCredit.class);
                    this.startActivity(filterIntent);
                }

        }

        return true;
    }
}
