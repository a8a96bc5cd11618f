/*
 * Shows the site and company balances for the account chosen in an earlier step (read from
 * AddPayReq.selectedItem) and collects an amount and description for a payment requisition.
 * initViews must run first: it binds the views and reads the user, token, URL and purchase order
 * arguments that the later steps use. onResume compares the shown account name with the selected
 * one; when they differ, fetchClosingBalance posts a request. handleBalanceResponse or
 * handleBalanceError then hides the loader and updates the views, along with AddPayReq's static
 * approvalStatus and message. getRequestJson gathers the inputs into a JSON object for the caller.
 */
package unnamed;

import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddPayReq;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPaymentRequisitionFragment extends BaseFragment {

	public TextView accountNameView;
	public TextView warningText;
	public String userId, token, mainUrl;
	public ConcordEdittext amountInput;
	public ConcordEdittext descriptionInput;
	public JSONObject accountJson;
	public JSONObject requestJson;
	public LinearLayout edittextLayout;
	public AutofitTextView siteBalanceView;
	public AutofitTextView companyBalanceView;
	public Context context;
	/**
	 * Both start empty so the TextUtils.isEmpty checks in onResume skip prefilling unless an
	 * argument or a caller sets them.
	 */
	public String purchaseOrderNo = "",presetAmount="";

	@Override
	public int getLayoutId() {
		return R.layout.third_step_addpaymentrequisition;
	}
	/**
	 * Runs as the Volley success callback and hides the loader before parsing; res_code values
	 * other than "0", "1" and "3" fall through the switch and change nothing.
	 */
	private void handleBalanceResponse(String responseStr){
		System.out.println("data json response  ==    " +responseStr);
		try {
			hideLoading();
			System.out.println(responseStr);
			JSONObject responseJson = new JSONObject(responseStr);
			String result = responseJson.getString("res_code");
			String resMessage = responseJson.getString("res_msg");
			// res_code "1" carries the balance data, "3" means the session expired
			switch (result) {
				case "1":
					// Only the first element of the data array is read.
					JSONObject jsonObject = responseJson.getJSONArray("data").getJSONObject(0);
					// These are written to AddPayReq's static fields, where other code can read
					// the approval result.
					AddPayReq.approvalStatus = jsonObject.getString("is_allow");
					AddPayReq.message = jsonObject.getString("reason");
					// An is_allow of "N", in any case, shows the reason plus a hint and hides the
					// inputs; any other value shows the inputs and hides the warning.
					if ("N".equalsIgnoreCase(AddPayReq.approvalStatus)) {
						if (warningText.getVisibility() == View.GONE) {
							warningText.setVisibility(View.VISIBLE);
						}
						warningText.setText(jsonObject.getString("reason") + "\n\n" +
								getString(R.string.go_to_previous_step_and_select_differrent_party_name_to_continue));
						// warningText was made visible just above, so this check holds and the
						// inputs are hidden.
						if (warningText.getVisibility() == View.VISIBLE) {
							edittextLayout.setVisibility(View.GONE);
						}
					} else {
						if (edittextLayout.getVisibility() == View.GONE) {
							edittextLayout.setVisibility(View.VISIBLE);
						}
						if (warningText.getVisibility() == View.VISIBLE) {
							warningText.setVisibility(View.GONE);
						}
					}
					// The balances are set whether or not the account is allowed, each prefixed
					// with "Rs. ".
					siteBalanceView.setText("Rs. " + jsonObject.getString("opBal"));
					companyBalanceView.setText("Rs. " + jsonObject.getString("opBalall"));
					break;
				case "0":
					Toast.makeText(context, resMessage, Toast.LENGTH_SHORT).show();
					break;
				case "3":
					Toast.makeText(context, resMessage, Toast.LENGTH_SHORT).show();
				    // The broadcast goes out before EnterCpin starts, so receivers learn of the
				    // expiry when PIN entry opens.
				    Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                    requireActivity().sendBroadcast(intent);
					startActivity(new Intent(context,EnterCpin.class));
					break;
			}

		} catch (JSONException e) {
			// A malformed body or a missing key is logged with the raw response and shown as a
			// toast.
			GeneralUtility.logError(responseStr,e,context);
			Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	/**
	 * hideLoading here pairs with the showLoading in fetchClosingBalance, so a failed request does
	 * not leave the loader showing.
	 */
	private void handleBalanceError(VolleyError volleyError){
		hideLoading();
		Toast.makeText(context, volleyError.toString(), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void initViews(View view, Bundle savedInstanceState) {
		// init data
		if (getArguments() != null) {
			// Without arguments these fields stay null; a missing pur_order_no key can also set
			// purchaseOrderNo to null, which TextUtils.isEmpty treats as empty.
			userId = getArguments().getString("user_id");
			token = getArguments().getString("token");
			mainUrl = getArguments().getString("main_url");
			purchaseOrderNo = getArguments().getString("pur_order_no");
		}
		// getRequestJson adds keys to this one object, so repeated calls overwrite the same keys.
		requestJson = new JSONObject();
		// This keeps the reference held at init time; onResume, getParams and getRequestJson all
		// read account_id and account_name from it.
		accountJson = AddPayReq.selectedItem;
		siteBalanceView = view.findViewById(R.id.sitebalance);
		accountNameView = view.findViewById(R.id.account_name);
		warningText = view.findViewById(R.id.warning);
		companyBalanceView = view.findViewById(R.id.companybalance);
		edittextLayout = view.findViewById(R.id.edittext_linear);
		amountInput = view.findViewById(R.id.amountdetails);
		descriptionInput = view.findViewById(R.id.description);
		amountInput.requestFocus();
	}

	/**
	 * The account id is caught separately, so a missing account_id still lets name, amount and
	 * description be added. requireNonNull throws a NullPointerException, which the JSONException
	 * catch does not handle.
	 */
	public JSONObject getRequestJson() {
		try {
			requestJson.put("accid", accountJson.getString("account_id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			requestJson.put("account_name", accountNameView.getText().toString());
			requestJson.put("amount", Objects.requireNonNull(amountInput.getText()).toString());
			requestJson.put("description", Objects.requireNonNull(descriptionInput.getText()).toString());
		} catch (JSONException e) {
			GeneralUtility.logError("",e,context);
			e.printStackTrace();
		}
		return requestJson;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for the toasts and intents that the network callbacks create.
		this.context=context;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With the visible-hint pattern, pages that are resumed but not shown skip the refresh;
		// setUserVisibleHint calls onResume again when the page appears.
		if (!getUserVisibleHint()) {
			return;
		}
		// accountNameView is null until initViews has run.
		if (getActivity() != null && accountNameView != null) {
			try {
				// The case-insensitive compare means that on the first resume the empty view
				// differs from, say, "Cash", so the balance is fetched and the inputs are cleared.
				// A later resume with the same account keeps what the user typed.
				if (!accountNameView.getText().toString().equalsIgnoreCase(accountJson.getString("account_name"))) {
					fetchClosingBalance();
					accountNameView.setText(accountJson.getString("account_name"));
					amountInput.setText("");
					descriptionInput.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs on every visible resume, so the description is refilled and locked even after
			// the clearing above.
			if (!TextUtils.isEmpty(purchaseOrderNo)) {
				descriptionInput.setText(getString(R.string.advance_payment_against) + " " + purchaseOrderNo);
				descriptionInput.setEnabled(false);
			}
			// Applied after the clearing, so a preset amount survives an account change.
			if(!TextUtils.isEmpty(presetAmount)){
				amountInput.setText(presetAmount);
			}
		}

	}

	public final void fetchClosingBalance() {
		showLoading();
		String url = mainUrl + "/app/api.php?s=spt_get_closing_bal";
		RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
		final Request<String> volleyStringRequest = new VolleyStringRequest(Request.Method.POST, url, responseString -> {
			handleBalanceResponse(responseString);
		}, error -> {
			handleBalanceError(error);
		}) {
			@Override
			public Map<String, String> getParams() {
				HashMap<String, String> params = new HashMap<>();
				params.put("user_id", userId);
				params.put("token", token);
				try {
					params.put("acc_id", accountJson.getString("account_id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return GeneralUtility.prepareParams(params);
			}
		};
		// With a 30000 ms timeout, one retry and a backoff multiplier of 1.0, the retry's timeout
		// grows to 30000 + 30000 × 1.0 = 60000 ms.
		volleyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
		requestQueue.add(volleyStringRequest);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Re-runs onResume when a resumed page becomes visible, because onResume returns early for
		// pages that are not visible.
		if (isVisibleToUser && isResumed()) {
			onResume();
		}
	}
}
