/*
 * Lets the user choose a geofence zone and an employee selection through the shared
 * CommonSelectedList picker, then posts the assignment to the server. onCreate reads the server
 * address and user id and wires the two selector rows. Each row opens the picker with its own
 * request code, and onActivityResult stores the returned id and shows the returned name. The
 * submit button calls assignGeoFence, which posts zoneId and employeeId as they stand, and a
 * readable reply closes the screen.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.HeadersStringRequest;

public class AssignGeoFenceActivity extends CommonBaseActivity implements View.OnTouchListener {
	/**
	 * Holds this activity so the picker intents can use it as their context.
	 */
	public AssignGeoFenceActivity self;
	public String mainUrl;
	public String userId;
	/**
	 * Set only by the geofence picker result and null until one is chosen.
	 */
	public String zoneId;
	/**
	 * Set only by the employee picker result and null until one is chosen.
	 */
	public String employeeId;
	public SharedPreferences prefs;
	public SelectItemClickLayout geoFenceLayout;
	public SelectItemClickLayout employeeLayout;
	public MaterialRippleLayout submitButton;
	public ImageView backButton;
	/**
	 * Rebuilt on each submit and handed to the request as its body parameters.
	 */
	public HashMap<String, String> pendingParams;

	/**
	 * Shows resMsg and closes the screen whatever result code the reply holds. The dialog is
	 * dismissed in either case; an unreadable reply leaves the screen open.
	 */
	private void handleAssignResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			Toast.makeText(this, jsonObject.getString(AppConstants.resMsg), Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
			dismissProgressDialog();
			Toast.makeText(this, getString(R.string.an_error_occurred_please_try_again), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a snackbar whose action does nothing, reports the error, and leaves the screen open so
	 * the user can submit again.
	 */
	private void handleAssignError(VolleyError error) {
		showErrorSnackbar(error, v -> onSnackbarAction(v));
		onServerError(logTag, error.toString());
		dismissProgressDialog();
	}

	/**
	 * Empty action for the error snackbar.
	 */
	public static void onSnackbarAction(View v) {

	}

	/**
	 * Opens the picker on the app_fill_employee action with multi-select on, telling it to use the
	 * id key for ids and the name key for labels. The result returns under request code 1100.
	 */
	private void openEmployeeList() {
		Intent intent = new Intent(self, CommonSelectedList.class);
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(AppConstants.userId, userId);
		paramsMap.put(AppConstants.token, loginToken);
		intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=app_fill_employee");
		intent.putExtra(AppConstants.params, paramsMap);
		intent.putExtra(AppConstants.idKey, AppConstants.id);
		intent.putExtra(AppConstants.isMulti, true);
		intent.putExtra(AppConstants.idName, AppConstants.name);
		intent.putExtra(AppConstants.title, "Select Employee");
		startActivityForResult(intent, 1100);
	}

	/**
	 * Opens the same picker for geofences with single choice, using the zone id and zone name
	 * keys. The result returns under request code 1000.
	 */
	private void openGeoFenceList() {
		Intent intent = new Intent(self, CommonSelectedList.class);
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put(AppConstants.userId, userId);
		paramsMap.put(AppConstants.token, loginToken);
		intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=get_geofence_list");
		intent.putExtra(AppConstants.params, paramsMap);
		intent.putExtra(AppConstants.idKey, AppConstants.zoneId);
		intent.putExtra(AppConstants.isMulti, false);
		intent.putExtra(AppConstants.idName, AppConstants.zoneName);
		intent.putExtra(AppConstants.title, "Select Geofence");
		startActivityForResult(intent, 1000);
	}

	/**
	 * Posts the user id, token, employee id and zone id to the assign_geofence_to_emp action
	 * behind a progress dialog that both reply handlers dismiss. No retry policy is set here.
	 */
	public final void assignGeoFence() {
		pendingParams = new HashMap<>();
		pendingParams.put(AppConstants.userId, userId);
		pendingParams.put(AppConstants.token, loginToken);
		pendingParams.put(AppConstants.employeeId, employeeId);
		pendingParams.put(AppConstants.zoneId, zoneId);
		String url = mainUrl + "/app/api.php?s=assign_geofence_to_emp";
		showProgressDialog(getString(R.string.please_wait));
		HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, url, response -> {
			handleAssignResponse(response);
		}, this::handleAssignError);
		request.setTag(logTag);
		request.setParams(pendingParams);
		MyApplicationClass.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or one that returns no data, leaves the earlier choice in place.
		if (resultCode == RESULT_OK && data != null) {
			// These request codes match those passed by openGeoFenceList and openEmployeeList.
			if (requestCode == 1000) {
				zoneId = data.getStringExtra(AppConstants.zoneId);
				geoFenceLayout.setTitle(data.getStringExtra(AppConstants.zoneName));
			} else if (requestCode == 1100) {
				employeeId = data.getStringExtra(AppConstants.id);
				employeeLayout.setTitle(data.getStringExtra(AppConstants.name));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		// The address and user id are read once here, since this screen has no onResume reload.
		prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
		mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
		userId = getPrefs().getString(AppConstants.userId, "");
		setContentView(R.layout.activity_assign_geo_fence);
		geoFenceLayout = findViewById(R.id.select_geo_fence);
		employeeLayout = findViewById(R.id.select_employee);
		submitButton = findViewById(R.id.submitButton);
		backButton = findViewById(R.id.ivBackButton);
		geoFenceLayout.setItemClickListener(() -> openGeoFenceList());
		employeeLayout.setItemClickListener(() -> openEmployeeList());
		backButton.setOnClickListener(this::onBackClicked);
		submitButton.setOnClickListener(this::onSubmitClicked);
	}

	private void onSubmitClicked(View view) {
		assignGeoFence();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets touches pass through to other handlers.
		return false;
	}

	private void onBackClicked(View view) {
		onBackPressed();
	}
}
