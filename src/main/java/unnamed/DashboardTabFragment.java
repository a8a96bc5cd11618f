/*
 * Shows one dashboard tab whose sections are described by server JSON. The tab's short name and
 * API come from the constructor or the saved arguments. The reply cached in
 * NewDashboardActivity.preferences under that short name is used when present; otherwise the tab's
 * API is called by POST. The call order is initViews, then loadCompanyLogo, then loadTabData, then
 * either loadSectionsAsync or fetchDashboard. A reply with code "1" is cached first and then read
 * back by loadSectionsAsync, normalised by processSections, and inflated by buildDashboardSections
 * into dynamicContainer. Pull-to-refresh clears the container and fetches again, and tapping an
 * item opens another screen.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.ActivateDeviceActivity;
import com.melrarix.concorderp.activities.CommonListActivity;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.services.DownloadCompanyLogoService;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets initViews register this fragment with the
 * SwipeRefreshLayout, so a pull gesture calls onRefresh.
 */
public class DashboardTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Made visible and given a click handler only when a slideup_panel section carries values or
     * values2; each handler opens a bottom sheet with that list.
     */
    public RelativeLayout myPendancyLayout,otherPendancyLayout;
    /**
     * Holds the tab description whose short name and API fields drive loading; null after a
     * no-argument construction until loadTabData rebuilds it from the arguments.
     */
    public JSONObject tabObject;
    /**
     * serialNo1Text and serialNo2Text show how many entries the slideup_panel section has in
     * values and values2, capped at "99+".
     */
    public TextView layerText, serialNo1Text, serialNo2Text;
    public LinearLayout dynamicContainer;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * apiName is appended to the base URL in fetchDashboard; tabName is the preferences key under
     * which this tab's last good reply is cached.
     */
    public String apiName = null, tabName = "";
    /**
     * Assigned from each successful reply, but rendering works from the cached copy re-read in
     * readCachedSections, not from this field.
     */
    public JSONArray dashboardArray;
    public SharedPreferences sharedPrefs;
    public Context context;
    /**
     * Set true at the end of buildDashboardSections, even when an exception stopped the build
     * partway, and reset to false by onRefresh.
     */
    public boolean sectionsRendered = false;
    public ProgressBar progressBar;
    /**
     * Refers to the adapter of the most recently built box_label section; it is replaced for each
     * such section.
     */
    public DashboardBoxAdapter horizontalAdapter;
    /**
     * The reply's apiTime, reformatted with NewDashboardActivity.displayDateFormat and shown as
     * the date on each titled section; it stays empty when the reply has no apiTime.
     */
    public String lastUpdated = "";
    public boolean dataLoaded = false;

    /**
     * Filled by loadCompanyLogo only while it has no drawable, so an already loaded logo is not
     * requested again.
     */
    public ImageView companyLogo;

    public LinearLayout bottomLayer;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * The system recreates fragments through the no-argument constructor, so the tab is also kept
     * in the arguments, and loadTabData takes it from there when tabObject is null.
     */
    @SuppressLint("ValidFragment")
    public DashboardTabFragment(JSONObject tabObject) {
        this.tabObject = tabObject;
        Bundle arguments = new Bundle();
        arguments.putString("tab", tabObject.toString());
        setArguments(arguments);
    }

    /**
     * Leaves tabObject null; loadTabData then rebuilds it from the "tab" argument that the other
     * constructor stored.
     */
    public DashboardTabFragment() {

    }

    @Override
    public int getLayoutId() {
        // The layout must contain every view id looked up in initViews, because later steps write
        // to those views without null checks.
        return R.layout.common_fragment_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        dynamicContainer = view.findViewById(R.id.dynamic);
        layerText = view.findViewById(R.id.layer);
        serialNo1Text = view.findViewById(R.id.serial_no1);
        serialNo2Text = view.findViewById(R.id.serial_no2);
        swipeRefresh = view.findViewById(R.id.swipeView);
        progressBar = view.findViewById(R.id.progressbar);
        myPendancyLayout = view.findViewById(R.id.my_pendancy);
        otherPendancyLayout = view.findViewById(R.id.other_pendancy);
        SimpleDateFormat displayFormat = NewDashboardActivity.displayDateFormat;
        SimpleDateFormat secondDisplayFormat = NewDashboardActivity.displayDateFormat;
        swipeRefresh.setOnRefreshListener(this);
        bottomLayer = view.findViewById(R.id.bottmlayer);
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewPager);
        companyLogo = view.findViewById(R.id.companyLogo);
        // Besides the logo, this call is what starts loading the tab's data, since loadCompanyLogo
        // calls loadTabData whatever happens with the logo.
        loadCompanyLogo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflation, toasts, intents and broadcasts; the error paths check it for null
        // before use.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application's preferences are kept here, while the dashboard cache itself is read
        // from and written to NewDashboardActivity.preferences.
        sharedPrefs = ((MyApplicationClass) requireActivity().getApplication()).getAppPrefs();
    }

    /**
     * A missing box_no or one equal to "0" becomes an empty string, so the box shows no number;
     * for example {"box_no":"0"} becomes {"box_no":""}. A value such as "00" is left as it is,
     * because only an exact "0" is matched.
     */
    public final void normalizeBoxNo(JSONObject item) throws JSONException {
        if (item.has("box_no")) {
            if (item.getString("box_no").equalsIgnoreCase("0")) {
                item.put("box_no", "");
            }
        } else {
            item.put("box_no", "");
        }
    }

    /**
     * Edits the items of the array in place and returns the same array. Each section's values are
     * normalised by its control name: box_label with normalizeBoxNo, linearApprove with
     * formatSimpleItem, and linear with formatLiabilityItem. It runs on the main thread because it
     * follows observeOn in loadSectionsAsync.
     */
    private JSONArray processSections(JSONArray dashboardArray)
            throws Exception {
        try {
            for (int x = 0; x < dashboardArray.length(); x++) {
                JSONObject item = dashboardArray.getJSONObject(x);
                if (item.has(AppConstants.controlName)) {
                    if (item.getString(AppConstants.controlName).equalsIgnoreCase(AppConstants.boxLabel)) {
                        // The try around each section means a section with no values array, or an
                        // item that fails to format, stops only the rest of that section; later
                        // sections are still processed.
                        try {
                            JSONArray data = item.getJSONArray(AppConstants.values);
                            for (int y = 0; y < data.length(); y++) {
                                JSONObject object = data.getJSONObject(y);
                                normalizeBoxNo(object);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (item.getString(AppConstants.controlName).equalsIgnoreCase(AppConstants.linearApprove)) {
                        try {
                            JSONArray data = item.getJSONArray(AppConstants.values);
                            for (int y = 0; y < data.length(); y++) {
                                JSONObject object = data.getJSONObject(y);
                                formatSimpleItem(object);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (item.getString(AppConstants.controlName).equalsIgnoreCase(AppConstants.linear)) {
                        try {
                            JSONArray data = item.getJSONArray(AppConstants.values);
                            for (int y = 0; y < data.length(); y++) {
                                JSONObject object = data.getJSONObject(y);
                                formatLiabilityItem(object);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dashboardArray;
    }

    /**
     * Branches on the reply's result code: "1" caches and renders, "0" hides the spinner and shows
     * the server message, and "3" treats the session as expired. Any other code falls through the
     * switch, so nothing is shown and the progress bar is left as it was.
     */
    private void handleDashboardResponse(String response) {
        System.out.println("url dashboard response option=========" + response);
        try {
            JSONObject jObj = new JSONObject(response);
            // A reply without a result code or message throws JSONException here, and the handler
            // below shows the exception text together with the raw reply.
            String res_code = jObj.getString(AppConstants.resCode);
            String res_msg = jObj.getString(AppConstants.resMsg);
            if (jObj.has(AppConstants.apiTime)) {
                // A timestamp that does not parse throws ParseException before the switch. In that
                // case the reply is not cached, nothing is rendered and the error is shown.
                Date currentDate = NewDashboardActivity.apiDateFormat.parse(jObj.getString(AppConstants.apiTime));
                // When the sections are later loaded from the cache, readCachedSections sets
                // lastUpdated again from the same stored apiTime.
                lastUpdated = NewDashboardActivity.displayDateFormat.format(currentDate);
            }
            switch (res_code) {
                case "1":
                    dashboardArray = jObj.getJSONArray(AppConstants.dashboard);
                    // Only a reply with a dashboard is cached under tabName, so an error or
                    // session-expired reply leaves the last good copy. Sections are not built from
                    // dashboardArray directly: loadSectionsAsync re-reads the response committed
                    // (synchronously) here, so the write must come first.
                    NewDashboardActivity.preferences.edit().putString(tabName, jObj.toString()).commit();
                    loadSectionsAsync();
                    break;
                case "0":
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Unlike the other branches, this toast does not check context for null.
                    Toast.makeText(context, res_msg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    if (context != null) {
                        Toast.makeText(context, res_msg, Toast.LENGTH_SHORT).show();
                        // The session-expired broadcast is sent before the PIN screen is started,
                        // so that any registered receivers see it whether or not this fragment is
                        // still attached.
                        Intent intent = new Intent(AppConstants.actionSessionExpired);
                        context.sendBroadcast(intent);
                        // startActivity on a fragment needs it to be attached to an activity, so
                        // the PIN screen opens only while the fragment is added.
                        if (getActivity() != null && isAdded()) {
                            startActivity(new Intent(context, EnterCpin.class));
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            logError(e);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (context != null) {
                Toast.makeText(context, e + " " + response, Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        } catch (ParseException e) {
            // This catch is reached only from the timestamp parse, before the response is cached.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (context != null) {
                Toast.makeText(context, e + " " + response, Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Builds views only when dynamicContainer is empty, so a second delivery of the same data does
     * not add the sections twice; onRefresh empties the container so that a refresh can rebuild
     * it. Sections appear in the order of the array.
     */
    public final void buildDashboardSections(JSONArray dashboardArray) {
        try {
            if (dynamicContainer.getChildCount() == 0) {
                RecyclerView simpleRecyclerView;
                for (int x = 0; x < dashboardArray.length(); x++) {
                    JSONObject item = dashboardArray.getJSONObject(x);
                    if (item.has(AppConstants.controlName)) {
                        if (item.getString(AppConstants.controlName).equalsIgnoreCase(AppConstants.boxLabel)) {
                            // Inflating with dynamicContainer as the parent attaches the layout at
                            // once and returns the container itself, which is why this branch
                            // needs no addView, unlike the two branches below that inflate with a
                            // null parent.
                            View view = LayoutInflater.from(context).inflate(R.layout.horizontal_view_layout2, dynamicContainer);
                            try {
                                RecyclerView recyclerView = (RecyclerView) (view.findViewById(R.id.recyclerView));
                                JSONArray values = item.getJSONArray(AppConstants.values);
                                horizontalAdapter = new DashboardBoxAdapter(requireActivity(), values);
                                recyclerView.setAdapter(horizontalAdapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                                        LinearLayoutManager.HORIZONTAL, false));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (item.getString(AppConstants.controlName).equalsIgnoreCase(AppConstants.linearApprove)) {
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                            View view = LayoutInflater.from(context).inflate(R.layout.layout_for_approval_title2new, null);
                            try {
                                // The ViewStub is replaced by its layout, and the title and date
                                // views are looked up inside that inflated layout.
                                View dateView = view.<ViewStub>findViewById(R.id.stub).inflate();
                                TextView title = dateView.findViewById(R.id.title);
                                title.setText(item.getString(AppConstants.title));
                                title.setTextColor(ContextCompat.getColor(requireContext(), R.color.green));
                                TextView dateTime = dateView.findViewById(R.id.date_time);
                                dateTime.setText(lastUpdated);
                                simpleRecyclerView = view.findViewById(R.id.recyclerview);
                                JSONArray values = item.getJSONArray(AppConstants.values);
                                // Taps on items in this section go to routeNextApproval, while the
                                // plain linear section below sends them to routeActivityTarget.
                                ApprovalPatternAdapter simpleApprovalAdapter = new ApprovalPatternAdapter(values,
                                        selected -> routeNextApproval(selected));
                                simpleRecyclerView.setAdapter(simpleApprovalAdapter);
                                simpleRecyclerView.setLayoutManager(mLayoutManager);
                                dynamicContainer.addView(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // This check uses literal keys instead of AppConstants. The slideup_panel
                        // branch is chained to it with else, so that branch only runs for sections
                        // that are not linear.
                        if (item.getString("control_name").equalsIgnoreCase("linear")) {
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                            View view = LayoutInflater.from(context).inflate(R.layout.layout_for_approval_title2, null);
                            try {
                                View dateView = view.<ViewStub>findViewById(R.id.stub).inflate();
                                TextView title = dateView.findViewById(R.id.title);
                                title.setText(item.getString("title"));
                                title.setTextColor(ContextCompat.getColor(requireContext(), R.color.green));
                                TextView dateTime = dateView.findViewById(R.id.date_time);
                                dateTime.setText(lastUpdated);
                                simpleRecyclerView = view.findViewById(R.id.recyclerview);
                                JSONArray values = item.getJSONArray("values");
                                ApprovalPatternAdapter simpleApprovalAdapter = new ApprovalPatternAdapter(values,
                                        selected -> routeActivityTarget(selected));
                                simpleRecyclerView.setAdapter(simpleApprovalAdapter);
                                simpleRecyclerView.setLayoutManager(mLayoutManager);
                                dynamicContainer.addView(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (item.getString("control_name").equalsIgnoreCase("slideup_panel")) {
                            if (item.has("values")) {
                                JSONArray arrayNumber = item.getJSONArray("values");
                                // The label shows the entry count, capped for display: 42 entries
                                // show "42", while 150 entries show "99+".
                                serialNo1Text.setText(arrayNumber.length() > 99 ? "99+" : String.valueOf(arrayNumber.length()));
                                myPendancyLayout.setVisibility(View.VISIBLE);
                                // Each listener captures its own local array, so the two panels
                                // open different lists even though both locals have the same name.
                                myPendancyLayout.setOnClickListener(myPendancyFields -> showPendingByMe(arrayNumber,myPendancyFields));
                            }
                            if (item.has("values2")) {
                                JSONArray arrayNumber = item.getJSONArray("values2");
                                serialNo2Text.setText(arrayNumber.length() > 99 ? "99+" : String.valueOf(arrayNumber.length()));
                                otherPendancyLayout.setVisibility(View.VISIBLE);
                                otherPendancyLayout.setOnClickListener(otherPendancy-> showPendingByOthers(arrayNumber,otherPendancy));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try, so the flag becomes true even when the build stopped on an exception
        // or was skipped because the container already had children.
        sectionsRendered = true;
    }

    /**
     * A network failure only hides the spinner and reports the error; the cached reply and any
     * sections already drawn stay as they are.
     */
    private void onLoadError(VolleyError error) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (context != null) {
            GeneralUtility.showVolleyError(error, context);
        }
    }

    @Override
    public void onRefresh() {
        // Emptying the container first lets the empty-container check in buildDashboardSections
        // rebuild the sections when the new reply arrives.
        dynamicContainer.removeAllViews();
        sectionsRendered = false;
        dataLoaded = false;
        // The swipe spinner is stopped right away, not when the reply arrives, and the progress
        // bar is also hidden.
        swipeRefresh.setRefreshing(false);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // A refresh always goes to the network, unlike loadTabData, which prefers the cached
        // reply.
        fetchDashboard();
    }

    /**
     * Reads the cached reply for tabName on an io thread and waits 500 ms. It then switches to the
     * main thread to normalise and render the sections. A missing cache entry or a malformed
     * cached reply arrives in onError as a toast instead of throwing here.
     */
    public final void loadSectionsAsync() {
        try {
          Observable.fromCallable(() -> loadCachedSectionsSource())
                  .subscribeOn(Schedulers.io())
                  .delay(500L, TimeUnit.MILLISECONDS)
                  .observeOn(AndroidSchedulers.mainThread())
                  .map(dashboardPayload -> processSections(dashboardPayload))
                  .subscribe(new Observer<JSONArray>() {

                  @Override
                  public void onSubscribe(Disposable d) {

                  }

                  @Override
                  public void onNext(JSONArray dashboardPayload) {
                      // Runs on the main thread, where inflating views and changing them is
                      // allowed.
                      renderSections(DashboardTabFragment.this, dashboardPayload);
                  }

                  @Override
                  public void onError(Throwable e) {
                      if (progressBar != null) {
                          progressBar.setVisibility(View.GONE);
                      }
                      if (context != null) {
                          Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                      }
                  }

                  @Override
                  public void onComplete() {
                      // Hides the progress bar once the single cached array has been delivered and
                      // rendered.
                      if (progressBar!=null){
                          progressBar.setVisibility(View.GONE);
                      }

                  }
              });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void fetchDashboard() {
        // For a base URL B and apiName "x", the request goes to B + "/x".
        String url = getBaseUrl() + "/" + apiName;
        System.out.println("url dashboard url option=========" + url);
        RequestQueue reqQue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request = new StringRequest(Request.Method.POST, url,
                response -> handleDashboardResponse(response),
                error -> onLoadError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.token, getToken());
                params.put(AppConstants.userId, getUserId());
                System.out.println("params dashboard params ======== " + params.keySet());
                // The request body carries the token and user id from the base fragment, with the
                // map passed through GeneralUtility.sanitizeParams before it is sent.
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // Volley's DefaultRetryPolicy with a 30000 ms timeout, one retry and a backoff multiplier
        // of 1.0 doubles the timeout for the retry. The first attempt therefore waits 30 s and the
        // retry 60 s before onLoadError is called.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        reqQue.add(request);
    }

    private JSONArray loadCachedSectionsSource()
            throws Exception {
        // Wraps readCachedSections so the call can be passed to Observable.fromCallable, which
        // accepts checked exceptions.
        return readCachedSections();
    }

    public final JSONArray readCachedSections()
            throws org.json.JSONException, java.text.ParseException {
        // With no entry for tabName, the default "" is not valid JSON, so JSONObject throws
        // JSONException and loadSectionsAsync reports it through onError.
        JSONObject cachedResponse = new JSONObject(NewDashboardActivity.preferences.getString(tabName, ""));
        JSONArray arr = cachedResponse.getJSONArray(AppConstants.dashboard);
        if (cachedResponse.has(AppConstants.apiTime)) {
            // The stored apiTime is parsed with the API date format and shown with the display
            // format; a timestamp that does not parse throws ParseException.
            Date currentDate = NewDashboardActivity.apiDateFormat.parse(cachedResponse.getString(AppConstants.apiTime));
            lastUpdated = NewDashboardActivity.displayDateFormat.format(currentDate);
        }
        return arr;
    }

    public final void loadTabData() throws JSONException {
        // After a no-argument construction, the tab is rebuilt from the "tab" argument that the
        // other constructor stored as a JSON string.
        if (tabObject == null && getArguments() != null) {
            tabObject = new JSONObject(getArguments().getString("tab"));
        }
        if (tabObject != null) {
            // A tab without a short name or API field throws JSONException here; loadCompanyLogo
            // catches it and nothing is loaded.
            tabName = tabObject.getString(AppConstants.shortName);
            apiName = tabObject.getString(AppConstants.api);
            System.out.println("api name data ======== " + apiName);
            System.out.println("tab name data ======== " + tabName);
            // Loading prefers the cache: once a reply for this tab is stored, opening the tab
            // renders it without a network call, and only onRefresh fetches again.
            if (NewDashboardActivity.preferences.contains(tabName)) {
                loadSectionsAsync();
            } else {
                fetchDashboard();
            }
        }
    }

    private void showPendingByMe(JSONArray arrayValues, View view) {
        // Opens the list as a bottom sheet in the child fragment manager, so the sheet belongs to
        // this fragment.
        SlideUpSheetFragment blurBottomSheetDialogFragment = new SlideUpSheetFragment("Pending by Me",arrayValues);
        blurBottomSheetDialogFragment.show(getChildFragmentManager(), blurBottomSheetDialogFragment.getTag());

    }
    private void showPendingByOthers(JSONArray arrayValues, View view) {
        // Works like showPendingByMe but with the values2 array and a different title.
        SlideUpSheetFragment blurBottomSheetDialogFragment = new SlideUpSheetFragment("Pending by Others",arrayValues);
        blurBottomSheetDialogFragment.show(getChildFragmentManager(), blurBottomSheetDialogFragment.getTag());

    }



    /**
     * Delegates to buildDashboardSections; the observer in loadSectionsAsync calls it with the
     * fragment instance.
     */
    public static void renderSections(DashboardTabFragment fragment, JSONArray dashboardPayload) {
        fragment.buildDashboardSections(dashboardPayload);


    }

    public void loadCompanyLogo() {
        // Acts only when a non-empty logo path is stored and the ImageView has no drawable yet. An
        // existing file is loaded with Picasso; otherwise the download service is started with a
        // URL built from the base URL, the upload_vchrdoc folder and the logo file name.
        if (getSharedPrefs().contains(AppConstants.companyLogoPath) && !TextUtils.isEmpty(getSharedPrefs().getString(AppConstants.companyLogoPath, ""))) {
            if (companyLogo != null && companyLogo.getDrawable() == null) {
                File f = new File(getSharedPrefs().getString(AppConstants.companyLogoPath, ""));
                if (f.exists()) {
                    Picasso.with(activityContext).load(f).into(companyLogo);
                } else {
                    Intent intent = new Intent(activityContext, DownloadCompanyLogoService.class);
                    intent.putExtra(AppConstants.logoUrl, NewDashboardActivity.baseUrl + "/upload_vchrdoc/" + NewDashboardActivity.logoFileName);
                    activityContext.startService(intent);
                }
            }
        }
        try {
            // Tab loading starts here whatever happened with the logo, so this call must stay for
            // the tab to show any data.
            loadTabData();

        }
        catch (JSONException e){
            e.printStackTrace();

        }


    }


// formatting json elements

    public final void formatLiabilityItem(JSONObject item) throws JSONException {
        // Sets pattern_int from pattern: pattern_one is 1, pattern_two is 2, pattern_three is 3,
        // and any other pattern or a missing one is 4. The strings "null" and "none" (in any case)
        // and empty strings count as missing.
        if (item.has("pattern")) {
            if (item.getString("pattern").equalsIgnoreCase("pattern_one")) {
                item.put("pattern_int", 1);
                // With counts "3" and outof "10", counts becomes "3/10" and count_fontsize becomes
                // 14; with outof "0", counts stays "3". If counts is set but outof is absent,
                // getString throws, and processSections skips the rest of that section's items.
                if (item.has("counts") && !TextUtils.isEmpty(item.getString("counts")) && !item.getString("counts").equalsIgnoreCase("null") && !item.getString("counts").equalsIgnoreCase("none")) {
                    if (!TextUtils.isEmpty(item.getString("outof")) && !item.getString("outof").equalsIgnoreCase("null") && !item.getString("outof").equalsIgnoreCase("none")) {
                        if (!item.getString("outof").equalsIgnoreCase("0"))
                        {
                            item.put("count_fontsize", 14);
                            item.put("counts", item.getString("counts") + "/" + item.getString("outof"));
                        }
                        else {
                            item.put("counts", item.getString("counts"));
                        }
                    }
                }
            } else if (item.getString("pattern").equalsIgnoreCase("pattern_three")) {
                item.put("pattern_int", 3);
                if (item.has("counts") && !TextUtils.isEmpty(item.getString("counts")) && !item.getString("counts").equalsIgnoreCase("null") && !item.getString("counts").equalsIgnoreCase("none")) {
                    if (!TextUtils.isEmpty(item.getString("outof")) && !item.getString("outof").equalsIgnoreCase("null") && !item.getString("outof").equalsIgnoreCase("none")) {
                        if (!item.getString("outof").equalsIgnoreCase("0"))
                        {
                            item.put("count_fontsize", 14);
                            item.put("counts", item.getString("counts") + "/" + item.getString("outof"));
                        }
                        else {
                            item.put("counts", item.getString("counts"));
                        }
                    }
                }
                if (item.has("value")) {
                    if (!TextUtils.isEmpty(item.getString("value")) && !item.getString("value").equalsIgnoreCase("null") && !item.getString("value").equalsIgnoreCase("none")) {
                        // The value gets a rupee sign and a space in front and is passed through
                        // GeneralUtility.toIntegerString; a blank, "null" or "none" value becomes
                        // an empty string.
                        item.put("value", "\u20b9 " + GeneralUtility.toIntegerString(item.getString("value")));
                    } else {
                        item.put("value", "");
                    }
                } else {
                    item.put("value", "");
                }
            } else if (item.getString("pattern").equalsIgnoreCase("pattern_two")) {
                item.put("pattern_int", 2);
                if (item.has("mini_label")) {
                    if (TextUtils.isEmpty(item.getString("mini_label")) || item.getString("mini_label").equalsIgnoreCase("null") || item.getString("mini_label").equalsIgnoreCase("none")) {
                        item.put("mini_label", "");
                    }
                } else {
                    item.put("mini_label", "");
                }
                if (item.has("label")) {
                    if (TextUtils.isEmpty(item.getString("label")) || item.getString("label").equalsIgnoreCase("null") || item.getString("label").equalsIgnoreCase("none")) {
                        item.put("label", "");
                    }
                } else {
                    item.put("label", "");
                }
                if (item.has("value")) {
                    if (!TextUtils.isEmpty(item.getString("value")) && !item.getString("value").equalsIgnoreCase("null") && !item.getString("value").equalsIgnoreCase("none")) {
                        // For pattern_two the value gets the rupee prefix without passing through
                        // toIntegerString, so it keeps the text the server sent.
                        item.put("value", "\u20b9 " + item.getString("value"));
                    } else {
                        item.put("value", "");
                    }
                } else {
                    item.put("value", "");
                }
                // When outof is blank, counts is cleared. When outof is valid but counts is blank,
                // counts keeps the text the server sent.
                if (item.has("outof")) {
                    if (!TextUtils.isEmpty(item.getString("outof")) && !item.getString("outof").equalsIgnoreCase("null") && !item.getString("outof").equalsIgnoreCase("none")) {
                        if (!TextUtils.isEmpty(item.getString("counts")) && !item.getString("counts").equalsIgnoreCase("null") && !item.getString("counts").equalsIgnoreCase("none")) {
                            if (!item.getString("outof").equalsIgnoreCase("0"))
                            {
                                item.put("count_fontsize", 14);
                                item.put("counts", item.getString("counts") + "/" + item.getString("outof"));
                            }
                            else {
                                item.put("counts", item.getString("counts"));
                            }
                        }
                    } else {
                        item.put("counts", "");
                    }
                }
            } else {
                // This branch covers any pattern value other than the three named ones. It fills
                // in missing label fields but, unlike pattern_two, keeps present ones that are
                // blank, "null" or "none".
                item.put("pattern_int", 4);
                LayoutInflater.from(getContext()).inflate(R.layout.liabilities_status_layout, null, false);
                if (item.has("mini_label")) {
                    if (TextUtils.isEmpty(item.getString("mini_label")) || item.getString("mini_label").equalsIgnoreCase(
                            "null") || item.getString("mini_label").
                            equalsIgnoreCase("none")) {

                    }
                } else {
                    item.put("mini_label", "");
                }
                if (item.has("label")) {
                    if (TextUtils.isEmpty(item.getString("label")) ||
                            item.getString("label").equalsIgnoreCase("null") ||
                            item.getString("label").equalsIgnoreCase("none")) {

                    }
                } else {
                    item.put("label", "");
                }
                if (item.has("value")) {
                    if (!TextUtils.isEmpty(item.getString("value")) && !item.getString("value").equalsIgnoreCase("null") && !item.getString("value").equalsIgnoreCase("none")) {
                        // A blank, "null" or "none" value is kept as sent here, whereas
                        // pattern_three replaces it with an empty string.
                        item.put("value", "\u20b9 " + GeneralUtility.toIntegerString(item.getString("value")));
                    }
                } else {
                    item.put("value", "");
                }
                if (item.has("date")) {
                    if (TextUtils.isEmpty(item.getString("date")) || item.getString("date").equalsIgnoreCase("null") || item.getString("date").equalsIgnoreCase("none")) {
                        item.put("date", "");
                    } else {
                        // A usable date is reformatted by DateFormatUtil.formatDate; the other
                        // patterns never touch the date field.
                        item.put("date", DateFormatUtil.formatDate(item.getString("date")));
                    }
                } else {
                    item.put("date", "");
                }
                if (item.has("outof")) {
                    if (!TextUtils.isEmpty(item.getString("outof")) && !item.getString("outof").equalsIgnoreCase("null") && !item.getString("outof").equalsIgnoreCase("none")) {
                        if (!TextUtils.isEmpty(item.getString("counts")) && !item.getString("counts").equalsIgnoreCase("null") && !item.getString("counts").equalsIgnoreCase("none")) {
                            if (!item.getString("outof").equalsIgnoreCase("0"))
                            {
                                item.put("count_fontsize", 14);
                                item.put("counts", item.getString("counts") + "/" + item.getString("outof"));
                            }
                            else {
                                item.put("counts", item.getString("counts"));
                            }
                        }
                    } else {
                        item.put("counts", "");
                    }
                }
            }
        } else {
            // Without a pattern the item only gets pattern_int 4; none of its other fields are
            // normalised.
            item.put("pattern_int", 4);
        }
    }

    /**
     * Used for linearApprove sections. It follows the same rules as formatLiabilityItem for
     * pattern_one and pattern_three, but every other pattern, or a missing one, is treated as 2,
     * with no date handling and no pattern 4.
     */
    public final void formatSimpleItem(JSONObject item) throws JSONException {
        if (item.has("pattern")) {
            if (item.getString("pattern").equalsIgnoreCase("pattern_one")) {
                item.put("pattern_int", 1);
                if (item.has("counts") && !TextUtils.isEmpty(item.getString("counts")) && !item.getString("counts").equalsIgnoreCase("null") && !item.getString("counts").equalsIgnoreCase("none")) {
                    if (!TextUtils.isEmpty(item.getString("outof")) && !item.getString("outof").equalsIgnoreCase("null") && !item.getString("outof").equalsIgnoreCase("none")) {
                        if (!item.getString("outof").equalsIgnoreCase("0"))
                        {
                            item.put("count_fontsize", 14);
                            item.put("counts", item.getString("counts") + "/" + item.getString("outof"));
                        }
                        else {
                            item.put("counts", item.getString("counts"));
                        }
                    }
                }
            } else if (item.getString("pattern").equalsIgnoreCase("pattern_three")) {
                item.put("pattern_int", 3);
                if (item.has("counts") && !TextUtils.isEmpty(item.getString("counts")) && !item.getString("counts").equalsIgnoreCase("null") && !item.getString("counts").equalsIgnoreCase("none")) {
                    if (!TextUtils.isEmpty(item.getString("outof")) && !item.getString("outof").equalsIgnoreCase("null") && !item.getString("outof").equalsIgnoreCase("none")) {
                        if (!item.getString("outof").equalsIgnoreCase("0"))
                        {
                            item.put("count_fontsize", 14);
                            item.put("counts", item.getString("counts") + "/" + item.getString("outof"));
                        }
                        else {
                            item.put("counts", item.getString("counts"));
                        }
                    }
                }
                if (item.has("value")) {
                    if (!TextUtils.isEmpty(item.getString("value")) && !item.getString("value").equalsIgnoreCase("null") && !item.getString("value").equalsIgnoreCase("none")) {
                        item.put("value", "\u20b9 " + GeneralUtility.toIntegerString(item.getString("value")));
                    } else {
                        item.put("value", "");
                    }
                } else {
                    item.put("value", "");
                }
            } else {
                item.put("pattern_int", 2);
                if (item.has("mini_label")) {
                    if (TextUtils.isEmpty(item.getString("mini_label")) || item.getString("mini_label").equalsIgnoreCase("null") || item.getString("mini_label").equalsIgnoreCase("none")) {
                        item.put("mini_label", "");
                    }
                } else {
                    item.put("mini_label", "");
                }
                if (item.has("label")) {
                    if (TextUtils.isEmpty(item.getString("label")) || item.getString("label").equalsIgnoreCase("null") || item.getString("label").equalsIgnoreCase("none")) {
                        item.put("label", "");
                    }
                } else {
                    item.put("label", "");
                }
                if (item.has("value")) {
                    if (!TextUtils.isEmpty(item.getString("value")) && !item.getString("value").equalsIgnoreCase("null") && !item.getString("value").equalsIgnoreCase("none")) {
                        item.put("value", "\u20b9 " + item.getString("value"));
                    } else {
                        item.put("value", "");
                    }
                } else {
                    item.put("value", "");
                }

                if (item.has("outof")) {
                    if (!TextUtils.isEmpty(item.getString("outof")) && !item.getString("outof").equalsIgnoreCase("null") && !item.getString("outof").equalsIgnoreCase("none")) {
                        if (!TextUtils.isEmpty(item.getString("counts")) && !item.getString("counts").equalsIgnoreCase("null") && !item.getString("counts").equalsIgnoreCase("none")) {
                            if (!item.getString("outof").equalsIgnoreCase("0"))
                            {
                                item.put("count_fontsize", 14);
                                item.put("counts", item.getString("counts") + "/" + item.getString("outof"));
                            }
                            else {
                                item.put("counts", item.getString("counts"));
                            }
                        }
                    } else {
                        item.put("counts", "");
                    }
                }
            }
        } else {
            item.put("pattern_int", 2);
        }
    }

    /**
     * Handles a tap on an item in a linearApprove section. When activity names a class in the
     * app's activities package, that screen is started by reflection, and the next_activity rules
     * are then checked as well, so one tap can open two screens. An unknown class name throws and
     * is caught, and nothing after it runs.
     */
    private void routeNextApproval(JSONObject selected) {
        try {
            if (selected.has(AppConstants.activity) && !TextUtils.isEmpty(selected.getString(AppConstants.activity)) && !selected.getString(AppConstants.activity).equalsIgnoreCase("null") && !selected.getString(AppConstants.activity).equalsIgnoreCase(AppConstants.noneValue)) {
                startActivity(new Intent(context, Class.forName("com.melrarix.concorderp.activities." + selected.getString(AppConstants.activity))));
            }
            if (selected.has("next_activity")) {
                if (TextUtils.isEmpty(selected.getString("next_activity")) || selected.getString("next_activity").equalsIgnoreCase("null") || selected.getString("next_activity").equalsIgnoreCase(AppConstants.noneValue)) {
                    // When next_activity is blank, the generic list opens only if both api and
                    // next_pattern are usable. An item without a title throws in getString and is
                    // caught, so no screen opens.
                    if (selected.has("api") && !TextUtils.isEmpty(selected.getString("api")) && !selected.getString("api").equalsIgnoreCase("null") && !selected.getString("api").equalsIgnoreCase("none") && selected.has("next_pattern") && !TextUtils.isEmpty(selected.getString("next_pattern")) && !selected.getString("next_pattern").equalsIgnoreCase("null") && !selected.getString("next_pattern").equalsIgnoreCase("none")) {
                                Intent commonList = new Intent(context, CommonListActivity.class);
                                commonList.putExtra("api", selected.getString("api"));
                                commonList.putExtra("pattern", selected.getString("next_pattern"));
                                commonList.putExtra("title", selected.getString("title"));
                                startActivity(commonList);
                            }
                } else {
                    // A next_activity equal to AppConstants.approval opens ActivateDeviceActivity
                    // with the item's api and title. "list" opens the common list, and any other
                    // value opens nothing.
                    if (selected.getString("next_activity").equalsIgnoreCase(AppConstants.approval)) {
                        Intent activateDevice = new Intent(context, ActivateDeviceActivity.class);
                        activateDevice.putExtra(AppConstants.api, selected.getString(AppConstants.api));
                        activateDevice.putExtra(AppConstants.title, selected.getString(AppConstants.title));
                        startActivity(activateDevice);
                    } else if (selected.getString("next_activity").equalsIgnoreCase("list")) {
                        if (selected.has("next_pattern") && !TextUtils.isEmpty(selected.getString("next_pattern")) && !selected.getString("next_pattern").equalsIgnoreCase("null") && !selected.getString("next_pattern").equalsIgnoreCase("none")) {
                            Intent commonList = new Intent(context, CommonListActivity.class);
                            commonList.putExtra("api", selected.getString("api"));
                            commonList.putExtra("pattern", selected.getString("next_pattern"));
                            commonList.putExtra("title", selected.getString("title"));
                            startActivity(commonList);
                        }
                    }
                }
            } else if (selected.has("api") && !TextUtils.isEmpty(selected.getString("api")) && !selected.getString("api").equalsIgnoreCase("null") && !selected.getString("api").equalsIgnoreCase("none") && selected.has("next_pattern") && !TextUtils.isEmpty(selected.getString("next_pattern")) && !selected.getString("next_pattern").equalsIgnoreCase("null") && !selected.getString("next_pattern").equalsIgnoreCase("none")) {
                Intent commonList = new Intent(context, CommonListActivity.class);
                commonList.putExtra("api", selected.getString("api"));
                commonList.putExtra("pattern", selected.getString("next_pattern"));
                commonList.putExtra("title", selected.getString("title"));
                startActivity(commonList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a tap on an item in a linear section. It follows the same decision order as
     * routeNextApproval, but compares with literal keys and the strings "none" and "approval"
     * where routeNextApproval uses AppConstants fields.
     */
    private void routeActivityTarget(JSONObject selected) {
        try {
            if (selected.has("activity") && !TextUtils.isEmpty(selected.getString("activity")) && !selected.getString("activity").equalsIgnoreCase("null") && !selected.getString("activity").equalsIgnoreCase("none")) {
                // The class name is taken as written in the item and looked up in the app's
                // activities package; a name that is not found throws ClassNotFoundException,
                // which the catch below handles, so nothing opens.
                startActivity(new Intent(context, Class.forName("com.melrarix.concorderp.activities." + selected.getString("activity"))));
            }
            if (selected.has("next_activity")) {
                if (TextUtils.isEmpty(selected.getString("next_activity")) || selected.getString("next_activity").equalsIgnoreCase("null") || selected.getString("next_activity").equalsIgnoreCase("none")) {
                    if (selected.has("api") && !TextUtils.isEmpty(selected.getString("api")) && !selected.getString("api").equalsIgnoreCase("null") && !selected.getString("api").equalsIgnoreCase("none") && selected.has("next_pattern") && !TextUtils.isEmpty(selected.getString("next_pattern")) && !selected.getString("next_pattern").equalsIgnoreCase("null") && !selected.getString("next_pattern").equalsIgnoreCase("none")) {
                        Intent commonList = new Intent(context, CommonListActivity.class);
                        commonList.putExtra("api", selected.getString("api"));
                        commonList.putExtra("pattern", selected.getString("next_pattern"));
                        commonList.putExtra("title", selected.getString("title"));
                        startActivity(commonList);
                    }
                } else {
                    if (selected.getString("next_activity").equalsIgnoreCase("approval")) {
                        Intent activateDevice = new Intent(context, ActivateDeviceActivity.class);
                        activateDevice.putExtra("api", selected.getString("api"));
                        activateDevice.putExtra("title", selected.getString("title"));
                        startActivity(activateDevice);
                    } else if (selected.getString("next_activity").equalsIgnoreCase("list")) {
                        if (selected.has("next_pattern") && !TextUtils.isEmpty(selected.getString("next_pattern")) && !selected.getString("next_pattern").equalsIgnoreCase("null") && !selected.getString("next_pattern").equalsIgnoreCase("none")) {
                            Intent commonList = new Intent(context, CommonListActivity.class);
                            commonList.putExtra("api", selected.getString("api"));
                            commonList.putExtra("pattern", selected.getString("next_pattern"));
                            commonList.putExtra("title", selected.getString("title"));
                            startActivity(commonList);
                        }
                    }
                }
            } else if (selected.has("api") && !TextUtils.isEmpty(selected.getString("api")) && !selected.getString("api").equalsIgnoreCase("null") && !selected.getString("api").equalsIgnoreCase("none") && selected.has("next_pattern") && !TextUtils.isEmpty(selected.getString("next_pattern")) && !selected.getString("next_pattern").equalsIgnoreCase("null") && !selected.getString("next_pattern").equalsIgnoreCase("none")) {
                Intent commonList = new Intent(context, CommonListActivity.class);
                commonList.putExtra("api", selected.getString("api"));
                commonList.putExtra("pattern", selected.getString("next_pattern"));
                commonList.putExtra("title", selected.getString("title"));
                startActivity(commonList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
