/*
 * Shows the salary rows for the account named in the launching intent, lets the user swipe rows
 * out of the adapter, and approves or rejects all loaded rows with a remark. onResume copies the
 * filter values from the intent and calls loadSalaryList. That method posts them to the
 * salary-list endpoint, fills employeeList, sums gross salaries into the amount label and binds a
 * new adapter. Search, swipe recounting and the approve/reject buttons all read employeeList. The
 * buttons join its salary ids and open the remark dialog, whose submit hands the remark to
 * submitAction, which posts ids, status and remark to the approval endpoint. A session-expired
 * broadcast, registered in onCreate and unregistered in onDestroy, closes the screen, and a result
 * code of 3 from either endpoint opens EnterCpin.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import androidx.core.content.ContextCompat;
import unnamed.SalaryDetailsAdapter;
import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

public class CompanyEmployeeSalaryDetails extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener, View.OnClickListener {
    /**
     * Used as the Volley tag of the list request, so onStop can cancel it, and as the label passed
     * to reportJsonError.
     */
    public String tag = getClass().getSimpleName();
    public RecyclerView recyclerView;
    /**
     * Request inputs copied from the intent in onResume: filterDepartment holds the salMonthId
     * extra and is sent as monthId, filterFromDate holds salYearId and is sent as yearId,
     * filterDesignation holds companyId and siteId holds employeeDepartmentId. baseUrl and userId
     * come from preferences.
     */
    public String userId, token, baseUrl = "", remark, salaryExtra, employeeName, filterFromDate, accountName, filterDesignation, filterDepartment, siteId;
    public RequestQueue requestQueue;
    /**
     * Rows from the last successful list response in server order; it is replaced by a new empty
     * list at the start of both loadSalaryList and submitAction.
     */
    public ArrayList<JSONObject> employeeList;
    public ImageView filterIcon;
    public TextView accountNameText, amountText, totalText;
    public MaterialRippleLayout rejectButton, acceptButton;
    public SearchView searchView;
    public SharedPreferences sharedPreferences;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public Paint paint = new Paint();
    /**
     * Running totals rather than single amounts: gross salaries 1000 and 2500 give [1000.0,
     * 3500.0].
     */
    public ArrayList<Double> salaryAmounts;
    public SalaryDetailsAdapter salaryAdapter;
    /**
     * selectedIds is the comma-joined salary id list and actionType is "1" for approve or "0" for
     * reject; both are set by the button handlers and read later by submitAction's getParams.
     */
    public String selectedIds, actionType = "";
    /**
     * totalAmount is the sum of grossSalary over the loaded rows; lastAmount keeps whichever gross
     * value was parsed last.
     */
    public double lastAmount = 0, totalAmount = 0;
    public BroadcastReceiver sessionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_employee_salary_details);

        // Closes this screen when the session-expired broadcast arrives
        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From API 34 a context-registered receiver must state whether it is exported; older
        // releases use the overload without that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
        }
        // A duration of -2 is Snackbar.LENGTH_INDEFINITE, but setDuration(2000) then replaces it,
        // so the swipe hint shows for two seconds.
        Snackbar snackbar = Snackbar.make((RelativeLayout) findViewById(R.id.relative_layout), R.string.swipe_from_right_to_left, -2).setDuration(2000);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Avenir Roman.otf"));
        snackbar.show();


        recyclerView = findViewById(R.id.recyclerView);
        // Read here and again in onResume; the onResume copy is the one the first request uses,
        // since onResume runs after onCreate.
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");


        findViewById(R.id.backicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClicked(v);
            }
        });

        filterIcon = findViewById(R.id.filter);
        totalText=findViewById(R.id.totaltxt);
        amountText=findViewById(R.id.amount);
        accountNameText = findViewById(R.id.company_account_name);
        rejectButton = findViewById(R.id.rejectButton);
        acceptButton = findViewById(R.id.acceptButton);

        // The filter icon and the search box both go through onTouch, which acts on ACTION_UP
        // only.
        filterIcon.setOnTouchListener(this);
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRejectClick(v);
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApproveClick(v);
            }
        });



        searchView = findViewById(R.id.searchbox);
        // The inner query field is looked up by id so its text and hint colors can be changed.
        TextView et = (EditText) searchView.findViewById(R.id.search_src_text);
        et.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.radiobuttonUnChecked));
        et.setHintTextColor(ContextCompat.getColor(getApplicationContext(),R.color.radiobuttonUnChecked));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // onClick is empty, so the search-click callback adds nothing; expansion on touch happens
        // in onTouch.
        searchView.setOnSearchClickListener(this);
        searchView.setOnTouchListener(this);



        TextView title = findViewById(R.id.title);
        // The intent date arrives as yyyy-MM-dd and is shown in the title as day, short month name
        // and year.
        title.setText(GeneralUtility.convertDateFormat("yyyy-MM-dd",getIntent().getStringExtra(AppConstants.date),"dd MMM yyyy"));

        // Swipe handling is attached once here; the adapter it removes from is created later by
        // setupAdapter after each successful load.
        setupSwipeActions();
    }

    /**
     * Method for loading salary list
     */

    public void loadSalaryList() {
        showProgressDialog(getString(R.string.wait_loading_data));

        String url = baseUrl + "/app/api.php?s=hrm_employee_salary_list";
        // Lists and total are reset before the request, so each call rebuilds from the server;
        // because onResume calls this, returning to the screen restores rows that were swiped away
        // once the reload succeeds.
        employeeList = new ArrayList<>();
        salaryAmounts = new ArrayList<>();
        totalAmount = 0;

        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        // Volley delivers the response on the main thread; the progress dialog is dismissed first
        // so every branch below leaves it closed.
        final Request<String> requestString = new VolleyStringRequest(Request.Method.POST, url, response -> {
            dismissProgressDialog();
            try {
                JSONObject mainObject = new JSONObject(response);

                String resCode = mainObject.getString(AppConstants.resCode);
                String resMsg = mainObject.getString(AppConstants.resMsg);

                // "1" carries data, "0" only a message, and "3" means the session is no longer
                // valid; any other code changes nothing beyond closing the dialog.
                switch (resCode) {
                    case "1":
                        JSONArray jsonArray = mainObject.getJSONArray(AppConstants.data);


                        // Each gross salary is added to the running total; for amounts 1000 and
                        // 2500 the label shows 3500.0, since String.valueOf of a double keeps the
                        // decimal.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject empObject = jsonArray.getJSONObject(i);
                            lastAmount = Double.parseDouble(empObject.getString(AppConstants.grossSalary));
                            totalAmount = totalAmount + lastAmount;
                            salaryAmounts.add(totalAmount);
                            employeeList.add(empObject);
                        }

                        amountText.setText(String.valueOf(totalAmount));
                        // Count label: the total_salary string followed by the row count in
                        // brackets, such as " (2)" for two rows.
                        totalText.setText(getString(R.string.total_salary)+" ("+ employeeList.size()+")");
                        setupAdapter();
                        break;

                    case "0":
                        Toast.makeText(CompanyEmployeeSalaryDetails.this, resMsg, Toast.LENGTH_SHORT).show();
                        break;

                    case "3":
                        Toast.makeText(CompanyEmployeeSalaryDetails.this, resMsg, Toast.LENGTH_SHORT).show();
                        // This screen's own receiver also hears the broadcast, so besides
                        // EnterCpin opening, the current screen finishes.
                        sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                        startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                        break;

                }
            } catch (JSONException e) {
                // A malformed body is reported together with the raw response; unlike
                // submitAction, no toast is shown here.
                dismissProgressDialog();
                reportJsonError(tag,response,e.toString());
                e.printStackTrace();
            }
        }, error -> {
            dismissProgressDialog();
            // Network errors show a snackbar whose action reloads the list through onRetryClick.
            showErrorSnackbar(error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryClick(v);
                }
            });
        }) {
            @Override
            public Map<String, String> getParams() {
                // Built when Volley sends the request, so it reads the filter fields and the token
                // as they are at that moment; a null userId becomes an empty string, while the
                // intent values are put as they are.
                HashMap<String, String> map = new HashMap<>();
                map.put(AppConstants.userId, userId == null ? "" : userId);
                map.put(AppConstants.monthId, filterDepartment);
                map.put(AppConstants.yearId, filterFromDate);
                map.put(AppConstants.companyIdLower, filterDesignation);
                map.put(AppConstants.siteIdLower,siteId);

                token = getPrefs().getString(AppConstants.token, "");
                map.put(AppConstants.token, token);
                return GeneralUtility.sanitizeParams(map);
            }
        };
        requestString.setTag(tag);
        // 30 second timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
        // 30 seconds.
        requestString.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                1.0f));
        requestQueue.add(requestString);
    }

    public final void setupAdapter() {
        // A fresh adapter over employeeList is created on each successful load; the swipe and
        // search handlers use whichever adapter the salaryAdapter field holds at the time.
        salaryAdapter = new SalaryDetailsAdapter(this, employeeList);
        recyclerView.setAdapter(salaryAdapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Method for handling swipe actions: swiping an item left or right removes it from the list
     */

    public final void setupSwipeActions() {
        // Zero drag directions, and swiping enabled both left and right.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

                // Adapter position of the swiped row, handed to the adapter's removeItem.
                int position = viewHolder.getAdapterPosition();

                // Both sides are plain booleans joined with the non-short-circuit |, so the branch
                // runs for a swipe in either direction.
                if (swipeDir == ItemTouchHelper.LEFT | swipeDir == ItemTouchHelper.RIGHT) {

                    salaryAdapter.removeItem(position);
                    Toast.makeText(getApplicationContext(), getString(R.string.unchecked), Toast.LENGTH_SHORT).show();
                    // Count and amount are both recomputed from employeeList after the adapter
                    // removal.
                    totalText.setText(getString(R.string.total_salary)+" ("+ employeeList.size()+")");
                    recalculateTotal();

                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;

                    // Only a left swipe (negative dX) gets a background: a rectangle from the
                    // item's right edge back by |dX|, so a right edge of 1080 and dX of -200 fill
                    // x from 880 to 1080.
                    if (dX < 0) {

                        paint.setColor(ContextCompat.getColor(getApplicationContext(),R.color.text_color));

                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);


                    }

                }
                // The superclass call moves the row itself, so it must run for every action state,
                // after the background has been drawn beneath it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false rejects every move, matching the zero drag flags.
                return false;
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void recalculateTotal(){
        // Sums grossSalary across employeeList from scratch; a row without the key is reported and
        // adds nothing, and lastAmount ends as the final parsed value.
        double tempSalary=0;
        for(int i=0;i<employeeList.size();i++){
            try {
                tempSalary=tempSalary+(lastAmount=Double.parseDouble(employeeList.get(i).getString(AppConstants.grossSalary))) ;
            } catch (JSONException e) {
                reportJsonError(tag,employeeList.toString(),e.toString());
                e.printStackTrace();
            }
        }

        amountText.setText(String.valueOf(tempSalary));
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submission to the SearchView default; filtering already happens
        // on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Case-insensitive substring match on employee name; an empty query matches every name, so
        // clearing the box hands the full list back to the adapter.
        ArrayList<JSONObject> filteredList = new ArrayList<>();
        // Before the first successful load employeeList is null and nothing is filtered;
        // employeeList itself is never narrowed, so approve and reject still send every loaded
        // row.
        if (employeeList != null) {
            for (JSONObject employee : employeeList) {
                try {
                    String name = employee.getString(AppConstants.employeeName);
                    if (name.toLowerCase().contains(query.toLowerCase())) {
                        filteredList.add(employee);
                    }
                } catch (JSONException e) {
                    reportJsonError(tag,employeeList.toString(),e.toString());
                    e.printStackTrace();
                }

            }


            if (salaryAdapter != null) {
                salaryAdapter.setItems(filteredList);
            }
        }

        return true;
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView run its default close handling.
        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Hands the saved token and user id back to the application object when the activity is
        // restored; the keys match those written in onSaveInstanceState.
        super.onRestoreInstanceState(savedInstanceState);
        ((MyApplicationClass) CompanyEmployeeSalaryDetails.this.getApplication()).setToken(savedInstanceState.getString(AppConstants.token));
        ((MyApplicationClass) CompanyEmployeeSalaryDetails.this.getApplication()).setClientId(savedInstanceState.getString(AppConstants.userIdLower));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Filter values are re-read on every resume, so the list request uses the launching
        // intent's extras each time.
        if(getIntent() != null){
            accountName = getIntent().getStringExtra(AppConstants.departmentName);
            accountNameText.setText(accountName);
            siteId =getIntent().getStringExtra(AppConstants.employeeDepartmentId);
            filterDesignation = getIntent().getStringExtra(AppConstants.companyId);
            filterDepartment = getIntent().getStringExtra(AppConstants.salMonthId);
            filterFromDate = getIntent().getStringExtra(AppConstants.salYearId);
            employeeName = getIntent().getStringExtra(AppConstants.totEmp);
            salaryExtra = getIntent().getStringExtra(AppConstants.grossSalary);
        }

        sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");

        // Runs on each return to this screen, so the list is fetched again after
        // AmountDebitCredit, EnterCpin or the dashboard.
        loadSalaryList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(AppConstants.userIdLower, userId);
        outState.putString(AppConstants.token, token);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only requests tagged with tag, which is the list request; the approval request
        // has no tag and keeps running.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made unconditionally in onCreate.
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }

    @Override
    public void onRefresh() {
        loadSalaryList();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts on finger-up only; returning true consumes every event on these views, so their own
        // touch handling never receives them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.searchbox) {
                searchView.onActionViewExpanded();
            }
            if (v.getId() == R.id.filter) {
                // Opens AmountDebitCredit; coming back triggers the reload in onResume.
                startActivity(new Intent(this, AmountDebitCredit.class));
            }
        }
        return true;
    }


    @Override
    public void onClick(View v) {

    }

    private void onRejectClick(View v) {

        // Status "0" marks rejection; the salIds of all rows in employeeList are joined, so ids 12
        // and 15 become "12,15".
        actionType = "0";
        ArrayList<String> numberList = new ArrayList<String>();
        // With no rows nothing is sent and the remark dialog does not open, because the dialog
        // call sits inside this check.
        if(employeeList.size()!=0) {
            for (int i = 0; i < employeeList.size(); i++) {
                try {
                    // A row without salId is reported and left out of the joined list.
                    numberList.add(employeeList.get(i).getString(AppConstants.salId));
                } catch (JSONException e) {
                    reportJsonError(tag,employeeList.toString(),e.toString());
                    e.printStackTrace();
                }
            }
            selectedIds = android.text.TextUtils.join(",", numberList);

        showRemarkDialog(getString(R.string.enter_rejection_remark));
    }}

    private void onApproveClick(View v) {

        // Same flow as rejection but with status "1"; the dialog title asks for an approval
        // remark.
        actionType = "1";
        ArrayList<String> numberList = new ArrayList<String>();
        if(employeeList.size()!=0) {
            for (int i = 0; i < employeeList.size(); i++) {
                try {
                    numberList.add(employeeList.get(i).getString(AppConstants.salId));
                } catch (JSONException e) {
                    reportJsonError(tag,employeeList.toString(),e.toString());
                    e.printStackTrace();
                }
            }
            selectedIds = android.text.TextUtils.join(",", numberList);

        showRemarkDialog(getString(R.string.enter_approval_remark));
    }}

    /**
     * Method for remark dialog
     */

    public String showRemarkDialog(String showTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelable, so tapping outside or pressing back closes it without submitting.
        builder.setCancelable(true);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.layout_for_create_album_poppu, null);
        TextView title = sheetView.findViewById(R.id.title);
        title.setText(showTitle);
        builder.setView(sheetView);
        final AlertDialog mBottomSheetDialog = builder.create();
        // The transparent window background lets the inflated layout's own shape show, and the
        // animation style is set before show so it applies to the opening.
        Objects.requireNonNull(mBottomSheetDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        mBottomSheetDialog.show();

        final EditText folderName = sheetView.findViewById(R.id.ablum_name);
        ImageView cancel = sheetView.findViewById(R.id.cancel);
        TextView create = sheetView.findViewById(R.id.create);

        // The remark reaches the server through this listener and submitAction, not through the
        // method's return value.
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onRemarkSubmit(folderName,mBottomSheetDialog,v);

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemarkCancel(mBottomSheetDialog,v);
            }
        });

        return remark;
    }

    private void onRemarkSubmit(EditText folderName, AlertDialog mBottomSheetDialog, View v) {

        String name = folderName.getText().toString();
        // An empty remark keeps the dialog open and shows a toast; otherwise the request is queued
        // before the dialog closes.
        if (!TextUtils.isEmpty(name)) {
            submitAction(name);
            mBottomSheetDialog.cancel();
        } else {
            Toast.makeText(CompanyEmployeeSalaryDetails.this, R.string.remark_cant_empty, Toast.LENGTH_SHORT).show();
        }
    }

    private void onRemarkCancel(AlertDialog mBottomSheetDialog, View v) {

        // Cancelling the remark dialog closes it without sending the approve or reject.
        mBottomSheetDialog.cancel();
    }

    private void onRetryClick(View v) {
        // Retry repeats the whole list load with the current filters.
        loadSalaryList();
    }
    private void onNavigationClicked(View view) {
        onBackPressed();
    }


    public void submitAction(final String remarkText) {
        // Logs user id, joined ids and status before the request is built.
        GeneralUtility.logInfo("Join " + userId + " " + selectedIds + " " + actionType);
        String url = baseUrl + "/app/api.php?s=hrm_employee_salary_appr";
        // employeeList is emptied here, so until the next load the buttons do nothing and
        // recalculateTotal gives 0.0.
        employeeList = new ArrayList<>();

        showProgressDialog(getString(R.string.wait_loading_data));


        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        // On "1" a toast shows and NewDashboardActivity opens without finishing this screen; on
        // "3" EnterCpin opens and this screen finishes directly rather than broadcasting.
        final Request<String> requestString = new VolleyStringRequest(Request.Method.POST, url, response -> {
            dismissProgressDialog();
            try {
                JSONObject mainObject = new JSONObject(response);

                String resCode = mainObject.getString(AppConstants.resCode);
                String resMsg = mainObject.getString(AppConstants.resMsg);

                switch (resCode) {
                    case "1":
                        Toast.makeText(CompanyEmployeeSalaryDetails.this, getString(R.string.record_updated_successfully), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(CompanyEmployeeSalaryDetails.this, NewDashboardActivity.class));
                        break;

                    case "0":
                        Toast.makeText(CompanyEmployeeSalaryDetails.this, resMsg, Toast.LENGTH_SHORT).show();
                        break;

                    case "3":
                        Toast.makeText(CompanyEmployeeSalaryDetails.this, resMsg, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                        finish();
                        break;

                }
            } catch (JSONException e) {
                reportJsonError(tag,response,e.toString());
                dismissProgressDialog();
                // Unlike the list load, a malformed body is also shown to the user as the
                // exception text followed by the raw response.
                Toast.makeText(CompanyEmployeeSalaryDetails.this, e + " " + response, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }, error -> {
            dismissProgressDialog();
            // Errors go to GeneralUtility.showVolleyError; no retry action is offered here.
            GeneralUtility.showVolleyError(error, CompanyEmployeeSalaryDetails.this);
        }) {
            @Override
            public Map<String, String> getParams() {
                // salId carries the comma-joined ids, status the "0" or "1" set by the button, and
                // remark the text from the dialog.
                HashMap<String, String> map = new HashMap<>();
                map.put(AppConstants.userId, userId == null ? "" : userId);
                map.put(AppConstants.salId, selectedIds);
                map.put(AppConstants.status, actionType);
                token = getPrefs().getString(AppConstants.token, "");
                map.put(AppConstants.token, token);
                map.put(AppConstants.remark, remarkText);

                return GeneralUtility.sanitizeParams(map);
            }
        };
        // Same 30 second, single-retry policy as the list request, but no tag is set on this one.
        requestString.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                1.0f));
        requestQueue.add(requestString);
    }
}
