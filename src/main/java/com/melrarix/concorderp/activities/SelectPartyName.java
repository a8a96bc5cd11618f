/*
 * Loads the account list from the server each time the screen resumes and shows it in a list that
 * can be narrowed by typing in a search box. fetchParties clears accountList and queues a Volley
 * POST. handleResponse fills the list and binds a new AccountsAdapter, and onQueryTextChange
 * filters that list into the adapter. Tapping a row opens AddMoreMaterialRequest with the row's
 * account id and name. A broadcast receiver closes the screen on session expiry or a saved
 * payment. The static selectedAccounts array is reset in onCreate and is shared with
 * SelectedPartynameDetails.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import unnamed.AccountsAdapter;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

public class SelectPartyName extends CommonBaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, View.OnTouchListener {


    /**
     * Rebuilt by bindAdapter after each successful load; onQueryTextChange pushes filtered
     * sublists into it and does nothing while it is still null.
     */
    public AccountsAdapter adapter;
    /**
     * Full, unfiltered rows from the latest response. fetchParties replaces it with a new empty
     * list before each request, so reloading on every resume does not duplicate rows, and search
     * always filters against this list rather than the adapter's current contents.
     */
    public ArrayList<JSONObject> accountList;
    /**
     * Serves both as the Volley request tag that onStop cancels by and as the tag passed to
     * reportJsonError.
     */
    public String tag = getClass().getSimpleName();
    public ListView listView;
    public SearchView searchBox;
    /**
     * Static and read by SelectedPartynameDetails, which removes duplicate and swiped entries from
     * it; onCreate replaces it with an empty array, so creating this screen drops any earlier
     * selection.
     */
    public static JSONArray selectedAccounts;
    public String userId, baseUrl, token;

    public SharedPreferences prefs;
    public BroadcastReceiver receiver;

    /**
     * Expects res_code and res_msg as strings; a missing key or malformed body throws
     * JSONException and takes the catch path. A res_code other than 1, 0 or 3 only hides the
     * progress dialog.
     */
    private void handleResponse(String s) {

        try {
            dismissProgressDialog();

            JSONObject resultObject = new JSONObject(s);

            String responseCode = resultObject.getString("res_code");
            String responseMessage = resultObject.getString("res_msg");

            switch (responseCode) {

                case "1":
                    // Rows are appended to the list that fetchParties emptied just before the
                    // request.
                    JSONArray array = resultObject.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject object = array.getJSONObject(i);
                        accountList.add(object);
                    }

                    // Show "No records available" view if there were no records
                    if (array.length() == 0) {
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    }

                    // The adapter is bound even for zero rows, so the list shows empty under the
                    // no-records view.
                    bindAdapter();

                    break;

                case "0":

                    Toast.makeText(SelectPartyName.this, responseMessage, Toast.LENGTH_SHORT).show();

                    break;

                case "3":

                    Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();

                    // This screen's own receiver listens for this action, so the broadcast
                    // finishes this activity along with any other screen registered for it before
                    // the PIN screen opens.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));

                    Intent intent = new Intent(this, EnterCpin.class);

                    startActivity(intent);

                    break;

            }

        } catch (JSONException e) {

            reportJsonError(tag, s, e.toString());

            dismissProgressDialog();
            // Show error Toast
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }

    }

    /**
     * A Volley failure (timeout after the retry, no network, HTTP error) hides the dialog and
     * shows a snackbar whose retry runs fetchParties again through onRetryClick.
     */
    private void handleError(VolleyError e) {

        dismissProgressDialog();
        showErrorSnackbar(e, this::onRetryClick);

        Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on every keystroke below.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Case-insensitive substring match on account_name, so query "ab" keeps "ABC" and "Slab".
        // An empty query matches every row, because contains("") is true, which restores the full
        // list.
        ArrayList<JSONObject> filteredList = new ArrayList<>();

        if (accountList != null) {

            for (JSONObject object : accountList) {

                try {
                    if (object.getString("account_name").toLowerCase().contains(query.toLowerCase())) {
                        filteredList.add(object);
                    }
                } catch (JSONException e) {
                    // A row without account_name is reported, left out of the results, and the
                    // loop goes on with the next row.
                    reportJsonError(tag, accountList.toString(), e.toString());

                    e.printStackTrace();
                }
            }

            if (adapter != null) {
                adapter.filter(filteredList);
            }
        }

        return true;
    }


    /**
     * Shows the progress dialog, resets accountList and queues the request; Volley delivers the
     * outcome on the main thread to handleResponse or handleError.
     */
    public final void fetchParties() {

        // Show progress
        showProgressDialog(getString(R.string.wait_loading_data));

        accountList = new ArrayList<>();

        // The query string is fixed; the user id and token travel as POST form fields from
        // getParams below.
        String URL = baseUrl + "/app/api.php?s=spt_get_acc_by_site&user_id=1";

        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();

        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, URL, this::handleResponse, this::handleError) {
            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", userId == null ? "" : userId);

                token = getPrefs().getString("token", "");

                params.put("token", token);

                return GeneralUtility.sanitizeParams(params);
            }
        };

        request.setTag(tag);
        // First attempt times out after 30,000 ms; with one retry and multiplier 1.0, Volley's
        // DefaultRetryPolicy adds 30,000 × 1.0, so the retry waits 60,000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        queue.add(request);

    }

    /**
     * Creates a new adapter over the whole accountList each time, so a query still in the search
     * box is not reapplied until the text changes.
     */
    public final void bindAdapter() {

        adapter = new AccountsAdapter(this, accountList, null);
        listView.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_party_name);

        IntentFilter intentfilter = new IntentFilter("ACTION_SESSION_EXPIRED");
        intentfilter.addAction("ACTION_PAYMENT_SAVED");

        // Close this screen when the session expires or a payment is saved
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                finish();
            }
        };


        // From API 34 an exported or not-exported flag is expected when registering for non-system
        // broadcasts; RECEIVER_EXPORTED lets the app's own sendBroadcast calls reach it.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(receiver, intentfilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, intentfilter);
        }
        selectedAccounts = new JSONArray();
        listView = findViewById(R.id.listView);
        searchBox = findViewById(R.id.searchbox);

        // Both values are overwritten from preferences in onResume, which always follows onCreate
        // before the first fetch.
        baseUrl = ((MyApplicationClass) getApplication()).getUserId();
        userId = ((MyApplicationClass) getApplication()).getClientId();
        token = getPrefs().getString("token", "");


        listView.setOnItemClickListener(this);


        searchBox = findViewById(R.id.searchbox);
        // search_src_text is the EditText inside the appcompat SearchView; recoloring it changes
        // the typed text and the hint.
        EditText searchPlate = searchBox.findViewById(R.id.search_src_text);
        searchPlate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchPlate.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        // The unlimited width lets the box fill its row, and onActionViewExpanded opens it already
        // expanded so the text field shows without tapping the icon.
        searchBox.setMaxWidth(Integer.MAX_VALUE);
        searchBox.setOnQueryTextListener(this);
        searchBox.onActionViewExpanded();

        // Navigation OnClickListener
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

    }


    /**
     * The snackbar retry reloads the full list, which also clears accountList first.
     */
    private void onRetryClick(View view) {
        fetchParties();
    }

    // Close activity if backicon is clicked
    private void onNavigationClicked(View view) {
        onBackPressed();
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.backicon)
                onBackPressed();

            if (v.getId() == R.id.searchbox)
                searchBox.onActionViewExpanded();
        }
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        TextView id_col = v.findViewById(R.id.id);
        TextView name = v.findViewById(R.id.name);

        Intent intent = new Intent(this, AddMoreMaterialRequest.class);

        // try to put data in intent
        try {
            intent.putExtra("account_id", id_col.getText().toString());
            intent.putExtra("account_name", name.getText().toString());
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // Open new activity
        startActivity(intent);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Preferences are read again on each resume, so a changed main_url or user_id takes effect
        // on return; fetchParties then reloads the whole list.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        // Fetch parties
        fetchParties();
    }

    @Override
    public void onStop() {
        // Cancelling by tag keeps Volley from delivering a pending response to handleResponse
        // while the screen is stopped; the next onResume fetches again.
        super.onStop();
        // Cancel network requests if any
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in onCreate.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

}
