/*
 * Shows a checkbox list of company users and returns the chosen ids and names to the caller as a
 * result. onResume calls loadUsers, whose reply fills userList and calls showUsers. showUsers
 * resets the static selectedIds and selectedNames lists, which the check listener keeps in step as
 * parallel lists. Pressing Done sends both lists back joined with commas, or "0" for both when
 * nothing is selected, then finishes.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import com.android.volley.RequestQueue;
import unnamed.ViewHolder;
import com.android.volley.DefaultRetryPolicy;
import unnamed.SimpleListAdapter;
import unnamed.VolleyStringRequest;

public class AssignToForTask extends CommonBaseActivity implements View.OnTouchListener {

	/**
	 * These are parallel lists: the name at each index belongs to the id at the same index. They
	 * are static so that the static onUserChecked can reach them, and they outlive the activity
	 * until showUsers replaces them.
	 */
	public static ArrayList<String> selectedIds;
	public static ArrayList<String> selectedNames;
	public RecyclerView recyclerView;
	/**
	 * Replaced at the start of each load and filled by the reply.
	 */
	public ArrayList<JSONObject> userList;
	public TextView doneButton;
	public ProgressBar progressBar;
	public String userId ;
	public String token ;
	public RequestQueue requestQueue;
	public String mainUrl = "";
	public SharedPreferences prefs;
	public String tag = getClass().getSimpleName();

	/**
	 * Hides the progress bar first, so every outcome stops it. Code 1 appends all data entries and
	 * shows them, 0 shows the message, and 3 broadcasts session expiry and opens EnterCpin.
	 */
	private void handleUsersResponse(String response) {
		progressBar.setVisibility(View.GONE);
		System.out.println("response print payment req" + response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			String res_code = jsonObject.getString(AppConstants.resCode);
			String res_msg = jsonObject.getString(AppConstants.resMsg);
			switch (res_code) {
				case "1":
					JSONArray jsonArray = jsonObject.getJSONArray(AppConstants.data);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object1 = jsonArray.getJSONObject(i);
						userList.add(object1);
					}
					showUsers();
					break;
				case "0":
					Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
					break;
				case "3":
					Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
					Intent broadcastIntent = new Intent(AppConstants.actionSessionExpired);
					sendBroadcast(broadcastIntent);
					Intent intent = new Intent(this, EnterCpin.class);
					startActivity(intent);
					break;
			}
		} catch (JSONException e) {
			GeneralUtility.sendErrorLog(response, e, getApplicationContext());
			progressBar.setVisibility(View.GONE);
			// The toast shows the exception text followed by the raw reply.
			Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void handleUsersError(VolleyError error) {
		progressBar.setVisibility(View.GONE);
		GeneralUtility.showVolleyError(error, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_to_for_task);
		recyclerView = findViewById(R.id.recyclerView);
		doneButton = findViewById(R.id.done);
		progressBar = findViewById(R.id.progress);
		mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
		userId = getPrefs().getString(AppConstants.userId, "");
		token = getPrefs().getString(AppConstants.token, "");
		findViewById(R.id.backicon).setOnClickListener(this::onBackClicked);
		doneButton.setOnTouchListener(this);
	}

	private void onBackClicked(View view) {
		onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the address and user id, then reloads, so the list and its selections are
		// rebuilt each time the screen resumes.
		prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
		mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
		userId = getPrefs().getString(AppConstants.userId, "");
		loadUsers();
	}

	public void loadUsers() {
		String url = mainUrl + "/app/api.php?s=fill_company_users";
		userList = new ArrayList<>();
		requestQueue = MyApplicationClass.getInstance().getRequestQueue();
		Request<String> request = new VolleyStringRequest(Request.Method.POST, url, response -> {
					handleUsersResponse(response);
				}, this::handleUsersError) {
			@Override
			public Map<String, String> getParams() {
				HashMap<String, String> params = new HashMap<>();
				params.put(AppConstants.userId, userId == null ? "" : userId);
				// The token is read again from preferences when the request body is built, so the
				// value sent is the one stored at that moment, not the one read in onCreate.
				token = getPrefs().getString(AppConstants.token, "");
				params.put(AppConstants.token, token);
				return GeneralUtility.sanitizeParams(params);
			}
		};
		request.setTag(tag);
		// The timeout is 30000 ms with one retry at backoff multiplier 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
		requestQueue.add(request);
	}

	/**
	 * Starts new empty selection lists before binding, so any earlier checks are dropped whenever
	 * the list is rebuilt.
	 */
	public final void showUsers() {
		selectedIds = new ArrayList<>();
		selectedNames = new ArrayList<>();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		SimpleListAdapter adapter = new SimpleListAdapter<JSONObject>(this, userList, R.layout.layout_for_recyclerview_assign_to) {
			@Override
			public void bind(ViewHolder views, JSONObject data) {
				try {
					// Tags the row view with its adapter position as a string.
					views.itemView.setTag("" + views.getAdapterPosition());
					views.setText(R.id.username, data.getString(AppConstants.name));
					views.setText(R.id.id, data.getString(AppConstants.id));
					TextView idText = (TextView) views.getView(R.id.id);
					CheckBox nameCheckBox = (CheckBox) views.getView(R.id.username);
					// Detaching the listener before setChecked stops the restored state of a
					// recycled row from firing onUserChecked and adding or removing an id a second
					// time.
					nameCheckBox.setOnCheckedChangeListener(null);
					// The checked state comes from selectedIds, so a row scrolled back into view
					// shows its saved choice.
					nameCheckBox.setChecked(selectedIds.contains(data.getString(AppConstants.id)));
					nameCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onUserChecked(idText, nameCheckBox, buttonView, isChecked));
				} catch (JSONException e) {
					GeneralUtility.sendErrorLog("", e, getApplicationContext());
					e.printStackTrace();
				}
			}
		};
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Checking appends the id and the name at the same index. Unchecking finds the first copy of
	 * the id and removes that index from both lists, which keeps them aligned; an id that is not
	 * found changes nothing. For example, ids [5, 7] with names [A, B] become [7] and [B] after 5
	 * is unchecked.
	 */
	public static void onUserChecked(TextView idText, CheckBox nameCheckBox, CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			selectedIds.add(idText.getText().toString());
			selectedNames.add(nameCheckBox.getText().toString());
		} else {
			int index = selectedIds.indexOf(idText.getText().toString());
			if (index >= 0) {
				selectedIds.remove(index);
				selectedNames.remove(index);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelling by tag stops a pending user-list reply from being delivered after the screen
		// is hidden.
		if (MyApplicationClass.getInstance().getRequestQueue() != null) {
			MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts on ACTION_DOWN only and returns true, so the Done view consumes the whole gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
				case R.id.done:
					// selectedIds is null until showUsers has run in this process; in that case
					// Done does nothing.
					if (selectedIds != null) {
						// Nothing selected: return "0" for both id and name
						if (selectedIds.size() == 0 || selectedNames.size() == 0) {
							Intent intent = new Intent();
							intent.putExtra(AppConstants.uid, "0");
							intent.putExtra(AppConstants.uname, "0");
							setResult(RESULT_OK, intent);
							finish();
						} else if (selectedIds.size() == selectedNames.size()) {
							System.out.println("List " + selectedIds + "  " + selectedNames);
							Intent intent = new Intent();
							// LinkedHashSet removes repeats but keeps the order in which items
							// were checked. Names follow their ids, so for example ids [5, 7]
							// with names [A, A] give uid "5,7" and uname "A,A".
							LinkedHashSet<String> unique = new LinkedHashSet<>(selectedIds);
							ArrayList<String> uniqueName = new ArrayList<>();
							for (String uid : unique) {
								// indexOf returns the first position of each id, so a repeated id
								// takes the name stored with its first occurrence.
								uniqueName.add(selectedNames.get(selectedIds.indexOf(uid)));
							}
							GeneralUtility.logInfo(StringUtils.join(unique, ",") + "   " + StringUtils.join(uniqueName, ","));
							intent.putExtra(AppConstants.uid, StringUtils.join(unique, ","));
							intent.putExtra(AppConstants.uname, StringUtils.join(uniqueName, ","));
							setResult(RESULT_OK, intent);
							finish();
						}
					}
					break;
			}
		}
		return true;
	}

}
