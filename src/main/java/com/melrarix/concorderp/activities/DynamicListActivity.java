/*
 * Shows a list whose rows, title and filter option come from a server response, and lets the user
 * search it. onCreate wires the views and a receiver that closes the screen when the session
 * expires. Each onResume reloads settings and the token and calls fetchData, which POSTs the user
 * id, token and current filter value. parseResponse then either fills jsonItems and builds the
 * adapter, ends the session, or shows the server message. Requests carry logTag as their tag, so
 * onStop cancels only this screen's pending calls, and a network error offers a retry through
 * fetchData.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.SimpleListAdapter;
import com.amulyakhare.textdrawable.TextDrawable;
import unnamed.VolleyStringRequest;
import unnamed.ViewHolder;

public class DynamicListActivity extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {
    public RecyclerView recyclerView;
    public RequestQueue requestQueue;
    public SimpleListAdapter<JSONObject> adapter;
    public String userId, baseUrl = "", authToken;
    public SharedPreferences sharedPrefs;
    /**
     * Holds the rows from the latest successful response; both onResume and fetchData replace it,
     * so each fetch shows fresh rows instead of adding to old ones.
     */
    public ArrayList<JSONObject> jsonItems;
    public ArrayList<String> keys;
    public TextView titleView;
    public JSONArray filterArray;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView filterIcon;
    /**
     * Sent as the filter parameter on every fetch; it stays "none" until a result for request code
     * 1 replaces it.
     */
    public String filterValue = "none";
    public RelativeLayout relativeLayout;
    public SearchView searchView;
    /**
     * Serves both as the tag for reported JSON errors and as the Volley request tag that onStop
     * cancels by.
     */
    public String logTag = getClass().getSimpleName();
    public BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_device);

        // Listens for the same action that parseResponse broadcasts on result code "3", so this
        // screen also finishes when it detects expiry itself.
        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From Android 14 on, a receiver registered at runtime must state whether it is exported,
        // so the flagged overload is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        relativeLayout = findViewById(R.id.relative_layout);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        filterIcon = findViewById(R.id.filter);
        filterIcon.setOnTouchListener(this);
        swipeRefreshLayout = findViewById(R.id.swipeView);
        swipeRefreshLayout.setOnRefreshListener(this);
        titleView = findViewById(R.id.title);
        searchView = findViewById(R.id.searchbox);
        // search_src_text is the SearchView's inner EditText, found by id so its text and hint
        // colours can be set.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        // Lifts SearchView's default width cap so the box can fill the available space.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Keeps items whose accountHeadName contains the query in any case, so "cas" matches
        // "Cash"; an item without that key is reported and skipped.
        ArrayList<JSONObject> filteredList = new ArrayList<>();

        for (JSONObject item : jsonItems) {
            try {
                if (item.getString(AppConstants.accountHeadName).toLowerCase().contains(newText.toLowerCase())) {
                    filteredList.add(item);
                }
            } catch (JSONException e) {
                reportJsonError(logTag, item.toString(), e.toString());
                e.printStackTrace();
            }
        }
        return true;
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings and the token are read again on every resume, so changes made on other screens
        // apply to the next fetch.
        sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        keys = new ArrayList<>();
        baseUrl = (getPrefs().getString(AppConstants.mainUrl, ""));
        userId = getPrefs().getString(AppConstants.userId, "");
        authToken = ((MyApplicationClass) getApplication()).getToken();

        jsonItems = new ArrayList<>();
        // Because onActivityResult runs before onResume, returning from the filter screen reloads
        // the list with the new filterValue.
        fetchData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag stops responses from reaching parseResponse after the screen is
        // hidden, while other screens' requests keep going.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    public void fetchData() {
        showProgressDialog(getString(R.string.wait_loading_data));
        // Joins the stored base URL and page path with one slash; if both settings are missing the
        // URL is just "/".
        String url = baseUrl + "/" + sharedPrefs.getString(AppConstants.dynamicPagUrl, "");
        jsonItems = new ArrayList<>();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, this::parseResponse, this::handleError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put(AppConstants.userId, userId);
                // The token is read from preferences when the request is built and also overwrites
                // authToken, so the value from the application class is not what gets sent.
                postParam.put(AppConstants.token, authToken = getPrefs().getString(AppConstants.token, ""));
                postParam.put(AppConstants.filterRecord, filterValue);
                return GeneralUtility.sanitizeParams(postParam);
            }
        };
        request.setTag(logTag);
        // Waits 30 seconds, allows one retry, and uses a backoff multiplier of 1.0, so the retry
        // also waits 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    private void parseResponse(String response) {
        try {
            // The dialog is dismissed first so that it closes for every result code.
            dismissProgressDialog();
            JSONObject dataJson = new JSONObject(response);
            String resCode = dataJson.getString(AppConstants.resCode);
            String resMsg = dataJson.getString(AppConstants.resMsg);
            // The title is read before the switch, so a response without a title goes to the catch
            // block and none of its codes are acted on.
            titleView.setText(dataJson.getString(AppConstants.title));
            switch (resCode) {
                case "1":
                    JSONArray dataArray = dataJson.getJSONArray(AppConstants.data);
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = dataArray.getJSONObject(i);
                        jsonItems.add(item);
                    }
                    // The filter icon appears whenever the key is present, but filterArray is only
                    // replaced when the value is not the none marker.
                    if (dataJson.has(AppConstants.filterRecord)) {
                        filterIcon.setVisibility(View.VISIBLE);
                        if (!dataJson.getString(AppConstants.filterRecord).equalsIgnoreCase(AppConstants.noneValue)) {
                            filterArray = dataJson.getJSONArray(AppConstants.filterRecord);
                        }
                    }
                    setupAdapter();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    // This broadcast also finishes this activity through its own receiver, and
                    // EnterCpin is opened for re-entry.
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(DynamicListActivity.this, EnterCpin.class));
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            // The toast shows both the exception and the raw response text.
            Toast.makeText(DynamicListActivity.this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public final void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SimpleListAdapter<JSONObject>(this, jsonItems, R.layout.dynamic_row_layout) {
            @Override
            public void bind(final ViewHolder holder, final JSONObject object) {
                try {
                    LinearLayout childLayout = (LinearLayout) holder.getView(R.id.rootLayout);
                    // Set dynamic text for each child
                    for (int i = 0; i < object.names().length(); i++) {
                        TextView child = (TextView) childLayout.getChildAt(i);
                        child.setVisibility(View.VISIBLE);
                        String key = object.names().getString(i);
                        child.setText(Html.fromHtml("<font color=#888888>" + key + ":</font>"
                                + " " + "<font color=#444444>" + object.getString(object.names().getString(i)) + "</font>"));
                    }
                    // The round icon shows the first character of the first key's value, and its
                    // colour is drawn at random on each bind.
                    String letter = String.valueOf(object.getString(object.names().getString(0)).charAt(0));
                    ColorGenerator generator = ColorGenerator.MATERIAL;
                    int color = generator.getRandomColor();
                    TextDrawable drawable = TextDrawable.builder().buildRound(letter, color);
                    ((ImageView) holder.getView(R.id.left_icon)).setImageDrawable(drawable);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void handleError(VolleyError error) {
        dismissProgressDialog();
        // The snackbar's retry action runs fetchData again with the same URL and filter.
        showErrorSnackbar(error, this::onRetryClick);
    }

    private void onRetryClick(View view) {
        fetchData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 changes the filter; any other result keeps
        // the previous value.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            filterValue = data.getStringExtra(AppConstants.filter);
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
    public void onRefresh() {
        // Only hides the pull-to-refresh spinner; no new fetch is started.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return true;
    }
}
