/*
 * Fetches the user's approval categories from the server and shows them as a two-column grid of
 * tiles, each tile opening a matching screen when tapped. onResume reads the server address, user
 * id and token, then calls loadApprovals. The POST reply goes to handleListResponse, which fills
 * approvalList and calls showApprovals to bind it. approvalList is shared state that only a new
 * load replaces. A receiver registered in onCreate and removed in onDestroy finishes the screen
 * when a session-expired broadcast arrives, including the one this screen sends itself on result
 * code 3.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.GridRecyclerView;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import androidx.core.content.ContextCompat;
import unnamed.GridDividerDecoration;
import unnamed.ViewHolder;
import com.android.volley.DefaultRetryPolicy;
import unnamed.SimpleListAdapter;
import unnamed.VolleyStringRequest;

public class ApprovalsActivity extends CommonBaseActivity implements View.OnTouchListener,
		SwipeRefreshLayout.OnRefreshListener {
	public GridRecyclerView recyclerView;
	public MaterialRippleLayout backIcon;
	public ImageView filterIcon;
	public RadioGroup bottomView;
	public SwipeRefreshLayout swipeRefresh;
	public SharedPreferences prefs;
	/**
	 * Server base address from preferences; it is empty until onResume runs, and every request URL
	 * is built by appending a path to it.
	 */
	public String mainUrl = "";
	public ArrayList<JSONObject> approvalList;
	/**
	 * Starts as "none" and is replaced only by a filter result in onActivityResult.
	 */
	public String filterValue = "none";
	/**
	 * Stays null unless a reply carries a filterRecord whose text differs from the none marker.
	 */
	public JSONArray filterArray;
	public String userId;
	public String sessionToken;
	public String tag = getClass().getSimpleName();
	/**
	 * Session-expired receiver, held in a field so that onDestroy can unregister the same
	 * instance.
	 */
	public BroadcastReceiver abc;

	/**
	 * Parses a list reply. Code 1 appends every entry of the approval array to approvalList and
	 * rebuilds the grid, 0 shows the server message, and 3 treats the session as expired. Any
	 * other code is ignored once the spinner has stopped.
	 */
	private void handleListResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The spinner is stopped before any field is read, so a reply without resCode still
			// clears it; the catch block stops it again for a malformed body.
			swipeRefresh.setRefreshing(false);
			String resCode = jsonObject.getString(AppConstants.resCode);
			String resMsg = jsonObject.getString(AppConstants.resMsg);
			switch (resCode) {
				case "1":
					JSONArray approvalsArray = jsonObject.getJSONArray(AppConstants.approval);
					for (int i = 0; i < approvalsArray.length(); i++) {
						JSONObject approvalObject = approvalsArray.getJSONObject(i);
						approvalList.add(approvalObject);
					}
					// The filter icon appears whenever the key exists, even when its value is the
					// none marker. The value is compared in string form first because it may be
					// that marker rather than an array.
					if (jsonObject.has(AppConstants.filterRecord)) {
						filterIcon.setVisibility(View.VISIBLE);
						if (!jsonObject.getString(AppConstants.filterRecord)
								.equalsIgnoreCase(AppConstants.noneValue)) {
							filterArray = jsonObject.getJSONArray(AppConstants.filterRecord);
						}
					}
					showApprovals();
					break;
				case "0":
					Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
					break;
				case "3":
					Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
					// The broadcast also reaches this activity's own receiver, which finishes it,
					// and EnterCpin is then started to ask for the PIN again.
					sendBroadcast(new Intent(AppConstants.actionSessionExpired));
					Intent intent = new Intent(this, EnterCpin.class);
					startActivity(intent);
					break;
			}
		} catch (JSONException e) {
			swipeRefresh.setRefreshing(false);
			GeneralUtility.sendErrorLog(tag, e, getApplicationContext());
			e.printStackTrace();
		}
	}

	/**
	 * Runs when Volley reports a failure. approvalList was already emptied by loadApprovals, but
	 * the grid keeps its previous adapter because showApprovals is not called.
	 */
	private void onListError(VolleyError error) {
		onServerError(tag, error.toString());
		swipeRefresh.setRefreshing(false);
	}

	/**
	 * Reads the checked id from the group rather than the checkedId argument. The static
	 * NewDashboardActivity.returnTab is set before startActivity so the dashboard can read it: 1 for the
	 * dashboard tab, 0 for tasks.
	 */
	private void onTabChanged(RadioGroup group, int checkedId) {
		switch (group.getCheckedRadioButtonId()) {
			case R.id.dashboard:
				Intent intent = new Intent(this, NewDashboardActivity.class);
				NewDashboardActivity.returnTab = 1;
				startActivity(intent);
				break;
			case R.id.tasks:
				Intent task = new Intent(this, NewDashboardActivity.class);
				NewDashboardActivity.returnTab = 0;
				startActivity(task);
				break;
			case R.id.approval:
				Intent approvals = new Intent(this, ApprovalsActivity.class);
				startActivity(approvals);
				break;
		}
	}

	@SuppressLint({"ClickableViewAccessibility", "NonConstantResourceId", "UnspecifiedRegisterReceiverFlag"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approvals);
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole life
		// of the activity, not only while it is visible.
		IntentFilter intentFilter = new IntentFilter(AppConstants.actionSessionExpired);
		abc = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			// Android 14 (API level 34) and above require an export flag
			registerReceiver(abc, intentFilter, Context.RECEIVER_EXPORTED);
		} else {
			// For versions below Android 14
			registerReceiver(abc, intentFilter);
		}
		recyclerView = findViewById(R.id.recyclerView);
		backIcon = findViewById(R.id.backicon);
		filterIcon = findViewById(R.id.filter);
		bottomView = findViewById(R.id.bottomview);
		swipeRefresh = findViewById(R.id.swipeView);
		swipeRefresh.setColorSchemeResources(R.color.one, R.color.two, R.color.three,
				R.color.four, R.color.five, R.color.six, R.color.seven, R.color.eight, R.color.nine, R.color.ten);
		swipeRefresh.setOnRefreshListener(this);
		// The filter icon and the title both consume every touch without acting on it, through
		// onTouch and onTitleTouch.
		filterIcon.setOnTouchListener(this);
		backIcon.setOnClickListener(this::onBackClicked);
		findViewById(R.id.title).setOnTouchListener((v, event) -> onTitleTouch(v, event));
		bottomView.setOnCheckedChangeListener(this::onTabChanged);
	}

	/**
	 * approvalList is replaced before the request, and a load still pending is cancelled, so each
	 * response appends to an empty list rather than onto the last load.
	 */
	public void loadApprovals() {
		swipeRefresh.setRefreshing(true);
		approvalList = new ArrayList<>();
		// Approvals come from the dashboard1 action of the shared api.php endpoint, posted with
		// the user id and session token.
		String url = mainUrl + "/app/api.php?s=dashboard1";
		VolleyStringRequest approvalsRequest = new VolleyStringRequest(Request.Method.POST,
				url, response -> {
			handleListResponse(response);
		}, this::onListError) {
			@Override
			public Map<String, String> getParams() {
				HashMap<String, String> params = new HashMap<>();
				// A missing user id is sent as an empty string; the token is sent exactly as
				// onResume read it.
				params.put(AppConstants.userId, userId == null ? "" : userId);
				params.put(AppConstants.token, sessionToken);
				return GeneralUtility.sanitizeParams(params);
			}
		};
		approvalsRequest.setTag(tag);
		// The timeout is 30000 ms with one retry and backoff multiplier 1.0, so there are at most
		// two attempts, each waiting up to 30 seconds.
		approvalsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
		MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
		MyApplicationClass.getInstance().getRequestQueue().add(approvalsRequest);
	}

	/**
	 * Builds a fresh adapter over approvalList on every call, so the grid always shows the list
	 * from the latest load.
	 */
	public final void showApprovals() {
		GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
		recyclerView.setLayoutManager(linearLayoutManager);
		Drawable divider = ContextCompat.getDrawable(this, R.drawable.approval_recyclerview_border);
		Drawable right = ContextCompat.getDrawable(this, R.drawable.approval_recyclerview_border);
		GridDividerDecoration dividerDecoration = new GridDividerDecoration(divider, right, 2);
		// Decorations accumulate across calls, so the divider is added only on the first build;
		// without this check each reload would draw another set of borders.
		if (recyclerView.getItemDecorationCount() == 0) {
			recyclerView.addItemDecoration(dividerDecoration);
		}
		SimpleListAdapter adapter = new SimpleListAdapter<JSONObject>(this, approvalList,
				R.layout.recyclerview_layout_approvals_row) {
			@Override
			public void bind(ViewHolder views, JSONObject data) {
				try {
					TextView title = (TextView) views.getView(R.id.title);
					TextView todayCount = (TextView) views.getView(R.id.todays);
					TextView totalCount = (TextView) views.getView(R.id.total);
					title.setText(data.getString(AppConstants.label));
					todayCount.setText(getString(R.string.today) + " " + data.getString(AppConstants.counts));
					// The total line is written only when outOf exists and is not "0"; otherwise
					// its text is left untouched.
					if (data.has(AppConstants.outOf) && !data.getString(AppConstants.outOf).equalsIgnoreCase("0")) {
						totalCount.setText(getString(R.string.upto) + " " + data.getString(AppConstants.outOf));
					}
					// The click handler captures this row's JSON object, so the tapped tile
					// decides the destination.
					views.getView(R.id.custon_touch).setOnClickListener(v -> onItemClicked(data, v));
				} catch (JSONException e) {
					GeneralUtility.sendErrorLog("", e, getApplicationContext());
					e.printStackTrace();
				}
			}
			// Picks destinations by substring tests on the label. The tests are independent ifs,
			// so a label matching several of them, such as one containing both "PO" and "Indent",
			// starts each matching screen. Only the leave test ignores case.
			private void onItemClicked(JSONObject object, View view) {
				try {
					if (object.getString(AppConstants.label).contains("Requisition")) {
						Intent intent = new Intent(getApplicationContext(), PaymentRequisitionListActivity.class);
						startActivity(intent);
					}
					if (object.getString(AppConstants.label).contains("Salary")) {
						Intent intent = new Intent(getApplicationContext(), SalaryDetails.class);

						startActivity(intent);
					}
					if (object.getString(AppConstants.label).contains("PO")) {
						Intent intent = new Intent(getApplicationContext(), PurchaseOrder.class);
						startActivity(intent);
					}
					if (object.getString(AppConstants.label).contains("Indent")) {
						Intent intent = new Intent(getApplicationContext(), IndentActivity.class);
						startActivity(intent);
					}
					if (object.getString(AppConstants.label).contains("Material Request")) {
						Intent intent = new Intent(getApplicationContext(), MaterialRequestList.class);
						startActivity(intent);
					}
					if (object.getString(AppConstants.label).contains("RA Bill")) {
						Intent intent = new Intent(getApplicationContext(), RuningBills.class);
						startActivity(intent);
					}
					if (object.getString(AppConstants.label).toLowerCase().contains("leave")) {
						Intent leaveIntent = new Intent(getApplicationContext(), LeaveDetailsActivity.class);
						leaveIntent.putExtra(AppConstants.showAlert, "0");
						startActivity(leaveIntent);
					}
					// This test is separate from the label tests: any tile carrying an api key
					// also opens ActivateDeviceActivity with that api and the tile's title.
					if (object.has(AppConstants.api)) {
						Intent intent = new Intent(getApplicationContext(), ActivateDeviceActivity.class);
						intent.putExtra(AppConstants.api, object.getString(AppConstants.api));
						intent.putExtra(AppConstants.title, object.getString(AppConstants.title));
						startActivity(intent);
					}
				} catch (JSONException e) {
					GeneralUtility.sendErrorLog("", e, getApplicationContext());
					e.printStackTrace();
				}
			}
		};
		recyclerView.setAdapter(adapter);
		// Plays the layout animation for the newly attached adapter.
		recyclerView.scheduleLayoutAnimation();
	}

	@Override
	public void onRefresh() {
		loadApprovals();
		swipeRefresh.setRefreshing(false);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The switch has no cases; returning true consumes every touch on the filter icon.
		switch (event.getAction()) {
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Settings are re-read on every resume, so a changed server address or token takes effect,
		// and the list reloads each time the screen returns to the foreground.
		prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
		mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
		userId = getPrefs().getString(AppConstants.userId, "");
		// The token comes from the application object, not from preferences.
		sessionToken = ((MyApplicationClass) this.getApplication()).getToken();
		loadApprovals();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelling by tag stops a pending list reply from being delivered after the screen is
		// hidden.
		if (MyApplicationClass.getInstance().getRequestQueue() != null) {
			MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (abc != null) {
			unregisterReceiver(abc);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK updates filterValue; every other result is ignored.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				filterValue = data.getStringExtra(AppConstants.filter);
			}
		}
	}

	/**
	 * Consumes every touch on the title; both cases do nothing.
	 */
	public static boolean onTitleTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		return true;
	}

	private void onBackClicked(View view) {
		onBackPressed();
	}
}
