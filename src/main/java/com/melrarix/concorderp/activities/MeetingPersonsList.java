/*
 * Loads a list of people from one of two endpoints chosen by the "flag" extra, shows them in a
 * RecyclerView and filters them by employee_name as the user types in the SearchView. fetchPersons
 * sends user_id, token and one endpoint-specific key as headers of a tagged Volley POST.
 * handleResponse and handleError each clear requestPending and hide the progress bar. onStop
 * cancels requests with the tag, and onRestart fetches again when a request was still pending, so
 * a request cancelled by stopping the screen is repeated on return.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HeadersStringRequest;
import unnamed.MeetingPersonsAdapter;
import androidx.core.content.ContextCompat;

public class MeetingPersonsList extends CommonBaseActivity implements SearchView.OnQueryTextListener {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView notFoundText;
    /**
     * endpoint, paramKey and paramValue are set in onCreate only when the "flag" extra is present.
     */
    public String mainUrl = "", userId, token, endpoint = null, paramKey, paramValue;
    public ArrayList<JSONObject> personList;
    public SearchView searchView;
    public MeetingPersonsAdapter adapter;
    public JSONArray records;
    /**
     * The class's simple name, used both as the Volley request tag for cancelling in onStop and as
     * the label passed to error reporting.
     */
    public String tag = getClass().getSimpleName();
    public HashMap<String, String> params;
    public SharedPreferences sharedPreferences;
    public LinearLayout searchLayout;
    /**
     * True from enqueueing a request until its response or error arrives; onRestart uses it to
     * repeat a request that was cancelled in onStop.
     */
    private boolean requestPending;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_persons_list);
        sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");

        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progress);
        notFoundText = findViewById(R.id.found);
        searchLayout = findViewById(R.id.linear_search);
        searchView = findViewById(R.id.searchbox);
        // The SearchView's inner text field, recolored here for both the typed text and the hint.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);
        searchView.setOnTouchListener((v, event) -> onSearchTouch(v, event));
        findViewById(R.id.backicon).setOnClickListener(this::onBackClicked);
        // the flag selects the list to load: industries of a type or employees
        if (getIntent().hasExtra("flag")) {
            String flag = getIntent().getStringExtra("flag");
            // Throws if the extra exists but holds no string value.
            Objects.requireNonNull(flag);
            if (flag.equalsIgnoreCase("true")) {
                endpoint = "/app/api.php?s=get_industry";
                paramKey = "type_id";
                paramValue = getIntent().getStringExtra("id");
            } else {
                endpoint = "/app/api.php?s=visitor_list";
                paramKey = "list";
                paramValue = "employee";
            }
        }
        fetchPersons();
    }

    public final void fetchPersons() {
        params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        // These values travel as request headers through setHeaders, not as a form body.
        params.put(paramKey, paramValue);
        String uri = mainUrl + endpoint;
        personList = new ArrayList<>();
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, uri, this::handleResponse, this::handleError);
        request.setTag(tag);
        request.setHeaders(params);
        requestPending = true;
        MyApplicationClass.getInstance().getRequestQueue().add(request);

    }

    /**
     * The snackbar's retry action calls fetchPersons again with the same endpoint and parameters.
     */
    private void handleError(VolleyError error) {
        requestPending = false;
        showErrorSnackbar(error, this::onRetryClicked);
        onServerError(tag,error.toString());
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Reacts on res_code: "1" shows the records, "0" shows the not-found text, and "3" reports an
     * expired session and opens EnterCpin. Any other code changes nothing beyond hiding the
     * progress bar.
     */
    private void handleResponse(String response) {
        String res_code, res_msg;
        requestPending = false;
        progressBar.setVisibility(View.GONE);
        System.out.println("response print"+response);
        try {
            JSONObject jResponse = new JSONObject(response);
            res_code = jResponse.getString("res_code");
            res_msg = jResponse.getString("res_msg");
            switch (res_code) {
                case "1":
                    notFoundText.setVisibility(View.GONE);
                    // Replaced by each successful load; onQueryTextChange filters this field.
                    records = jResponse.getJSONArray("records");
                    showRecords();
                    System.out.println("response printaaa "+records);
                    break;
                case "0":
                    notFoundText.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    Intent logout = new Intent("ACTION_SESSION_EXPIRED");
                    sendBroadcast(logout);
                    Intent celog = new Intent(MeetingPersonsList.this, EnterCpin.class);
                    startActivity(celog);
                    break;
            }
        } catch (JSONException e) {
            // Besides reporting the error, the toast shows the exception together with the raw
            // response text.
            reportJsonError(tag, response , e.toString());
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, e+" "+response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    public void showRecords() {
        // A new adapter is built for every loaded list, so filtering always starts from the latest
        // records.
        adapter = new MeetingPersonsAdapter(this, records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats only a request that did not finish before the activity stopped.
        if (requestPending) {
            fetchPersons();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView itself; the filtering happens
        // as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Case-insensitive substring match on employee_name. A query of "an" keeps a name such as
        // "Manager Desk". An empty query keeps every record, because "" is contained in every
        // string.
        JSONArray filteredArray = new JSONArray();
        for (int i = 0; records != null && i < records.length(); i++) {
            try {
                JSONObject jsonObject = records.getJSONObject(i);
                String itemName = jsonObject.getString("employee_name");

                if (itemName.toLowerCase().contains(s.toLowerCase())) {
                    filteredArray.put(jsonObject);
                }

            } catch (JSONException e) {
                // A record without employee_name is skipped instead of stopping the filter.
                e.printStackTrace();
            }
        }
        // Before the first successful load there is no adapter, so typing changes nothing.
        if (adapter != null) {
            adapter.updateData(filteredArray);
        }
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every queued request tagged with this screen's tag; a request cancelled here
        // leaves requestPending set for onRestart.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    /**
     * Returns true for every event, so the SearchView's own touch handling never runs. Only the
     * finger lift calls onActionViewExpanded().
     */
    private boolean onSearchTouch(View v, MotionEvent e) {
        // Expanding only on the finger lift opens the search field once per tap instead of on
        // every move event.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    private void onRetryClicked(View view) {
        fetchPersons();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
}
