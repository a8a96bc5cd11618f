/*
 * Runs a two-step wizard that creates an item master record: a details page and a unit-mapping
 * page in a ViewPager that users cannot swipe. Both fragments get the same Bundle of preference
 * values. The item fields live in this activity and are set through its public setters. Continue
 * on the first page validates those fields before moving on. On the second page it collects the
 * unit list and starts UploadItemTask. That task posts everything as a multipart form on a
 * background thread and, on code "1", closes the screen. A step progress bar follows the current
 * page, and leaving by back needs a second press within two seconds.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.http.util.TextUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.IssueEvent;
import unnamed.MapUnitsFragment;
import unnamed.ItemMasterDetailsFragment;
import unnamed.FragmentListPagerAdapter;

public class ItemMasterEntry extends CommonBaseActivity {
    /**
     * Index 0 is the details fragment and index 1 the units fragment; the continue handler casts
     * by these indexes, so their order must not change.
     */
    public ArrayList<Fragment> fragments;
    public ArrayList<JSONObject> pendingItems;
    /**
     * Set from MapUnitsFragment.getDefaultUnits on page 1 and sent as the jsondata part.
     */
    public ArrayList<JSONObject> itemDataList;
    public FragmentListPagerAdapter pagerAdapter;
    public ConcordViewpager viewPager;
    /**
     * Read again from the pager on each button click, so it always starts from the visible page.
     */
    public int currentPage = 0;
    public String totalAmount = "";
    public MaterialRippleLayout continueButton, previousButton;
    public LinearLayout buttonsLayout;
    public String userId, mainUrl,token,siteId,companyId,siteName;
    /**
     * partNo and hsnCode start as empty strings and tolerance as "0", so those parts go out with
     * these values when no setter runs.
     */
    public String itemName,shortName,itemGroupId,stockUnitId,unitName,partNo = "",hsnCode = "";
    public String tolerance = "0",clientId;
    /**
     * One label per step, matching the two pages.
     */
    public String [] stateLabels = {"Details", "Item Unit"};
    public String debugInfo = "";
    public String message;
    /**
     * True for two seconds after a first back press; a second press in that window exits.
     */
    public boolean exitPending = false;
    public StateProgressBar stepProgress;
    /**
     * super.onCreate is not called here; setupActivity from CommonBaseActivity gets the saved
     * state and the layout instead.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.activity_item_master_entry);
        // Missing preferences read as "0", except client_id, which reads as an empty string.
        companyId = getPrefs().getString("lastcompanyid", "0");
        mainUrl = getPrefs().getString("main_url", "0");
        token = getPrefs().getString("token", "0");
        userId = getPrefs().getString("user_id", "0");
        siteId = getPrefs().getString("lastsiteid", "0");
        siteName = getPrefs().getString("site_name", "0");
        clientId = getPrefs().getString("client_id", "");
        // The overrides below store these values in this activity's own fields.
        setCurrentSiteId(siteId);
        setCurrentSiteName(siteName);
        // Both fragments get the same values; total is still the empty string at this point.
        Bundle dataBundle = new Bundle();
        dataBundle.putString("site_name", siteName);
        dataBundle.putString("user_id", userId);
        dataBundle.putString("token", token);
        dataBundle.putString("main_url", mainUrl);
        dataBundle.putString("client_id", clientId);
        dataBundle.putString("site_id", siteId);
        dataBundle.putString("total", totalAmount);
        dataBundle.putString("company_id",companyId);
        fragments = new ArrayList<>();
        pendingItems = new ArrayList<>();
        ItemMasterDetailsFragment detailsFragment = new ItemMasterDetailsFragment();
        detailsFragment.setArguments(dataBundle);
        MapUnitsFragment mapUnitsFragment = new MapUnitsFragment();
        mapUnitsFragment.setArguments(dataBundle);
        fragments.add(detailsFragment);
        fragments.add(mapUnitsFragment);
        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);
        stepProgress =  (com.kofigyan.stateprogressbar.StateProgressBar)findViewById(R.id.state_progress);
        stepProgress.setStateDescriptionData ( stateLabels);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        buttonsLayout = findViewById(R.id.buttons);
        viewPager = findViewById(R.id.pager);
        // With a limit equal to the page count, both pages stay built while moving between them,
        // so entered values are kept.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Swiping is disabled; pages change only through the buttons
        viewPager.setOnTouchListener((v, event) -> onPagerTouch(v, event));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset , int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The step number is the page position plus one; page 0 hides Previous and any
                // later page shows it.
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
                System.out.println("pagescrolled" + position + debugInfo);
                if (position > 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    previousButton.setVisibility(View.GONE);
                }
                switch(position){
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
                        break;
                }
                stepProgress.setCurrentStateNumber(stateNumber);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
            @Override
            public void onClick(View v) {
                // Moves back one page but never below 0, then syncs the step bar the same way as
                // onPageSelected.
                currentPage = viewPager.getCurrentItem();
                if (currentPage > 0) {
                    currentPage = currentPage - 1;
                }
                viewPager.setCurrentItem(currentPage);
                switch(currentPage){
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
                        break;
                }
                stepProgress.setCurrentStateNumber(stateNumber);
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
            @Override
            public void onClick(View v) {
                invalidateOptionsMenu();
                currentPage = viewPager.getCurrentItem();
                // validateDetails runs first, then validateFields checks the values held in this
                // activity. If either check fails the page doesn't change.
                if (currentPage == 0) {
                    ((ItemMasterDetailsFragment) fragments.get(0)).validateDetails();
                    if (!validateFields()) {
                        return;
                    }
                }
                // The upload starts only when the unit list is non-empty. It runs asynchronously,
                // and the page stays at 1 in either case.
                if(currentPage==1){
                    itemDataList =((MapUnitsFragment)fragments.get(1)).getDefaultUnits();
                    if(itemDataList!=null && itemDataList.size()>0){
                     new UploadItemTask().execute();
                    }
                }
                // The page is capped at 1: from page 0 a valid Continue goes to 1, and from page 1
                // it stays at 1.
                if (currentPage < 1) {
                    currentPage = currentPage + 1;
                }
                viewPager.setCurrentItem(currentPage);
                switch(currentPage){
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
                        break;
                }
                stepProgress.setCurrentStateNumber(stateNumber);
            }
        });
    }
    /**
     * Checks name, short name, group and stock unit in that order and shows a snackbar for the
     * first empty one; part number, HSN code and tolerance are not checked.
     */
    public final boolean validateFields() {
        if (TextUtils.isEmpty(itemName) | itemName == null) {
            Snackbar.make(findViewById(android.R.id.content), "Please enter item name", Snackbar.LENGTH_SHORT).show();
            return false;
        }else if (TextUtils.isEmpty(shortName) | shortName == null) {
            Snackbar.make(findViewById(android.R.id.content), "Please enter item short name", Snackbar.LENGTH_SHORT).show();
            return false;
        }else if (TextUtils.isEmpty(itemGroupId) | itemGroupId == null) {
            Snackbar.make(findViewById(android.R.id.content), "Please select item group", Snackbar.LENGTH_SHORT).show();
            return false;
        }else if (TextUtils.isEmpty(stockUnitId) | stockUnitId == null) {
            Snackbar.make(findViewById(android.R.id.content), "Please select Stock unit", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Consumes every touch on the pager, so swiping never changes the page.
     */
    private static boolean onPagerTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            exitPending = true;
            Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();
            // The Handler is bound to the calling thread's looper, here the main thread, so the
            // reset runs there.
            new Handler().postDelayed(this::clearExitPending, 2000);
        }
    }
    private void clearExitPending(){
        exitPending = false;
    }

    public String getUnitName() {
        return unitName;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void setCurrentSiteId(String siteId) {
        this.siteId = siteId;
    }
    @Override
    public void setCurrentSiteName(String siteName) {
        this.siteName = siteName;
    }

    /**
     * Sticky, so the most recently posted IssueEvent arrives as soon as onStart registers. It
     * shows this activity's message field; the event's own contents are not read.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IssueEvent event) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }
    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }
    public void setItemGroupId(String itemGroupId) {
        this.itemGroupId = itemGroupId;
    }
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
    public void setStockUnitId(String stockUnitId) {
        this.stockUnitId = stockUnitId;
    }
    public void setTolerance(String tolerance) {
        this.tolerance = tolerance;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around uploadItem, which runs in
     * doInBackground off the main thread.
     */
    public class UploadItemTask extends AsyncTask<Void, String, String> {
        /**
         * Holds the same string that doInBackground returns as result.
         */
        public String response;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("");
        }
        @Override
        public String doInBackground(Void... params) {
            response = uploadItem();
            return response;
        }
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // A failed request leaves uploadItem's result empty, which is reported as an upload
            // failure. Codes other than 0, 1 and 3 show nothing.
            if(response!=null && !response.isEmpty()) {
                try {
                    // A body that isn't JSON, or lacks res_code or res_msg, is only printed and
                    // shows no toast.
                    JSONObject jsonObject = new JSONObject(response);
                    String resCode = jsonObject.getString("res_code");
                    String resMessage = jsonObject.getString("res_msg");
                    switch (resCode) {
                        case "1":
                            // Success closes the wizard.
                            Toast.makeText(getApplicationContext(), itemName + " Created Successfully", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case "0":
                            Toast.makeText(getApplicationContext(),resMessage,Toast.LENGTH_SHORT).show();
                            break;
                        case "3":
                            Toast.makeText(getApplicationContext(), resMessage, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                            sendBroadcast(intent);
                            Intent in = new Intent(getApplicationContext(), EnterCpin.class);
                            startActivity(in);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(getApplicationContext(),"Data uploading failed",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Sends the item as a multipart POST with ten text parts and waits for the reply, so it must
     * run off the main thread. It returns the body text, or an empty string when the request
     * throws or has no body.
     */
    public String uploadItem(){
        String responseString="";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            // The URL is built from the main_url preference, which defaults to "0".
            HttpEntityEnclosingRequestBase httpPut = new HttpPost(mainUrl + "/app/api.php?s=item_entry");
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("item_name",new StringBody(String.valueOf(itemName)));
            entity.addPart("user_id", new StringBody(String.valueOf(userId)));
            entity.addPart("short_name", new StringBody(shortName));
            entity.addPart("item_group_id", new StringBody(itemGroupId));
            entity.addPart("munit_id", new StringBody(stockUnitId));
            entity.addPart("txtitem_part_no", new StringBody(partNo));
            entity.addPart("txtitem_hsncode", new StringBody(hsnCode));
            entity.addPart("token", new StringBody(token));
            entity.addPart("tollrence_level", new StringBody(tolerance));
            // String.valueOf of the list gives its text form, such as "[{...}, {...}]"; a null
            // list is sent as "null".
            entity.addPart("jsondata", new StringBody(String.valueOf(itemDataList)));
            httpPut.setEntity(entity);
            try {
                HttpEntity r_entity = httpClient.execute(httpPut).getEntity();
                if (r_entity != null) {
                    responseString = "" + EntityUtils.toString(r_entity);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shuts down the client's connections whether or not the request succeeded; each
                // call builds a new client.
                httpClient.getConnectionManager().shutdown();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return responseString;
    }

}
