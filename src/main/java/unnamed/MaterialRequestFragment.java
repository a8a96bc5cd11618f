/*
 * Loads pending material-request lines with one POST, groups them under a header per request
 * number and serial, and lists them through MaterialRequestForIndentAdapter. onViewCreated builds
 * the adapter and starts loadPendingItems. handleResponse fills items and groups them on an io
 * thread, and ResultSubscriber hands the result to the adapter on the main thread. That result is
 * the groupedItems list itself, so adapter positions index groupedItems, which onQuantityChanged
 * writes to and getCheckedItems reads from.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialRequestFragment extends BaseFragment
        implements MaterialRequestForIndentAdapter.QuantityListener {

    public RecyclerView recyclerView;
    public MaterialRequestForIndentAdapter adapter;

    /**
     * Raw rows of the latest successful response, cleared at the start of each load.
     */
    public ArrayList<JSONObject> items;
    /**
     * Header key strings interleaved with their JSONObject rows. Null until the first grouping
     * finishes.
     */
    public ArrayList<Object> groupedItems;


    public String mainUrl;
    public String siteId;
    public String token;
    public String userId;
    public String tag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four fields stay null. getParams then sends user_id as an empty
        // string but passes token and site_id through as null.
        Bundle args = getArguments();
        if (args != null) {
            mainUrl = args.getString("main_url");
            siteId = args.getString("site_id");
            token = args.getString("token");
            userId = args.getString("user_id");
        }
    }

    /**
     * Runs on an io thread through Observable.fromCallable, so it reads items off the main thread.
     */
    private ArrayList buildGroups() throws Exception {
        return groupByRequest(items);
    }

    public class ResultSubscriber implements Subscriber<ArrayList> {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(ArrayList o) {
            // An empty grouping leaves the rows the adapter already has in place.
            if (o.size() > 0) if (adapter != null) adapter.setRows(o);

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new MaterialRequestForIndentAdapter(context, this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setRows(null);
        // items must exist before loadPendingItems runs, because that method begins by clearing
        // it.
        items=new ArrayList<>();
        adapter.setRows(null);
        loadPendingItems();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mr_to_indent_final;
    }

    @Override
    public void onQuantityChanged(double updatedValue, int position) {
        // Position -1 is ignored, and the size check keeps the index in range: with five entries,
        // position 4 is written and position 5 is skipped. The value is stored as text, so 2.5
        // becomes "2.5" and replaces the sanction_qty copy made when the row was loaded.
        if (position==-1) return;
        if (groupedItems!=null){
            if (groupedItems.size()>= (position+1)){
                try {
                    ((JSONObject)groupedItems.get(position)).put("sanction_qty_changed", String.valueOf(updatedValue));
                }catch (JSONException ex){
                    ex.printStackTrace();
                }
            }
        }

    }

    public final void loadPendingItems() {
        // Clearing first means a repeated load does not append duplicate rows.
        items.clear();
        showProgressDialog();
        String url = mainUrl + "/app/api.php?s=mat_req_pend_det_indent";
        System.out.println("mat req pend det indent url data =========== " + url);
        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, (response) -> handleResponse(response), (error) -> {
            dismissProgressDialog();
            Toast.makeText(context, String.valueOf(error), Toast.LENGTH_SHORT).show();
            onVolleyError(error);
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("user_id", userId == null ? "" : userId);
                params.put("site_id", siteId);
                System.out.println("mat req pend det indent params data =========== " + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        // 30000 ms timeout and one retry. With a backoff multiplier of 1, Volley grows the retry's
        // timeout to 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1f));
        requestQueue.add(request);
    }

    /**
     * The dialog is dismissed before parsing, so it closes even when the body is not valid JSON.
     * res_code "3" broadcasts ACTION_SESSION_EXPIRED and opens EnterCpin, "0" only shows res_msg,
     * and "1" loads the data array. Any other code does nothing further. A missing res_code or
     * res_msg lands in the catch, the same as a parse failure.
     */
    private void handleResponse(String response) {
        System.out.println("mat req pend det indent response data =========== " + response);
        try {
            dismissProgressDialog();
            JSONObject rootObject = new JSONObject(response);
            String resCode =  rootObject.getString("res_code");
            String resMsg =  rootObject.getString("res_msg");
            switch (resCode) {
                case "3":
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                    context.sendBroadcast(intent);
                    startActivity(new Intent(context, EnterCpin.class));
                    break;
                case "0":
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    JSONArray resJsonArr = rootObject.getJSONArray("data");
                    for (int i=0;i<resJsonArr.length();i++){
                        JSONObject tempObj = resJsonArr.getJSONObject(i);
                        System.out.println("mat req response data =========== " + tempObj);
                        // Each row gets an empty remark and starts with sanction_qty_changed equal
                        // to sanction_qty, so rows the user never edits still carry their original
                        // quantity.
                        tempObj.put("remark", "");
                        tempObj.put("sanction_qty_changed", tempObj.getString("sanction_qty"));
                        items.add(tempObj);
                    }
                    Observable.fromCallable(this::buildGroups).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber());
                    break;
            }
        } catch (JSONException e) {
            reportException(e);
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(context, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Rows are keyed by mat_req_no and mat_req_sno joined with a space, and a row lacking either
     * field is dropped. The output is each key followed by its rows in input order; keys "12 1",
     * "12 1", "11 2" give ["12 1", row, row, "11 2", row]. Keys compare as strings, not numbers,
     * so "9 1" comes before "10 1". The method also replaces groupedItems.
     */
    public final ArrayList<Object> groupByRequest( ArrayList<JSONObject> json) {
        groupedItems = new ArrayList<Object>();
        Map<String, ArrayList<JSONObject>> map = new TreeMap<String, ArrayList<JSONObject>>(Collections.reverseOrder()); // Treemap keeps the keys in descending order

        for(int i=0; i < json.size(); i++){

            try {
                JSONObject obj = json.get(i);
                String val = obj.getString("mat_req_no")+" "+obj.getString("mat_req_sno");
                if(map.containsKey(val)){
                    Objects.requireNonNull(map.get(val)).add(obj);
                } else {
                    ArrayList<JSONObject> list = new ArrayList<JSONObject>();
                    list.add(obj);
                    map.put(val, list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        Set<String> keys = map.keySet();

        for ( String key:keys
        ) {
            groupedItems.add(key);
            groupedItems.addAll( Objects.requireNonNull(map.get(key))); // Put all array list inside
        }
        return groupedItems;
    }

    /**
     * Returns only the JSONObject rows whose "checked" value is true, skipping header strings.
     * Each returned row is marked status "1" in place, so the change also shows through
     * groupedItems and the adapter.
     */
    public ArrayList<JSONObject> getCheckedItems(){
        ArrayList<JSONObject> checkedItems = new ArrayList<>();
        if (groupedItems == null) return checkedItems;

        for (int i=0; i<groupedItems.size(); i++){
            try {
                if (groupedItems.get(i) instanceof JSONObject && ((JSONObject)groupedItems.get(i)).has("checked")){
                    if (((JSONObject)groupedItems.get(i)).getBoolean("checked")){
                        ((JSONObject)groupedItems.get(i)).put("status", "1");
                        checkedItems.add((JSONObject) groupedItems.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return checkedItems;
    }

    /**
     * Network errors get no further handling here; the request's error listener dismisses the
     * progress dialog and shows the error.
     */
    public static void onVolleyError(VolleyError error) {
    }
}
