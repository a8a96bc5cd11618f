/*
 * Collects report filters (a plant, a party, an item group, an item and a date range) and keeps
 * each chosen id in a public field. Each selector opens the shared CommonSelectedList screen with
 * an API endpoint, request parameters, the JSON keys for id and label, single selection and a
 * title. The pick comes back through onActivityResult, which uses the request code to know which
 * selector to update. Choosing an item group clears any chosen item, because the item list request
 * is filtered by the group ids. The calendar's range callback stores both ends as yyyy-MM-dd
 * strings and shows them as dd/MM/yyyy.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

import java.util.Date;
import java.util.HashMap;

import unnamed.DateFormatCache;

public class ProductionChallanList2 extends CommonBaseActivity implements ConcordCalenderview.DateRangeListener {

    /**
     * Tapping any of these four selectors opens its picker, and its title then shows the chosen
     * name.
     */
    public SelectItemClickLayout plantSelector, partySelector, itemGroupSelector, itemSelector;
    public TextView fromDateText, toDateText;
    /**
     * Each id stays null until its picker returns a result; itemGroupIds is also sent with the
     * item list request.
     */
    public String machineId=null, partyId=null, itemGroupIds=null, itemId=null;
    public String fromDate=null, toDate=null;
    public View dateView;
    public ConcordCalenderview calendarView;

    /**
     * The four request codes are distinct, so onActivityResult can match each returned result to
     * exactly one selector.
     */
    public int partyRequestCode = 100;
    public int itemRequestCode=200;
    public int itemGroupRequestCode = 500;
    public int plantRequestCode = 600;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_challan_list2);

        plantSelector = findViewById(R.id.select_plant);
        partySelector = findViewById(R.id.select_party);
        itemGroupSelector= findViewById(R.id.select_itemGroup);
        itemSelector= findViewById(R.id.select_item);
        fromDateText = findViewById(R.id.fromDateText);
        toDateText = findViewById(R.id.toDateText);
        dateView = findViewById(R.id.date);
        // The calendar reports back to this activity, and range mode matches the note in
        // onDateSelected that only the range callback is used.
        calendarView = new ConcordCalenderview(ProductionChallanList2.this);
        calendarView.setEventHandler(ProductionChallanList2.this);
        calendarView.setRange_allowed(true);
        plantSelector.setItemClickListener(()-> openPlantList());
        partySelector.setItemClickListener(()-> openPartyList());
        itemGroupSelector.setItemClickListener(()-> openItemGroupList());
        itemSelector.setItemClickListener(()-> openItemList());
        dateView.setOnClickListener(v -> onNavigationClicked(v));
    }

    private void onNavigationClicked(View v) {
        calendarView.show();
    }

    /**
     * item_group_ids is whatever group was last picked, or null if none has been picked yet.
     */
    private void openItemList() {
        Intent in = new Intent(this, CommonSelectedList.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("item_group_ids", itemGroupIds);
        params.put("token", prefs.getString("token", ""));
        // The endpoint is the base URL plus the app_fill_item query; the picker is given the keys
        // "id" and "name", which onActivityResult reads back as extras.
        in.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_item");
        in.putExtra("params", params);
        in.putExtra("id_key", "id");
        in.putExtra("id_name", "name");
        in.putExtra("ismulti", false);
        in.putExtra("title", "Select Item");
        startActivityForResult(in, itemRequestCode);
    }
    private void openItemGroupList() {
        Intent in = new Intent(this, CommonSelectedList.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", prefs.getString("token", ""));
        in.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_item_group");
        in.putExtra("params", params);
        in.putExtra("id_key", "id");
        in.putExtra("ismulti", false);
        in.putExtra("id_name", "name");
        in.putExtra("title", "Select Item Group");
        startActivityForResult(in, itemGroupRequestCode);
    }

    /**
     * Party records use party_id and account_name as id and label, and onActivityResult reads
     * those same extra names.
     */
    private void openPartyList() {
        Intent in = new Intent(this, CommonSelectedList.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", prefs.getString("token", ""));
        in.putExtra("api", getBaseUrl() + "/app/api.php?s=production_party_list");
        in.putExtra("params", params);
        in.putExtra("id_key", "party_id");
        in.putExtra("ismulti", false);
        in.putExtra("id_name", "account_name");
        in.putExtra("title", "Select Party");
        startActivityForResult(in, partyRequestCode);
    }

    /**
     * Plant records are keyed by machine_id and labelled by machine_no, and both come back as
     * extras under those names.
     */
    private void openPlantList() {
        Intent in = new Intent(this, CommonSelectedList.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", prefs.getString("token", ""));
        in.putExtra("api", getBaseUrl() + "/app/api.php?s=production_plant_list");
        in.putExtra("params", params);
        in.putExtra("id_key", "machine_id");
        in.putExtra("ismulti", false);
        in.putExtra("id_name", "machine_no");
        in.putExtra("title", "Select Plant");
        startActivityForResult(in, plantRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or empty results are ignored, so earlier choices stay as they were.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == plantRequestCode) {
                plantSelector.setTitle(data.getStringExtra("machine_no"));
                machineId = data.getStringExtra("machine_id");
            }
            if (requestCode == partyRequestCode) {
                partySelector.setTitle(data.getStringExtra("account_name"));
                partyId = data.getStringExtra("party_id");
            }
            // The old item came from a list filtered by the previous group, so the item title and
            // itemId are reset before the new group is stored.
            if (requestCode == itemGroupRequestCode) {
                itemSelector.setTitle("");
                itemId=null;
                itemGroupSelector.setTitle(data.getStringExtra("name"));
                itemGroupIds = data.getStringExtra("id");
            }
            if (requestCode == itemRequestCode){
                itemSelector.setTitle(data.getStringExtra("name"));
                itemId= data.getStringExtra("id");
            }
        }
    }

    @Override
    public void onDateSelected(Date date) {
        // Not needed as we are providing range
    }

    @Override
    public void onDateRangeSelected(Date start, Date end) {
        // Store as yyyy-MM-dd strings
        fromDate = DateFormatCache.getFormat("yyyy-MM-dd").format(start);
        // Both ends use the same year-first pattern, so the stored strings sort and compare as
        // text in calendar order.
        toDate = DateFormatCache.getFormat("yyyy-MM-dd").format(end);
        // Update UI to show friendly range (dd/MM/yyyy)
        fromDateText.setText(DateFormatCache.getFormat("dd/MM/yyyy").format(start));
        toDateText.setText(DateFormatCache.getFormat("dd/MM/yyyy").format(end));
    }
}
