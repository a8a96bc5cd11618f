/*
 * Opens the barcode scanner as soon as the screen is created and reads an item id and a unique id
 * from the scanned JSON text. It posts them, with the login token, user and current site, to the
 * item-info endpoint. The Gson-parsed reply fills the item name, group, quantity, unit, attribute
 * list and image, then swaps the placeholder layout for the detail scroll view. Scanned text that
 * is not JSON holding both keys shows the placeholder layout instead.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.qrcodescan.QrCodeScanModel;
import com.melrarix.concorderp.utility_classes.CaptureAct;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityCardBinding;
import unnamed.AppConstants;
import unnamed.QrAttributeAdapter;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.android.volley.DefaultRetryPolicy;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.DataBindingUtil;

public class QrCodeDetail extends CommonBaseActivity {

	/**
	 * Registered as a field initializer because registerForActivityResult must be called before
	 * the activity reaches STARTED; onCreate launches it once.
	 */
	public final ActivityResultLauncher<ScanOptions> scanLauncher =
		registerForActivityResult(new ScanContract(), this::onScanResult);
	public QrAttributeAdapter itemAdapter;
	public ActivityCardBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_qr_code_detail);
		binding.imageView2.setOnClickListener(this::onNavigationClicked);
		ScanOptions config = new ScanOptions();
		config.setPrompt(getString(R.string.scan_a_barcode_or_qr_code));
		config.setCaptureActivity(CaptureAct.class);
		config.setBeepEnabled(true);
		scanLauncher.launch(config);
	}
	/**
	 * onScanResult calls this with both ids taken from the scanned code; the progress dialog shown
	 * here is closed by either response handler.
	 */
	public final void fetchItemInfo(final String itemId, final String unqireId) {
		showProgressDialog(getString(R.string.wait_loading_data));
		String postUrl = baseUrl + "/app/api.php?s=app_item_info";
			RequestQueue requestQueue = MyApplicationClass.
				getInstance()
				.getRequestQueue();
		Request<String> stringRequest = new StringRequest(Request.Method.POST,
			postUrl,
			this::onItemInfoResponse,
			this::onItemInfoError) {
			@Override
			public Map<String, String> getParams() {
				final Map<String, String> params = new HashMap<>();
				params.put(AppConstants.token, getLoginToken());
				params.put(AppConstants.itemId, itemId);
				params.put(AppConstants.userId, getUserId());
				params.put(AppConstants.unqId, unqireId);
				params.put(AppConstants.siteId, getCurrentSiteId());
				System.out.println("print app item info params ======= "+params);
				return GeneralUtility.sanitizeParams(params);
			}
		};
		stringRequest.setTag(logTag);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
			1,
			1.0f));
		requestQueue.add(stringRequest);
	}
	private void onItemInfoResponse(String response) {
		System.out.println("app item info response ========                      " + response);
		try {
			QrCodeScanModel responseModel = new Gson().fromJson(response, QrCodeScanModel.class);
			// Only codes 1, 0 and 3 act; any other code just closes the dialog after the switch.
			switch (responseModel.getResCode()) {
				case 1:
					binding.textView2.setText(responseModel.getData().getItemName());
					binding.textView3.setText(responseModel.getData().getItemGroupName());
					// With attributes, the quantity is fixed at 1.00 No. and the card shows the
					// attribute list. Without them the card is hidden and the item's own quantity
					// and first unit are shown, so an empty units list throws and lands in the
					// catch below.
					if (responseModel.getData().getAttribute().size() != 0) {
						itemAdapter = new QrAttributeAdapter(responseModel.getData()
							.getAttribute(), getApplicationContext());
						binding.recyclerView.setAdapter(itemAdapter);
						binding.textView4.setText("1.00");
						binding.textView5.setText("No.");
					} else {
						binding.cardView.setVisibility(View.GONE);
						binding.textView4.setText(responseModel.getData().getVQty());
						binding.textView5
							.setText(responseModel.getData()
								.getUnits()
								.get(0)
								.getMunitName());
					}
					Picasso.with(this)
						.load(responseModel.getData().getUrl())
						.placeholder(R.drawable.no_image)
						.error(R.drawable.no_image)
						.into(binding.imageView);
					// Success hides the placeholder layout and shows the details; codes 0 and 3
					// leave the views as they were.
					binding.linearLayout.setVisibility(View.GONE);
					binding.scrollView.setVisibility(View.VISIBLE);
					break;
				case 0:
					Toast.makeText(QrCodeDetail.this, responseModel.getResMsg(), Toast.LENGTH_SHORT)
						.show();
					break;
				case 3:
					Toast.makeText(QrCodeDetail.this, responseModel.getResMsg(), Toast.LENGTH_SHORT)
						.show();
					// Tells any screen listening for an expired session to close, then opens PIN
					// entry; this screen is not finished here.
					sendBroadcast(new Intent(AppConstants.actionSessionExpired));
					startActivity(new Intent(QrCodeDetail.this, EnterCpin.class));
					break;
			}
			dismissProgressDialog();
		} catch (Exception e) {
			dismissProgressDialog();
			Toast.makeText(QrCodeDetail.this, e.toString(), Toast.LENGTH_SHORT)
				.show();
			e.printStackTrace();
		}
	}
	private void onItemInfoError(VolleyError e) {
		dismissProgressDialog();
		Toast.makeText(QrCodeDetail.this, e.toString(), Toast.LENGTH_SHORT)
			.show();
	}
	private void onScanResult(ScanIntentResult result) {
		System.out.println("json object result ========== " + result);
		// A null content means the user left the scanner without a scan.
		if (result.getContents() == null) {
			Toast.makeText(getBaseContext(), getString(R.string.cancelled), Toast.LENGTH_SHORT)
				.show();
		} else {
			String contents = result.getContents();
			// The contents must be a JSON object holding both id keys; plain text or a missing key
			// shows the placeholder layout and sends no request.
			try {
				JSONObject jsonObject = new JSONObject(contents);
				System.out.println("json object response ========== " + jsonObject);
				String itemId = jsonObject.getString(AppConstants.itemId);
				String unqireId = jsonObject.getString(AppConstants.unqireId);
				showProgressDialog(getString(R.string.wait_loading_data));
				fetchItemInfo(itemId, unqireId);
			} catch (JSONException e) {
				binding.linearLayout.setVisibility(View.VISIBLE);
				binding.scrollView.setVisibility(View.GONE);
			}
		}
	}
	private void onNavigationClicked(View view) {
		onBackPressed();
	}
}
