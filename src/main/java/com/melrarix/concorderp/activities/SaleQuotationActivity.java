/*
 * Collects a sale quotation on a pager page and posts it to the server, then opens the success
 * screen with the result. The hosted SaleQuotationFragment copies its customer, sales employee,
 * item rows, tax rows and remarks into this activity's fields through the public setters when the
 * Next button calls syncWithActivity. addSaleQuotation later reads those same fields back inside
 * its request's getParams. requestJson is seeded in onCreate with today's date in server format
 * and supplies the quotation date, so onCreate must run before any submit. A popup menu also adds
 * a terms entry through a dialog and a second POST, or opens the terms list.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.FragmentListPagerAdapter;
import unnamed.ParallaxFadePageTransformer;
import unnamed.SaleQuotationBinding;
import unnamed.SaleQuotationFragment;
import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import androidx.databinding.DataBindingUtil;

public class SaleQuotationActivity extends CommonBaseActivity {
	/**
	 * Replaced on every showAddTermDialog call; the cancel, close and submit handlers dismiss
	 * whichever dialog was created last.
	 */
	public Dialog addTermDialog;
	public SaleQuotationBinding binding;
	public FragmentListPagerAdapter pagerAdapter;
	/**
	 * Refreshed from the pager's current item at the start of each Previous or Next click.
	 */
	public int currentPage;
	/**
	 * Set by the fragment through setTaxDetails and sent through String.valueOf, so an unset array
	 * goes out as the text null.
	 */
	public JSONArray taxDetails;
	public JSONArray detailsRecords;
	public String remarks;
	public ArrayList<Fragment> fragments;
	/**
	 * Sent as the sales employee id. The Next check treats an empty or "0" value as not chosen, so
	 * this empty default blocks submission until the fragment sets it.
	 */
	public String selectedVendorId = "";
	/**
	 * Sent as the vendor id parameter. Its default "0" makes the Next check ask for a customer
	 * until the fragment sets another value.
	 */
	public String selectedCustomerId = "0";
	public String userToken;
	public String userId;
	public String loginId;
	public String defaultSaleType;
	/**
	 * Holds three date strings in server format; only grnDate is read back, as the quotation date.
	 */
	public JSONObject requestJson;
	public SimpleDateFormat serverDateFormat;
	public SimpleDateFormat uiDateFormat;
	public String pendingText = "";
	/**
	 * Sent as the vendor name parameter. Unlike selectedCustomerId it has no default and is not
	 * checked before submit.
	 */
	public String customerId;

	@SuppressLint({"ClickableViewAccessibility", "NonConstantResourceId"})
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(SaleQuotationActivity.this, R.layout.activity_sale_quotation);
		// getRequestJson creates the object lazily, so this keeps that same instance in the field.
		requestJson = getRequestJson();
		serverDateFormat = new SimpleDateFormat(getString(R.string.server_date_format), Locale.getDefault());
		uiDateFormat = new SimpleDateFormat(getString(R.string.ui_date_format), Locale.getDefault());
		// The stored main URL is kept as loginId. lastSiteId falls back to "0" when the key is
		// absent.
		loginId = getPrefs().getString(AppConstants.mainUrl, "");
		userToken = getPrefs().getString(AppConstants.token, "");
		userId = getPrefs().getString(AppConstants.userId, "");
		defaultSaleType = getPrefs().getString(AppConstants.lastSiteId, "0");
		Bundle bundle = new Bundle();
		bundle.putString(AppConstants.userId, userId);
		bundle.putString(AppConstants.token, userToken);
		bundle.putString(AppConstants.mainUrl, loginId);
		bundle.putString(AppConstants.siteId, defaultSaleType);
		fragments = new ArrayList<>();
		// The list holds a single SaleQuotationFragment, which the Next handler casts back to by
		// index.
		fragments.add(new SaleQuotationFragment());
		final Date currentDate = new Date();
		try {
			// All three dates are set to today. A JSONException here is rethrown unchecked and
			// ends onCreate.
			requestJson.put(AppConstants.grnDate, serverDateFormat.format(currentDate));
			requestJson.put(AppConstants.billDate, serverDateFormat.format(currentDate));
			requestJson.put(AppConstants.unloadDate, serverDateFormat.format(currentDate));
		} catch (final JSONException e) {
			throw new RuntimeException(e);
		}
		binding.backButton.setOnClickListener(v -> onNavigationClicked(v));
		binding.menuButton.setOnClickListener(v -> showPopupMenu(v));
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
		binding.viewPager.setOffscreenPageLimit(2);
		// onPagerTouch consumes every event, so the page changes only through setCurrentItem
		// calls.
		binding.viewPager.setOnTouchListener((v, event) -> onPagerTouch(v, event));
		binding.viewPager.setAdapter(pagerAdapter);
		binding.viewPager.setPageTransformer(true, new ParallaxFadePageTransformer());
		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;
				if (position == 0) {
					binding.previousButton.setVisibility(View.GONE);
				}
				binding.stateProgressBar.setCurrentStateNumber(stateNumber);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		binding.previousButton.setOnClickListener(new View.OnClickListener() {
			// Each button listener keeps its own stateNumber, and these handlers only ever assign
			// it ONE.
			public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

			@Override
			public void onClick(final View v) {
				// Reads and then re-selects the current item, so the pager stays on the same page;
				// the progress bar then shows state one.
				currentPage = binding.viewPager.getCurrentItem();
				binding.viewPager.setCurrentItem(currentPage);
				if (currentPage == 0) {
					stateNumber = StateProgressBar.StateNumber.ONE;
				}
				binding.stateProgressBar.setCurrentStateNumber(stateNumber);
			}
		});
		binding.nextButton.setOnClickListener(new View.OnClickListener() {
			public StateProgressBar.StateNumber stateNumber = StateProgressBar.StateNumber.ONE;

			@Override
			public void onClick(final View v) {
				currentPage = binding.viewPager.getCurrentItem();
				if (currentPage == 0) {
					// syncWithActivity runs first so the fragment's selections reach the setters
					// before the ids below are checked.
					SaleQuotationFragment quotationFragment = ((SaleQuotationFragment) fragments.get(currentPage));
					quotationFragment.syncWithActivity();
					// The customer is checked before the sales employee. Each failing check shows
					// a snackbar and returns without sending anything.
					if (TextUtils.isEmpty(selectedCustomerId) | selectedCustomerId.equalsIgnoreCase("0")) {
						final Snackbar snackbar = Snackbar
								.make(findViewById(android.R.id.content), getString(R.string.please_select_customer), Snackbar.LENGTH_SHORT);
						snackbar.show();
						return;
					} else if (TextUtils.isEmpty(selectedVendorId) | selectedVendorId.equalsIgnoreCase("0")) {
						final Snackbar snackbar = Snackbar
								.make(findViewById(android.R.id.content), getString(R.string.please_select_vendor), Snackbar.LENGTH_SHORT);
						snackbar.show();
						return;
					} else {
						// The request runs asynchronously, so moving to the success screen happens
						// later in onAddSaleQuotationResponse.
						addSaleQuotation();
					}
				}
				// Also reached right after the request is queued; the pager stays on the current
				// item.
				binding.viewPager.setCurrentItem(currentPage);
				if (currentPage == 0) {
					stateNumber = StateProgressBar.StateNumber.ONE;
				}
				binding.stateProgressBar.setCurrentStateNumber(stateNumber);
			}
		});
	}

	private void onNavigationClicked(final View view) {
		onBackPressed();
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}

	// Consumes every touch so pages only change through the buttons
	public static boolean onPagerTouch(final View v, final MotionEvent event) {
		return true;
	}

	public String getSelectedCustomerId() {
		return selectedCustomerId;
	}

	public void setSelectedCustomerId(final String selectedCustomerId) {
		this.selectedCustomerId = selectedCustomerId;
	}

	public JSONArray getDetailsRecords() {
		return detailsRecords;
	}

	public void setDetailsRecords(final JSONArray detailsRecords) {
		this.detailsRecords = detailsRecords;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(final String remarks) {
		this.remarks = remarks;
	}

	public String getSelectedVendorId() {
		return selectedVendorId;
	}

	public void setSelectedVendorId(final String selectedVendorId) {
		this.selectedVendorId = selectedVendorId;
	}

	/**
	 * Runs once the retry policy is exhausted or a non-retryable error occurs. It closes the
	 * progress dialog and shows the error's text.
	 */
	private void onAddSaleQuotationError(final VolleyError error) {
		dismissProgressDialog();
		Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
	}

	private void onAddSaleQuotationResponse(final String response) {
		System.out.println("add sale quotation response ========= " + response);
		try {
			dismissProgressDialog();
			final JSONObject responseObject = new JSONObject(response);
			// Every reply must carry all four keys. A missing key sends control to the catch,
			// which shows the exception text instead of resMsg.
			final String resCode = responseObject.getString(AppConstants.resCode);
			final String resMsg = responseObject.getString(AppConstants.resMsg);
			final String sqid = responseObject.getString(AppConstants.sqid);
			final String sqNumber = responseObject.getString(AppConstants.sqNumber);
			// Code 1 opens the success screen with the item and tax arrays as strings plus the id
			// and number, then finishes this screen. Code 0 only shows the message. Code 3 shows
			// it and opens EnterCpin. Any other code is ignored after the dialog closes.
			switch (resCode) {
				case "1": {
					final Intent saleQuotationIntent = new Intent(getApplicationContext(), SaleQuotationSuccessfullyActivity.class);
					saleQuotationIntent.putExtra("listDetailsRecords", String.valueOf(getDetailsRecords()));
					saleQuotationIntent.putExtra("listTaxDetails", String.valueOf(getTaxDetails()));
					saleQuotationIntent.putExtra(AppConstants.sqId, sqid);
					saleQuotationIntent.putExtra(AppConstants.sqNo, sqNumber);
					startActivity(saleQuotationIntent);
					finish();
					// The toast uses the application context, so it still shows after finish().
					Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
					break;
				}
				case "0":
					Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
					break;
				case "3": {
					Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
					final Intent enterCpinIntent = new Intent(getApplicationContext(), EnterCpin.class);
					startActivity(enterCpinIntent);
					break;
				}
			}
		} catch (final JSONException e) {
			dismissProgressDialog();
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress dialog, which every response and error path dismisses. It then queues a
	 * POST whose form fields are built in getParams from the activity's fields at send time.
	 */
	public final void addSaleQuotation() {
		showProgressDialog("");
		final String url = getBaseUrl() + "/app/api.php?s=add_sales_quotation";
		System.out.println("add sale quotation url ========= " + url);
		RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
		Request<String> request = new VolleyStringRequest(Request.Method.POST, url, (final String response) -> {
			onAddSaleQuotationResponse(response);
		}, (final VolleyError error) -> {
			onAddSaleQuotationError(error);
		}) {
			@Override
			public Map<String, String> getParams() {
				final Map<String, String> params = new HashMap<>();
				params.put(AppConstants.userId, getUserId());
				params.put(AppConstants.token, getLoginToken());
				// The free-text customerId goes out as the vendor name and selectedCustomerId as
				// the vendor id, while selectedVendorId is sent below as the sales employee id.
				params.put(AppConstants.vendorName, getCustomerId());
				params.put(AppConstants.vendorId, getSelectedCustomerId());
				params.put(AppConstants.detailRecords, String.valueOf(getDetailsRecords()));
				params.put(AppConstants.otherDetails, String.valueOf(getTaxDetails()));
				params.put(AppConstants.salesEmployeeId, getSelectedVendorId());
				params.put(AppConstants.remark, getRemarks());
				try {
					// Parses the stored grnDate with the server format and re-emits it through
					// createUiDateFormat as yyyy-MM-dd. A parse or missing-key failure is rethrown
					// unchecked.
					params.put(AppConstants.quotationDate, createUiDateFormat("yyyy-MM-dd").format(Objects.requireNonNull(serverDateFormat.parse(requestJson.getString(AppConstants.grnDate)))));

				} catch (ParseException | JSONException e) {
					throw new RuntimeException(e);
				}
				params.put(AppConstants.siteId, getCurrentSiteId());
				params.put(AppConstants.companyId, getCurrentCompanyId());
				System.out.println("add sale quotation params ====================== " + params);
				return GeneralUtility.sanitizeParams(params);
			}
		};
		// The tag lets Volley's cancelAll(tag) drop this screen's pending requests together.
		request.setTag(logTag);
		// The first attempt waits 30000 ms and one retry is allowed. With multiplier 1.0 the retry
		// timeout grows by 30000 × 1.0, so it waits 60000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		requestQueue.add(request);
	}

	private void showPopupMenu(View view) {
		// The popup is always anchored to menuButton, whatever view was clicked.
		final PopupMenu popupMenu = new PopupMenu(this, binding.menuButton);
		popupMenu.getMenuInflater().inflate(R.menu.sale_quotation_menu, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
		popupMenu.show();
	}

	/**
	 * Always returns true, so every click counts as handled, including ids outside the two cases.
	 */
	private boolean onMenuItemSelected(final MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.addItem: {
				showAddTermDialog();
				break;
			}
			case R.id.viewItem: {
				final Intent intent = new Intent(getApplicationContext(), ViewTermCondition.class);
				startActivity(intent);
				break;
			}
		}
		return true;
	}

	/**
	 * Builds a fresh untitled dialog on each call with a transparent background, and stores it for
	 * the close handlers. Its window size is set to wrap content.
	 */
	public final void showAddTermDialog() {
		addTermDialog = new Dialog(SaleQuotationActivity.this);
		addTermDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		addTermDialog.setContentView(R.layout.add_term_condition_layout);
		addTermDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(addTermDialog.getWindow().getAttributes());
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		final TextView tvSubmit = addTermDialog.findViewById(R.id.tvSubmitDialogAddItem);
		final TextView tvCancel = addTermDialog.findViewById(R.id.tvCancelDialogAddItem);
		final ImageView ivClose = addTermDialog.findViewById(R.id.ivCancelDialogAddItem);
		final ConcordEdittext inputTitleItem = addTermDialog.findViewById(R.id.etTitleItem);
		final ConcordEdittext inputParticularsItem = addTermDialog.findViewById(R.id.etParticularsItem);
		tvSubmit.setOnClickListener(v3 -> submitTermDialog(inputTitleItem, inputParticularsItem, v3));
		tvCancel.setOnClickListener(v -> onCancelTermDialog(v));
		ivClose.setOnClickListener(view -> onCloseTermDialog(view));
		addTermDialog.show();
		// The copied attributes with the wrap-content size are applied only after show().
		addTermDialog.getWindow().setAttributes(params);
	}

	private void onCancelTermDialog(final View view) {
		addTermDialog.dismiss();
	}

	private void onCloseTermDialog(final View view) {
		addTermDialog.dismiss();
	}

	/**
	 * The title is checked before the particulars, so only the first empty field gets an error.
	 * Both are trimmed, so input made only of spaces counts as empty. The dialog closes before the
	 * server replies.
	 */
	private void submitTermDialog(final ConcordEdittext inputTitle, final ConcordEdittext inputParticular, final View view3) {
		final String title = Objects.requireNonNull(inputTitle.getText()).toString().trim();
		final String particular = Objects.requireNonNull(inputParticular.getText()).toString().trim();
		if (TextUtils.isEmpty(title)) {
			inputTitle.setError(getString(R.string.please_enter_title));
		} else if (TextUtils.isEmpty(particular)) {
			inputParticular.setError(getString(R.string.please_enter_particular));
		} else {
			addTerms(title, particular);
			addTermDialog.dismiss();
		}
	}

	/**
	 * Follows the addSaleQuotation pattern: progress dialog, form POST, 30 s timeout and one
	 * retry. Title and particular are captured from the arguments for getParams.
	 */
	public final void addTerms(final String title, final String particular) {
		showProgressDialog("");
		final String url = getBaseUrl() + "/app/api.php?s=add_terms";
		System.out.println("add_terms url ========= " + url);
		RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
		Request<String> request = new VolleyStringRequest(Request.Method.POST, url, (final String response) -> {
			onAddTermsResponse(response);
		}, (final VolleyError error) -> {
			onAddTermsError(error);
		}) {
			@Override
			public Map<String, String> getParams() {
				final Map<String, String> params = new HashMap<>();
				params.put(AppConstants.userId, getUserId());
				params.put(AppConstants.token, getLoginToken());
				params.put(AppConstants.title, title);
				params.put(AppConstants.particuler, particular);
				params.put(AppConstants.siteId, getCurrentSiteId());
				params.put(AppConstants.companyId, getCurrentCompanyId());
				System.out.println("add_terms params ====================== " + params);
				return GeneralUtility.sanitizeParams(params);
			}
		};
		request.setTag(logTag);
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		requestQueue.add(request);
	}

	/**
	 * Only resCode and resMsg are required here. Codes 1 and 0 just show the server message, and
	 * code 3 also opens EnterCpin.
	 */
	private void onAddTermsResponse(final String response) {
		System.out.println("add_terms response ========= " + response);
		try {
			dismissProgressDialog();
			final JSONObject responseObject = new JSONObject(response);
			final String resCode = responseObject.getString(AppConstants.resCode);
			final String resMsg = responseObject.getString(AppConstants.resMsg);
			switch (resCode) {
				case "1": {
					Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
					break;
				}
				case "0":
					Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
					break;
				case "3": {
					Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
					final Intent enterCpinIntent = new Intent(getApplicationContext(), EnterCpin.class);
					startActivity(enterCpinIntent);
					break;
				}
			}
		} catch (final JSONException e) {
			dismissProgressDialog();
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void onAddTermsError(final VolleyError error) {
		dismissProgressDialog();
		Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
	}

	public void setPendingText(final String pendingText) {
		this.pendingText = pendingText;
	}

	/**
	 * Creates the object on the first call and returns the same instance afterwards, so earlier
	 * puts are kept.
	 */
	public JSONObject getRequestJson() {
		if (requestJson == null) {
			requestJson = new JSONObject();
		}
		return requestJson;
	}

	/**
	 * Builds the format only if onCreate has not yet set it; otherwise returns the existing
	 * instance.
	 */
	public SimpleDateFormat getServerDateFormat2() {
		if (serverDateFormat == null) {
			serverDateFormat = new SimpleDateFormat(getString(R.string.server_date_format), Locale.getDefault());
		}
		return serverDateFormat;
	}

	public SimpleDateFormat getUiDateFormat2() {
		if (uiDateFormat == null) {
			uiDateFormat = new SimpleDateFormat(getString(R.string.ui_date_format), Locale.getDefault());
		}
		return uiDateFormat;
	}

	public void setTaxDetails(final JSONArray taxDetails) {
		this.taxDetails = taxDetails;
	}

	public JSONArray getTaxDetails() {
		return taxDetails;
	}
}
