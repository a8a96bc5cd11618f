/*
 * Shows a dashboard of approval tiles in a three-column grid and tasks in a vertical list, both
 * loaded by POST requests to a server URL kept in shared preferences. Each resume or
 * pull-to-refresh calls loadDashboard, which blanks both adapters, creates fresh approvalItems and
 * eventItems lists and sends one request. Its handler keeps approvals with status 1 and calls
 * loadCompanyDashboard for each one carrying a url, and that handler appends more approvals to the
 * same lists. Every request shares one tag, so a new load or onStop cancels those still pending.
 * The fragment also drives a circular reveal overlay, a to-do toggle and a cached company logo.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.HideShowDashboardItems;
import com.melrarix.concorderp.activities.ToDoListActivity;
import com.melrarix.concorderp.services.DownloadCompanyLogoService;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public String baseUrl, userKey, appVersion;
    public RecyclerView approvalRecyclerView, eventsRecyclerView;
    public ArrayList<JSONObject> approvalItems, eventItems;
    public ProgressBar progressBar;
    public ImageView closeDialogImage;
    public com.koonat.easyfont.TextView notFoundText;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView customizeText, todoText, countsText;
    public ImageView todoIcon;
    /**
     * True while the overlay is hidden and may be opened; revealBottomLayer clears it when the
     * opening animation starts, and the close animation sets it again only when it ends.
     */
    public boolean revealPending = true;
    public View revealView;
    public RelativeLayout bottomLayout;
    public Context context;
    public CardView cardView;
    public ImageView  companyLogo;
    /**
     * Tag placed on every Volley request this fragment sends, so one cancelAll call drops requests
     * from both loadDashboard and loadCompanyDashboard together.
     */
    public String requestTag = DashboardFragment.class.getSimpleName();
    public SchoolBusOnlineAdapter eventsAdapter;
    public DashboardAdapter approvalAdapter;
    public SharedPreferences sharedPreferences;
    public String companyId="" ;

    @Override
    public int getLayoutId() {
        return R.layout.dashboard_layout;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        approvalRecyclerView = rootView.findViewById(R.id.recyclerviewApproval);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeView);
        customizeText = rootView.findViewById(R.id.customize);
        todoIcon = rootView.findViewById(R.id.todolist);
        todoText = rootView.findViewById(R.id.todotext);
        sharedPreferences = getSharedPrefs();

        // Adapters are attached before any data arrives; loads and response handlers change only
        // their item lists through setItems.
        approvalRecyclerView.setAdapter(approvalAdapter);
        // Three columns of approval tiles, so seven items show as rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        approvalRecyclerView.setLayoutManager(gridLayoutManager);

        eventsRecyclerView = rootView.findViewById(R.id.recyclerviewEvents);
        eventsRecyclerView.setAdapter(eventsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        eventsRecyclerView.setLayoutManager(linearLayoutManager);

        closeDialogImage = rootView.findViewById(R.id.closeDialogImg);
        progressBar = rootView.findViewById(R.id.progressbar);
        cardView = rootView.findViewById(R.id.card_view);
        companyLogo = rootView.findViewById(R.id.companyLogo);
        countsText = rootView.findViewById(R.id.counts);
        bottomLayout = rootView.findViewById(R.id.bottmlayer);
        revealView = rootView.findViewById(R.id.reveal_item);
        notFoundText = rootView.findViewById(R.id.tvNotFound);

        // versionName is sent as a parameter with every dashboard request; if the package lookup
        // fails, appVersion stays null.
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        rootView.findViewById(R.id.customize).setOnClickListener(v -> {
            openHideShowDashboardItems(v);
        });

        todoIcon.setOnClickListener(v -> {
            toggleTodoList(v);
        });

        todoText.setOnClickListener(v -> {
            openToDoList(v);
        });

        // The overlay starts gone and revealPending starts true, so the first tap on the bottom
        // layout opens it.
        revealView.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(this);

        closeDialogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close animation uses the same origin as revealBottomLayer and shrinks from
                // the larger root dimension to 0; for a 1080 by 1920 root the radius runs from
                // 1920 down to 0.
                int centerX = (rootView.getLeft() + rootView.getRight());
                int centerY = rootView.getBottom();
                int startRadius = Math.max(rootView.getWidth(), rootView.getHeight());
                int endRadius = 0;

                Animator animator = ViewAnimationUtils.createCircularReveal(revealView, centerX, centerY, startRadius, endRadius);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The overlay is hidden and revealPending reset only once the shrink
                        // finishes, so taps on the bottom layout during the animation are still
                        // ignored.
                        revealView.setVisibility(View.INVISIBLE);
                        revealPending = true;
                    }
                });
                animator.start();
            }
        });

        bottomLayout.setOnClickListener(v -> {
            revealBottomLayer(rootView, v);
        });

        // Logo loading runs only when a non-empty stored file path exists and the ImageView has no
        // drawable yet, so a logo already shown is not loaded again.
        String logoName = sharedPreferences.getString(AppConstants.logoUrl, "");
        if (getSharedPrefs().contains(AppConstants.companyLogoPath) && !TextUtils.isEmpty(getSharedPrefs().getString(AppConstants.companyLogoPath, ""))) {
            if (companyLogo != null) {
                Drawable drawable = companyLogo.getDrawable();
                if (drawable == null) {
                    File file = new File(getSharedPrefs().getString(AppConstants.companyLogoPath, ""));
                    // A file already on disk goes straight into the view through Picasso.
                    // Otherwise the download service is started with a URL built from the stored
                    // main URL, the fixed upload_vchrdoc folder and the stored logo name, and
                    // nothing is shown on this pass.
                    if (file.exists()) {
                        Picasso.with(activityContext).load(file).into(companyLogo);
                    } else {
                        Intent intent = new Intent(activityContext, DownloadCompanyLogoService.class);
                        baseUrl = context.getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE).getString(AppConstants.mainUrl, "");
                        intent.putExtra(AppConstants.logoUrl, baseUrl + "/upload_vchrdoc/" + logoName);
                        activityContext.startService(intent);
                    }
                }
            }
        }

    }

    private void openHideShowDashboardItems(View view) {
        Intent intent = new Intent(activityContext, HideShowDashboardItems.class);
        startActivity(intent);
    }

    private void toggleTodoList(View view) {
        // The text's visibility doubles as the toggle state; the icon turns to 180 degrees when
        // open and to 360, which looks the same as 0, when closed.
        if (todoText.getVisibility() == View.GONE) {
            todoText.setVisibility(View.VISIBLE);
            todoIcon.setRotation(180);
        } else {
            todoText.setVisibility(View.GONE);
            todoIcon.setRotation(360);
        }
    }

    private void openToDoList(View view) {
        Intent intent = new Intent(getContext(), ToDoListActivity.class);
        startActivity(intent);
    }

    // The reveal is positioned from the root view's bounds, not the clicked view's
    private void revealBottomLayer(View rootView, View view) {
        // x is left plus right, not their mean; for a root with left 0 and right 1080 the circle
        // grows from x 1080 at the bottom y, with an end radius such as 1920 for a 1080 by 1920
        // root.
        int x = (rootView.getLeft() + rootView.getRight());
        int y = rootView.getBottom();

        int startRadius = 0;
        int endRadius = (int) Math.max(rootView.getWidth(), rootView.getHeight());
        // The overlay opens only while revealPending is true, and the flag is cleared at once, so
        // repeated taps do nothing until the close animation sets it again.
        if (revealPending) {
            Animator animator = ViewAnimationUtils.createCircularReveal(revealView, x, y, startRadius, endRadius);
            revealView.setVisibility(View.VISIBLE);
            animator.start();
            revealPending = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fragments are attached before onCreate, so context is already set when onCreate builds
        // the adapters and when the loaders read preferences.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        approvalAdapter = new DashboardAdapter(context);
        eventsAdapter = new SchoolBusOnlineAdapter(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDashboard();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Volley does not deliver responses for cancelled requests, so nothing queued under this
        // tag reaches the handlers after the fragment stops.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        loadDashboard();
    }

    public final void loadDashboard() {
        // An earlier dashboard or company request still pending is cancelled first, so an old
        // response cannot append to the new lists created below.
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
        if (approvalAdapter == null) {
            approvalAdapter = new DashboardAdapter(context);
        }

        if (eventsAdapter == null) {
            eventsAdapter = new SchoolBusOnlineAdapter(context);
        }
        // Both adapters stay empty while the request is in flight and are filled again only by a
        // successful response.
        approvalAdapter.setItems(null);
        eventsAdapter.setItems(null);

        SharedPreferences sharedPreferences = context.getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString(AppConstants.mainUrl, "");
        userKey = sharedPreferences.getString(AppConstants.userId, "");
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // These lists are created fresh on each load, and loadCompanyDashboard and its handler
        // reuse these same instances.
        approvalItems = new ArrayList<>();
        eventItems = new ArrayList<>();
        // The s query value picks the endpoint, while the parameters go in the POST body through
        // getParams. Volley calls getParams when it builds the body, so the user id and token are
        // read at send time.
        String url = baseUrl + "/app/api.php?s=dashboard1";
        System.out.println("get hide dashboard params dashboard url dashboard  =============     " + url);
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            handleDashboardResponse(response);
        }, error -> {
            handleDashboardError(error);
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.type, AppConstants.allKey);
                params.put(AppConstants.token, getToken());
                params.put(AppConstants.appVersion, appVersion);
                System.out.println("get hide dashboard params dashboard  dashboard  =============     " + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };

        stringRequest.setTag(requestTag);
        // Timeout is 30 seconds with one retry; with a backoff multiplier of 1.0, Volley adds the
        // current timeout again, so the retry may wait 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0F));
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    public final void loadCompanyDashboard(String url) {
        // Results are added to the lists created by loadDashboard.
        if (approvalAdapter == null) {
            approvalAdapter = new DashboardAdapter(context);
        }
        if (eventsAdapter == null) {
            eventsAdapter = new SchoolBusOnlineAdapter(context);
        }
        approvalAdapter.setItems(null);
        approvalAdapter.setItems(null);

        SharedPreferences sharedPreferences = context.getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString(AppConstants.mainUrl, "");
        userKey = sharedPreferences.getString(AppConstants.userId, "");
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The url argument is an approval item's url value from the dashboard response, and it is
        // appended as the s query value after /app/api.php.
        String url1 = baseUrl + "/app/api.php?s=" + url;
        System.out.println("get hide dashboard params dashboard url" + url + "============="  + url1);
        // Unlike loadDashboard, nothing is cancelled here, so one request per qualifying approval
        // item can be pending at once under the same tag. Their responses append to the lists in
        // whatever order they arrive.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url1, response -> {
            handleHideDashboardResponse(url, response);
        }, error -> {
            handleHideDashboardError(error);
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.type, AppConstants.allKey);
                params.put(AppConstants.token, getToken());
                // company_id comes from getCompanyId, not from the url argument, and unlike the
                // main dashboard request no app version is sent.
                params.put("company_id", getCompanyId());
                System.out.println("get hide dashboard params =============" + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };

        stringRequest.setTag(requestTag);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0F));
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    private void handleDashboardResponse(String response) {
        System.out.println("get hide dashboard params dashboard response dashboard =============     " + response);
        try {
            // The refresh spinner stops before parsing, even if the body is not JSON; the progress
            // bar is hidden either after a successful parse or in the catch block.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            JSONObject jsonObject = new JSONObject(response);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);

            // Codes other than 1, 0 and 3 fall through silently and leave both adapters empty, as
            // loadDashboard left them.
            switch (resCode) {
                case "1":
                    if (!jsonObject.has(AppConstants.approval)) {
                        System.out.println("A");
                    } else {
                        JSONArray approvalArray = jsonObject.getJSONArray(AppConstants.approval);
                        for (int i = 0; i < approvalArray.length(); i++) {
                            JSONObject json = approvalArray.getJSONObject(i);
                            // Only items whose status is the number 1 are kept; an item without a
                            // status is skipped, while a non-numeric status throws JSONException
                            // and ends the whole parse in the catch.
                            if(json.has(AppConstants.status) && json.getInt(AppConstants.status) == 1) {
                                approvalItems.add(json);
                                // The assignment stores each item's url in companyId.
                                // loadCompanyDashboard keeps approvalItems and eventItems, so its
                                // results and the tasks below go into the same lists. Each
                                // qualifying item sends its own request.
                                if (json.has(AppConstants.url) && !TextUtils.isEmpty(companyId = json.getString(AppConstants.url))){
                                    loadCompanyDashboard(companyId);
                                }
                            }
                        }
                    }

                    // tasks is required when the code is 1; if it is missing, getJSONArray throws,
                    // the catch runs and neither adapter is updated, though company requests may
                    // already be queued.
                    JSONArray todoArray = jsonObject.getJSONArray(AppConstants.tasks);
                    // The badge caps at 99+, so 150 tasks show 99+ and 7 show 7, while every task
                    // is still added to eventItems.
                    countsText.setText(todoArray.length() > 99 ? "99+" : String.valueOf(todoArray.length()));
                    for (int j = 0; j < todoArray.length(); j++) {
                        JSONObject json = todoArray.getJSONObject(j);
                        eventItems.add(json);
                    }
                    // loadCompanyDashboard blanked the approval adapter during the loop, and this
                    // call fills it again; approvals from company responses that arrive later are
                    // shown when their own handler calls this again.
                    updateApprovalAdapter();
                    updateEventsAdapter();
                    break;
                case "0":
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    if (context != null) {
                        Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                        // On session expiry a broadcast with the session-expired action is sent,
                        // and the EnterCpin screen opens only while the fragment is still added to
                        // an activity.
                        Intent intent = new Intent(AppConstants.actionSessionExpired);
                        context.sendBroadcast(intent);
                        if (getActivity() != null && isAdded()) {
                            Intent intent1 = new Intent(context, EnterCpin.class);
                            startActivity(intent1);
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing required key ends here; handleError gets the exception,
            // the progress bar is hidden and the adapters keep their current state.
            handleError(e);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            e.printStackTrace();
        }
    }

    private void handleDashboardError(VolleyError error) {
        // After a network failure or a timeout on the retry, the error is passed on, and both the
        // refresh spinner and the progress bar are cleared.
        handleError(error);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void handleHideDashboardResponse(String url, String response) {
        System.out.println("get hide dashboard response" + url + "=============" + response);
        try {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            JSONObject jsonObject = new JSONObject(response);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);

            switch (resCode) {
                case "1":
                    if (!jsonObject.has(AppConstants.approval)) {
                        System.out.println("A");
                    } else {
                        JSONArray approvalArray = jsonObject.getJSONArray(AppConstants.approval);
                        // isNull(0) is true for an empty array or a first entry that is JSON null,
                        // such as [] or [null]; then only the not-found text is set, though both
                        // adapters are still refreshed below.
                        if (approvalArray.isNull(0))
                        {
                            notFoundText.setText(getString(R.string.not_found_data));
                        }
                        else {
                            for (int i = 0; i < approvalArray.length(); i++) {
                                JSONObject json = approvalArray.getJSONObject(i);
                                if (json.has(AppConstants.status) && json.getInt(AppConstants.status) == 1) {
                                    approvalItems.add(json);
                                }
                            }
                        }
                    }

                    // Both adapters are refreshed from the shared lists, so each company response
                    // shows everything gathered so far, including tasks from the main response.
                    updateApprovalAdapter();
                    updateEventsAdapter();
                    break;
                case "0":
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    if (context != null) {
                        Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AppConstants.actionSessionExpired);
                        context.sendBroadcast(intent);
                        if (getActivity() != null && isAdded()) {
                            Intent intent1 = new Intent(context, EnterCpin.class);
                            startActivity(intent1);
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            handleError(e);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            e.printStackTrace();
        }
    }

    /**
     * Unlike handleDashboardError, this leaves the swipe refresh indicator untouched and hides
     * only the progress bar.
     */
    private void handleHideDashboardError(VolleyError error) {
        error.printStackTrace();
        handleError(error);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hands over the shared approvalItems list; company responses keep appending to it and call
     * this method again to refresh the grid.
     */
    public final void updateApprovalAdapter() {
        approvalAdapter.setItems(approvalItems);
    }

    public final void updateEventsAdapter() {
        eventsAdapter.setItems(eventItems);
    }
}
