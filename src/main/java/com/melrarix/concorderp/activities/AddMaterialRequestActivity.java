/*
 * Runs a stepped material request wizard: a ViewPager of three fragments is driven only by the
 * Previous and Continue buttons, and a five-label progress bar tracks the page. The request state
 * lives in static fields (request JSON, item lists, review data, token, URL, user and site ids),
 * reset in each onCreate and reachable by class name. On Continue, EventBus events
 * DetailsCompleteEvent and ItemsCompleteEvent are posted as the user leaves the matching pages.
 * The activity is registered with EventBus in onStart and unregistered in onDestroy. Back must be
 * pressed twice within two seconds to leave.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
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
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DetailsCompleteEvent;
import unnamed.MaterialRequestDetailsFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.IssueEvent;
import unnamed.ItemsCompleteEvent;
import unnamed.ItemsFragment;
import unnamed.ParallaxFadePageTransformer;
import unnamed.ReceiptScreenshotFragment;

public class AddMaterialRequestActivity extends CommonBaseActivity implements SearchView.OnQueryTextListener {
    /**
     * These five labels feed the progress bar, which has more states than the pager has fragments.
     */
    public String[] descriptionData = {"Details", "Item name", "Items", "Attachments", "Review"};
    public static String eventMessage;
    public StateProgressBar progressBar;
    /**
     * Static lists start empty in each onCreate. Continue refuses to leave page 1 while itemList
     * is empty.
     */
    public static ArrayList<JSONObject> itemList;
    public static ArrayList<JSONObject> itemDetailList;
    public static ArrayList<JSONObject> selectedItems;
    public static ArrayList<JSONObject> reviewList;
    public static ArrayList<JSONObject> attachmentList;
    public static JSONObject requestJson;
    public static String token;
    public static JSONObject detailsJson,reviewJson;
    public static String currentUserId;
    public static String mainUrl;
    public static String siteId;
    /**
     * Holds the page index that the button handlers compute before they move the pager.
     */
    public int currentStep = 0;
    public FragmentListPagerAdapter pagerAdapter;
    public ConcordViewpager viewPager;

    public MaterialRippleLayout previousButton, continueButton;
    public LinearLayout buttonsLayout;

    @Override
    @SuppressLint({"MissingSuperCall", "ClickableViewAccessibility"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_material_request);
        try {
            // Each launch starts the request with medium priority and an empty date.
            requestJson = new JSONObject("{\"req_priority\":\"medium\",\"req_date\":\"\"}");
        } catch (JSONException e) {
            reportJsonError(logTag, requestJson.toString(), e.toString());
            e.printStackTrace();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        // Each value falls back to "0" when the preference is missing.
        token = getPrefs().getString(AppConstants.token, "0");
        mainUrl = getPrefs().getString(AppConstants.mainUrl, "0");
        currentUserId = getPrefs().getString(AppConstants.userId, "0");
        siteId = getPrefs().getString(AppConstants.lastSiteId, "0");

        itemDetailList = new ArrayList<>();
        selectedItems = new ArrayList<>();
        reviewList = new ArrayList<>();
        attachmentList = new ArrayList<>();
        itemList = new ArrayList<>();

        detailsJson = new JSONObject();
        reviewJson = new JSONObject();
        try {
            reviewJson.put(AppConstants.emailsIds, "");
            reviewJson.put(AppConstants.smsIds, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The page order is details, items, attachments. Continue and the page listener map
        // indices 0 to 2 onto these pages.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MaterialRequestDetailsFragment());
        fragments.add(new ItemsFragment());
        fragments.add(new ReceiptScreenshotFragment());
        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);
        progressBar = findViewById(R.id.state_progress);

        progressBar.setStateDescriptionData(descriptionData);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        buttonsLayout = findViewById(R.id.buttons);
        viewPager = findViewById(R.id.pager);
        // A limit of 5 is larger than the three pages, so every fragment stays alive while the
        // user moves between steps.
        viewPager.setOffscreenPageLimit(5);
        // Swallow touches so pages change only through the buttons
        viewPager.setOnTouchListener((View arg0, MotionEvent arg1) -> true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the page index to a progress state, with ONE as the default. For example,
                // position 2 gives THREE, and any index outside 1 to 4 shows ONE.
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
                if (position > 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    previousButton.setVisibility(View.GONE);
                }
                switch (position) {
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
                        break;
                    default:
                        break;
                }
                progressBar.setCurrentStateNumber(stateNumber);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Moves back one page, stopping at 0, and sets the progress state itself. For example,
        // from page 2 it goes to page 1 and state TWO.
        previousButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {
                // The step is read from the pager each time, so it cannot drift from the page
                // actually shown.
                currentStep = viewPager.getCurrentItem();
                if (currentStep > 0) {
                    currentStep--;
                }
                viewPager.setCurrentItem(currentStep);
                switch (currentStep) {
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
                        break;
                    case 0:
                        stateNumber = StateProgressBar.StateNumber.ONE;
                        break;
                    default:
                        break;
                }
                progressBar.setCurrentStateNumber(stateNumber);
            }
        });
        // The handler advances one page after posting the event for the page being left. Step 1
        // has a guard for an empty item list.
        continueButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {
                invalidateOptionsMenu();
                currentStep = viewPager.getCurrentItem();
                // The event is posted before the page changes, so subscribers can gather the
                // details while the user leaves that page.
                if (currentStep == 0) {
                    EventBus.getDefault().post(new DetailsCompleteEvent());
                }
                // Returns before advancing, so the user stays on the items page until at least one
                // item has been added.
                if ((currentStep == 1) && (AddMaterialRequestActivity.itemList.size() == 0)) {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_add_atleast_one_item), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                if (currentStep == 2) {
                    EventBus.getDefault().post(new ItemsCompleteEvent());
                }
                // Steps never go past 3. For example, from page 2 currentStep becomes 3, which
                // maps to state FOUR.
                if (currentStep < 3) {
                    currentStep++;
                }
                viewPager.setCurrentItem(currentStep);
                switch (currentStep) {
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
                        break;
                    case 0:
                        stateNumber = StateProgressBar.StateNumber.ONE;
                        break;
                    default:
                        break;
                }
                progressBar.setCurrentStateNumber(stateNumber);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart, guarded by isRegistered so that a second start does not
        // register twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * Sticky delivery means a posted IssueEvent is received on registration even if it was posted
     * earlier; the text shown comes from the static eventMessage, not from the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IssueEvent event) {
        Snackbar.make(findViewById(android.R.id.content), eventMessage, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change to the query text is posted to EventBus as a plain String event.
        EventBus.getDefault().post(newText);
        return true;
    }

    public boolean exitPending = false;

    /**
     * The first press sets exitPending and shows a hint, and only a second press within two
     * seconds leaves the screen with a slide animation.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            exitPending = true;
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.click_back_again_to_exit), Snackbar.LENGTH_LONG).show();
            // After 2000 ms the flag is cleared, so a later single press shows the hint again.
            new Handler().postDelayed(this::resetExitPending, 2000);
        }
    }

    private void resetExitPending() {
        exitPending = false;
    }
}
