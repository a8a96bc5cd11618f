/*
 * Shows a list of JSON records fetched from the server in a RecyclerView, with an optional filter
 * screen. Each time the screen resumes it reads the base URL and user id from preferences and
 * posts to that URL plus the intent's api path, sending the user id, token and current
 * filterValue. handleResponse fills items, shows or hides the empty text and filter icon, and
 * rebuilds the adapter. Touching the filter icon opens DynamicFilterPage for request code 1. Its
 * returned value is sent by the reload that onResume performs on return.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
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
import unnamed.RecordListAdapter;
import unnamed.VolleyStringRequest;

public class CommonListActivity extends CommonBaseActivity implements View.OnTouchListener {

    public RecyclerView recyclerView;
    public TextView title,toolbarText,emptyText;


    public String baseUrl="";

    public String userCode, sessionToken;

    public RecordListAdapter adapter;

    public ArrayList<JSONObject> items;
    public SharedPreferences sharedPrefs;

    /**
     * The runtime class's simple name, so subclasses get their own tag. It tags requests so that
     * cancelAll in loadData and onStop drops only this screen's requests.
     */
    public String tag = this.getClass().getSimpleName(), patternNo = null;

    public ImageView filter;

    /**
     * Posted as the filterRecord parameter on every load; "none" until the filter page returns a
     * value.
     */
    public String filterValue = "none";
    /**
     * Null until a response carries a filterRecord field other than the none value; onTouch opens
     * the filter page only when this is set.
     */
    public JSONArray filterRecord;

public Toolbar toolbar;


    /**
     * The dialog is dismissed before parsing, so it closes for every result code. An unlisted code
     * does nothing else. A missing resCode or resMsg throws into the catch, which reports the raw
     * response.
     */
    private void handleResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);

            switch (resCode) {

                case "1":
                    JSONArray jsonArray = null;

                    // "data" is preferred over "records". If neither is present, jsonArray stays
                    // null, so the list and empty text are left as they were.
                    if (jsonObject.has(AppConstants.data))
                        jsonArray = jsonObject.getJSONArray(AppConstants.data);
                    else if (jsonObject.has(AppConstants.records))
                        jsonArray = jsonObject.getJSONArray(AppConstants.records);

                    if (jsonArray != null) {
                        System.out.println("Length of Array " + jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job = jsonArray.getJSONObject(i);
                            // Appends to the list that loadData just replaced, so a reload does
                            // not duplicate rows.
                            items.add(job);
                        }

                        if(jsonArray.length()==0){
                            emptyText.setVisibility(View.VISIBLE);
                        }
                        else {
                            emptyText.setVisibility(View.GONE);
                        }
                        if(jsonObject.has(AppConstants.filterRecord)){
                            filter.setVisibility(View.VISIBLE);
                            // The field is read as a string first, so the none value is skipped
                            // before getJSONArray, which would throw on a plain string.
                            if (!jsonObject.getString(AppConstants.filterRecord).equalsIgnoreCase(AppConstants.noneValue))
                            filterRecord = jsonObject.getJSONArray(AppConstants.filterRecord);
                        }
                        // A new adapter is built on every successful response rather than updating
                        // the existing one.
                        setupAdapter();
                    }
                    break;

                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    //Session Expired Logic
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    // The broadcast is sent before EnterCpin is opened, so other listeners learn
                    // of the expired session.
                    startActivity(new Intent(CommonListActivity.this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            e.printStackTrace();
        }
    }


    private void handleError(VolleyError error) {
        dismissProgressDialog();
        onServerError(tag, error.toString());
    }

    private void onNavigationClicked(View view){
        onBackPressed();
    }

    /**
     * Replaces both the adapter and the layout manager on each call, passing the shared items list
     * and the pattern from the intent.
     */
    public final void setupAdapter() {
        adapter = new RecordListAdapter(this, items, patternNo);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void loadData(String urlpart) {
        showProgressDialog(getString(R.string.wait_loading_data));

        // Reset before the request is queued, so handleResponse always appends to an empty list.
        items = new ArrayList<>();

        // For example, base "base" and part "orders" give "base/orders".
        String url = baseUrl+ "/" + urlpart;
        System.out.println("url common api ========= " + url);

        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url,
                this::handleResponse,
                this::handleError) {
            @Override
            public Map<String, String> getParams() {
                // Runs when Volley builds the request body, so the token is read from preferences
                // at send time and also stored in sessionToken. A null userCode is sent as an
                // empty string.
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, userCode == null ? "" : userCode);
                params.put(AppConstants.token, sessionToken = getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.filterRecord,filterValue);
                System.out.println("url common params ========= " + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };

        request.setTag(tag);
        // 30-second timeout, one retry, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        // Cancelling the earlier requests with this tag first means only the latest load can
        // deliver a response.
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches startActivityForResult in onTouch. Only RESULT_OK updates the filter; no
        // reload happens here because onResume follows and calls loadData.
        if(requestCode==1) {
            if (resultCode == RESULT_OK) {
                filterValue = data.getStringExtra(AppConstants.filter);

            }
        }
    }

@Override
@SuppressLint({"MissingSuperCall", "ClickableViewAccessibility"})
public void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.activity_common_list);

        recyclerView = findViewById(R.id.recyclerview);
        toolbarText = findViewById(R.id.toolbarText);
        title = findViewById(R.id.title);
        emptyText = findViewById(R.id.found);
        filter = findViewById(R.id.filter);


        // The pattern extra is later handed to the adapter in setupAdapter.
        if (getIntent() != null) {
            patternNo = getIntent().getStringExtra(AppConstants.pattern);
            title.setText(getIntent().getStringExtra(AppConstants.title));
            System.out.println("Pattern No. " + patternNo);
        }

        filter.setOnTouchListener(this);


        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        }



    @Override
    public void onResume() {
        super.onResume();
        // Preferences are re-read on every resume, so a changed base URL or user id takes effect
        // on the next load.
        sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        baseUrl = getPrefs().getString(AppConstants.mainUrl,"");
        userCode = getPrefs().getString(AppConstants.userId, "");

        loadData(getIntent().getStringExtra(AppConstants.api));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending requests for this screen are dropped when it leaves the foreground, so no
        // response arrives for a stopped screen.
        if(MyApplicationClass.getInstance().getRequestQueue()!=null){
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_DOWN. Returning true consumes every touch event on the view.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            switch (v.getId()){
                case R.id.filter:
                    // filter records stay unset when the server sends the "none" value
                    if (filterRecord != null) {
                        Intent intent = new Intent(CommonListActivity.this, DynamicFilterPage.class);
                        intent.putExtra(AppConstants.filterControl,filterRecord.toString());
                        startActivityForResult(intent,1);
                    }
                    break;
            }
        }
        return true;
    }
}
