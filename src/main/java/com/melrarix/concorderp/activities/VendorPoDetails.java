/*
 * Shows the lines of one purchase order, passed from VendorPo as intent extras, and opens
 * AddGrnActivity to record a GRN. onCreate parses the detail string and seeds each line with zero
 * received quantity, weight and rejection plus unit ids and names copied from the line's own unit.
 * It keeps the lines in the static detailItems list, which the adapter and search use. The adapter
 * is attached in onResume through setupRecyclerView, and onQueryTextChange narrows the shown lines
 * by item name. Two broadcast receivers close the screen on session expiry or a saved GRN and are
 * released in onDestroy.
 */
package com.melrarix.concorderp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import unnamed.DetailsAdapter;

public class VendorPoDetails extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {


    public SearchView searchView;
    public String baseUrl = "";
    public String userId;
    public String token;
    public Paint p = new Paint();

    /**
     * Static, so one list serves the whole process; each onCreate replaces it with the newly
     * opened order's lines.
     */
    public static ArrayList<JSONObject> detailItems;
    public RecyclerView recyclerView;
    public TextView nameText;
    public TextView poNumText;
    public TextView itemsDueText;
    public TextView siteNameText;

    public SwipeRefreshLayout swipeRefresh;
    public DetailsAdapter adapter;
    /**
     * Parsed from the "detail" extra; if parsing fails it stays null and no lines are loaded.
     */
    public JSONArray detailArray;
    public MaterialRippleLayout continueButton;
    /**
     * String form of the party_id extra; it becomes "0" when the extra is missing.
     */
    public String vendorId;
    public ImageView filterIcon;
    public JSONArray filterRecords;
    /**
     * Set from the filter page's result in onActivityResult; starts as "none".
     */
    public String filterValue = "none";
    public android.content.BroadcastReceiver receiver;
    public android.content.BroadcastReceiver grnReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melrarix.concorderp.R.layout.cendor_podetails);
        String ACTION_SESSION_EXPIRED = "ACTION_SESSION_EXPIRED";

        android.content.IntentFilter filter = new android.content.IntentFilter(
                ACTION_SESSION_EXPIRED);
        // Finishes this screen when the session-expired broadcast arrives.
        receiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context,
                                  android.content.Intent intent) {

                finish();
            }
        };
        String ACTION_GRN_SAVED = "ACTION_GRN_SAVED";

        android.content.IntentFilter filterGrnSaved = new android.content.IntentFilter(
                ACTION_GRN_SAVED);
        // Finishes this screen when a GRN-saved broadcast arrives.
        grnReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context,
                                  android.content.Intent intent) {

                finish();
            }
        };


        // API 34 and later require the exported flag for context-registered receivers; older
        // versions use the two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            registerReceiver(grnReceiver, filterGrnSaved, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
            registerReceiver(grnReceiver, filterGrnSaved);
        }
        recyclerView = (RecyclerView) findViewById(com.melrarix.concorderp.R.id.recyclerView);
        continueButton = (MaterialRippleLayout) findViewById(com.melrarix.concorderp.R.id.continuebutton);

        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        // Uses a click listener here, unlike VendorPo's touch handling, so back fires on release.
        findViewById(com.melrarix.concorderp.R.id.backicon).setOnClickListener(v -> {
            onNavigationClicked(v);
        });
        nameText = findViewById(com.melrarix.concorderp.R.id.name);
        siteNameText = findViewById(com.melrarix.concorderp.R.id.site_name);
        poNumText = findViewById(com.melrarix.concorderp.R.id.po_num);
        itemsDueText = findViewById(com.melrarix.concorderp.R.id.items_due);
        filterIcon = findViewById(com.melrarix.concorderp.R.id.filter);
        filterIcon.setOnTouchListener(this);
        continueButton.setOnClickListener(v -> {
            openAddGrn(v);
        });

        swipeRefresh = findViewById(com.melrarix.concorderp.R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
        searchView = (SearchView) findViewById(com.melrarix.concorderp.R.id.searchbox);
        EditText searchEditText = (EditText) searchView.findViewById(com.melrarix.concorderp.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), com.melrarix.concorderp.R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), com.melrarix.concorderp.R.color.radiobuttonUnChecked));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);
        searchView.setOnTouchListener(this);
        try {
            detailArray = new JSONArray(getIntent().getStringExtra("detail"));
        } catch (JSONException e) {
            reportJsonError(logTag, getIntent().getStringExtra("detail"), e.toString());
            e.printStackTrace();
        }
        // Concatenating with "" turns the int into a string, e.g. 42 becomes "42".
        vendorId = getIntent().getIntExtra("party_id", 0) + "";
        itemsDueText.setText(getIntent().getStringExtra("items"));
        poNumText.setText(getIntent().getStringExtra("po_num"));
        // The same name extra fills both the site-name and name views.
        siteNameText.setText(getIntent().getStringExtra("name"));
        nameText.setText(getIntent().getStringExtra("name"));
        detailItems = new ArrayList<>();
        GeneralUtility.logInfo("data"+detailArray);
        if (detailArray != null) {
            for (int i = 0; i < detailArray.length(); i++) {
                try {
                    JSONObject object = detailArray.getJSONObject(i);
                    // Edits each line in place inside detailArray; quantities start as the string
                    // "0", and all three unit id/name pairs default to the line's munit_id and
                    // munit_name.
                    object.put("rec_qty", "0");
                    object.put("rec_wt", "0");
                    object.put("rej_qty", "0");
                    // If munit_id or munit_name is missing, the exception comes after the zero
                    // fields are set, and the line is left out of detailItems.
                    object.put("rec_qty_unitid", object.getString("munit_id"));
                    object.put("rec_wt_unitid", object.getString("munit_id"));
                    object.put("rej_qty_unitid", object.getString("munit_id"));
                    object.put("rec_qty_unitname", object.getString("munit_name"));
                    object.put("rec_wt_unitname", object.getString("munit_name"));
                    object.put("rej_qty_unitname", object.getString("munit_name"));
                    detailItems.add(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Gives the adapter its data now, but it is attached to the RecyclerView only in onResume.
        adapter = new DetailsAdapter(this);
        adapter.updateItems(detailItems);
        // The token is read only here, after the preferences already read above are read again.
        token = getPrefs().getString("token", "");
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
    }

    private void openAddGrn(View view) {
        Intent intent = new Intent(this, AddGrnActivity.class);
        // Sends the text currently in nameText (the "name" extra) and the string vendor id.
        intent.putExtra("sitename", nameText.getText().toString());
        intent.putExtra("vendor_id", vendorId);

        startActivity(intent);
    }


    public final void setupRecyclerView() {
        // Runs on every resume, reattaching the same adapter with a new layout manager each time.
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

    }


    @Override
    public void onResume() {
        super.onResume();
        setupRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (grnReceiver != null) {
            unregisterReceiver(grnReceiver);
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit to SearchView; filtering happens on each text change.
        return false;
    }

    /**
     * Case-insensitive match on item_name over all lines.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        // Builds a new list each time and leaves detailItems unchanged, so clearing the query
        // (which matches every line) restores all lines.
        final ArrayList<JSONObject> filteredModelList = new ArrayList<>();

        Iterator objectIterator = detailItems.iterator();
        while (objectIterator.hasNext()) {
            JSONObject element = (JSONObject) objectIterator.next();
            try {
                final String text = element.getString("item_name").toLowerCase();
                if (text.contains(s.toLowerCase())) {
                    filteredModelList.add(element);
                }
            } catch (JSONException e) {
                // A line without item_name is reported and left out of the result.
                reportJsonError(logTag, element.toString(), e.toString());
                e.printStackTrace();
            }
        }

        if (adapter != null)
            adapter.updateItems(filteredModelList);
        return true;
    }

    @Override
    public void onRefresh() {
        // Only stops the spinner; lines are not reloaded.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts, and returning true consumes every touch on the filter icon and
        // search box.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (v.getId() == com.melrarix.concorderp.R.id.filter) {
                Intent intent = new Intent(this, DynamicFilterPage.class);
                intent.putExtra("filter_control", filterRecords.toString());
                startActivityForResult(intent, 1);
            }
            if (v.getId() == com.melrarix.concorderp.R.id.searchbox) {
                // Expands the search box on the first touch so typing can start at once.
                searchView.onActionViewExpanded();
            }
        }
        return true;
    }



    private void onNavigationClicked(View view) {
        onBackPressed();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the filter page; the value is stored only on RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                filterValue = data.getStringExtra("filter");


            }
        }
    }
}
