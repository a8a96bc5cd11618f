/*
 * Shows a task list fetched from the server in a RecyclerView, with the header "Overdue Task",
 * pull-to-refresh, a filter screen and a search by employee name. initView reads the server URL,
 * user id and token from shared preferences, sets up the adapter and makes the first loadTasks
 * call. loadTasks posts a Volley request tagged with the class name, and handleTasksResponse fills
 * the shared tasks list and passes it to the adapter. A result from the filter screen (request
 * 100) replaces the filter fields and reloads, and returning from the detail screen (request 10)
 * reloads too. Search narrows the tasks already loaded and sends no request.
 */
package unnamed;

import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.core.content.ContextCompat;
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

public class OverdueTaskListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TaskAdapter.OnItemClickListener, View.OnTouchListener {
    public RecyclerView recyclerView;
    public Context context;
    public SwipeRefreshLayout refreshLayout;
    public ProgressBar progressBar;
    public TextView countText, layerText, emptyView;
    public TaskAdapter adapter;
    public SharedPreferences prefs;
    public String baseUrl = "";
    /**
     * tag is also the Volley request tag, so cancelAll(tag) drops only this fragment's requests.
     * Each filter field starts as the text "null", which getParams treats like an empty value:
     * that filter is left out of the request.
     */
    public String tag = getClass().getSimpleName(), userId, token, status = "1", companyId = "null", assignById = "null", assignToId = "null", departmentId = "null", fromDate = "null", toDate = "null";
    public SearchView searchView;
    public LinearLayout searchContainer;
    /**
     * Holds the result of the latest load. It is null until the first loadTasks call, loadTasks
     * replaces it, handleTasksResponse appends to it, and filterTasks reads it.
     */
    public ArrayList<JSONObject> tasks;

    @Override
    public int getLayoutId() {
        return R.layout.layout_for_recyclerview;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.swipeView);
        progressBar = rootView.findViewById(R.id.progress);
        countText = rootView.findViewById(R.id.counts);
        layerText = rootView.findViewById(R.id.layer);
        emptyView = rootView.findViewById(R.id.found);

        // baseUrl and userId are read only here. The token is read again in getParams on every
        // request, so a token that changes later is still picked up.
        prefs = requireActivity().getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = prefs.getString("main_url", "");
        userId = prefs.getString("user_id", "");
        token = prefs.getString("token", "");
        refreshLayout.setOnRefreshListener(this);

        adapter = new TaskAdapter(getActivity(), "false");
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The first load starts before the search box is set up. The search box only ever filters
        // the list that is already loaded.
        loadTasks();

        rootView.findViewById(R.id.filter).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.filter).setOnClickListener(this::openFilter);

        searchContainer = rootView.findViewById(R.id.search);

        searchView = rootView.findViewById(R.id.searchbox);
        EditText searchTextView = searchView.findViewById(com.yalantis.ucrop.R.id.search_src_text);
        searchTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        searchTextView.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        // queryTextChanges emits the current query when subscribed, so filterTasks also runs once
        // with the empty text. debounce restarts its 400 ms timer on every change, so only text
        // left unchanged for 400 ms is filtered. It delivers on another scheduler, so observeOn
        // moves the result back to the main thread before the adapter is touched.
        RxSearchView.queryTextChanges(searchView).
                debounce(400L, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(this::filterTasks);
    }

    @Override
    public void onItemClick(JSONObject object) {
        // context is the one stored in onAttach. The task's JSON travels to the detail screen as a
        // string.
        Intent intent = new Intent(context, TaskDetailWithChatting.class);
        intent.putExtra("jsonObject", object.toString());
        startActivityForResult(intent, 10);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once and does not wait for the response. Only the response
        // and error handlers hide progressBar.
        refreshLayout.setRefreshing(false);
        loadTasks();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes need RESULT_OK and a non-null Intent, so a cancelled filter screen
        // leaves the current filters and list as they were.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                // All six filter fields are replaced together from the extras, so a filter the
                // screen does not return is replaced by whatever getStringExtra yields for that
                // key.
                companyId = data.getStringExtra("company_id");
                assignById = data.getStringExtra("assign_by_id");
                assignToId = data.getStringExtra("assign_to_id");
                departmentId = data.getStringExtra("department_id");
                fromDate = data.getStringExtra("fromdate");
                toDate = data.getStringExtra("todate");
                loadTasks();
            }
            if (requestCode == 10) {
                loadTasks();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling by tag here means Volley does not deliver a late task response to a destroyed
        // fragment.
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a press on the search box expands it. Returning true consumes every touch event on
        // that view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.searchbox) {
                searchView.onActionViewExpanded();
            }

        }
        return true;
    }

    public void loadTasks() {
        String url = baseUrl + "/app/api.php?s=app_task_list";
        // Each load cancels any pending task request and replaces tasks with a new list before the
        // request, so a response fills only the latest list.
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        tasks = new ArrayList<>();
        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, url, this::handleTasksResponse, this::handleError) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the filter fields are
                // read when the request is sent, not when it is queued.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                token = prefs.getString("token", "");
                params.put("token", token);
                params.put("status", status);

                // onlevel_chk says which assignment filters are present: "3" for both, "1" for
                // assigned-by only, "2" for assigned-to only, and it is left out when neither is
                // set. For example, assignById "12" with assignToId "null" sends onlevel_chk "1"
                // and user_by_id "12".
                if (!assignById.equalsIgnoreCase("null") && !TextUtils.isEmpty(assignById) && !assignToId.equalsIgnoreCase("null") && !TextUtils.isEmpty(assignToId)) {
                    params.put("onlevel_chk", "3");
                    params.put("user_by_id", assignById);
                    params.put("user_to_id", assignToId);
                } else if (!assignById.equalsIgnoreCase("null") && !TextUtils.isEmpty(assignById)) {
                    params.put("onlevel_chk", "1");
                    params.put("user_by_id", assignById);
                } else if (!assignToId.equalsIgnoreCase("null") && !TextUtils.isEmpty(assignToId)) {
                    params.put("onlevel_chk", "2");
                    params.put("user_to_id", assignToId);
                }

                if (!companyId.equalsIgnoreCase("null") && !TextUtils.isEmpty(companyId)) {
                    params.put("company_id", companyId);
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
                params = GeneralUtility.sanitizeParams(params);
                return params;
            }
        };
        stringRequest.setTag(tag);
        // Volley's DefaultRetryPolicy allows one retry and grows the timeout by the multiplier.
        // The first attempt gets 60000 ms, and the retry gets 60000 + 60000 × 1.0 = 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    private void handleTasksResponse(String response) {
        // The progress bar is hidden before parsing, so it disappears for every res_code. A
        // missing res_code or res_msg throws JSONException and goes to the catch block.
        progressBar.setVisibility(View.GONE);
        try {
            JSONObject jObj = new JSONObject(response);
            String res_code = jObj.getString("res_code");
            String res_msg = jObj.getString("res_msg");
            // "1" fills the list, "3" handles an expired session and "0" only shows the server
            // message. Any other code changes nothing but the progress bar.
            switch (res_code) {
                case "1":
                    JSONArray jsonArray = jObj.getJSONArray("data");
                    if (jsonArray.length() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    layerText.setText("Overdue Task");
                    countText.setText(String.valueOf(jsonArray.length()));
                    // The raw JSONObjects are kept so that onItemClick can pass a whole task on
                    // through toString().
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        tasks.add(jsonObject);
                    }
                    refreshAdapter();
                    break;
                case "3":
                    Toast.makeText(getActivity(), res_msg, Toast.LENGTH_SHORT).show();
                    // On an expired session the app receives the "ACTION_SESSION_EXPIRED"
                    // broadcast and EnterCpin opens. The list on screen stays as it was.
                    Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                    requireActivity().sendBroadcast(intent);
                    startActivity(new Intent(getActivity(), EnterCpin.class));
                    break;
                case "0":
                    Toast.makeText(getActivity(), res_msg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            // On a parse failure the error is logged, the adapter is not refreshed and the
            // previous list stays visible.
            GeneralUtility.sendErrorLog(tag, e, getActivity());
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    public final void refreshAdapter() {
        if (adapter != null) {
            // The adapter gets the full tasks list, even if a search query is still typed.
            adapter.updateList(tasks);
        }
    }

    private void handleError(VolleyError error) {
        // A network failure is only logged. No message is shown and the list is unchanged.
        progressBar.setVisibility(View.GONE);
        GeneralUtility.sendErrorLog(tag, error, getActivity());
    }

    private void openFilter(View view) {
        Intent intent = new Intent(getContext(), TaskFilterActivity.class);
        // Request code 100 is the one onActivityResult reads back as filter values.
        startActivityForResult(intent, 100);
    }

    private void filterTasks(CharSequence charSequence) throws Exception {
        // Before the first load, tasks is null and search input is ignored.
        if (tasks != null) {
            // An empty query still runs the loop below, and "" matches every task.
            if (charSequence.length() == 0) {
                adapter.updateList(tasks);
            }
            // toLowerCase uses the default locale. For example, query "RA" becomes "ra" and
            // matches a to_employee_name of "Ravi".
            String query = charSequence.toString().toLowerCase();
            ArrayList<JSONObject> filteredList = new ArrayList<>();
            for (int i = 0; i < tasks.size(); i++) {
                JSONObject jsonObject = tasks.get(i);
                // The single | evaluates both names, and a missing key reads as an empty name.
                // Matching is a case-insensitive substring test.
                if (jsonObject.optString("to_employee_name").toLowerCase().contains(query) |
                        jsonObject.optString("by_employee_name").toLowerCase().contains(query)) {
                    filteredList.add(jsonObject);
                }
            }
            // The filtered result goes into a new list, so tasks keeps the full set for the next
            // query.
            adapter.updateList(filteredList);
        }
    }
}
