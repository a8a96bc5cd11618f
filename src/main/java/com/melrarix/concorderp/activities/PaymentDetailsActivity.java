/*
 * Shows one pending payment requisition and lets the user hold, reject or approve it. On creation
 * it posts pending_req to fill the header views, and that response starts a pay_req_d call whose
 * rows fill the balances, approver names, dates, remarks and attachment list. Picking an action on
 * the radio group opens the employee picker; hold asks for a calendar date first, and approve
 * later asks for a pay mode in a bottom sheet. submitApproval sends one record to
 * pay_req_pend_2_approve, and a success reply opens the approve/reject slip screen and closes this
 * one. The steps share state through fields such as action, payMode, remark, holdDate,
 * selectedEmployeeIds and payReqDetailId.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.koonat.easyfont.EditText;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.OneDayActivityLogItem;
import com.melrarix.concorderp.beans.PaymentDetailsBean;
import com.melrarix.concorderp.beans.PurchaseOrderDetailsBean;
import com.melrarix.concorderp.custom_views.BottomSheetListView;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AttachmentNameAdapter;
import unnamed.HeadersStringRequest;
import unnamed.MessageEvent;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

/**
 * Acts as the calendar's listener. The calendar is created with ranges turned off, so only
 * onDateSelected does any work.
 */
public class PaymentDetailsActivity extends CommonBaseActivity implements View.OnTouchListener, ConcordCalenderview.DateRangeListener {

    /**
     * Static, so every instance shares it. loadPayReqDetails resets it to an empty array, and
     * refreshPendingApprovals removes duplicates from it and relaunches this screen with what
     * remains.
     */
    public static JSONArray pendingRecords;
    /**
     * Request code for the employee picker. onActivityResult ignores results that carry any other
     * code.
     */
    public final int requestCode = 100;
    /**
     * Intent action set on the relaunch intent that refreshPendingApprovals builds.
     */
    public static String payReqAction = "ACTION_PAY_REQ";
    public ListView bottomSheetListView;
    public AttachmentNameAdapter attachmentAdapter;
    public RadioGroup actionRadioGroup;
    /**
     * Last path segments of the filename2 URLs from the first pay_req_d row. It stays null until a
     * response with at least one attachment arrives.
     */
    public ArrayList<String> attachmentNames;
    public TextView approvedByOneView,
            approvedByTwoView,
            approvedByOneDateView,
            approvedByTwoDateView,
            siteNameView,
            employeeNameView,
            toolbarTextView,
            priorityView,
            payModeView,
            approvedAmountView,
            paidAmountView,
            createdByView,
            requestAmountView,
            siteBalanceView,
            companyBalanceView;
    public MaterialRippleLayout cancelButton;
    public View listViewLayout;
    /**
     * Read-only boxes for the request, HOD and admin remarks. Their layouts stay hidden until
     * bindPaymentDetails finds text for them.
     */
    public ConcordEdittext remarkInput, hodRemarkInput, adminRemarkInput;
    public TextInputLayout remarkLayout, hodRemarkLayout, adminRemarkLayout;
    public EditText amountInput;
    /**
     * Rows parsed from pay_req_d. It is recreated empty before each load, and bindPaymentDetails
     * shows only the first row.
     */
    public ArrayList<PaymentDetailsBean> paymentDetails;
    public ProgressDialog downloadProgressDialog;
    public ConcordCalenderview calendarView;
    /**
     * Hold-until date in yyyy-MM-dd HH:mm:ss.SSS form. onDateSelected sets it, and it is sent only
     * for actions other than approve and reject.
     */
    public String holdDate;
    /**
     * Holds the picker's employee_id extra and is sent as employee_ids. showPaymentModeSheet does
     * nothing while it is null.
     */
    public String selectedEmployeeIds;
    /**
     * userAllow and status come from pending_req. payReqDetailId holds the pay_req_dt_id of the
     * last pay_req_d row and names the record that is submitted.
     */
    public String userAllow, payReqDetailId, status;
    /**
     * Simple class name. It tags Volley requests so onStop can cancel this screen's requests, and
     * it is passed as the tag to error reporting.
     */
    public String logTag = this.getClass().getSimpleName();
    public SharedPreferences prefs;
    public String token;
    /**
     * Built lazily on the first date pick.
     */
    public SimpleDateFormat apiDateFormat;
    public RelativeLayout mainLayout;
    public String payReqId;
    public androidx.appcompat.app.AlertDialog loadingDialog;
    /**
     * bottomSheetDialog is the pay-mode sheet and attachmentSheet lists the documents. Each is
     * created on first use.
     */
    public BottomSheetDialog bottomSheetDialog, attachmentSheet;
    public TextView bottomSheetTitle, documentsView;
    public ArrayList<PurchaseOrderDetailsBean> purchaseOrderDetails;
    public View topShadow;
    public InputMethodManager inputMethodManager;
    public BroadcastReceiver mMessageReceiver;
    public int selectedPosition = -1;
    public LinearLayout containerLayout;
    /**
     * action starts empty and is overwritten with the server status after pending_req. The radio
     * group then sets it to hold, reject or approve, and mapStatusToCode turns those three into
     * the codes that are sent.
     */
    public String action = "", payMode = "", remark = "", requisitionNumber, baseUrl, userId;
    @SuppressLint("NonConstantResourceId")
    private void onPayModeChanged(RadioGroup group, int checkedId) {
        payMode = switch (checkedId) {
            case R.id.cheque -> "Cheque";
            case R.id.neft -> "NEFT";
            case R.id.rtgs -> "RTGS";
            case R.id.cash -> "Cash";
            case R.id.credit -> "Credit";
            default -> payMode;
        };
    }
    /**
     * Confirm button of the pay-mode sheet. It stores the sheet's remark and, for approve, refuses
     * to submit until a pay mode is chosen. Only on that path is the sheet dismissed before the
     * request goes out.
     */
    private void confirmApprove(android.widget.EditText remarkInput, View view) {
        remark = remarkInput.getText().toString();
        if (action.equalsIgnoreCase("approve")) {
            if (payMode != null && !TextUtils.isEmpty(payMode)) {
                bottomSheetDialog.dismiss();
                submitApproval();
            } else {
                Toast.makeText(PaymentDetailsActivity.this, "Please select Pay Mode to Continue", Toast.LENGTH_SHORT).show();
            }
        } else {
            submitApproval();
        }
    }
    /**
     * Done icon of the pay-mode sheet. It runs the same checks and flow as confirmApprove, using
     * the same remark box.
     */
    private void confirmDone(android.widget.EditText remarkInput, View view) {
        remark = remarkInput.getText().toString();
        if (action.equalsIgnoreCase("approve")) {
            if (payMode != null && !TextUtils.isEmpty(payMode)) {
                bottomSheetDialog.dismiss();
                submitApproval();
            } else {
                Toast.makeText(PaymentDetailsActivity.this, "Please select Pay Mode to Continue", Toast.LENGTH_SHORT).show();
            }
        } else {
            submitApproval();
        }
    }
    /**
     * Handles pay_req_pend_2_approve replies. A body containing both the mail-problem text and the
     * exact tab-separated success JSON counts as success without being parsed and without an
     * activity-log entry. Any other body is parsed and switched on res_code: 1 logs the approval
     * locally and opens the slip, 0 shows res_msg, and 3 ends the session. Any other code leaves
     * the screen open.
     */
    @SuppressWarnings("All")
    private void onApproveResponse(JSONArray sentRecords, String response) {
        try {
            new StringBuilder().append(" print_logcat confirmpayreq pay_req_pend_2_approve response = ").append(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissed first so that every branch below, including a parse failure, leaves no
        // progress dialog showing.
        dismissProgressDialog();
        //noinspection ConstantConditions
        if (response != null && response.contains("Mail Sending Problem to") && response.contains("{\t\"res_code\": 1,\t\"res_msg\": \"done\"}")) {
            //Record updated succesfully so pass the response to the next slip activity
            Toast.makeText(this, "Record updated successfully", Toast.LENGTH_SHORT).show();
            try {
                // The slip screen is filled from the texts already shown here, plus the record
                // that was sent, not from the response body.
                Intent i = new Intent(PaymentDetailsActivity.this, PaymentRequisitionApproveRejectSlip.class);
                i.putExtra("pr_no", toolbarTextView.getText());
                i.putExtra("site_name", siteNameView.getText());
                i.putExtra("company_balance", String.valueOf(companyBalanceView.getText()));
                i.putExtra("site_balance", String.valueOf(siteBalanceView.getText()));
                i.putExtra("account_name", String.valueOf(employeeNameView.getText()));
                // sentRecords is the one-element record array that submitApproval sent, so index 0 is the
                // record for this request.
                i.putExtra("account_details", String.valueOf(sentRecords.getJSONObject(0)));
                startActivity(i);
                // finish removes this screen, so pressing back on the slip does not return to the
                // requisition that was just submitted.
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject object = new JSONObject(response);
                String code = object.getString("res_code");
                String msg = object.getString("res_msg");
                switch (code) {
                    case "1":
                        Toast.makeText(this, "Record updated successfully", Toast.LENGTH_SHORT).show();
                        //show entry in todays activity log
                        OfflineEntries entries = OfflineEntries.getInstance(this);

                        String message = "Approved payment Requisition number " + requisitionNumber;
                        OneDayActivityLogItem item = new OneDayActivityLogItem(message, createUiDateFormat("hh:mm:ss a").format(new Date()));
                        // The insert is skipped when no OfflineEntries instance is returned, and
                        // the approval still goes on to the slip.
                        if (entries != null) {
                            entries.getInvoiceDao().insert(item);
                        }

                        Intent i = new Intent(PaymentDetailsActivity.this, PaymentRequisitionApproveRejectSlip.class);
                        i.putExtra("pr_no", toolbarTextView.getText());
                        i.putExtra("site_name", siteNameView.getText());
                        i.putExtra("company_balance", String.valueOf(companyBalanceView.getText()));
                        i.putExtra("site_balance", String.valueOf(siteBalanceView.getText()));
                        i.putExtra("account_name", String.valueOf(employeeNameView.getText()));
                        i.putExtra("account_details", String.valueOf(sentRecords.getJSONObject(0)));
                        startActivity(i);
                        finish();
                        break;
                    case "0":
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        break;
                    // Code 3 means the session ended. The broadcast closes every screen registered
                    // for it, including this one through mMessageReceiver, and EnterCpin is
                    // opened.
                    case "3":
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                        startActivity(new Intent(this, EnterCpin.class));
                        finish();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Approve failure: clears the progress dialog, shows a snackbar whose action does nothing, and
     * reports the error under the tag common.
     */
    private void onApproveError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, PaymentDetailsActivity::noOp);
        onServerError("common", error.toString());
    }
    public static void noOp(View view) {
        // no-op
    }
    /**
     * Hold asks for a date first and opens the employee picker from onDateSelected, while reject
     * and approve open the picker at once. The chosen action is kept for onActivityResult and
     * submitApproval.
     */
    @SuppressLint("NonConstantResourceId")
    private void onActionChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.hold -> {
                action = "hold";
                calendarView.show();
            }
            case R.id.reject -> {
                action = "reject";
                openEmployeeSelector();
            }
            case R.id.approve -> {
                action = "approve";
                openEmployeeSelector();
            }
        }
    }
    /**
     * Parses pay_req_d. On code 1 it sets up the documents link from the first row's filename2
     * array, turns every data row into a PaymentDetailsBean, and binds the first row. The bean's
     * setters serve as plain holders here: site_bal goes into the transaction id and company_bal
     * into the total amount, which bindPaymentDetails reads back through the same getters.
     */
    @SuppressWarnings("All")
    private void onPayReqDetailsResponse(String response) {
        try {
            new StringBuilder().append(" print_logcat pay_req_d response = ").append(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Dismissed here because loadPendingRequests leaves its dialog up until this response
            // arrives.
            dismissProgressDialog();
            JSONObject res = new JSONObject(response);
            String code = res.getString("res_code");
            String msg = res.getString("res_msg");
            switch (code) {
                case "1":
                    // hide pics control if no pics available
                    JSONArray pics = res.getJSONArray("data").getJSONObject(0).getJSONArray("filename2");
                    if (pics.length() == 0) {
                        documentsView.setVisibility(View.GONE);
                    }
                    // display pics control if list is available
                    else if (pics.length() > 0) {
                        // The link is made visible only when the list is still null, which means
                        // no earlier response has set it.
                        if (attachmentNames == null) {
                            documentsView.setVisibility(View.VISIBLE);
                        }
                        attachmentNames = new ArrayList<>();
                        for (int j = 0; j < pics.length(); j++) {
                            // Only the file name is kept; a URL whose last segment is bill.pdf
                            // yields bill.pdf. downloadDocument later appends that name to the
                            // base URL.
                            attachmentNames.add(Uri.parse(pics.getString(j)).getLastPathSegment());
                        }
                        documentsView.setOnClickListener(this::onDocumentsClick);
                    }
                    JSONArray child = res.getJSONArray("data");
                    for (int i = 0; i < child.length(); i++) {
                        JSONObject object = child.getJSONObject(i);
                        PaymentDetailsBean details = new PaymentDetailsBean();
                        details.setChequeDate(object.getString("account_name"));
                        details.setPaymentId(object.getString("req_amt"));
                        details.setBankName(object.getString("app_status"));
                        // A missing dr or cr key falls back to 0. The text is HTML with a grey
                        // label and a black value.
                        String clBalCr = "<font color=#888888>Cl Bal Cr:: </font> <font color=#000000>"+(object.has("dr") ? object.getString("dr") : "0")+"</font>";
                        details.setPayee(clBalCr);
                        String clBalDr = "<font color=#888888>Cl Bal Dr:: </font> <font color=#000000>"+(object.has("cr") ? object.getString("cr") : "0")+"</font>";
                        details.setReceiptNo(clBalDr);
                        details.setCurrency(object.getString("PDF"));
                        details.setVoucherNo(object.getString("remarks").trim());
                        // remark1 and remark2 hold JSON text themselves, so each is parsed again
                        // and its remarks field taken. An absent or null key gives an empty
                        // string; a value that is not JSON throws and ends the loop in the catch
                        // below.
                        details.setMode(object.has("remark1") && !object.isNull("remark1") ? new JSONObject(object.getString("remark1")).getString("remarks") : "");
                        details.setStatus(object.has("remark2") && !object.isNull("remark2") ? new JSONObject(object.getString("remark2")).getString("remarks") : "");
                        details.setChequeNo(object.getString("app_amt"));
                        details.setReference(object.getString("pay_req_dt_id"));
                        details.setAmount(object.getString("voucherno"));
                        details.setRemarks(object.getString("act_paid_paid"));
                        // Missing or null approver names fall back to the pending-by-HOD and
                        // pending-by-admin strings.
                        details.setPartyName(object.has("approve_by1") && !object.isNull("approve_by1") ? object.getString("approve_by1") : getString(R.string.pending_by_hod));
                        details.setBankAccount(object.has("approve_by2") && !object.isNull("approve_by2") ? object.getString("approve_by2") : getString(R.string.pending_by_admin));
                        details.setBranch(object.has("approve_date1") && !object.isNull("approve_date1") ? object.getString("approve_date1") : "");
                        details.setIfsc(object.has("approve_date2") && !object.isNull("approve_date2") ? object.getString("approve_date2") : "");
                        details.setNarration(object.getString("remarks"));
                        details.setTransactionId(object.has("site_bal") ? object.getString("site_bal") : "0");
                        details.setTotalAmount(object.has("company_bal") ? object.getString("company_bal") : "0");
                        details.setNote(object.has("item_id") ? object.getString("item_id") : "0");
                        // Overwritten on each row, so when there are several rows the last row's
                        // id is the one that gets submitted.
                        payReqDetailId = object.getString("pay_req_dt_id");
                        paymentDetails.add(details);
                    }
                    bindPaymentDetails();
                    break;
                case "0":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            // A malformed body is shown raw in the toast, together with the exception text.
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    private void onDocumentsClick(View view) {
        showAttachments(attachmentNames);
    }
    private void onPayReqDetailsError(VolleyError error) {
        GeneralUtility.showVolleyError(error, this);
        dismissProgressDialog();
    }
    /**
     * Copies the request-amount label into the amount field without its first character, which is
     * the prefix written in onPendingReqResponse. A label of two characters or fewer clears the
     * field. The cursor is then moved to the end.
     */
    private void stripRupeeSymbol(View view) {
        amountInput.setText(requestAmountView.getText().length() > 2 ? requestAmountView.getText().toString().substring(1) : "");
        amountInput.setSelection(String.valueOf(amountInput.getText()).length());
    }
    /**
     * Parses pending_req. On code 1 it fills the header from the first data row, decides whether
     * to show the action radio group, and calls loadPayReqDetails, which keeps the progress dialog
     * up until pay_req_d answers. Codes 0 and 3 dismiss the dialog here.
     */
    @SuppressWarnings("All")
    private void onPendingReqResponse(String response) {
        try {
            new StringBuilder().append(" print_logcat pending_req response= ").append(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject res = new JSONObject(response);
            String code = res.getString("res_code");
            String msg = res.getString("res_msg");
            switch (code) {
                case "1":
                    JSONObject object = res.getJSONArray("data").getJSONObject(0);
                    requisitionNumber = object.getString("pay_req_no");
                    toolbarTextView.setText(getString(R.string.req_no) + requisitionNumber);
                    siteNameView.setText(getString(R.string.site_ac) + object.getString("site_name"));
                    String strEmpName = "<font color=#888888>" + getString(R.string.ac) + " </font> <font color=#444444>" + object.getString("employee_name") + "</font>";
                    employeeNameView.setText(Html.fromHtml(strEmpName));
                    String str_creted_by = "<font color=#888888>" + getString(R.string.created_by) + " </font> <font color=#444444>" + object.getString("employee_name1") + "</font>";
                    if (str_creted_by == null) str_creted_by = "";
                    CharSequence cs_created_by = Html.fromHtml(str_creted_by);
                    createdByView.setText(cs_created_by);
                    // Rounded to two places, then written through BigDecimal so a large double
                    // prints in plain digits; 1.0E7 becomes 10000000 rather than exponent form.
                    final Double amtReq = roundToDecimals(object.getDouble("req_amt"), 2);
                    amountInput.setText(BigDecimal.valueOf(amtReq).toPlainString());
                    amountInput.setSelection(String.valueOf(amountInput.getText()).length());
                    requestAmountView.setText(String.format("%s%s", getString(R.string.rs_), BigDecimal.valueOf(amtReq).toPlainString()));
                    requestAmountView.setPaintFlags(requestAmountView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    requestAmountView.setOnClickListener(this::stripRupeeSymbol);
                    approvedAmountView.setText(getString(R.string.rs_) + roundToDecimals(object.getDouble("app_amt"), 2));
                    paidAmountView.setText(getString(R.string.rs_) + roundToDecimals(object.getDouble("app_amt"), 2));
                    payModeView.setText(object.getString("paymode"));
                    // Only the exact string 1 means urgent; any other value shows No.
                    if (object.getString("is_urgent").equals("1")) {
                        priorityView.setText(R.string.Yes);
                    } else {
                        priorityView.setText(R.string.No);
                    }
                    action = object.getString("status");
                    status = object.getString("status");
                    userAllow = object.getString("user_allow");
                    // Java binds | tighter than &&, so this reads as (pending or hold) and
                    // (user_allow is 0 or the stored user_type contains admin). Every operand is
                    // evaluated, because | does not short-circuit.
                    if (status.toLowerCase().contains("pending") | status.toLowerCase().contains("hold") && userAllow.equalsIgnoreCase("0") | prefs.getString("user_type", "").toLowerCase().contains("admin")) {
                        // Animates the radio group and the shadow as they appear.
                        androidx.transition.TransitionManager.beginDelayedTransition(mainLayout);
                        actionRadioGroup.setVisibility(View.VISIBLE);
                        topShadow.setVisibility(View.VISIBLE);
                    }
                    loadPayReqDetails();
                    break;
                case "0":
                    dismissProgressDialog();
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    dismissProgressDialog();
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            // A malformed body is reported along with the raw response, and the dialog is cleared.
            reportJsonError(logTag, response, e.toString());
            dismissProgressDialog();
            e.printStackTrace();
        }
    }
    /**
     * Selects the whole amount only when the field already has focus, so a tap on the focused
     * field readies the value for replacement.
     */
    private void selectAmountText(View view) {
        if (amountInput.hasFocus()) {
            amountInput.selectAll();
        }
    }
    /**
     * pending_req failure: shows a snackbar whose action calls onRetryClick and reports the error
     * under this screen's tag.
     */
    private void onPendingReqError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::onRetryClick);
        onServerError(logTag, error.toString());
    }
    /**
     * Hold path: closes the calendar and stores the date in the default locale as yyyy-MM-dd
     * HH:mm:ss.SSS, then goes on to the employee picker.
     */
    @Override
    public void onDateSelected(Date date) {
        calendarView.dismiss();
        if (apiDateFormat == null) {
            apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }
        holdDate = apiDateFormat.format(date);
        openEmployeeSelector();
    }
    /**
     * Range selection is turned off in onCreate, so a range pick needs no handling.
     */
    @Override
    public void onRangeSelected(Date startDate, Date endDate) {
        // no-op
    }
    /**
     * Downloads an attachment through the system DownloadManager. A trailing comma is dropped, so
     * "bill.pdf," becomes bill.pdf, and the name is URI-encoded so spaces and reserved characters
     * survive in the path. The notification stays after the download completes.
     */
    @Override
    public void downloadDocument(String filename) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (filename.endsWith(",")) {
            filename = filename.substring(0, filename.length() - 1);
        }
        Uri uri = Uri.parse(baseUrl + "/upload_vchrdoc/" + Uri.encode(filename));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(uri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns at once; the download itself runs in the system service.
        downloadManager.enqueue(request);
    }

    /**
     * Tapping the attachment sheet's title closes the sheet.
     */
    private void cancelBottomSheet(View view) {
        attachmentSheet.cancel();
    }
    /**
     * Opens CommonSelectedList in multi-select mode against spt_get_advice_by, passing user_id and
     * a token read fresh from preferences. The chosen ids come back in onActivityResult under
     * employee_id.
     */
    public final void openEmployeeSelector() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId != null ? userId : "");
        token = getPrefs().getString("token", "");
        params.put("token", token);
        Intent i = new Intent(PaymentDetailsActivity.this, CommonSelectedList.class);
        i.putExtra("api", baseUrl + "/app/api.php?s=spt_get_advice_by");
        i.putExtra("params", params);
        i.putExtra("id_key", "employee_id");
        i.putExtra("ismulti", true);
        i.putExtra("id_name", "employee_name");
        i.putExtra("title", "Select Employee");
        startActivityForResult(i, requestCode);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }
    /**
     * Shows the first pay_req_d row. Balances are signed strings: 0.00 stays 0.00, -250.00 shows
     * as 250.00 Dr, and 250.00 shows as 250.00 Cr. The 0 fallback from parsing does not equal
     * 0.00, so it shows as 0 Cr.
     */
    public void bindPaymentDetails() {
        if (paymentDetails != null && paymentDetails.size() > 0) {
            PaymentDetailsBean details = paymentDetails.get(0);
            approvedByOneView.setText(details.getPartyName());
            approvedByTwoView.setText(details.getBankAccount());
            siteBalanceView.setText(Html.fromHtml("<b>Site:</b> " + (details.getTransactionId().equalsIgnoreCase("0.00") ? "0.00" : (details.getTransactionId().startsWith("-") ? details.getTransactionId().substring(1) + " Dr" : details.getTransactionId() + " Cr"))));
            companyBalanceView.setText(Html.fromHtml("<b>Company:</b> " + (!details.getTotalAmount().equalsIgnoreCase("0.00") ? (details.getTotalAmount().startsWith("-") ? details.getTotalAmount().substring(1) + " Dr" : details.getTotalAmount() + " Cr") : "0.00")));
            try {
                // Approval dates arrive as yyyy-MM-dd HH:mm:ss and are shown as dd MMM yyyy. An
                // empty date makes parse throw, which is caught; because both dates share this
                // try, a failure on the first also leaves the second unset.
                Date branch = createDateFormat("yyyy-MM-dd HH:mm:ss").parse(details.getBranch());
                approvedByOneDateView.setText(createUiDateFormat("dd MMM yyyy").format(Objects.requireNonNull(branch)));
                Date ifsc = createDateFormat("yyyy-MM-dd HH:mm:ss").parse(details.getIfsc());
                approvedByTwoDateView.setText(createUiDateFormat("dd MMM yyyy").format(Objects.requireNonNull(ifsc)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each remark box stays hidden unless its text is non-empty. The voucher number holds
            // the request remarks, mode (from remark1) goes to the HOD box, and status (from
            // remark2) goes to the admin box.
            if (!TextUtils.isEmpty(details.getVoucherNo())) {
                remarkLayout.setVisibility(View.VISIBLE);
                remarkInput.setText(details.getVoucherNo());
            }
            if (!TextUtils.isEmpty(details.getStatus())) {
                adminRemarkLayout.setVisibility(View.VISIBLE);
                adminRemarkInput.setText(details.getStatus());
            }
            if (!TextUtils.isEmpty(details.getMode())) {
                hodRemarkLayout.setVisibility(View.VISIBLE);
                hodRemarkInput.setText(details.getMode());
            }
        }
    }
    /**
     * The position indexes straight into the list given to the adapter, so the tapped row's file
     * name is the one downloaded.
     */
    private void onAttachmentSelected(ArrayList attachmentNames, AdapterView<?> parent, View view, int position, long id) {
        downloadDocument((String) attachmentNames.get(position));
    }
    /**
     * Shows a snackbar when there is nothing to list. The sheet, its adapter and its click handler
     * are built once, from the list passed on that first call, and reused on later calls.
     */
    public final void showAttachments(final ArrayList<String> attachmentNames) {
        if (attachmentNames == null || attachmentNames.size() <= 0) {
            Snackbar.make(findViewById(android.R.id.content), R.string.no_document_attached, Snackbar.LENGTH_SHORT).show();
            return;
        }
        if (attachmentSheet == null) {
            attachmentSheet = new BottomSheetDialog(PaymentDetailsActivity.this);
            attachmentSheet.setContentView(R.layout.bottom_sheet_view);
            bottomSheetTitle = attachmentSheet.findViewById(R.id.title);
            bottomSheetTitle.setText(getString(R.string.attached_documents));
            bottomSheetListView = (BottomSheetListView) attachmentSheet.findViewById(R.id.listViewBtmSheet);
            attachmentAdapter = new AttachmentNameAdapter(this, attachmentNames);
            bottomSheetListView.setAdapter(attachmentAdapter);
            bottomSheetListView.setOnItemClickListener((parent, view, position, id) -> onAttachmentSelected(attachmentNames, parent, view, position, id));
            bottomSheetTitle.setOnClickListener(this::cancelBottomSheet);
        }
        attachmentSheet.show();
    }
    /**
     * Removes duplicate pay_req_dt_id entries from pendingRecords, keeping the last occurrence of
     * each, then relaunches this screen with the rest. Walking i downward and deleting only index
     * i leaves later indexes in place. For ids A, B, A: i=2 has no later match, i=1 has none, and
     * i=0 matches index 2 and is removed, leaving B, A.
     */
    public void refreshPendingApprovals() {
        for (int i = pendingRecords.length() - 1; i < pendingRecords.length() && i >= 0; i--) {
            String payReqDetailedIdTemp;
            try {
                payReqDetailedIdTemp = pendingRecords.getJSONObject(i).getString("pay_req_dt_id");
            } catch (JSONException e) {
                reportJsonError(logTag, pendingRecords.toString(), e.toString());
                e.printStackTrace();
                // A row without an id gets null, which equals no other id, so that row is kept.
                payReqDetailedIdTemp = null;
            }
            for (int j = i + 1; j < pendingRecords.length(); j++) {
                try {
                    String temp2 = pendingRecords.getJSONObject(j).getString("pay_req_dt_id");
                    if (temp2.equals(payReqDetailedIdTemp)) {
                        pendingRecords.remove(i);
                        break;
                    }
                } catch (JSONException e) {
                    reportJsonError(logTag, pendingRecords.toString(), e.toString());
                    e.printStackTrace();
                }
            }
        }
        // Nothing is relaunched when no records remain. The new instance receives the records as
        // the jsonArray extra, with the ACTION_PAY_REQ action.
        if (pendingRecords != null && pendingRecords.length() != 0) {
            Intent i = new Intent(PaymentDetailsActivity.this, PaymentDetailsActivity.class);
            i.putExtra("jsonArray", pendingRecords.toString());
            i.setAction(payReqAction);
            startActivity(i);
        }
    }
    /**
     * Approve path after employees are picked: shows the pay-mode sheet with a remark box. The
     * sheet cannot be cancelled by back or an outside tap, so only the delete icon or a confirmed
     * approve closes it.
     */
    @SuppressLint("NonConstantResourceId")
    public final void showPaymentModeSheet() {
        if (selectedEmployeeIds != null) {
            // The pay-mode sheet is built on the first show and reused; the attachment sheet
            // has its own dialog.
            if (bottomSheetDialog == null) {
                bottomSheetDialog = new BottomSheetDialog(PaymentDetailsActivity.this);
                bottomSheetDialog.setContentView(R.layout.select_payment_mode_bottomsheet);
                ImageView imgDelete = bottomSheetDialog.findViewById(R.id.imageView_delete);
                ImageView imgDone = bottomSheetDialog.findViewById(R.id.imageView_done);
                android.widget.EditText remarkInput = bottomSheetDialog.findViewById(R.id.remark);
                MaterialRippleLayout btnConfirm = bottomSheetDialog.findViewById(R.id.btn_confirm);
                RadioGroup payModeRadio = bottomSheetDialog.findViewById(R.id.radiogroup_payment_mode);
                payModeRadio.setOnCheckedChangeListener(this::onPayModeChanged);
                btnConfirm.setOnClickListener(v -> confirmApprove(remarkInput, v));
                imgDone.setOnClickListener(v -> confirmDone(remarkInput, v));
                imgDelete.setOnClickListener(this::dismissPaymentSheet);
                bottomSheetDialog.setCancelable(false);
            }
            bottomSheetDialog.show();
        }
    }

    /**
     * Delete icon: closes the sheet without submitting. payMode and the typed remark keep their
     * values for the next time the sheet is shown.
     */
    private void dismissPaymentSheet(View view) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Posts one detail record to pay_req_pend_2_approve. The record carries pay_req_dt_id, the
     * status code from mapStatusToCode and the amount as typed; approve and reject add the remark,
     * and any other action adds hold_date. It is wrapped as {record:[...]} and sent as request
     * headers, not a body, together with token, user_id, employee_ids and pay_mode.
     */
    public final void submitApproval() {
        String url = baseUrl + "/app/api.php?s=pay_req_pend_2_approve";
        try {
            new StringBuilder().append(" print_logcat confirmpayreq pay_req_pend_2_approve url = ").append(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray jsonArrayRecords = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("pay_req_dt_id", payReqDetailId);
            // For example, approve sends 1, reject sends 2 and hold sends 10.
            object.put("status", mapStatusToCode(action));
            object.put("app_amt", amountInput.getText().toString());
            if (action.equalsIgnoreCase("approve") | action.equalsIgnoreCase("reject")) {
                object.put("remark", remark);
            } else {
                object.put("hold_date", holdDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArrayRecords.put(object);
        JSONObject personalDetails = new JSONObject();
        try {
            personalDetails.put("record", jsonArrayRecords);
        } catch (JSONException e) {
            reportJsonError(logTag, personalDetails.toString(), e.toString());
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        token = getPrefs().getString("token", "");
        params.put("token", token);
        params.put("user_id", userId != null ? userId : "");
        params.put("employee_ids", selectedEmployeeIds);
        params.put("pay_mode", payMode);
        params.put("detail_records", personalDetails.toString());
        try {
            new StringBuilder().append(" print_logcat confirmpayreq pay_req_pend_2_approve params token = ").append(token).append(" ").append(getPrefs().getString("token", ""));
            new StringBuilder().append(" print_logcat confirmpayreq pay_req_pend_2_approve params user_id = ").append(userId);
            new StringBuilder().append(" print_logcat confirmpayreq pay_req_pend_2_approve params employee_ids = ").append(selectedEmployeeIds);
            new StringBuilder().append(" print_logcat confirmpayreq pay_req_pend_2_approve params pay_mode = ").append(payMode);
            new StringBuilder().append(" print_logcat confirmpayreq pay_req_pend_2_approve params detail_records = ").append(personalDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgressDialog("");
        // The same array goes to the response handler, so the slip shows the record that was
        // actually sent.
        final JSONArray sentRecords = jsonArrayRecords;
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, url, response -> onApproveResponse(sentRecords, response), this::onApproveError);
        request.setHeaders(GeneralUtility.sanitizeParams(params));
        // Tagged so that onStop can cancel it.
        request.setTag(logTag);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches pay_req_d for payReqId. It first resets pendingRecords and paymentDetails, so rows
     * from an earlier load are not carried over.
     */
    @SuppressWarnings("All")
    public void loadPayReqDetails() {
        pendingRecords = new JSONArray();
        paymentDetails = new ArrayList<PaymentDetailsBean>();
        String url = baseUrl + "/app/api.php?s=pay_req_d";
        try {
            new StringBuilder().append(" print_logcat pay_req_d url= ").append(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request = new VolleyStringRequest(
                Request.Method.POST, url, this::onPayReqDetailsResponse,
                this::onPayReqDetailsError
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // getParams runs when Volley builds the body, so the token field's value at that
                // moment is what gets sent.
                params.put("token", token);
                params.put("user_id", userId != null ? userId : "");
                params.put("pay_req_id", payReqId);
                try {
                    new StringBuilder().append(" print_logcat pay_req_d params = ").append(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(logTag);
        // 30 s timeout, one retry and a backoff multiplier of 1.0, so the retry also waits up to
        // 30 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        queue.add(request);
    }
    /**
     * First network step, started from onCreate. It posts pending_req for payReqId and the current
     * site with filter_record set to none, and its response handler then calls loadPayReqDetails.
     */
    public final void loadPendingRequests() {
        // The progress dialog shown here is dismissed by the pay_req_d callbacks that run after
        // this request succeeds, or by this request's own callbacks when it fails.
        showProgressDialog("");
        String url = baseUrl + "/app/api.php?s=pending_req";
        try {
            new StringBuilder().append(" print_logcat pending_req url= ").append(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paymentDetails = new ArrayList<PaymentDetailsBean>();
        Request<String> request = new VolleyStringRequest(
                Request.Method.POST, url, this::onPendingReqResponse, this::onPendingReqError
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId != null ? userId : "");
                params.put("token", token);
                params.put("site_id", currentSiteId);
                params.put("pay_req_id", payReqId);
                params.put("filter_record", "none");
                try {
                    new StringBuilder().append(" print_logcat pending_req params = ").append(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(logTag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }
    /**
     * The snackbar's retry action repeats the pay_req_d call.
     */
    private void onRetryClick(View v) {
        loadPayReqDetails();
    }
    /**
     * Picker result: stores the selected employee ids; approve then asks for a pay mode, while
     * hold and reject submit at once. A cancelled picker, a null intent or another request code
     * leaves the action unsent.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //       If a result is obtained
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            //    If  intent is not null
            if (data != null) {
                selectedEmployeeIds = data.getStringExtra("employee_id");
                switch (action) {
                    case "approve" -> showPaymentModeSheet();
                    case "hold", "reject" -> submitApproval();
                }
            }
        }
    }
    /**
     * Builds the calendar and the session-expiry receiver, looks up the views, reads main_url,
     * user_id and token from preferences, and starts loadPendingRequests. baseUrl and userId have
     * to be set here before any request is built.
     */
    @Override
    @SuppressLint({"NonConstantResourceId", "UnspecifiedRegisterReceiverFlag"})
    @SuppressWarnings("ALL")
    // Once this activity is created this is the first method which has to be run
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);

        final IntentFilter sessionExpired = new IntentFilter("ACTION_SESSION_EXPIRED");

        calendarView = new ConcordCalenderview(this);
        calendarView.setEventHandler(this);
        calendarView.setRange_allowed(false);

        // Any ACTION_SESSION_EXPIRED broadcast closes this screen, including the ones this class
        // sends on res_code 3.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Android 14 and above require an explicit export flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(mMessageReceiver, sessionExpired, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, sessionExpired);
        }
        mainLayout = findViewById(R.id.main_layout);
        actionRadioGroup = findViewById(R.id.radioGroup);
        topShadow = findViewById(R.id.top_shadow);
        documentsView = findViewById(R.id.documents);
        purchaseOrderDetails = new ArrayList<>();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Requisition id from the launching intent, sent as pay_req_id in both loads.
        payReqId = getIntent().getStringExtra("id");
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        findViewById(R.id.cancel).setOnClickListener(this::onNavigationClicked);
        findViewById(R.id.empName).setOnClickListener(PaymentDetailsActivity::onNoOpClick);
        actionRadioGroup.setOnCheckedChangeListener(this::onActionChecked);
        remarkInput = findViewById(R.id.remark_in);
        requestAmountView = findViewById(R.id.req_amount);
        hodRemarkInput = findViewById(R.id.hod_remark_in);
        adminRemarkInput = findViewById(R.id.admin_remark_in);
        adminRemarkLayout = findViewById(R.id.admin_remark_out);
        hodRemarkLayout = findViewById(R.id.hod_remark_out);
        remarkLayout = findViewById(R.id.remark_out);
        approvedByOneView = findViewById(R.id.approvedbyone);
        approvedByTwoView = findViewById(R.id.approvedbytwo);
        approvedByOneDateView = findViewById(R.id.approvedbyonedate);
        approvedByTwoDateView = findViewById(R.id.approvedbytwodate);
        siteNameView = findViewById(R.id.siteName);
        siteBalanceView = findViewById(R.id.site_balance);
        companyBalanceView = findViewById(R.id.company_balance);
        createdByView = findViewById(R.id.created_by);
        employeeNameView = findViewById(R.id.empName);
        amountInput = findViewById(R.id.reqAmount);
        // The company balance line is hidden for this login client id.
        if (getLoginClientId().equalsIgnoreCase("09001")) {
            companyBalanceView.setVisibility(View.GONE);
        }
        amountInput.setOnClickListener(this::selectAmountText);
        // Replaces the no-op listener set earlier, so tapping the underlined account name opens
        // its cash account.
        employeeNameView.setOnClickListener(this::openCashAccount);
        amountInput.clearFocus();
        approvedAmountView = findViewById(R.id.approvedamount);
        paidAmountView = findViewById(R.id.paidamount);
        payModeView = findViewById(R.id.paymode);
        priorityView = findViewById(R.id.priority);
        toolbarTextView = findViewById(R.id.toolbarText);
        cancelButton = findViewById(R.id.cancel);
        // get the view of the listview layout
        LayoutInflater inflater = LayoutInflater.from(this);
        listViewLayout = inflater.inflate(R.layout.listviewdemo, null, false);
        employeeNameView.setPaintFlags(employeeNameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }
        loadPendingRequests();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Opens the cash account for the shown account, passing site_id and acc_id from the launching
     * intent's extras. requireNonNull throws if the intent had no extras.
     */
    private void openCashAccount(View view) {
        Intent intent = new Intent(this, CashAccountActivity.class);
        intent.putExtra("title", String.valueOf(employeeNameView.getText()));
        intent.putExtra("site_ids", Objects.requireNonNull(getIntent().getExtras()).getString("site_id"));
        intent.putExtra("acc_id", getIntent().getExtras().getString("acc_id"));
        startActivity(intent);
    }
    /**
     * Managed-dialog hook: id 0 builds a horizontal progress dialog running from 0 to 100, shows
     * it and returns it. Any other id gets null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // dialog is created for progressbar
                downloadProgressDialog = new ProgressDialog(PaymentDetailsActivity.this);
                downloadProgressDialog.setMessage(getString(R.string.download_file_please_wait));
                downloadProgressDialog.setIndeterminate(false);
                downloadProgressDialog.setMax(100);
                downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                downloadProgressDialog.setCancelable(true);
                downloadProgressDialog.show();
                // progress dialog is returned
                return downloadProgressDialog;
            default:
                return null;
        }
    }
    /**
     * The event is sticky, so one posted before registration is still delivered when onStart
     * registers. It runs on the main thread and acts only while loadingDialog exists and the
     * screen is not finishing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (loadingDialog != null) {
            if (!this.isFinishing()) {
                loadingDialog.cancel();
                refreshPendingApprovals();
            }
        }
    }
    /**
     * The isRegistered check avoids a second registration, which EventBus rejects with an
     * exception.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    // cancel pending requests of this screen when it is no longer visible
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        // Opening the employee picker or the cash account also stops this screen. Any load still
        // tagged logTag is cancelled then, and Volley delivers none of its callbacks.
        if ( MyApplicationClass.getInstance().getRequestQueue( ) != null ) {
            MyApplicationClass.getInstance().getRequestQueue( ).cancelAll( logTag);
        }
    }

    /**
     * Unregisters the session receiver that onCreate registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
    }

    public static void onNoOpClick(View v) {
        // take no action
    }
    /**
     * Any other action, including a server status string left in action, maps to an empty code.
     */
    public final String mapStatusToCode(String value) {
        return switch (value) {
            case "reject" -> "2";
            case "approve" -> "1";
            case "hold" -> "10";
            default -> "";
        };
    }
    /**
     * Consumes every touch it receives, so a view using this listener gets no default touch
     * handling.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
