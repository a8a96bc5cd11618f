/*
 * Shows the user's pending tasks and lets them update one with a status and a remark. initView
 * reads the server address, user and token from preferences, attaches an adapter and calls
 * fetchTaskList. Its response replaces taskList, pushes it to the adapter and updates the count
 * and the empty-state view. While the fragment is registered (onStart to onStop), a
 * TaskDetailEvent opens a dialog on the main thread. There a radio group sets statusFilter, and
 * submit sends it with the remark through updateTaskStatus. Requests are tagged so that onStop can
 * cancel the ones still queued.
 */
package unnamed;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPendingTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Status sent with an update, either "wip" or "completed". It is reset to "wip" each time the
     * dialog opens.
     */
    public String statusFilter;
    /**
     * Set in onAttach. The dialog and the update callbacks all use it.
     */
    public Context context;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Replaced by each fetch and by each successful response. The adapter receives it through
     * notifyAdapter.
     */
    public ArrayList<JSONObject> taskList;
    public MyPendingTaskAdapter taskAdapter;
    public String mainUrl = "";
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public String tag = getClass().getSimpleName();
    /**
     * onSubmitRemark reassigns this using the literal file name "MySharedpreferences". Both
     * request builders read the token from whichever instance was assigned last.
     */
    public SharedPreferences prefs;
    public String userId;
    public String token;
    public TextView countsView;
    public TextView layerView;
    public TextView notFoundView;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_for_recyclerview;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.swipeView);
        progressBar = view.findViewById(R.id.progress);
        countsView = view.findViewById(R.id.counts);
        layerView = view.findViewById(R.id.layer);
        notFoundView = view.findViewById(R.id.found);

        // Server address, user and token come only from preferences. Missing keys become empty
        // strings.
        prefs = requireActivity().getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        mainUrl = prefs.getString("main_url", "");
        userId = prefs.getString("user_id", "");
        token = prefs.getString("token", "");

        refreshLayout.setOnRefreshListener(this);

        taskAdapter = new MyPendingTaskAdapter(getActivity(),"false");
        recyclerView.setAdapter(taskAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        fetchTaskList();

    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        this.context = c;
    }

    /**
     * The subscription is sticky and is registered again in every onStart. So the latest
     * TaskDetailEvent is delivered again each time the fragment restarts, reopening the dialog,
     * unless that sticky event has been removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskDetailEvent mtmh) {
        JSONObject taskDetail = mtmh.getTaskDetail();

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        // Set the layout for the dialog

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_for_alert_dialog_closetask, null);

        // Set the custom layout as alert dialog view
        builder.setView(itemView);

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        // The transparent window background lets the custom layout's own shape show.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back and outside touches do not close the dialog. Only cancel or a valid submit does.
        dialog.setCancelable(false);

        TextView cancel = itemView.findViewById(R.id.cancel);
        TextView submit = itemView.findViewById(R.id.submit);
        EditText remark = itemView.findViewById(R.id.remark);
        RadioGroup rg = itemView.findViewById(R.id.rgroup);
        RadioButton wip = itemView.findViewById(R.id.wip);
        TextInputLayout textInputLayout = itemView.findViewById(R.id.edit);
        wip.setChecked(true);
        statusFilter = "wip";
        // The listener is attached after setChecked(true), so the initial selection does not
        // trigger it. statusFilter is set directly above instead.
        rg.setOnCheckedChangeListener((group, checkedId) -> onStatusChanged(group, checkedId));

        cancel.setOnClickListener(v -> {
            dialog.cancel();
        });

        submit.setOnClickListener(sub -> onSubmitRemark(taskDetail, remark, dialog, textInputLayout, sub));

        dialog.show();
    }

    @Override
    public void onRefresh() {
        // The indicator stops at once, not when the reload finishes.
        refreshLayout.setRefreshing(false);
        fetchTaskList();
    }

    private void onStatusChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves statusFilter as it was.
        if (checkedId == R.id.wip) {
            statusFilter = "wip";
        }
        if (checkedId == R.id.completed) {
            statusFilter = "completed";
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering first stops dialogs from opening while the fragment is stopped. Cancelling
        // by tag then keeps queued responses from reaching this fragment after it stops.
        EventBus.getDefault().unregister(this);
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    private void onSubmitRemark(JSONObject task_detail, EditText remark, androidx.appcompat.app.AlertDialog dialog, TextInputLayout textInputLayout, View sub) {
        try {
            prefs = context.getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
            mainUrl = prefs.getString("main_url", "");
            userId = prefs.getString("user_id", "");
            token = prefs.getString("token", "");

            String taskId = task_detail.getString("id");
            String remarkString = remark.getText().toString();
            // Empty text, or the literal word "null" in any case, shows an inline error and keeps
            // the dialog open.
            if(remarkString.equalsIgnoreCase("null")|| TextUtils.isEmpty(remarkString)){
                textInputLayout.setError("Enter Remark");
            }else{
                // The dialog closes as soon as the request is queued. The result is reported later
                // by a toast.
                updateTaskStatus(taskId, remarkString);
                dialog.cancel();
            }
        } catch (Exception e) {
            // A task detail without "id" lands here, and the dialog stays open.
            e.printStackTrace();
        }
    }

    /**
     * Passes the current list to the adapter. Before initView creates the adapter, this does
     * nothing.
     */
    public final void notifyAdapter(){
        if(taskAdapter!=null){
            taskAdapter.setTasks(taskList);
        }
    }

    public void updateTaskStatus(String taskId, String remark) {
        String url = mainUrl+"/app/api.php?s="+"app_task_detail";
        // Request a string response from the provided URL.
        StringRequest request = new StringRequest(Request.Method.POST, url, this::handleUpdateResponse,
                this::onUpdateError) {

            // Volley calls getParams when it builds the body after queuing. So statusFilter and
            // the token are read at send time, not when updateTaskStatus is called.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId != null ? userId : "");
                token = prefs.getString("token", "");
                params.put("token", token);
                params.put("task_id", taskId);
                params.put("status", getStatusFilter(MyPendingTaskFragment.this));
                params.put("remark", remark);

                return GeneralUtility.sanitizeParams(params);
            }
        };
        // Tag the request to associate it with its fragment.
        // This way we can cancel the request appropriately when
        // the fragment is stopped
        request.setTag(tag);
        // Set a retry policy in case of Socket timeout & No network error.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Add tha request to the Volley's request queue
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * Code "1" reports success and opens the dashboard from the stored context. Code "3" handles
     * an expired session. Every other code just shows the server message.
     */
    private void handleUpdateResponse(String response) {
        try {
            JSONObject res = new JSONObject(response);
            String resCode = res.getString("res_code");
            String resMsg = res.getString("res_msg");

            switch (resCode) {
                case "1":
                    Toast.makeText(context, "Task Update Successfully.", Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context, NewDashboardActivity.class));
                    break;
                case "3":
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    Intent sesExpIntent = new Intent("ACTION_SESSION_EXPIRED");
                    context.sendBroadcast(sesExpIntent);
                    Intent loginIntent = new Intent(context, EnterCpin.class);
                    context.startActivity(loginIntent);
                    break;
                default:
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The spinner is only hidden here when the response cannot be parsed.
            progressBar.setVisibility(View.GONE);
        }
    }

    private void onUpdateError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        if (context != null) {
            Toast.makeText(context, "Task update failed. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
    public static void dismissDialog(androidx.appcompat.app.AlertDialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * The anonymous request in updateTaskStatus uses this to read statusFilter at send time.
     */
    public static String getStatusFilter(MyPendingTaskFragment fragmentInstance) {
        return fragmentInstance.statusFilter;
    }

    public void fetchTaskList() {
        String url = mainUrl +"/app/api.php?s="+"app_task_list";
        // The list is cleared before the request. Until the response arrives, notifyAdapter would
        // pass an empty list.
        taskList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, url, this::handleTaskListResponse,
                this::onTaskListError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId != null ? userId : "");
                token = prefs.getString("token", "");
                params.put("token", token);
                params.put("onlevel_chk", "2");

                return GeneralUtility.sanitizeParams(params);
            }
        };
        // Tag the request to associate it with its fragment.
        // This way we can cancel the request appropriately when
        // the fragment is stopped
        request.setTag(tag);
        // Set a retry policy in case of Socket timeout & No network error.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Add the request to the Volley's request queue
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleTaskListResponse(String response) {
        // Hidden first, so every outcome, including a parse failure, leaves the spinner off.
        progressBar.setVisibility(View.GONE);
        try {
            JSONObject res = new JSONObject(response);
            String resCode = res.getString("res_code");
            String resMsg = res.getString("res_msg");

            // res_code "0" shows the message, "1" loads tasks, and "3" handles session expiry.
            // Other codes do nothing.
            switch (resCode) {
                case "0":
                    Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    // getJSONArray throws if data is missing or is not an array. The catch below
                    // logs that.
                    JSONArray data = res.getJSONArray("data");
                    if (data.length() == 0) {
                        notFoundView.setVisibility(View.VISIBLE);
                    } else {
                        notFoundView.setVisibility(View.GONE);
                    }
                    layerView.setText("Your Pending Task");
                    // The count shown is simply the number of entries in the server's array.
                    countsView.setText(String.valueOf(data.length()));
                    // A new list, so tasks the server no longer returns disappear from the view.
                    taskList = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject job = data.getJSONObject(i);
                        taskList.add(job);
                    }
                    notifyAdapter();
                    break;
                case "3":
                    Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
                    Intent sesExpIntent = new Intent("ACTION_SESSION_EXPIRED");
                    requireActivity().sendBroadcast(sesExpIntent);
                    startActivity(new Intent(getActivity(), EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            GeneralUtility.sendErrorLog(tag, e, getActivity());
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void onTaskListError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        // Network errors are logged but not shown to the user.
        GeneralUtility.sendErrorLog(tag, error, getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
