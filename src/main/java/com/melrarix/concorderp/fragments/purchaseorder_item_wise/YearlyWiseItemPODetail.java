/*
 * Shows the financial-year-wise purchase history of one item in a list. onCreate reads the base
 * URL and the user and company ids from preferences and the item id from the launching intent,
 * then starts the first load. fetchItemHistory posts a form request. Its parseResponse callback
 * picks one of three outcomes by res_code: fill the list, show the server message, or open the
 * EnterCpin screen. dataArray is shared by these steps: each fetch resets it, a successful
 * response replaces it, and setupRecyclerView binds a new adapter to whatever it holds at that
 * moment.
 */
package com.melrarix.concorderp.fragments.purchaseorder_item_wise;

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
import com.balysv.materialripple.MaterialRippleLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonBaseActivity;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VolleyStringRequest;
import unnamed.ItemHistoryAdapter;
import com.android.volley.DefaultRetryPolicy;

public class YearlyWiseItemPODetail extends CommonBaseActivity {

    public RecyclerView recyclerView;
    public TextView noDataView,addButton ;
    public MaterialRippleLayout backButton;
    /**
     * filterRecord is not changed anywhere in this class, so every fetch sends "none" as
     * filter_record.
     */
    public String mainUrl = "",userId,companyId,itemId, filterRecord = "none", token;
    public String tag = getClass().getSimpleName();
    public ItemHistoryAdapter adapter;
    public JSONArray dataArray;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_wise_item_po_detail_layout);
        addButton = findViewById(R.id.add_button);
        recyclerView = findViewById(R.id.recyclerView);
        noDataView = findViewById(R.id.no_data);
        backButton = findViewById(R.id.backicon);
        addButton.setVisibility(View.GONE);
        sharedPreferences= getSharedPreferences("MySharedpreferences", MODE_PRIVATE);
        mainUrl = getPrefs().getString("main_url","");
         userId = getPrefs().getString("user_id","");
         companyId = getPrefs().getString("lastcompanyid","");
        // Without the item_id extra, itemId stays null and that null is what fetchItemHistory puts
        // into the item_id parameter.
        if(getIntent().hasExtra("item_id")){
            itemId = getIntent().getStringExtra("item_id");
            System.out.println("Item-->"+itemId);
        }
        backButton.setOnClickListener(this::onNavigationClicked);

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_layout) ;
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
        // The first load starts as soon as the views are wired, with no user action.
        fetchItemHistory(itemId);


    }
    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private void refreshData() {
        fetchItemHistory(itemId);
        // The swipe spinner is stopped right after the request is queued, not when the response
        // arrives; the progress dialog shown by fetchItemHistory covers the wait instead.
        swipeRefreshLayout.setRefreshing(false);

    }

    public void fetchItemHistory(String itemId) {
        showProgressDialog(getString(R.string.please_wait));
        // Resetting dataArray means the "0" branch and the JSONException branch, which both test
        // its length, see the empty array from this fetch unless a "1" response has replaced it.
        dataArray = new JSONArray();
        String url = mainUrl + "/app/api.php?s=po_item_history_detail";
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, this::parseResponse, this::handleError) {
            // Form parameters sent with the request
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Only userId is guarded against null here; companyId and itemId are passed as
                // they are.
                String user_id = userId;
                if (user_id == null)
                    user_id = "";
                params.put("user_id", user_id);
                params.put("company_id",companyId);
                params.put("flag_type", "FinyearWise");
                params.put("item_id",itemId);
                // The token is read when Volley asks for the parameters, at send time, so the
                // value stored under "token" at that moment is what gets sent.
                token = sharedPreferences.getString("token","");
                params.put("token", token);
                params.put("filter_record",filterRecord);

                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        // The request gets a 60 s timeout and one retry; with a backoff multiplier of 1.0, Volley
        // grows the timeout by 60 s for the retry, so that attempt waits up to 120 s.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }
    private void parseResponse(String response) {
        dismissProgressDialog();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing res_code or res_msg throws JSONException, handled below by refreshing the
            // list and the no-data view and showing a message.
            String status = jsonObject.getString("res_code");
            String msg = jsonObject.getString("res_msg");

            // res_code is compared as a string: "1" loads the data, "0" shows the message, and "3"
            // treats the session as expired. Any other code only dismisses the dialog, which was
            // already done above.
            switch (status) {
                case "1":

                    // A "1" response without a data array throws here and ends up in the catch
                    // block.
                    dataArray = jsonObject.getJSONArray("data");
                    if (dataArray.length() == 0)

                        noDataView.setVisibility(View.VISIBLE);

                    else
                        noDataView.setVisibility(View.GONE);

                    setupRecyclerView();
                    break;

                case "0":

                    if (dataArray.length() == 0)
                        noDataView.setVisibility(View.VISIBLE);
                    else
                        noDataView.setVisibility(View.GONE);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                    // EnterCpin is started on top of this activity, which is not finished, so
                    // going back from it returns here.
                    startActivity(new Intent(this, EnterCpin.class));
                    break;

                default:
                    break;
            }
        }catch(JSONException e){
        dismissProgressDialog();
        e.printStackTrace();
        // In the catch block, the adapter is rebuilt over the current dataArray and the no-data
        // view follows its length, so a reset-but-unfilled array shows the empty state.
        setupRecyclerView();
        noDataView.setVisibility(dataArray.length() == 0 ? View.VISIBLE : View.GONE);
        Toast.makeText(this, "Unable to read the server response", Toast.LENGTH_SHORT).show();
    }

    }

    /**
     * A network or timeout error only closes the dialog; no message is shown and the list keeps
     * its current adapter.
     */
    private void handleError(VolleyError error) {
        dismissProgressDialog();
    }

    /**
     * Each call creates a new layout manager and a new adapter, so the list always reflects the
     * dataArray reference held at call time.
     */
    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemHistoryAdapter(this,dataArray);
        recyclerView.setAdapter(adapter);
    }



}
