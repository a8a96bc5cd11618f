/*
 * Loads the user's to-do alerts from the server and shows them in a RecyclerView, and
 * pull-to-refresh sends the same request again. loadTasks shows a progress dialog, empties items
 * and queues a Volley POST whose parameters are built at send time. onListResponse and onLoadError
 * each close the dialog on every path, and onListResponse chooses between the list, the no-data
 * view and the expired-session path. showList rebuilds the adapter from whatever items holds.
 */
package com.melrarix.concorderp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import unnamed.ToDoAdapter;
import unnamed.VolleyStringRequest;

public class ToDoListActivity extends CommonBaseActivity {
    public RecyclerView recyclerView;
    public ToDoAdapter adapter;
    public JSONArray items;
    public TextView noDataView;
    public String baseUrl = "", tag = getClass().getSimpleName(), userId, token;
    public SwipeRefreshLayout swipeLayout;
    public SharedPreferences prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_do_list);
        recyclerView = findViewById(R.id.recyclerView);
        noDataView = findViewById(R.id.no_data);


        prefs = getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this::onRefresh);


        loadTasks();

    }

    private void onRefresh() {
        loadTasks();
        // The swipe spinner stops at once, and the progress dialog from loadTasks shows the load
        // instead.
        swipeLayout.setRefreshing(false);
    }
    public void loadTasks() {
        showProgressDialog(getString(R.string.wait_loading_data));
        // Emptying items first means that a "0" response, which does not replace items, shows an
        // empty list with the no-data view.
        items = new JSONArray();
       String url = baseUrl  + "/app/api.php?s=to_do_alert";
      Request<String> request = new VolleyStringRequest(Request.Method.POST,url,this::onListResponse,this::onLoadError){
          @Override
          public Map<String, String> getParams() {
              HashMap<String, String> params = new HashMap<>();
              // A null userId is sent as an empty string rather than left out.
              params.put("user_id",userId != null ? userId : "");
              // The token is read from prefs when Volley builds the body, so a token saved after
              // loadTasks was called still goes out.
              token = prefs.getString("token", "");
              params.put("token", token);
              return GeneralUtility.sanitizeParams(params);
          }
      };
        request.setTag(tag);
        // Uses a 60-second timeout with one retry; a backoff multiplier of 1.0 makes Volley double
        // the timeout for that retry.
        request.setRetryPolicy(new DefaultRetryPolicy(60000,1,1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onListResponse(String up) {
        try {
            JSONObject response = new JSONObject(up);
            String res_code = response.getString("res_code");
            String res_msg = response.getString("res_msg");
            // The dialog is closed only after res_code and res_msg parse; if either is missing,
            // the catch below closes it instead.
            dismissProgressDialog();
            switch (res_code) {
                case "1":
                    items = response.getJSONArray("data");
                    // An empty data array still replaces the list, so old rows are cleared.
                    if (items.length() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    showList();
                    break;
                case "0":
                    if (items.length() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    showList();
                    Toast.makeText(ToDoListActivity.this,res_msg ,Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(ToDoListActivity.this, res_msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    // Broadcasts the expiry to any listening receiver and opens EnterCpin; the
                    // list is left as it was.
                    startActivity(new Intent(ToDoListActivity.this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
            // On malformed JSON the no-data view is hidden, and any list already shown stays.
            noDataView.setVisibility(View.GONE);
        }
    }
    private void onLoadError(VolleyError anError) {
        // Only closes the dialog: no message is shown and the current list stays.
        dismissProgressDialog();
    }

    /**
     * Creates a new layout manager and adapter on each call, so items is read again in full.
     */
    public final void showList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ToDoAdapter(this, items);
        recyclerView.setAdapter(adapter);

    }
}
