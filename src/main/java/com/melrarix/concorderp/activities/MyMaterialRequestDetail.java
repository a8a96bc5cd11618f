/*
 * Shows the detail lines of one material request so the user can approve, reject or hold each line
 * and send the result to the server. onCreate reads the request header from Intent extras and
 * builds the list, then fetchDetails loads the lines into arrayListPendingApprovalDetail. Adapter
 * callbacks write status, remark and quantity into those same JSON objects. Accept opens an
 * employee picker, and its result opens a confirm sheet whose Done button starts SendApprovalTask
 * with the changed lines. EventBus approval events open a bottom sheet of approvers for a level,
 * and tapping an approver opens the dialer.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.balysv.materialripple.MaterialRippleLayout;
import com.cunoraz.tagview.TagView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.BottomSheetListView;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CounterViewWithoutSpinner;
import com.melrarix.concorderp.enums.ListHolder;
import com.melrarix.concorderp.utility_classes.CustomLinearLayoutManagerForScrollFix;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApprovalEvent;
import unnamed.ApproverAdapter;
import androidx.core.content.ContextCompat;
import unnamed.ConfirmListAdapter;
import unnamed.MaterialRequestAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.cunoraz.tagview.Tag;
import unnamed.VolleyStringRequest;

public class MyMaterialRequestDetail extends CommonBaseActivity
	implements View.OnTouchListener, MaterialRequestAdapter.OnItemActionListener
{
	/**
	 * Request code for the employee picker; onActivityResult acts only on results that carry this
	 * value.
	 */
	public final int requestCode = 600;
	public static JSONArray detailRecords;
	/**
	 * Used both to tag the Volley requests, so onStop can cancel them together, and as the source
	 * label in error reports.
	 */
	public String tag = getClass().getSimpleName();
	public View listHolderView;
	public MaterialRippleLayout layoutApprove, layoutReject;
	public MaterialRequestAdapter mAdapter;
	public RecyclerView mRecyclerView;
	public LinearLayout layoutOperations;
	public View layoutFiles;

	/**
	 * Queues the named file from the server's upload_vchrdoc folder with the system
	 * DownloadManager, which shows a notification when it finishes. For example, "a.pdf" becomes
	 * mainUrl + "/upload_vchrdoc/a.pdf", and the download is titled "a.pdf". The returned download
	 * id is not kept.
	 */
	@Override
	public void downloadUrlBelow(String str) {
		DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		Uri parse = Uri.parse(mainUrl + "/upload_vchrdoc/" + str);
		DownloadManager.Request request = new DownloadManager.Request(parse);
		request.setTitle(parse.getLastPathSegment());
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		downloadManager.enqueue(request);
	}

	/**
	 * Downloads only the first record's filename, whatever other records hold. A JSON error is
	 * printed and nothing is downloaded.
	 */
	private void openFirstDocument(JSONArray jsonArray, View view) {
		try {
			downloadUrlBelow(jsonArray.getJSONObject(0).getString("filename"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String requestType, requestBy, requestAmount, date, apprAmount, paidamt, paymode, priority, reqno, patReqid,
		sanctionStatus, userAllow, detailid;

	public TextView textViewSiteName, textViewEmpName, toolbarText;
	public String token, mainUrl, currentUserId, site_id;
	public TextView done, cancel;
	public ConfirmListAdapter confirmAdapter;
	public ApproverAdapter mApproverAdapter;
	public static String finalDate;

	/**
	 * Reads the header values from the launching Intent, and registers a receiver that closes this
	 * screen when the session-expired broadcast arrives. It then binds the views and the list,
	 * shows the action buttons only when they apply, and starts the first detail fetch.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_request_detail);
		if (getIntent() != null) {
			requestType = getIntent().getStringExtra("sitename");
			requestBy = getIntent().getStringExtra("empname");
			requestAmount = getIntent().getStringExtra("reqamt");
			date = getIntent().getStringExtra("date");
			apprAmount = getIntent().getStringExtra("apprAmount");
			paidamt = getIntent().getStringExtra("paidamt");
			paymode = getIntent().getStringExtra("paymode");
			priority = getIntent().getStringExtra("priority");
			reqno = getIntent().getStringExtra("reqno");
			patReqid = getIntent().getStringExtra("patReqId");
			sanctionStatus = getIntent().getStringExtra("sanction_status");
			userAllow = getIntent().getStringExtra("user_allow");
			detailid = getIntent().getStringExtra("detailid");
			finalDate = getIntent().getStringExtra("finaldate");
			// fetchDetails and SendApprovalTask send this same action on res_code 3, so this
			// screen finishes itself as well when the session ends.
			IntentFilter intentFilter = new IntentFilter("ACTION_SESSION_EXPIRED");
			broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					finish();
				}
			};
			// From Android 14 on, a receiver registered from code must state whether it is
			// exported, so the flagged overload is used there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
			} else {
				registerReceiver(broadcastReceiver, intentFilter);
			}
		}
		layoutOperations = findViewById(R.id.buttons);
		layoutFiles = findViewById(R.id.documents);
		textViewSiteName = findViewById(R.id.siteName);
		textViewEmpName = findViewById(R.id.empName);

		toolbarText = findViewById(R.id.toolbarText);

		findViewById(R.id.backicon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		mRecyclerView = findViewById(R.id.recyclerview_indent);
		layoutApprove = findViewById(R.id.acceptButton);
		layoutReject = findViewById(R.id.rejectButton);
		layoutApprove.setOnClickListener(view -> onAcceptClicked(view));
		layoutReject.setOnClickListener(view -> onRejectClicked(view));

		textViewEmpName.setText(Html.fromHtml("<font color=#888888>" + getString(R.string.request_by) + ": </font> <font color=#444444>" + requestBy + "</font>"));


		listHolderView = LayoutInflater.from(this).inflate(R.layout.listviewdemo, null, false);

		// The extra can hold the literal text "null", which is shown as an empty value rather than
		// printed.
		if (requestType.equals("null")) {
			textViewSiteName.setText(Html.fromHtml("<font color=#888888>" + getString(R.string.request_type) + ": </font> <font color=#444444></font>"));
		} else {
			textViewSiteName.setText(Html.fromHtml("<font color=#888888>" + getString(R.string.request_type) + ": </font> <font color=#444444>" + requestType + "</font>"));
		}

		// Must be read before the adapter is built, because mainUrl is passed to it.
		mainUrl = getPrefs().getString("main_url", "");
		currentUserId = getPrefs().getString("user_id", "");
		site_id = getPrefs().getString("lastsiteid", "");
		token = getPrefs().getString("token", "");

		// arrayListPendingApprovalDetail is still null at this point. fetchDetails creates the
		// list, and refreshList later hands it to the adapter.
		mAdapter = new MaterialRequestAdapter(MyMaterialRequestDetail.this, arrayListPendingApprovalDetail, mainUrl, this);

		RecyclerView.LayoutManager mLayoutManager = new CustomLinearLayoutManagerForScrollFix(this, mRecyclerView);
		((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setFocusable(false);
		mRecyclerView.setAdapter(mAdapter);
		toolbarText.setText(reqno);

		// Buttons only for pending/hold requests the user may act on (or admins)
		if (sanctionStatus.toLowerCase().contains("pending") | sanctionStatus.toLowerCase().contains("hold")
			&& !userAllow.equalsIgnoreCase("0") | getPrefs().getString("user_type", "").toLowerCase().contains("admin")) {
			// The single | binds tighter than &&, so this reads as: pending or hold, and either
			// user_allow is not "0" or the user type contains "admin". Both sides of each | are
			// always evaluated.
			layoutOperations.setVisibility(View.VISIBLE);
		}

		fetchDetails();
	}

	public ArrayList<JSONObject> arrayListPendingApprovalDetail;

	/**
	 * Replaces the line list with a new empty one, then POSTs for the request's lines and fills
	 * the list from the reply. Every record gets display strings, and approve_qty is seeded from
	 * the requested quantity. The progress dialog is dismissed on success, on a parse error and on
	 * a network error. A network error shows a snackbar whose action calls this method again.
	 */
	public void fetchDetails() {
		detailRecords = new JSONArray();
		arrayListPendingApprovalDetail = new ArrayList<>();
		String url = mainUrl + "/app/api.php?s=my_mat_req_pend_det";
		System.out.println("url mat req pend det url ===========" + url);
		showProgressDialog("");
		Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST, url,
			response -> {
				System.out.println("mat req pend det response ===========" + response);
				try {
					dismissProgressDialog();
					JSONObject jsonObject = new JSONObject(response);
					String responseCode = jsonObject.getString("res_code");
					String responseMessage = jsonObject.getString("res_msg");
					// res_code: 1 = data, 0 = message only, 3 = session expired
					switch (responseCode) {
						case "1":
							JSONArray array = jsonObject.getJSONArray("data");
							// The documents view only changes when the reply has at least one
							// record. Otherwise it keeps whatever visibility the layout gave it.
							if (array.length() > 0) {
								String filename = array.getJSONObject(0).getString("filename");
								if (!TextUtils.isEmpty(filename.trim())) {
									layoutFiles.setVisibility(View.VISIBLE);
									// The click listener captures this reply's array, so tapping
									// downloads the first file of the latest load.
									layoutFiles.setOnClickListener(view -> openFirstDocument(array, view));
								} else {
									layoutFiles.setVisibility(View.GONE);
								}
							}
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								// The stock line is built only when both stock fields are present.
								// Records missing either field get no company_site_string.
								if (object.has("company_stock") && object.has("stock_site")) {
									object.put("company_site_string",
										"<font color=#EC0047>" + getString(R.string.company_stock)
											+ ": </font> "
											+ "<font color=#767676>"
											+ object.getString("company_stock")
											+ ","
											+ "</font>"
											+ "<font color=#4cae50>" + getString(R.string.site_stock) + ": </font> "
											+ "<font color=#767676>"
											+ object.getString("stock_site") + "</font>");
								}
								object.put("qtytext", "<font color=#888888>" + getString(R.string.request_qty) + ": </font> <font color=#000000>" + object.getString("mat_req_qty"));
								// approve_qty starts equal to mat_req_qty. For example, a line
								// requesting 5 shows 5 as the approved quantity until the user
								// edits it.
								object.put("approve_qty", object.getString("mat_req_qty"));
								arrayListPendingApprovalDetail.add(object);
							}
							refreshList();

							break;
						case "3":
							Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
							// The receiver registered in onCreate catches this broadcast and
							// finishes this activity, while EnterCpin is started.
							Intent intent = new Intent("ACTION_SESSION_EXPIRED");
							sendBroadcast(intent);
							Intent intent1 = new Intent(this, EnterCpin.class);
							startActivity(intent1);
							break;
						case "0":
							Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					GeneralUtility.logInfo(e.toString());
					Toast.makeText(MyMaterialRequestDetail.this, e + " " + response, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			},
			error -> {
				showErrorSnackbar(error, v -> fetchDetails());
				onServerError(tag, error.toString());
				dismissProgressDialog();
			}) {
			// The token is read fresh from preferences on each call, so a retry sends the current
			// token. A null user id is sent as an empty string.
			@Override
			public Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<>();
				params.put("token", getPrefs().getString("token", ""));
				params.put("user_id", currentUserId != null ? currentUserId : "");
				params.put("sanction_status", sanctionStatus);
				params.put("site_id", site_id);
				params.put("mat_req_id", detailid);
				System.out.println("mat req pend det params ===========" + params.keySet());
				return GeneralUtility.sanitizeParams(params);
			}
		};
		stringRequest.setTag(tag);
		// 30000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also waits up
		// to 30000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return true;
	}

	private void onAcceptClicked(View view) {
		startEmployeeSelection();
	}

	/**
	 * Leaves the screen without sending anything to the server.
	 */
	private void onRejectClicked(View view) {
		onBackPressed();
	}

	public BottomSheetListView sheetListView;
	public BottomSheetDialog mApproverSheet, mConfirmSheet;
	public TextView titleView, confirmTitleView;

	private void openLevelOneApprovers(String levelLabel, ArrayList<JSONObject> approvers) {
		showApproverSheet(approvers, levelLabel);
	}

	private void openLevelTwoApprovers(String levelLabel, ArrayList<JSONObject> approvers) {
		showApproverSheet(approvers, levelLabel);
	}

	private void openLevelThreeApprovers(String levelLabel, ArrayList<JSONObject> approvers) {
		showApproverSheet(approvers, levelLabel);
	}

	private void dismissApproverSheet(View view) {
		mApproverSheet.cancel();
	}

	/**
	 * Shows the approvers for a level in a bottom sheet, or a snackbar when the list is null or
	 * empty. The dialog, title, list view and adapter are created on the first call only. Later
	 * calls just swap the adapter's items, and the title is reset on every call.
	 */
	public final void showApproverSheet(ArrayList<JSONObject> approvers, String levelLabel) {
		if (approvers != null && approvers.size() > 0) {
			if (mApproverSheet == null) {
				mApproverSheet = new BottomSheetDialog(MyMaterialRequestDetail.this);
				mApproverSheet.setContentView(R.layout.bottom_sheet_view);
				titleView = mApproverSheet.findViewById(R.id.title);
				sheetListView = mApproverSheet.findViewById(R.id.listViewBtmSheet);
				mApproverAdapter = new ApproverAdapter(MyMaterialRequestDetail.this, approvers);
				sheetListView.setAdapter(mApproverAdapter);
				// The listener reads mApproverAdapter.items at tap time, so it sees the items from
				// the latest updateItems call.
				sheetListView.setOnItemClickListener((adapterView, view, i, l1) -> dialApproverContact(mApproverAdapter.items, adapterView, view, i, l1));
				titleView.setOnClickListener(view -> dismissApproverSheet(view));
			} else {
				mApproverAdapter.updateItems(approvers);
			}
			titleView.setText(getString(R.string.approval_authorities_at_level) + levelLabel);
			mApproverSheet.show();
		} else {
			// The snackbar names the level twice: once in the message and once in the hint to set
			// approvers in the admin module.
			Snackbar.make(findViewById(android.R.id.content), getString(R.string.approval_names_not_set)
				+ levelLabel + getString(R.string.go_tp_admin_module_and_set) + levelLabel, Snackbar.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the dialer pre-filled with the tapped approver's contact number. ACTION_DIAL only
	 * fills in the number and does not place the call. A missing or blank contact shows an
	 * invalid-number snackbar instead.
	 */
	private void dialApproverContact(ArrayList<JSONObject> approvers, AdapterView<?> adapterView, View view, int i, long l1) {
		try {
			if (approvers.get(i) != null && approvers.get(i).has("contact") && !TextUtils.isEmpty(approvers.get(i).getString("contact").trim())) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				try {
					intent.setData(Uri.parse("tel:" + approvers.get(i).getString("contact")));
				} catch (JSONException e) {
					reportJsonError(tag, approvers.toString(), e.toString());
					e.printStackTrace();
				}
				startActivity(intent);
			} else {
				Snackbar.make(findViewById(android.R.id.content), getString(R.string.invalid_mobile_number), Snackbar.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			reportJsonError(tag, approvers.toString(), e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Adapter callback when a line's status control changes. It stores the status code in the
	 * line's JSON ("0" pending, "1" approve, "2" reject) and clears its remark. It then adjusts
	 * that row's views: pending hides the remark box and disables the quantity counter, while
	 * approve and reject clear the remark text, show the remark box and enable the counter.
	 */
	@Override
	@SuppressLint("NonConstantResourceId")
	public void onStatusChanged(int position, int resId) {
		// Return early when the row has no bound view holder, because every branch below edits
		// that row's views. In that case the stored status is left unchanged.
		if (mRecyclerView.findViewHolderForAdapterPosition(position) == null) return;
		if (arrayListPendingApprovalDetail == null || arrayListPendingApprovalDetail.size() < position)
			return;
		JSONObject jsonObject = arrayListPendingApprovalDetail.get(position);
		switch (resId) {
			case R.id.pending:
				try {
					jsonObject.put("status", "0");

					RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
					Objects.requireNonNull(viewHolder);
					View itemView = viewHolder.itemView;
					ConcordEdittext remarkEdittext = itemView.findViewById(R.id.remark_in);
					TextInputLayout remarkLayout = itemView.findViewById(R.id.remark_out);
					jsonObject.put("remark", "");
					if (remarkLayout != null && remarkLayout.getVisibility() == View.VISIBLE) {
						remarkLayout.setVisibility(View.GONE);
					}
					CounterViewWithoutSpinner approveQuantity = itemView.findViewById(R.id.approve_quantity);
					// The counter takes focus before it is disabled, which moves focus away from
					// the remark field that is being hidden.
					approveQuantity.requestFocus();
					approveQuantity.setEnabled(false);
				} catch (JSONException e) {
					GeneralUtility.logInfo(e.toString());
					e.printStackTrace();
				}
				break;
			case R.id.reject:
				try {
					jsonObject.put("status", "2");

					RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
					Objects.requireNonNull(viewHolder);
					View itemView = viewHolder.itemView;
					ConcordEdittext remarkEdittext = itemView.findViewById(R.id.remark_in);
					TextInputLayout remarkLayout = itemView.findViewById(R.id.remark_out);
					jsonObject.put("remark", "");
					remarkEdittext.setText("");
					if (remarkLayout != null && remarkLayout.getVisibility() == View.GONE) {
						remarkLayout.setVisibility(View.VISIBLE);
					}
					CounterViewWithoutSpinner approveView = itemView.findViewById(R.id.approve_quantity);
					approveView.setEnabled(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.approve:
				try {
					jsonObject.put("status", "1");

					RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
					Objects.requireNonNull(viewHolder);
					View itemView = viewHolder.itemView;
					ConcordEdittext remarkEdittext = itemView.findViewById(R.id.remark_in);
					TextInputLayout remarkLayout = itemView.findViewById(R.id.remark_out);
					jsonObject.put("remark", "");
					remarkEdittext.setText("");
					CounterViewWithoutSpinner approveQuantity = itemView.findViewById(R.id.approve_quantity);
					approveQuantity.setEnabled(true);
					if (remarkLayout != null && remarkLayout.getVisibility() == View.GONE) {
						remarkLayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Stores the edited quantity under sanction_qty_changed. SendApprovalTask copies that value
	 * into sanction_qty when it builds the payload.
	 */
	@Override
	public void onQuantityChanged(int position, String qty) {
		if (arrayListPendingApprovalDetail == null || arrayListPendingApprovalDetail.size() < position)
			return;
		JSONObject jsonObject = arrayListPendingApprovalDetail.get(position);
		try {
			jsonObject.put("sanction_qty_changed", qty);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter callback that keeps the line's remark in step with what the user types.
	 * onStatusChanged resets it to an empty string.
	 */
	@Override
	public void onRemarkChanged(int position, String remark) {
		if (arrayListPendingApprovalDetail == null || arrayListPendingApprovalDetail.size() < position)
			return;
		JSONObject jsonObject = arrayListPendingApprovalDetail.get(position);
		try {
			jsonObject.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the changed lines to the server. onPreExecute builds the record array on the main
	 * thread. doInBackground only queues a Volley request, and that request's response callback
	 * does the UI work after the task has already returned.
	 */
	public class SendApprovalTask extends AsyncTask<String, Void, Void>
	{
		public JSONArray jsonArray;

		/**
		 * Every record that has a status key goes into the payload, including ones set back to
		 * pending ("0"). Records the user never touched have no status key and are skipped.
		 */
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("Please wait...Processing");
			jsonArray = new JSONArray();
			if (arrayListPendingApprovalDetail != null) {
				for (JSONObject JSONObject : arrayListPendingApprovalDetail) {
					if (!JSONObject.has("status")) {
						continue;
					}
					try {
						// When the quantity was never edited, sanction_qty_changed is absent. The
						// JSON error is caught, and the record is still added without
						// sanction_qty.
						JSONObject.put("sanction_qty", JSONObject.getString("sanction_qty_changed"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(JSONObject);
				}
			}
		}

		/**
		 * Wraps the records as {"record": [...]} and POSTs them with the chosen employee ids,
		 * which are the first argument passed to execute.
		 */
		@Override
		public Void doInBackground(String... employeeIds) {
			JSONObject finalParams = new JSONObject();
			try {
				finalParams.put("record", jsonArray);
			} catch (JSONException e) {
				reportJsonError(tag, finalParams.toString(), e.toString());
				e.printStackTrace();
			}
			String url = mainUrl + "/app/api.php?s=mat_req_pend_2_approve";
			System.out.println("mat_req_pend_2_approve url ===========" + url);
			Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST, url,
				response -> {
					System.out.println("mat_req_pend_2_approve response ===========" + response);
					try {
						dismissProgressDialog();
						JSONObject jsonObject = new JSONObject(response);
						String responseMsg = jsonObject.getString("res_msg");
						String responseCode = jsonObject.getString("res_code");
						switch (responseCode) {
							case "1":
								// On success the dashboard is started on top of this screen. This
								// activity is not finished here.
								Toast.makeText(getApplicationContext(), "Record updated successfully", Toast.LENGTH_SHORT).show();
								Intent intent1 = new Intent(getApplicationContext(), NewDashboardActivity.class);
								startActivity(intent1);
								break;
							case "0":
								Toast.makeText(getApplicationContext(), responseMsg, Toast.LENGTH_SHORT).show();
								break;
							case "3":
								Toast.makeText(getApplicationContext(), responseMsg, Toast.LENGTH_SHORT).show();
								Intent intent = new Intent("ACTION_SESSION_EXPIRED");
								sendBroadcast(intent);
								Intent intent2 = new Intent(getApplicationContext(), EnterCpin.class);
								startActivity(intent2);
								break;
						}
					} catch (JSONException e) {
						dismissProgressDialog();
						GeneralUtility.logInfo(e.toString());
						e.printStackTrace();
					}
				},
				error -> {
					dismissProgressDialog();
					onServerError(tag, error.toString());
				}) {
				@Override
				public Map<String, String> getParams()
				{
					Map<String, String> params = new HashMap<>();
					params.put("token", token);
					params.put("user_id", currentUserId == null ? "" : currentUserId);
					params.put("employee_ids", employeeIds[0]);
					params.put("detail_records", finalParams.toString());
					System.out.println("mat_req_pend_2_approve params ===========" + params.keySet());
					return GeneralUtility.sanitizeParams(params);
				}
			};
			stringRequest.setTag(tag);
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
			MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
			// The task returns as soon as the request is queued. The progress dialog stays up
			// until the response or error callback dismisses it.
			return null;
		}
	}

	private void dismissConfirmSheet(View view) {
		mConfirmSheet.cancel();
	}

	private void submitApprovals(View v) {
		new SendApprovalTask().execute(employeeId);
	}

	/**
	 * Shows the confirm sheet, which lists the lines and shows the chosen employees as tags. It
	 * does nothing when no lines are loaded. The sheet and its adapter are built once, and later
	 * calls refresh the tags and hand the current list to the adapter.
	 */
	public final void showConfirmSheet() {

		if (arrayListPendingApprovalDetail == null || arrayListPendingApprovalDetail.size() <= 0) {
			return;
		}

		// The confirm sheet has a dialog of its own, apart from showApproverSheet's.
		if (mConfirmSheet == null) {
			mConfirmSheet = new BottomSheetDialog(MyMaterialRequestDetail.this);
			mConfirmSheet.setContentView(R.layout.mr_confirm_bottomlist_layout);
			confirmTitleView = mConfirmSheet.findViewById(R.id.title);
			done = mConfirmSheet.findViewById(R.id.done);
			emp_tag_view = mConfirmSheet.findViewById(R.id.emp_tag_view);
			cancel = mConfirmSheet.findViewById(R.id.cancel);
			confirmTitleView.setText(getString(R.string.confirm));
			// sheetListView is shared with showApproverSheet, so after this it refers to the
			// confirm sheet's list. The approver list keeps its own listener and adapter.
			sheetListView = mConfirmSheet.findViewById(R.id.listViewBtmSheet);
			confirmAdapter = new ConfirmListAdapter(MyMaterialRequestDetail.this, arrayListPendingApprovalDetail);
			sheetListView.setAdapter(confirmAdapter);
			cancel.setOnClickListener(view -> dismissConfirmSheet(view));
			done.setOnClickListener(view -> submitApprovals(view));
			// employeeName holds comma-separated names, with "0" meaning none chosen. For example,
			// "A,B" produces two grey, non-deletable tags, "A" and "B".
			if (employeeName != null && emp_tag_view != null && !employeeName.equalsIgnoreCase("0")) {
				emp_tag_view.removeAll();
				for (int i = 0; i < employeeName.split(",").length; i++) {
					Tag tagUserName = new Tag(employeeName.split(",")[i]);
					tagUserName.layoutColor = ContextCompat.getColor(getApplicationContext(), R.color.colorGrey);
					tagUserName.tagTextSize = 10.0F;
					tagUserName.tagTextColor = ContextCompat.getColor(getApplicationContext(), R.color.tagtextcolor);
					tagUserName.isDeletable = false;
					emp_tag_view.addTag(tagUserName);
				}
			}
		} else {
			if (employeeName != null && emp_tag_view != null && !employeeName.equalsIgnoreCase("0")) {
				emp_tag_view.removeAll();
				for (int i = 0; i < employeeName.split(",").length; i++) {
					Tag tagUserName = new Tag(employeeName.split(",")[i]);
					tagUserName.layoutColor = ContextCompat.getColor(getApplicationContext(), R.color.colorGrey);
					tagUserName.tagTextSize = 10.0F;
					tagUserName.tagTextColor = ContextCompat.getColor(getApplicationContext(), R.color.tagtextcolor);
					tagUserName.isDeletable = false;
					emp_tag_view.addTag(tagUserName);
				}
			}
			confirmAdapter.setItems(arrayListPendingApprovalDetail);
		}

		mConfirmSheet.show();
	}

	public String employeeId, employeeName;
	public BroadcastReceiver broadcastReceiver;
	public TagView emp_tag_view;

	/**
	 * Starts the employee picker only if at least one line is approved or rejected; otherwise it
	 * shows a toast. The ids and names are reset to "0" first, so a cancelled pick leaves the "0"
	 * values behind. The picker is multi-select, and its result comes back through
	 * onActivityResult.
	 */
	public void startEmployeeSelection() {
		if (hasStatusChanges()) {

			employeeId = "0";
			employeeName = "0";
			HashMap<String, String> params = new HashMap<>();
			params.put("user_id", currentUserId != null ? currentUserId : "");
			// The token is re-read from preferences before being passed to the picker, and the
			// stored field is updated as well, so SendApprovalTask sends this same value.
			token = getPrefs().getString("token", "");
			params.put("token", token);
			Intent intent = new Intent(this, CommonSelectedList.class);
			intent.putExtra("api", mainUrl + "/app/api.php?s=spt_get_advice_by");
			intent.putExtra("params", params);
			intent.putExtra("id_key", "employee_id");
			intent.putExtra("ismulti", true);
			intent.putExtra("id_name", "employee_name");
			intent.putExtra("title", "Select Employee");
			System.out.println("spt get advice by params ===========" + params.keySet());
			startActivityForResult(intent, requestCode);
		} else {
			Toast.makeText(MyMaterialRequestDetail.this, "Change Atleast One Item Status", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true when any line has status "1" or "2". Lines with status "0" or no status do not
	 * count. For example, statuses [0, 2] give false at the first line, then true at the second,
	 * and the loop stops there.
	 */
	public final boolean hasStatusChanges() {
		if (arrayListPendingApprovalDetail == null) {
			return false;
		}
		boolean statusChange = false;
		for (int i = 0; i < arrayListPendingApprovalDetail.size(); i++) {
			JSONObject JSONObject = arrayListPendingApprovalDetail.get(i);
			if (JSONObject.has("status")) {
				try {
					statusChange = JSONObject.getString("status").equalsIgnoreCase("1");
					statusChange |= JSONObject.getString("status").equalsIgnoreCase("2");
					if (statusChange) {
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return statusChange;
	}

	/**
	 * Acts only on a successful result for requestCode 600 that carries data. It stores the picked
	 * ids and names, then opens the confirm sheet with them.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == this.requestCode) {
			if (data != null) {
				employeeId = data.getStringExtra("employee_id");
				employeeName = data.getStringExtra("employee_name");
				showConfirmSheet();
			}
		}
	}

	/**
	 * Passes the same list to ListHolder and to the adapter, so both reflect the latest fetch.
	 */
	public final void refreshList() {
		ListHolder.setData(arrayListPendingApprovalDetail);
		mAdapter.setItems(arrayListPendingApprovalDetail);
	}

	/**
	 * Sticky, so an event posted before onStart registers this activity is still delivered once it
	 * registers. It is delivered on the main thread. Levels "1" to "3" map to the keys lev1 to
	 * lev3, and any other level is ignored.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ApprovalEvent event) {
		final String level = event.getLevel();
		switch (level) {
			case "1":
				fetchApprovalHeadNames("lev1", event.getRequestId(), "Material Request Approval", arrayList -> openLevelOneApprovers(level, arrayList));
				break;
			case "2":
				fetchApprovalHeadNames("lev2", event.getRequestId(), "Material Request Approval", arrayList -> openLevelTwoApprovers(level, arrayList));
				break;
			case "3":
				fetchApprovalHeadNames("lev3", event.getRequestId(), "Material Request Approval", arrayList -> openLevelThreeApprovers(level, arrayList));
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The guard avoids registering twice, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelling by tag drops pending fetch and approval requests, so their callbacks do not
		// run after the screen stops.
		EventBus.getDefault().unregister(this);
		if (MyApplicationClass.getInstance().getRequestQueue() != null) {
			MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver exists only if onCreate found an Intent, hence the null check before
		// unregistering.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}
}
