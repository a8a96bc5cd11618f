/*
 * Runs a three-step stock report wizard. A pager that cannot be swiped shows a first filter page,
 * a report page and a summary page, and only the Previous and Continue buttons move it while a
 * state progress bar tracks the step. The fragments write their choices into this activity through
 * its public setters, and openReportUrl reads them back through the getters to build the report
 * query. onCreate must run first: it seeds stockParams with today's date, reads session and server
 * values from shared preferences, registers a receiver that closes the screen on a session-expired
 * broadcast, and wires the pager and buttons. Pressing Continue on the last page opens the
 * assembled report URL through a VIEW intent.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FragmentListPagerAdapter;
import unnamed.ParallaxFadePageTransformer;
import unnamed.StockFirstFragment;
import unnamed.StockReportFragment;
import unnamed.SummaryFragment;

public class StockReportActivity extends CommonBaseActivity {


    // ── UI & Navigation ──────────────────────────────────────────
    public Toolbar toolbar;
    /**
     * Shows the wizard step; the page listener and both button listeners set it to ONE, TWO or
     * THREE to match pager positions 0, 1 and 2.
     */
    public StateProgressBar stateProgressBar;
    public ConcordViewpager viewPager;
    public LinearLayout buttonLayout;
    /**
     * previousButton is hidden on page 0 by the page listener; continueButton both runs each
     * page's hand-off call and launches the final report.
     */
    public MaterialRippleLayout previousButton, continueButton;

    // ── Fragments & Adapter ──────────────────────────────────────
    public ArrayList<Fragment> fragments;
    /**
     * Adapter over the fragments list, where pager positions 0 to 2 index straight into the list;
     * this is why the Continue handler can cast fragments.get(position) to a specific fragment
     * type.
     */
    public FragmentListPagerAdapter pagerAdapter;

    // ── Paging / Navigation ──────────────────────────────────────
    public int currentPage;
    /**
     * currentPage mirrors the pager's item: each button click refreshes it from getCurrentItem and
     * then moves it by at most one. backPressedOnce marks a first back press that is still inside
     * the two-second window.
     */
    public boolean backPressedOnce;

    // ── Server / Session ─────────────────────────────────────────
    public String token, baseUrl, userId;
    /**
     * lastSiteId and lastCompanyId start at "0" and are overwritten in onCreate from preferences;
     * fromYear and toYear become the financial-year bounds in the report URL.
     */
    public String lastSiteId = "0", siteName, fromYear, toYear;
    public String lastCompanyId = "0";

    // ── Date Formatters ──────────────────────────────────────────
    public SimpleDateFormat serverDateFormat, uiDateFormat;

    // ── Stock JSON Payload ───────────────────────────────────────
    public JSONObject stockParams;
    public ArrayList<JSONObject> recordList;

    // ── Session Expiry Receiver ──────────────────────────────────
    public BroadcastReceiver sessionReceiver;

    // ── Report ───────────────────────────────────────────────────
    public String reportUrl;
    /**
     * Sent as preview_medium with the default "P"; setPreviewMedium and setPreviewMode both write
     * this field, so whichever runs last decides the value.
     */
    public String previewMedium = "P";

    // ── Stock Report State & Filters ─────────────────────────────
    public String safeQty = "All";
    /**
     * If no page changes these filters, they are sent with these defaults; for example, safeQty
     * "All" appears in the report URL as safe_qty=All.
     */
    public String groupItemWise = "I";
    public String isConvQty = "0";
    public String grnvType = "All";
    public String optUnitType = "qty";
    public double totalQty = 0.0;
    public double totalValue = 0.0;

    // ── Data Fields ──────────────────────────────────────────────
    public String locationIds = "0", itemGroupIds = "0", itemIds = "0";
    public String notIssueDays = "0", supplierId = "0", partyId = "0", isSelf = "-1", companyIds = "0";
    /**
     * These are stored for the pages; of this line, openReportUrl reads only itemTypeId.
     */
    public String itemTypeId, unitId, customerName, supplierName, itemName, unitName, remarks;

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getCompanyIds() {
        return companyIds;
    }

    /**
     * The current site id reported here is the last site id read from preferences.
     */
    @Override
    public String getCurrentSiteId() {
        return lastSiteId;
    }

    // The pager is moved only by the buttons, so touches are swallowed
    public static boolean onPagerTouch(View view, MotionEvent pagerEvent) {
        return true;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getIsSelf() {
        return isSelf;
    }

    public String getItemGroupIds() {
        return itemGroupIds;
    }

    public String getItemIds() {
        return itemIds;
    }

    public String getItemTypeId() {
        return itemTypeId;
    }

    public String getGroupItemWise() {
        return groupItemWise;
    }

    public String getLocationIds() {
        return locationIds;
    }

    public String getNotIssueDays() {
        return notIssueDays;
    }

    public String getSafeQty() {
        return safeQty;
    }

    public String getGrnvType() {
        return grnvType;
    }

    public String getIsConvQty() {
        return isConvQty;
    }

    public String getOptUnitType() {
        return optUnitType;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCompanyIds(String companyIds) {
        this.companyIds = companyIds;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemGroupIds(String itemGroupIds) {
        this.itemGroupIds = itemGroupIds;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }

    public void setItemTypeId(String itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public void setGroupItemWise(String groupItemWise) {
        this.groupItemWise = groupItemWise;
    }

    public void setLocationIds(String locationIds) {
        this.locationIds = locationIds;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setNotIssueDays(String notIssueDays) {
        this.notIssueDays = notIssueDays;
    }

    public void setPreviewMedium(String previewMedium) {
        this.previewMedium = previewMedium;
    }

    public void setSafeQty(String safeQty) {
        this.safeQty = safeQty;
    }

    /**
     * Writes the same field as setPreviewMedium.
     */
    public void setPreviewMode(String previewMode) {
        this.previewMedium = previewMode;
    }

    public void setIsConvQty(String isConvQty) {
        this.isConvQty = isConvQty;
    }

    public void setOptUnitType(String optUnitType) {
        this.optUnitType = optUnitType;
    }


    /**
     * Builds the formatter on the first call from the server_date_format resource in the default
     * locale. onCreate assigns the field directly, so later calls reuse that instance.
     */
    @Override
    public SimpleDateFormat getServerDateFormat() {
        if (serverDateFormat == null) {
            serverDateFormat = new SimpleDateFormat(
                    getString(R.string.server_date_format), Locale.getDefault());
        }
        return serverDateFormat;
    }

    /**
     * Creates the shared JSON object on first use. onCreate calls this and then fills it with
     * default keys, and openReportUrl later reads grn_date and unloaddate from it.
     */
    public JSONObject getStockParams() {
        if (stockParams == null) {
            stockParams = new JSONObject();
        }
        return stockParams;
    }

    /**
     * Same lazy pattern as getServerDateFormat, using the ui_date_format resource.
     */
    @Override
    public SimpleDateFormat getUiDateFormat() {
        if (uiDateFormat == null) {
            uiDateFormat = new SimpleDateFormat(
                    getString(R.string.ui_date_format), Locale.getDefault());
        }
        return uiDateFormat;
    }

    public ArrayList<JSONObject> getRecordList() {
        if (recordList == null) {
            recordList = new ArrayList<>();
        }
        return recordList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Stores into lastSiteId, the field that getCurrentSiteId returns and that the URL sends as
     * site_ids_multi.
     */
    @Override
    public void setCurrentSiteId(String currentSiteId) {
        this.lastSiteId = currentSiteId;
    }
    /**
     * Stores into siteName, which onCreate passes to every fragment as site_name.
     */
    @Override
    public void setCurrentSiteName(String currentSiteName) {
        this.siteName = currentSiteName;
    }
    /**
     * Builds the report path from the current filters and opens baseUrl plus that path. Any
     * failure is caught and shown as a Snackbar instead of crashing; this includes a missing date
     * key, an unparsable date, or no app to handle the link.
     */
    public void openReportUrl() {
        try {
            String urlPartyId = getPartyId();
            String urlItemIds = getItemIds();
            String urlGroupIds = getItemGroupIds();
            String urlGrnvType = getGrnvType();
            // Read from the field directly rather than through a getter.
            String urlPreviewMed = previewMedium;
            String urlGroupWise = getGroupItemWise();
            String urlItemType = getItemTypeId();
            String urlOptUnit = getOptUnitType();
            String urlIsConv = getIsConvQty();
            String urlIsSelf = getIsSelf();
            String urlSupplierId = getSupplierId();

            // grn_date becomes todate: it is parsed with the server pattern and then formatted
            // again with a formatter built from the yyyy-MM-dd pattern.
            DateFormat urlDateFormat = createUiDateFormat("yyyy-MM-dd");
            Date toDateObj = serverDateFormat.parse(stockParams.getString("grn_date"));
            // A null date would make format fail; requireNonNull turns that into an exception,
            // which the catch below reports.
            Objects.requireNonNull(toDateObj);
            String urlToDate = urlDateFormat.format(toDateObj);

            urlDateFormat = createUiDateFormat("yyyy-MM-dd");
            // unloaddate becomes fromdate, so the report range runs from unloaddate to grn_date.
            // With the onCreate defaults, both are today.
            Date fromDateObj = serverDateFormat.parse(stockParams.getString("unloaddate"));
            Objects.requireNonNull(fromDateObj);
            String urlFromDate = urlDateFormat.format(fromDateObj);

            // fromYear and toYear are bare years expanded to a financial year; with fromYear
            // "2023" and toYear "2024", the URL ends fromfinyear=2023-04-01&tofinyear=2024-03-31.
            // site_ids_multi comes from getCurrentSiteId, which is lastSiteId.
            reportUrl = "/purchase/reports/group_stock_app.php?bpuser=10891&partyid=" + urlPartyId + "&item_ids=" + urlItemIds + "&item_group_ids=" + urlGroupIds + "&grnv_type=" + urlGrnvType + "&preview_medium=" + urlPreviewMed + "&group_item_wise=" + urlGroupWise + "&is_wo_self_party_type=1&item_type_id=" + urlItemType + "&optunit_type=" + urlOptUnit + "&isconvqty=" + urlIsConv + "&isself=" + urlIsSelf + "&supplierid=" + urlSupplierId + "&todate=" + urlToDate + "&fromdate=" + urlFromDate + "&company_ids_multi=" + getCompanyIds() + "&site_ids_multi=" + getCurrentSiteId() + "&location_ids_multi=" + getLocationIds() + "&not_issue_days=" + getNotIssueDays() + "&safe_qty=" + getSafeQty() + "&grnv_type=" + getGrnvType() + "&userid=" + userId + "&department_id=6" + "&fromfinyear=" + fromYear + "-04-01" + "&tofinyear=" + toYear + "-03-31";
            // baseUrl is the main_url preference; if that preference is missing, only the relative
            // path is left.
            String fullUrl = baseUrl + reportUrl;
            System.out.println("url stock entry ========== " + fullUrl);
            // The VIEW action lets the system choose which installed app handles the URL.
            Intent reportIntent = new Intent("android.intent.action.VIEW");
            reportIntent.setData(Uri.parse(fullUrl));
            startActivity(reportIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Snackbar.make(findViewById(android.R.id.content),
                    "Unable to open the report", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Exiting needs two presses within two seconds. The first press sets backPressedOnce and shows
     * a hint, and a Handler clears the flag after 2000 ms. Only a second press before then runs
     * the default back handling and plays the slide transition.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            backPressedOnce = true;
            Snackbar.make(findViewById(android.R.id.content),
                    "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();
            new Handler().postDelayed(this::resetBackPressed, 2000);
        }
    }

    /**
     * Order matters here: the formatters exist before stockParams is filled with dates, and
     * preference values are read before they are copied into the fragment arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_report);

        serverDateFormat = new SimpleDateFormat(getString(R.string.server_date_format), Locale.getDefault());
        uiDateFormat = new SimpleDateFormat(getString(R.string.ui_date_format), Locale.getDefault());
        // Both fields are still null at this point, so these getters create the empty object and
        // list.
        stockParams = getStockParams();
        recordList = getRecordList();

        Date currentDate = new Date();

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        // Stock JSON defaults
        try {
            // grn_date, bill_date and unloaddate all start as today in the server pattern, so a
            // report the user leaves untouched covers a single day.
            stockParams.put("grn_date", serverDateFormat.format(currentDate));
            stockParams.put("bill_date", serverDateFormat.format(currentDate));
            stockParams.put("unloaddate", serverDateFormat.format(currentDate));
            // The remaining keys default to "0", an empty string, or fixed values such as FOR and
            // isselfcarryvehicle "1".
            stockParams.put("manual_slip_no", "");
            stockParams.put("recd_from", "0");
            stockParams.put("rec_by", "0");
            stockParams.put("rec_by_name", "0");
            stockParams.put("location_id", "0");
            stockParams.put("supplier_id", "0");
            stockParams.put("vendor_name", "");
            stockParams.put("cash_acc_id", "0");
            stockParams.put("partybill_amt", "0");
            stockParams.put("sel_veh_num", "");
            stockParams.put("partybill_no", "0");
            stockParams.put("packing_percantage", "0");
            stockParams.put("isselfcarryvehicle", "1");
            stockParams.put("truck_no", "");
            stockParams.put("carryvehicleid", "0");
            stockParams.put("packing_charge_amt", "0");
            stockParams.put("vat_packing_tax_id", "0");
            stockParams.put("vat_packing_percantage", "0");
            stockParams.put("vat_packing_amt", "0");
            stockParams.put("freight_type", "FOR");
            stockParams.put("freight_amount", "0");
            stockParams.put("vat_freight_amount", "0");
            stockParams.put("vat_freight_percentage", "0");
            stockParams.put("vat_freight_tax_id", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Session / server config from SharedPreferences
        baseUrl = getPrefs().getString("main_url", "");
        token = getPrefs().getString("token", "");
        userId = getPrefs().getString("user_id", "");
        siteName = getPrefs().getString("site_name", "0");
        lastSiteId = getPrefs().getString("lastsiteid", "0");
        lastCompanyId = getPrefs().getString("lastcompanyid", "0");
        fromYear = getPrefs().getString("from_year", "");
        toYear = getPrefs().getString("to_year", "");

        stateProgressBar = findViewById(R.id.state_progress);

        // Session expiry receiver
        IntentFilter sessionFilter = new IntentFilter("ACTION_SESSION_EXPIRED");
        // The session-expired broadcast just finishes this screen, and onDestroy unregisters the
        // receiver.
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // API 34+ takes an explicit export flag
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, sessionFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, sessionFilter);
        }

        // Navigation buttons
        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);

        // setCurrentSiteId stores into lastSiteId and setCurrentSiteName stores into siteName, so
        // these calls write back the values just read.
        setCurrentSiteId(lastSiteId);
        setCurrentSiteName(siteName);

        // One Bundle carries the session values to all three fragments, so each one reads the same
        // site, user, token, URL and company.
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString("site_name", siteName);
        fragmentArgs.putString("user_id", userId);
        fragmentArgs.putString("token", token);
        fragmentArgs.putString("main_url", baseUrl);
        fragmentArgs.putString("site_id", lastSiteId);
        fragmentArgs.putString("company_id", lastCompanyId);

        fragments = new ArrayList<>();
        Fragment firstFragment = new StockFirstFragment();
        Fragment reportFragment = new StockReportFragment();
        Fragment summaryFragment = new SummaryFragment();


        // Arguments are attached here, before the adapter is built and while no fragment manager
        // holds the fragments yet.
        firstFragment.setArguments(fragmentArgs);
        reportFragment.setArguments(fragmentArgs);
        summaryFragment.setArguments(fragmentArgs);

        fragments.add(firstFragment);
        fragments.add(reportFragment);
        fragments.add(summaryFragment);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

        buttonLayout = findViewById(R.id.buttons);
        viewPager = findViewById(R.id.pager);
        // A limit of 5 is more than the neighbours of any of the three pages, so all pages stay
        // alive when the user moves back.
        viewPager.setOffscreenPageLimit(5);
        // Swallowing touches means swiping cannot skip the hand-off calls that the Continue button
        // makes.
        viewPager.setOnTouchListener(StockReportActivity::onPagerTouch);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps positions 0, 1 and 2 to steps ONE, TWO and THREE, and hides Previous only
                // on the first page; any other position leaves the step at ONE.
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
                if (position > 0) {
                    getPreviousButton(StockReportActivity.this).setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    getPreviousButton(StockReportActivity.this).setVisibility(View.GONE);
                }
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        stateNumber = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        stateNumber = StateProgressBar.StateNumber.THREE;
                        break;
                }
                getStateProgressBar(StockReportActivity.this).setCurrentStateNumber(stateNumber);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            // This listener keeps its own stateNumber field, but every click sets it again,
            // because currentPage is always 0, 1 or 2 by then.
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {
                StockReportActivity activity = StockReportActivity.this;
                // Syncs from the pager first, then steps back one and stops at 0: from page 2 it
                // goes to 1, and from page 0 it stays at 0.
                setCurrentPage(activity, getViewPager(activity).getCurrentItem());
                if (getCurrentPage(activity) > 0) {
                    setCurrentPage(activity, getCurrentPage(activity) - 1);
                }
                // When the page changes, setCurrentItem also fires onPageSelected, which updates
                // the progress bar; the switch below sets the bar as well, covering the case where
                // the page does not change.
                getViewPager(activity).setCurrentItem(getCurrentPage(activity));
                switch (getCurrentPage(activity)) {
                    case 0:
                        stateNumber = StateProgressBar.StateNumber.ONE;
                        break;
                    case 1:
                        stateNumber = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        stateNumber = StateProgressBar.StateNumber.THREE;
                        break;
                }
                getStateProgressBar(activity).setCurrentStateNumber(stateNumber);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View v) {
                StockReportActivity activity = StockReportActivity.this;
                // Before leaving a page, Continue runs that page's hand-off: syncSiteName on page
                // 0, pushItemName on page 1, and opening the report on page 2. The casts rely on
                // the order in which the fragments were added.
                setCurrentPage(activity, getViewPager(activity).getCurrentItem());
                if (getCurrentPage(activity) == 0) {
                    ((StockFirstFragment) fragments.get(getCurrentPage(activity))).syncSiteName();
                } else if (getCurrentPage(activity) == 1) {
                    ((StockReportFragment) fragments.get(getCurrentPage(activity))).pushItemName();
                } else if (getCurrentPage(activity) == 2) {
                    openReportUrl();
                }
                // The page advances only while it is below 2, so on the last page Continue opens
                // the report and stays there: currentPage remains 2.
                if (getCurrentPage(activity) < 2) {
                    setCurrentPage(activity, getCurrentPage(activity) + 1);
                }
                getViewPager(activity).setCurrentItem(getCurrentPage(activity));
                switch (getCurrentPage(activity)) {
                    case 0:
                        stateNumber = StateProgressBar.StateNumber.ONE;
                        break;
                    case 1:
                        stateNumber = StateProgressBar.StateNumber.TWO;
                        break;
                    case 2:
                        stateNumber = StateProgressBar.StateNumber.THREE;
                        break;
                }
                getStateProgressBar(activity).setCurrentStateNumber(stateNumber);
            }
        });
    }

    /**
     * Toolbar navigation goes through onBackPressed, so it also needs the double press to exit.
     */
    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    /**
     * Unregisters the receiver that onCreate registered, and skips the call if the field was never
     * assigned.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }

    /**
     * Run by the Handler 2000 ms after a first back press; after that, the next press starts a new
     * two-press exit.
     */
    private void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * These static accessors let the anonymous listeners reach the activity's fields through an
     * explicit instance.
     */
    public static int getCurrentPage(StockReportActivity activity) {
        return activity.currentPage;
    }

    public static void setCurrentPage(StockReportActivity activity, int value) {
        activity.currentPage = value;
    }

    public static ConcordViewpager getViewPager(StockReportActivity activity) {
        return activity.viewPager;
    }

    public static StateProgressBar getStateProgressBar(StockReportActivity activity) {
        return activity.stateProgressBar;
    }

    public static MaterialRippleLayout getPreviousButton(StockReportActivity activity) {
        return activity.previousButton;
    }
}
