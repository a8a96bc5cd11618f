/*
 * Lists the indents that can go into a purchase order and keeps the host IndentToPoEntry
 * activity's item list in step with the rows the user checks. initView reads arguments and
 * preferences, wires the views, and then calls fetchIndentList. That method posts a request whose
 * response fills itemList and builds the adapter. The adapter reports checkbox changes to
 * onItemChecked. That method turns the row into a line-item JSON object and adds it to, or removes
 * it from, the activity's getItems list. itemList must exist before the response arrives, so
 * initView creates it before fetching.
 */
package unnamed;

import com.android.volley.RequestQueue;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.IndentToPoEntry;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndentToPoFirstStepFragment extends BaseFragment
        implements View.OnTouchListener, IndentToPoAdapter.OnItemCheckListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Server base address. The value read from the arguments is replaced by the preferences value
     * in initView.
     */
    public String mainUrl = "";
    public String tag = getClass().getSimpleName();
    public JSONObject selectedItemData;
    public RequestQueue requestQueue;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public IndentToPoAdapter itemAdapter;
    public ProgressBar progressBar;
    public LinearLayout searchLayout;
    /**
     * Rows from the server. handleIndentListResponse appends to this list without clearing it
     * first.
     */
    public ArrayList<JSONObject> itemList;
    public JSONObject indentData;
    public SwipeRefreshLayout swipeRefresh;
    public String userId;
    public String token;
    public ViewStub noticeViewStub;

    @Override
    public int getLayoutResId() {
        return R.layout.indent_to_po_first_step;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // The host must be IndentToPoEntry, or this cast throws ClassCastException.
        indentData = ((IndentToPoEntry) requireActivity()).getPoJson();

        // getArguments must have been set by the creator. A null bundle throws here.
        userId = bundle.getString("user_id");
        token = bundle.getString("token");
        mainUrl = bundle.getString("main_url");
        itemList = new ArrayList<>();

        swipeRefresh = view.findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);

        noticeViewStub = view.findViewById(R.id.viewstub_commonlist);
        // The stub is only given its layout here. This class does not inflate it.
        noticeViewStub.setLayoutResource(R.layout.notice_text);

        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();

        searchLayout = view.findViewById(R.id.search);

        searchView = view.findViewById(R.id.searchbox);
        // Looks up the SearchView's inner text field by an id taken from the ucrop library's R
        // class, so that its text and hint colours can be set.
        EditText searchBoxText = searchView.findViewById(com.yalantis.ucrop.R.id.search_src_text);
        searchBoxText.setTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        searchBoxText.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this);
        // Integer.MAX_VALUE lets the expanded search box use the full available width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);

        SharedPreferences sp = getPrefs();
        // These preference values override user_id and main_url read from the arguments above.
        // Missing keys become empty strings.
        userId = sp.getString("user_id", "");
        mainUrl = sp.getString("main_url", "");

        selectedItemData = new JSONObject();

        // Runs last, so itemList and the progress view are ready before any response callback.
        fetchIndentList();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onItemChecked(JSONObject data, int position) {
        // Builds the line item stored by the activity. It copies fields from the row, puts "0"
        // placeholders in the rate, tax and discount fields, and derives the amounts from quantity
        // times unit rate.
        JSONObject obj = new JSONObject();
        try {

            // getString throws JSONException for any missing key. The catch below then leaves obj
            // partly filled, and the second block still uses it.
            obj.put("itemid", data.getString("itemid"));
            obj.put("item_group_name", data.getString("item_group_name"));
            obj.put("item_name", data.getString("item_name"));
            obj.put("rec_qty", data.getString("rec_qty"));
            obj.put("rec_wt", data.getString("rec_wt"));
            obj.put("rec_wt_unit_name", "0");
            obj.put("unit_rate", data.getString("unit_rate"));
            obj.put("rec_wt_unit_id", data.getString("rec_wt_unit_id"));
            obj.put("indent_detail_id", data.getString("indent_detail_id"));
            obj.put("rec_qty_unit_id", data.getString("rec_qty_unit_id"));
            obj.put("tax_value_selected_string", "0");
            obj.put("rec_qty_unit_name", data.getString("unit_name"));
            obj.put("rec_unit_id", "0");
            obj.put("rate", "0");
            obj.put("calby", "0");
            obj.put("cmbcalby", "0");
            obj.put("dis_cal_by", "0");
            obj.put("dis_rate", "0");
            obj.put("tax_cal_by", "0");
            // Example: rec_qty "4" and unit_rate "12.5" give "50.0". A non-numeric value throws
            // NumberFormatException, which this catch does not handle.
            obj.put("item_amount_net", String.valueOf(Double.parseDouble(data.getString("rec_qty")) * Double.parseDouble(data.getString("unit_rate"))));
            obj.put("tax_per", "0");
            obj.put("tax_id", "0");
            obj.put("tax_amount", "0");
            obj.put("dis_amount", "0");
            obj.put("total_after_discount", String.valueOf(Double.parseDouble(data.getString("rec_qty")) * Double.parseDouble(data.getString("unit_rate"))));
            obj.put("total_amount", "0");
            obj.put("technical_description", data.getString("technical_description"));
            obj.put("warranty_description", data.getString("warranty_description"));
            obj.put("other_description", data.getString("other_description"));
            // The same product is stored a third time, as total_taxable_amount.
            Double totalRecued = Double.parseDouble(data.getString("rec_qty")) * Double.parseDouble(data.getString("unit_rate"));
            obj.put("total_taxable_amount", String.valueOf(totalRecued));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Rows without a "selected" key change nothing. A selected row is appended to the
            // activity's list. A deselected row is removed from the list by matching its
            // indent_detail_id.
            if (data.has("selected")) {
                if (data.getBoolean("selected")) {
                    ((IndentToPoEntry) requireActivity()).getItems().add(obj);
                } else if (!data.getBoolean("selected")){
                    if(((IndentToPoEntry) requireActivity()).getItems() != null){
                        for (int i = 0; i < ((IndentToPoEntry) requireActivity()).getItems().size(); i++) {
                            // optString returns "" for a missing key, so an entry without
                            // indent_detail_id matches a row that also lacks it.
                            if (((JSONObject) ((IndentToPoEntry) requireActivity()).getItems().get(i)).optString("indent_detail_id").equals(data.optString("indent_detail_id"))) {
                                ((IndentToPoEntry) requireActivity()).getItems().remove(i);
                                // Only the first match is removed. Breaking out also stops the
                                // loop from stepping over the element shifted into index i.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            logError(e);
            e.printStackTrace();
        }

    }

    public void fetchIndentList() {
        // The spinner is hidden again by both the success and error callbacks.
        showProgress();
        String url = mainUrl + "/app/api.php?s=indent_for_po_list";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The token is read from preferences here, not from the token field filled in initView.
        params.put("token", getPrefs().getString("token", ""));

        System.out.println("indent for po list params ============" + params);

        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, url,
                this::handleIndentListResponse, this::onFetchError);
        // The cast holds because params was created as a HashMap above. The values are handed to
        // setHeaders, not sent as form parameters.
        request.setHeaders((HashMap<String, String>) params);
        // The tag groups this request in the shared queue so it can be cancelled by tag.
        request.setTag(tag);

        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleIndentListResponse(String response) {
        System.out.println("indent for po list response ============" + response);
        try {
            // The spinner is hidden before parsing, so a malformed response does not leave it
            // showing.
            hideProgress();
            JSONObject res = new JSONObject(response);
            String resCode = res.getString("res_code");
            String resMsg = res.getString("res_msg");

            // res_code "0" shows the server message, "1" loads the rows, and "3" handles an
            // expired session. Any other code does nothing.
            switch (resCode) {
                case "0":
                    Toast.makeText(hostContext, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    // If data is an object or a string rather than an array, only the message is
                    // shown and the list is not rebuilt.
                    if(res.get("data") instanceof JSONArray){
                        JSONArray data = res.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject job = data.getJSONObject(i);
                            itemList.add(job);
                        }

                        if(data.length() == 0){
                            Toast.makeText(hostContext, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                        // Runs even when the array is empty, so the view gets an adapter over the
                        // current itemList.
                        setupRecyclerView();
                    } else {
                        Toast.makeText(hostContext, resMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "3":
                    Toast.makeText(hostContext, resMsg, Toast.LENGTH_SHORT).show();
                    // Receivers registered for this action hear about the expiry before the PIN
                    // screen is started.
                    Intent sesExpIntent = new Intent("ACTION_SESSION_EXPIRED");
                    hostContext.sendBroadcast(sesExpIntent);
                    startActivity(new Intent(hostContext, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public final void setupRecyclerView() {
        // A new adapter is created on every call, each one over the same shared itemList.
        itemAdapter = new IndentToPoAdapter(itemList, hostContext);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(hostContext.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Sends checkbox changes back to onItemChecked.
        itemAdapter.setOnItemCheckListener(this);
        recyclerView.setAdapter(itemAdapter);
    }

    private void onFetchError(VolleyError error) {
        // On failure the spinner is hidden and no message is shown.
        hideProgress();
    }

    public void clearItems() {

    }

    @Override
    public void onRefresh() {
        // Only the pull indicator is stopped. The list is not reloaded.
        swipeRefresh.setRefreshing(false);
    }
}
