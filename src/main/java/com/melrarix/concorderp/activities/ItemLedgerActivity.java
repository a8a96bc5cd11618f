/*
 * Loads an item ledger from a POST API and shows it as a flat list of item-name headers, detail
 * rows and total rows. fetchLedger sends session headers plus the current filter. On success,
 * handleResponse stores the records, regroups them on an IO thread, and LedgerResultObserver
 * pushes groupedRows to the adapter on the main thread. Filters come from DynamicFilterPage: the
 * first response carrying a filter definition opens that page automatically, and its result
 * updates filterRecord and triggers a new fetch.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.HeadersStringRequest;
import unnamed.ItemLedgerAdapter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class ItemLedgerActivity extends CommonBaseActivity implements ItemLedgerAdapter.Listener {

    public String className = getClass().getSimpleName();
    public RecyclerView itemsRecycler;
    public ArrayList<JSONObject> records = new ArrayList<>();
    public ImageView filterButton;
    public ItemLedgerAdapter ledgerAdapter;
    /**
     * Mixed rows for the adapter: String item names followed by JSONObject detail and total rows.
     * groupItems rebuilds this list in place.
     */
    public ArrayList<Object> groupedRows = new ArrayList<>();
    /**
     * Sent as a header on every fetch. "none" means no filter has been seen or chosen yet, and it
     * also gates the automatic filter-page launch.
     */
    public String filterRecord = "none";
    private void handleResponse(String response) {
        // Volley delivers this on the main thread. The dialog is dismissed before parsing, so it
        // closes for every code, including unknown codes that are otherwise ignored.
        dismissProgressDialog();
        try {
            JSONObject res = new JSONObject(response);
            String responseCode = res.getString("res_code");
            String responseMsg = res.getString("res_msg");
            switch (responseCode){
                case "1":
                    // The records sit in the first inner array of "data".
                    JSONArray data = res.getJSONArray("data").getJSONArray(0);
                    if(data.length()>0)
                        findViewById(R.id.no_records_available).setVisibility(View.GONE);
                    else
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    // A string "none" means no filter; any other value is read as an array and
                    // must be non-empty. The filter page opens on its own only while filterRecord
                    // is still "none", so later responses just refresh the stored definition.
                    if(res.has("filter_record") && !res.getString("filter_record").equalsIgnoreCase("none") && res.getJSONArray("filter_record").length()!=0){
                        if(filterRecord.equalsIgnoreCase("none")) {
                            Intent intent = new Intent(ItemLedgerActivity.this, DynamicFilterPage.class);
                            intent.putExtra("filter_control", res.getString("filter_record"));
                            startActivityForResult(intent, 1);
                        }
                        filterRecord = res.getString("filter_record");
                        filterButton.setVisibility(View.VISIBLE);
                    }
                    // fetchLedger cleared records, so this list holds only the latest response.
                    for(int index = 0; index < data.length(); index++) {
                        JSONObject record = data.getJSONObject(index);
                        records.add(record);
                    }
                    Observable.fromCallable(this::loadGroupedItems)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new LedgerResultObserver(this));
                    break;
                case "0":
                    Toast.makeText(ItemLedgerActivity.this,responseMsg,Toast.LENGTH_SHORT).show();
                    break;
                // Code "3" is an expired session: other components are told by broadcast and the
                // PIN entry screen is opened.
                case "3":
                    Toast.makeText(this,responseMsg,Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            // Shows the parse error together with the raw response body.
            Toast.makeText(ItemLedgerActivity.this,e +" "+ response,Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    private ArrayList loadGroupedItems() throws Exception {
        return groupItems();
    }

    private void handleError(VolleyError error) {
        showErrorSnackbar(error, ItemLedgerActivity::ignoreClick);
        dismissProgressDialog();
    }

    /**
     * No-op click handler passed to the error snackbar.
     */
    public static void ignoreClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.item_ledger_activity);
        filterButton = findViewById(R.id.filter);
        filterButton.setOnClickListener(this::onNavigationClicked);
        itemsRecycler =  findViewById(R.id.recyclerView);
        ledgerAdapter = new ItemLedgerAdapter(this, null);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(this));
        itemsRecycler.setAdapter(ledgerAdapter);
        findViewById(R.id.backicon).setOnClickListener(this::onBackClicked);
        fetchLedger();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onNavigationClicked(View view) {
        Intent intent = new Intent(ItemLedgerActivity.this, DynamicFilterPage.class);
        intent.putExtra("filter_control", String.valueOf(filterRecord));
        startActivityForResult(intent, 1);
    }

    /**
     * The reverse-order TreeMap sorts item names descending, so "Bolt", "Apple", "Cement" come out
     * as Cement, Bolt, Apple. Each name is added, then every record's "details", then the
     * "total_details" of that name's last record only. For example, two Cement records yield
     * Cement, details1, details2, total2. A record without "item_name" is skipped, and a missing
     * details object skips just that row.
     */
    public  ArrayList<Object> groupItems() {
        groupedRows.clear();
        Map<String, ArrayList<JSONObject>> groupedItems = new TreeMap<>(Collections.reverseOrder());
        for (int index = 0; index < records.size(); index++){
            try {
                JSONObject rec = records.get(index);
                String itemName = rec.getString("item_name");
                if(groupedItems.containsKey(itemName))
                    groupedItems.get(itemName).add(rec);
                else {
                    ArrayList<JSONObject> ledgerRecords = new ArrayList<>();
                    ledgerRecords.add(rec);
                    groupedItems.put(itemName, ledgerRecords);
                }
            }catch (JSONException e){e.printStackTrace();}
        }
        for (String itemName : groupedItems.keySet() ){
            groupedRows.add(itemName);
            for(int recNo = 0; recNo < groupedItems.get(itemName).size(); recNo++) {
                try {
                    groupedRows.add(groupedItems.get(itemName).get(recNo).getJSONObject("details"));
                    if(recNo == groupedItems.get(itemName).size() - 1){
                        groupedRows.add(groupedItems.get(itemName).get(recNo).getJSONObject("total_details"));
                    }
                }catch (JSONException e){e.printStackTrace();}
            }

        }
        return groupedRows;
    }

    public void fetchLedger(){
        records.clear();
        showProgressDialog("");
        // The filter and session values travel as headers, not in the request body.
        String url = getBaseUrl() +"/app/api.php?s=Item_ledger";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", getLoginToken());
        // A null user id is sent as an empty string rather than left out.
        headers.put("user_id", getUserId()!=null?getUserId():"");
        headers.put("site_id", getCurrentSiteId());
        headers.put("filter_record",filterRecord);
        HeadersStringRequest request = new HeadersStringRequest(
                Request.Method.POST,
                url,
                this::handleResponse,
                this::handleError
        );
        // Caching is off, so every call, including a filter change, reaches the server. The
        // class-name tag lets the request be found in the shared queue.
        request.setShouldCache(false);
        request.setHeaders(headers);
        request.setTag(className);
        MyApplicationClass.getInstance().getRequestQueue().add(request);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers both the automatic and the button-launched filter page. A
        // cancelled page keeps the old filter and data.
        if (requestCode == 1) {
            if(resultCode == RESULT_OK) {
                filterRecord =data.getStringExtra("filter");
                fetchLedger();
            }
        }
    }

    public static ItemLedgerAdapter getAdapter(ItemLedgerActivity context) {
        return context.ledgerAdapter;
    }
}
