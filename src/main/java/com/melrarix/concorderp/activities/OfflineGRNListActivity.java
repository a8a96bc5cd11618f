/*
 * Lists GRN entries saved on the device and uploads one when its row is tapped. onCreate reads the
 * server URL, user id, token and site id from preferences, sets up the list and search box, and
 * calls loadOfflineEntries. loadOfflineEntries runs buildOfflineArray on an io thread, turning
 * each stored entry's JSON into display fields. allItems and offlineEntries are built index for
 * index. filterList narrows both into the adapter rows and visibleEntries, so a tapped row maps
 * back to its database entry. On res_code 1 handleUploadResponse deletes the entry and opens the
 * success screen; on 3 it broadcasts ACTION_SESSION_EXPIRED, which finishReceiver also catches to
 * finish this activity.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.DirectGRNOfflineEntry;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import io.reactivex.disposables.Disposable;
import unnamed.GrnListAdapter;
import unnamed.HeadersStringRequest;
import unnamed.ItemClickListener;
import io.reactivex.Observable;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.schedulers.Schedulers;
import unnamed.Subscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OfflineGRNListActivity extends CommonBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        View.OnTouchListener, SearchView.OnQueryTextListener, ItemClickListener
{
    /**
     * Used by onStop to cancel queued requests carrying this tag.
     */
    public String tag = this.getClass ().getSimpleName ();
    public GrnListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * allItems holds one display object per kept entry, in the same order as offlineEntries; it is
     * null until the first load finishes.
     */
    public JSONArray allItems, filterControl;
    public String mainUrl, userId, siteId, token;
    public ArrayList<JSONObject> filteredItems;
    public RecyclerView recyclerView;
    public MaterialRippleLayout backButton;
    public ImageView filterIcon;
    /**
     * Set from DynamicFilterPage's result; stays "none" until one arrives.
     */
    public String filterValue = "none";
    public SharedPreferences sharedPrefs;
    public SearchView searchView;
    public OfflineEntries offlineDb;
    public List<DirectGRNOfflineEntry> offlineEntries;
    /**
     * The entries behind the adapter's current rows, in row order; onItemClick indexes it by row
     * position.
     */
    private List<DirectGRNOfflineEntry> visibleEntries;
    public BroadcastReceiver finishReceiver;

    public OfflineGRNListActivity ()
    {
        mainUrl = "";
    }


    @Override
    public boolean onTouch (View v, MotionEvent event)
    {
        // Acts only on ACTION_DOWN on the filter icon, and only when filterControl is non-null.
        // Returning true consumes every touch, so the view's own click handling never runs.
        if (event.getAction () == MotionEvent.ACTION_DOWN)
        {
            if (v.getId () == R.id.filter && filterControl != null)
            {
                Intent intent = new Intent (this, DynamicFilterPage.class);
                intent.putExtra ("filter_control", filterControl.toString ());
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult (intent, 1);
            }
        }
        return true;
    }

    @SuppressLint ({"ClickableViewAccessibility", "UnspecifiedRegisterReceiverFlag"})
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_grnlist);

        recyclerView = findViewById (R.id.recyclerView);

        // Missing preferences come back as empty strings, so mainUrl can be "" and upload URLs
        // then start with "/app".
        mainUrl = getPrefs ().getString ("main_url", "");
        userId = getPrefs ().getString ("user_id", "");
        token = getPrefs ().getString ("token", "");

        backButton = findViewById (R.id.backicon);
        filterIcon = findViewById (R.id.filter);
        swipeRefresh = findViewById (R.id.swipeView);

        swipeRefresh.setOnRefreshListener (this);
        backButton.setOnClickListener (this::onNavigationClicked);
        filterIcon.setOnTouchListener (this);

        // Register broadcast receiver to finish if session expire
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // Android 14 (API 34) requires an exported flag for runtime-registered receivers; older
        // versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }

        sharedPrefs = getSharedPreferences (getString (R.string.my_shared_prefs), MODE_PRIVATE);

        mainUrl = getPrefs ().getString ("main_url", "");
        userId = getPrefs ().getString ("user_id", "");
        // Unlike the first read, this one also loads siteId.
        siteId = getPrefs ().getString ("lastsiteid", "");

        offlineDb = OfflineEntries.getInstance (this);

        adapter = new GrnListAdapter ();
        adapter.setOnItemClickListener (this);

        recyclerView.setAdapter (adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager (getApplicationContext (), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager (layoutManager);

        setupSearchView ();

        loadOfflineEntries ();
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy ();
        // Balances the registration in onCreate so the receiver does not leak.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }


    @SuppressLint ({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearchView ()
    {
        searchView = findViewById (R.id.searchbox);
        EditText textView = searchView.findViewById (R.id.search_src_text);
        textView.setTextColor (ContextCompat.getColor (getApplicationContext (), R.color.radiobuttonUnChecked));
        textView.setHintTextColor (ContextCompat.getColor (getApplicationContext (), R.color.radiobuttonUnChecked));

        searchView.setOnTouchListener (this::onSearchTouch);
        // Integer.MAX_VALUE lets the expanded search box take the full available width.
        searchView.setMaxWidth (Integer.MAX_VALUE);
        searchView.setIconifiedByDefault (true);

        // Typing "g", "gr", "grn" within 400 ms delivers only "grn" once 400 ms pass without
        // change. debounce emits on a background scheduler, so observeOn moves filterList back to
        // the main thread before it touches the adapter. The first emission, the current empty
        // query, does nothing while allItems is still null.
        RxSearchView.queryTextChanges (searchView)
                .debounce (400, TimeUnit.MILLISECONDS)
                .observeOn (AndroidSchedulers.mainThread ())
                .subscribe (charSequence -> {
                    filterList (charSequence);
                });
    }

    @Override
    public boolean onQueryTextSubmit (String s) {
        // Returning false leaves query handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange (String s) {
        return false;
    }

    @Override
    public void onResume ()
    {
        super.onResume ();
    }

    @Override
    public void onStop ()
    {
        super.onStop ();
        // Unregisters from EventBus, then cancels queued requests tagged with tag.
        EventBus.getDefault ().unregister (this);

        if (MyApplicationClass.getInstance ().getRequestQueue () != null)
        {
            MyApplicationClass.getInstance ().getRequestQueue ().cancelAll (tag);
        }
    }

    @Override
    public void onRefresh ()
    {
        // Only stops the spinner; the list is not reloaded from the database.
        swipeRefresh.setRefreshing (false);
    }

    private boolean onSearchTouch (View view, MotionEvent motionEvent)
    {
        if (motionEvent.getAction () == MotionEvent.ACTION_UP)
        {
            // Opens the search box on finger lift; returning true consumes the touch.
            searchView.onActionViewExpanded ();
        }

        return true;
    }

    @Override
    public void onBackPressed ()
    {
        super.onBackPressed ();
        // The slide animation is set after super.onBackPressed, so it applies to the transition
        // that finishes this screen.
        overridePendingTransition (R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void onNavigationClicked (View view)
    {
        onBackPressed ();
    }

    /**
     * An empty query restores allItems. Otherwise an item is kept when its lowercased grnno,
     * grnsrno or account_name contains the query as typed. A missing key is treated as empty text.
     */
    private void filterList (CharSequence filterCriteria) throws Exception
    {
        if (allItems != null)
        {
            // An empty query shows every entry again and resets visibleEntries to the full list.
            if (filterCriteria.length () == 0)
            {
                adapter.setItems (allItems);
                visibleEntries = offlineEntries;
            }
            else
            {
                JSONObject jsonObject_;
                JSONArray jsonArray = new JSONArray ();
                List<DirectGRNOfflineEntry> matchedEntries = new ArrayList<>();

                // Index i points to the same entry in allItems and offlineEntries because
                // buildOfflineArray fills both together. matchedEntries keeps that pairing for the
                // filtered rows. Example: query "ab" keeps an item whose account_name is "Abc
                // Traders", since "abc traders" contains "ab".
                for (int i = 0; i < allItems.length (); i++)
                {
                    jsonObject_ = allItems.getJSONObject (i);
                    if (jsonObject_.optString ("grnno").toLowerCase ().contains (filterCriteria.toString ()) |
                            jsonObject_.optString ("grnsrno").toLowerCase ().contains (filterCriteria.toString ()) |
                            jsonObject_.optString ("account_name").toLowerCase ().contains (filterCriteria.toString ()))
                    {
                        jsonArray.put (jsonObject_);
                        matchedEntries.add (offlineEntries.get (i));
                    }
                }

                adapter.setItems (jsonArray);
                visibleEntries = matchedEntries;
            }
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult (requestCode, resultCode, data);
        // The extra is read only for request code 1 with RESULT_OK.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                filterValue = data.getStringExtra ("filter");
            }
        }
    }

    @Override
    public void onItemClick (Object object)
    {
        // The clicked row's position indexes visibleEntries, which lines up with the adapter's
        // current rows.
        int entryPosition = adapter.positionOf(object);

        // Maps the row back through visibleEntries, so the right database entry is found even
        // while a search filter is active.
        DirectGRNOfflineEntry entry = visibleEntries.get(entryPosition);
        // Dismissed by handleUploadResponse or onUploadError.
        showProgressDialog("");

        try
        {
            // getPartyName holds the entry's stored JSON. It is parsed before the request is built
            // so the success screen can read its fields later; if it does not parse, no request is
            // sent.
            JSONObject jsonObject = new JSONObject(entry.getPartyName());
            String uploadUrl = mainUrl + "/app/api.php?s=direct_grn_entry";
            HashMap<String, String> headers = new HashMap<>();
            // The upload data travels in headers: the GRN id as item_details and the raw stored
            // JSON as grninfo, plus token and user_id.
            headers.put("item_details", String.valueOf(entry.getGrnId()));
            headers.put("grninfo", String.valueOf(entry.getPartyName()));
            headers.put("token", token);
            headers.put("user_id", userId);

            HeadersStringRequest request = new HeadersStringRequest (Request.Method.POST, uploadUrl,
                    (String uploadResponse) -> handleUploadResponse(entry, jsonObject, uploadResponse),
                    this::onUploadError
            );

            request.setHeaders (headers);
            MyApplicationClass.getInstance ().getRequestQueue ().add(request);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void onUploadError (VolleyError volleyError)
    {
        // A failed upload only closes the dialog; the entry stays in the database and the list.
        dismissProgressDialog ();
    }

    private void handleUploadResponse (DirectGRNOfflineEntry entry, JSONObject jsonObject, String response)
    {
        dismissProgressDialog ();

        if (response != null)
        {
            try
            {
                // Json operation start
                JSONObject mainJSONObject = new JSONObject (response);
                String responseData = mainJSONObject.getString ("res_code");
                String responseMsg = mainJSONObject.getString ("res_msg");

                // Handles "1" (uploaded), "0" (server message) and "3" (session expired); any
                // other code does nothing after the dialog closes.
                switch (responseData)
                {
                    case "1":
                        String Vno = mainJSONObject.getString ("Vno");
                        openSuccessScreen(entry, jsonObject, Vno);
                        break;
                    case "0":
                        Toast.makeText (this, responseMsg, Toast.LENGTH_SHORT).show ();
                        break;
                    case "3":
                        Toast.makeText (this, responseMsg, Toast.LENGTH_SHORT).show ();

                        // Send the broadcast
                        Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                        sendBroadcast(intent);

                        // Opens EnterCpin after the broadcast so the user can reauthenticate.
                        Intent intent3 = new Intent(this, EnterCpin.class);
                        startActivity(intent3);
                        break;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs off the main thread from loadOfflineEntries. It also replaces offlineEntries with the
     * entries kept in the returned array, in the same order. An entry whose JSON or grn_date fails
     * to parse is left out of both.
     */
    public JSONArray buildOfflineArray() {
        JSONArray offlineList = new JSONArray();
        // Fetch entries from the database
        List<DirectGRNOfflineEntry> savedEntries =
                offlineDb.getDirectGrnOfflineDao().getAll();
        List<DirectGRNOfflineEntry> keptEntries = new ArrayList<>();

        for (int i = 0; i < savedEntries.size(); i++)
        {
            DirectGRNOfflineEntry entry = savedEntries.get(i);
            try
            {
                // Each entry's stored JSON is the base object, extended with the display fields
                // the adapter shows.
                JSONObject jsonObject = new JSONObject(entry.getPartyName());
                jsonObject.put("grn_no", "OFFLINE");
                // A null or missing vendor_name shows as "Vendor Not Selected".
                jsonObject.put("account_name", jsonObject.isNull("vendor_name") ? "Vendor Not Selected" : jsonObject.getString("vendor_name"));
                DateFormat dateFormat = getUiDateFormat();
                // Parses the stored "yyyy/MM/dd HH:mm:ss" value and rewrites grn_date in
                // getUiDateFormat's pattern. A missing or unparseable date throws, and the catch
                // below drops the entry.
                Date date = createDateFormat("yyyy/MM/dd HH:mm:ss").parse(jsonObject.getString("grn_date"));
                Objects.requireNonNull(date);
                jsonObject.put("grn_date", dateFormat.format(date));
                // Each label is grey and its value black. A null, missing or blank value falls
                // back to "N.A.", for example rec_by_name "   " trims to empty and shows "N.A.".
                jsonObject.put("rec_by", "<font color=#888888>Rec. by: </font> <font color=#000000>" + (!jsonObject.isNull("rec_by_name") && !TextUtils.isEmpty(jsonObject.getString("rec_by_name").trim()) ? jsonObject.getString("rec_by_name") : "N.A.") + "</font>");
                jsonObject.put("rec_loc", "<font color=#888888>Rec. loc: </font> <font color=#000000>" + (!jsonObject.isNull("rec_location_name") && !TextUtils.isEmpty(jsonObject.getString("rec_location_name").trim()) ? jsonObject.getString("rec_location_name") : "N.A.") + "</font>");
                jsonObject.put("veh_no", "<font color=#888888>Vehicle No: </font> <font color=#000000>" + (!jsonObject.isNull("truck_no") && !TextUtils.isEmpty(jsonObject.getString("truck_no").trim()) ? jsonObject.getString("truck_no") : "N.A.") + "</font>");
                // qty and amount fall back to "0" instead of "N.A.".
                jsonObject.put("qty", "<font color=#888888>Qty: </font> <font color=#000000>" + (!jsonObject.isNull("qty") && !TextUtils.isEmpty(jsonObject.getString("qty").trim()) ? jsonObject.getString("qty") : "0") + "</font>");
                jsonObject.put("amount", "<font color=#888888>" + getString(R.string.rs_) + " </font> <font color=#000000>" + (!jsonObject.isNull("amount") && !TextUtils.isEmpty(jsonObject.getString("amount").trim()) ? jsonObject.getString("amount") : "0") + "</font>");

                offlineList.put(jsonObject);
                // Added only after every put succeeds, so keptEntries and offlineList stay the
                // same length and order.
                keptEntries.add(entry);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Replacing offlineEntries here keeps it aligned with the array being returned, skipped
        // entries included.
        offlineEntries = keptEntries;
        return offlineList;
    }

    public final void loadOfflineEntries()
    {
        // Execute the database query on a background thread
        Observable.fromCallable(this::buildOfflineArray)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONArray>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        showProgressDialog("");
                    }

                    @Override
                    public void onNext(JSONArray offlineList)
                    {
                        // onNext runs only after buildOfflineArray returns, so offlineEntries
                        // already matches offlineList. The full list is shown, and any active
                        // search text is not reapplied.
                        allItems = offlineList;
                        visibleEntries = offlineEntries;
                        adapter.setItems(offlineList);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete()
                    {
                    }
                });
    }

    public final int insertEntry(DirectGRNOfflineEntry entry)
    {
        // Removes the entry through the DAO's delete and returns that call's result.
        return offlineDb.getDirectGrnOfflineDao().delete(entry);
    }

    private Integer saveEntry(DirectGRNOfflineEntry entry) throws Exception {
        return insertEntry (entry);
    }

    public final void openSuccessScreen (DirectGRNOfflineEntry entry, JSONObject jsonObject, String Vno)
    {
        // The database delete runs on an io thread; navigation happens in onNext on the main
        // thread once it completes.
        Observable.fromCallable(() -> saveEntry(entry))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (new Subscriber<Integer>() {
                    @Override
                    public void onSubscribe (Disposable d)
                    {
                        showProgressDialog ("");
                    }
                    @Override
                    public void onNext (Integer aLong)
                    {
                        dismissProgressDialog ();

                        try
                        {
                            Intent intent = new Intent (OfflineGRNListActivity.this, DirectGRNEntrySuccessfull.class);
                            intent.putExtra ("items", String.valueOf(entry.getGrnId()));
                            intent.putExtra ("vno", "GRN No. " + Vno);
                            // jsonObject is the entry's parsed stored JSON, so these values are
                            // the ones saved offline, not values from the server reply.
                            intent.putExtra ("manual_slip_no", jsonObject.getString ("manual_slip_no"));
                            intent.putExtra ("vendor_name", jsonObject.getString ("vendor_name"));
                            intent.putExtra ("rec_by", jsonObject.has ("rec_by_name") ? jsonObject.getString ("rec_by_name") : "");
                            intent.putExtra ("rec_location", jsonObject.has ("rec_location_name") ? jsonObject.getString ("rec_location_name") : "");
                            // When isselfcarryvehicle is "1" the vehicle number comes from
                            // sel_veh_num, otherwise from truck_no.
                            intent.putExtra ("veh_number", jsonObject.getString (jsonObject.getString ("isselfcarryvehicle").equals ("1") ? "sel_veh_num" : "truck_no"));
                            startActivity (intent);
                            // Finishes the list so going back from the success screen does not
                            // return here.
                            OfflineGRNListActivity.this.finish ();
                        }
                        catch (Exception e)
                        {
                            // A missing required key throws here and stops navigation, although
                            // the entry has already been deleted.
                            e.printStackTrace ();
                        }
                    }

                    @Override
                    public void onError (Throwable e)
                    {
                        e.printStackTrace ();
                        dismissProgressDialog ();
                    }
                    @Override
                    public void onComplete (){}
                });
    }
}
