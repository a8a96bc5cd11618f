/*
 * Fragment that lists records fetched from the mat_req_pend endpoint and hands a tapped record to
 * the host activity. onCreate supplies the base URL, site, token and user id, and
 * onActivityCreated restores them from saved state. initViews then builds the request URL, a
 * filter JSON taken from an asset and the header parameters, and starts loadRequests.
 * parseResponse turns the reply into annotated JSONObjects that are kept in records and shown by
 * the adapter. A debounced search view filters that list locally, and pull-to-refresh reruns the
 * same request.
 */
package unnamed;

import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.MaterialToIndent;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingIndentListFragment extends BaseFragment implements MaterialAdapter.ItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public String tag = getClass().getSimpleName();
    public String baseUrl, siteId, token, filterJson, userId;
    public ViewPager viewPager;
    public String requestUrl;
    public HashMap<String, String> requestParams;
    public MaterialAdapter adapter;
    public ArrayList<JSONObject> records;
    public SearchView searchView;
    public MaterialSelectListener listener;
    public SwipeRefreshLayout refreshLayout;

    public PendingIndentListFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.mrlistforindent;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        recyclerView=view.findViewById(R.id.recyclerView);

        refreshLayout=view.findViewById(R.id.swipeView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The pager is looked up only while the host activity exists and is not finishing;
        // otherwise viewPager stays null.
        if (getActivity()!=null&&!getActivity().isFinishing())
        viewPager = getActivity().findViewById(R.id.pager);
        refreshLayout.setOnRefreshListener(this);
        records = new ArrayList<>();
        // baseUrl must already be set from the arguments; if it is null, the URL starts with the
        // text null.
        requestUrl = baseUrl + "/app/api.php?s=mat_req_pend";
        try {
            // Takes the first filter_record entry and sets its default to the stored from_year
            // plus a fixed month-day suffix. It sets the default of that entry's isjson child to
            // to_year plus another suffix, and a missing year preference becomes 0.
            JSONObject jsonObject = new JSONObject(loadJsonFromAsset("filter_for_approve.json", context));
            JSONArray jsonArray = jsonObject.getJSONArray("filter_record");
            JSONObject fromSubObject = jsonArray.getJSONObject(0);
            fromSubObject.put("default", getPrefs().getString("from_year","0")+"-04-01");
            fromSubObject.getJSONObject("isjson").put("default", getPrefs().getString("to_year","0")+"-03-31");
            System.out.println(jsonArray);
            filterJson = String.valueOf(jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams = new HashMap<>();
        // A missing user id is sent as an empty string, while siteId and token are put unchanged
        // even when they are null.
        requestParams.put("user_id", userId == null ? "" : userId);
        requestParams.put("site_id", siteId);
        requestParams.put("token", token);
        requestParams.put("indent","1");
        requestParams.put("filter_record", filterJson);
        adapter = new MaterialAdapter(context, new NullFilter(), this);
        recyclerView.setAdapter(adapter);
        // Search setup comes after the adapter is set, because its callbacks call
        // adapter.updateList.
        setupSearchView(view);
        loadRequests();
    }

    @Override
    public void onItemClick(JSONObject object) {
        // listener is null before onAttach and after onDetach, so clicks at those times are
        // ignored.
        if (listener != null) {
            listener.onMaterialSelected(object);
        }
    }

    public final void loadRequests() {
        // Each path back, whether success, error or parse failure, calls hideProgress.
        showProgress();
        // The parameters travel as headers set below, not as a body.
        HeadersStringRequest jsonObjectRequest = new HeadersStringRequest(Request.Method.POST, requestUrl,
                this::parseResponse, this::onRequestError);
        jsonObjectRequest.setHeaders(requestParams);
        // Tags the request with the simple name of the class, which is the key that Volley's
        // RequestQueue.cancelAll(Object) matches on.
        jsonObjectRequest.setTag(tag);
        MyApplicationClass.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Errors only hide the progress indicator; records and the adapter keep their previous
     * contents, and nothing is shown to the user.
     */
    private void onRequestError(VolleyError volleyError) {
        hideProgress();
    }

    private void parseResponse(String response) {
       hideProgress();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both keys are required: a reply missing either one throws JSONException and goes to
            // the catch below.
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");

            // A res_code other than 3, 1 or 0 matches no case and is ignored.
            switch (resCode) {
                // Session-expired reply: shows the message, broadcasts ACTION_SESSION_EXPIRED and
                // opens the EnterCpin activity.
                case "3": {
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                    context.sendBroadcast(intent);
                    startActivity(new Intent(context, EnterCpin.class));
                    break;
                    }
                case "1": {
                    // Parsed items replace the contents of records, and the adapter receives them
                    // once all are parsed.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    records.clear();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject material = jsonArray.getJSONObject(index);

                        String status = "";
                        // status_text is added only when both keys exist; a sanction_status that
                        // matches none of the checks stores an empty string.
                        if(material.has("sanction_status") && material.has("pend_lvl")){
                            String sanction_status = material.getString("sanction_status");
                            // Matching is a case-insensitive substring test, and pending or hold
                            // is checked before approve and reject, so a value containing both
                            // pending and approve shows the level.
                            if (sanction_status.toLowerCase().contains("pending")|sanction_status.toLowerCase().contains("hold")) {
                                // A pend_lvl above 3 shows Done instead of the number: a level of
                                // 2 shows 2, and a level of 5 shows Done.
                                if (Integer.parseInt(material.getString("pend_lvl")) > 3) {
                                    status = "<font color=#FFFFFF>" + getString(R.string.pending_at_level) + " </font> <font color=#FFFFFF>" + "Done" + "</font>";
                                } else {
                                    status = "<font color=#FFFFFF>" + getString(R.string.pending_at_level) + " </font> <font color=#FFFFFF>" + material.getString("pend_lvl") + "</font>";
                                }
                            } else if (sanction_status.toLowerCase().contains("approve")) {
                                status = "<font color=#FFFFFF>" + getString(R.string.status) + ": </font> <font color=#FFFFFF>" + getString(R.string.approved) + "</font>";
                            } else if (sanction_status.toLowerCase().contains("reject")) {
                                status = "<font color=#FFFFFF>" + getString(R.string.status) + ": </font> <font color=#FFFFFF>" + getString(R.string.rejected) + "</font>";
                            }
                            material.put("status_text", status);
                        }

                        if(material.has("user_allow")){
                            // Any user_allow other than 0 picks green; the colour is stored as the
                            // decimal string of its ARGB int.
                            if(!material.getString("user_allow").equalsIgnoreCase("0")){
                                material.put("status_color", String.valueOf(ContextCompat.getColor(requireContext(), R.color.green)));
                            }else{
                                material.put("status_color", String.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)));
                            }
                        }

                        records.add(material);
                    }
                    // records keeps the full parsed list, and filterRecords reads that list
                    // whenever the search text changes.
                    adapter.updateList(records);

                    break;
                }
                case "0": {
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        } catch (JSONException e) {
          // Parse errors hide the progress indicator and go to handleError; a failure partway
          // through case 1 leaves records partly filled and the adapter not updated.
          hideProgress();
          handleError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved values, when present, overwrite the ones read from the arguments in onCreate,
        // using the same keys.
        if (savedInstanceState != null) {
            baseUrl = savedInstanceState.getString("main_url");
            siteId = savedInstanceState.getString("site_id");
            token = savedInstanceState.getString("token");
            userId = savedInstanceState.getString("user_id");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must be a MaterialToIndent; any other activity makes attachment fail with a
            // ClassCastException.
            listener = (MaterialToIndent) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement TextClicked");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            baseUrl = args.getString("main_url");
            siteId = args.getString("site_id");
            token = args.getString("token");
            userId = args.getString("user_id");
        }
    }

    @Override
    public void onDetach() {
        // Clearing the reference stops the fragment from holding the detached activity;
        // onItemClick then does nothing.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        loadRequests();
        // Stops the swipe spinner right away, before the reply arrives; showProgress covers the
        // wait instead.
        refreshLayout.setRefreshing(false);
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearchView(View v) {
        searchView = v.findViewById(R.id.searchbox);
        EditText searchEditText = searchView.findViewById(com.yalantis.ucrop.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.radiobuttonUnChecked));
        // Every touch is consumed. A finger-up calls searchView.onActionViewExpanded().
        searchView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                searchView.onActionViewExpanded();
                return true;

            }
            return true;
        });
        // Lets the expanded search box fill the available width instead of stopping at a default
        // maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        // A query is delivered only after 400 ms without further typing, and filtering runs on the
        // main thread because it updates the adapter.
        RxSearchView.queryTextChanges(searchView).debounce(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence ->
                filterRecords(charSequence));
    }

    private void filterRecords(CharSequence charSequence) throws Exception {
        // Does nothing until records exists; an empty query shows all records again.
        if (records != null) {
            if (charSequence.length() == 0) {
                adapter.updateList(records);
            } else {
                // Case-insensitive substring match on either request number: the query 12 keeps a
                // record whose mat_req_no is REQ-120.
                ArrayList<JSONObject> matchingRecords = new ArrayList<>();
                String query = charSequence.toString().toLowerCase();
                for (int index = 0; index < records.size(); index++) {
                    JSONObject material = records.get(index);
                    // A record that lacks either key throws JSONException.
                    if (material.getString("mat_req_no").toLowerCase().contains(query)
                            | material.getString("mat_req_sno").toLowerCase().contains(query))
                        matchingRecords.add(material);
                }
                adapter.updateList(matchingRecords);
            }
        }
    }

    /**
     * Callback through which the host receives the tapped record, including any status_text and
     * status_color added in parseResponse.
     */
    public interface MaterialSelectListener {
        void onMaterialSelected(JSONObject material);
    }
}
