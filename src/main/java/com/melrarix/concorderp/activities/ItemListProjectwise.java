/*
 * Loads a list of JSON records from a POST endpoint and shows them in a RecyclerView through
 * ProjectListAdapter, with a search box that narrows the list as the user types. Intent extras
 * supply the endpoint, the record keys handed to the adapter, an optional project id and a "pin"
 * that decides which request parameter carries that id. loadItems sends the request.
 * handleListResponse either shows the no-records text, fills the list and builds the adapter, or
 * sends a session-expiry broadcast and opens EnterCpin. Network errors show a snackbar whose retry
 * runs loadItems again.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import unnamed.VolleyStringRequest;
import unnamed.ProjectListAdapter;

public class ItemListProjectwise extends CommonBaseActivity implements View.OnTouchListener {
    /**
     * Passed unchanged to the adapter; keyName is also the JSON field that filterItems searches.
     */
    public String keyId, keyName,secondKeyId, secondKeyName ;
    public TextView titleText;
    public SearchView searchView;
    public LinearLayout searchContainer;
    public String apiEndpoint;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * The full, unfiltered list. loadItems replaces it with a new empty list, and only a res_code
     * "1" response fills it. filterItems builds subsets from it and never changes it.
     */
    public ArrayList<JSONObject> items;
    public ProjectListAdapter adapter;
    /**
     * filterKey is the parameter name under which projectId is sent; it stays null unless onCreate
     * sets it.
     */
    public String userId,token,filterKey,projectId;
    public TextView noticeText,noRecordsText;
    public MaterialRippleLayout backIcon;
    public RelativeLayout topLayout;

    public String tag = getClass().getSimpleName();
    public String mainUrl="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        // Every extra is read only when key_id is present; without it apiEndpoint, the keys and
        // filterKey all stay null.
        if(getIntent().hasExtra("key_id")){
            keyId = getIntent().getStringExtra("key_id");
            keyName = getIntent().getStringExtra("key_name");
            secondKeyId = getIntent().getStringExtra("key_secd_id");
            secondKeyName = getIntent().getStringExtra("key_secd_name");
            apiEndpoint = getIntent().getStringExtra("api");
            projectId = getIntent().getStringExtra("project_id");
            // With no pin the id goes out as project_id. With a pin of
            // "FragmentBillOfquantityEntry" (case ignored) it goes out as item_detail_id, with
            // "dpr" as item_id, and with any other pin filterKey is left null.
            if(getIntent().hasExtra("pin")) {
                if (Objects.requireNonNull(getIntent().getStringExtra("pin")).equalsIgnoreCase("FragmentBillOfquantityEntry")) {
                    filterKey = "item_detail_id";
                }else if (Objects.requireNonNull(getIntent().getStringExtra("pin")).equalsIgnoreCase("dpr")) {
                    filterKey = "item_id";
                }
            } else {
                filterKey = "project_id";
            }
        }
        initViews();
    }
    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    public final void initViews(){
        // A missing preference reads as an empty string.
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        noRecordsText = findViewById(R.id.no_records_available );
        topLayout = findViewById(R.id.top);
        backIcon = findViewById(R.id.backicon);
        titleText = findViewById(R.id.title_name);
        noticeText = findViewById(R.id.notice_tv);
        searchContainer = findViewById(R.id.search);
        searchView = findViewById(R.id.searchbox);
        recyclerView=findViewById(R.id.recyclerView);
        progressBar=findViewById(R.id.progressBar);
        backIcon.setOnClickListener(this::onBackClicked);
        // Recolours the SearchView's inner text field, which the library gives the id
        // search_src_text.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        // onTouch below expands the box on the first touch.
        searchView.setOnTouchListener(this);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        // Filter the list 400 ms after the search text stops changing
        RxSearchView.queryTextChanges(searchView).debounce(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::filterItems);
        loadItems();
    }
    
    /**
     * Keeps the items whose keyName value contains the typed text, ignoring case; for example "ce"
     * keeps "Cement" and "Spacer" but drops "Brick". It returns early while no list or adapter
     * exists yet, for example while the request is still loading.
     */
    private void filterItems(CharSequence text) throws Exception {
        if(items == null){
            return;
        }
        if(adapter == null){
            return;
        }
        // Any name contains the empty string, so the loop below also yields the full list for
        // empty text.
        if(text.length()==0){
            adapter.updateList(items);
        }
        ArrayList<JSONObject> tempItems= new ArrayList<>();
        for(int i=0 ; i<items.size(); i++){
            JSONObject item = items.get(i);
            // An item without the keyName field is matched as an empty name.
            String name = item.optString(keyName).toLowerCase();
            if(name.contains(text.toString().toLowerCase())) {
                tempItems.add(item);
            }
        }
        adapter.updateList(tempItems);
    }
    
    public void loadItems(){
        showProgress();
        items= new ArrayList<>();
        RequestQueue mQueue= MyApplicationClass.getInstance().getRequestQueue();
        // Volley delivers both callbacks on the main thread, so they can touch the views directly.
        Request<String> dataRequest = new VolleyStringRequest(Request.Method.POST, apiEndpoint, response -> { handleListResponse(response); }, error -> { handleListError(error); })
        {
            // Request parameters
            @Override
            public Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so a retry rebuilds the
                // parameters.
                HashMap<String,String> params = new HashMap<>();
                params.put("user_id", userId == null ? "" : userId);
                // The id is sent only when it is non-empty and isn't the literal text "null".
                if (!TextUtils.isEmpty(projectId) && !projectId.equalsIgnoreCase("null")) {
                    params.put(filterKey, projectId);
                }
                // Reads the token from preferences again at send time and also stores it in the
                // field.
                params.put("token", token = getPrefs().getString("token",""));
                return GeneralUtility.sanitizeParams(params);
            }
        };
        dataRequest.setTag(tag);
        // 30-second timeout, one retry, backoff multiplier 1.0, so the retry waits another 30
        // seconds.
        dataRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mQueue.add(dataRequest);
    }
    private void handleListResponse(String response) {
        hideProgress();
        System.out.println("response print payment req"+response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMessage = jsonObject.getString("res_msg");
            // Codes other than "0", "1" and "3" change nothing but hide the progress bar.
            switch (resCode) {
                case "0":
                    noRecordsText.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    JSONArray array = jsonObject.getJSONArray("data");
                    // Appends to the list that loadItems just created, so records from a previous
                    // load don't repeat.
                    for (int i=0; i<array.length(); i++)
                    {
                        items.add(array.getJSONObject(i));
                    }
                    setupRecyclerView();
                    break;
                case "3":
                    Toast.makeText(this, resMessage, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    Intent in = new Intent(this, EnterCpin.class);
                    startActivity(in);
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
            hideProgress();
            Toast.makeText(this,e+" "+response,Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    private void handleListError(VolleyError error) {
        hideProgress();
        showErrorSnackbar(error, this::onRetryClicked);
    }
    public final void setupRecyclerView() {
        // A new adapter is built after each successful load and replaces the old one; from then on
        // filterItems can update it.
        adapter = new ProjectListAdapter(this,keyId,keyName,secondKeyId,secondKeyName, items);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
    }
    private void onBackClicked(View v) {
        onBackPressed();
    }
    private void onRetryClicked(View v) {
        loadItems();
    }
    public void hideProgress(){
        if(progressBar.getVisibility()!=View.GONE){
            progressBar.setVisibility(View.GONE);
        }
    }
    public void showProgress(){
        if(progressBar.getVisibility()!=View.VISIBLE){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the SearchView never handles the touch itself.
        // Only a press on the search box expands it.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            switch (v.getId()){
                case R.id.searchbox:
                    searchView.onActionViewExpanded();
                    break;
            }
        }
        return true;
    }
}
