/*
 * Shows the user's tasks as a three-column grid grouped under date headers for the department
 * chosen in a radio group, and opens a screen when a task is tapped. fetchTasks reads the local
 * task store, and only when it is empty does it post to app_dept_task_list; handleTaskListResponse
 * and processTaskArray then save the returned array off the main thread and call loadTasks.
 * loadTasks groups the stored rows with groupTasksByDate, hands them to the adapter and keeps a
 * copy in displayItems for the debounced search filter. onCreate sets the preference fields and
 * adapter before calling fetchTasks, which needs both.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.barcode.BarcodeCaptureActivity;
import com.melrarix.concorderp.beans.AlertsListItem;
import com.melrarix.concorderp.beans.AppTaskList;
import com.melrarix.concorderp.beans.DateItem;
import com.melrarix.concorderp.beans.GeneralItem;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.pos.SaleInvoice;
import com.melrarix.concorderp.ui.attendance.activity.AttendanceHistoryV2;
import com.melrarix.concorderp.ui.attendance.activity.MusterAttendanceHistory;
import com.melrarix.concorderp.ui.employee_tracking.geofence.AddGeoFenecActivity;
import com.melrarix.concorderp.ui.labour_summary_report.LabourSummaryReport;
import com.melrarix.concorderp.ui.production_challan.ProductionChallanListActivity;
import com.melrarix.concorderp.ui.production_challan.ProductionSummaryListActivity;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityAddTasksBinding;
import unnamed.AppConstants;
import unnamed.HeadersStringRequest;
import unnamed.TaskListStore;
import unnamed.TasksAdapter;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import com.jakewharton.rxbinding3.widget.RxTextView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import androidx.databinding.DataBindingUtil;

/**
 * Acts as the swipe-to-refresh listener and as the adapter's click listener for task rows, so a
 * pull leads to onRefresh and a tap leads to onItemClick.
 */
public class AddTasksActivity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener,TasksAdapter.OnItemClickListener {
    public ActivityAddTasksBinding binding;
    /**
     * Holds the search-box subscription and every department query handle, so onDestroy can end
     * all of them with one call.
     */
    public CompositeDisposable disposables;

    public String baseUrl ="";
    /**
     * Starts as "0", but onCreate replaces it with the stored project id, or an empty string when
     * none is stored; only onItemClick's DPR branch reads it.
     */
    public String selectedProjectId="0";

    public SharedPreferences prefs;
    public String sessionUser;
    public String sessionToken;
    /**
     * Task store taken from OfflineEntries in onCreate; some reads and inserts also go through
     * getSelfAttendanceDao again, which returns the store used here.
     */
    public TaskListStore taskDao;
    public OfflineEntries offlineEntries;
    public InputMethodManager inputMethodManager;
    public String userId;
    public String companyId;
    public AlertDialog dialog;
    /**
     * Contents of the adminhotask.json asset, read once in onCreate and sent with each task-list
     * request; null if the asset could not be read.
     */
    public String adminTaskJson;
    /**
     * Scratch list of task rows shared by two methods: getTaskCount replaces it with the store's
     * full contents, and saveTasksOffline clears it and refills it from the server array before
     * inserting it.
     */
    public List<AppTaskList> appTaskLists;
    /**
     * Full grouped list last delivered by loadTasks, headers included. filterTasks always searches
     * this copy rather than the adapter's current items, so narrowing a query and then widening it
     * again still finds every task. Null until the first load arrives.
     */
    public ArrayList<com.melrarix.concorderp.beans.AlertsListItem> displayItems;
    public TasksAdapter adapter;
    /**
     * Handle of the department query currently delivering results; replaced on each loadTasks
     * subscription and disposed in onStop.
     */
    public Disposable pendingDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_tasks);
        // Session and project values come from the app's private shared preferences; each falls
        // back to an empty string when its key is absent.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        sessionUser =  prefs.getString(AppConstants.KEY_SESSION_USER, "");
        selectedProjectId =  prefs.getString(AppConstants.KEY_PROJECT_ID, "");
        sessionToken = prefs.getString(AppConstants.KEY_SESSION_TOKEN, "");

        disposables = new CompositeDisposable();
        offlineEntries = OfflineEntries.getInstance(this.getApplicationContext());
        taskDao = offlineEntries.getSelfAttendanceDao();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // baseUrl, userId and companyId are read through getPrefs; fetchTasks builds the endpoint
        // from baseUrl and reads companyId again before each request.
        baseUrl =   getPrefs().getString( AppConstants.KEY_BASE_URL,"");

        userId = getPrefs().getString( AppConstants.KEY_USER_ID,"");
        companyId = getPrefs().getString( AppConstants.lastCompanyId,"");
        // Read before fetchTasks runs, because the request puts this JSON into its parameters.
        adminTaskJson = readAssetFile("adminhotask.json");
        binding.swipeRefreshLayout.setOnRefreshListener(this);

        // Each text change waits for 400 ms without further typing before filterTasks runs on the
        // main thread, so fast typing filters once per pause rather than once per keystroke.
        disposables.add(RxTextView.textChanges(binding.searchEditText)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterTasks));

        appTaskLists = new ArrayList<>();
        adapter = new TasksAdapter(this);
        // Checking another department button reloads the list from the store for that department,
        // through onDepartmentChecked.
        binding.departmentRadioGroup.setOnCheckedChangeListener(this::onDepartmentChecked);

        // View type 0, a date header, takes all three spans of its row, and view type 1, a task,
        // takes one span, so tasks lay out three to a row under each header.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return layoutManager.getSpanCount();
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        binding.tasksRecyclerView.setLayoutManager(layoutManager);
        binding.tasksRecyclerView.setAdapter(adapter);
        binding.backButton.setOnClickListener(this::onBackClicked);

        // Runs last so that the adapter, the layout manager and the preference fields it relies on
        // are already set.
        fetchTasks();
    }

    /**
     * Radio group callback: turns the checked id into a department key and reloads the list for
     * it.
     */
    private void onDepartmentChecked(RadioGroup group, int checkedId) {
        String departmentKey = getDepartmentKey(checkedId);
        loadTasks(departmentKey);
    }

    @NotNull
    @SuppressLint("NonConstantResourceId")
    public final String getDepartmentKey(int checkedId) {
        String departmentKey = "";
        switch (checkedId) {
            case R.id.master:
                departmentKey = AppConstants.DEPT_MASTER;
                break;
            case R.id.transaction:
                departmentKey = AppConstants.DEPT_TRANSACTION;
                break;
            case R.id.reports:
                departmentKey = AppConstants.DEPT_REPORTS;
                break;
        }
        return departmentKey;
    }

    /**
     * Subscribes to the store's tasks for one department, groups each emission on the io scheduler
     * and delivers the grouped list on the main thread.
     */
    public final void loadTasks(String departmentKey) {
        taskDao.getTasksByDepartment(departmentKey)
                .map(this::groupTasksByDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<com.melrarix.concorderp.beans.AlertsListItem>>() {
                    @Override
                    public void onSubscribe(Disposable fs) {
                        // The query re-emits whenever the store changes: only the department chosen
                        // last keeps one, so an earlier choice cannot answer over it. The handle also
                        // goes into disposables so that onDestroy ends this query too.
                        if (pendingDisposable != null) {
                            pendingDisposable.dispose();
                        }
                        pendingDisposable = fs;
                        disposables.add(fs);
                    }

                    @Override
                    public void onNext(List<com.melrarix.concorderp.beans.AlertsListItem> alertsListItems) {
                        // The copy goes into displayItems before the adapter gets the list, so
                        // filterTasks can always fall back to the full set.
                        displayItems = new ArrayList<>(alertsListItems);
                        adapter.setItems(alertsListItems);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // Puts each group of tasks under a header item, keys in descending order
    private List<com.melrarix.concorderp.beans.AlertsListItem> groupTasksByDate(List<AppTaskList> list) throws Exception {
        // This local list shadows the field of the same name; the field is set later, in
        // loadTasks's onNext.
        ArrayList<com.melrarix.concorderp.beans.AlertsListItem> displayItems = new ArrayList<>();
        // Keys are compared as strings in reverse order, so the largest string comes first: keys
        // "9" and "10" come out as "9" and then "10", because "9" sorts after "10" character by
        // character.
        Map<String, ArrayList<AppTaskList>> groupedTasks = new TreeMap<>(Collections.reverseOrder());
        try {
            for (int i = 0; i < list.size(); i++) {
                AppTaskList task = (AppTaskList) list.get(i);
                // Tasks with equal date strings share one bucket and keep the order in which the
                // store returned them.
                if (groupedTasks.containsKey(task.getDate())) {
                    Objects.requireNonNull(groupedTasks.get(task.getDate())).add(task);
                } else {
                    ArrayList<AppTaskList> tasks = new ArrayList<>();
                    tasks.add(task);
                    groupedTasks.put(task.getDate(), tasks);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (String date : groupedTasks.keySet()) {
            // Each bucket becomes one DateItem header followed by one GeneralItem per task, and
            // only the task name is copied into each row. Example: buckets "B" with two tasks and
            // "A" with one give header B, two tasks, header A, one task.
            DateItem header = new DateItem();
            header.setDate(date);
            displayItems.add(header);
            ArrayList<AppTaskList> tasksAtDate = groupedTasks.get(date);
            Objects.requireNonNull(tasksAtDate);
            for (AppTaskList task : tasksAtDate) {
                GeneralItem general = new GeneralItem();
                general.setTaskName(task.getTaskName());
                displayItems.add(general);
            }
        }
        return displayItems;
    }

    private void filterTasks(CharSequence plainText) throws Exception {
        // Does nothing until loadTasks has delivered at least once.
        if (displayItems != null) {
            // Empty text restores the full grouped list, date headers included.
            if (plainText.length() == 0) {
                adapter.setItems(displayItems);
            } else {
                // A non-empty query keeps only task rows whose name contains the text, ignoring
                // case, and drops every date header. Example: "grn" keeps "GRN Entry" and "Direct
                // GRN Entry" as one flat list.
                List<com.melrarix.concorderp.beans.AlertsListItem> filteredList = new ArrayList<>();
                for (int i = 0; i < displayItems.size(); i++) {
                    if (displayItems.get(i) instanceof GeneralItem) {
                        GeneralItem item = (GeneralItem) displayItems.get(i);
                        if (item.getTaskName().toLowerCase().contains(plainText.toString().toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                }
                adapter.setItems(filteredList);
            }
        }
    }

    public final void fetchTasks() {
        // The network is used only when the store holds no tasks at all; otherwise the checked
        // department is loaded straight from the store with no request.
        if (getTaskCount() == 0) {
            taskDao.deleteAll();
            appTaskLists.clear();
            // This progress dialog is closed in both handleTaskListResponse and onTaskListError,
            // so either outcome of the request dismisses it.
            showProgressDialog("");
            try {
                // Endpoint is the stored base URL followed by the fixed app_dept_task_list action.
                String url = baseUrl + "/app/api.php?s=app_dept_task_list";
                try {
                    new StringBuilder().append(" print_logcat groupTasks url = ").append(url);

                }
                catch (Exception e){
                    e.printStackTrace();
                }


                // User id, admin task JSON and company id go into a map that is set as the
                // request's headers, not as its body.
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, userId==null ? "" : userId);
                params.put(AppConstants.KEY_ADMIN_TASKS, adminTaskJson);
                // Read again here so that a company chosen since onCreate is the one sent.
                companyId = getPrefs().getString( AppConstants.lastCompanyId,"");
                params.put(AppConstants.KEY_COMPANY_ID, companyId);
                try {
                    new StringBuilder().append(" print_logcat groupTasks app_dept_task_list params = ").append(params);

                }
                catch (Exception e){
                    e.printStackTrace();
                }
                HeadersStringRequest required = new HeadersStringRequest(
                        Request.Method.POST,
                        url,
                        this::handleTaskListResponse,
                        this::onTaskListError);
                // Caching is off, so a retry or a refresh always reaches the server instead of
                // reusing an earlier response.
                required.setShouldCache(false);
                required.setHeaders(params);
                // The same retry policy (30 s, one retry) as CommonBaseActivity gives its own requests.
                required.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
                MyApplicationClass.getInstance().getRequestQueue().add(required);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The store already has tasks, so the department checked now is shown from it.
            loadTasks(getDepartmentKey(binding.departmentRadioGroup.getCheckedRadioButtonId()));
        }
    }

    /**
     * Volley success callback for the task-list request, delivered on the main thread.
     */
    private void handleTaskListResponse(String response) {
        JSONObject jsonObject;
        try {
            new StringBuilder().append(" print_logcat groupTasks app_dept_task_list response = ").append(response);

        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Dismissed before parsing, so a body that is not valid JSON still closes the dialog.
        dismissProgressDialog();
        String code;
        try {
            jsonObject = new JSONObject(response);
            // getString throws if either the code key or the message key is missing; the outer
            // catch then only prints the error, and nothing is shown or saved.
            code = jsonObject.getString(AppConstants.KEY_RESPONSE_CODE);
            String message = jsonObject.getString(AppConstants.KEY_RESPONSE_MESSAGE);
            // Code "0" shows the server message, "1" carries the task array, and "3" shows the
            // message, sends the logout broadcast and opens EnterCpin; any other code is ignored.
            switch (code) {
                case "0":
                    Toast.makeText(AddTasksActivity.this, message, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray(AppConstants.KEY_RESPONSE_DATA);
                        // Every element must have task_name here: an element without it throws,
                        // the catch below prints the error, and processTaskArray is not called for
                        // any of the array.
                        for (int i=0; i<jsonArray.length(); i++) {
                            System.out.println("task name get ====" + jsonArray.getJSONObject(i).getString("task_name"));
                        }
                        processTaskArray(jsonArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "3":
                    Toast.makeText(AddTasksActivity.this, message, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(AppConstants.ACTION_LOGOUT);
                    sendBroadcast(i);
                    Intent intent = new Intent(AddTasksActivity.this, EnterCpin.class);
                    startActivity(intent);
                    break;
            }


        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
    }

    public final Integer getTaskCount() {
        // Reads every stored task, whatever its department, and keeps that list in appTaskLists;
        // only its size decides which branch fetchTasks takes.
        appTaskLists = offlineEntries.getSelfAttendanceDao().getAll();
        return appTaskLists.size();
    }

    /**
     * Volley failure callback: shows a snackbar with a retry action, logs the error under
     * ERROR_LOG_TAG and closes the progress dialog.
     */
    private void onTaskListError(VolleyError error) {
        // The snackbar's retry action calls fetchTasks again, which repeats the request only while
        // the store is still empty.
        showErrorSnackbar(error, this::onRetryClicked);
        onServerError(AppConstants.ERROR_LOG_TAG, error.toString());
        dismissProgressDialog();
    }

    /**
     * The save runs inside Observable.fromCallable. When it succeeds, the list is reloaded from the store. When it
     * fails, only a toast is shown and the current list stays as it is.
     */
    public final void processTaskArray(JSONArray jsonArray) {
        // saveTasksOffline runs on the io scheduler, and its count is delivered on the main
        // thread.
        Observable.fromCallable(() -> saveTasksOffline(jsonArray))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable fs) {
                    }

                    @Override
                    public void onNext(Integer count) {

                        try {


                            // Reloads whichever department is checked now, which may differ from
                            // the one checked when the request was sent.
                            String departmentKey = getDepartmentKey(binding.departmentRadioGroup.getCheckedRadioButtonId());
                            loadTasks(departmentKey);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(AddTasksActivity.this.getApplicationContext(), getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; the progress dialog from fetchTasks covers the
        // download instead.
        binding.swipeRefreshLayout.setRefreshing(false);
        appTaskLists.clear();
        // Emptying the store is what lets fetchTasks take its network branch when the delayed call
        // below runs one second later.
        taskDao.deleteAll();
        Handler handler = new Handler();
        handler.postDelayed(this::fetchTasks, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the department query while the activity is not visible; the search subscription
        // stays until onDestroy.
        if (pendingDisposable != null && !pendingDisposable.isDisposed()) {
            pendingDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes everything added to disposables, including the search subscription and each
        // department query handle.
        disposables.dispose();
    }

    public final int saveTasksOffline(JSONArray jsonArray) {

        try {
            new StringBuilder().append(" print_logcat saveTasksOffline jsonArray = ").append(jsonArray);


        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Runs on the io scheduler through processTaskArray. The store and the scratch list are
        // emptied first, so the saved set is exactly what parses from this array.
        appTaskLists.clear();
        taskDao.deleteAll();
        AppTaskList task;
        for (int i = 0; i < jsonArray.length(); i++) {
            // Parse errors are caught per element: an object missing any of the four keys is
            // skipped and the rest are kept. Example: three objects, one of them without the date
            // key, give two tasks to insertAll.
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                task = new AppTaskList();
                task.setTaskId(jsonObject.getString(AppConstants.KEY_TASK_ID));
                task.setTaskName(jsonObject.getString(AppConstants.KEY_TASK_NAME));
                task.setGroup(jsonObject.getString(AppConstants.KEY_TASK_DEPARTMENT));
                task.setDate(jsonObject.getString(AppConstants.KEY_TASK_DATE));
                appTaskLists.add(task);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            new StringBuilder().append(" print_logcat saveTasksOffline appTaskLists.size() = ").append(appTaskLists.size());


        }
        catch (Exception e){
            e.printStackTrace();
        }


        offlineEntries.getSelfAttendanceDao().insertAll(appTaskLists);
        // The count returned is the store's size after the insert, read back through getAll.
        return offlineEntries.getSelfAttendanceDao().getAll().size();


    }

    @Override
    public String readAssetFile(String fileName) {
        String json = null;
        try {
            InputStream is = getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Each dialog option starts its screen with the left-slide transition and then cancels the
     * dialog field, which holds whichever of showDprDialog or showSurveyDialog ran last.
     */
    private void onElectricalDprClicked(View view) {
        Intent intent = new Intent(AddTasksActivity.this, ProjectSelectForElectricalDpr.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        dialog.cancel();
    }

    private void onConstructionDprClicked(View view) {
        Intent intent = new Intent(AddTasksActivity.this, ProjectManagementDprActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        dialog.cancel();
    }

    private void onElectricalSurveyClicked(View view) {
        Intent intent = new Intent(AddTasksActivity.this, ProjectsListStateWise.class);
        // Electrical survey and bill of quantity both open ProjectsListStateWise; only the
        // screen-type extra differs between the two.
        intent.putExtra(AppConstants.EXTRA_SCREEN_TYPE, AppConstants.SCREEN_ELECTRICAL_SURVEY);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        dialog.cancel();
    }

    private void onSurveyListClicked(View view) {
        // Opens the same screen as the construction DPR option, with no extras.
        Intent intent = new Intent(AddTasksActivity.this, ProjectManagementDprActivity.class);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        dialog.cancel();
    }

    private void onBillOfQtyClicked(View view) {
        Intent intent = new Intent(AddTasksActivity.this, ProjectsListStateWise.class);
        intent.putExtra(AppConstants.EXTRA_SCREEN_TYPE, AppConstants.SCREEN_BILL_OF_QUANTITY);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        dialog.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard opened for the search box when the activity leaves the foreground.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(binding.searchEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the reverse slide after finishing, the mirror of the slide used when task
        // screens open.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Action of the error snackbar shown by onTaskListError.
     */
    private void onRetryClicked(View v) {
        fetchTasks();
    }

    public void showDprDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddTasksActivity.this);
        LayoutInflater inflater = LayoutInflater.from(AddTasksActivity.this);
        // Both dialogs inflate this one layout and relabel its buttons; here the third button is
        // hidden, leaving the electrical and construction DPR choices.
        View dialogView = inflater.inflate(R.layout.layout_for_dpr_entry_alertdialog, null, false);
        TextView okbutton = dialogView.findViewById(R.id.okbutton);
        TextView exit = dialogView.findViewById(R.id.exit);
        TextView message = dialogView.findViewById(R.id.message);

        TextView  billofquantity = dialogView.findViewById(R.id.billofquantity);

        builder.setView(dialogView);
        // Kept in the field so that the option handlers can cancel it.
        dialog = builder.create();
        dialog.setCancelable(true);
        if (dialog != null) {
            // Removes the default window background so that only the inflated layout is drawn.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        message.setText(getString(R.string.select_dpr));

        okbutton.setText(getString(R.string.electrical_dpr));
        exit.setText(getString(R.string.construction_dpr));
        billofquantity.setVisibility(View.GONE);

        okbutton.setOnClickListener(this::onElectricalDprClicked);
        exit.setOnClickListener(this::onConstructionDprClicked);
    }

    public void showSurveyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddTasksActivity.this);
        LayoutInflater inflater = LayoutInflater.from(AddTasksActivity.this);
        // Uses all three buttons of the shared layout: electrical survey entry, survey list and
        // bill-of-quantity survey.
        View dialogView = inflater.inflate(R.layout.layout_for_dpr_entry_alertdialog, null, false);
        TextView okbutton = dialogView.findViewById(R.id.okbutton);
        TextView exit = dialogView.findViewById(R.id.exit);
        TextView message = dialogView.findViewById(R.id.message);
        TextView  billofquantity = dialogView.findViewById(R.id.billofquantity);

        builder.setView(dialogView);
        dialog = builder.create();
        dialog.setCancelable(true);
        if (dialog != null) {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

        message.setText(getString(R.string.select));

        okbutton.setText(getString(R.string.electrical_survey_entry));
        exit.setText(getString(R.string.survey_list));
        billofquantity.setText(getString(R.string.bill_of_qty_survey));

        okbutton.setOnClickListener(this::onElectricalSurveyClicked);
        exit.setOnClickListener(this::onSurveyListClicked);
        billofquantity.setOnClickListener(this::onBillOfQtyClicked);
    }

    @Override
    public void onItemClick(AlertsListItem  obj) {
        com.melrarix.concorderp.beans.GeneralItem item=(com.melrarix.concorderp.beans.GeneralItem)obj;
        // Names are compared whole, ignoring case, and the first matching branch wins; a name that
        // matches no branch does nothing. Example: "grn entry" opens GrnActivity, but "GRN
        // Entries" opens nothing, and "Muster Attendance" never matches "Muster Attendance Log".
        if (item.getTaskName().equalsIgnoreCase("Payment requisition")) {
            startActivity(new Intent(this, PaymentRequisitionEntry.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Material issue")) {
            startActivity(new Intent(this, MaterialIssueActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Tour list")) {
            startActivity(new Intent(this, TourList.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Issue Diesel")) {
            startActivity(new Intent(this, DieselIssueOption.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Hrm Dpr Entry")) {
            startActivity(new Intent(this, HrmDprEntryActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Sales Challan")) {
            startActivity(new Intent(this, SaleChallanActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Muster Employee Entry")) {
            startActivity(new Intent(this, MusterEmployeeEntry.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Add Geofence")) {
            startActivity(new Intent(this, AddGeoFenecActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Assign Geofence")) {
            startActivity(new Intent(this, AssignGeoFenceActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Indent Entry")) {
            startActivity(new Intent(this, IndentRequestStepwiseEntry.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Attendance History")) {
            startActivity(new Intent(this, AttendanceHistory.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Search Employee")) {
            startActivity(new Intent(this, EmployeeSearchActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Employee Tracking History")) {
            startActivity(new Intent(this, EmployeeTackingHistoryActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Tour Entry")) {
            startActivity(new Intent(this, TourActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("ERP Attachment")) {
            startActivity(new Intent(this, ErpAttachmentListActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Production Summary")) {
            startActivity(new Intent(this, ProductionSummaryListActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Generate Salary Slip")) {
            // Starts the user picker for request code 100 with the company-users URL and its
            // parameters, then starts the salary-slip screen straight after it, so one tap
            // launches both.
            Intent intent = new Intent(this, CommonSelectedList.class);
            HashMap<String, String> selectUserMap = new HashMap<>();
            selectUserMap.put(AppConstants.KEY_USER_ID, userId);
            selectUserMap.put(AppConstants.KEY_COMPANY_ID, prefs.getString(AppConstants.lastCompanyId, ""));
            String select_user_url =baseUrl + "/app/api.php?s=fill_company_users";
            intent.putExtra(AppConstants.EXTRA_LIST_URL, select_user_url);
            intent.putExtra(AppConstants.EXTRA_LIST_PARAMS, selectUserMap);
            intent.putExtra(AppConstants.EXTRA_ID_FIELD, AppConstants.FIELD_USER_ID);
            intent.putExtra(AppConstants.EXTRA_MULTI_SELECT, true);
            intent.putExtra(AppConstants.EXTRA_NAME_FIELD, AppConstants.FIELD_USER_NAME);
            intent.putExtra(AppConstants.EXTRA_TITLE, "User list");
            startActivityForResult(intent, 100);
            startActivity(new Intent(this, GenerateSalarySlipActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        else if (item.getTaskName().equalsIgnoreCase("Material Return")) {
            startActivity(new Intent(this, MaterialReturnEntryActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("GRN Entry")) {
            startActivity(new Intent(this, GrnActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Production Challan")) {
            startActivity(new Intent(this, ProductionChallanListActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Item Entry")) {
            startActivity(new Intent(this, ItemMasterEntry.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Documents Entry")) {
            startActivity(new Intent(this, BarcodeCaptureActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Employee Attendance Log")) {
            startActivity(new Intent(this, AttendanceHistoryV2.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Muster Attendance Log")) {
            startActivity(new Intent(this, MusterAttendanceHistory.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Muster Attendance")) {
            Intent intent = new Intent(this, MusterAttendanceActivity.class);
            // Muster attendance opens its own screen with the muster attendance type as an extra.
            intent.putExtra(AppConstants.EXTRA_ATTENDANCE_TYPE, AppConstants.ATTENDANCE_MUSTER);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Issue Reporting")) {
            startActivity(new Intent(this, MapActivityAddPath.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Self Attendance")) {
            // Self and Supervisor Attendance share AttendanceActivity; only the attendance type
            // extra differs between the two.
            Intent intent = new Intent(this, AttendanceActivity.class);
            intent.putExtra(AppConstants.EXTRA_ATTENDANCE_TYPE, AppConstants.ATTENDANCE_SELF);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Expense Entry")) {
            startActivity(new Intent(this, ExpenseEntry.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        else if (item.getTaskName().equalsIgnoreCase("Expense Reimbursement")) {

            startActivity(new Intent(this, ExpenseReimbursementEntry.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        else if (item.getTaskName().equalsIgnoreCase("Machine Working")) {
            startActivity(new Intent(this, MachineWorkingEntry.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Supervisor Attendance")) {
            // Unlike most branches, this one sets no transition animation.
            Intent intent = new Intent(this, AttendanceActivity.class);
            intent.putExtra(AppConstants.EXTRA_ATTENDANCE_TYPE, AppConstants.ATTENDANCE_SUPERVISOR);
            startActivity(intent);
        }
        else if (item.getTaskName().equalsIgnoreCase("DPR Entry")) {
            // Only this one client gets the electrical/construction chooser. Every other client,
            // including an empty id, opens the construction DPR screen directly.
            if(selectedProjectId!=null && selectedProjectId.equalsIgnoreCase("36379")){
                showDprDialog();
            }
            else{
                Intent intent = new Intent(this, ProjectManagementDprActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
        else if (item.getTaskName().equalsIgnoreCase("Electrical Survey")) {
            // Shows the three-option survey chooser instead of opening a screen directly.
            showSurveyDialog();
        }
        else if (item.getTaskName().equalsIgnoreCase("Material request")) {
            startActivity(new Intent(this, MaterialRequestStepwiseEntry.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Employee Rating")) {
            // Only prints to standard output; no screen opens.
            System.out.println("Work in Progress");
        }
        else if (item.getTaskName().equalsIgnoreCase("Debit/Credit Note Entry")) {
            startActivity(new Intent(this, DebitCreditOption.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        else if (item.getTaskName().equalsIgnoreCase("Add Task")) {
            // Passes the add-task screen type as an extra to TaskAddEntryActivity2.
            Intent intent = new Intent(this, TaskAddEntryActivity2.class);
            intent.putExtra(AppConstants.EXTRA_SCREEN_TYPE, AppConstants.SCREEN_ADD_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        else if (item.getTaskName().equalsIgnoreCase("Voucher Entry")) {
            startActivity(new Intent(this, VoucherEntryOption.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Add Leave")) {
            startActivity(new Intent(this, LeaveEnteryActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Employee Branch Shift")) {
            startActivity(new Intent(this, EmployeeTransferActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Upload offline data")) {
            Intent intent = new Intent(this, MQTTDeviceTrackActivity.class);
            // Passes the same self-attendance type as the Self Attendance branch.
            intent.putExtra(AppConstants.EXTRA_ATTENDANCE_TYPE, AppConstants.ATTENDANCE_SELF);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Visitor Entry")) {
            startActivity(new Intent(this, VisitorDashBoard.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Logbook Entry")) {
            startActivity(new Intent(this, LogbookEntry.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Muster Monthly Attendance Report")) {
            startActivity(new Intent(this, MonthlyMusterAttendanceReport.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Loan / Advance")) {
            startActivity(new Intent(this, LoanAdvanceActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Visited Me")) {
            startActivity(new Intent(this, VisitedMe.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Monthly Attendance Report")) {
            startActivity(new Intent(this, MonthlyAttendanceActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Job Sheet Entry")) {
            startActivity(new Intent(this, JobSheetEntryActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Job Card Entry")) {
            startActivity(new Intent(this, JobCardEntryActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("MR to Indent")) {
            startActivity(new Intent(this, MaterialToIndent.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Daily Labour Summary")) {
            startActivity(new Intent(this, LabourSummaryReport.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Indent to PO")) {
            startActivity(new Intent(this, IndentToPoEntry.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Employee Tracking")) {
            startActivity(new Intent(this, com.melrarix.concorderp.ui.employee_tracking.EmployeeTrackingActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("POS")) {
            startActivity(new Intent(this, SaleInvoice.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("MR To Issue")) {
            startActivity(new Intent(this, MRToIssueList.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Direct GRN Entry")) {
            startActivity(new Intent(this, DirectGrnEntry.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Stock Report")) {
            startActivity(new Intent(this, StockReportActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Sales Quotation")) {

            // Both Sales Quotation and Sales Quotation list only show an "In Progress" toast.
            Toast.makeText(this, "In Progress", Toast.LENGTH_SHORT).show();
        }
        else if (item.getTaskName().equalsIgnoreCase("On Duty Entry")) {

            startActivity(new Intent(this, AddOnDutyActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("On Duty list")) {

            startActivity(new Intent(this, ViewOnDutyActivity.class));
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        else if (item.getTaskName().equalsIgnoreCase("Sales Quotation list")) {

            Toast.makeText(this, "In Progress", Toast.LENGTH_SHORT).show();
        }

    }
}
