/*
 * Loads the salary records for the stored user from the server and lists them. onResume re-reads
 * the base URL and user id from preferences and calls fetchSalaryList. That method posts the user
 * id and token, adds a month name to each record that has a salary date, and passes the list to
 * setupRecyclerView. Swipe-to-refresh and the retry action on the error snackbar call the same
 * fetch. A session-expired reply sends ACTION_SESSION_EXPIRED, which the receiver registered in
 * onCreate answers by finishing this screen, and onStop cancels every request tagged with the
 * class name.
 */
package com.melrarix.concorderp.activities;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import androidx.core.content.ContextCompat;
import unnamed.SalaryAdapter;
import unnamed.VolleyStringRequest;

public class SalaryDetails extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {
    public RecyclerView recyclerView;
    public ArrayList<JSONObject> salaryList;
    public RequestQueue requestQueue;
    /**
     * mainUrl starts empty and is filled from the main_url preference in onCreate and again in
     * onResume, so a changed server address is picked up the next time the screen resumes.
     */
    public String mainUrl = "", userId;
    public SharedPreferences sharedPreferences;
    public SearchView searchView ;
    /**
     * Parses the server's sal_date text using the device's default locale; text that does not
     * match the pattern raises ParseException in the response handler.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
    public ImageView filterIcon;
    public LinearLayout searchLayout;
    public String token;
    /**
     * Every request from this screen carries this tag, so that onStop can cancel all of them at
     * once.
     */
    public String requestTag = getClass().getSimpleName();
    public SwipeRefreshLayout swipeRefresh;
    public android.content.BroadcastReceiver receiver;

    /**
     * Posts to the salary list endpoint and shows a progress dialog until a reply arrives; a
     * network failure goes to handleError instead.
     */
    public void fetchSalaryList() {
        showProgressDialog(getString(R.string.wait_loading_data));

        String url = mainUrl+ "/app/api.php?s=hrm_salary_list";

        // A new list is created before the request is sent, but the adapter only sees it when a
        // code 1 reply reaches setupRecyclerView.
        salaryList = new ArrayList<>();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url, response -> {
            GeneralUtility.logInfo(response + " Memo");
            dismissProgressDialog();
            System.out.println("response print payment req" + response);

            try {
                JSONObject jsonObject = new JSONObject(response);
                String res_code = jsonObject.getString("res_code");
                String res_msg = jsonObject.getString("res_msg");

                // Only codes 0, 1 and 3 are handled; any other code does nothing beyond closing
                // the progress dialog.
                switch (res_code) {
                    case "0" -> Toast.makeText(SalaryDetails.this, res_msg, Toast.LENGTH_SHORT).show();

                    case "1" -> {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // An empty data array still falls through to setupRecyclerView with an
                        // empty list, so rows from an earlier load are cleared while the
                        // no-records view shows.
                        if (jsonArray.length() == 0) {
                            findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.no_records_available).setVisibility(View.GONE);
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            // Records whose sal_date is missing, null or empty are still listed,
                            // just without a monthName field.
                            if (jsonObj.has("sal_date") && !jsonObj.isNull("sal_date") && !TextUtils.isEmpty(jsonObj.getString("sal_date"))){
                                Date dateObj = dateFormat.parse(jsonObj.getString("sal_date"));
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(dateObj);
                                // The full month name uses the default locale, so a March date
                                // yields "March" on an English device and the local spelling
                                // elsewhere.
                                SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
                                String month_name = month_date.format(cal.getTime());
                                jsonObj.put("monthName",month_name);
                            }
                            salaryList.add(jsonObj);
                        }
                        setupRecyclerView();
                    }

                    case "3" -> {
                        //session expired
                        Toast.makeText(SalaryDetails.this, res_msg, Toast.LENGTH_SHORT).show();
                        // Other open screens that listen for this action close themselves, and
                        // EnterCpin is started so the user can sign in again.
                        Intent destroyIntent = new Intent("ACTION_SESSION_EXPIRED");
                        sendBroadcast(destroyIntent);
                        startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                    }

                }
            } catch (JSONException e) {
                reportJsonError(requestTag, response, e.toString());
                GeneralUtility.logInfo(e.toString());
                Toast.makeText(SalaryDetails.this, e + " " + response, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }, this::handleError) {
            // Volley calls this when it builds the body, so the token is read from preferences at
            // send time and is also kept in the field that onSaveInstanceState writes out.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", userId != null ? userId : "");
                token = getPrefs().getString("token","");
                params.put("token", token);
                return GeneralUtility.sanitizeParams(params);
            }


        };

        request.setTag(requestTag);
        int socketTimeout = 30000; // 30 seconds. You can change it
        // One retry with a backoff multiplier of 1.0: Volley adds timeout × multiplier after a
        // failed try, so the second attempt waits 60 seconds instead of 30.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);

        request.setRetryPolicy(policy);
        requestQueue.add(request);

    }

    /**
     * A new adapter and layout manager are created on every successful load rather than updating
     * the existing ones.
     */
    public final void setupRecyclerView() {

        SalaryAdapter salaryAdapter = new SalaryAdapter(this, salaryList);

        recyclerView.setAdapter(salaryAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The slide animation is applied after the default back handling has started closing the
        // screen.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_details);

        // Close this screen when the session expires
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        receiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                finish();
            }
        };
        // On Android 14 and later, apps targeting that level must state whether a
        // runtime-registered receiver is exported, so this branch passes the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, android.content.Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        recyclerView =  findViewById(R.id.recyclerView);

        // No fetch is started here; the first load happens in onResume, which runs right after
        // onCreate.
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");

        View backIcon = findViewById(R.id.backicon);
        backIcon.setOnClickListener(this::onNavigationClicked);

        filterIcon = findViewById(R.id.filter);
        swipeRefresh = findViewById(R.id.swipeView);

        swipeRefresh.setOnRefreshListener(this);
        // The filter icon opens a new screen through onTouch rather than through a click listener.
        filterIcon.setOnTouchListener(this);

        searchLayout = findViewById(R.id.search);
        searchView = findViewById(R.id.searchbox);
        EditText searchTextView = searchView.findViewById(R.id.search_src_text);
        searchTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchTextView.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onRefresh() {
        fetchSalaryList();
        // The swipe spinner is cleared at once, because the progress dialog shown by
        // fetchSalaryList already signals that loading is under way.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        ((MyApplicationClass) this.getApplication()).setToken(savedInstanceState.getString("token"));
        ((MyApplicationClass) this.getApplication()).setClientId(savedInstanceState.getString("userid"));
    }

    @Override
    public void onResume() {
        super.onResume();
        sharedPreferences = getSharedPreferences(
                getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        // Because this runs on every resume, coming back from the filter screen or from EnterCpin
        // reloads the list.
        fetchSalaryList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("userid", userId);
        // token is null here if no request body has been built yet.
        outState.putString("token", token);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            // Cancelling by tag drops pending replies, so no handler touches this screen's views
            // after it stops being visible.
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acting only on ACTION_DOWN opens the filter screen once per press rather than once for
        // every move or up event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.filter) {
                startActivity(new Intent(SalaryDetails.this, AmountDebitCredit.class));
            }
        }
        // Returning true consumes every touch on the views that use this listener, including the
        // search view.
        return true;
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    private void handleError(VolleyError error) {
        showErrorSnackbar(error, this::onRetry);
    }

    private void onRetry(View v) {
        fetchSalaryList();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
