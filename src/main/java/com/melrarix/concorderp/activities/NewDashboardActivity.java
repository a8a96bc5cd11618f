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
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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
 * are opened by name from the activities package. A screen that returns home with returnTab = 0 asks
 * for the tasks: the home then opens the task launcher once. The toolbar shows the company and site;
 * tapping it switches company / site / year (ChangeCmpSiteYear).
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
    public static int returnTab = 1;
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
        // A title set before setSupportActionBar is kept; one set after it gives way to the screen's label.
        toolbar.setTitle(preferences.getString(AppConstants.companyName, getString(R.string.app_name)));
        setSupportActionBar(toolbar);
        toolbar.setSubtitle(preferences.getString(AppConstants.siteNameField, ""));
        // Tapping the company / site switches them (and the financial year) in ChangeCmpSiteYear.
        toolbar.setOnClickListener(v -> openChangeCmpSiteYear());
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
                tabTitles.add(tab.getString(AppConstants.shortName));
                fragments.add(new DashboardTabFragment(tab));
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

        // EnterCpin keeps today's birthdays under "birthday": on the user's own, the home greets them once.
        try {
            JSONObject birthdays = new JSONObject(preferences.getString(AppConstants.birthday, "{}"));
            if (birthdays.optBoolean(AppConstants.myBirthday)) {
                preferences.edit().remove(AppConstants.birthday).apply();
                startActivity(new Intent(this, BirthdayActivity.class).putExtra(AppConstants.employeeName, birthdays.getString(AppConstants.employeeName)));
            }
        } catch (JSONException e) {
            reportJsonError(logTag, preferences.getString(AppConstants.birthday, ""), e.toString());
        }
    }

    /** The company, site and year of the login, as the filter controls ChangeCmpSiteYear edits (request code 1). */
    public final void openChangeCmpSiteYear() {
        try {
            JSONArray controls = new JSONArray()
                    .put(csfControl("company_id", "Company", "app/api.php?s=app_fill_company", AppConstants.noneValue, AppConstants.lastCompanyId,
                            preferences.getString(AppConstants.companyName, "")).put(AppConstants.dependChild, "1"))
                    .put(csfControl("site_id", "Site", "app/api.php?s=app_fill_site", "company_id", AppConstants.lastSiteId,
                            preferences.getString(AppConstants.siteNameField, "")))
                    .put(csfControl("finyear_id", "Financial Year", "app/api.php?s=app_fill_year", "site_id", AppConstants.lastFinYearId,
                            "Year : " + preferences.getString(AppConstants.fromYear, "") + " TO 31 Mar " + preferences.getString(AppConstants.toYear, "")));
            startActivityForResult(new Intent(this, ChangeCmpSiteYear.class).putExtra(AppConstants.filterControl, controls.toString()), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject csfControl(String name, String title, String api, String basedNo, String idPref, String text) throws JSONException {
        return new JSONObject().put(AppConstants.control, AppConstants.spinner).put(AppConstants.controlName, name).put(AppConstants.title, title)
                .put(AppConstants.api, api).put(AppConstants.basedNo, basedNo).put(AppConstants.isMultiSelect, "0")
                .put(AppConstants.defaultValue, preferences.getString(idPref, "0")).put(AppConstants.defaultStrKey, text);
    }

    /**
     * The switch's result, as PaymentRequisitionEntry takes it: the choice goes into the prefs the login writes and
     * to the server (spt_change_csf), whose success calls onResume() on the resumed home, which then reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                JSONArray filter = new JSONArray(data.getStringExtra(AppConstants.filter));
                String year = filter.getJSONObject(2).getString(AppConstants.defaultStrKey);
                String from = year.split("TO")[0].split(" ")[2], to = year.split("TO")[1].split(" ")[3];
                preferences.edit().putString(AppConstants.lastCompanyId, filter.getJSONObject(0).getString(AppConstants.defaultValue))
                        .putString(AppConstants.companyName, filter.getJSONObject(0).getString(AppConstants.defaultStrKey))
                        .putString(AppConstants.lastSiteId, filter.getJSONObject(1).getString(AppConstants.defaultValue))
                        .putString(AppConstants.siteNameField, filter.getJSONObject(1).getString(AppConstants.defaultStrKey))
                        .putString(AppConstants.lastFinYearId, filter.getJSONObject(2).getString(AppConstants.defaultValue))
                        .putString(AppConstants.fromYear, from).putString(AppConstants.toYear, to)
                        .putString(AppConstants.financialYear, from + "-" + to).commit();
                sendChangeCsfRequest(filter.toString(), "1");
            } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                reportJsonError(logTag, data.getStringExtra(AppConstants.filter), e.toString());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called again on the resumed home (by sendChangeCsfRequest's success): the new company / site / year is shown and loaded.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            toolbar.setTitle(preferences.getString(AppConstants.companyName, getString(R.string.app_name)));
            toolbar.setSubtitle(preferences.getString(AppConstants.siteNameField, ""));
            for (Fragment tab : fragments) if (tab.getView() != null) ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
        }
        // The approvals screen sets returnTab = 0 before it brings the home back to ask for the tasks.
        if (returnTab == 0) {
            returnTab = 1;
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
