/*
 * Lets the user pick purchase-order terms and conditions, and optionally write one new term, then
 * returns the picks to the caller. onCreate reads the server URL and session values from
 * preferences, wires the views and starts fetchTerms. The Volley response fills a TermsAdapter,
 * and its toggles come back through onItemToggled into selectedItems. onSubmit packs
 * selectedItems, plus the typed term when a title was entered, into the "item_details" extra and
 * finishes with RESULT_OK. The loading flag ties fetchTerms, the callbacks, onStop and onRestart
 * together so that a cancelled fetch is sent again.
 */
package com.melrarix.concorderp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HeadersStringRequest;
import unnamed.TermsAdapter;

public class TermsConditionIndentToPOList extends CommonBaseActivity implements TermsAdapter.OnItemToggleListener {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public SharedPreferences prefs;
    public String baseUrl = "", userId, token;
    public String tag = getClass().getSimpleName();
    public ArrayList<JSONObject> objects;
    /**
     * Holds the terms the user has switched on, in toggle order, as the same instances the adapter
     * passed in; onSubmit serializes this list as the result.
     */
    public ArrayList<JSONObject> selectedItems;
    public JSONArray records;
    public TermsAdapter adapter;
    public TextView found, title, done;
    public ConcordEdittext terms, termsTitle;
    /**
     * Filled only in onSubmit when the user types both a title and a description; it is appended
     * to selectedItems as the last entry.
     */
    public JSONObject newTerm;
    public HashMap<String, String> params;
    public LinearLayout linear_search;
    /**
     * True from the moment a fetch is queued until its response or error arrives; onRestart reads
     * it to tell whether onStop cancelled a pending fetch.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition_list);

        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progress);
        found = findViewById(R.id.found);
        title = findViewById(R.id.title);
        done = findViewById(R.id.done);
        terms = findViewById(R.id.terms_condition);
        termsTitle = findViewById(R.id.terms_title);
        linear_search = findViewById(R.id.linear_search);
        title.setText(getString(R.string.terms_amp_condition));
        objects = new ArrayList<>();
        selectedItems = new ArrayList<>();
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        newTerm = new JSONObject();
        done.setOnClickListener(this::onSubmit);
        fetchTerms();
    }

    public final void fetchTerms() {
        // user_id and token are sent as request headers through setHeaders, not as a POST body.
        params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        String url = baseUrl + "/app/api.php?s=get_po_turms";
        objects = new ArrayList<>();
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, url, this::handleResponse, this::onError);
        // The tag lets onStop cancel this request with cancelAll(tag).
        request.setTag(tag);
        loading = true;
        request.setHeaders(params);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleResponse(String up) {
        loading = false;
        progressBar.setVisibility(View.GONE);
        System.out.println("response print" + up);
        try {
            JSONObject upload = new JSONObject(up);
            String res_code = upload.getString("res_code");
            String res_msg = upload.getString("res_msg");
            // res_code picks the outcome: "1" lists the records, "0" shows the not-found text and
            // "3" means the session ended. Any other code only hides the progress bar.
            switch (res_code) {
                case "1":

                    found.setVisibility(View.GONE);
                    records = upload.getJSONArray("records");
                    // A new adapter replaces any earlier one, so a retried fetch shows only the
                    // latest records.
                    setupAdapter();
                    System.out.println("response printaaa " + records);
                    break;
                case "0":
                    found.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    Toast.makeText(TermsConditionIndentToPOList.this, res_msg, Toast.LENGTH_SHORT).show();
                    // Announces the expired session to any receiver for that action and then opens
                    // EnterCpin; this activity itself is not finished.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(TermsConditionIndentToPOList.this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            // Reached when the body is not JSON or lacks res_code, res_msg or, for code "1",
            // records. The raw body is both reported and shown in the toast.
            reportJsonError(tag, up, e.toString());
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, e + " " + up, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void onError(VolleyError t) {
        loading = false;
        // The snackbar's retry action calls onRetry, which runs fetchTerms again with the same
        // stored user_id and token.
        showErrorSnackbar(t, this::onRetry);
        onServerError(tag, t.toString());

        progressBar.setVisibility(View.GONE);
    }

    private void onRetry(View the) {
        fetchTerms();
    }

    public void setupAdapter() {
        adapter = new TermsAdapter(this, records);
        // Registers this activity so that each toggle in the list arrives at onItemToggled.
        adapter.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(TermsConditionIndentToPOList.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void onNavigationClicked(View the) {
        onBackPressed();
    }

    @Override
    public void onItemToggled(JSONObject term) {

        try {
            // Only objects that carry a "selected" flag count. true appends the object and false
            // removes it; an object without the flag is ignored. The append does not check whether
            // the object is already in the list.
            if (term.has("selected") && term.getBoolean("selected"))
            {
            selectedItems.add(term);
               System.out.println("Add Data---> "+selectedItems);
            }
            else if(term.has("selected") && !term.getBoolean("selected")){
                // ArrayList.remove matches by equals, which JSONObject inherits from Object, so
                // only the same instance that was added is removed.
                selectedItems.remove(term);
                System.out.println("Replace Data---> "+selectedItems);
            }}
            catch(JSONException e){
                // Raised when "selected" holds a value that is not a boolean; the toggle is then
                // dropped.
                reportJsonError(tag, term.toString(), e.toString());
                e.printStackTrace();
            }
        }

            @Override
            public void onResume () {
                super.onResume();

            }

            @Override
            public void onRestart () {
                super.onRestart();
                // Reissues a fetch that onStop cancelled before its response arrived.
                if (loading) {
                    fetchTerms();
                }
            }

            @Override
            public void onStop () {
                super.onStop();
                // Cancelled Volley requests deliver neither a response nor an error, so loading
                // stays true for onRestart.
                if (MyApplicationClass.getInstance().getRequestQueue() != null) {
                    MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
                }
            }
            private void onSubmit(View view) {
                // A blank title, or the literal text "null" in any case, means no new term, and
                // only the picked terms are returned.
                if ((termsTitle.getText().toString().equalsIgnoreCase("null")) || TextUtils.isEmpty(termsTitle.getText().toString())) {
                    Intent result = new Intent();
                    result.putExtra("item_details", selectedItems.toString());
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    // Once a title is present a description is required; without one a toast shows
                    // and the screen stays open.
                    if ((terms.getText().toString().equalsIgnoreCase("null")) || TextUtils.isEmpty(terms.getText().toString())) {
                        Toast.makeText(this, "Please Enter Discription", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            newTerm.put("pur_order_tc_text", terms.getText().toString());
                            newTerm.put("pur_order_tc_title", termsTitle.getText().toString());
                            // The id is one past the count of picked terms; for example, three
                            // picked terms give "4". It is stored as a string, like the other
                            // fields.
                            newTerm.put("pur_order_tc_id", String.valueOf(selectedItems.size() + 1));
                            newTerm.put("is_def_selected", "0");
                            newTerm.put("voucher", "PO");
                            newTerm.put("pur_order_tc_order", "PO");
                            // Sets selected to true, matching the flag that onItemToggled tests on
                            // picked terms.
                            newTerm.put("selected", true);

                            selectedItems.add(newTerm);
                            Intent result = new Intent();
                            // ArrayList.toString joins each JSONObject's JSON text with commas
                            // inside brackets, so the extra reads as a JSON array string.
                            result.putExtra("item_details", selectedItems.toString());
                            setResult(RESULT_OK, result);
                            finish();
                        } catch (JSONException e) {
                            // On failure the term is not added and the activity stays open.
                            e.printStackTrace();
                        }

                    }
                }
            }

        }
