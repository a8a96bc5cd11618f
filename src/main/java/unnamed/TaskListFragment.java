/*
 * Shows a list of tasks fetched from a server in a RecyclerView, with pull-to-refresh, a filter
 * screen and a debounced text search. initViews reads the base URL, user id and token from shared
 * preferences, wires the adapter and starts fetchTasks. Each fetch replaces the tasks list,
 * cancels earlier requests under the same tag and posts the status and filter fields;
 * handleTaskListResponse then appends the returned rows and pushes them to the adapter. Filter
 * results and a return from the task detail screen both trigger a new fetch, while search only
 * narrows the tasks already loaded, without a request.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.android.volley.DefaultRetryPolicy;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.TaskDetailWithChatting;
import com.melrarix.concorderp.activities.TaskFilterActivity;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TaskAdapter.Listener, View.OnTouchListener {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Empty until initViews reads "main_url" from preferences, so fetchTasks must not run before
     * initViews.
     */
    public String baseUrl = "";
    /**
     * tag is the simple class name; it labels every queued request so fetchTasks and onDestroy can
     * cancel them, and it is also the label for error logs.
     */
    public String userId, token, tag = this.getClass().getSimpleName();
    public TaskAdapter adapter;
    public ProgressBar progressBar;
    /**
     * Replaced by a new empty list at the start of each fetchTasks and filled only by
     * handleTaskListResponse; filterTasks searches this list, not the adapter's contents.
     */
    public ArrayList<JSONObject> tasks;
    public Context context;
    public SharedPreferences prefs;
    /**
     * Filter fields use the literal text "null" for "no filter"; fetchTasks skips any field that
     * equals "null" in any case or is empty.
     */
    public String status = "0", companyId = "null", siteId = "null", assignById = "null", assignToId = "null", departmentId = "null", fromDate = "null", toDate = "null";
    public TextView countView, titleView;
    public TextView emptyView;
    public LinearLayout searchContainer;
    public SearchView searchView;
    private Disposable searchSubscription;

    @Override
    public int getLayoutId() {
        return R.layout.layout_for_recyclerview;
    }

    @Override
    public void initViews(View layout, Bundle savedInstanceState) {
        recyclerView = layout.findViewById(R.id.recyclerView);
        swipeRefresh = layout.findViewById(R.id.swipeView);
        progressBar = layout.findViewById(R.id.progress);
        countView = layout.findViewById(R.id.counts);
        titleView = layout.findViewById(R.id.layer);
        emptyView = layout.findViewById(R.id.found);
        // Base URL and user id are read once here, while the token is read again each time request
        // parameters are built.
        prefs = requireActivity().getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = prefs.getString("main_url", "");
        userId = prefs.getString("user_id", "");
        token = prefs.getString("token", "");
        swipeRefresh.setOnRefreshListener(this);
        adapter = new TaskAdapter(getActivity(), "false");
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // The request runs asynchronously on the Volley queue, so its response may arrive after
        // the search setup below has finished.
        fetchTasks();
        layout.findViewById(R.id.filter).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.filter).setOnClickListener(this::openFilter);

        searchContainer = layout.findViewById(R.id.search);
        searchView = layout.findViewById(R.id.searchbox);
        // Looks up the SearchView's inner text field to recolor its typed text and hint.
        EditText search = searchView.findViewById(com.yalantis.ucrop.R.id.search_src_text);
        search.setTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        search.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);

        // Query changes arriving within 400 ms of each other collapse into the last one, and
        // results are moved to the main thread because filterTasks updates the adapter.
        searchSubscription = RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterTasks);
    }

    /**
     * Hides the spinner, then acts on res_code: "1" appends the data rows and refreshes the list,
     * "0" shows res_msg, "3" shows res_msg and starts the PIN screen, and any other code does
     * nothing. A missing res_code or res_msg throws JSONException and only logs. Example: code "1"
     * with three rows shows count "3" and hides the empty view.
     */
    private void handleTaskListResponse(String response) {
        progressBar.setVisibility(View.GONE);
        try {
            JSONObject object = new JSONObject(response);
            String successCode = object.getString("res_code");
            String responseMsg = object.getString("res_msg");
            switch (successCode) {
                case "1":
                    JSONArray dataArray = object.getJSONArray("data");
                    if (dataArray.length() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // The title text is fixed and does not follow the status field sent in the
                    // request.
                    titleView.setText("In Progress Task");
                    countView.setText(String.valueOf(dataArray.length()));
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jObject = dataArray.getJSONObject(i);
                        // Appends to the list created by the matching fetchTasks call, so rows
                        // from an earlier load are not carried over.
                        tasks.add(jObject);
                    }
                    refreshAdapter();
                    break;
                case "0":
                    Toast.makeText(getActivity(), responseMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":// session expired: ask for the PIN again
                    Toast.makeText(getActivity(), responseMsg, Toast.LENGTH_SHORT).show();
                    // Sends a session-expired broadcast before opening the PIN screen; this
                    // fragment itself is not closed.
                    requireActivity().sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(
                            new Intent(getActivity(), EnterCpin.class)
                    );
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // A malformed response is logged and the spinner hidden; the list keeps whatever it
            // showed before.
            GeneralUtility.sendErrorLog(tag, e, getActivity());
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Network failures hide the spinner and are logged, with no message shown to the user and the
     * list left unchanged.
     */
    private void handleError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        GeneralUtility.sendErrorLog(tag, error, getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops debounced search events from reaching the adapter once the view is
        // gone.
        if (searchSubscription != null) {
            searchSubscription.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending request under tag so its response callbacks do not run against a
        // destroyed fragment.
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        super.onDestroy();
    }

    private void openFilter(View view) {
        // Request code 100 is matched in onActivityResult to read the chosen filters.
        startActivityForResult(new Intent(getContext(), TaskFilterActivity.class), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with data: code 100 copies the seven filter extras and fetches
        // again, and code 10, from onTaskClick, only fetches again.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                companyId = data.getStringExtra("company_id");
                siteId = data.getStringExtra("site_id");
                assignById = data.getStringExtra("assign_by_id");
                assignToId = data.getStringExtra("assign_to_id");
                departmentId = data.getStringExtra("department_id");
                fromDate = data.getStringExtra("fromdate");
                toDate = data.getStringExtra("todate");
                fetchTasks();
            }
            if (requestCode == 10) fetchTasks();
        }
    }

    @Override
    public void onRefresh() {
        // Clears the swipe indicator at once; the fetch then proceeds without it.
        swipeRefresh.setRefreshing(false);
        fetchTasks();
    }

    public void fetchTasks() {
        String url = baseUrl + "/app/api.php?s=app_task_list";
        // The old list is dropped before the request is sent, so a search typed before the
        // response arrives finds nothing.
        tasks = new ArrayList<>();
        Request<String> stringRequest = new VolleyStringRequest(
                Request.Method.POST,
                url,
                response -> handleTaskListResponse(response),
                error -> handleError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                // Re-reads the token from preferences and also stores it back into the token
                // field.
                params.put("token", token = prefs.getString("token", ""));
                params.put("status", status);
                if (!assignById.equalsIgnoreCase("null") && !TextUtils.isEmpty(assignById) &&
                        !assignToId.equalsIgnoreCase("null") && !TextUtils.isEmpty(assignToId)) {
                    params.put("onlevel_chk", "3");
                    params.put("user_by_id", assignById);
                    params.put("user_to_id", assignToId);
                } else {
                    if (!assignById.equalsIgnoreCase("null") && !TextUtils.isEmpty(assignById)) {
                        params.put("onlevel_chk", "1");
                        params.put("user_by_id", assignById);
                    }
                    if (!assignToId.equalsIgnoreCase("null") && !TextUtils.isEmpty(assignToId)) {
                        params.put("onlevel_chk", "2");
                        params.put("user_to_id", assignToId);
                    }
                }
                if (!companyId.equalsIgnoreCase("null") && !TextUtils.isEmpty(companyId)) {
                    params.put("company_id", companyId);
                }
                if (!siteId.equalsIgnoreCase("null") && !TextUtils.isEmpty(siteId)) {
                    params.put("site_id", siteId);
                }
                if (!departmentId.equalsIgnoreCase("null") && !TextUtils.isEmpty(departmentId)) {
                    params.put("department_id", departmentId);
                }
                if (!fromDate.equalsIgnoreCase("null") && !TextUtils.isEmpty(fromDate)) {
                    params.put("fromdate", fromDate);
                }
                if (!toDate.equalsIgnoreCase("null") && !TextUtils.isEmpty(toDate)) {
                    params.put("todate", toDate);
                }
                return params;
            }
        };
        stringRequest.setTag(tag);
        int MY_SOCKET_TIMEOUT_MS = 60 * 1000;
        // Volley waits 60 s, retries once, and with multiplier 1.0 the retry's timeout grows to
        // 120 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f));
        // Cancelling before adding means only the latest fetch delivers a response, so two loads
        // never append to the same list.
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void onTaskClick(JSONObject jsonObject) {
        Intent intent = new Intent(context, TaskDetailWithChatting.class);
        intent.putExtra("jsonObject", jsonObject.toString());
        startActivityForResult(intent, 10);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && view.getId() == R.id.searchbox) {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.setItems(tasks);
        }
    }

    /**
     * Matches the query, case-insensitively, against either employee name of each loaded task; for
     * example "team" keeps a task whose to_employee_name is "Store Team". An empty query sets the
     * full list, then the loop also keeps every task, since any text contains "". The
     * non-short-circuit | reads both names, so a task missing either key throws.
     */
    private void filterTasks(CharSequence sequence) throws Exception {
        if (tasks != null) {
            if (sequence.length() == 0) {
                adapter.setItems(tasks);
            }
            ArrayList<JSONObject> filteredTasks = new ArrayList<>();
            for (int i = 0; i < tasks.size(); i++) {
                final JSONObject task = tasks.get(i);
                if (task.getString("to_employee_name").toLowerCase().contains(sequence.toString().toLowerCase()) |
                        task.getString("by_employee_name").toLowerCase().contains(sequence.toString().toLowerCase())) {
                    filteredTasks.add(task);
                }
            }
            adapter.setItems(filteredTasks);
        }
    }
}
