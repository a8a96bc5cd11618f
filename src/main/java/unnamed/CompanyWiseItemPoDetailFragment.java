/*
 * Loads the company-wide purchase-order history of one item and lists it. initViews reads the
 * server URL, user, site and company ids from shared preferences and takes the item id from the
 * hosting activity's intent, then posts the request. Swipe-to-refresh and the retry button repeat
 * the same request. handleResponse branches on res_code: "1" replaces items with the returned data
 * array and builds a new adapter, "3" opens the EnterCpin screen, and "0" shows the server
 * message. In both the "1" and "0" branches, the no-data view is shown exactly when items is
 * empty.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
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

public class CompanyWiseItemPoDetailFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public JSONArray items;
    public CompanyPoAdapter adapter;
    public String mainUrl = "" ;
    public String userId , token ;
    public SharedPreferences preferences ;
    public String filterRecord = "none";
    public String siteId, companyId;
    public TextView noDataView ;
    public SwipeRefreshLayout swipeRefresh;
    public TextView addButton;
    public ImageView refreshButton ;
    public String itemId;

    public String tag = getClass().getSimpleName();

    @Override
    public int getLayoutId(){
        return R.layout.company_wise_item_po_detail_layout ;
    }



    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        addButton = view.findViewById(R.id.add_button);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataView = view.findViewById(R.id.no_data);
        refreshButton = view.findViewById(R.id.refresh);
        refreshButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);

        // The token is read from this preferences file at send time, while the other ids come
        // through getPreferences().
        preferences = requireContext().getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
        mainUrl = getPreferences().getString("main_url", "");
        userId = getPreferences().getString("user_id", "");
        siteId = getPreferences().getString("lastsiteid", "");
        companyId = getPreferences().getString("lastcompanyid", "");

        // When the intent carries no item_id, itemId stays null and is passed unchanged into the
        // request parameters.
        if (requireActivity().getIntent().hasExtra("item_id")){
            itemId = requireActivity().getIntent().getStringExtra("item_id");
            System.out.println("Item-->"+ itemId);
        }
        swipeRefresh = view.findViewById(R.id.swipe_layout);
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        refreshButton.setOnClickListener(this::onRetryClicked);

        loadItemHistory(itemId);
    }

    private void onRefresh() {
        loadItemHistory(itemId);
        // The swipe spinner is stopped straight away. Progress while loading is shown through
        // showProgress instead.
        swipeRefresh.setRefreshing(false);
    }

    private void onRetryClicked(View view) {
        loadItemHistory(itemId);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }



    public void loadItemHistory(String itemId)
    {
        showProgress();
        // items is reset before the request is sent, so a "0" reply finds it empty and shows the
        // no-data view.
        items = new JSONArray();
        String url = mainUrl+"/app/api.php?s=po_item_history_detail";

        // Volley calls getParams when it builds the POST body, so these values are gathered at
        // send time and not when the request is constructed.
        VolleyStringRequest volleyStringRequest= new VolleyStringRequest(Request.Method.POST, url, s-> { handleResponse(s); }, volleyError -> onLoadError(volleyError)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id",userId==null?"":userId);
                params.put("company_id", companyId);
                params.put("flag_type", "CompanyWise" );
                params.put("item_id", itemId);
                // Reading the token here picks up whatever token is stored at the moment the
                // request is sent.
                token = preferences.getString("token", "");
                params.put("token", token);
                params.put("filter_record", filterRecord);

                return GeneralUtility.sanitizeParams(params);
            }
        };

        // Tagging with the class's simple name lets all of this fragment's queued requests be
        // cancelled together with cancelAll on the queue.
        volleyStringRequest.setTag(tag);
        // The first attempt times out after 60000 ms. One retry is allowed, and with a backoff
        // multiplier of 1 its timeout doubles to 120000 ms.
        volleyStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,1,1));
        MyApplicationClass.getInstance().getRequestQueue().add(volleyStringRequest);

    }



    private void handleResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws if res_code or res_msg is missing. In that case the catch block
            // still hides the progress indicator.
            String res_code = jsonObject.getString("res_code");
            String res_msg= jsonObject.getString("res_msg");
            hideProgress();

            // A res_code other than "1", "3" or "0" only hides the progress indicator and changes
            // nothing else.
            switch (res_code) {
                case "1":
                    items = jsonObject.getJSONArray("data");

                    if (items.length()==0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    setupRecyclerView();
                    break;

                case "3":
                    Toast.makeText(getContext(), res_msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                    startActivity(new Intent(getContext(), EnterCpin.class));
                    break;

                case "0":
                    if (items.length() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    Toast.makeText(getContext(), res_msg, Toast.LENGTH_SHORT).show();
                    break;

            }

        } catch (JSONException e) {
            hideProgress();
            e.printStackTrace();
            // On a parse failure the no-data view is hidden and the recycler view is not touched.
            noDataView.setVisibility(View.GONE);
        }
    }


    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Every successful load builds a new adapter around the new array instead of updating the
        // existing one.
        adapter = new CompanyPoAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);

    }


    /**
     * A network error only hides the progress indicator. The list and the no-data view stay as
     * they were, and no message is shown.
     */
    private void onLoadError(VolleyError volleyError) {
        hideProgress();
    }
}
