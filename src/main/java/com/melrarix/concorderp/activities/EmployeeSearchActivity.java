/*
 * Shows a searchable list of employees fetched from the server and opens a document for the one
 * tapped. onCreate wires the views, builds the adapter around a still-null list, subscribes a
 * debounced search stream to filterEmployees and starts fetchEmployeeList. The list response
 * stores employeeList, which filterEmployees then narrows locally by name without another request.
 * Tapping a row calls fetchEmployeeDetails, whose response code picks between a toast, a
 * session-expiry broadcast followed by EnterCpin, or DocViewer on a URL built from the returned
 * path. The filter icon opens DynamicFilterPage with request code 1, and its result sets
 * filterValue and refetches the list.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.HeadersStringRequest;
import unnamed.JsonListAdapter;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class EmployeeSearchActivity extends CommonBaseActivity implements JsonListAdapter.OnItemClickListener {


    public RecyclerView recyclerView;
    public SearchView searchView;
    public String idField= "id";
    public String nameField = "name";
    public String apiUrl;
    public JsonListAdapter adapter;
    /**
     * Stays null until the first response with code "1"; filterEmployees does nothing but an
     * empty-query reset while it is null.
     */
    public JSONArray employeeList = null;
    public MaterialRippleLayout backIcon;
    public ImageView filterIcon;
    /**
     * Sent as the filterRecord parameter of every list request until a filter page result replaces
     * it.
     */
    public String filterValue = "none";
    /**
     * Set only when a list response carries a non-empty filterRecord array, and handed to the
     * filter page as text.
     */
    public JSONArray filterOptions;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_employee);
        searchView = findViewById(R.id.searchbox);
        recyclerView = findViewById(R.id.recyclerView);
        backIcon = findViewById(R.id.backicon);
        filterIcon = findViewById(R.id.filter);

        filterIcon.setOnClickListener(v -> onNavigationClicked(v));
        backIcon.setOnClickListener(v -> onBackClick(v));

        // Each fetch method rewrites apiUrl before sending, so this value is replaced before any
        // request uses it.
        apiUrl = getBaseUrl()+"/app/api.php?s=emp_list";
        // Below, the query stream is debounced by 400 ms and delivered on the main thread, so
        // typing "ana" quickly produces one filter pass for "ana" rather than three.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // create the adapter
        adapter = new JsonListAdapter(employeeList, idField, nameField, false);
        // set the listener
        adapter.setOnItemClickListener(this);
        // set the adapter
        recyclerView.setAdapter(adapter);
        // setup the search subscriber on search
         RxSearchView.queryTextChanges(searchView)
                 .debounce(400L, TimeUnit.MILLISECONDS)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(this::filterEmployees);
        // fetch the employee list
        fetchEmployeeList();

    }

    /**
     * An empty query restores the full list. Otherwise each entry's AppConstants.name value is
     * matched case-insensitively as a substring, e.g. "an" keeps "Anand" and "Joanna", and the
     * matches go to the adapter as a new array. An entry without that key throws JSONException.
     */
    private void filterEmployees(CharSequence charSequence) throws Exception {

        if(charSequence.length() == 0){
            adapter.setData(employeeList);
            return;
        }

        if(employeeList != null){
            if(charSequence.length() == 0){
                adapter.setData(employeeList);
            }
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i< employeeList.length();i++){
                JSONObject jsonObject = employeeList.getJSONObject(i);
                String name = jsonObject.getString(AppConstants.name);
                if(name.toLowerCase().contains(charSequence.toString().toLowerCase())){
                    jsonArray.put(jsonObject);
                }
            }
            // set the filtered list to the recyclerview
            adapter.setData(jsonArray);
        }
    }

    /**
     * Request code 1 here is the one onActivityResult checks before applying the chosen filter.
     */
    private void onNavigationClicked(View v) {
        Intent intent = new Intent(getApplicationContext(), DynamicFilterPage.class);
        intent.putExtra(AppConstants.filterControl, String.valueOf(filterOptions));
        startActivityForResult(intent, 1);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * fetch details for employee that is being selected
     */
    public final void fetchEmployeeDetails(String id) {
        // The dialog is dismissed by both the response and the error handler.
        showProgressDialog("");
        apiUrl = getBaseUrl()+"/app/api.php?s=employee_detail";
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST,apiUrl,response -> {
            onEmployeeDetailResponse(response);
        }, error -> onEmployeeDetailError(error));
        // Caching is off, so every tap asks the server again.
        request.setShouldCache(false);
        HashMap<String, String> postParam = new HashMap<>();
        postParam.put(AppConstants.token, getLoginToken());
        postParam.put(AppConstants.userId, getUserId());
        postParam.put(AppConstants.employeeId, id);
        // Token, user id and employee id go to the request through setHeaders, not as form
        // parameters.
        request.setHeaders(postParam);
        request.setTag(logTag);
        System.out.println("employee details params ================="+postParam);
        MyApplicationClass.getInstance().getRequestQueue().add(request);

    }

    private void onEmployeeDetailError(VolleyError error) {
        onServerError(AppConstants.common,error.toString());
        dismissProgressDialog();
    }

    /**
     * Code "0" only shows the message, "3" ends the session, "1" opens the document, and any other
     * code is ignored once the dialog is closed.
     */
    private void onEmployeeDetailResponse(String response) {
        System.out.println("employee details response ================="+response);
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);

            switch (resCode) {
                case "0":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    //session value
                    Intent sessionExpireIntent = new Intent(AppConstants.actionSessionExpired);
                    sendBroadcast(sessionExpireIntent);
                    //end of session value
                    startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                    break;
                case "1":
                    {
                        // The data value is a relative path whose "../upload_vchrdoc" prefix
                        // becomes "/upload_vchrdoc" before the base URL and "/" are put in front,
                        // e.g. "../upload_vchrdoc/a.pdf" becomes base + "//upload_vchrdoc/a.pdf".
                        String url = getBaseUrl()+"/"+jsonObject.getString(AppConstants.data).replace("../upload_vchrdoc","/upload_vchrdoc");
                        Intent viewerIntent = new Intent(getApplicationContext(), DocViewer.class);
                        viewerIntent.putExtra(AppConstants.fileUrl, url);
                        startActivity(viewerIntent);
                        break;
                    }
                }
        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Fetch the employee list for the current filter
     */
    public final void fetchEmployeeList() {
        showProgressDialog("");
        apiUrl = getBaseUrl()+"/app/api.php?s=emp_list";
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST,apiUrl,response -> {
            onEmployeeListResponse(response);
        }, error -> {
            onEmployeeListError(error);
        });
        request.setShouldCache(false);
        HashMap<String, String> postParam = new HashMap<>();
        postParam.put(AppConstants.token, getLoginToken());
        postParam.put(AppConstants.userId, getUserId());
        // filterValue lets the server narrow the list; the local name search then works only
        // within what came back.
        postParam.put(AppConstants.filterRecord, filterValue);
        request.setHeaders(postParam);
        request.setTag(logTag);
        System.out.println("search params ========     "+postParam);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * A failed list request only closes the dialog, so the list keeps whatever it showed before.
     */
    private void onEmployeeListError(VolleyError volleyError) {
        dismissProgressDialog();
    }


    private void onEmployeeListResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);

            switch (resCode) {
                case "0":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    //session value
                    Intent sessionExpireIntent = new Intent(AppConstants.actionSessionExpired);
                    sendBroadcast(sessionExpireIntent);
                    //end of session value
                    startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                    break;
                case "1":
                    // The icon appears only when filterRecord is present, is not
                    // AppConstants.filterNone (ignoring case) and is a non-empty array. A missing
                    // key hides it, while a "none" value leaves its visibility as it was. Any
                    // other non-array value throws, and the list is then not updated.
                    if (jsonObject.has(AppConstants.filterRecord)) {
                        if (!jsonObject.getString(AppConstants.filterRecord).equalsIgnoreCase(AppConstants.filterNone) && jsonObject.getJSONArray(AppConstants.filterRecord).length() != 0) {
                            filterOptions = jsonObject.getJSONArray(AppConstants.filterRecord);
                            filterIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        filterIcon.setVisibility(View.INVISIBLE);
                    }
                    // The new list replaces the adapter data directly, so any search text still in
                    // the box is not reapplied until it changes.
                    employeeList = jsonObject.getJSONArray(AppConstants.data);
                    adapter.setData(employeeList);

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onItemClick(JSONObject item) {
            try {
                // An item without an AppConstants.id key only prints the stack trace, and no
                // request is sent.
                String id = item.getString(AppConstants.id);
                fetchEmployeeDetails(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the filter page counts; its AppConstants.filter extra becomes the
        // new filterValue before the list is fetched again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            filterValue = data.getStringExtra(AppConstants.filter);
            fetchEmployeeList();
        }
    }
}
