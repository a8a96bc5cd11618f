package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.PaymentRequisitionEntry;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Amount step of PaymentRequisitionEntry. When it is shown for an account (the one chosen in the
 * search step, or the PO / tour account given to the entry), it loads the account's closing
 * balances (spt_get_closing_bal): the site and company balances go to the entry, and is_allow
 * "N" blocks the step with the server's reason. The amount and description typed here become the
 * requisition's detail row {accid, account_name, amount, description}.
 */
public class PaymentAmountFragment extends BaseFragment {

    public TextView accountNameView, warningText, siteBalanceView, companyBalanceView;
    public ConcordEdittext amountInput, descriptionInput;
    public LinearLayout edittextLayout;
    public String userId, token, mainUrl, presetAmount, purchaseOrderNo, advanceRemark;
    public JSONObject accountJson;
    public JSONObject amountJson = new JSONObject();
    public String amountChoice = "";

    @Override
    public int getLayoutId() {
        return R.layout.third_step_addpaymentrequisition;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("user_id");
            token = args.getString("token");
            mainUrl = args.getString("main_url");
            presetAmount = args.getString("total");
            purchaseOrderNo = args.getString("pur_order_no");
            advanceRemark = args.getString("adv_remark");
        }
        accountNameView = view.findViewById(R.id.account_name);
        warningText = view.findViewById(R.id.warning);
        siteBalanceView = view.findViewById(R.id.sitebalance);
        companyBalanceView = view.findViewById(R.id.companybalance);
        edittextLayout = view.findViewById(R.id.edittext_linear);
        amountInput = view.findViewById(R.id.amountdetails);
        descriptionInput = view.findViewById(R.id.description);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && accountNameView != null && getActivity() != null) {
            JSONObject account = ((PaymentRequisitionEntry) getActivity()).getAccountDetails();
            if (account == null) return;
            // Balances are fetched again and the inputs filled afresh only for another account.
            if (accountJson == null || !account.optString("account_id").equals(accountJson.optString("account_id"))) {
                accountJson = account;
                accountNameView.setText(account.optString("account_name"));
                amountInput.setText(TextUtils.isEmpty(presetAmount) ? "" : presetAmount);
                if (!TextUtils.isEmpty(purchaseOrderNo)) {
                    descriptionInput.setText(getString(R.string.advance_payment_against) + " " + purchaseOrderNo);
                    descriptionInput.setEnabled(false);
                } else {
                    descriptionInput.setText(TextUtils.isEmpty(advanceRemark) ? "" : advanceRemark);
                }
                fetchClosingBalance();
            }
        }
    }

    public final void fetchClosingBalance() {
        showLoading();
        amountChoice = "";
        warningText.setVisibility(View.GONE);
        edittextLayout.setVisibility(View.VISIBLE);
        siteBalanceView.setText("");
        companyBalanceView.setText("");
        ((PaymentRequisitionEntry) requireActivity()).setSiteBalance("");
        ((PaymentRequisitionEntry) requireActivity()).setCompanyBalance("");
        Request<String> request = new VolleyStringRequest(Request.Method.POST, mainUrl + "/app/api.php?s=spt_get_closing_bal",
                this::handleBalanceResponse, error -> {
            hideLoading();
            Toast.makeText(activityContext, error.toString(), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", userId == null ? "" : userId);
                params.put("token", token == null ? "" : token);
                params.put("acc_id", accountJson.optString("account_id"));
                return GeneralUtility.prepareParams(params);
            }
        };
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 1, 1.0F));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handleBalanceResponse(String response) {
        hideLoading();
        try {
            JSONObject reply = new JSONObject(response);
            String resMsg = reply.getString("res_msg");
            switch (reply.getString("res_code")) {
                case "1":
                    JSONObject balance = reply.getJSONArray("data").getJSONObject(0);
                    amountChoice = balance.getString("is_allow");
                    if (amountChoice.equalsIgnoreCase("N")) {
                        warningText.setVisibility(View.VISIBLE);
                        warningText.setText(balance.getString("reason") + "\n\n"
                                + getString(R.string.go_to_previous_step_and_select_differrent_party_name_to_continue));
                        edittextLayout.setVisibility(View.GONE);
                    } else {
                        warningText.setVisibility(View.GONE);
                        edittextLayout.setVisibility(View.VISIBLE);
                    }
                    siteBalanceView.setText("Rs. " + balance.getString("opBal"));
                    companyBalanceView.setText("Rs. " + balance.getString("opBalall"));
                    ((PaymentRequisitionEntry) requireActivity()).setSiteBalance(balance.getString("opBal"));
                    ((PaymentRequisitionEntry) requireActivity()).setCompanyBalance(balance.getString("opBalall"));
                    break;
                case "0":
                    Toast.makeText(activityContext, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(activityContext, resMsg, Toast.LENGTH_SHORT).show();
                    requireActivity().sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(activityContext, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            GeneralUtility.logError(response, e, activityContext);
            e.printStackTrace();
        }
    }

    /** "N" when the server does not allow a requisition for the account. */
    public String getAmountChoice() {
        return amountChoice;
    }

    /** Rebuilds the detail row from what is typed now. */
    public void refresh() {
        amountJson = new JSONObject();
        try {
            amountJson.put("accid", accountJson != null ? accountJson.optString("account_id") : "");
            amountJson.put("account_name", accountNameView.getText().toString());
            amountJson.put("amount", amountInput.getText() == null ? "" : amountInput.getText().toString().trim());
            amountJson.put("description", descriptionInput.getText() == null ? "" : descriptionInput.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getAmountJson() {
        return amountJson;
    }
}
