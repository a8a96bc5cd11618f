/*
 * Shows the signed-in user's pending leave requests from the server and lets the user search them,
 * filter them and open one for approval. Each onResume re-reads the token, base URL and user id
 * from preferences and calls loadLeaves, which posts to the my_leave_pend endpoint. handleResponse
 * parses the reply into leaveList, marks long leaves and rebuilds the adapter through
 * populateList. A debounced search stream narrows the adapter's list using leaveList as its
 * source. The filter icon opens a filter screen whose chosen value is sent with the next load, and
 * an ACTION_SESSION_EXPIRED broadcast closes the screen.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateUtils2;
import androidx.core.content.ContextCompat;
import unnamed.LeaveRequestAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.VolleyStringRequest;

public class MyLeaveDetailsActivity
        extends CommonBaseActivity
        implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, LeaveRequestAdapter.OnLeaveClickListener
{
    public RecyclerView recyclerView;
    /**
     * Full result of the latest load, recreated empty at each loadLeaves call. Searches build
     * subsets from it and only change what the adapter shows, so it must keep every entry.
     */
    public ArrayList<JSONObject> leaveList;
    public String token;
    public String userId;
    public String mainUrl = "";
    /**
     * Sent as show_alert. onResume overwrites it with the launching intent's extra, which may be
     * null; in that case getParams sends "0".
     */
    public String showAlert = "0";
    public SharedPreferences prefs;
    public java.text.SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public ImageView filterIcon;
    /**
     * Filter definition taken from the server's filter_record array. It stays null until a
     * response carries one, and until then touching the filter icon does nothing.
     */
    public JSONArray filterRecords;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Tag set on every request this screen queues, so onStop can cancel them all with one
     * cancelAll call.
     */
    public String tag = getClass().getSimpleName();
    public SearchView searchView;
    public LinearLayout searchLayout;
    public LeaveRequestAdapter adapter;
    /**
     * Value sent as filter_record. It is "none" until the filter screen returns a choice through
     * onActivityResult.
     */
    public String filterValue = "none";

    public BroadcastReceiver receiver;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_details);

        // Any ACTION_SESSION_EXPIRED broadcast finishes this screen, including the one
        // handleResponse sends itself on res_code 3. The receiver is unregistered in onDestroy.
        IntentFilter intentFilter =
                new IntentFilter("ACTION_SESSION_EXPIRED");

        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                finish();
            }
        };

// Check Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+ (API 34+)
            registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            // Android 13 and below
            registerReceiver(receiver, intentFilter);
        }


        // getParams reads the token from prefs when the request is sent. The mainUrl and userId
        // read here are read again in onResume before each load.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs),MODE_PRIVATE);
        recyclerView = findViewById(R.id.recyclerView);

        mainUrl = getPrefs().getString("main_url","");
        userId = getPrefs().getString("user_id","");
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        filterIcon = findViewById(R.id.filter);
        refreshLayout = findViewById(R.id.swipeView);
        refreshLayout.setOnRefreshListener(this);

        filterIcon.setOnTouchListener(this);
        searchLayout = findViewById(R.id.search);

        searchView = findViewById(R.id.searchbox);

        // The SearchView's inner text field is looked up by its AppCompat id so that its text and
        // hint can be recoloured.
        final EditText searchEditText =
                searchView.findViewById(
                        androidx.appcompat.R.id.search_src_text);

        searchEditText.setTextColor(ContextCompat.getColor(
                getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(
                getApplicationContext(), R.color.radiobuttonUnChecked));

        // Touches on the search view go to onTouch, which expands it on ACTION_DOWN.
        searchView.setOnTouchListener(this);

        searchView.setMaxWidth(Integer.MAX_VALUE);
        // methods to display the icon and search bar
        searchView.setIconifiedByDefault(true);

        searchView.setOnQueryTextListener(this);

        // A burst of typing produces one filterLeaves call on the main thread once 400 ms pass
        // with no further change; for example, typing "ram" quickly filters once with "ram".
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterLeaves);
    }

    private void onNavigationClicked(View view)
    {
        onBackPressed();
    }

    /**
     * Keeps entries whose employee_name, site_name or employee_code contains the query, ignoring
     * case; for example, "kum" keeps an entry named "Arun Kumar". Nothing happens until a load has
     * built both leaveList and the adapter.
     */
    private void filterLeaves(CharSequence query)
            throws Exception
    {
        if (leaveList != null && adapter != null)
        {
            // An empty query also lets every entry through the loop below, because every string
            // contains the empty string, so the adapter still ends with the full list.
            if (query.length() == 0)
            {
                adapter.setLeaves(leaveList);
            }

            ArrayList<JSONObject> filteredList = new ArrayList<>();

            for (int i = 0; i < leaveList.size(); i++)
            {
                JSONObject leave = leaveList.get(i);

                if (leave.getString("employee_name").toLowerCase().contains(query.toString().toLowerCase()) || leave.getString("site_name").toLowerCase().contains(query.toString().toLowerCase()) || leave.getString("employee_code").toLowerCase().contains(query.toString().toLowerCase()))
                {
                    filteredList.add(leave);
                }
            }

            adapter.setLeaves(filteredList);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Plays the slide animations for leaving, after the default back handling.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the filter screen started from onTouch. The new
        // filter is used by the load that onResume starts on return.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            filterValue = data.getStringExtra("filter");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Clears leaveList and posts to mainUrl plus "/app/api.php?s=my_leave_pend". Volley builds the
     * parameters when it sends the request, so the token is read then and also stored in the token
     * field for onSaveInstanceState. Called from onResume, pull-to-refresh and the retry on the
     * error snackbar.
     */
    public void loadLeaves()
    {

        showProgressDialog("Please wait...Loading data");

        String url = mainUrl + "/app/api.php?s=" + "my_leave_pend";

        leaveList = new ArrayList<>();

        VolleyStringRequest stringRequest =
                new VolleyStringRequest(Request.Method.POST, url,

                        response -> handleResponse(response), error -> onLoadError(error))
                {
                    @Override
                    public Map<String, String> getParams()
                    {
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", userId == null ? "" : userId);
                        params.put("token", token = prefs.getString("token", ""));
                        params.put("filter_record", filterValue);
                        params.put("show_alert", showAlert == null ? "0" : showAlert);
                        return GeneralUtility.sanitizeParams(params);
                    }
                };
        stringRequest.setTag(tag);
        // 30-second timeout, one retry, and a backoff multiplier of 1, so the retry waits just as
        // long.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));

        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * res_code "3" shows the message, broadcasts session expiry (which also finishes this screen)
     * and opens EnterCpin. "0" only shows the message, and "1" fills the list. Any other code just
     * dismisses the progress dialog, and unparseable JSON is reported through reportJsonError.
     */
    private void handleResponse(String response)
    {
        dismissProgressDialog();
        try
        {

            JSONObject jsonObject = new JSONObject(response);
            String res_code = jsonObject.getString("res_code");
            String res_msg = jsonObject.getString("res_msg");
            switch (res_code)
            {
                case "3":
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(
                            new Intent(
                                    "ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                case "0":
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    JSONArray valArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < valArray.length(); i++)
                    {
                        JSONObject leave = valArray.getJSONObject(i);
                        // Leaves of three or more days get mark true for the adapter; for example,
                        // total_day "2.5" gives false and "3" gives true.
                        if (Double.parseDouble(leave.getString("total_day")) >= 3)
                        {
                            leave.put("mark", true);
                        } else
                        {
                            leave.put("mark", false);
                        }

                        leaveList.add(leave);
                    }
                    // The filter icon appears only when the response has filter_record. A string
                    // value of "none" leaves filterRecords as it was; any other value is read as
                    // an array.
                    if (jsonObject.has("filter_record"))
                    {
                        filterIcon.setVisibility(View.VISIBLE);
                        if (!jsonObject.getString("filter_record").equalsIgnoreCase("none"))
                        {
                            filterRecords = jsonObject.getJSONArray("filter_record");
                        }
                    }
                    // Runs even when data is empty, so that the no-records view is shown.
                    populateList();
                    break;
            }


        } catch (JSONException e)
        {
            dismissProgressDialog();
            reportJsonError(tag, response, e.toString());
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * On a network or HTTP failure, dismisses the dialog, offers a retry that calls loadLeaves
     * again, and reports the error.
     */
    private void onLoadError(VolleyError error)
    {
        dismissProgressDialog();
        showErrorSnackbar(error, this::onRetryClicked);
        onServerError(tag, error.toString());
    }

    private void onRetryClicked(View view)
    {
        loadLeaves();
    }

    /**
     * Shows or hides the empty-state view by leaveList size, then builds a new adapter over
     * leaveList; filterLeaves keeps using leaveList as its source afterwards.
     */
    public final void populateList()
    {

        if (leaveList.size() == 0)
        {
            findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
        } else
        {
            findViewById(R.id.no_records_available).setVisibility(View.GONE);
        }

        adapter = new LeaveRequestAdapter(this, this, leaveList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Opens LeaveApproval with the leave's fields as extras. leave_from and leave_to keep only the
     * part before the first space, and leavedays reads "<days> From <from> to <to>". If any key is
     * missing or formatting fails, the exception is printed and nothing opens.
     */
    @Override
    public void onLeaveClick(JSONObject leave)
    {
        Intent intent = new Intent(this, LeaveApproval.class);
        try
        {
            String from = leave.getString("leave_from").split(" ")[0];
            String to = leave.getString("leave_to").split(" ")[0];

            intent.putExtra("empname", leave.getString("employee_name"));
            intent.putExtra("sitename", leave.getString("site_name"));
            intent.putExtra("leave_contact_no", leave.getString("leave_contact_no"));
            intent.putExtra("leavedays", GeneralUtility.toPlainDecimal(leave.getString("total_day")) + " " + "From" + " " + DateUtils2.formatDate(from) + " " + "to " + DateUtils2.formatDate(to));
            intent.putExtra("reason", leave.getString("leave_reason"));
            intent.putExtra("leavebalance", leave.getString("leave_balance"));
            intent.putExtra("leave_app_id", leave.getString("leave_app_id"));
            intent.putExtra("my_list", true);
            startActivity(intent);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Cancelled requests deliver no response, so handleResponse does not run after the screen
        // has stopped.
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
        {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }


    @Override
    public void onRefresh()
    {
        // The swipe spinner stops at once; loadLeaves shows its own progress dialog instead.
        loadLeaves();
        refreshLayout.setRefreshing(false);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only ACTION_DOWN does anything. Returning true consumes every touch on both the filter
        // icon and the search view.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Request code 1 is what onActivityResult checks for to pick up the chosen filter.
            if (v.getId() == R.id.filter && filterRecords != null)
            {
                Intent intent = new Intent(this, DynamicFilterPage.class);
                intent.putExtra("filter_control", filterRecords.toString());
                startActivityForResult(intent, 1);
            }
            if (v.getId() == R.id.searchbox)
            {
                searchView.onActionViewExpanded();
            }
        }
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Hand the saved token and user id back to the application.
        ((MyApplicationClass) this.getApplication()).setToken(savedInstanceState.getString("token"));
        ((MyApplicationClass) this.getApplication()).setClientId(savedInstanceState.getString("userid"));
    }

    @Override
    public void onResume()
    {
        // Reloads on every resume, including the return from the filter screen or from
        // LeaveApproval, so the list shows any change made there.
        super.onResume();
        token = getPrefs().getString("token", "");
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        showAlert = getIntent().getStringExtra("show_alert");

        loadLeaves();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Keep the user id and token in case the process is killed and restarted.
        savedInstanceState.putString("userid", userId);
        savedInstanceState.putString("token", token);
    }

    /**
     * Returning false leaves submit and text changes to the default handling; filtering runs
     * through the RxSearchView stream set up in onCreate.
     */
    @Override
    public boolean onQueryTextSubmit(String query)
    {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        return false;
    }

}
