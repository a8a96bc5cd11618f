/*
 * Shows the bills for one account and site, fetched from the server by a POST request and listed
 * in a RecyclerView. Each onResume rereads the account, site and company values from the launching
 * intent into static fields and reloads the server address and user id from preferences. It then
 * calls loadBills, whose response handler fills bills and rebuilds the adapter. A filter chosen on
 * DynamicFilterPage comes back through onActivityResult into filterRecord and is sent with the
 * next reload.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillAdapter;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

public class PurchaseandContractBillDetail1 extends CommonBaseActivity implements
		View.OnTouchListener,
		SwipeRefreshLayout.OnRefreshListener
{
	public SwipeRefreshLayout refreshLayout;
	/**
	 * Server base address. onCreate seeds it from the application object, but onResume replaces it
	 * with the main_url preference before every load.
	 */
	public String baseUrl71 ="";
	public RequestQueue requestQueue30;
	public String token;
	public TextView partyNameView;
	/**
	 * These four are static, so the last values read in onResume are shared by every instance of
	 * this screen; loadBills sends accountId and siteId.
	 */
	public static String accountName ;
	public static String accountId ;
	public static String siteId ;
	public static String companyCr ;
	public String userId93;
	public ImageView filterIcon;
	/**
	 * Filter definition from the last response. It stays null until a response carries a
	 * filter_record other than none, and onTouch opens the filter page only when it is set.
	 */
	public JSONArray filterControl;
	public SharedPreferences prefs56;
	public RecyclerView recyclerView;
	public ArrayList<JSONObject> bills;
	public SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	public String filterRecord="none";
	public String tag = this.getClass().getSimpleName();
	public BroadcastReceiver receiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchaseand_contract_bill_detail1);
		//	========================= close this screen when the session expires =========================//
		IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		// From Android 14 on, a context-registered receiver must state whether it is exported, so
		// the three-argument form is used there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			registerReceiver(receiver, filter, RECEIVER_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		recyclerView= findViewById(R.id.recyclerView);
		baseUrl71 = ((MyApplicationClass) getApplication()).getUserId();
		userId93 = ((MyApplicationClass) getApplication()).getClientId();
		token=getPrefs().getString("token","");
		//	========================= actionbar setup =========================//
			findViewById(R.id.backicon).setOnClickListener(
				this::onNavigationClicked);
		partyNameView =findViewById(R.id.party_name);
		refreshLayout = findViewById(R.id.swipeView);
		//	========================= initializing layout =========================//
		filterIcon = findViewById(R.id.filter);
		filterIcon.setOnTouchListener(this);
		//	========================= setup listeners =========================//
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// ========================= Fetch data from Intent =========================//
		if (getIntent() != null) {
			accountName = getIntent().getStringExtra("account_name");
			accountId = getIntent().getStringExtra("account_id");
			siteId = getIntent().getStringExtra("site_id");
			companyCr = getIntent().getStringExtra("company_cr");
			partyNameView.setText(accountName);
		}
		baseUrl71 = getPrefs().getString("main_url","");
		userId93 = getPrefs().getString("user_id","");
		prefs56 = getSharedPreferences(getString(R.string.my_shared_prefs),
				Context.MODE_PRIVATE);
		// Android calls onActivityResult before onResume, so a filter picked on DynamicFilterPage
		// is already in filterRecord when this reload runs.
		loadBills();
	}
	@Override
	public void onStop() {
		super.onStop();
		// Cancels every queued or running request tagged with this screen's tag, so no response
		// handler runs after the screen stops; the next onResume loads again.
		if (MyApplicationClass.getInstance()
				.getRequestQueue() != null) {
			MyApplicationClass.getInstance()
					.getRequestQueue()
					.cancelAll(tag);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	public void loadBills() {
		showProgressDialog("Please wait...Loading data");
		String postUrl =baseUrl71+ "/app/api.php?s=acc_bill_pass_for_pay_d";
		// The list is replaced before each request, so a reload or retry starts from empty instead
		// of appending to the previous rows.
		bills = new ArrayList<>();
		requestQueue30	= MyApplicationClass.getInstance()
				.getRequestQueue();
		Request<String> stringRequest = new StringRequest(Request.Method.POST,
				postUrl, this::handleBillsResponse, this::handleBillsError) {
			@Override
			public Map<String, String> getParams()
			{
				final Map<String, String> params = new HashMap<>();
				params.put("user_id", userId93 == null ? "" : userId93);
				params.put("account_id", accountId);
				params.put("site_id", siteId);
				// Volley calls getParams when it sends the request, so the token is reread from
				// preferences at that moment rather than taken from onCreate.
				token=getPrefs().getString("token","");
				params.put("token",token);
				params.put("filter_record",filterRecord);
				return GeneralUtility.sanitizeParams(params);
			}
		};
		stringRequest.setTag(tag);
		// This sets a 30 s timeout and one retry. With a backoff multiplier of 1.0 the retry's
		// timeout grows to 30000 + 30000 × 1.0 = 60000 ms, so a silent server keeps the dialog up
		// for about 90 s.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
				1,
				1.0f));
		requestQueue30.add(stringRequest);
	}
	/**
	 * Compares res_code as a string: 0 shows the server message, 1 appends the data rows and binds
	 * them, and 3 signals an expired session. Any other code only closes the progress dialog.
	 */
	private void handleBillsResponse(String response) {
		dismissProgressDialog();
		try {
			JSONObject json = new JSONObject(response);
			String resCode=json.getString("res_code");
			String resMsg=json.getString("res_msg");
			switch (resCode)
			{
				case "0":
					Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
					break;
				case"1":
					JSONArray data = json.getJSONArray("data");
					for (int index = 0; index < data.length(); index++) {
						JSONObject filterItem = data.getJSONObject(index);
						bills.add(filterItem);
					}
					// The filter icon appears only when the response has filter_record. The
					// literal none keeps any earlier filterControl; any other value must be a JSON
					// array, or getJSONArray throws into the catch below.
					if(json.has("filter_record"))
					{
						filterIcon.setVisibility(View.VISIBLE);
						if (!json.getString("filter_record").equalsIgnoreCase("none"))
						{
							filterControl = json.getJSONArray("filter_record");
						}
					}
					bindBillsAdapter();
					break;
				case "3":
					Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
					// This broadcast also reaches this screen's own receiver, which calls finish,
					// and any other open screen listening for it; the PIN entry screen is then
					// started.
					sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
					Intent in2 = new Intent(getApplicationContext(), EnterCpin.class);
					startActivity(in2);
					break;
			}
		} catch (JSONException e) {
			reportJsonError(tag, response, e.toString());
			GeneralUtility.logInfo(e.toString());
			Toast.makeText(getApplicationContext(), e+" "+response, Toast.LENGTH_SHORT).show();
			e.printStackTrace();

		}
	}
	private void handleBillsError(VolleyError e) {
		showErrorSnackbar(e, this::onRetryClick);
		dismissProgressDialog();
	}

	private void onRetryClick(View v) {
		loadBills();
	}

	public final void bindBillsAdapter() {
		BillAdapter itemAdapter=new BillAdapter(getApplicationContext(),bills);
		recyclerView.setAdapter(itemAdapter);
		LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
	}

	private void onNavigationClicked(View view) {
		onBackPressed();
	}

	public void filter(View view) {
	Intent intent = new Intent(getApplicationContext(),AmountDebitCredit.class);
	startActivity(intent);
	}

	//	========================= filter list View =========================//
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 	========================= handle touch event =========================//
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Acts only when the finger lifts over the filter icon, and only once a filter
			// definition has arrived; request code 1 matches the check in onActivityResult.
			if (v.getId()== R.id.filter && filterControl != null) {
				Intent intentFilter = new Intent(getApplicationContext(), DynamicFilterPage.class);
				intentFilter.putExtra("filter_control", filterControl.toString());
				startActivityForResult(intentFilter,1);
			}
		}
		// Returns true for every action, so each touch on the icon is consumed here.
		return true;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ========================= handle activity result =========================//
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// Only an OK result changes the filter; a cancelled page leaves the previous
				// filterRecord in place.
				filterRecord = data.getStringExtra("filter");
			}
		}
	}
	@Override
	public void onRefresh() {
	loadBills();
		// The swipe spinner is stopped at once because loadBills shows its own progress dialog
		// while the request runs.
		refreshLayout.setRefreshing(false);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}

}
