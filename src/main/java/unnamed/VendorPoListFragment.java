/*
 * Lists pending purchase orders from the store_pend_po2grn call, grouped under account names, lets
 * the user filter them, and hands the chosen PO to the hosting GRNStepWiseEntryActivity. initViews
 * reads main_url, token and user_id from the arguments, takes grnHeader from the activity, wires
 * the adapter and search box, then calls fetchPendingPos. A successful response is grouped on an
 * io thread by uniteResponse, which replaces poGroupsByAccount and flatItems. PoListObserver then
 * pushes flatItems to the adapter on the main thread. filterList reads those two fields, so it has
 * no effect until a fetch has stored data.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.GRNStepWiseEntryActivity;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VendorPoListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {

    public RequestQueue requestQueue;
    public String mainUrl, token,userId;
    public ArrayList<Object> items;
    public PendingPoAdapter adapter;
    public RecyclerView recyclerView;
    public TextView noRecordsView;
    public SwipeRefreshLayout swipeRefresh;
    public Context context;
    public SearchView searchView;
    public JSONObject grnHeader;
    /**
     * Adapter rows in display order: each account name String followed by its PO JSONObjects, e.g.
     * ["A", po1, po2, "B", po3].
     */
    public ArrayList flatItems;
    /**
     * Account name to its POs; insertion order follows first appearance in the response, which
     * fixes header order both in flatItems and in filtered lists.
     */
    public LinkedHashMap<String, ArrayList<JSONObject>> poGroupsByAccount;


    /**
     * Matching ignores case. An account name that contains the query keeps its whole group;
     * otherwise only POs whose po_sno or site_name contain it stay, under their header. For
     * example, query "12" over account "Acme" with po_sno "120" and "300" gives ["Acme", po120].
     */
    private void filterList(CharSequence query) throws Exception {
        // Before any successful fetch, or after one returned no POs, this is skipped and the
        // adapter is left as it is.
        if (poGroupsByAccount != null && poGroupsByAccount.size() > 0) {
            if (query.length() == 0) {
                adapter.updateList(flatItems);
            } else {
                ArrayList newList = new ArrayList();
                for (String key : poGroupsByAccount.keySet()) {
                    if (key.toLowerCase().contains(query.toString().toLowerCase())) {
                        newList.add(key);
                        newList.addAll(poGroupsByAccount.get(key));
                    } else {
                        for (JSONObject poObj : poGroupsByAccount.get(key)) {
                            // A PO matching on po_sno or site_name is kept. A missing key is
                            // treated as empty text.
                            if (poObj.optString("po_sno").toLowerCase().contains(query.toString().toLowerCase())
                                    | poObj.optString("site_name").toLowerCase().contains(query.toString().toLowerCase())) {

                                // The header is added only before the group's first matching PO,
                                // so several matches still yield one header.
                                if (!newList.contains(key)) newList.add(key);
                                newList.add(poObj);

                            }
                        }
                    }
                }

                adapter.updateList(newList);
            }

        }

    }

    /**
     * item must be a PO JSONObject; a header String would throw ClassCastException here.
     */
    private void onPoSelected(Object item) {
        JSONObject poObj = (JSONObject) item;
        ((GRNStepWiseEntryActivity) requireActivity()).setSelectedPo(poObj);
        // The activity already holds this PO as selected before the try, so it stays selected even
        // when a missing key sends control to the catch.
        try {
            // These three keys and vendor_id are required. They are read before grnHeader is
            // written, so if one is missing the catch reports it, grnHeader is left as it was and
            // the page does not advance.
            String poNo = poObj.getString("po_no");
            String poSno = poObj.getString("po_sno");
            String poDate = poObj.getString("po_date");
            String vendorId = ((GRNStepWiseEntryActivity) requireActivity()).getSelectedPo().getString("vendor_id");

            // Each of the four optional amounts is copied from the selected PO when present and
            // set to the string "0" when absent, so grnHeader holds all four keys either way.
            if (((GRNStepWiseEntryActivity) requireActivity()).getSelectedPo().has("total_item_vattax_igst")) {
                grnHeader.put("total_item_vattax_igst", ((GRNStepWiseEntryActivity) requireActivity()).getSelectedPo().getString("total_item_vattax_igst"));
            } else {
                grnHeader.put("total_item_vattax_igst", "0");
            }

            if (((GRNStepWiseEntryActivity) requireActivity()).getSelectedPo().has("total_item_vattax_cgst")) {
                grnHeader.put("total_item_vattax_cgst", ((GRNStepWiseEntryActivity) requireActivity()).getSelectedPo().getString("total_item_vattax_cgst"));
            } else {
                grnHeader.put("total_item_vattax_cgst", "0");
            }

            if (((GRNStepWiseEntryActivity) requireActivity()).getSelectedPo().has("total_item_vattax_sgst")) {
                grnHeader.put("total_item_vattax_sgst", ((GRNStepWiseEntryActivity) requireActivity()).getSelectedPo().getString("total_item_vattax_sgst"));
            } else {
                grnHeader.put("total_item_vattax_sgst", "0");
            }

            if (((GRNStepWiseEntryActivity) requireActivity()).getSelectedPo().has("discount_percentage")) {
                grnHeader.put("discount_percentage", ((GRNStepWiseEntryActivity) requireActivity()).getSelectedPo().getString("discount_percentage"));
            } else {
                grnHeader.put("discount_percentage", "0");
            }

            // The PO identifiers are written last; the vendor id, grnHeader and the page change
            // then go to the activity in that order, only when every read above succeeded.
            grnHeader.put("po_no", poNo);
            grnHeader.put("po_sno", poSno);
            grnHeader.put("po_date", poDate);


            ((GRNStepWiseEntryActivity) requireActivity()).setExtraInfo(vendorId);
            ((GRNStepWiseEntryActivity) requireActivity()).setGrnInfo(grnHeader);
            ((GRNStepWiseEntryActivity) requireActivity()).moveToNextPage();
        } catch (JSONException e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vendor_po;
    }

    /**
     * Both query callbacks return false and are not registered in setupSearch; filtering is driven
     * by the RxSearchView stream there instead.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // Without arguments the three fields stay null, and getParams then sends an empty user_id.
        Bundle extras = getArguments();
        if (extras != null) {
            mainUrl = extras.getString("main_url");
            token = extras.getString("token");
            userId = extras.getString("user_id");
        }

        // Taken before any PO is chosen; onPoSelected adds to this object and hands it back
        // through setGrnInfo.
        grnHeader = ((GRNStepWiseEntryActivity) requireActivity()).getGrnInfo();

        recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter starts with null as its list argument and gets rows through updateList once
        // PoListObserver delivers them.
        adapter = new PendingPoAdapter(context, null, this::onPoSelected);
        swipeRefresh = view.findViewById(R.id.swipeView);
        noRecordsView = view.findViewById(R.id.no_records_available);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        setupSearch(view);
        fetchPendingPos();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once because fetchPendingPos shows its own progress
        // through showProgress.
        swipeRefresh.setRefreshing(false);
        fetchPendingPos();
    }

    public void fetchPendingPos() {
        showProgress();
        String api = "/app/api.php?s=store_pend_po2grn";
        String apiUrl = mainUrl + api;
        items = new ArrayList<>();//Creating an array list
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();


        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, apiUrl,
                response -> handleResponse(response),
                e -> handleError(e))
        {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // A null userId is sent as an empty string, while token is put in as it is.
                map.put("user_id", userId == null?"":userId);
                map.put("token", token);
                return GeneralUtility.sanitizeParams(map);
            }



        };

        // The policy sets a 30000 ms initial timeout, one retry and a multiplier of 1.0. Volley
        // grows the timeout by itself times the multiplier, so the retry waits up to 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(stringRequest);

    }

    /**
     * Called through Observable.fromCallable on an io thread, so any exception goes to
     * PoListObserver.onError instead of being thrown here.
     */
    private ArrayList groupInBackground(JSONArray poListJson) throws Exception {
        return uniteResponse(poListJson);
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearch(View view) {
        searchView = view.findViewById(R.id.searchbox);
        EditText searchEditText = (searchView).findViewById(com.yalantis.ucrop.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));

        searchView.setOnTouchListener(this::onSearchTouch);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);

        // Filtering runs only after 400 ms without a new character, on the latest text, so typing
        // "ab" quickly gives one call. debounce emits on a background scheduler, which is why
        // observeOn moves the call back to the main thread before the adapter is touched.
        RxSearchView.queryTextChanges(searchView) // here we are subscribing to the text change
                .debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    filterList(charSequence);
                });


    }

    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    /**
     * Runs off the main thread, so visibility changes are posted to noRecordsView rather than set
     * directly. POs are grouped by account_name, and an entry that is not an object or lacks
     * account_name is logged and skipped. For example, POs with accounts A, B, A give ["A", po1,
     * po3, "B", po2].
     */
    public final ArrayList uniteResponse(JSONArray poList) {
        ArrayList newFlatItems = new ArrayList();
        LinkedHashMap<String, ArrayList<JSONObject>> newGroups = new LinkedHashMap<>();

        // A null or empty array shows the no-records view and still replaces both fields with
        // empty ones, so filterList then does nothing.
        if (poList != null && poList.length() > 0) {
            if (noRecordsView != null) {
                noRecordsView.post(() -> noRecordsView.setVisibility(View.GONE));
            }
            for (int i = 0; i < poList.length(); i++) {
                try {
                    JSONObject poObj = poList.getJSONObject(i);
                    if (newGroups.containsKey(poObj.getString("account_name"))) {
                        newGroups.get(poObj.getString("account_name")).add(poObj);
                    } else {
                        ArrayList items = new ArrayList();
                        items.add(poObj);
                        newGroups.put(poObj.getString("account_name"), items);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            for (String key : newGroups.keySet()) {
                newFlatItems.add(key);
                for (Object poObj : newGroups.get(key)) {
                    newFlatItems.add(poObj);
                }
            }
        } else {
            if (noRecordsView != null) {
                noRecordsView.post(() -> noRecordsView.setVisibility(View.VISIBLE));
            }
        }
        // Both fields are replaced by the new objects rather than cleared and refilled, and the
        // returned list is the one now in flatItems.
        poGroupsByAccount = newGroups;
        flatItems = newFlatItems;
        return flatItems;
    }


    //Main response handler
    private void handleResponse(String response) {
        try {
            // Progress is hidden first so every res_code branch ends it; the catch hides it again
            // for parse failures.
            hideProgress();
            JSONObject resObj = new JSONObject(response);
            // res_code and res_msg are both required; a missing one or unparsable text lands in
            // the catch, which shows the error with the raw response.
            String resCode = resObj.getString("res_code");
            String resMsg = resObj.getString("res_msg");
            switch (resCode) {
                case "0":
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    JSONArray poListJson = resObj.getJSONArray("data");
                    // Grouping runs on an io thread, and PoListObserver receives the result on the
                    // main thread.
                    Observable.fromCallable(() -> groupInBackground(poListJson))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PoListObserver(this));
                    break;
                case "3":
                    // Only while attached to an activity are the session-expired broadcast sent
                    // and EnterCpin started.
                    if (getActivity() != null) {
                        Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                        Intent i = new Intent("ACTION_SESSION_EXPIRED");
                        context.sendBroadcast(i);
                        Intent intent = new Intent(context, EnterCpin.class);
                        getActivity().startActivity(intent);
                    }
                    break;
            }
        } catch (JSONException e) {
            hideProgress();
            Toast.makeText(context, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ends the progress and leaves the message for the Volley error to GeneralUtility.
     */
    private void handleError(VolleyError error) {
        hideProgress();
        GeneralUtility.showVolleyError(error, context);
    }

}
