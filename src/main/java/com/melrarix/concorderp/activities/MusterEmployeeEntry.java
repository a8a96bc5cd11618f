/*
 * Runs a three-step wizard that adds a muster employee: fragments for employee, salary and
 * personal details sit in a pager that ignores swipes, so only the Continue and Previous buttons
 * change the page. Each Continue first asks the visible fragment to updateFormData, then checks
 * the shared formData JSON for that step, and stays on the page if a check fails. Passing the last
 * step starts UploadTask, which sends every formData entry plus user id, token and an optional
 * file as a multipart POST on a background thread. The server's res_code then decides between
 * going to the dashboard, showing the message, or handling session expiry.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordViewpager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EmployeeDetailsFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.ParallaxFadePageTransformer;
import unnamed.PersonalDetailsFragment;
import unnamed.SalaryDetailsFragment;

public class MusterEmployeeEntry extends CommonBaseActivity implements SearchView.OnQueryTextListener {

    public ConcordViewpager pager;
    public FragmentListPagerAdapter pagerAdapter;
    public StateProgressBar stateProgressBar;
    /**
     * Set from pager.getCurrentItem() at the start of each button click before it is used, so it
     * follows the visible page only after a click.
     */
    public int currentPage = 0;
    /**
     * One label per fragment; the indicator shows three states.
     */
    public String[] stepLabels = { "Step 1", "Step 2", "Step 3" };
    public LinearLayout buttonsLayout;
    public MaterialRippleLayout continueButton;
    public MaterialRippleLayout previousButton;

    public String mainUrl;
    public String token;
    public String userId;
    public String lastSiteId;
    public String lastCompanyId;
    public String siteName;
    /**
     * The single JSON object all three steps write into and the validators read; at upload each
     * key becomes a multipart field name.
     */
    public JSONObject formData;
    public String companyName;
    public String clientId;
    public String employeeCode;
    public String employeeId;
    /**
     * True for two seconds after a first Back press; a second press in that window closes the
     * activity.
     */
    public boolean backPressedOnce = false;
    /**
     * Set through setSelectedFile; it is sent only when it is non-null and exists on disk at
     * upload time.
     */
    public File selectedFile;
    public SimpleDateFormat serverDateFormat;
    public SimpleDateFormat uiDateFormat;

    @Override
    public SimpleDateFormat getServerDateFormat() {
        // Created on first use and cached, so later calls return the same formatter built from the
        // server_date_format string and the default locale.
        if (serverDateFormat == null) {
            serverDateFormat = new SimpleDateFormat(getString(R.string.server_date_format), Locale.getDefault());
        }
        return serverDateFormat;
    }

    @Override
    public SimpleDateFormat getUiDateFormat() {
        if (uiDateFormat == null) {
            uiDateFormat = new SimpleDateFormat(getString(R.string.ui_date_format), Locale.getDefault());
        }
        return uiDateFormat;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.activity_muster_employee_entry);

         // Missing preferences fall back to "0"; these values are copied into the fragments'
         // arguments below.
         lastCompanyId = getPrefs().getString("lastcompanyid", "0");
         mainUrl = getPrefs().getString("main_url", "0");
         companyName = getPrefs().getString("company_name", "0");
         token = getPrefs().getString("token", "0");
         userId = getPrefs().getString("user_id", "0");
         lastSiteId = getPrefs().getString("lastsiteid", "0");
         siteName = getPrefs().getString("site_name", "0");
         clientId = getPrefs().getString("client_id", "0");

        formData = new JSONObject();

        ArrayList<Fragment> fragments = new ArrayList<>();

        // One Bundle is given to all three fragments, so each receives the same user, company,
        // site and client values.
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("token", token);
        bundle.putString("main_url", mainUrl);
        bundle.putString("company_id", lastCompanyId);
        bundle.putString("company_name", companyName);
        bundle.putString("site_name", siteName);
        bundle.putString("client_id", clientId);
        bundle.putString("site_id", lastSiteId);

        EmployeeDetailsFragment employeeDetailsFragment = new EmployeeDetailsFragment();
        employeeDetailsFragment.setArguments(bundle);

        SalaryDetailsFragment salaryDetailsFragment = new SalaryDetailsFragment();
        salaryDetailsFragment.setArguments(bundle);

        PersonalDetailsFragment personalDetailsFragment = new PersonalDetailsFragment();
        personalDetailsFragment.setArguments(bundle);

        fragments.add(employeeDetailsFragment);
        fragments.add(salaryDetailsFragment);
        fragments.add(personalDetailsFragment);

        previousButton = findViewById(R.id.previous);
        continueButton = findViewById(R.id.continue_btn);

        stateProgressBar = findViewById(R.id.state_progress);

        stateProgressBar.setStateDescriptionData( stepLabels );
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

        buttonsLayout = findViewById(R.id.buttons);
        pager = findViewById(R.id.pager);
        // The limit is above the three pages, so no fragment is destroyed while moving between
        // steps and values already entered stay in their views.
        pager.setOffscreenPageLimit(5);

        // Returning true consumes every touch, so the user cannot swipe past a step without its
        // validation.
        pager.setOnTouchListener((v, event) -> true);

        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new ParallaxFadePageTransformer());

        // Keep the step indicator and the Previous button in sync with the page
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Called for every page change, including ones made by setCurrentItem from the
                // buttons, so the indicator and Previous button match the page however it was
                // reached.
                StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

                if (i > 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }
                if (i == 0) {
                    // Previous is hidden only on the first page, where there is nothing to go back
                    // to.
                    previousButton.setVisibility(View.GONE);
                }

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
                        break;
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
            public void onClick(View view) {
                // Stops at 0: pressing Previous on the first page sets page 0 again and leaves the
                // indicator on ONE.
                currentPage = pager.getCurrentItem();
                if (currentPage > 0) {
                    currentPage--;
                }
                pager.setCurrentItem(currentPage);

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
                stateProgressBar.setCurrentStateNumber(stateNumber);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

            @Override
            public void onClick(View view) {
                // The options menu is rebuilt on every Continue press, whether or not validation
                // passes.
                MusterEmployeeEntry.this.invalidateOptionsMenu();

                currentPage = pager.getCurrentItem();

                switch (currentPage) {
                    case 0:
                        // --- Step 1: Basic Details ---
                        ((EmployeeDetailsFragment) fragments.get(0)).updateFormData();

                        // Returning here skips the page change, so a failed check keeps the user
                        // on the same step with the Snackbar shown.
                        if (!checkBasicDetails(MusterEmployeeEntry.this)) {
                            return;
                        }
                        break;

                    case 1:
                        // --- Step 2: Salary Details ---
                        ((SalaryDetailsFragment) fragments.get(1)).updateFormData();

                        if (!checkSalaryDetails(MusterEmployeeEntry.this)) {
                            return;
                        }
                        break;

                    case 2:
                        // --- Step 3: Personal / DOB Details ---
                        ((PersonalDetailsFragment) fragments.get(2)).updateFormData();

                        if (!checkDateOfBirth(MusterEmployeeEntry.this)) {
                            return;
                        }

                        // Upload once the last step is valid
                        new UploadTask().execute();
                        break;
                }

                // Move to next page if available
                if (currentPage < fragments.size() - 1) {
                    currentPage++;
                }
                pager.setCurrentItem(currentPage);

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
                stateProgressBar.setCurrentStateNumber(stateNumber);
            }
        });

    }

    /**
     * These static helpers only forward to the instance validators, which the Continue listener
     * calls with the outer activity.
     */
    public static boolean checkBasicDetails(MusterEmployeeEntry self) {
        return self.validateBasicDetails();
    }

    public static boolean checkDateOfBirth(MusterEmployeeEntry self) {
        return self.validateDateOfBirth();
    }

    public static boolean checkSalaryDetails(MusterEmployeeEntry self) {
        return self.validateSalaryDetails();
    }

    public final boolean validateBasicDetails() {
        try {
            // Fields are checked in order, and only the first empty one is reported, so the user
            // fixes one field per press.
            if (TextUtils.isEmpty(getFormData().getString("muster_category_id"))) {
                Snackbar.make(findViewById(android.R.id.content), "Please Select Muster Category", Snackbar.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(getFormData().getString("employee_name"))) {
                Snackbar.make(findViewById(android.R.id.content), "Please Enter Employee name", Snackbar.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(getFormData().getString("company_id"))) {
                Snackbar.make(findViewById(android.R.id.content), "Please select Company", Snackbar.LENGTH_SHORT).show();
                return false;
            }
            // Department and designation also count "0" as not selected. The non-short-circuit "|"
            // evaluates both sides, so "" and "0" are both rejected, while "12" passes.
            if (TextUtils.isEmpty(getFormData().getString("department_id")) | getFormData().getString("department_id").equalsIgnoreCase("0")) {
                Snackbar.make(findViewById(android.R.id.content), "Please select Department", Snackbar.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(getFormData().getString("branch_id"))) {
                Snackbar.make(findViewById(android.R.id.content), "Please select Branch", Snackbar.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(getFormData().getString("designation_id")) | getFormData().getString("designation_id").equalsIgnoreCase("0")) {
                Snackbar.make(findViewById(android.R.id.content), "Please select Designation", Snackbar.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(getFormData().getString("shift_id"))) {
                Snackbar.make(findViewById(android.R.id.content), "Please select Shift", Snackbar.LENGTH_SHORT).show();
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    public final boolean validateSalaryDetails() {
        try {
            // Here a missing key raises JSONException, which is caught below and returns false, so
            // the step stays blocked until every salary field exists and is non-empty.
            if (TextUtils.isEmpty(getFormData().getString("working_hours"))) {
                Snackbar.make(findViewById(android.R.id.content), "Please Enter Working Hours", Snackbar.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(getFormData().getString("pay_mode"))) {
                Snackbar.make(findViewById(android.R.id.content), "Please Enter Pay Mode", Snackbar.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(getFormData().getString("cal_mode"))) {
                Snackbar.make(findViewById(android.R.id.content), "Please Select Calculation mode", Snackbar.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(getFormData().getString("salary_rate"))) {
                Snackbar.make(findViewById(android.R.id.content), "Please Enter Salary Rate", Snackbar.LENGTH_SHORT).show();
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean validateDateOfBirth() {
        try {
            // The date is required only when the key exists: if no "dob" entry was written, the
            // step passes, but an empty "dob" blocks it.
            if (getFormData().has("dob") && TextUtils.isEmpty(getFormData().getString("dob"))) {
                Snackbar.make(findViewById(android.R.id.content), "Please Select Date Of Birth", Snackbar.LENGTH_SHORT).show();
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();     // Default back handling
            // The slide animation is applied after the default Back handling finishes the
            // activity.
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            return;
        }
        backPressedOnce = true;
        Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();
        // Reset the flag after a delay in case user doesn’t press Back second time
        new Handler().postDelayed(MusterEmployeeEntry.this::resetBackPressed, 2000);
    }

    private void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * Makes a blocking HTTP call, so it is only called from UploadTask.doInBackground and not from
     * the main thread. It returns the response body, or "" when the request fails, an exception is
     * thrown, or the response has no entity.
     */
    public String uploadEmployee() {
        String serverResponse = "";

        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpEntityEnclosingRequestBase httpPost = new HttpPost(mainUrl + "/app/api.php?s=muster_employee_add");

            MultipartEntity multipartEntity = new MultipartEntity();

            JSONArray data = getFormData().names();
            // JSONObject.names() returns null for an object with no keys, so an empty formData
            // makes requireNonNull throw; the outer catch logs it and the method returns "".
            for (int i = 0; i < Objects.requireNonNull(data).length(); ++i) {
                // Each value is read with getString, which turns numbers and booleans into text,
                // and is sent as a UTF-8 text part named after its key.
                multipartEntity.addPart(data.getString(i), new StringBody(getFormData().getString(data.getString(i)), Charset.forName("UTF-8")));
            }

            multipartEntity.addPart("user_id", new StringBody(userId));
            multipartEntity.addPart("token", new StringBody(token));

            // Attach selected file if exists
            if (selectedFile != null && selectedFile.exists()) {
                // The file goes in a part named "file_name"; with no file or a missing file the
                // request is sent without it.
                multipartEntity.addPart("file_name", new FileBody(selectedFile));
            }

            httpPost.setEntity(multipartEntity);

            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                if(httpEntity != null ) {
                    serverResponse = EntityUtils.toString(httpEntity);
                }
            } catch ( IOException e) {
                e.printStackTrace();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            // Runs on success and on every exception, so the client's connections are released
            // each time.
            httpClient.getConnectionManager().shutdown();
        }

        return serverResponse;
    }

    /**
     * Inner class, so it calls the activity's dialog helpers and uploadEmployee directly and
     * starts activities from this one.
     */
    public class UploadTask extends AsyncTask<Void, String, String> {
        public String result;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("");
        }

        @Override
        public String doInBackground(Void... voids) {
            // The body is also kept in the result field, which onPostExecute reads instead of its
            // parameter.
            result = uploadEmployee();
            return result;
        }

        @Override
        public void onPostExecute(String o) {
            super.onPostExecute(o);
            dismissProgressDialog();

            // uploadEmployee returns "" rather than null on failure, and new JSONObject("")
            // throws, so a failed upload reaches the catch below, which shows the buttons again
            // and reports the failure.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resCode = jsonObject.getString("res_code");
                    String resMsg = jsonObject.getString("res_msg");
                    switch (resCode) {
                        // On success the dashboard opens and this activity finishes, so Back does
                        // not return to the filled form.
                        case "1":
                            Intent newIntent = new Intent(MusterEmployeeEntry.this, NewDashboardActivity.class);
                            startActivity(newIntent);
                            Toast.makeText(MusterEmployeeEntry.this, "Muster Employee added Successfully", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case "0":
                            Toast.makeText(MusterEmployeeEntry.this, resMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "3":
                            // On session expiry the message is shown, a broadcast goes out and
                            // EnterCpin opens while the wizard stays on the stack; for any other
                            // code nothing visible happens.
                            Toast.makeText(MusterEmployeeEntry.this, resMsg, Toast.LENGTH_SHORT).show();
                            Intent sessionExpired = new Intent("ACTION_SESSION_EXPIRED");
                            sendBroadcast(sessionExpired);
                            Intent cpinIntent = new Intent(MusterEmployeeEntry.this, EnterCpin.class);
                            startActivity(cpinIntent);
                            break;
                    }
                } catch (JSONException e) {
                    buttonsLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(MusterEmployeeEntry.this, "Data uploading failed", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            } else {
                buttonsLayout.setVisibility(View.VISIBLE);
                Toast.makeText(MusterEmployeeEntry.this, "Data uploading failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * If formData were null, each call would return a new empty object, so anything written to it
     * would be lost; onCreate sets formData, so normally the shared object is returned.
     */
    public JSONObject getFormData() {
        if(formData == null) {
            return new JSONObject();
        }
        return formData;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setSelectedFile(File file) {
        this.selectedFile = file;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }

    public static boolean ignoreTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each text change is posted on the default EventBus as a String, so any subscriber for
        // String events receives it. Returning true marks the change as handled.
        EventBus.getDefault().post(newText);
        return true;
    }
}
