/*
 * Fragment that shows a site-wise purchase-order history for one item. initView reads the server
 * URL and ids from preferences and the item id from the activity's intent, then calls
 * loadItemHistory, which POSTs to the history endpoint through the shared Volley queue.
 * handleResponse switches on res_code: "1" fills the RecyclerView from the data array, "0" shows
 * the message, and "3" sends the user to the PIN screen. Pull-to-refresh repeats the same load
 * through retryLoad.
 */
package unnamed;
import com.android.volley.DefaultRetryPolicy;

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
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemPoDetailFragment extends BaseFragment {

    public String TAG;

    public String mainUrl;
    public String userId;
    public String siteId;
    public String companyId;
    public SharedPreferences sharedpreferences;
    public String filterRecord;
    public String token;
    public SwipeRefreshLayout swipeRefresh;
    public TextView addButton;
    public TextView noDataView;
    public JSONArray itemArray;
    public SitePoAdapter adapter;
    public RecyclerView recyclerView;
    public String itemId;

    public ItemPoDetailFragment() {
        this.mainUrl = "";
        // "none" is sent unchanged as filter_record with every request; nothing in this class
        // changes it.
        this.filterRecord = "none";
        this.TAG = getClass().getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.site_wise_item_po_detail_layout;
    }

    @Override
    public void initView(final View view, final Bundle bundle) {
        this.addButton = view.findViewById(R.id.add_button);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.noDataView = view.findViewById(R.id.no_data);
        this.addButton.setVisibility(View.GONE);
        // The token is read from this file on every request, while the
        // other ids come from getPreferences() and are fixed at initView time.
        this.sharedpreferences = this.requireContext().getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
        this.mainUrl = this.getPreferences().getString("main_url", "");
        this.userId = this.getPreferences().getString("user_id", "");
        this.siteId = this.getPreferences().getString("lastsiteid", "");
        this.companyId = this.getPreferences().getString("lastcompanyid", "");
        // Without an item_id extra, itemId stays null and that null is what each load sends as
        // item_id.
        if (this.requireActivity().getIntent().hasExtra("item_id")) {
            this.itemId = this.requireActivity().getIntent().getStringExtra("item_id");
            System.out.println("Item-->" + this.itemId);
        }

        this.swipeRefresh = view.findViewById(R.id.swipe_layout);
        // Pulling down reruns the same load for the same itemId.
        this.swipeRefresh.setOnRefreshListener(this::retryLoad);

        this.loadItemHistory(this.itemId);
    }

    public void loadItemHistory(final String itemId) {
        this.showProgress();
        // Cleared before each request, so the "0" branch normally finds it empty and shows the
        // no-data view.
        this.itemArray = new JSONArray();
        String url = this.mainUrl + "/app/api.php?s=po_item_history_detail";
        // The body comes from the overridden getParams().
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url,
                response -> handleResponse(response),
                error -> handleError(error)) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                String currentUserId = userId;
                String userIdParam = currentUserId;
                // Only user_id gets a null guard here; the other values are put as they are.
                if (currentUserId == null) {
                    userIdParam = "";
                }

                params.put("user_id", userIdParam);
                params.put("site_id", siteId);
                params.put("company_id", companyId);
                params.put("flag_type", "SiteWise");
                params.put("item_id", itemId);
                // Reading the token inside getParams picks up the value stored when the request
                // body is built, not the one from initView.
                token = sharedpreferences.getString("token", "");
                params.put("token", token);
                params.put("filter_record", filterRecord);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // Tagging with the class name lets requests from this fragment be found by tag in the
        // shared queue.
        request.setTag(this.TAG);
        // 60000 ms timeout, one retry, backoff 1.0: the retry's timeout becomes 60000 + 60000 ×
        // 1.0 = 120000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleResponse(final String response) {
        hideProgress();
        try {
            final JSONObject jsonObject = new JSONObject(response);
            final String resCode = jsonObject.getString("res_code");
            final String resMsg = jsonObject.getString("res_msg");
            // Any other res_code only hides the progress indicator and leaves the list as it was.
            switch (resCode) {
                case "1": {
                    this.itemArray = jsonObject.getJSONArray("data");
                    if (this.itemArray.length() == 0) {
                        this.noDataView.setVisibility(View.VISIBLE);
                    } else {
                        this.noDataView.setVisibility(View.GONE);
                    }
                    this.setupRecyclerView();
                    break;
                }
                case "0": {
                    Toast.makeText(this.getContext(), resMsg, Toast.LENGTH_SHORT).show();
                    if (this.itemArray.length() == 0) {
                        this.noDataView.setVisibility(View.VISIBLE);
                        break;
                    }
                    this.noDataView.setVisibility(View.GONE);
                    break;
                }
                case "3": {
                    Toast.makeText(this.getContext(), resMsg, Toast.LENGTH_SHORT).show();
                    new Intent("ACTION_SESSION_EXPIRED");
                    // The message is shown before the PIN screen opens, and this fragment stays in
                    // place underneath.
                    this.startActivity(new Intent(this.getContext(), EnterCpin.class));
                    break;
                }
            }
        }
        catch (JSONException ex) {
            // Malformed JSON or a missing res_code, res_msg or data key lands here with only a
            // stack trace.
            this.hideProgress();
            ex.printStackTrace();
        }
    }

    public final void setupRecyclerView() {
        // A new adapter is built on each successful reply.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        // The layout manager is replaced along with the adapter, so scroll position is not kept
        // between loads.
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new SitePoAdapter(this.getContext(), this.itemArray);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void handleError(final VolleyError volleyError) {
        // Network failures and timeouts only dismiss the progress indicator, with no message to
        // the user.
        this.hideProgress();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void retryLoad() {
        this.loadItemHistory(this.itemId);
        // The refresh spinner is stopped straight after queuing, so during the reload only
        // showProgress indicates activity.
        this.swipeRefresh.setRefreshing(false);
    }
}
