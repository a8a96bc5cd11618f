/*
 * Collects survey entries across one or more pager tabs, each a SurveyEntryFragment, and posts
 * them to the server. On submit it clears the static surveyData list and posts
 * CollectSurveyDataEvent on EventBus so the tab fragments can fill the list. It then checks each
 * entry and sends everything with the launching intent's params. addTab and deleteTab change the
 * tab list, and onStop cancels requests tagged with this screen's name.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.tabs.TabLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.util.TextUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CollectSurveyDataEvent;
import unnamed.FragmentListPagerAdapter;
import unnamed.HeadersStringRequest;
import unnamed.SurveyEntryFragment;

public class SurveyEntry extends CommonBaseActivity {

    /**
     * Public and static, so it is reachable without an activity reference; onCreate and each
     * submit start it empty.
     */
    public static ArrayList<JSONObject> surveyData;
    public static DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    public static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
    /**
     * These static values are overwritten from preferences by every onCreate, so the newest
     * instance's values apply.
     */
    public static String serverUrl;
    public static String currentUserId;
    public static String projectId;
    public static String token;
    public static String clientId;
    public ArrayList<Fragment> fragments;
    public FragmentListPagerAdapter pagerAdapter;
    public MaterialRippleLayout submitButton;
    /**
     * Created only when the launching intent has a title extra, and then replaced by the
     * serializable params extra; submit adds the token, user id, survey type and JSON data to it.
     */
    public HashMap<String, String> params;
    public String screenTag = getClass().getSimpleName();
    public ViewPager viewPager;
    public TabLayout tabLayout;

    public TextView titleView, deleteTaskView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_entry);
        fragments = new ArrayList<>();
        surveyData = new ArrayList<>();
        serverUrl = getPrefs().getString("main_url", "");
        currentUserId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        clientId = getPrefs().getString("client_id", "");
        fragments.add(new SurveyEntryFragment());
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.container);
        submitButton = findViewById(R.id.submit);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        deleteTaskView = findViewById(R.id.delete_task);
        titleView = findViewById(R.id.title);

        findViewById(R.id.backicon).setOnClickListener(v -> onNavigationClicked(v));

        if (getIntent().hasExtra("title")) {
            params = new HashMap<>();
            titleView.setText(getIntent().getStringExtra("title"));
            params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
            projectId = getIntent().getStringExtra("project_id");
        }
        submitButton.setOnClickListener(v -> onSubmitClicked(v));
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    private void onSubmitClicked(View v) {
        if (surveyData != null)
            surveyData.clear();
        // Ask the tab fragments to publish their entries into surveyData
        EventBus.getDefault().post(new CollectSurveyDataEvent());
        // The list is read right after post returns, so it holds only entries added while the
        // event was delivered on this thread.
        System.out.println("data" + surveyData.toString());
        if (validateEntries()) {
            params.put("token", token);
            params.put("user_id", currentUserId);
            params.put("survey_type", titleView.getText().toString());
            // surveyData.toString gives JSON array text, because each JSONObject prints as JSON
            // and the ArrayList wraps items in brackets separated by commas, as in
            // [{"item_id":"3"}, {"item_id":"5"}].
            params.put("jsondata", surveyData.toString());
            System.out.println("Params :- " + params);
            sendSurveyData();
        }
    }

    /**
     * The merged params are passed to setHeaders on the request, and the screen tag lets onStop
     * cancel it.
     */
    public final void sendSurveyData() {
        String url = serverUrl + "/app/api.php?s=purchase_energy_servey_entry";
        showProgressDialog("Please wait...Sending data");
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, url,
                this::handleSaveResponse,
                this::handleSaveError);
        request.setHeaders(params);
        request.setTag(screenTag);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleSaveError(VolleyError error) {
        // The snackbar action calls sendSurveyData again with the same params.
        showErrorSnackbar(error, v -> retrySend(v));
        onServerError("common", error.toString());
        dismissProgressDialog();
    }

    private void retrySend(View v) {
        sendSurveyData();
    }

    private void handleSaveResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            // Only res_code 1 counts as saved; the dashboard then opens and this screen finishes.
            if (json.getString("res_code").equalsIgnoreCase("1")) {
                Toast.makeText(SurveyEntry.this, "Data Saved Successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, NewDashboardActivity.class));
                finish();
            } else {
                Toast.makeText(SurveyEntry.this, "Data saving failed", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportJsonError(screenTag, response, e.toString());
        }
    }

    /**
     * An empty or null list passes. The first entry with an empty item_id, unit or estimate_qty
     * switches the pager to the tab at that index and fails the check. The non-short-circuit |
     * still reads all three keys; a missing key throws, is printed, and that entry is treated as
     * passing.
     */
    public final boolean validateEntries() {
        if (surveyData != null && surveyData.size() > 0) {
            for (int i = 0; i < surveyData.size(); i++) {
                JSONObject json = surveyData.get(i);
                try {
                    if (TextUtils.isEmpty(json.getString("item_id")) | TextUtils.isEmpty(json.getString("unit")) | TextUtils.isEmpty(json.getString("estimate_qty"))) {
                        viewPager.setCurrentItem(i);
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Raising the offscreen limit to the tab count keeps every tab's fragment alive, not only its
     * neighbours; the new tab becomes the current one.
     */
    public void addTab(View view) {
        if (fragments != null && pagerAdapter != null) {
            if (deleteTaskView.getVisibility() == View.GONE) {
                deleteTaskView.setVisibility(View.VISIBLE);
            }
            fragments.add(new SurveyEntryFragment());
            pagerAdapter.notifyDataSetChanged();
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setCurrentItem(fragments.size() - 1);
        }
    }

    /**
     * With a single tab nothing happens, so at least one tab always remains. Going from two tabs
     * to one hides the delete button; the current tab is removed and the pager moves one position
     * back.
     */
    public void deleteTab(View view) {
        if (fragments != null && fragments.size() == 0) {
            Toast.makeText(this, "Nothing to delete", Toast.LENGTH_SHORT).show();
        } else if (fragments != null && fragments.size() > 1) {
            if (fragments.size() == 2) {
                deleteTaskView.setVisibility(View.GONE);
            }
            fragments.remove(viewPager.getCurrentItem());
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any survey request still in flight under this screen's tag, so its callbacks do
        // not run after the screen stops.
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(screenTag);
    }


}
