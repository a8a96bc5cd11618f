/*
 * Lets the user pick an employee from a list loaded from the server and returns the choice as the
 * activity result. Each onResume calls fetchEmployees, which posts the user id and token under the
 * activity's tag. handleEmployeesResponse fills the shared employees list and hands it to the
 * adapter. Typing filters that list locally by employee_name. A selection arrives as a sticky
 * JsonHolder on EventBus, which is registered in onStart and unregistered in onStop, where pending
 * tagged requests are also cancelled.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import unnamed.JsonHolder;
import unnamed.SingleSelectionAdapter;
import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

public class SelectEmployeeName extends CommonBaseActivity
        implements SearchView.OnQueryTextListener {

    public String tag = getClass().getSimpleName();

    public RequestQueue requestQueue;
    public ArrayList<JSONObject> employees;
    public String userId, baseUrl, token;

    public SingleSelectionAdapter adapter;
    public SharedPreferences prefs;
    public SearchView searchView;

    public TextView titleView, noRecordsView;
    public RecyclerView employeeRecycler;

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class's setupActivity receives the layout instead of a direct super.onCreate
        // call, which is why the missing-super lint check is suppressed.
        super.setupActivity(savedInstanceState, R.layout.common_list_with_searchview);

        titleView = findViewById(R.id.title);
        searchView = findViewById(R.id.searchbox);
        noRecordsView = findViewById(R.id.no_records_available);
        employeeRecycler = findViewById(R.id.recyclerView);

        // Created empty up front so that onQueryTextChange and refreshAdapter can always call
        // setItems on it, even before any data arrives.
        adapter = new SingleSelectionAdapter();
        employeeRecycler.setAdapter(adapter);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(SelectEmployeeName.this, LinearLayoutManager.VERTICAL, false);
        employeeRecycler.setLayoutManager(recyclerViewLayoutManager);

        searchView = findViewById(R.id.searchbox);
        // The SearchView's inner text field is found by search_src_text so its text and hint
        // colours can be changed.
        android.widget.TextView searchEdit=(EditText) searchView.findViewById(R.id.search_src_text);
        searchEdit.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.radiobuttonUnChecked));
        searchEdit.setHintTextColor(ContextCompat.getColor(getApplicationContext(),R.color.radiobuttonUnChecked));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);

        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url","");
        // userId must be set here because getParams reads it later through getUserId when the
        // request body is built.
        userId = getPrefs().getString("user_id","");

    }

    /**
     * Because the subscription is sticky, a JsonHolder posted before this activity registered is
     * still delivered on register, on the main thread. The chosen object goes back as a JSON
     * string under "jsonObject" with RESULT_OK, and the activity finishes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JsonHolder jsonObjectRadio) {

        JSONObject json = jsonObjectRadio.getJson();
        Intent intent = new Intent();
        intent.putExtra("jsonObject", json.toString());
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // Case-insensitive substring match on employee_name, so "ra" matches "Ravi Kumar", and
        // empty text matches every entry. An entry without that key is reported and skipped.
        // Before the first fetch, employees is null and the list is left unchanged.
        ArrayList<JSONObject> newList = new ArrayList<>();
        if(employees!=null)
        {
            for(JSONObject jsonObject: employees)
            {
                try {
                    String employeeName = jsonObject.getString("employee_name");
                    if(employeeName.toLowerCase().contains(newText.toLowerCase()))
                    {
                        newList.add(jsonObject);
                    }
                } catch (JSONException e) {
                    reportJsonError(tag, jsonObject.toString(), e.toString());
                    e.printStackTrace();
                }
            }
            if(adapter!=null)
            {
                adapter.setItems(newList);
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling, since filtering
        // already happens on every change.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the list from the server.
        fetchEmployees();
    }

    @Override
    public void onStart() {
        super.onStart();
        // register on event bus

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        System.out.println("Event unresistered");
        // Unregistering here stops selections from being handled while the activity is stopped,
        // and cancelling by tag keeps late responses from touching it.
        EventBus.getDefault().unregister(this);
        super.onStop();

        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    private void handleEmployeesResponse(String response) {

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
                        employees.add(city);
                    }

                    // The "found" view may be absent from this layout, hence the null check. It is
                    // shown here when the list is empty and hidden otherwise.
                    if (findViewById(R.id.found) != null) {
                        findViewById(R.id.found).setVisibility(cities.length() == 0 ? View.VISIBLE : View.GONE);
                    }

                    refreshAdapter();
                    break;
                // Code "3" shows the message, broadcasts ACTION_SESSION_EXPIRED and opens
                // EnterCpin. This activity stays open underneath.
                case "3":
                    // session expired
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    // show login

                    startActivity(new Intent(SelectEmployeeName.this, EnterCpin.class));

                    break;
                case "0":
                    // failed
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A parse failure is reported, logged and shown as a toast together with the raw
            // response, so a malformed reply is visible on the device.
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    public void fetchEmployees() {
        showProgressDialog(getString(R.string.wait_loading_data));
        String url = baseUrl + "/app/api.php?s=spt_get_advice_by";
        // A new list, not a cleared one, so the adapter keeps showing the previous items until
        // refreshAdapter runs.
        employees = new ArrayList<>();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        final Request<String> request = new VolleyStringRequest(Request.Method.POST, url, this::handleEmployeesResponse, this::handleEmployeesError) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // getParams runs when Volley builds the body, so it uses the current userId and
                // token. The token field is also updated as a side effect.
                params.put("user_id", getUserId(SelectEmployeeName.this) == null ? "" : getUserId(SelectEmployeeName.this));
                params.put("token", token = getPrefs().getString("token", ""));

                params = GeneralUtility.sanitizeParams(params);
                return params;
            }
        };
        request.setTag(tag);
        // 30 s timeout, one retry, and a backoff multiplier of 1, so the retry also waits 30 s; a
        // failing request can take about 60 s before handleEmployeesError runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Static accessor for the instance field, used from the anonymous request's getParams.
     */
    public static String getUserId(SelectEmployeeName selectEmployeeName) {
        return selectEmployeeName.userId;
    }

    private void handleEmployeesError(VolleyError e) {
        dismissProgressDialog();
        // The snackbar's retry action goes through onRetryClicked back into fetchEmployees, which
        // shows the progress dialog again.
        showErrorSnackbar(e, this::onRetryClicked);
    }

    private void onRetryClicked(View v) {
        fetchEmployees();
    }

    public final void refreshAdapter() {
        adapter.setItems(employees);
    }

}
