/*
 * Lists the tasks returned for the stored user id with status "4", loaded by POST from an endpoint
 * under the stored base URL and narrowed by filters and a name search. Each load cancels requests
 * tagged logTag, starts a fresh tasks list and sends the user id, token, status and any filters
 * that are set. The response handler appends the returned objects to that list and hands it to the
 * adapter. The filter screen and the task detail screen both return through onActivityResult,
 * which reloads. Search text is debounced and then matched locally against either employee name,
 * without a new request.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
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

public class CompletedTaskListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TaskAdapter.OnItemClickListener, View.OnTouchListener {
    /**
     * Filter fields start as the text "null", and getParams treats that text or an empty string as
     * no filter. logTag tags every request so the request can be cancelled. status is sent
     * unchanged with every load.
     */
    public String mainUrl = "", logTag = getClass().getSimpleName(), status = "4", token, userId, userType,
           companyId = "null", assignById = "null", assignToId = "null", departmentId = "null",
           fromDate = "null", toDate = "null";
    public TaskAdapter adapter;
    public RecyclerView recyclerView;
    public Context context;
    public SwipeRefreshLayout refreshLayout;
    public ProgressBar progressBar;
    /**
     * Holds the full result of the latest load. loadTasks replaces it and the response handler
     * only appends to it, while filterTasks reads it to build narrowed copies.
     */
    public ArrayList<JSONObject> tasks;
    public SharedPreferences prefs;
    public TextView countView, emptyView, taskTypeLabel;
    public LinearLayout searchLayout;
    public SearchView searchView;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_for_recyclerview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the detail-screen intent in onItemClick.
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // Cancels queued or running requests tagged logTag, so their handlers, which touch this
        // fragment's views and activity, do not run after it is destroyed.
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(this.logTag);
        super.onDestroy();
    }

    @Override
    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    public void onViewCreated(View view, Bundle bundle) {
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.refreshLayout = view.findViewById(R.id.swipeView);
        this.progressBar = view.findViewById(R.id.progress);
        this.countView = view.findViewById(R.id.counts);
        this.taskTypeLabel = view.findViewById(R.id.layer);
        this.emptyView = view.findViewById(R.id.found);
        // Missing preference keys read as empty strings, so an unset base URL leaves the request
        // URL as the endpoint path alone.
        this.prefs = requireActivity().getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        this.mainUrl = this.prefs.getString("main_url", "");
        this.userId = this.prefs.getString("user_id", "");
        this.token = this.prefs.getString("token", "");
        this.userType = this.prefs.getString("user_type", "");
        this.refreshLayout.setOnRefreshListener(this);
        // The adapter is ready before the first load, so a response can hand it the list.
        this.adapter = new TaskAdapter(getActivity(), "false");
        this.adapter.setOnItemClickListener(this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // A load runs each time the view is created.
        loadTasks();
        view.findViewById(R.id.filter).setVisibility(View.VISIBLE);
        // The filter button opens the filter screen with request code 100, which onActivityResult
        // matches.
        view.findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CompletedTaskListFragment.this.openFilter(view);
            }
        });
        this.searchLayout = view.findViewById(R.id.search);
        this.searchView = view.findViewById(R.id.searchbox);
        // The SearchView's inner text field is recoloured for both typed text and hint.
        EditText editText = this.searchView.findViewById(com.yalantis.ucrop.R.id.search_src_text);
        editText.setTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        editText.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        this.searchView.setOnTouchListener(this);
        // A maximum width of Integer.MAX_VALUE lets the expanded box take all the width its parent
        // allows.
        this.searchView.setMaxWidth(Integer.MAX_VALUE);
        this.searchView.setIconifiedByDefault(true);
        // debounce passes text on only after 400 ms without a further change, so typing "ra"
        // quickly filters once, for "ra". debounce emits on a background scheduler, so observeOn
        // brings filtering back to the main thread, where the adapter is updated.
        RxSearchView.queryTextChanges(this.searchView).debounce(400L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence -> filterTasks(charSequence));
    }

    private void handleTaskListResponse(String str) {
        int c;
        // The spinner is hidden before parsing, so it goes away whatever the outcome.
        this.progressBar.setVisibility(View.GONE);
        try {
            JSONObject jSONObject = new JSONObject(str);
            String resCode = jSONObject.getString("res_code");
            String resMsg = jSONObject.getString("res_msg");
            // "1" = success, "0" = failure with message, "3" = session expired
            int hashCode = resCode.hashCode();
            // The hash codes of "0", "1" and "3" are 48, 49 and 51, so the hash narrows the case
            // and equals confirms it. For example, "3" gives c = 2. Any other code gives -1, which
            // leaves the list and views as they were.
            if (hashCode != 48) {
                if (hashCode != 49) {
                    if (hashCode == 51 && resCode.equals("3")) {
                        c = 2;
                    } else {
                        c = -1;
                    }
                } else if (resCode.equals("1")) {
                    c = 0;
                } else {
                    c = -1;
                }
            } else if (resCode.equals("0")) {
                c = 1;
            } else {
                c = -1;
            }
            if (c == 0) {
                // getJSONArray throws when "data" is absent, which ends in the catch below.
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                if (jSONArray.length() == 0) {
                    this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.emptyView.setVisibility(View.GONE);
                }
                this.taskTypeLabel.setText("Completed Task");
                this.countView.setText(String.valueOf(jSONArray.length()));
                // Items go into the list loadTasks just created. The cancel in loadTasks keeps an
                // older response from adding rows to the new list.
                for (int i = 0; i < jSONArray.length(); i++) {
                    this.tasks.add(jSONArray.getJSONObject(i));
                }
                refreshAdapter();
            } else if (c == 1) {
                Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
            } else if (c == 2) {
                Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
                // The broadcast goes out before the PIN entry screen starts.
                this.requireActivity().sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                startActivity(new Intent(getActivity(), EnterCpin.class));
            }
        } catch (JSONException e) {
            // Parse errors are logged through GeneralUtility and show the user nothing.
            GeneralUtility.sendErrorLog(this.logTag, e, getActivity());
            this.progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError volleyError) {
        // Network errors are logged only, and the adapter is not updated, so the rows on screen
        // stay as they were.
        this.progressBar.setVisibility(View.GONE);
        GeneralUtility.sendErrorLog(this.logTag, volleyError, getActivity());
    }

    @Override
    public void onItemClick(JSONObject jSONObject) {
        // The task travels as JSON text under "jsonObject". Request code 10 makes an OK result
        // reload the list.
        Intent intent = new Intent(this.context, TaskDetailWithChatting.class);
        intent.putExtra("jsonObject", jSONObject.toString());
        intent.putExtra("flag", "incomplete");
        startActivityForResult(intent, 10);

    }

    /**
     * Replaces the task list before sending, so a successful response fills a fresh list.
     */
    public void loadTasks() {
        String str = this.mainUrl + "/app/api.php?s=app_task_list";
        // Cancelling earlier requests first means only this request's response can append to the
        // list created next.
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(this.logTag);
        this.tasks = new ArrayList<>();
        // Volley calls getParams when it builds the body, so the filter fields are read at send
        // time, not when the request is created.
        Request<String> volleyStringRequest = new VolleyStringRequest(Request.Method.POST, str, response -> handleTaskListResponse(response), error -> handleError(error)) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("user_id", CompletedTaskListFragment.this.userId);
                // The token is read again at send time, so a token stored after the view was
                // created is the one sent.
                CompletedTaskListFragment.this.token = CompletedTaskListFragment.this.prefs.getString("token", "");
                hashMap.put("token", CompletedTaskListFragment.this.token);
                hashMap.put("status", CompletedTaskListFragment.this.status);
                // If both ids are set, onlevel_chk is 3 and both ids are sent. Only assignById
                // gives 1, only assignToId gives 2, and neither sends no onlevel_chk. In this
                // branch at least one id is unset, so at most one inner check adds a value.
                if (CompletedTaskListFragment.this.assignById.equalsIgnoreCase("null") || TextUtils.isEmpty(CompletedTaskListFragment.this.assignById) || CompletedTaskListFragment.this.assignToId.equalsIgnoreCase("null") || TextUtils.isEmpty(CompletedTaskListFragment.this.assignToId)) {
                    if (!CompletedTaskListFragment.this.assignById.equalsIgnoreCase("null") && !TextUtils.isEmpty(CompletedTaskListFragment.this.assignById)) {
                        hashMap.put("onlevel_chk", "1");
                        hashMap.put("user_by_id", CompletedTaskListFragment.this.assignById);
                    }
                    if (!CompletedTaskListFragment.this.assignToId.equalsIgnoreCase("null") && !TextUtils.isEmpty(CompletedTaskListFragment.this.assignToId)) {
                        hashMap.put("onlevel_chk", "2");
                        hashMap.put("user_to_id", CompletedTaskListFragment.this.assignToId);
                    }
                } else {
                    hashMap.put("onlevel_chk", "3");
                    hashMap.put("user_by_id", CompletedTaskListFragment.this.assignById);
                    hashMap.put("user_to_id", CompletedTaskListFragment.this.assignToId);
                }
                // Company, department and both dates are each sent only when set, under their own
                // keys.
                if (!CompletedTaskListFragment.this.companyId.equalsIgnoreCase("null") && !TextUtils.isEmpty(CompletedTaskListFragment.this.companyId)) {
                    hashMap.put("company_id", CompletedTaskListFragment.this.companyId);
                }
                if (!CompletedTaskListFragment.this.departmentId.equalsIgnoreCase("null") && !TextUtils.isEmpty(CompletedTaskListFragment.this.departmentId)) {
                    hashMap.put("department_id", CompletedTaskListFragment.this.departmentId);
                }
                if (!CompletedTaskListFragment.this.fromDate.equalsIgnoreCase("null") && !TextUtils.isEmpty(CompletedTaskListFragment.this.fromDate)) {
                    hashMap.put("fromdate", CompletedTaskListFragment.this.fromDate);
                }
                if (!CompletedTaskListFragment.this.toDate.equalsIgnoreCase("null") && !TextUtils.isEmpty(CompletedTaskListFragment.this.toDate)) {
                    hashMap.put("todate", CompletedTaskListFragment.this.toDate);
                }
                return GeneralUtility.sanitizeParams(hashMap);
            }
        };
        // The tag is what the cancelAll calls in loadTasks and onDestroy match.
        volleyStringRequest.setTag(this.logTag);
        // The policy gives a 60 s timeout and one retry. With a multiplier of 1.0, Volley doubles
        // the timeout to 120 s for that retry.
        volleyStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(volleyStringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled screens or missing data change nothing.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (requestCode == 100) {
                // All six filters are replaced from the filter screen's extras before the reload.
                this.companyId = intent.getStringExtra("company_id");
                this.assignById = intent.getStringExtra("assign_by_id");
                this.assignToId = intent.getStringExtra("assign_to_id");
                this.departmentId = intent.getStringExtra("department_id");
                this.fromDate = intent.getStringExtra("fromdate");
                this.toDate = intent.getStringExtra("todate");
                loadTasks();
            }
            if (requestCode == 10) {
                // An OK return from the detail screen reloads the list.
                loadTasks();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The pull indicator is turned off at once, not when the load finishes.
        this.refreshLayout.setRefreshing(false);
        loadTasks();
    }

    public final void refreshAdapter() {
        TaskAdapter taskAdapter = this.adapter;
        // Guards against a response arriving before onViewCreated has built the adapter.
        if (taskAdapter != null) {
            taskAdapter.updateList(this.tasks);
        }
    }

    private void openFilter(View view) {
        startActivityForResult(new Intent(getContext(), TaskFilterActivity.class), 100);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The touch is consumed in every case.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN || view.getId() != R.id.searchbox) {
            return true;
        }
        // A press on the search box expands it.
        this.searchView.onActionViewExpanded();
        return true;
    }

    private void filterTasks(CharSequence charSequence) throws Exception {
        // Nothing is filtered until a load has created the list.
        if (this.tasks != null) {
            // An empty query restores the full list. The loop below then keeps every task as well,
            // since any string contains the empty string.
            if (charSequence.length() == 0) {
                this.adapter.updateList(this.tasks);
            }
            // Both sides are lowercased, so "RA" matches a name containing "ra" in any case.
            String query = charSequence.toString().toLowerCase();
            ArrayList<JSONObject> arrayList = new ArrayList<>();
            for (int i = 0; i < this.tasks.size(); i++) {
                JSONObject jSONObject = this.tasks.get(i);
                // The non-short-circuit | evaluates both getString calls, so each task needs both
                // name keys or getString throws.
                if (jSONObject.getString("to_employee_name").toLowerCase().contains(query) | jSONObject.getString("by_employee_name").toLowerCase().contains(query)) {
                    arrayList.add(jSONObject);
                }
            }
            // The adapter shows only the matches, while tasks keeps the full list for the next
            // query.
            this.adapter.updateList(arrayList);
        }
    }
}
