/*
 * Shows one tour expense's details and lets the user delete it or confirm submission, then returns
 * to the dashboard. onCreate reads the server address, user, token and client values from
 * preferences and the tour ids from the launching intent. It then schedules fetchTourDetails for
 * twenty seconds later, behind a progress dialog. The details reply fills the header texts and the
 * expense list. The delete button goes through a confirmation dialog to deleteTourExpense, and an
 * accepted delete opens a success dialog. Both requests share one Volley queue that onDestroy
 * stops, and both success dialogs open NewDashboardActivity and finish this screen after two
 * seconds.
 */
package com.melrarix.concorderp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.submitexpense.SubmitExpenseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.SubmitExpenseBinding;
import unnamed.TourExpenseAdapter;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;

public class SubmitExpenseActivity extends CommonBaseActivity {
    public String expenseId;
    public RequestQueue requestQueue;
    /**
     * Both defaults are replaced in onCreate by intent extras, whether or not those extras are
     * present, so a missing extra leaves null here rather than "0".
     */
    public String tourId = "0";
    public String tourExpenseId = "0";
    public boolean resubmitPending = false;
    public SubmitExpenseBinding binding;
    public TourExpenseAdapter expenseAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((binding = SubmitExpenseBinding.inflate(getLayoutInflater())).getRoot());
        // One queue serves both requests of this screen; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.USER_ID, "");
        // loginToken holds the TOKEN preference and is sent back under the TOKEN key in both
        // requests.
        loginToken = getPrefs().getString(AppConstants.TOKEN, "");
        loginClientId = getPrefs().getString(AppConstants.clientIdKey, "");
        // expenseId comes from the extra stored under the tourName key; neither it nor
        // tourExpenseId is sent in the requests below, which identify the tour by tourId alone.
        expenseId = getIntent().getStringExtra(AppConstants.tourName);
        tourId = getIntent().getStringExtra(AppConstants.tourId);
        tourExpenseId = getIntent().getStringExtra(AppConstants.tourExpId);
        System.out.println("tour id get =   " + tourId);
        System.out.println("tour tourExpenseId =   " + tourExpenseId);
        binding.backButton.setOnClickListener(v -> onNavigationClicked(v));
        binding.submitButton.setOnClickListener(v -> onSubmitClicked(v));
        binding.deleteButton.setOnClickListener(v -> onDeleteClicked(v));
        // The progress dialog opened here stays up through the twenty-second delay;
        // fetchTourDetails opens it again, and its reply or error handler closes it. Handler()
        // binds to this thread's looper, the main one, so fetchTourDetails runs on the UI thread.
        showProgressDialog(getString(R.string.please_wait));
        new Handler().postDelayed(this::fetchTourDetails, 20000);
    }

    /**
     * Submit goes straight to the success dialog, whose two-second timer then moves to the
     * dashboard.
     */
    private void onSubmitClicked(View v) {
        showSubmitSuccessDialog();
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    private void onDeleteClicked(View v) {
        showDeleteExpenseDialog();
    }

    /**
     * Reuses the shared delete_tour_layout with its title hidden; OK leads to onDeleteConfirmed,
     * and No only closes the dialog.
     */
    public final void showDeleteExpenseDialog() {
        Dialog openDialog = new Dialog(this);
        openDialog.setContentView(R.layout.delete_tour_layout);
        AppCompatButton deleteButton = openDialog.findViewById(R.id.buttonOk);
        AppCompatButton cancelButton = openDialog.findViewById(R.id.buttonNo);
        TextView txttitle = openDialog.findViewById(R.id.titleTour);
        TextView msgTour = openDialog.findViewById(R.id.msgTour);
        txttitle.setVisibility(View.GONE);
        msgTour.setText(R.string.expense_delete);
        deleteButton.setOnClickListener(v -> onDeleteConfirmed(openDialog, v));
        cancelButton.setOnClickListener(v -> dismissDialog(openDialog, v));
        openDialog.show();
    }

    /**
     * This dialog is closed and the delete request is only queued here; handleDeleteResponse
     * reports the reply and opens the success dialog when the server accepts the delete.
     */
    private void onDeleteConfirmed(Dialog openDialog, View v) {
        openDialog.dismiss();
        deleteTourExpense();
    }

    /**
     * Reconfigures the same layout: the title, the message and the button row are hidden, and the
     * close icon and delete message are shown. With no buttons left, the two-second timer is what
     * moves the user on; it is posted before show() but fires afterwards on the main looper.
     */
    public final void showDeleteSuccessDialog() {
        Dialog openDialog = new Dialog(this);
        openDialog.setContentView(R.layout.delete_tour_layout);
        TextView txttitle = openDialog.findViewById(R.id.titleTour);
        TextView msgTour = openDialog.findViewById(R.id.msgTour);
        AppCompatImageView close = openDialog.findViewById(R.id.closeImage);
        TextView deleteMsgTour = openDialog.findViewById(R.id.deleteMsgTour);
        LinearLayout llButton = openDialog.findViewById(R.id.llButton);

        txttitle.setVisibility(View.GONE);
        msgTour.setVisibility(View.GONE);
        llButton.setVisibility(View.GONE);
        close.setVisibility(View.VISIBLE);
        deleteMsgTour.setVisibility(View.VISIBLE);

        new Handler().postDelayed(this::goToDashboardAfterDelete, 2000);
        openDialog.show();
    }

    private void goToDashboardAfterDelete() {
        startActivity(new Intent(this, NewDashboardActivity.class));
        finish();
    }

    /**
     * Mirrors showDeleteSuccessDialog, but shows the tick image and success message and hides the
     * close icon and delete message.
     */
    public final void showSubmitSuccessDialog() {
        Dialog openDialog = new Dialog(this);
        openDialog.setContentView(R.layout.delete_tour_layout);
        TextView txttitle = openDialog.findViewById(R.id.titleTour);
        TextView msgTour = openDialog.findViewById(R.id.msgTour);
        AppCompatImageView close = openDialog.findViewById(R.id.closeImage);
        AppCompatImageView correctImage = openDialog.findViewById(R.id.correctImage);
        TextView deleteMsgTour = openDialog.findViewById(R.id.deleteMsgTour);
        TextView successfullyMsgTour = openDialog.findViewById(R.id.successfullyMsgTour);
        LinearLayout llButton = openDialog.findViewById(R.id.llButton);

        txttitle.setVisibility(View.GONE);
        msgTour.setVisibility(View.GONE);
        llButton.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
        correctImage.setVisibility(View.VISIBLE);
        deleteMsgTour.setVisibility(View.GONE);
        successfullyMsgTour.setVisibility(View.VISIBLE);
        new Handler().postDelayed(this::goToDashboardAfterSubmit, 2000);
        openDialog.show();
    }

    private void goToDashboardAfterSubmit() {
        startActivity(new Intent(this, NewDashboardActivity.class));
        finish();
    }

    /**
     * Static, and takes a View it ignores, so that it fits a click lambda directly.
     */
    public static void dismissDialog(Dialog openDialog, View view) {
        openDialog.dismiss();
    }

    /**
     * Does not call super, so neither the system back key nor the toolbar back button, which
     * onNavigationClicked routes here, leaves the screen. It only sets resubmitPending and shows a
     * snackbar.
     */
    @Override
    public void onBackPressed() {
        resubmitPending = true;
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_click_re_submit_button), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Posts the token, user id and tour id as form parameters; Volley calls getParams when it
     * builds the request body. Replies go to handleTourDetailsResponse and failures go to
     * handleDetailsError, both on the main thread.
     */
    public void fetchTourDetails() {
        showProgressDialog(getString(R.string.please_wait));
        String url = baseUrl + "/app/api.php?s=tour_details_show";
        System.out.println("tour_details_show url ======== " + url);
        StringRequest resubmitRequest = new StringRequest(Request.Method.POST, url, this::handleTourDetailsResponse, this::handleDetailsError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.TOKEN, loginToken);
                params.put(AppConstants.USER_ID, userId);
                params.put(AppConstants.tourId, tourId);
                System.out.println("submit expense reibmersment params ========= " + params);
                return params;
            }
        };
        // Sets a 30-second first timeout with one retry. With a backoff multiplier of 1, Volley
        // adds 30000 × 1 to the timeout, so the retry waits up to 60 seconds, about 90 seconds in
        // all before the error callback.
        resubmitRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(resubmitRequest);


    }

    /**
     * Sends the same three parameters as fetchTourDetails to the delete endpoint and uses the same
     * retry policy; no progress dialog is opened for it.
     */
    public void deleteTourExpense() {
        String url = baseUrl + "/app/api.php?s=tour_detail_delete";
        System.out.println("tour_detail_delete url ======== " + url);
        StringRequest resubmitRequest = new StringRequest(Request.Method.POST, url, this::handleDeleteResponse, this::handleDeleteError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.TOKEN, loginToken);
                params.put(AppConstants.USER_ID, userId);
                params.put(AppConstants.tourId, tourId);
                System.out.println("tour_detail_delete params ========= " + params);
                return params;
            }
        };
        resubmitRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(resubmitRequest);


    }

    private void handleDeleteError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(this, "Unable to delete expense", Toast.LENGTH_SHORT).show();
    }

    /**
     * The queue was created by this activity in onCreate; stopping it here halts its dispatcher
     * threads along with the screen.
     */
    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Both the res code and the message keys are required. A missing key or a non-JSON reply
     * raises JSONException, which is only printed, so the user then sees no feedback.
     */
    private void handleDeleteResponse(String response) {
        System.out.println("tour_detail_delete response ======== " + response);
        try {
            JSONObject json = new JSONObject(response);
            String resCode = json.getString(AppConstants.resCode);
            String resMsg = json.getString(AppConstants.resMsgKey);

            // Codes 1, 3 and 0 all toast the server message; code 1 also opens the success
            // dialog. Any other code is silent.
            if (resCode.equalsIgnoreCase("1")) {
                Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                showDeleteSuccessDialog();
            } else if (resCode.equalsIgnoreCase("3")) {
                Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
            } else if (resCode.equalsIgnoreCase("0")) {
                Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleDetailsError(VolleyError error) {
        dismissProgressDialog();
    }

    private void handleTourDetailsResponse(String response) {
        System.out.println("tour_details_show response ======== " + response);
        try {
            Gson gson = new Gson();
            SubmitExpenseModel resData = gson.fromJson(response, SubmitExpenseModel.class);
            // getResCode is compared as an integer here. Codes other than 0, 1 and 3 change
            // nothing on screen but still close the progress dialog below.
            switch (resData.getResCode()) {
                case 0:
                    Toast.makeText(this, resData.getResMsg(), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // The entry date is parsed with dateTimePattern and re-formatted with
                    // dateTimeSecPattern for display. If parsing fails, the catch below closes the
                    // dialog and the remaining header fields and the list stay unfilled.
                    String dateTimeStartStr = resData.getData().getDetails().getEntryDate();
                    SimpleDateFormat inputFormat = new SimpleDateFormat(AppConstants.dateTimePattern);
                    Date date1 = inputFormat.parse(dateTimeStartStr);
                    inputFormat = new SimpleDateFormat(AppConstants.dateTimeSecPattern);
                    String startDateTime = inputFormat.format(date1);
                    System.out.println(startDateTime);
                    binding.dateText.setText(startDateTime);
                    binding.tabNoText.setText(getString(R.string.tab_no) + " " + resData.getData().getDetails().getReferenceNo());
                    binding.tourNoText.setText(getString(R.string.tour_no) + " " + resData.getData().getDetails().getTourNo());
                    binding.tourTitleText.setText(resData.getData().getDetails().getEmployeeName());

                    for (int i = 0; i < resData.getData().getReimbursementDetail().size(); i++) {
                        // The adapter receives the whole reimbursement list together with baseUrl;
                        // when the list is empty the loop body never runs and no adapter is set.
                        expenseAdapter = new TourExpenseAdapter(resData.getData().getReimbursementDetail(), getApplicationContext(), baseUrl);
                        binding.expenseList.setAdapter(expenseAdapter);
                    }
                    break;
                // Code 3 is treated as an expired session: it broadcasts actionSessionExpired and
                // opens EnterCpin without finishing this screen.
                case 3:
                    Toast.makeText(this, resData.getResMsg(), Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
            dismissProgressDialog();
        } catch (Exception ex) {
            dismissProgressDialog();
            ex.printStackTrace();
        }
    }
}
