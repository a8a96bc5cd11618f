/*
 * Shows a list of indent items fetched from the server and returns a chosen set to the screen that
 * opened it. onCreate wires the views, reads the server base URL and user id from preferences,
 * then calls loadItems, which posts the request. parseItemsResponse appends each returned object
 * to items, and setupList binds that list to an IndentToPoAdapter. Tapping done packs
 * selectedItems into a JSON object and finishes with RESULT_OK, while a load failure only closes
 * the progress dialog.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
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

import com.android.volley.VolleyError;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.Request;
import androidx.core.content.ContextCompat;
import unnamed.HeadersStringRequest;
import unnamed.IndentToPoAdapter;

public class IndentItemListMultiple extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener{

    //global declarations
    public TextView noRecordsText, doneButton;
    public View addButton;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public RequestQueue requestQueue;
    public LinearLayout searchLayout;
    public SearchView searchView;
    public String title, api;
    public boolean clickable = true;
    public HashMap<String, String> params;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ViewStub viewStub;
    public IndentToPoAdapter adapter;
    public String idKey, idName, userId;
    /**
     * Read by returnSelectedItems when done is tapped; nothing in this class adds to it, so an
     * untouched list yields an empty item_details array.
     */
    public ArrayList<JSONObject> selectedItems;


    /**
     * Rows shown in the list; parseItemsResponse appends to it and the adapter is built over this
     * same list, so it must exist before any response arrives.
     */
    public ArrayList<JSONObject> items;
    /**
     * Used as the Volley request tag, so requests from this screen carry the class's simple name,
     * for example "IndentItemListMultiple".
     */
    public String logTag = getClass().getSimpleName();


    /**
     * Base server address; it stays empty until onCreate reads it, and loadItems puts it in front
     * of the API path.
     */
    public String mainUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_item_list_multiple);
        selectedItems = new ArrayList<>();

        items = new ArrayList<>();
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        swipeRefreshLayout = findViewById(R.id.swipeView);
        swipeRefreshLayout.setOnRefreshListener(this);
        doneButton = findViewById(R.id.done);
        this.addButton = findViewById(R.id.add);
        this.viewStub = findViewById(R.id.viewstub_commonlist);
        this.viewStub.setLayoutResource(R.layout.notice_text);
        this.noRecordsText = findViewById(R.id.no_records_available);
        this.progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        searchLayout = findViewById(R.id.search);
        this.searchView = findViewById(R.id.searchbox);
        // The SearchView's inner text field is looked up by id so its text and hint colours can be
        // set.
        EditText searchEditText = (EditText) this.searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        this.searchView.setOnTouchListener(this);
        // Removes the default width cap so the expanded search box can use the full row.
        this.searchView.setMaxWidth(Integer.MAX_VALUE);
        this.searchView.setIconifiedByDefault(true);
        title = getIntent().getStringExtra("title");
        clickable = getIntent().getBooleanExtra("clickable", true);
        api = getIntent().getStringExtra("api");
        // Unchecked cast; a missing extra gives null here.
        params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        idKey = getIntent().getStringExtra("id_key");
        idName = getIntent().getStringExtra("id_name");
        // An empty string is the fallback for both values when they were never saved; mainUrl must
        // be read before loadItems builds its URL.
        userId = getPrefs().getString("user_id", "");
        mainUrl = getPrefs().getString("main_url", "");

        doneButton.setOnClickListener(this::returnSelectedItems);

        // Starts the fetch only after every view and preference value above is ready, since the
        // response callbacks use them.
        loadItems();

    }

    /**
     * Wraps the selection as {"item_details":[...]} and hands it back as a string extra under the
     * same key; if building the JSON fails, the error is printed and the screen stays open.
     */
    private void returnSelectedItems(View view) {
        JSONObject finalList = new JSONObject();
        try{
            finalList.put("item_details", new JSONArray(selectedItems));
            Intent returnIntent = new Intent();
            returnIntent.putExtra("item_details", finalList.toString());
            setResult(RESULT_OK,returnIntent);
            finish();
        }catch(JSONException e){
            e.printStackTrace();
        }

    }



    /**
     * Sends a POST with user_id and token as request headers rather than form fields; the body
     * goes to parseItemsResponse and any Volley failure goes to handleLoadError.
     */
    public void loadItems() {
        showProgressDialog("Please wait.. Logging data.");
        String subUrl = "/app/api.php?s=indent_for_po_list";
        String url = this.mainUrl + subUrl;
        HashMap<String, String> headers = new HashMap();
        headers.put("user_id", userId);
        headers.put("token", this.getPrefs().getString("token", ""));
        HeadersStringRequest sr = new HeadersStringRequest(Request.Method.POST, url, this::parseItemsResponse, this::handleLoadError);
        sr.setHeaders(headers);
        sr.setTag(logTag);
        MyApplicationClass.getInstance().getRequestQueue().add(sr);
    }

    private void parseItemsResponse(String response){
        try {
            // Closed first so the dialog goes away even when the body is not valid JSON.
            dismissProgressDialog();
            JSONObject obj=new JSONObject(response);
            String res_code=obj.getString("res_code");
            String res_msg=obj.getString("res_msg");

            // Codes other than 0, 1 and 3 are ignored without a message; a missing res_code or
            // res_msg throws, and the exception is only printed.
            switch(res_code){
                case "0":
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    break;

                case "1":
                    // A missing data key throws here and lands in the catch, and a non-array value
                    // shows the server message instead. Example: a data array of two objects adds
                    // two rows and then builds the list.
                    if(obj.get("data") instanceof JSONArray){

                        JSONArray data = obj.getJSONArray("data");
                        for(int i =0; i<data.length(); i++){
                            JSONObject jsonObject = data.getJSONObject(i);
                            // Appended and never cleared, so a second successful response would
                            // add its rows after those of the first.
                            items.add(jsonObject);
                        }
                        setupList();
                    }else{
                        Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    }

                    break;

                // Session expired: a broadcast goes out, then the CPIN entry screen opens without
                // this one finishing.
                case "3":
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    Intent logOutIntent = new Intent("ACTION_SESSION_EXPIRED");
                    sendBroadcast(logOutIntent);
                    Intent entrCpinIntnet = new Intent(this, EnterCpin.class);
                    startActivity(entrCpinIntnet);
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new adapter over items on each call and attaches it with a vertical layout.
     */
    public final void setupList() {
        this.adapter = new IndentToPoAdapter(this.items, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }


    /**
     * Only closes the dialog; the user sees no message.
     */
    private void handleLoadError(VolleyError error) {
        dismissProgressDialog();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Stops the refresh spinner at once; no new request is sent.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so the SearchView still handles it.
        return false;
    }
}
