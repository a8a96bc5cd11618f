/*
 * Shows one purchase order, lets an approver approve or reject it, and lets the user share,
 * download or raise a payment request from it. Loading runs as a chain of requests:
 * loadPurchaseOrder fills the header, then handlePoResponse starts loadDetails for the item lines
 * and, when a quotation id is present, loadQuotation for a bottom sheet. Approval runs from an
 * approve or reject button to the CommonSelectedList picker, then onActivityResult, the remark
 * dialog, submitApproval and handleApprovalResponse. Fields such as purchaseOrderId, siteId,
 * pendingAction and employeeId carry state between these steps. Requests tagged with the class
 * name are cancelled in onStop, and the session-expiry receiver lives from onCreate to onDestroy.
 */
package com.melrarix.concorderp.activities;
import androidx.core.content.FileProvider;
import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.OneDayActivityLogItem;
import com.melrarix.concorderp.beans.PurchaseOrderDetailsBean;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.AppConstants;
import io.reactivex.schedulers.Schedulers;
import unnamed.DateUtils2;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import unnamed.HeadersStringRequest;
import unnamed.PurchaseOrderDetailAdapter;
import unnamed.QuotationDetailAdapter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.VolleyStringRequest;

public class PurchaseOrderDetail extends CommonBaseActivity {
	/**
	 * Handle for the 500 ms delay that starts the check-mark animation after a successful approval
	 * or rejection.
	 */
	public Disposable checkAnimationTimer;
	public TextView pageTitle;
	/**
	 * Starts as the intent extra or the current site, and is later replaced by the server's
	 * site_id once the order header loads.
	 */
	public String siteId;
	public String purchaseOrderId, baseUrl, userId, employeeId, siteName, poDate, quotationId;
	/**
	 * Labels filled from the header and detail responses; totalAfterDiscount shows order_amount
	 * and is later read back as the "total" extra for a payment request.
	 */
	public TextView totalAmount, totalGst, totalFreight, accountName, employeeName, remarkOne, remarkTwo, approvedByOne, approvedByTwo,
			approvedDateOne, approvedDateTwo, advanceAmount, totalAfterDiscount, vatGstFreight, createdBy, totalDiscount;
    public String accountId;
    public String purchaseOrderNo;
    public String poDisplayNumber;

    public RecyclerView itemsRecycler;
	/**
	 * Rows for the item list; each load replaces it with a new list, and handleDetailResponse puts
	 * an empty bean at index 0, ahead of the real items.
	 */
	public ArrayList<PurchaseOrderDetailsBean> items;
	public LinearLayout buttonsLayout, buttonsLayout2, approvalLayout, approvalLinear;
	public MaterialRippleLayout acceptButton, rejectButton, shareButton, cancelButton, createPaymentButton;
	public ScrollView scrollView;
	public String remark, status, pendingLevel, userAllow;
	/**
	 * Holds "yes", "no" or "" from the payment-mode sheet; showPaymentModeSheet resets it to "" on
	 * every show.
	 */
	public String paymentMode;
	public BottomSheetDialog approvalSheet, quotationSheet;
	public TextView pdfButton;
	/**
	 * Attachment name from the first detail row; "" until details load, and onDocumentTouch treats
	 * empty as "no file".
	 */
	public String fileName="";
    /**
     * The tag is the simple class name and marks the detail, header and quotation requests so that
     * onStop can cancel them together; pdfUrl stays "" until details arrive, which keeps the PDF
     * button inactive.
     */
    public String tag = getClass().getSimpleName(),pdfUrl="";;
    /**
     * Set to "approve" or "reject" before the employee picker opens, so that onActivityResult
     * knows which remark dialog to show.
     */
    public String pendingAction;
    public String token = "";
    public BroadcastReceiver receiver;


    /**
     * Maps the radio ids to the string values that onPaymentModeConfirmed switches on; any other
     * id leaves paymentMode as it was.
     */
    private void onPaymentModeChanged(RadioGroup group, int checkedId) {
        switch(checkedId){
            case R.id.no: paymentMode = "no"; break;
            case R.id.yes: paymentMode="yes"; break;

        }
    }

    /**
     * Consumes every touch event by returning true, and acts only on ACTION_UP, so a tap that ends
     * on the view starts at most one download.
     */
    @SuppressLint("NonConstantResourceId")
    private boolean onDocumentTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            GeneralUtility.logInfo(fileName);
                // A file name equal to AppConstants.noneValue (ignoring case) or an empty one
                // means nothing is attached; the single | evaluates both sides, which is harmless
                // here since neither side has side effects.
                if(fileName.equalsIgnoreCase(AppConstants.noneValue )|TextUtils.isEmpty(fileName)) {
                    Toast.makeText(this, getString(R.string.no_files_attached), Toast.LENGTH_SHORT).show();
                }
                else {
                    downloadDocument(fileName);
                }

        }
        return true;
    }

    /**
     * Runs when the confirm button on the payment-mode sheet is tapped; with paymentMode still ""
     * (nothing chosen) neither case matches and the sheet stays open.
     */
    private void onPaymentModeConfirmed(View view) {
        switch(paymentMode){
            // "no" skips the payment request and goes to the dashboard, finishing this screen.
            case "no":
                startActivity(new Intent(this, NewDashboardActivity.class));
                finish();
                break;
            case "yes":
                // "yes" opens the payment requisition screen pre-filled as an advance against this
                // order, using the ids and site captured by handlePoResponse and the text shown on
                // screen.
                Intent intent2 = new Intent(PurchaseOrderDetail.this, PaymentRequisitionEntry.class);
                intent2.putExtra("advance_against_po",true);
                intent2.putExtra("acc_id", accountId);
                intent2.putExtra("site_id", siteId);
                intent2.putExtra("po_id", purchaseOrderId);
                intent2.putExtra("site_name", siteName);
                intent2.putExtra("acc_name", accountName.getText().toString() );
                // The total and order number are read from the labels, so for po_no "45" and
                // po_sno "3" the order number extra is "PO.:45-3", not just "45-3".
                intent2.putExtra("total", totalAfterDiscount.getText().toString());
                intent2.putExtra("pur_order_no", pageTitle.getText().toString());
                startActivity(intent2);
                finish();
                break;

        }
    }

	@Override
	@SuppressLint({"ClickableViewAccessibility", "UnspecifiedRegisterReceiverFlag"})
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_order_detail);
        // Any broadcast with this action finishes the screen, which closes it when the session
        // ends elsewhere in the app.
        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From API 34 a receiver registered at run time for non-system broadcasts must state
        // whether it is exported, or registration throws; older levels use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        pdfButton = findViewById(R.id.pdf_with_order);
        // The order id extra is read before any request is built, because loadPurchaseOrder and
        // loadDetails send it as pur_order_id.
        purchaseOrderId = getIntent().getStringExtra(AppConstants.id);
        pdfButton.setOnClickListener(this::onNavigationClicked);
		approvalLayout = findViewById(R.id.approval_linear_layout);
        itemsRecycler = findViewById(R.id.recyclerview);
		scrollView = findViewById(R.id.scrollView);
		advanceAmount = findViewById(R.id.advance_amount);
		findViewById(R.id.backicon).setOnClickListener(this::onBackClicked);
		findViewById(R.id.documents).setOnTouchListener(this::onDocumentTouch);
		approvedByOne = findViewById(R.id.approvedbyone);
		createdBy = findViewById(R.id.create_by);
		totalDiscount = findViewById(R.id.total_disc);
		totalAfterDiscount = findViewById(R.id.totalAmountAfterDiscount);
		approvedByTwo = findViewById(R.id.approvedbytwo);
		approvedDateTwo = findViewById(R.id.approveddatetwo);
		approvedDateOne = findViewById(R.id.approveddateone);
		approvalLinear = findViewById(R.id.approvallinear);
		vatGstFreight = findViewById(R.id.vatgsttotalFreight);
		buttonsLayout = findViewById(R.id.buttons);
		buttonsLayout2 = findViewById(R.id.buttons2);
		acceptButton = findViewById(R.id.acceptButton);
		rejectButton = findViewById(R.id.rejectButton);
		shareButton = findViewById(R.id.share);
		cancelButton = findViewById(R.id.cancel);
		createPaymentButton = findViewById(R.id.create_payment_request);
		pageTitle = findViewById(R.id.pagetitle);
		totalAmount = findViewById(R.id.totalAmount);
		totalGst = findViewById(R.id.totalGst);
		totalFreight = findViewById(R.id.totalFreight);
		accountName = findViewById(R.id.accountname);
		employeeName = findViewById(R.id.empname);
		remarkOne = findViewById(R.id.remark1);
		remarkTwo = findViewById(R.id.remark2);
		// An explicit site extra wins; otherwise the currently selected site is used for the first
		// request.
		if(getIntent().hasExtra(AppConstants.siteId)){
            siteId =getIntent().getStringExtra(AppConstants.siteId);
        }else{
            siteId=getCurrentSiteId();
        }

		shareButton.setOnClickListener(this::onShareClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
		createPaymentButton.setOnClickListener(this::onCreatePaymentClicked);
		acceptButton.setOnClickListener(this::onApproveClicked);
		rejectButton.setOnClickListener(this::onRejectClicked);

		// baseUrl and userId must be set before loadPurchaseOrder, since its URL and body use
		// them.
		baseUrl = getBaseUrl();
		userId = getUserId();
		loadPurchaseOrder();

	}

	/**
	 * Retry action on the snackbar shown when the detail request fails; it reloads only the items,
	 * not the header.
	 */
	private void onDetailRetry(View view) {

        loadDetails();
	}

    /**
     * The screenshot is built on an io thread, and ShareReceiptObserver gets the file on the main
     * thread, where it dismisses the progress dialog and opens the share chooser.
     */
    private void onShareClicked(View view) {
        showProgressDialog("Please wait...Generating Receipt");
        Observable.fromCallable(this::buildScreenshotFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareReceiptObserver(this));
    }

    private void onCreatePaymentClicked(View view) {
		showPaymentModeSheet();
	}

    /**
     * Opens a multi-select employee picker backed by the spt_get_advice_by endpoint; the chosen
     * ids come back through onActivityResult with requestCode 100.
     */
    private void onApproveClicked(View view) {
        pendingAction = "approve";
		HashMap<String, String> params = new HashMap<>();
		// A null userId is sent as "" so that the params map never holds a null value.
		params.put(AppConstants.userId, userId==null?"":userId);
        token=getPrefs().getString(AppConstants.token,"");
        params.put(AppConstants.token,token);
		Intent intent = new Intent(PurchaseOrderDetail.this, CommonSelectedList.class);
		intent.putExtra(AppConstants.api, baseUrl + "/app/api.php?s=spt_get_advice_by");
		intent.putExtra(AppConstants.params, params);
		intent.putExtra(AppConstants.idKey, AppConstants.employeeId);
		intent.putExtra(AppConstants.isMulti, true);
		intent.putExtra(AppConstants.idName, AppConstants.employeeName);
		intent.putExtra(AppConstants.title, "Select Employee");
		startActivityForResult(intent, requestCode);

	}

    /**
     * Same picker launch as the approve path; only pendingAction differs, which later decides the
     * status sent ("2" for reject).
     */
    private void onRejectClicked(View view) {
        pendingAction = "reject";
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, userId==null?"":userId);
        token=getPrefs().getString(AppConstants.token,"");
        params.put(AppConstants.token,token);
        Intent intent = new Intent(PurchaseOrderDetail.this, CommonSelectedList.class);
        intent.putExtra(AppConstants.api, baseUrl + "/app/api.php?s=spt_get_advice_by");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.employeeId);
        intent.putExtra(AppConstants.isMulti, true);
        intent.putExtra(AppConstants.idName, AppConstants.employeeName);
        intent.putExtra(AppConstants.title, "Select Employee");
        startActivityForResult(intent, requestCode);
    }

    private void onCancelClicked(View view) {
        finish();
    }

    /**
     * An empty remark keeps the dialog open with a warning; a non-empty one submits with the
     * status passed in ("1" approve, "2" reject) and closes the dialog.
     */
    private void onRemarkConfirmed(EditText input, String status, AlertDialog dialog, View view) {
        remark = input.getText().toString();
        if (!TextUtils.isEmpty(remark)) {
            submitApproval(status, remark);
            dialog.cancel();
        } else {
            Toast.makeText(PurchaseOrderDetail.this,
                    getString(R.string.remark_cant_empty),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog's close icon still submits the decision, with an empty remark, so closing the
     * dialog does not abort the approval.
     */
    private void onRemarkCancelled(String status, AlertDialog dialog, View view) {
        submitApproval(status, "");
        dialog.cancel();
    }

    /**
     * Closing the payment-mode sheet leaves for the dashboard and finishes this screen.
     */
    private void onPaymentModeSkipped(View view) {
        approvalSheet.dismiss();
        startActivity(new Intent(this, NewDashboardActivity.class));
        finish();
    }

    /**
     * Hides the quotation sheet if one was built; before loadQuotation succeeds it is null and the
     * tap does nothing.
     */
    private void onQuotationClosed(View view) {
        if (quotationSheet != null) {
            quotationSheet.dismiss();
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Opens the order PDF only after handleDetailResponse has set pdfUrl; the file name, e.g.
     * "PO.:45-3.pdf", is added only when the order number is known.
     */
    private void onNavigationClicked(View v) {
        if (pdfUrl != null && !TextUtils.isEmpty(pdfUrl)) {
            Intent pdfViewIntent = new Intent(this, DocViewer.class);
            pdfViewIntent.putExtra(AppConstants.fileUrl, pdfUrl);
            pdfViewIntent.putExtra("pdf_date", poDate);
            if (poDisplayNumber != null && !TextUtils.isEmpty(poDisplayNumber))
                pdfViewIntent.putExtra(AppConstants.fileName, poDisplayNumber + ".pdf");
            startActivity(pdfViewIntent);
        }
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from this screen's picker (requestCode 100) with RESULT_OK are handled; a
        // cancelled picker leaves both buttons and state unchanged.
        if (resultCode == RESULT_OK && requestCode == PurchaseOrderDetail.this.requestCode) {
            if (data != null) {
                // The picked id is kept in employeeId and later sent as employee_ids by
                // submitApproval.
                employeeId = data.getStringExtra("employee_id");
                switch (pendingAction) {
                    case "approve":
                        // The approve button is disabled before the remark dialog opens, so that a
                        // second tap cannot start another approval.
                        acceptButton.setClickable(false);
                        showRemarkDialog("1", getString(R.string.enter_approval_remark));
                        break;
                    case "reject":
                        showRemarkDialog("2", getString(R.string.enter_rejection_remark));
                        rejectButton.setClickable(false);
                        break;
                }

            }
        }
    }

    /**
     * Request code shared by both picker launches and checked in onActivityResult.
     */
    public final int requestCode = 100;

	/**
	 * Download document.
	 *
	 * @param fname the fname
	 */
	@Override
	public void downloadDocument(String fname) {
		// Queues a system download of baseUrl + "/" + fname, titled with the last path segment, so
		// for "docs/a.pdf" the title is "a.pdf" and a notification stays after it finishes.
		DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(baseUrl + "/" + fname);

		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle(uri.getLastPathSegment());
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		downloadmanager.enqueue(request);

	}

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only requests tagged with the class name: the header, detail and quotation
        // loads; the approval request has no tag and is not cancelled here.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Ends this activity together with the activities beneath it in the task that share its
     * affinity.
     */
    public void cancel(View v) {
		finishAffinity();
	}

	/**
	 * Runs on an io thread from onShareClicked; the JPEG name is "PO_APPROVAL_" plus the title
	 * text, e.g. "PO_APPROVAL_PO.:45-3".
	 */
	private File buildScreenshotFile() throws Exception {
		return saveViewAsJpeg(scrollView, "PO_APPROVAL_" + pageTitle.getText());
	}

	/**
	 * Declared to throw Exception so that it fits directly as the Action of the Completable
	 * subscription in handleApprovalResponse. It starts the drawable for both the platform and the
	 * compat animated vector types, and for any other drawable it only shows the image.
	 */
	public static void animateCheckIcon(AppCompatImageView imageView) throws Exception {
		imageView.setImageResource(R.drawable.toggle_unchecked_checked);

		Drawable drawable = imageView.getDrawable();

		if (drawable instanceof AnimatedVectorDrawable) {
			AnimatedVectorDrawable animatedDrawable = (AnimatedVectorDrawable) drawable;
			animatedDrawable.start();
		} else if (drawable instanceof AnimatedVectorDrawableCompat) {
			AnimatedVectorDrawableCompat animatedDrawable = (AnimatedVectorDrawableCompat) drawable;
			animatedDrawable.start();

		}
	}

    /**
     * Posts the decision to po_pend_2_approve. getParams runs when Volley builds the body, so the
     * token is read from preferences at send time, together with the employee chosen in the
     * picker.
     */
    public void submitApproval(final String status, final String remark) {
        showProgressDialog("");
        String url = baseUrl + "/app/api.php?s=po_pend_2_approve";
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();

        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST,

                url, response -> handleApprovalResponse(status, response), this::onApprovalError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId == null ? "" : userId);
                token=getPrefs().getString("token","");
                 params.put("token",token);
                // employeeId comes from onActivityResult; this method is only reached through the
                // remark dialog that follows it.
                params.put("employee_ids", employeeId);
                params.put("pur_order_id", purchaseOrderId);
                params.put("status", status);
                params.put("remark", remark);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // A 30 s timeout with one retry; a multiplier of 1 raises the retry timeout to 60 s (30
        // 000 + 30 000 × 1).
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(request);
    }

    /**
     * Clears the progress dialog shown by submitApproval and reports the Volley error to the user.
     */
    private void onApprovalError(VolleyError error) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, this);
    }

    /**
     * res_code "1" means success, "0" a server message and "3" an ended session; any other code
     * only clears the progress dialog. A body that is not JSON, or that lacks res_code or res_msg,
     * ends in the catch, which shows the raw response.
     */
    private void handleApprovalResponse(String status, String response) {
        System.out.println("status approveed response ==== " + response);
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            switch (resCode) {
                case "1":
                    Toast.makeText(PurchaseOrderDetail.this, R.string.record_update_successfully, Toast.LENGTH_SHORT).show();
                    // Writes a timestamped entry to the local day log, but only when the offline
                    // database instance exists and is open.
                    OfflineEntries offlineEntries = OfflineEntries.getInstance(this);
                    String purchaseOrderNoBuilder = "Approved Purchase Order number " + purchaseOrderNo;
                    OneDayActivityLogItem item = new OneDayActivityLogItem(purchaseOrderNoBuilder, createUiDateFormat("hh:mm:ss a").format(new Date()));
                    if (offlineEntries != null && offlineEntries.isOpen()) {
                        offlineEntries.getInvoiceDao().insert(item);

                    }
                    approvalLayout.setVisibility(View.VISIBLE);
                    TextView msg = findViewById(R.id.msg);
                    final AppCompatImageView circleCheck = findViewById(R.id.circle_check);
                    // Waits 500 ms on the main thread before animating, so that the approval panel
                    // made visible just above is on screen when the check mark plays.
                    checkAnimationTimer = Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> animateCheckIcon(circleCheck));
                    // Swaps the approve and reject row for the second button row, so the same
                    // order cannot be decided twice from this screen.
                    buttonsLayout.setVisibility(View.GONE);
                    buttonsLayout2.setVisibility(View.VISIBLE);
                    // The status sent ("1" approve, "2" reject) chooses which success message the
                    // panel shows.
                    if (status.equalsIgnoreCase("1")) {

                        msg.setText(getString(R.string.po_approved_successfully));
                    } else {
                        msg.setText(getString(R.string.po_rejected_successfully));
                    }

                    break;
                case "0":
                    Toast.makeText(PurchaseOrderDetail.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(PurchaseOrderDetail.this, resMsg, Toast.LENGTH_SHORT).show();
                    // Broadcasts a session-expired action and opens EnterCpin for the user to
                    // re-enter the PIN; this screen itself is not finished here.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(PurchaseOrderDetail.this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            Toast.makeText(PurchaseOrderDetail.this, e + " " + response,
                    Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();

        }
   }

    /**
     * Loads the item lines with po_pend_d. It starts from a new items list so that a retry does
     * not append to an earlier result, and the request is tagged for cancellation in onStop.
     */
    public final void loadDetails() {
        items = new ArrayList<>();
        String url = baseUrl + "/app/api.php?s=po_pend_d";
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST,
                url, this::handleDetailResponse, this::onDetailError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pur_order_id", purchaseOrderId);
                params.put("token", getLoginToken());
                // Unlike loadPurchaseOrder, this sends the current site rather than the siteId
                // field.
                params.put("site_id", getCurrentSiteId());
                params.put("user_id", getUserId());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(request);
    }

    /**
     * Turns the detail response into item rows, remarks, approval names and dates, the attachment
     * state and the totals. The order's progress dialog, opened in loadPurchaseOrder, is cleared
     * here.
     */
    private void handleDetailResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            // pdf_link is read before res_code is checked, so a response without it fails into the
            // catch even on error codes. A link "../upload_vchrdoc/po.pdf" becomes baseUrl + "/" +
            // "/upload_vchrdoc/po.pdf".
            pdfUrl=baseUrl+"/"+jsonObject.getString("pdf_link").replace("../upload_vchrdoc","/upload_vchrdoc");
            switch (resCode) {
                case "1":
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // A remark is shown only when the key exists and its value is neither the text
                    // "null" nor empty; otherwise the label keeps its layout text.
                    if (jsonObject.has("remark1") && !jsonObject.getString("remark1").equalsIgnoreCase("null") && !TextUtils.isEmpty(jsonObject.getString("remark1"))) {
                        remarkOne.setText(String.format("Remark: %s", jsonObject.getString("remark1")));
                    }
                    if (jsonObject.has("remark2") && !jsonObject.getString("remark2").equalsIgnoreCase("null") && !TextUtils.isEmpty(jsonObject.getString("remark2"))) {
                        remarkTwo.setText(String.format("%s: %s", getString(R.string.remark), jsonObject.getString("remark2")));
                    }
                    // approve_by1 being present is taken to mean that approve_by2, approve_date1
                    // and approve_date2 are present too; a missing one throws JSONException and
                    // goes to the catch. The text "null" means the level is still pending.
                    if (jsonObject.has("approve_by1")) {
                        if (jsonObject.getString("approve_by1").equals("null"))
                            approvedByOne.setText(R.string.pending_by_hod);
                        else
                            approvedByOne.setText(jsonObject.getString("approve_by1"));
                        if (jsonObject.getString("approve_by2").equals("null"))
                            approvedByTwo.setText(R.string.pending_by_admin);
                        else
                            approvedByTwo.setText(jsonObject.getString("approve_by2"));
                        if (jsonObject.getString("approve_date2").equals("null"))
                            approvedDateTwo.setText("");
                        else
                            approvedDateTwo.setText(DateUtils2.formatDate(jsonObject.getString("approve_date2").split(" ")[0]) + " " + GeneralUtility.formatTime12Hour(jsonObject.getString("approve_date2").split(" ")[1]));
                        if (jsonObject.getString("approve_date1").equals("null"))
                            approvedDateOne.setText("");
                        else
                            approvedDateOne.setText(DateUtils2.formatDate(jsonObject.getString("approve_date1").split(" ")[0]) + " " + GeneralUtility.formatTime12Hour(jsonObject.getString("approve_date1").split(" ")[1]));
                    } else {
                        // Without approval data the whole approval block is hidden.
                        approvalLinear.setVisibility(View.GONE);
                    }

                    if (jsonArray.length() > 0) {
                        // Only the first data row decides the attachment: the section is hidden
                        // when that row has no filename key or its value is "none" or empty. With
                        // no rows at all, the section stays as the layout defines it.
                        if (jsonArray.getJSONObject(0).has("filename")) {
                            fileName = jsonArray.getJSONObject(0).getString("filename");
                            if (fileName.equalsIgnoreCase("none")|fileName.equalsIgnoreCase("")) {

                                    findViewById(R.id.attachments).setVisibility(View.GONE);

                            }
                        } else findViewById(R.id.attachments).setVisibility(View.GONE);
                    }
                    double sumTotal = 0.0;
                    double discountTotal = 0.0;
                    // The empty bean goes in before any item, so for three items the list holds
                    // four entries and items start at index 1.
                    PurchaseOrderDetailsBean headerBean = new PurchaseOrderDetailsBean();
                    items.add(headerBean);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PurchaseOrderDetailsBean bean = new PurchaseOrderDetailsBean();
                        JSONObject itemObject = jsonArray.getJSONObject(i);
                        bean.setItemName(itemObject.getString("item_name"));
                        bean.setPoQty(itemObject.getString("po_qty"));
                        bean.setUnitRate(itemObject.getString("unit_rate"));
                        bean.setTotalAmount(itemObject.getString("total_amount"));
                        bean.setItemId(itemObject.getString("item_id"));
                        double itemAmount = 0.0;
                        double lineDiscount = 0.0;
                        // Unparsable amounts count as zero instead of failing the load: with
                        // item_amount values "100.5" and "abc" the sum is 100.5. A missing key
                        // still throws JSONException from getString.
                        try {
                            itemAmount = Double.parseDouble(itemObject.getString("item_amount"));
                        } catch (NumberFormatException ignored) {
                        }
                        try {
                            lineDiscount = Double.parseDouble(itemObject.getString("disc_amount"));
                        } catch (NumberFormatException ignored) {
                        }
                        sumTotal += itemAmount;
                        discountTotal += lineDiscount;
                        if (itemObject.has("stock") && itemObject.has("stock_site")) {
                            // Builds an HTML snippet with company and site stock for the item,
                            // stored only when both stock and stock_site are present.
                            String remarkMerged = "<font color=#EC0047>" + getString(R.string.company_stock) + ": </font> <font color=#767676>" +
                                    itemObject.getString("stock") + ",</font>" +
                                    "<font color=#4cae50>" + getString(R.string.site_stock) + ": </font> <font color=#767676>" + itemObject.getString("stock_site") + "</font>";
                            bean.setStockInfo(remarkMerged);
                        }
                        bean.setItemAmount(itemObject.getString("item_amount"));
                        bean.setTaxRate(itemObject.getString("tax_rate"));

                        // These fields fall back to "0" when the key is missing, JSON null or
                        // empty; old_rate has no fallback and must be present.
                        String grnQuantity = "0", itemBudget = "0", purchaseSiteQuantity = "0", companyStockQuantity = "0", pendingQuantity = "0", oldRate = "";
                        if (itemObject.has("grn_actqty") && !itemObject.isNull("grn_actqty") && !TextUtils.isEmpty(itemObject.getString("grn_actqty")))
                            grnQuantity = itemObject.getString("grn_actqty");
                        if (itemObject.has("item_budget") && !itemObject.isNull("item_budget") && !TextUtils.isEmpty(itemObject.getString("item_budget")))
                            itemBudget = itemObject.getString("item_budget");
                        if (itemObject.has("pur_till_date_site") && !itemObject.isNull("pur_till_date_site") && !TextUtils.isEmpty(itemObject.getString("pur_till_date_site")))
                            purchaseSiteQuantity = itemObject.getString("pur_till_date_site");
                        if (itemObject.has("pur_till_date_cmp") && !itemObject.isNull("pur_till_date_cmp") && !TextUtils.isEmpty(itemObject.getString("pur_till_date_cmp")))
                            companyStockQuantity = itemObject.getString("pur_till_date_cmp");
                        if (itemObject.has("pend_qty") && !itemObject.isNull("pend_qty") && !TextUtils.isEmpty(itemObject.getString("pend_qty")))
                            pendingQuantity = itemObject.getString("pend_qty");
                        oldRate = itemObject.getString("old_rate");

                        bean.setGrnActQty(grnQuantity);
                        bean.setItemBudget(itemBudget);
                        bean.setPurTillDateSite(purchaseSiteQuantity);
                        bean.setPurTillDateCmp(companyStockQuantity);
                        bean.setPendQty(pendingQuantity);
                        bean.setOldRate(oldRate);
                        bean.setDiscAmount(itemObject.getString("disc_amount"));
                        bean.setTaxAmountExcise(itemObject.getString("tax_amount_excise"));
                        bean.setTaxAmount(itemObject.getString("tax_amount"));
                        bean.setMunitName(itemObject.getString("munit_name"));
                        bean.setTechnicalDescription(itemObject.getString("technical_description"));
                        bean.setWarrantyDescription(itemObject.getString("warranty_description"));
                        bean.setOtherDescription(itemObject.getString("other_description"));
                        items.add(bean);
                    }
                    // For item amounts 250 and 150 with discounts 20 and 0, sumTotal is 400,
                    // discountTotal is 20 and finalTotal is 380.
                    double finalTotal = sumTotal - discountTotal;
                    populateTotals(sumTotal, finalTotal, discountTotal);
                    break;
                case "0":
                    Toast.makeText(PurchaseOrderDetail.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(PurchaseOrderDetail.this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(PurchaseOrderDetail.this, EnterCpin.class));
                    // On an ended session this screen also finishes, unlike the same case in the
                    // header and approval handlers.
                    finish();
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(PurchaseOrderDetail.this, e + " " + response,
                    Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Clears the progress dialog, offers a snackbar whose retry reruns loadDetails, and reports
     * the error through onServerError with the key "common".
     */
    private void onDetailError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::onDetailRetry);
        onServerError("common", error.toString());
        dismissProgressDialog();
    }

    /**
     * First request of the screen: it shows the loading dialog, which stays up until
     * handleDetailResponse or an error handler clears it, and it sends filter_record "none" with
     * the order and site ids.
     */
    public final void loadPurchaseOrder() {
        showProgressDialog(getString(R.string.wait_loading_data));
        String url = baseUrl + "/app/api.php?s=po_pend";
        items = new ArrayList<>();
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST,
                url, this::handlePoResponse, this::onPoError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", getUserId());
                params.put("site_id", siteId);
                params.put("pur_order_id", purchaseOrderId);
                params.put("token", getLoginToken());
                params.put("filter_record", "none");
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        // The second tag and policy replace the first two, so this request uses a 60 s timeout and
        // one retry at 120 s.
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        queue.add(request);
    }

    private void onPoRetry(View view) {
        loadPurchaseOrder();
    }

    /**
     * Clears the progress dialog and offers a snackbar that reruns the whole header load.
     */
    private void onPoError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::onPoRetry);
    }

    /**
     * Fills the header from the first data row and then chains loadDetails and, when needed,
     * loadQuotation, so the item list never loads unless this step succeeds.
     */
    private void handlePoResponse(String response) {
        System.out.println("response print " +response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    JSONArray jsonArray = jsonObject.getJSONArray(AppConstants.data);
                    // jsonObject now refers to the first record, not the envelope, for the rest of
                    // this case; further rows are ignored.
                    jsonObject = jsonArray.getJSONObject(0);

                    // po_no "45" and po_sno "3" give "45-3" and a title of "PO.:45-3".
                    purchaseOrderNo = jsonObject.getString("po_no") + "-" + jsonObject.getString("po_sno");
                    poDisplayNumber = String.format("PO.:%s", purchaseOrderNo);
                    pageTitle.setText(poDisplayNumber);
                    poDate = jsonObject.getString("editdate");
                    accountName.setText(jsonObject.getString("account_name"));
                    employeeName.setText(Html.fromHtml("<font color=#888888>For  </font> <font color=#444444>" + jsonObject.getString("add_emp_name") + "</font>"));
                    createdBy.setText(Html.fromHtml("<font color=#888888>Created By.  </font> <font color=#444444>" + jsonObject.getString("user_name") + "</font>"));

                    totalFreight.setText(jsonObject.getString("freight"));
                    totalGst.setText(jsonObject.getString("gst_amount"));
                    quotationId=jsonObject.getString("Quotid");

                    vatGstFreight.setText(jsonObject.getString("freight_amount"));
                    totalAfterDiscount.setText(jsonObject.getString("order_amount"));
                    // The server's site_id replaces the value taken from the intent or getCurrentSiteId()
                    // in onCreate.
                    siteId = jsonObject.getString("site_id");
                    siteName=jsonObject.getString("site_name");
                    accountId = jsonObject.getString("vendor_id");
                    status = jsonObject.getString("status");
                    // pendingLevel comes from the launching intent, not from the response.
                    pendingLevel = getIntent().getStringExtra("pend_lvl");
                    userAllow = jsonObject.getString("user_allow");

                    // Since | binds tighter than &&, this reads (pending or hold) && (user_allow
                    // "0" or SUPERADMIN). A "Hold" order for a SUPERADMIN with user_allow "1"
                    // shows the buttons; a "Pending" order for another user type with user_allow
                    // "1" does not. The row is only ever shown here, never hidden.
                    if ((status.toLowerCase().contains("pending") | status.toLowerCase().contains("hold")) &&
                            userAllow.equalsIgnoreCase("0") | getPrefs().getString("user_type", "").equalsIgnoreCase("SUPERADMIN"))
                        buttonsLayout.setVisibility(View.VISIBLE);
                    // A quotation id of "0" means there is no linked quotation, so no sheet
                    // request is made.
                    if (quotationId != null && !quotationId.equalsIgnoreCase("0")) {
                        loadQuotation(quotationId);
                    }

                    if (jsonObject.has("advance_amount")) {
                        advanceAmount.setText(jsonObject.getString("advance_amount"));
                    }
                    loadDetails();


                    break;
                case "0":
                    Toast.makeText(PurchaseOrderDetail.this, resMsg,
                            Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(PurchaseOrderDetail.this, resMsg,
                            Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(PurchaseOrderDetail.this, EnterCpin.class));

                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(PurchaseOrderDetail.this, e + " " + response,
                    Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();

        }
    }

    /**
     * Sends token, user and quotation id as HTTP headers instead of form fields, with response
     * caching off; the request is tagged, so onStop cancels it.
     */
    public final void loadQuotation(String quotationId) {
        showProgressDialog("");
        String url = getBaseUrl() + "/app/api.php?s=quotation_details_for_po";
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST,
                url, this::handleQuotationResponse, this::onQuotationError);
        request.setShouldCache(false);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", getLoginToken());
        headers.put("user_id", getUserId());
        headers.put("quotation_id", quotationId);
        request.setHeaders(headers);
        request.setTag(tag);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * A failed quotation load only clears the dialog; the order screen goes on without the sheet.
     */
    private void onQuotationError(VolleyError error) {
        dismissProgressDialog();
    }

    /**
     * On success only the first record opens the sheet; a JSON error is only logged, leaving no
     * sheet and no message.
     */
    private void handleQuotationResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            switch (resCode) {
                case "1":
                    showQuotationSheet(jsonObject.getJSONArray("records").getJSONObject(0));
                    break;
                case "0":
                    Toast.makeText(this, resMsg,
                            Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, resMsg,
                            Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));

                    break;
            } 
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NonConstantResourceId")
    public final void showPaymentModeSheet() {
        paymentMode = "";
        if (approvalSheet == null) {
            approvalSheet = new BottomSheetDialog(this);
            approvalSheet.setContentView(R.layout.create_auto_pay_req_afterpo);
            ImageView closeIcon = approvalSheet.findViewById(R.id.imageView_delete);
            MaterialRippleLayout confirmButton = approvalSheet.findViewById(R.id.btn_confirm);
            RadioGroup modeGroup = approvalSheet.findViewById(R.id.radiogroup_payment_mode);
            modeGroup.setOnCheckedChangeListener(this::onPaymentModeChanged);
            confirmButton.setOnClickListener(this::onPaymentModeConfirmed);
            closeIcon.setOnClickListener(this::onPaymentModeSkipped);
            approvalSheet.setCancelable(true);
        }
        approvalSheet.show();
    }

    /**
     * Builds and shows the remark dialog with a transparent window background; the status given
     * here is passed on to submitApproval by both the confirm and the close actions. The returned
     * value is the remark field as it stands when the dialog opens, before anything is typed.
     */
    public String showRemarkDialog(String status, String title) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setCancelable(true);

        // Get Layout
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewInflated = inflater.inflate(R.layout.layout_for_create_album_poppu, null);

        TextView tilteView = viewInflated.findViewById(R.id.title);
        tilteView.setText(title);
        b.setView(viewInflated);

        AlertDialog dialog = b.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Launch
        dialog.show();
        final EditText input = viewInflated.findViewById(R.id.ablum_name);
        ImageView cancel = viewInflated.findViewById(R.id.cancel);
        TextView confirmButton = viewInflated.findViewById(R.id.create);
        confirmButton.setOnClickListener(view -> onRemarkConfirmed(input, status, dialog, view));
        cancel.setOnClickListener(view -> onRemarkCancelled(status, dialog, view));
        return remark;
    }

    /**
     * Formats with "##.##", which drops trailing zeros and rounds half-even to two places:
     * 1234.567 shows as "1234.57" and 5.0 as "5". It then attaches a new adapter over items, so it
     * must run after the item list is complete.
     */
    public final void populateTotals(double sumTotal, double netTotal, double discountTotal) {
        totalAmount.setText(new DecimalFormat("##.##").format(sumTotal));
        totalDiscount.setText(new DecimalFormat("##.##").format(discountTotal));

        PurchaseOrderDetailAdapter adapter = new PurchaseOrderDetailAdapter(PurchaseOrderDetail.this, items);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        itemsRecycler.setLayoutManager(mLayoutManager);
        itemsRecycler.setAdapter(adapter);
    }

    /**
     * The sheet's views are filled only when it is first built, so a later call with different
     * JSON shows the first quotation again. A JSON error in the header fields leaves those labels
     * empty but still fills and shows the item list.
     */
    public final void showQuotationSheet(JSONObject jsonObject) {
        if (quotationSheet == null) {
            quotationSheet = new BottomSheetDialog(this);
            quotationSheet.setContentView(R.layout.quotation_detail_layout);
            TextView qoutnNumber = quotationSheet.findViewById(R.id.quotation_number);
            TextView qoutnDate = quotationSheet.findViewById(R.id.qotaton_date);
            TextView vndrName = quotationSheet.findViewById(R.id.vndor_name);
            TextView amountText = quotationSheet.findViewById(R.id.amount);
            quotationSheet.findViewById(R.id.title).setOnClickListener(this::onQuotationClosed);
            try {
                qoutnNumber.setText(String.format("%s-%s", jsonObject.getString("quotation_no"), jsonObject.getString("quotation_sno")));
                qoutnDate.setText(jsonObject.getString("quotation_date"));
                vndrName.setText(jsonObject.getString("account_name"));
                // The amount is shown after the rupee-label string resource with no separator,
                // e.g. the label followed directly by "1500".
                amountText.setText(String.format("%s%s", getString(R.string.rs_), jsonObject.getString("totalamt")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RecyclerView consumedQuantity = quotationSheet.findViewById(R.id.recyclerview);
            QuotationDetailAdapter quotationAdapter = new QuotationDetailAdapter(this);
            consumedQuantity.setAdapter(quotationAdapter);
            try {
                quotationAdapter.setQuotationItems(jsonObject.getJSONArray("quotation_detail"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(this);
            consumedQuantity.setLayoutManager(layoutmanager);
        }
        if (!quotationSheet.isShowing()) {
            quotationSheet.show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed or not
     * visible to this app, which is reported as false.
     */
    public final boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
    }

/**
 * Receives the screenshot file from onShareClicked's background job on the main thread and turns
 * it into a share intent. It holds the activity directly, for its dialogs, the title text and
 * starting the chooser.
 */
public static class ShareReceiptObserver implements Observer<File> {
    public final PurchaseOrderDetail activity;

    public ShareReceiptObserver(PurchaseOrderDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(File file) {
        activity.dismissProgressDialog();
        if (file == null) {
            Toast.makeText(activity.getApplicationContext(), "Error capturing screenshot", Toast.LENGTH_SHORT).show();
            return;
        }
        PackageManager pm = activity.getPackageManager();
        try {
            // FileProvider needs a provider declared with this authority (package name plus
            // ".fileprovider"); otherwise getUriForFile throws, and the catch below shows the
            // error.
            Uri fileUri = FileProvider.getUriForFile(activity.getApplicationContext(),
                    activity.getApplicationContext().getPackageName() + ".fileprovider",
                    file);
            // Create the intent object for sharing through third party applications
            Intent waIntent = new Intent();
            waIntent.setAction(Intent.ACTION_SEND);
            waIntent.setType("image/*");
            String text = "PO_APPROVAL_" + activity.pageTitle.getText();
            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            waIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The read-URI grant lets the receiving app open the content URI without storage
            // permission.
            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The first of two specific packages that is installed becomes the target, checked in
            // order; with neither installed, the chooser lists every app that accepts images.
            if (activity.isPackageInstalled(pm, "com.whatsapp")) {
                waIntent.setPackage("com.whatsapp");
            } else if (activity.isPackageInstalled(pm, "com.whatsapp.w4b")) {
                waIntent.setPackage("com.whatsapp.w4b");
            }
            activity.startActivity(Intent.createChooser(waIntent, "Share receipt"));
        } catch (Exception e) {
			e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "Error occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgressDialog();
        Toast.makeText(activity.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }
}
}
