/*
 * A three-step wizard that turns checked items of a material request into an indent and posts it
 * to the server. onCreate reads session values from preferences and puts a material request page,
 * an indent details page and an attachments page into a ViewPager that ignores swipes, so the
 * Previous and Next buttons drive both the pager and the StateProgressBar. Each Next click copies
 * the data of the page being left into the activity's public fields. On the last page a remark
 * dialog starts submitIndent on an io thread, and IndentResponseObserver handles the reply on the
 * main thread. onStop unregisters from EventBus, disposes the running submission and cancels
 * Volley requests tagged with logTag.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityMaterialToIndentBinding;
import unnamed.AttachmentsFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.IssueEvent;
import unnamed.MaterialRequestFragment;
import unnamed.MaterialToIndentFragment;
import unnamed.ParallaxFadePageTransformer;
import unnamed.PendingIndentListFragment;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.databinding.DataBindingUtil;

public class MaterialToIndent extends CommonBaseActivity implements PendingIndentListFragment.MaterialSelectListener {
    public ActivityMaterialToIndentBinding binding;

    /**
     * Mirrors the pager position handled by Previous or Next; both handlers re-read getCurrentItem
     * before changing it, so this value only follows the pager and never drives it.
     */
    public int currentPage = 0;
    /**
     * submitUrl is derived in onCreate from mainUrl. siteId and matReqNo come from the first
     * checked item on page 0, and indentFor from the text on page 1. All of these are read later
     * by submitIndent.
     */
    public String mainUrl,token,userId,lastSiteId,submitUrl = "", lastCompanyId,siteId,eventMessage,locationName,locationId,matReqNo,matReqId="0",indentFor;
    public String[] stepLabels = null;

    /**
     * indentItems holds the items checked on page 0 and is also read by IndentResponseObserver for
     * the success screen. smsIds and emailIds hold the recipients chosen on page 1.
     */
    public ArrayList<JSONObject> indentItems,emailIds,smsIds;
    public HashMap<String, String> params;
    /**
     * Set by the first Back press and cleared 2000 ms later by resetBackPressed. A second press
     * inside that window leaves the screen.
     */
    public boolean backPressedOnce = false;
    public ArrayList<Fragment> fragments;
    public ArrayList<String> attachmentPaths;
    /**
     * Assigned by IndentResponseObserver.onSubscribe and disposed in onStop.
     */
    public Disposable disposable;
    public FragmentListPagerAdapter pagerAdapter;

    @SuppressLint({"MissingSuperCall", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityMaterialToIndentBinding) DataBindingUtil.setContentView(this, R.layout.activity_material_to_indent);
        stepLabels = new String[]{getString(R.string.select_material_request), getString(R.string.enter_indent_details),getString(R.string.generate_indent), getString(R.string.attachments)};
        // Missing preferences default to "0". If main_url is absent, for example, submitUrl
        // becomes "0/app/api.php?s=mat_to_indent".
        lastCompanyId = getPrefs().getString ("lastcompanyid", "0");
        mainUrl = getPrefs().getString ("main_url", "0");
        token = getPrefs().getString ("token", "0");
        userId = getPrefs().getString ("user_id", "0");
        lastSiteId = getPrefs().getString ("lastsiteid", "0");
        submitUrl = mainUrl +"/app/api.php?s=mat_to_indent";
        // The same session values are passed as arguments to every fragment created below.
        Bundle bundle = new Bundle();
        bundle.putString("main_url", mainUrl);
        bundle.putString("token", token);
        bundle.putString("user_id", userId);
        bundle.putString("site_id", lastSiteId);
        Fragment pendingMrListFragment = new PendingIndentListFragment();
        pendingMrListFragment.setArguments(bundle);
        Fragment materialToIndentFragment = new MaterialToIndentFragment();
        materialToIndentFragment.setArguments(bundle);
        Fragment materialRequestFragment = new MaterialRequestFragment();
        materialRequestFragment.setArguments(bundle);
        Fragment attachmentsFragment = new AttachmentsFragment();
        attachmentsFragment.setArguments(bundle);
        binding.backButton.setOnClickListener(this::onNavigationClicked);

        // The list order fixes pager positions: 0 material request, 1 indent details, 2
        // attachments. The Next handler casts fragments.get(0), get(1) and get(2) to exactly these
        // types, so reordering this list breaks those casts.
        fragments = new ArrayList<>();
        fragments.add(materialRequestFragment);
        fragments.add(materialToIndentFragment);
        fragments.add(attachmentsFragment);
        binding.stateProgressBar.setStateDescriptionData(stepLabels);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        // A limit equal to the page count keeps all three fragments alive, so Next can still read
        // data such as the email list from page 1 while leaving page 2.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.viewPager.setOnTouchListener((v, event) -> consumeTouch(v, event));
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
                // Previous is visible on every page after the first and hidden on page 0.
                if (position>0){
                    binding.previousButton.setVisibility(View.VISIBLE);
                }
                if (position==0){
                    binding.previousButton.setVisibility(View.GONE);
                }
                switch (position) {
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
                binding.stateProgressBar.setCurrentStateNumber(stateNumber);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.previousButton.setOnClickListener(new View.OnClickListener() {
            // This field belongs to the listener instance, so a page without a matching case keeps
            // the state set by the previous click.
            StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
            @Override
            public void onClick(View view) {
                currentPage = binding.viewPager.getCurrentItem();
                // Steps back one page but never below 0, so pressing Previous on page 0 keeps page
                // 0.
                if (currentPage > 0) {currentPage--;}
                binding.viewPager.setCurrentItem(currentPage);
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
                        break;
                }
                binding.stateProgressBar.setCurrentStateNumber(stateNumber);
            }
        });
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
            @Override
            public void onClick(View view) {
                // Reads the page being left, stores its data, then advances. The returns and
                // guards below decide whether the page actually changes.
                currentPage = binding.viewPager.getCurrentItem();
                if (currentPage==0){
                    indentItems = ((MaterialRequestFragment)fragments.get(0)).getCheckedItems();
                    // With nothing checked, a toast is shown and the method returns before the
                    // page or progress bar change.
                    if (indentItems.size()==0){
                        Toast.makeText(getApplicationContext(),"Please select atleast one item",Toast.LENGTH_SHORT).show();
                        return;
                        }
                    try {
                        // site_id and mat_req_no are taken from the first checked item only. If
                        // either key is missing, the exception is printed and the fields keep
                        // their earlier values, which are null on the first pass.
                        siteId = indentItems.get(0).getString("site_id");
                        matReqNo = indentItems.get(0).getString("mat_req_no");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (currentPage==1){
                    smsIds = ((MaterialToIndentFragment)fragments.get(1)).getSelectedSms();
                    indentFor = ((MaterialToIndentFragment)fragments.get(1)).getIndentInText();
                }
                if (currentPage==2){
                    // Emails are read from the page-1 fragment while leaving page 2, so choices
                    // made on page 1 after stepping back are still picked up.
                    attachmentPaths = ((AttachmentsFragment)fragments.get(2)).getAttachmentPaths();
                    emailIds = ((MaterialToIndentFragment)fragments.get(1)).getSelectedEmails();
                }
                // on the last page the indent is submitted after asking for a remark
                if (currentPage==fragments.size()-1){
                    showRemarkDialog();
                }
                // Page 2 is both the attachments page and the last page. The same click therefore
                // stores attachments and emails, opens the remark dialog, and then stays on page 2
                // because the increment is skipped: from 2, with size 3, 2 < 2 is false.
                if (currentPage< fragments.size()-1) {currentPage++;}
                binding.viewPager.setCurrentItem(currentPage);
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
                        break;
                }
                binding.stateProgressBar.setCurrentStateNumber(stateNumber);
            }
        });
    }

    /**
     * Blocking multipart POST of everything the wizard collected. It is called only through
     * submitMrtoIndent on an io thread. The return value is the response body, or "" when the
     * request fails, a part cannot be built or the response has no entity. The observer's new
     * JSONObject("") then throws, so every such failure ends in onServerError.
     */
    public String submitIndent(String output_remark) {
        String stt = "";
        params = new HashMap<>();
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpEntityEnclosingRequestBase httppost = new HttpPost(submitUrl);

            final MultipartEntity entity = new MultipartEntity();

            // Lists are sent through String.valueOf, so an ArrayList is sent in its toString form
            // "[{...}, {...}]" and a null list as "null". Only indent_items and remark name UTF-8
            // explicitly; the other parts use StringBody's default charset.
            entity.addPart("indent_items", new StringBody(String.valueOf(indentItems), Charset.forName("UTF-8")));
            entity.addPart("email_ids", new StringBody(String.valueOf(emailIds)));
            entity.addPart("token", new StringBody(token));
            entity.addPart("user_id", new StringBody(userId));
            entity.addPart("remark", new StringBody(output_remark, Charset.forName("UTF-8")));
            entity.addPart("site_id", new StringBody(siteId));
            entity.addPart("sms_ids", new StringBody(String.valueOf(smsIds)));
            entity.addPart("indent_for", new StringBody(String.valueOf(indentFor)));
            // Falls back to "0" when no location id has been set.
            entity.addPart("location_id", new StringBody(getLocationId()!=null ? getLocationId() : "0"));

            if (attachmentPaths!=null){
            // Every file is added under the same part name "file_name", so two attachments produce
            // two parts with that name.
            for (int i = 0; i < attachmentPaths.size(); i++) {
                File myFile = new File(attachmentPaths.get(i));
                final FileBody bin2 = new FileBody(myFile);
                entity.addPart("file_name", bin2);
            }}

            httppost.setEntity(entity);
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    stt = EntityUtils.toString(resEntity);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection manager is shut down in finally, whether execute succeeded or
                // threw.
                httpclient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            // Catches errors raised while building the parts or the request itself; stt stays ""
            // in that case.
            e.printStackTrace();
        }
        return stt;
    }

    /**
     * Builds the remark dialog. Submit closes it, shows the progress dialog and subscribes
     * IndentResponseObserver, which dismisses the progress dialog again in onComplete.
     */
    public void showRemarkDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        final View view = LayoutInflater.from(this).inflate(R.layout.new_layout_for_remark, null);
        builder.setView(view);
        final EditText remarkEt = view.findViewById(R.id.editText2);
        final TextView submit = view.findViewById(R.id.submit);
        final TextView cancel = view.findViewById(R.id.cancel);
        final AlertDialog dialog = builder.create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        submit.setOnClickListener(view12 -> {
            dialog.cancel();
            showProgressDialog("Please wait..Saving Data");
            // The callable runs on an io thread and the result is delivered on the main thread,
            // where the observer may touch views and start activities.
            submitMrtoIndent(remarkEt)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new IndentResponseObserver(MaterialToIndent.this));
        });
        // onCancelClicked has an empty body. Because the dialog is cancelable, Back dismisses it.
        cancel.setOnClickListener(view1 -> onCancelClicked(view1));
    }

    private Observable<String> submitMrtoIndent(EditText remark) {
        // fromCallable defers the blocking request until subscription, then emits the one response
        // string and completes.
        return Observable.fromCallable(() -> {
               return submitIndent(remark.getText().toString());
        });
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set performs the normal back action with the
        // slide animation.
        if (backPressedOnce) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            return;
        }
        this.backPressedOnce = true;
        Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();
        // The delayed reset runs 2000 ms later on the thread that created the Handler, here the
        // main thread.
        new Handler().postDelayed(this::resetBackPressed, 2000);
    }

    private void resetBackPressed() {
        backPressedOnce = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard keeps a repeated onStart from registering the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Disposing stops a submission that finishes after the screen has stopped from reaching
        // IndentResponseObserver.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
    }

    // swallows touches so pages change only through the buttons
    public static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Because the subscription is sticky, an IssueEvent posted before registration is delivered as
     * soon as onStart registers. The snackbar shows the activity's eventMessage field, not data
     * from the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IssueEvent event) {
        Snackbar.make(findViewById(android.R.id.content), eventMessage, Snackbar.LENGTH_SHORT).show();
    }

    public static void onCancelClicked(View view) { }

    @Override
    public void onMaterialSelected(JSONObject jsonObject) {
        try {
            setMatReqId(jsonObject.getString("mat_req_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        binding.viewPager.setCurrentItem(1);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * Read by IndentResponseObserver for the success screen.
     */
    public String getLocationName() {
        return locationName;
    }

    /**
     * Read by submitIndent, which sends "0" while this is null.
     */
    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId){
        this.locationId = locationId;
    }

    public void setLocationName(String locationName){
        this.locationName = locationName;
    }

    public void setMatReqId(String matReqId){
        this.matReqId = matReqId;
    }
}
