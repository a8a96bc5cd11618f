/*
 * Shows a searchable list of JSON items fetched from the server and returns a selection to the
 * screen that started it. onResume reads the base URL, user id and intent extras, then fetchItems
 * POSTs to the endpoint named by the "api" extra. handleYearResponse fills items and builds the
 * adapter, and typing in the search box narrows the adapter's list by "name". Touching the done
 * view sends the static defaultIds and defaultIdStrings back through setResult. Any request still
 * pending is cancelled by tag in onStop.
 */
package com.melrarix.concorderp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import unnamed.SitenameAdapter;
import unnamed.VolleyStringRequest;

public class SitenameActivity extends CommonBaseActivity
        implements View.OnTouchListener,
        androidx.appcompat.widget.SearchView.OnQueryTextListener,
        View.OnClickListener {

    public androidx.appcompat.widget.SearchView searchView;
    public RecyclerView recyclerView;
    /**
     * baseUrl and userId are re-read from preferences on every onResume; logTag is the class's
     * simple name and serves as the Volley request tag, so onStop can cancel only this screen's
     * requests.
     */
    public String baseUrl = "", logTag = getClass().getSimpleName(), userId, token;
    public ArrayList<JSONObject> items;
    public SitenameAdapter adapter;
    public TextView titleView, doneView;
    /**
     * position comes from the "pos" extra and is echoed back unchanged in the result;
     * selectedIndex stays -1 unless a single-select response holds an item whose id matches
     * selectedSingleValue.
     */
    public int position, selectedIndex = -1;
    public boolean multiSelect;
    /**
     * Static, so shared across instances; "0" is the fallback used whenever the intent carries no
     * "def_single_value".
     */
    public static String selectedSingleValue = "0";
    /**
     * Static lists taken from the "defarr" and "defarrstr" extras; the done handler joins them
     * into the result strings.
     */
    public static ArrayList<String> defaultIds, defaultIdStrings;
    public SharedPreferences sharedPrefs;
    public ProgressBar progressBar;


    /**
     * Must run after setContentView, because every lookup here uses findViewById on the inflated
     * layout.
     */
    private void initializeFields() {
        recyclerView = findViewById(R.id.recyclerview);
        titleView = findViewById(R.id.toolbarText);
        doneView = findViewById(R.id.done);
        progressBar = findViewById(R.id.pb);
        // The back icon goes through onBackPressed so it gets the same slide-out animation as the
        // system back key.
        findViewById(R.id.backicon).setOnClickListener(
                view -> onNavigationClicked(view));

        searchView = findViewById(R.id.searchbox);
        // search_src_text is the EditText inside the appcompat SearchView; recolouring it is the
        // only way to change the typed text and hint colours here.
        EditText searchTextField = searchView
                .findViewById(R.id.search_src_text);
        searchTextField.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchTextField.setHintTextColor(
                ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        // Integer.MAX_VALUE removes the SearchView's width cap so it can take the full row.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.requestFocusFromTouch();

        // Touches go to onTouch, which expands the box on ACTION_UP; text changes go to
        // onQueryTextChange.
        searchView.setOnTouchListener(this);
        searchView.setOnQueryTextListener(this);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each keystroke.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Case-insensitive substring match on "name": query "ma" keeps "Main" and "Gamma" but
        // drops "Site B". An empty query keeps every item, since contains("") is true.
        ArrayList<JSONObject> filteredModelList = new ArrayList<>();
        // items is null until the first fetchItems call in onResume; returning false reports the
        // change as unhandled.
        if (items == null) {
            return false;
        }
        for (JSONObject model : items) {
            try {
                String text = model.getString("name");
                if (text.toLowerCase().contains(query.toLowerCase())) {
                    filteredModelList.add(model);
                }
            } catch (JSONException e) {
                // An item without a "name" string is logged and left out of the filtered list; the
                // loop continues with the rest.
                reportJsonError(logTag, items.toString(), e.toString());
                e.printStackTrace();
            }
        }
        // The adapter exists only after a successful response, so text typed before that filters
        // nothing.
        if (adapter != null) {
            adapter.filter(filteredModelList);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen before the layout is set.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sitename);
        initializeFields();
    }

    @Override
    public void onResume() {
        super.onResume();

        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        doneView.setOnTouchListener(this);
        titleView.setText(getIntent().getStringExtra("title"));
        position = getIntent().getIntExtra("pos", 0);
        multiSelect = getIntent().getBooleanExtra("ismulti", false);
        // The null fallback keeps the equalsIgnoreCase call in handleYearResponse from running on
        // a null value.
        selectedSingleValue = getIntent().getStringExtra("def_single_value");
        if (selectedSingleValue == null) {
            selectedSingleValue = "0";
        }
        defaultIds = getIntent().getStringArrayListExtra("defarr");
        defaultIdStrings = getIntent().getStringArrayListExtra("defarrstr");
        sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        // Fetching in onResume means every return to this screen reloads the list from the server.
        fetchItems(getIntent().getStringExtra("api"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by logTag stops queued callbacks from touching this screen's views after it
        // has stopped.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    public void fetchItems(String api) {
        // items is replaced rather than cleared, so a reload never appends to the previous list.
        items = new ArrayList<>();
        // A base URL of "X" and an api extra of "list" give "X/list".
        String url = baseUrl + "/" + api;
        GeneralUtility.logInfo(url);
        RequestQueue q = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request = new VolleyStringRequest(Request.Method.POST,
                url,
                response -> handleYearResponse(response),
                error -> onRequestError(error)) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so the token is read from
                // preferences at send time; a null userId is sent as an empty string.
                Map<String, String> params = new HashMap<>();
                String uid = userId;
                params.put("user_id", uid != null ? uid : "");
                token = getPrefs().getString("token", "");
                params.put("token", token);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(logTag);
        // 30-second timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 30
        // seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        q.add(request);
    }

    /**
     * Expects an object with res_code and res_msg, plus data when res_code is "1". Code "0" only
     * shows the message; "3" shows it, broadcasts a session-expired action and opens EnterCpin;
     * any other code only hides the progress bar. A missing field raises JSONException, which is
     * reported and shown in a toast.
     */
    private void handleYearResponse(String response) {
        System.out.println("final year response ========= " + response);
        try {
            progressBar.setVisibility(View.GONE);
            JSONObject root = new JSONObject(response);
            String code = root.getString("res_code");
            String msg = root.getString("res_msg");
            switch (code) {
                case "0":
                    Toast.makeText(SitenameActivity.this, msg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(SitenameActivity.this, msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(SitenameActivity.this, EnterCpin.class));
                    break;
                case "1":
                    JSONArray dataArr = root.getJSONArray("data");
                    JSONObject jsonObject;
                    for (int i = 0; i < dataArr.length(); i++) {
                        jsonObject = dataArr.getJSONObject(i);
                        // Single-select only: with selectedSingleValue "7" and data ids "3","7",
                        // selectedIndex becomes 1. If several ids match, the last one wins.
                        if (!multiSelect) {
                            if (selectedSingleValue.equalsIgnoreCase(jsonObject.getString("id"))) {
                                selectedIndex = i;
                            }
                        }
                        items.add(jsonObject);
                    }
                    // The adapter is built once, after the loop, so it receives the complete list.
                    setupAdapter();
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(logTag, response, e.toString());
            progressBar.setVisibility(View.GONE);
            Toast.makeText(SitenameActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void onRequestError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        // The screen name passed to onServerError is a fixed string rather than logTag.
        onServerError("SitenameActivity", error.getLocalizedMessage());
        Toast.makeText(SitenameActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
    }

    public final void setupAdapter() {
        // The adapter receives the full item list, the selection mode and the preselected index
        // found in handleYearResponse.
        adapter = new SitenameAdapter(this, items, multiSelect, selectedIndex);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Acts only on ACTION_UP. For done: nothing happens if defaultIds is null; two non-empty lists
     * of equal size are de-duplicated, joined with commas and returned; if either list is empty,
     * "0" is returned for both strings; unequal non-empty sizes leave the screen open.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view.getId() == R.id.done) {
                if (defaultIds != null) {
                    if (defaultIds.size() != 0 && defaultIdStrings.size() != 0) {
                        if (defaultIds.size() == defaultIdStrings.size()) {
                            Intent intent = new Intent();
                            // LinkedHashSet keeps first-seen order while dropping repeats:
                            // ["4","9","4"] becomes "4,9". Each list is de-duplicated on its own,
                            // so the two strings can end up with different counts.
                            Set<String> idSet = new LinkedHashSet<>(defaultIds);
                            Set<String> strSet = new LinkedHashSet<>(defaultIdStrings);
                            GeneralUtility.logInfo(StringUtils.join(idSet, ",") + "   " + StringUtils.join(strSet, ","));
                            intent.putExtra("defaultstr", StringUtils.join(idSet, ","));
                            intent.putExtra("title", titleView.getText().toString());
                            intent.putExtra("defaultstr2", StringUtils.join(strSet, ","));
                            intent.putExtra("pos", position);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        // The empty case still returns RESULT_OK, with "0" standing for no
                        // selection in both strings.
                        Intent intent = new Intent();
                        intent.putExtra("defaultstr", "0");
                        intent.putExtra("defaultstr2", "0");
                        intent.putExtra("title", titleView.getText().toString());
                        intent.putExtra("pos", position);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
            if (view.getId() == R.id.searchbox) {
                searchView.onActionViewExpanded();
            }
        }
        // Returning true consumes every touch, so the views' own touch handling never runs; that
        // is why the search box is expanded explicitly above.
        return true;
    }
}
