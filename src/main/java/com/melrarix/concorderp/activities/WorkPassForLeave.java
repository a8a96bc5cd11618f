/*
 * Lists employees fetched from the server and filters them by name as the user types. Each
 * onResume posts the user id and token to the app_fill_employee endpoint, after first resetting
 * the in-memory list. A successful reply fills that list and binds it through a new
 * EmployeeListAdapter. Search text changes are debounced for 400 ms, then matched
 * case-insensitively against each employee's name, replacing the adapter's contents. Requests
 * share one tag, so a new fetch cancels any still pending and onStop cancels them all.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VolleyStringRequest;
import androidx.core.content.ContextCompat;
import unnamed.EmployeeListAdapter;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppConstants;

public class WorkPassForLeave extends CommonBaseActivity implements View.OnTouchListener {

    public RecyclerView employeeList;
    public ArrayList<JSONObject> employees;
    public SharedPreferences prefs;
    public RequestQueue requestQueue;
    public String userId, loginId;
    public String requestTag = getClass().getSimpleName();
    public EmployeeListAdapter employeeAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public String baseUrl = "";
    public SearchView searchView;

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_pass_for_leave_fragment);
        employeeList = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeView);

        searchView = (SearchView) findViewById( R.id.searchbox );
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");
        loginId = getPrefs().getString(AppConstants.token, "");

        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        EditText searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));

        // Touches on the search box go to onTouch, which expands it.
        searchView.setOnTouchListener(this);

        // Lets the expanded search field use the full width instead of the default maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        // Filter the list once typing has paused for 400 ms
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(str -> filterEmployees(str));
    }

    @Override
    public void onResume() {
        // Refetches on every resume, so returning to this screen reloads the list from the server.
        super.onResume();
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        fetchEmployees();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Expands the search view on finger-down. Returning true consumes every event, including
        // those the view would otherwise handle itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.searchbox) {
                searchView.onActionViewExpanded();
            }
        }
        return true;
    }


    public void fetchEmployees() {

        showProgressDialog(getString(R.string.wait_loading_data));
        String requestURL;
        requestURL = baseUrl + "/app/api.php?s=app_fill_employee";
        // Replaced before sending, so the reply appends into a new list and rows from an earlier
        // load are not kept.
        employees = new ArrayList<>();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();

        Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST,
                requestURL,
                this::handleEmployeeResponse, this::onEmployeeError) {

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, userId != null ? userId : "");
                loginId = getPrefs().getString(AppConstants.token, "");
                params.put(AppConstants.token, loginId);
                System.out.println("params work pass =======" + params.keySet());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        stringRequest.setTag(requestTag);
        // 30 s timeout, one retry, and the same timeout on the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1));
        // Drops any pending fetch from this screen, so only the newest reply fills the list.
        requestQueue.cancelAll(requestTag);
        requestQueue.add(stringRequest);
    }

    /**
     * resCode "1" copies each object of the data array into employees and rebinds the list. "0"
     * shows the server message. "3" shows it, broadcasts session expiry and opens EnterCpin. Other
     * codes only close the progress dialog. Bad JSON or a missing key is reported through
     * reportJsonError and shown with the raw response in a toast.
     */
    private void handleEmployeeResponse(String response) {

        dismissProgressDialog();
        System.out.println("response print payment req =====  " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            switch (resCode) {
                case "3":   //Session expired error
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                case "1":
                    JSONArray employee_list = jsonObject.getJSONArray(AppConstants.data);
                    for (int i = 0; i < employee_list.length(); i++) {
                        JSONObject object = employee_list.getJSONObject(i);
                        employees.add(object);
                    }
                    showEmployeeList();
                    break;
                case "0":

                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
            }

        } catch (JSONException e) {
            reportJsonError(requestTag, response, e.toString());
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void onEmployeeError(VolleyError error) {
        dismissProgressDialog();
        // The snackbar's retry action reruns fetchEmployees.
        showErrorSnackbar(error, this::onRetryClick);
    }

    /**
     * Does nothing until a load has built the adapter. Matching is a case-insensitive substring
     * test on each object's name, e.g. query "al" keeps "ALPHA" and "Salt" but drops "beta". An
     * empty query first shows the full list, then the loop matches every name, so the final update
     * also holds all employees. An object without a name throws a JSONException out to the
     * subscriber.
     */
    private void filterEmployees(CharSequence seq) throws Exception {
        ArrayList<JSONObject> newEmp = new ArrayList<>();
        if (employees != null && employeeAdapter != null) {
            if (seq.length() == 0) {
                employeeAdapter.updateList(employees);
            }
            for (int i = 0; i < employees.size(); i++) {
                JSONObject object = employees.get(i);
                String name = object.getString(AppConstants.name);
                if (name.toLowerCase().contains(seq.toString().toLowerCase())) {
                    newEmp.add(object);
                }
            }
            employeeAdapter.updateList(newEmp);

        }
    }


    private void onRetryClick(View view) {
        fetchEmployees();
    }


    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void showEmployeeList() {
        // A new adapter over the current employees list is made on each successful load, and
        // filterEmployees depends on it existing.
        employeeAdapter = new EmployeeListAdapter(this, employees);
        employeeList.setAdapter(employeeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),
                RecyclerView.VERTICAL,
                false);
        employeeList.setLayoutManager(linearLayoutManager);
    }
}
