/*
 * Shows one work order awaiting approval and sends the approver's decision to the server. onCreate
 * reads the order header, the total and a JSON array of line items from the launching intent, then
 * parses the items into beans and binds them to a vertical list. Accept and reject both open a
 * remark dialog, and a non-empty remark is posted with the chosen status. The reply either shows
 * the server message, returns to the dashboard on success, or broadcasts session expiry. A
 * receiver registered in onCreate and removed in onDestroy closes the screen when that broadcast
 * arrives, including one this screen sends itself.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.PurchaseOrderDetailsBean;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PurchaseOrderAdapter;
import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.AppConstants;

public class WorkOrderApprovalDetails extends CommonBaseActivity {


    public RecyclerView itemsRecyclerView;
    public ArrayList<PurchaseOrderDetailsBean> orderItems;
    /**
     * Filled from intent extras in onCreate; orderId becomes the work_order_id parameter of the
     * approval request.
     */
    public String requestNo, requestType, requestCategory, accountNameExtra, employeeId, employeeNameExtra, orderId;
    public String loginId = "";
    public String baseUrl, userId, status, pendingAtLevel;
    public TextView approvedByOne, totalAmount, approvedByTwo, approvedDateTwo, approvedDateOne;
    public String remark;
    public LinearLayout approvalLayout;
    public LinearLayout buttonsLayout;
    public MaterialRippleLayout acceptButton, rejectButton;
    public TextView pageTitle, accountName, employeeName, remarkOne, remarkTwo;
    /**
     * onDocumentsTouch reads documentLink and onNavigationClicked reads pdfLink, and each treats
     * an empty value as nothing to open.
     */
    public String documentLink = "", pdfLink = "";
    public String requestTag = getClass().getSimpleName();
    public TextView pdfButton;
    public BroadcastReceiver myReceiver;



    @SuppressLint({"ClickableViewAccessibility", "UnspecifiedRegisterReceiverFlag"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_approval_details);
        IntentFilter intentFilter = new IntentFilter(AppConstants.actionSessionExpired);
        // Closes this screen when the session-expired broadcast is sent
        myReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // API 34 and later require an export flag when a receiver is registered at runtime; older
        // versions use the two-argument overload, which has none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(myReceiver, intentFilter, RECEIVER_EXPORTED);
        }else {
            registerReceiver(myReceiver, intentFilter);
        }
        pdfButton = findViewById(R.id.pdf_with_order);
        pdfButton.setOnClickListener(this::onNavigationClicked);
        itemsRecyclerView = findViewById(R.id.recyclerview);
        findViewById(R.id.backicon).setOnClickListener(this::onBackClick);
        // A touch listener rather than a click listener, so the download starts when the finger
        // lifts; see onDocumentsTouch.
        findViewById(R.id.documents).setOnTouchListener(this::onDocumentsTouch);
        approvedByOne = findViewById(R.id.approvedbyone);
        totalAmount = findViewById(R.id.totalAmountAfterDiscount);
        approvedByTwo = findViewById(R.id.approvedbytwo);
        approvedDateTwo = findViewById(R.id.approveddatetwo);
        approvedDateOne = findViewById(R.id.approveddateone);
        approvalLayout = findViewById(R.id.approvallinear);
        buttonsLayout = findViewById(R.id.buttons);
        acceptButton = findViewById(R.id.acceptButton);
        rejectButton = findViewById(R.id.rejectButton);
        pageTitle = findViewById(R.id.pagetitle);
        accountName = findViewById(R.id.accountname);
        employeeName = findViewById(R.id.empname);
        remarkOne = findViewById(R.id.remark1);
        remarkTwo = findViewById(R.id.remark2);


        if (getIntent() != null) {
            requestNo = getIntent().getStringExtra("reqno");
            requestType = getIntent().getStringExtra(AppConstants.siteId);
            requestCategory = getIntent().getStringExtra(AppConstants.siteNameField);
            accountNameExtra = getIntent().getStringExtra("accountname");
            employeeId = getIntent().getStringExtra(AppConstants.accId);
            employeeNameExtra = getIntent().getStringExtra("empname");
            orderId = getIntent().getStringExtra("orderid");
            // The amount extra follows the currency label, e.g. "1500" is shown as the rs_ string,
            // a space, then "1500"; a missing extra is formatted as "null".
            totalAmount.setText(String.format("%s %s", getString(R.string.rs_), getIntent().getStringExtra(AppConstants.amount)));
        }
        pageTitle.setText(requestNo);
        accountName.setText(accountNameExtra);
        employeeName.setText(employeeNameExtra);

        acceptButton.setOnClickListener(this::onApproveClick);

        rejectButton.setOnClickListener(this::onRejectClick);

        status = getIntent().getStringExtra(AppConstants.status);
        pendingAtLevel = getIntent().getStringExtra("pend_at_level");
        status = getIntent().getStringExtra(AppConstants.status);
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");
        // The details extra carries the item rows as a JSON array string; a malformed string is
        // only logged, and the list is never bound.
        try {
            parseOrderItems(new JSONArray(getIntent().getStringExtra(AppConstants.details)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only queued requests carrying requestTag, and does nothing if the shared queue
        // is absent.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * Acts only on ACTION_UP, but returns true for every event, so the whole gesture is consumed.
     * An empty link, or one equal to AppConstants.noneValue, shows a no-files toast. The
     * non-short-circuit | always runs equalsIgnoreCase, so documentLink must be non-null.
     */
    private boolean onDocumentsTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            GeneralUtility.logInfo(documentLink);
            if (documentLink.equalsIgnoreCase(AppConstants.noneValue) | TextUtils.isEmpty(documentLink)) {
                Toast.makeText(this, R.string.no_files_attached,
                        Toast.LENGTH_SHORT).show();
            } else {
                downloadDocument(documentLink);
            }
        }
        return true;
    }

    @Override
    public void downloadDocument(String documentLink) {
        DownloadManager downloadmanager = (DownloadManager) getSystemService(
                Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(baseUrl + "/" + documentLink);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(uri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadmanager.enqueue(request);
    }

    /**
     * Only records the choice and opens the remark dialog; nothing is sent until a non-empty
     * remark is submitted with status "APPROVED".
     */
    private void onApproveClick(View view) {
        pendingAction = "approve";
        showRemarkDialog("APPROVED", getString(R.string.enter_approval_remark));


    }

    public String pendingAction;


    /**
     * Same flow as onApproveClick, except that the dialog submits status "REJECTED".
     */
    private void onRejectClick(View view) {
        pendingAction = "reject";
        showRemarkDialog("REJECTED", getString(R.string.enter_approval_remark));

    }

    /**
     * Runs when the dialog's create button is tapped. A non-empty remark is stored, sent with the
     * given status, and the dialog closes. An empty remark shows a toast and leaves the dialog
     * open for another try.
     */
    private void onRemarkSubmit(EditText ablum_name, String status, androidx.appcompat.app.AlertDialog alertDialog, View view) {


        remark = ablum_name.getText().toString();
        if (!TextUtils.isEmpty(remark)) {
            submitApproval(status, remark);

            alertDialog.cancel();
        } else {
            Toast.makeText(this, getString(R.string.remark_cant_empty), Toast.LENGTH_SHORT).show();
        }
    }

    private void onRemarkCancel(String status, androidx.appcompat.app.AlertDialog alertDialog, View view) {
        alertDialog.cancel();
    }

    /**
     * Posts the decision to the work_order_pend_2_appr endpoint behind a progress dialog, which
     * either response handler dismisses.
     */
    public void submitApproval(String status, String remark) {
        showProgressDialog("");
        String requestURL = baseUrl + "/app/api.php?s=" + "work_order_pend_2_appr";
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();

        Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST,
                requestURL,
                this::handleApprovalResponse,
                this::onApprovalError) {

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, userId != null ? userId : "");
                loginId = getPrefs().getString(AppConstants.token, "");
                params.put(AppConstants.token,loginId);
                params.put("work_order_id", orderId);
                params.put(AppConstants.status, status);
                params.put(AppConstants.remark, remark);
                return GeneralUtility.sanitizeParams(params);
            }
        };

        // 30 s timeout and one retry; a backoff multiplier of 1 keeps the retry's timeout the
        // same.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1));
        queue.add(stringRequest);
    }

    /**
     * resCode "1" confirms the update, opens the dashboard and finishes this screen. "0" shows the
     * server message and stays. "3" shows the message, broadcasts session expiry (which this
     * screen's own receiver answers by finishing it) and opens EnterCpin. Other codes are ignored.
     * Unparseable JSON, or a reply missing either key, shows the exception and the raw response in
     * a toast.
     */
    private void handleApprovalResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            switch (resCode) {
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":   //Session expired error
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                case "1":
                    Toast.makeText(this, R.string.record_update_successfully, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, NewDashboardActivity.class));
                    finish();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    private void onApprovalError(VolleyError error) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, this);
    }


    /**
     * Shows a cancelable dialog headed by hintText, with a transparent window background so the
     * inflated layout supplies the visible shape. The dialog does not block, so the method returns
     * at once with whatever remark already holds; the decision is sent later from onRemarkSubmit.
     */
    public String showRemarkDialog(String status, String hintText) {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setCancelable(true);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_for_create_album_poppu, null);
        TextView heading = dialogView.findViewById(R.id.title);
        heading.setText(hintText);
        dialog.setView(dialogView);

        androidx.appcompat.app.AlertDialog alertDialog = dialog.create();
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();

        EditText ablum_name = dialogView.findViewById(R.id.ablum_name);
        ImageView cancel = dialogView.findViewById(R.id.cancel);

        TextView create = dialogView.findViewById(R.id.create);
        create.setOnClickListener(v -> {
            onRemarkSubmit(ablum_name, status, alertDialog, v);
        });

        // Cancel closes the dialog without sending anything.
        cancel.setOnClickListener(v -> {
            onRemarkCancel(status, alertDialog, v);

        });
        return remark;
    }

    /**
     * Appends one bean per array element to orderItems, creating the list on first use, then binds
     * it. Each key is read with getString, so a row missing any key throws. The catch then skips
     * setupItemsList, which leaves earlier rows in orderItems but unshown. item_amt feeds both the
     * item amount and the amount.
     */
    public final void parseOrderItems(JSONArray itemsJson) {
        if (orderItems == null) {
            orderItems = new ArrayList<>();
        }
        try {
            for (int i = 0; i < itemsJson.length(); i++) {
                PurchaseOrderDetailsBean order = new PurchaseOrderDetailsBean();
                JSONObject object = itemsJson.getJSONObject(i);
                order.setWorkGroupName(object.getString("c_work_group_name"));
                order.setQty(object.getString(AppConstants.qty));
                order.setCompletedQty(object.getString("completed_qty"));
                order.setItemAmount(object.getString("item_amt"));
                order.setAmount(object.getString("item_amt"));
                order.setRate(object.getString(AppConstants.rate));
                order.setUnitName(object.getString(AppConstants.unitName));
                order.setTechnicalDescription(object.getString(AppConstants.technicalDescription));
                order.setWarrantyDescription(object.getString(AppConstants.warrantyDescription));
                order.setOtherDescription(object.getString(AppConstants.otherDescription));
                orderItems.add(order);
            }
            setupItemsList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes this activity together with those beneath it in the task that share its affinity.
     */
    public void cancel(View view) {
        finishAffinity();
    }

    /**
     * Builds a fresh adapter over orderItems on each call and lays the rows out top to bottom.
     */
    public final void setupItemsList() {
        PurchaseOrderAdapter adapter = new PurchaseOrderAdapter(this, orderItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        itemsRecyclerView.setLayoutManager(linearLayoutManager);
        itemsRecyclerView.setAdapter(adapter);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Opens PDFViewer with the link in the "pdf_link" extra; a null or empty pdfLink does nothing.
     */
    private void onNavigationClicked(View view) {
        if (pdfLink != null && !TextUtils.isEmpty(pdfLink)) {
            Intent intent = new Intent(this, PDFViewer.class);
            intent.putExtra("pdf_link", pdfLink);
            startActivity(intent);
        }
    }
}
