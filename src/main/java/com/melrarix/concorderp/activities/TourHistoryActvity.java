/*
 * Shows the user's tour history in a RecyclerView, loaded by growing a page size rather than by
 * appending pages. Every fetch empties the list and POSTs tour_history with per_page=pageSize,
 * then handleTourHistoryResponse refills the list from the Gson-parsed TourHistoryModel, so each
 * load returns rows from the start. Reaching the bottom of the list raises pageSize by 10 and
 * fetches again, and canLoadMore blocks a new fetch until a "1" reply arrives. Pull-to-refresh
 * resets the size to 10. Requests go to the application-wide Volley queue.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.tourhistory.DatumTourHistoryModel;
import com.melrarix.concorderp.beans.tourhistory.TourHistoryModel;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import unnamed.TourHistoryAdapter;
import com.android.volley.DefaultRetryPolicy;

public class TourHistoryActvity extends CommonBaseActivity {

    public String mainUrl = "";
    public RecyclerView recyclerView;
    public TourHistoryAdapter adapter;
    public String userId;
    public MaterialRippleLayout backButton;
    public TextView noDataText, totalBalanceView;
    /**
     * filterRecord is sent as filter_record and stays "none" in this code; token is refreshed from
     * prefs on every request.
     */
    public String filterRecord = "none", token, companyId, lastSiteId, clientId,itemId;
    /**
     * Only the token is read from this store; the other settings come from getPrefs().
     */
    public SharedPreferences prefs;
    public LinearLayout balanceLayout;
    public ProgressBar progressBar;
    public String tag = getClass().getSimpleName();
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The number of rows requested, not a page index. Example: starting at 10, reaching the bottom
     * twice sends per_page=30.
     */
    public int pageSize = 10;
    /**
     * Cleared when a scroll load starts; only a "1" reply sets it true again. After a "0" or "3"
     * reply, a parse failure or a network error, scroll loading stays off.
     */
    public boolean canLoadMore = true;
    public List<DatumTourHistoryModel> tourHistoryList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_history);

        recyclerView = findViewById(R.id.recyclerView);
        noDataText = findViewById(R.id.no_data);
        backButton = findViewById(R.id.backicon);
        totalBalanceView = findViewById(R.id.total_balance);
        balanceLayout = findViewById(R.id.linear_balance);
        progressBar = findViewById(R.id.progressBar_tour);

        prefs = getSharedPreferences("MySharedpreferences", MODE_PRIVATE);

        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        lastSiteId = getPrefs().getString("lastsiteid", "");
        companyId = getPrefs().getString("lastcompanyid", "");
        clientId = getPrefs().getString("client_id", "");
        swipeRefreshLayout = findViewById(R.id.swipe_layout);

        backButton.setOnClickListener(this::onNavigationClicked);
        // The total-balance row appears only for the "USER" login type, ignoring case.
        if (getLoginUserType().equalsIgnoreCase("USER")) {
            balanceLayout.setVisibility(View.VISIBLE);
        } else {
            balanceLayout.setVisibility(View.GONE);
        }

        adapter = new TourHistoryAdapter(TourHistoryActvity.this, tourHistoryList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tourHistoryList.clear();
        fetchTourHistory();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int pastVisiblesItems;
                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                // findLastVisibleItemPosition gives an index, so adding 1 makes it a count to
                // compare with getItemCount. Example: 10 rows with index 9 visible gives 10 == 10,
                // which triggers a load. The cast needs a LinearLayoutManager and is outside the
                // try.
                pastVisiblesItems = ((LinearLayoutManager) Objects.requireNonNull(mLayoutManager)).findLastVisibleItemPosition();
                pastVisiblesItems = pastVisiblesItems + 1;
                System.out.println("lastVisiblePosition >>>>>>>>>>>>>>>" + pastVisiblesItems);
                System.out.println("recyclerView.getChildCount()>>>>>>>>>>>>>>>>>>>" + Objects.requireNonNull(recyclerView.getAdapter()).getItemCount());
                try {
                    // Reached the end of the list: request 10 more rows
                    if (pastVisiblesItems == recyclerView.getAdapter().getItemCount()) {
                        if (canLoadMore) {
                            canLoadMore = false;
                            pageSize = pageSize + 10;
                            progressBar.setVisibility(View.VISIBLE);
                            fetchTourHistory();
                        }
                    } else {
                        // A scroll that stops short of the end hides the bottom spinner.
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshList();
        });

    }

    /**
     * Resets the requested size to 10, so a refresh shows the first 10 rows again; canLoadMore is
     * left as it was.
     */
    private void refreshList() {
        tourHistoryList.clear();
        pageSize = 10;
        fetchTourHistory();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    public void fetchTourHistory() {
        // Empties the screen before the request, because the reply re-adds every row up to
        // per_page.
        tourHistoryList.clear();
        adapter.notifyDataSetChanged();
        showProgressDialog(getString(R.string.please_wait));
        // per_page goes in the query string, and the other fields go in the POST body from
        // getParams.
        String completeURL = mainUrl + "/app/api.php?s=tour_history&per_page=" + pageSize;

        try {
            new StringBuilder().append(" print_logcat getData tour_history url = ").append(completeURL);

        } catch (Exception e) {
            e.printStackTrace();
        }


        Request<String> request = new StringRequest(Request.Method.POST, completeURL, response -> TourHistoryActvity.this.handleTourHistoryResponse(response), error -> TourHistoryActvity.this.onTourHistoryError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A null userId becomes an empty string; the other values are sent as they are.
                params.put("user_id", userId == null ? "" : userId);
                params.put("company_id", companyId);
                params.put("flag_type", "CompanyWise");
                params.put("item_id", itemId);
                token = prefs.getString("token", "");
                params.put("token", token);
                params.put("filter_record", filterRecord);

                try {
                    new StringBuilder().append(" print_logcat getData tour_history params = ").append(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return GeneralUtility.sanitizeParams(params);
            }
        };
        // The class simple name is used as the tag, so this screen's requests can be picked out on
        // the shared queue.
        request.setTag(tag);

        // 60000 ms first timeout and one retry; Volley's 1.0 multiplier makes the retry 60000 +
        // 60000 = 120000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleTourHistoryResponse(String response) {
        try {
            new StringBuilder().append(" print_logcat getData tour_history response = ").append(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Gson gson = new Gson();
            // Gson leaves missing JSON fields null; a null res_code makes the switch below throw,
            // which the outer catch handles.
            TourHistoryModel mainModel = gson.fromJson(response, TourHistoryModel.class);
            // The balance is set before res_code is checked, so it is also updated on "0" and "3"
            // replies.
            String balance = String.valueOf(mainModel.getGrandTotal());
            totalBalanceView.setText(getResources().getString(R.string.rs_) + " " + balance);
            try {
                // Html.fromHtml(String, int) exists from API 24 (N); older devices use the
                // one-argument form, and flag 0 is the legacy mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    totalBalanceView.setText(Html.fromHtml(getResources().getString(R.string.rs_) + " " + balance, 0));
                } else {
                    totalBalanceView.setText(Html.fromHtml(getResources().getString(R.string.rs_) + " " + balance));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            dismissProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
            switch (mainModel.getResCode()) {
                case "1": {
                    try {
                        // The list was emptied in fetchTourHistory, so after this it holds only
                        // this reply's rows. A null data list is caught by the inner try, and
                        // canLoadMore is still restored.
                        tourHistoryList.addAll(mainModel.getData());
                        if (adapter == null) {
                            adapter = new TourHistoryAdapter(TourHistoryActvity.this, tourHistoryList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The pull-to-refresh spinner is also stopped in this branch.
                    swipeRefreshLayout.setRefreshing(false);
                    canLoadMore = true;
                    progressBar.setVisibility(View.GONE);
                    break;
                }
                case "0": {
                    // A null data list here throws to the outer catch, which hides the no-data
                    // text instead of showing it.
                    if (mainModel.getData().size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                    }
                    Toast.makeText(this, mainModel.getResMsg(), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Unlike the entry screen, this branch opens EnterCpin without finishing this
                // activity.
                case "3": {
                    Toast.makeText(TourHistoryActvity.this, mainModel.getResMsg(), Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    Intent cpinIntent = new Intent(TourHistoryActvity.this, EnterCpin.class);
                    startActivity(cpinIntent);


                    break;
                }
                default: {

                }
            }

        } catch (Exception e) {
            // Parse failure: every loading indicator and the no-data text are hidden, leaving the
            // list as it was cleared.
            dismissProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);

        }
    }

    /**
     * A network failure stops the indicators but leaves canLoadMore as it was, so a pending scroll
     * load is not re-enabled.
     */
    private void onTourHistoryError(VolleyError error) {
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        dismissProgressDialog();
    }


}
