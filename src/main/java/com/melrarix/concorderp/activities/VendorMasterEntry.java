/*
 * Runs a three-step entry wizard that hosts details, item-unit and extra fragments in a pager that
 * cannot be swiped, giving all three the same bundle of values read from shared preferences. The
 * Previous and Continue buttons move one page at a time and keep the StateProgressBar step in
 * sync, as the page-change listener also does. On the first page, Continue first calls
 * validateDetails on the details fragment and then checks the page. Back must be pressed twice
 * within 2 seconds to leave. Between onStart and onStop the activity is registered on the default
 * EventBus and shows a snackbar for sticky IssueEvents.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IssueEvent;
import unnamed.VendorItemUnitFragment;
import unnamed.ItemMasterDetailsFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.VendorExtraFragment;

public class VendorMasterEntry extends CommonBaseActivity {
    /**
     * Only pageTagValue gets an initial value; the other strings stay null until onCreate reads
     * preferences.
     */
    public String baseUrl, clientId, token, userId, companyId, pageTagValue = "";
    public int currentPage = 0;
    public LinearLayout buttonsLayout;
    public ConcordViewpager viewPager;
    public MaterialRippleLayout previousButton, continueButton;
    public String siteId, siteName;
    public ArrayList<Fragment> fragments;
    public FragmentListPagerAdapter pagerAdapter;
    /**
     * Set by the first back press and cleared 2000 ms later by resetExitPending; a second press
     * within that window leaves.
     */
    public boolean exitPending = false;
    public StateProgressBar stateProgressBar;
    /**
     * One label per wizard page, in page order, for steps one to three.
     */
    public String[] stateDescriptions = {"Details", "Item Unit", "Extra"};
    public String snackbarMessage;
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            exitPending = true;
            Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();
            // The Handler is created on the main thread, so the reset runs on the main looper
            // after 2 s.
            new Handler().postDelayed(this::resetExitPending, 2000);
        }
    }
    /**
     * onCreate goes through setupActivity, which also takes the layout, instead of calling
     * super.onCreate directly, so lint's missing-super check is silenced.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.activity_add_vendormaster_entry);
        // Missing preferences fall back to "0", except client_id, which falls back to an empty
        // string.
        companyId = getPrefs().getString("lastcompanyid", "0");
        baseUrl = getPrefs().getString("main_url", "0");
        token = getPrefs().getString("token", "0");
        userId = getPrefs().getString("user_id", "0");
        siteId = getPrefs().getString("lastsiteid", "0");
        siteName = getPrefs().getString("site_name", "0");

        clientId = getPrefs().getString("client_id", "");
        // The overrides below only store into siteId and siteName, so these calls reassign the
        // values just read.
        setCurrentSiteId(siteId);
        setCurrentSiteName(siteName);
        // The same Bundle instance is handed to all three fragments.
        Bundle bundle = new Bundle();

        bundle.putString("site_name", siteName);
        bundle.putString("user_id", userId);
        bundle.putString("token", token);
        bundle.putString("main_url", baseUrl);
        bundle.putString("client_id", clientId);
        bundle.putString("site_id", siteId);

        bundle.putString("company_id", companyId);

        fragments = new ArrayList<Fragment>();
        Fragment f1 = new ItemMasterDetailsFragment();
        f1.setArguments(bundle);
        Fragment f2 = new VendorItemUnitFragment();
        f2.setArguments(bundle);
        Fragment f3 = new VendorExtraFragment();
        f3.setArguments(bundle);

        // List order is page order. The Continue handler casts index 0 to
        // ItemMasterDetailsFragment, so the details fragment must stay first.
        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        previousButton = findViewById(R.id.previous);

        continueButton = findViewById(R.id.continue_btn);
        stateProgressBar = findViewById(R.id.state_progress);
        stateProgressBar.setStateDescriptionData(stateDescriptions);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        buttonsLayout = findViewById(R.id.buttons);
        viewPager = findViewById(R.id.pager);
        // A limit equal to the page count keeps every page's fragment created, so input on other
        // pages survives paging.
        viewPager.setOffscreenPageLimit(fragments.size());
        // onPagerTouch consumes every touch, so pages change only through the buttons.
        viewPager.setOnTouchListener((arg0, arg1) -> onPagerTouch(arg0, arg1));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // With three pages only cases 0 to 2 occur; any other index leaves step ONE.
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
                System.out.println("pagescrolled" + i + pageTagValue);
                // The Previous button is hidden on the first page and shown on the others.
                if (i > 0)
                    previousButton.setVisibility(View.VISIBLE);
                if (i == 0)
                    previousButton.setVisibility(View.GONE);
                switch (i) {
                    case 0:
                        stateNumber = StateProgressBar.StateNumber.ONE;
                        break;
                    case 1:
                        stateNumber = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        stateNumber = StateProgressBar.StateNumber.THREE;
                        break;
                    case 3:
                        stateNumber = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 4:
                        stateNumber = StateProgressBar.StateNumber.FIVE;

                }
                stateProgressBar.setCurrentStateNumber(stateNumber);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {

                // Clamped at 0, so pressing Previous on page 0 stays on page 0.
                currentPage = viewPager.getCurrentItem();
                if (currentPage > 0) {
                    currentPage = currentPage - 1;
                }
                viewPager.setCurrentItem(currentPage);
                switch (currentPage) {
                    case 0:
                        stateNumber = StateProgressBar.StateNumber.ONE;
                        break;
                    case 1:
                        stateNumber = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        stateNumber = StateProgressBar.StateNumber.THREE;
                        break;
                    case 3:
                        stateNumber = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 4:
                        stateNumber = StateProgressBar.StateNumber.FIVE;

                }
                stateProgressBar.setCurrentStateNumber(stateNumber);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            /**
             * StateProgressBar takes an enumeration as an input and marks the number as checked
             * We have initially taken it as a int.
             * So, take a switch case and cast the integer as an enumeration member
             */
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {
                // Asks the activity to rebuild its options menu before the page changes.
                invalidateOptionsMenu();
                currentPage = viewPager.getCurrentItem();
                // Only the first page is checked. The result of validateDetails is not used here,
                // and checkCurrentPage returns isPageValid, which is always true, so navigation
                // continues.
                if (currentPage == 0) {
                    ((ItemMasterDetailsFragment) fragments.get(0)).validateDetails();
                    if (!checkCurrentPage(VendorMasterEntry.this))
                        return;
                }
                // Clamped at the last index, 2, so Continue on the last page stays there.
                if (currentPage < fragments.size() - 1) {
                    currentPage = currentPage + 1;
                }
                viewPager.setCurrentItem(currentPage);
                // setCurrentItem notifies the listener only when the page actually changes; this
                // switch sets the step even when the page stays the same.
                switch (currentPage) {
                    case 0:
                        stateNumber = StateProgressBar.StateNumber.ONE;
                        break;
                    case 1:
                        stateNumber = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        stateNumber = StateProgressBar.StateNumber.THREE;
                        break;
                    case 3:
                        stateNumber = StateProgressBar.StateNumber.FOUR;
                        break;
                    case 4:
                        stateNumber = StateProgressBar.StateNumber.FIVE;
                }
                stateProgressBar.setCurrentStateNumber(stateNumber);
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Every onStop unregisters, and the next onStart registers again.
        EventBus.getDefault().unregister(this);

    }
    /**
     * Static entry point for the page check; it simply delegates to the instance.
     */
    public static boolean checkCurrentPage(VendorMasterEntry vendorMasterEntry) {
        return vendorMasterEntry.isPageValid();
    }
    public final boolean isPageValid() {
        return true;
    }
    private void resetExitPending() {
        exitPending = false;
    }
    // Consumes all touches so the pager cannot be swiped
    public static boolean onPagerTouch(View view, MotionEvent event) {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(IssueEvent event) {
        Snackbar.make(findViewById(android.R.id.content), snackbarMessage, Snackbar.LENGTH_SHORT).show();
    }
    @Override
    public void setCurrentSiteId(String currentSiteId) {
        this.siteId = currentSiteId;
    }

    @Override
    public void setCurrentSiteName(String currentSiteName) {
        this.siteName = currentSiteName;
    }
}
