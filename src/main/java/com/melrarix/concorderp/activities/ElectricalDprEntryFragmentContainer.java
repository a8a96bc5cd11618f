package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrarix.concorderp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DprItemEntryFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.MessageEvent;

/**
 * Recipe entries of an electrical DPR item that has a recipe (ElectricalDPRItemWise got res_code
 * 1): one DprItemEntryFragment tab per recipe part. Next collects the tabs (each adds its entry to
 * dprEntries on the MessageEvent), puts them as the item's recipe and goes on to the transport
 * charges with the same params TransportEntryForDPR posts.
 */
public class ElectricalDprEntryFragmentContainer extends CommonBaseActivity {

    public static SimpleDateFormat sdfUIDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    public static SimpleDateFormat sdfAPIDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static String projectId, itemName, unitRate;
    public static ArrayList<JSONObject> dprEntries = new ArrayList<>();

    public HashMap<String, String> params;
    public JSONObject dprJson;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public FragmentListPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electrical_dpr_entry_fragment_container);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());

        params = (HashMap<String, String>) getIntent().getSerializableExtra(AppConstants.params);
        if (params == null) params = new HashMap<>();
        projectId = params.get("project_id");
        itemName = getIntent().getStringExtra(AppConstants.itemName);
        unitRate = getIntent().getStringExtra(AppConstants.unitRate);
        try {
            dprJson = new JSONObject(String.valueOf(getIntent().getStringExtra(AppConstants.jsonObject)));
        } catch (JSONException e) {
            dprJson = new JSONObject();
        }
        ((TextView) findViewById(R.id.item_name)).setText(itemName);

        fragments.add(new DprItemEntryFragment());
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
        findViewById(R.id.add_tab).setOnClickListener(this::addTab);
        findViewById(R.id.next_btn).setOnClickListener(this::onNextClicked);
    }

    private void addTab(View v) {
        fragments.add(new DprItemEntryFragment());
        pagerAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(fragments.size() - 1);
    }

    private void onNextClicked(View v) {
        dprEntries = new ArrayList<>();
        // every tab adds its recipe entry to dprEntries
        EventBus.getDefault().post(new MessageEvent(null));
        try {
            dprJson.put(AppConstants.recipe, dprEntries.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<JSONObject> itemList = new ArrayList<>();
        itemList.add(dprJson);
        params.put(AppConstants.token, getPrefs().getString(AppConstants.token, ""));
        params.put(AppConstants.userId, getPrefs().getString(AppConstants.userId, ""));
        params.put(AppConstants.jsonData, itemList.toString());
        Intent intent = new Intent(this, TransportEntryForDPR.class);
        intent.putExtra(AppConstants.params, params);
        startActivity(intent);
    }
}
