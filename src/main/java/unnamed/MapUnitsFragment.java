/*
 * A fragment that loads the unit list for an item, lets the user enter conversion quantities for
 * each unit, and hands back the units marked as default. fetchUnits posts to the unit list API. On
 * success, rows whose munit_name matches the unit name of the host ItemMasterEntry get a 1 to 1
 * conversion and are marked default, and the JSONArray goes to UnitMapAdapter. The adapter reports
 * edits through onFromQtyChanged and onToQtyChanged, which write into items, and getDefaultUnits
 * reads items. A fetch runs when the fragment becomes visible and the stock unit label no longer
 * matches the activity's unit.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.ItemMasterEntry;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapUnitsFragment extends BaseFragment implements UnitMapAdapter.OnQtyChangeListener {
    /**
     * Holds the rows from the last successful fetch; it is null before one succeeds, and
     * getDefaultUnits assumes it is set.
     */
    public JSONArray items;
    public RecyclerView recyclerView;
    public UnitMapAdapter adapter;
    public String token;
    public String userId;
    public String siteId;
    public String companyId;
    public String mainUrl;
    /**
     * Used as the Volley request tag; it is the class's simple name.
     */
    public String tag = this.getClass().getSimpleName();
    public TextView stockUnitView;

    @Override
    public int getLayoutId() {
        return R.layout.map_units_fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The arguments must be present; every value comes from them except the token, which
        // fetchUnits reloads.
        Bundle bundle = getArguments();
        userId = bundle.getString("user_id");
        token = bundle.getString("token");
        mainUrl = bundle.getString("main_url");
        siteId = bundle.getString("site_id");
        companyId = bundle.getString("company_id");

        recyclerView = view.findViewById(R.id.recyclerView);
        stockUnitView = view.findViewById(R.id.stock_unit);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new UnitMapAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public final void fetchUnits() {

        showLoader();
        // The endpoint is the base URL from the arguments plus a fixed path.
        String url = mainUrl + "/app/api.php?s=unit_list_map";

        HashMap<String, String> map = new HashMap<>();
        // Missing ids are sent as empty strings rather than left out.
        map.put("user_id", userId == null ? "" : userId);
        map.put("site_id", siteId == null ? "" : siteId);
        // The token is read from preferences at every fetch and stored in the field, replacing the
        // argument value; a missing preference gives an empty token.
        map.put("token", token = getPreferences().getString("token", ""));

        HeadersStringRequest stringRequest = new HeadersStringRequest(Request.Method.POST, url,
                response -> handleUnitListResponse(response),
                error -> onFetchError(error));
        // Caching is off, so each visit gets the current list.
        stringRequest.setShouldCache(false);
        stringRequest.setParams(map);
        // The tag lets requests from this fragment be cancelled as a group on the queue.
        stringRequest.setTag(tag);
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    private void handleUnitListResponse(String response){
        // The loader is hidden before parsing, so it goes away for every response, including ones
        // that fail to parse.
        hideLoader();
        try {
            JSONObject parentJson = new JSONObject(response);
            String resultCode = parentJson.getString("res_code");
            String resMsg = parentJson.getString("res_msg");
            // res_msg is read before the switch, so a response without it fails even with code 1.
            // Code 1 loads rows, 0 shows the message and 3 handles an expired session; other codes
            // change nothing.
            switch (resultCode) {
                case "1": {
                    items = parentJson.getJSONArray("data");

                    for(int i =0 ;i<items.length();i++){
                        JSONObject currentObject = items.getJSONObject(i);

                        // The match ignores case, so a row "KG" matches unit "kg"; every matching
                        // row gets from 1, to 1 and is_default Y.
                        if(currentObject.getString("munit_name").equalsIgnoreCase(
                                ((ItemMasterEntry)requireActivity()).getUnitName())){
                            currentObject.put("conv_from_qty","1");
                            currentObject.put("conv_to_qty","1");
                            currentObject.put("is_default","Y");

                        }
                    }

                    // The units go to the adapter first, then the stock unit name from the
                    // activity.
                    adapter.setUnits(items);
                    adapter.setStockUnit(((ItemMasterEntry)requireActivity()).getUnitName());
                    break;
                }
                case "0": {
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                }
                case "3": {
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    // The session-expired broadcast goes out before EnterCpin starts.
                    Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                    context.sendBroadcast(intent);
                    Intent intent1 = new Intent(context, EnterCpin.class);
                    startActivity(intent1);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onFetchError(VolleyError error) {
        // A network failure only hides the loader; nothing is shown to the user.
        hideLoader();

    }

    @Override
    public void onFromQtyChanged(int pos, String value) {
        // Empty input and "0" are ignored, so the row keeps its earlier quantity, which for a
        // default row is "1".
        if (TextUtils.isEmpty(value) | value.equalsIgnoreCase("0")) {
            return;
        }
        // The check lets pos equal the length; getJSONObject then throws JSONException, which is
        // caught and printed.
        if (items != null && items.length() >= pos) {
            try {
                items.getJSONObject(pos).put("conv_from_qty", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onToQtyChanged(int pos, String value) {
        if (TextUtils.isEmpty(value) | value.equalsIgnoreCase("0")) {
            return;
        }
        if (items != null && items.length() >= pos) {
            try {
                items.getJSONObject(pos).put("conv_to_qty", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<JSONObject> getDefaultUnits() {
        // Collects rows whose is_default is Y in any case; rows without the key are skipped.
        ArrayList<JSONObject> items1 = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            try {
                if (items.getJSONObject(i).has("is_default") && items.getJSONObject(i).getString("is_default").equalsIgnoreCase("Y")) {
                    // The comparison result is not used; every default unit is added.
                    items.getJSONObject(i).getString("munit_name").equalsIgnoreCase(String.valueOf(stockUnitView.getText()));
                    // The JSONObject itself is added, so edits to the returned rows also change
                    // items.
                    items1.add(items.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only once the views exist and the fragment is attached, since the label and the
        // activity are used below.
        if (isVisibleToUser && recyclerView != null && getActivity() != null) {

            // A null label text triggers a fetch.
            if(stockUnitView.getText() ==null){
                fetchUnits();
            } else{
                // Fetches again when the label no longer matches the label for the activity's unit,
                // which means the stock unit changed. For example, a label of "Stock unit: kg" with
                // unit "box" triggers a fetch.
                if(!String.valueOf(stockUnitView.getText()).equals(String.format("Stock unit: %s", ((ItemMasterEntry)getActivity()).getUnitName()))){
                    fetchUnits();

                }
            }

            // The label is rewritten after the check, so the next visit compares against the
            // current unit.
            stockUnitView.setText(String.format("Stock unit: %s", ((ItemMasterEntry) getActivity()).getUnitName()));
        }
    }
}
