/*
 * Shows a paged, searchable list of tours loaded from the server, and lets the user approve,
 * reject, cancel or delete a tour or approve and reject its advances through a dialog. onCreate
 * reads the session values from preferences and wires the views, and onResume starts a load;
 * loadTours posts the request and handleTourListResponse parses the reply with Gson into
 * TourListModel and feeds TourListAdapter. Row actions come back through onTourAction into
 * showActionDialog, whose two buttons route to onApproveClicked or onRejectClicked, which post to
 * sendStatusChange, sendAdvanceApproval or deleteTour. Paging state (pageNumber, pageSize,
 * isLoading, hasMoreData) and the dialog's selectedAdvanceId and success messages are fields
 * shared between the code that starts a request and the handler that reads its reply. Every reply
 * handler treats status "1" as success and "0" as a server message, and "3" broadcasts a
 * session-expired action and opens EnterCpin.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.koonat.easyfont.EditText;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.model.DatumTourListModel;
import com.melrarix.concorderp.beans.model.TourListModel;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.EndlessScrollListener;
import unnamed.TourListAdapter;
import com.android.volley.toolbox.StringRequest;
import androidx.core.content.ContextCompat;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;

/**
 * Implements TourActionListener so the adapter's row buttons call back into onTourAction with the
 * tour id, the requested action, the row model and its adapter position.
 */
public class TourList extends CommonBaseActivity implements TourListAdapter.TourActionListener {
    public RecyclerView recyclerView;             // Recyclerview Variable
    public TourListAdapter tourAdapter;           //   Travellist Adapter Variable
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
     * newer instance that has already replaced it keeps its reference.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity; //  Current Activity Variable
    public AlertDialog alertDialog;               //  AlertDialog Variable
    /**
     * The session values are filled from shared preferences in onCreate and put into every request
     * body; selectedAdvanceId and the two success messages are set by the dialog code before a
     * request and read when its reply arrives.
     */
    public String lastSiteId, clientId, lastCompanyId, divisionName = "", divisionId,
            token, loginUserId, baseUrl, searchText = "", selectedAdvanceId, advanceSuccessMessage, statusSuccessMessage; // String
    //Variable
    public MaterialRippleLayout backButton;        //  Back Button Variable
    /**
     * Starts at 1; refresh and search reset it to 1 and each scroll-triggered load adds one.
     */
    public int pageNumber = 1;             // Page Number Variable
    /**
     * Ten rows normally; a search sets it to the last server total so that one page can hold every
     * match.
     */
    public int pageSize = 10;                      //  Page Size Variable
    public SwipeRefreshLayout swipeRefreshLayout;  //  SwipeRefreshLayout Variable
    public EditText searchBox;                     //  EditText Variable
    public TextView noDataView;                    // TextView Variable
    public LinearLayoutManager layoutManager; //  LinearLayout Manager Variable
    /**
     * True only while a scroll-triggered next page is in flight; handleTourListResponse reads it
     * to decide between appending and replacing.
     */
    private boolean isLoading = false;   //    Boolean Value
    /**
     * Parsed from the total count of the latest successful reply and compared with pageNumber
     * times pageSize.
     */
    public int totalCount; //    inbt Variable total count
    public Boolean hasMoreData = false; // true once all tours are loaded
    public TourListModel tourListModel;     // Tour list Model Variable
    /**
     * Row count taken right after a page is added, before any loader row is appended.
     */
    public int adapterItemCount; // Adapter ItemCount Variable
    /**
     * Created in onCreate and used for the list, delete, status and advance requests alike.
     */
    public RequestQueue requestQueue;

    @Override
    public void onDestroy() {
        // Stops the queue made in onCreate so its dispatchers do not keep running after the screen
        // is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Loading is not started here; onResume does it, so the list is also reloaded every time the
     * screen comes back to the front.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_list);
        // One queue serves every request of this screen; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        currentActivity = this; // Get Current Activity

        //get an object of the sharedPreference
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        // token and loginUserId are sent back under the same keys they are read from. lastSiteId
        // is sent as siteId, and lastCompanyId is
        // sent as companyId.
        token = getPrefs().getString(AppConstants.token, "");
        loginUserId = getPrefs().getString(AppConstants.userId, "");
        lastSiteId = getPrefs().getString(AppConstants.lastSiteId, "");
        clientId = getPrefs().getString(AppConstants.clientIdKey, "");
        lastCompanyId = getPrefs().getString(AppConstants.lastCompanyId, "");
        divisionName = getPrefs().getString(AppConstants.divisionName, "");
        divisionId = getPrefs().getString(AppConstants.divisionId, "");

        recyclerView = findViewById(R.id.recyclerView); // Find the Recyclerview By Id
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeView); //Find the swipeView
        backButton = findViewById(R.id.backicon);    //  Find the backicon
        searchBox = findViewById(R.id.searchbox);                //  Find the searchbox
        noDataView = findViewById(R.id.no_data);                 //   Find the no_data
        // The history label opens TourHistoryActvity; it takes no data from this screen.
        findViewById(R.id.tour_history).setOnClickListener(this::onNavigationClicked);   //  On Textview find id

        backButton.setOnClickListener(this::onBackClicked);   //  On Textview find id

        /* set Edotr Action */
        searchBox.setOnEditorActionListener(this::onSearchAction); // Set user have click on EditText after Search Button

        // Effective speed tweaks - use if you don't have varying item sizes
        recyclerView.setHasFixedSize(true); // set Has Fixed size


        // Set Layout Manager as Linear Layout
        if (layoutManager == null) {                       // check Layout Manager is Null
            // The same manager is handed to EndlessScrollListener below, so it has to exist before
            // that listener is built.
            layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);   // Set the layout manager in recyclerview
        }

        // Initialize Adapter and attach to RecyclerView
        tourAdapter = new TourListAdapter(this);    // set TourList
        recyclerView.setAdapter(tourAdapter);       // set Adapter
        // Registering this activity routes every row action to onTourAction.
        tourAdapter.setListener(this);              // set the Listener

        // The listener is given isLastPage and isLoading to consult, and loadMoreItems sets
        // isLoading before requesting, which tells the reply handler to append.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMoreItems() {
                // End of list reached - load the next page
                isLoading = true;
                // Scrolling goes back to ten-row pages, undoing a search's page size, and clears
                // the search text, so the next page is always unfiltered; with pages 1 and 2
                // shown, the request asks for page 3.
                pageSize = 10;
                pageNumber = pageNumber + 1;
                searchBox.setText("");
                loadTours("");
            }

            @Override
            public boolean isLastPage() {
                // check if all tours are already loaded
                return hasMoreData;
            }

            @Override
            public boolean isLoading() {
                // check if it is loading or not
                return isLoading;
            }
        });

        //Pull down to refresh listener
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests whatever pageNumber and pageSize hold at the moment with no search key;
        // isLoading is false here, so the reply replaces the list.
        loadTours("");
    }

    /**
     * Action of Click of Historical Text on Left top
     */
    private void onNavigationClicked(View view) {

        Intent intent = new Intent(this, TourHistoryActvity.class);
        startActivity(intent);
    }

    /*
     * Get Tour List Data
     */
    public void loadTours(String key) {
        // The pull-down spinner is shown only for an empty list, so scroll loads, which already
        // have rows, use the loader row instead.
        if (tourAdapter.getItemCount() == 0) {
            swipeRefreshLayout.setRefreshing(true);                                  // set True for SwipeRefreshLayout showing loading
        }
        // pageNumber travels as per_page and pageSize as last_page; page 2 of ten rows gives
        // per_page=2&last_page=10.
        String url = baseUrl + "/app/api.php?s=get_tour_detail&per_page=" + pageNumber + "&last_page=" + pageSize;
        try {
            new StringBuilder().append(" print_logcat getJsonData get_tour_detail url = ").append(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A form POST whose body comes from getParams; Volley delivers the reply or error on the
        // main thread to the two handler methods.
        Request<String> request = new StringRequest(Request.Method.POST,
                url, response -> TourList.this.handleTourListResponse(response),
                error -> TourList.this.onTourListError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.userId, loginUserId);
                params.put(AppConstants.token, token);
                params.put(AppConstants.siteId, lastSiteId);
                params.put(AppConstants.companyId, lastCompanyId);
                params.put(AppConstants.clientIdKey, clientId);
                // The search key goes under searchTour; plain, refresh and scroll loads send an
                // empty string.
                params.put(AppConstants.searchTour, key);

                try {
                    String tag = logTag;
                    new StringBuilder().append(" print_logcat getJsonData get_tour_detail params = ").append(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        int socketTimeout = 30000;
        // Thirty-second timeout with one retry; a backoff multiplier of 1.0 keeps the retry's
        // timeout at thirty seconds.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);

        request.setRetryPolicy(policy);

        requestQueue.add(request);
    }

    private void onTourListError(VolleyError error) {
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        // Clearing the flag lets the scroll listener ask for a page again after a failed request.
        isLoading = false;
    }

    private void handleTourListResponse(String response) {
        try {
            new StringBuilder().append(" print_logcat getJsonData get_tour_detail response = ").append(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            Gson gson = new Gson(); // initialize gson
            tourListModel = gson.fromJson(response, TourListModel.class);
            // Switching on a null status throws NullPointerException, which the catch below also
            // handles; any status other than "1", "0" or "3" only dismisses the progress dialog.
            switch (tourListModel.getStatus()) {
                case "1":
                    // A next-page load started by scrolling appends its rows; any other load
                    // replaces the list.
                    boolean isPageLoad = isLoading;
                    // checkAdapter has data exist
                    if (tourAdapter.getItemCount() != 0) {
                        // The loader row is removed only when the list already had rows.
                        tourAdapter.removeLoader();     //  remove Loader
                        // The flag is cleared only once the list already holds rows, which is
                        // always the case for a scroll-triggered load.
                        isLoading = false;
                    }
                    totalCount = Integer.parseInt(tourListModel.getTotalCount());
                    if (!isPageLoad) {
                        // Refresh and search already cleared the adapter; this also covers
                        // onResume, which reloads over rows still shown.
                        tourAdapter.clearItems();
                    }
                    tourAdapter.addAll(tourListModel.getData());
                    adapterItemCount = tourAdapter.getItemCount();
                    // The end is reached once the pages requested so far cover the server total.
                    // For example, a total of 25 with ten-row pages ends after page 3, and a
                    // total of 10 ends after page 1.
                    // Despite the name, hasMoreData is what isLastPage returns.
                    hasMoreData = pageNumber * pageSize >= totalCount;
                    if (!hasMoreData) {
                        // While more pages remain, a loader row sits at the end of the list until
                        // the next page's reply removes it; with a total of 25, page 1 covers 10,
                        // so the loader is added.
                        tourAdapter.addLoader();
                    }
                    swipeRefreshLayout.setRefreshing(false);        // set false to stop refreshing on swiperefresh layout
                    // Checked after the rows and any loader row are added, so the message shows
                    // only when the list stays empty.
                    if (tourAdapter.getItemCount() == 0) {

                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    break;
                case "0":
                    // A scroll load that gets "0" drops its loader row; rows already shown stay,
                    // and the no-data message is shown either way.
                    if (isLoading) {
                        tourAdapter.removeLoader();     //  remove Loader
                    }
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    noDataView.setVisibility(View.VISIBLE); // Set visible for No data message
                    break;
                case "3":
                    // Shows the server's message, announces the expired session through a
                    // broadcast and opens EnterCpin to get the PIN again.
                    Toast.makeText(this, tourListModel.getMessage(), Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;

            }
            // Reached for every status that parsed, including ones the switch does not name.
            dismissProgressDialog();                             // hide Progress Dialog

        } catch (Exception e) {
            // A reply that cannot be parsed, or whose total is not a number, ends up here; the
            // progress dialog and the refresh spinner are dismissed and loading is marked done.
            dismissProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            e.printStackTrace();

        }
    }


    /*
     * Search View Action
     */
    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        // The keyboard is hidden on every editor action, not only on search.
        hideKeyboard(getApplicationContext(), view); // Calling Hide Keyboard
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:    // Check actionId is EditorInfo.IME_ACTION_SEARCH
                try {
                    // Search asks for one page as large as the last known total, so all matches
                    // come back at once; a total of 37 gives per_page=1&last_page=37. With no
                    // earlier reply, tourListModel is null, the call throws, and the catch skips
                    // the search.
                    pageSize = Integer.parseInt(tourListModel.getTotalCount());
                    pageNumber = 1;
                    // Clearing first makes loadTours show the spinner, and isLoading is false, so
                    // the reply replaces the rows.
                    tourAdapter.clearItems();
                    loadTours(searchBox.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Returning false for other actions leaves them to the default editor handling;
                // true marks the search as consumed.
                return false;
        }
        return true;
    }

    /*
     * Hide the soft keyboard
     */
    public static void hideKeyboard(Context ctx, View view) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(INPUT_METHOD_SERVICE);
        // Uses the given view's window token, so the view must still be attached to a window for
        // the keyboard to close.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /*
     * Refresh the loaded tour list data
     */
    private void onRefreshList() {
        // Clearing the adapter before loading makes loadTours show the spinner; paging goes back
        // to page 1 of ten rows and the search text is emptied, so the list shows everything
        // again.
        tourAdapter.clearItems();
        pageSize = 10;           //  Page Size Variable
        pageNumber = 1;          //    Page Number Variable
        searchBox.setText("");   // Clear the search text
        loadTours("");
    }


    /*
     * Go back on click of the back icon
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    /*
     * Action On Tour List Action
     */
    @Override
    public void onTourAction(String tourId, String status, DatumTourListModel tourListModel, int position) {
        try {                 //----Accept,Reject,Cancel

            // The expense action opens no dialog and sends no request; it only prints the row
            // model.
            if (status.equalsIgnoreCase(AppConstants.expenseLabel)) {
                System.out.println("JS===" + tourListModel);
            } else {
                showActionDialog(tourId, status, tourListModel, position);      //  Calling showActionDialog
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * Action Dialog
     * @Param : TourId and Action(Accept,Reject,Delete)
     */
    public void showActionDialog(String tourId, String action, DatumTourListModel tourListModel, int position) throws JSONException {

        // Cleared on every dialog so that an advance id from an earlier tour is never sent;
        // sendStatusChange turns null into "0".
        selectedAdvanceId = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this); // Builder initializing for Android AlertDialog.
        // Inflated without a parent, since the builder sets it as the dialog's content view.
        View approvalView = LayoutInflater.from(this).inflate(R.layout.alertfor_tour_list, null, false);     // Inflating the AlertDialog Layout.
        TextView okButton = approvalView.findViewById(R.id.okbutton);           // Finding The ok Button By Id
        TextView title = approvalView.findViewById(R.id.title);
        TextView message = approvalView.findViewById(R.id.message);
        TextView status = approvalView.findViewById(R.id.status);
        TextView exit = approvalView.findViewById(R.id.exit);
        ConcordEdittext mAmount = approvalView.findViewById(R.id.amount);
        ConcordEdittext mRemark = approvalView.findViewById(R.id.remark);
        TextInputLayout amttext = approvalView.findViewById(R.id.amttext);
        TextInputLayout arremark = approvalView.findViewById(R.id.arremark);

        // Four cases by action: tour approval, advance approval, tour cancel, and anything else,
        // which is handled as delete. In the approval cases the ok button approves and the exit
        // button rejects.
        if (action.equalsIgnoreCase(AppConstants.approveLabel)) {

            amttext.setVisibility(View.VISIBLE);
            arremark.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            exit.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_red));
            title.setText(R.string.tour_approval);
            message.setText(R.string.want_to_approve);
            okButton.setText(R.string.approve);
            exit.setText(R.string.reject);
            builder.setView(approvalView);
            // Only the last advance detail ends up in the amount field and selectedAdvanceId. With
            // no details, selectedAdvanceId stays null, since each dialog clears it when it opens.
            for (int j = 0; j < tourListModel.getTourAdvanceDetail().size(); j++) {
                mAmount.setText(tourListModel.getTourAdvanceDetail().get(j).getAdvanceAmount());
                selectedAdvanceId = tourListModel.getTourAdvanceDetail().get(j).getAdvDetId();
            }

        } else if (action.equalsIgnoreCase(AppConstants.advanceApprove)) {

            amttext.setVisibility(View.VISIBLE);
            arremark.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            exit.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_red));
            title.setText(R.string.addvance_approval);
            message.setText(R.string.want_approvae_addvance);
            okButton.setText(R.string.approve);
            exit.setText(R.string.reject);
            builder.setView(approvalView);
            for (int j = 0; j < tourListModel.getTourAdvanceDetail().size(); j++) {
                mAmount.setText(tourListModel.getTourAdvanceDetail().get(j).getAdvanceAmount());
            }
            // The amount field is hidden and set to "1", which onApproveClicked then sends as the
            // approved amount for each advance.
            amttext.setVisibility(View.GONE);
            mAmount.setText("1");

        } else if (action.equalsIgnoreCase(AppConstants.cancelLabel)) {

            // In the cancel case the roles swap: the ok button is labelled exit and only closes
            // the dialog, while the exit button, labelled as tour cancel, performs the cancel.
            amttext.setVisibility(View.VISIBLE);
            arremark.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            exit.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_red));
            title.setText(R.string.tour_cancel);
            message.setText(R.string.do_you_want_to_cancel_this_tour);
            okButton.setText(R.string.exit);
            exit.setText(R.string.tour_cancel);
            amttext.setVisibility(View.GONE);
            // The hidden amount "1" is sent as apprAmount when the tour is cancelled.
            mAmount.setText("1");
            builder.setView(approvalView);

        } else {

            // Delete needs no input, so the amount, status and remark views are all hidden.
            amttext.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
            arremark.setVisibility(View.GONE);
            title.setText(R.string.tour_delete);
            message.setText(R.string.want_to_delete);
            okButton.setText(R.string.delete);
            exit.setText(R.string.cancel);
            builder.setView(approvalView);
        }

        /* Create the dialog */
        alertDialog = builder.create();
        // Back or a tap outside closes the dialog without sending anything.
        alertDialog.setCancelable(true);  // Set alertDialog setCancelable is True
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        if (alertDialog != null)
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Both listeners capture this dialog's action, input fields, row model and position; the
        // handlers close the dialog through the alertDialog field.
        okButton.setOnClickListener(v -> onApproveClicked(action, mRemark, tourListModel, tourId, mAmount, position, v));

        exit.setOnClickListener(v -> onRejectClicked(action, tourListModel, tourId, position, mRemark, mAmount, v));

        alertDialog.show();
    }

    /**
     * Exit-button handler. An advance rejection posts one request per advance detail with status
     * "2" and amount "0"; tour rejection and cancel need a remark and post a status change with
     * "2" or "4"; in the delete case the button only closes the dialog.
     */
    private void onRejectClicked(String action, DatumTourListModel tourListModel, String tourId, int position, ConcordEdittext mRemark, ConcordEdittext mAmount, View v) {
        if (action.equalsIgnoreCase(AppConstants.advanceApprove)) {
            try {
                for (int j = 0; j < tourListModel.getTourAdvanceDetail().size(); j++) {
                    // A throw partway through the loop leaves the earlier requests queued; the
                    // catch only logs it.
                    sendAdvanceApproval(tourId, "2", "0", tourListModel.getTourAdvanceDetail().get(j).getAdvDetId(), position);
                    advanceSuccessMessage =getString(R.string.rejected_successfully);
                    alertDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (action.equalsIgnoreCase(AppConstants.approveLabel)) {

            // A remark that is empty or the literal text "null" counts as missing, and the dialog
            // stays open so it can be entered.
            if (String.valueOf(mRemark.getText()).equalsIgnoreCase("null") || TextUtils.isEmpty(String.valueOf(mRemark.getText()))) {
                Toast.makeText(this, getString(R.string.please_enter_rejection_remark), Toast.LENGTH_SHORT).show();
            } else {
                // The row model is changed before the request; the adapter shows the change only
                // after handleStatusChangeResponse gets status "1".
                tourListModel.setIsapprByRepManag("2");
                sendStatusChange(tourId, "2", String.valueOf(mAmount.getText()), String.valueOf(mRemark.getText()), tourListModel, position);
                alertDialog.cancel();
            }
            // The message is set after the request is queued; that still works because the reply
            // is delivered later on the main thread, after this handler returns.
            statusSuccessMessage =getString(R.string.tour_rejected_successfully);

        } else if (action.equalsIgnoreCase(AppConstants.cancelLabel)) {

            if (String.valueOf(mRemark.getText()).equalsIgnoreCase("null") || TextUtils.isEmpty(String.valueOf(mRemark.getText()))) {
                Toast.makeText(this, getString(R.string.please_enter_tour_cancel_remark), Toast.LENGTH_SHORT).show();
            } else {
                // Status "4" marks a cancelled tour; the remark is sent as the cancel reason.
                tourListModel.setIsapprByRepManag("4");
                sendStatusChange(tourId, "4", String.valueOf(mAmount.getText()), String.valueOf(mRemark.getText()), tourListModel, position);
                alertDialog.cancel();
            }
            statusSuccessMessage =getString(R.string.tour_cancel_successfully);
        } else {
            alertDialog.cancel();
        }
    }

    /**
     * Ok-button handler. Tour approval and advance approval both need a remark, the cancel case
     * only closes the dialog, and any other action deletes the tour.
     */
    private void onApproveClicked(String action, ConcordEdittext mRemark, DatumTourListModel tourListModel, String tourId, ConcordEdittext mAmount, int position, View v) {
        if (action.equalsIgnoreCase(AppConstants.approveLabel)) {
            if (String.valueOf(mRemark.getText()).equalsIgnoreCase("null") || TextUtils.isEmpty(String.valueOf(mRemark.getText()))) {
                Toast.makeText(this, getString(R.string.please_enter_remark), Toast.LENGTH_SHORT).show();
            } else {
                tourListModel.setIsapprByRepManag("1");
                // The typed remark is only checked for presence; the request carries
                // AppConstants.tourApproved as the remark, and the amount comes from the field
                // filled from the last advance detail.
                sendStatusChange(tourId, "1", String.valueOf(mAmount.getText()), AppConstants.tourApproved, tourListModel, position);
                alertDialog.cancel();
                statusSuccessMessage =getString(R.string.tour_approved_successfully);
            }

        } else if (action.equalsIgnoreCase(AppConstants.advanceApprove)) {

            try {
                if (String.valueOf(mRemark.getText()).equalsIgnoreCase("null") || TextUtils.isEmpty(String.valueOf(mRemark.getText()))) {
                    Toast.makeText(this, getString(R.string.please_enter_remark), Toast.LENGTH_SHORT).show();
                } else {
                    for (int j = 0; j < tourListModel.getTourAdvanceDetail().size(); j++) {
                        // One request per advance detail, each with the amount field's text, which
                        // showActionDialog set to "1"; every reply shows the same success message.
                        sendAdvanceApproval(tourId, "1", String.valueOf(mAmount.getText()), tourListModel.getTourAdvanceDetail().get(j).getAdvDetId(), position);
                        advanceSuccessMessage =getResources().getString(R.string.advance_amount_approved);
                    }
                    alertDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (action.equalsIgnoreCase(AppConstants.cancelLabel)) {

            alertDialog.dismiss();

        } else {
            // The position captured when the dialog opened is the row removed if the delete
            // succeeds.
            deleteTour(tourId, position);// Delete Tour
        }

    }

    /*
     * Delete the Tour
     */
    public final void deleteTour(String tourId, int position) {

        // The progress dialog stays up until handleDeleteResponse or onDeleteError dismisses it.
        showProgressDialog("");              // Show progress dialog while sync
        String url = baseUrl + "/app/api.php?s=tour_delete";
        Request<String> request = new StringRequest(Request.Method.POST,
                url, response -> TourList.this.handleDeleteResponse(position, response),
                error -> TourList.this.onDeleteError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.userId, loginUserId);
                params.put(AppConstants.token, token);
                params.put(AppConstants.tourId, tourId);
                return params;
            }
        };
        // Sixty-second timeout with a single retry at the same timeout.
        int socketTimeout = 60000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    private void onDeleteError(VolleyError error) {
        dismissProgressDialog();
        System.out.println(error.toString());
    }

    private void handleDeleteResponse(int position, String response) {
        try {
            // getString throws when the result code or message key is missing, and the catch then
            // still dismisses the progress dialog.
            JSONObject jsonObject = new JSONObject(response);
            String statusCode = jsonObject.getString(AppConstants.resCode);
            String messages = jsonObject.getString(AppConstants.resMsg);
            dismissProgressDialog();                             // hide Progress Dialog
            switch (statusCode){
                case "1":
                    Toast.makeText(TourList.this, R.string.deleted_successfully, Toast.LENGTH_SHORT).show();
                    // Only status "1" removes the row; the dialog was already closed by the click
                    // handler.
                    tourAdapter.removeItemAt(position);
                    break;
                case "0":
                    Toast.makeText(TourList.this, messages, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(TourList.this, messages, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(TourList.this, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            dismissProgressDialog();                             // hide Progress Dialog
            e.printStackTrace();
        }
    }

    /**
     * Posts to the same endpoint as sendStatusChange, but with an explicit advance detail id and a
     * fixed rejection remark of "0".
     */
    public final void sendAdvanceApproval(String tourId, String action, String amount, String advanceId, int position) {
        showProgressDialog("");              // Show progress dialog while sync
        String url = baseUrl + "/app/api.php?s=tour_appr";
        Request<String> request = new StringRequest(Request.Method.POST,
                url, response -> handleAdvanceApprovalResponse(response),
                error -> onAdvanceApprovalError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.userId, loginUserId);
                params.put(AppConstants.token, token);
                params.put(AppConstants.tourId, tourId);
                params.put(AppConstants.apprAmount, amount);
                params.put(AppConstants.apprStatus, action);
                params.put(AppConstants.advDetId, advanceId);
                // Advance decisions carry no remark, so a fixed "0" fills the field.
                params.put(AppConstants.rejectionRemark, "0");
                return params;
            }
        };
        int socketTimeout = 60000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    private void onAdvanceApprovalError(VolleyError error) {

        dismissProgressDialog();
        System.out.println(error.toString());

    }

    private void handleAdvanceApprovalResponse(String response) {
        try {
            System.out.println(response);
            // Dismissing before parsing means even a reply that is not JSON closes the progress
            // dialog.
            dismissProgressDialog();                             // hide Progress Dialog
            JSONObject jsonObject = new JSONObject(response);
            String statusCode = jsonObject.getString(AppConstants.resCode);
            String val_msg = jsonObject.getString(AppConstants.resMsg);
            dismissProgressDialog();                             // hide Progress Dialog
            if (statusCode.equalsIgnoreCase("1")) {
                // advanceSuccessMessage was set by the click handler that queued the request; the
                // list rows are not changed for advances.
                Toast.makeText(TourList.this, advanceSuccessMessage, Toast.LENGTH_SHORT).show();
            } else if (statusCode.equalsIgnoreCase("0")) {
                Toast.makeText(TourList.this, val_msg, Toast.LENGTH_SHORT).show();
            } else if (statusCode.equalsIgnoreCase("3")) {
                Toast.makeText(TourList.this, val_msg, Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                startActivity(new Intent(TourList.this, EnterCpin.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * advDetId comes from selectedAdvanceId, which only the tour-approval dialog fills from the
     * last advance detail; cancel and reject after other dialogs send "0" when it is null.
     */
    public final void sendStatusChange(String tourId, String action, String amount, String remark, DatumTourListModel tourListModel, int position) {
        showProgressDialog("");              // Show progress dialog while sync
        String url = baseUrl + "/app/api.php?s=tour_appr";
        Request<String> request = new StringRequest(Request.Method.POST,
                url, response -> handleStatusChangeResponse(tourListModel, position, response),
                error -> onStatusChangeError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.userId, loginUserId);
                params.put(AppConstants.token, token);
                params.put(AppConstants.tourId, tourId);
                params.put(AppConstants.apprAmount, amount);
                params.put(AppConstants.apprStatus, action);
                params.put(AppConstants.advDetId, selectedAdvanceId != null ? selectedAdvanceId : "0");
                params.put(AppConstants.rejectionRemark, remark);
                return params;
            }
        };
        int socketTimeout = 60000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    private void onStatusChangeError(VolleyError error) {
        dismissProgressDialog();
        System.out.println(error.toString());
    }

    private void handleStatusChangeResponse(DatumTourListModel tourListModel, int position, String response) {
        try {
            System.out.println("change Status response =======" + response);
            // Dismissed before parsing, so a reply that fails to parse still hides the progress
            // dialog.
            dismissProgressDialog();                             // hide Progress Dialog
            JSONObject jsonObject = new JSONObject(response);
            String statusCode = jsonObject.getString(AppConstants.resCode);
            String val_msg = jsonObject.getString(AppConstants.resMsg);
            dismissProgressDialog();                             // hide Progress Dialog
            if (statusCode.equalsIgnoreCase("1")) {
                Toast.makeText(TourList.this, statusSuccessMessage, Toast.LENGTH_SHORT).show();
                // Writes the already-updated row model back at its adapter position so the row
                // shows the new approval state.
                tourAdapter.setItem(tourListModel, position);
            } else if (statusCode.equalsIgnoreCase("0")) {
                Toast.makeText(TourList.this, val_msg, Toast.LENGTH_SHORT).show();
            } else if (statusCode.equalsIgnoreCase("3")) {
                Toast.makeText(TourList.this, val_msg, Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                startActivity(new Intent(TourList.this, EnterCpin.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
