package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrarix.concorderp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DashboardFragment;
import unnamed.DashboardTabFragment;

/**
 * The home screen after login. The login's "dept" array (saved as pref menu_array) gives one tab
 * per entry, {short_name, api}; each tab is a DashboardTabFragment that loads its sections from
 * <main_url>/<api> and caches them under short_name; the classic home (DashboardFragment) is the
 * first tab. The bottom bar opens the task launcher
 * (AddTasksActivity) and the approvals screen (ApprovalsActivity); like the dashboard tiles, they
 * are opened by name from the activities package. A screen that returns home with v0 = 0 asks
 * for the tasks: the home then opens the task launcher once.
 */
public class NewDashboardActivity extends CommonBaseActivity {

    /**
     * The app's preferences; the tabs cache each tab's reply here under its short_name.
     */
    public static SharedPreferences preferences;
    public static String baseUrl;
    /**
     * File name of the company logo on the server (under /upload_vchrdoc/).
     */
    public static String logoFileName;
    /**
     * Format of the api_time the server sends with a tab's reply, and the form it is shown in.
     */
    public static SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yy, hh:mm a", Locale.ENGLISH);
    /**
     * What the home shows when it comes back: 1 the dashboard tabs, 0 the tasks. Set by the
     * screens that return home through their own bottom bar.
     */
    public static int v0 = 1;
    /**
     * The profile photo in the toolbar; the profile screen loads the photo into it.
     */
    public static ImageView profileImageView;

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RadioGroup bottomView;
    public JSONArray tabs;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> tabTitles = new ArrayList<>();
    public BroadcastReceiver sessionExpiredReceiver;

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dashboard);
        preferences = getPrefs();
        baseUrl = preferences.getString(AppConstants.mainUrl, "");
        logoFileName = preferences.getString(AppConstants.logoUrl, "");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(preferences.getString(AppConstants.companyName, getString(R.string.app_name)));
        toolbar.setSubtitle(preferences.getString(AppConstants.siteNameField, ""));
        profileImageView = findViewById(R.id.profile_image);
        profileImageView.setOnClickListener(v -> openActivity("ViewProfileActivity"));

        tabLayout = findViewById(R.id.dashboard_tabs);
        viewPager = findViewById(R.id.dashboard_pager);
        bottomView = findViewById(R.id.bottomview);

        // Any session-expired broadcast (a tab's reply with res_code 3) closes the home; EnterCpin
        // is opened by the one who sent it.
        sessionExpiredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter(AppConstants.actionSessionExpired);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionExpiredReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionExpiredReceiver, intentFilter);
        }

        // The classic home (approval tiles, customize, to-do list) is the first tab, before the server's tabs.
        fragments.add(new DashboardFragment());
        tabTitles.add(getString(R.string.classic_dashboard_title));
        try {
            tabs = new JSONArray(preferences.getString(AppConstants.menuArray, "[]"));
            for (int i = 0; i < tabs.length(); i++) {
                JSONObject tab = tabs.getJSONObject(i);
                fragments.add(new DashboardTabFragment(tab));
                tabTitles.add(tab.getString(AppConstants.shortName));
            }
        } catch (JSONException e) {
            reportJsonError(logTag, preferences.getString(AppConstants.menuArray, ""), e.toString());
            e.printStackTrace();
        }
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        viewPager.setAdapter(new DashboardPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.no_tabs).setVisibility(fragments.isEmpty() ? View.VISIBLE : View.GONE);

        bottomView.check(R.id.dashboard);
        bottomView.setOnCheckedChangeListener(this::onTabChanged);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The approvals screen sets v0 = 0 before it brings the home back to ask for the tasks.
        if (v0 == 0) {
            v0 = 1;
            openActivity("AddTasksActivity");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(sessionExpiredReceiver);
    }

    private void onTabChanged(RadioGroup group, int checkedId) {
        // Tasks and approvals are screens of their own; the dashboard stays the checked tab.
        if (checkedId == R.id.tasks) {
            openActivity("AddTasksActivity");
            group.check(R.id.dashboard);
        } else if (checkedId == R.id.approval) {
            openActivity("ApprovalsActivity");
            group.check(R.id.dashboard);
        }
    }

    /**
     * Screens are opened by name from the activities package, the way the dashboard tiles do.
     */
    public final void openActivity(String activity) {
        try {
            startActivity(new Intent(this, Class.forName("com.melrarix.concorderp.activities." + activity)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public class DashboardPagerAdapter extends FragmentPagerAdapter {

        public DashboardPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
