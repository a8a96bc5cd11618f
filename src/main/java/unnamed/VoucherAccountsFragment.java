package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of the receipt and of the payment voucher entry: account lines, each an account (picked from
 * app_fill_account) with a debit or a credit amount. A line is
 * {account_name, account_id, account_head_id "0", dr_amount, cr_amount}; the totals of both sides
 * must agree before ReciptVoucherEntry (with the ids of the accounts chosen) or PaymentVoucherEntry posts the lines.
 */
public class VoucherAccountsFragment extends BaseFragment implements CreditDebitAdapter.CreditDebitListener {

    public EditText accountInput, debitInput, creditInput;
    public TextView totalsText;
    public RecyclerView accountsList;
    public CreditDebitAdapter adapter;
    public ArrayList<JSONObject> selectedAccounts = new ArrayList<>();
    public String accountId;

    @Override
    public int getLayoutId() {
        return R.layout.voucher_accounts_step;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        accountInput = view.findViewById(R.id.account2_in);
        debitInput = view.findViewById(R.id.debitac2);
        creditInput = view.findViewById(R.id.creditac2);
        totalsText = view.findViewById(R.id.total);
        accountsList = view.findViewById(R.id.recyclerView);
        adapter = new CreditDebitAdapter();
        adapter.setListener(this);
        adapter.setItems(selectedAccounts);
        accountsList.setLayoutManager(new LinearLayoutManager(activityContext));
        accountsList.setAdapter(adapter);
        accountInput.setOnClickListener(v -> pickAccount());
        view.findViewById(R.id.add_task).setOnClickListener(v -> addLine());
        showTotals();
    }

    private void pickAccount() {
        Intent intent = new Intent(activityContext, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_account");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "account_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "account_name");
        intent.putExtra("title", "Select Account");
        startActivityForResult(intent, 200);
    }

    private void addLine() {
        String debit = debitInput.getText().toString().trim();
        String credit = creditInput.getText().toString().trim();
        if (TextUtils.isEmpty(accountId)) {
            Toast.makeText(activityContext, getString(R.string.select_account_first), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(debit) && TextUtils.isEmpty(credit)) {
            Toast.makeText(activityContext, "Please enter Debit or Credit Amount", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject line = new JSONObject();
        try {
            line.put("account_name", accountInput.getText().toString());
            line.put("account_id", accountId);
            line.put("account_head_id", "0");
            line.put("dr_amount", TextUtils.isEmpty(debit) ? "0" : debit);
            line.put("cr_amount", TextUtils.isEmpty(credit) ? "0" : credit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selectedAccounts.add(line);
        adapter.setItems(selectedAccounts);
        accountInput.setText("");
        debitInput.setText("");
        creditInput.setText("");
        accountId = "";
        showTotals();
    }

    private void showTotals() {
        totalsText.setText(String.format("%s Dr / %s Cr", getDebitTotal(), getCreditTotal()));
    }

    private static double sum(ArrayList<JSONObject> lines, String key) {
        double total = 0;
        for (JSONObject line : lines) {
            total += line.optDouble(key, 0);
        }
        return total;
    }

    public ArrayList<JSONObject> getSelectedAccounts() {
        return selectedAccounts;
    }

    /** The ids of the accounts on the lines. */
    public ArrayList<String> getSelectedList() {
        ArrayList<String> ids = new ArrayList<>();
        for (JSONObject line : selectedAccounts) {
            ids.add(line.optString("account_id"));
        }
        return ids;
    }

    /** Total of the credit side. */
    public double getCreditTotal() {
        return sum(selectedAccounts, "cr_amount");
    }

    /** Total of the debit side. */
    public double getDebitTotal() {
        return sum(selectedAccounts, "dr_amount");
    }

    /** PaymentVoucherEntry's names: the lines, the credit total and the debit total. */
    public ArrayList<JSONObject> getAccountDetails() {
        return getSelectedAccounts();
    }

    public double getTotalAmount() {
        return getCreditTotal();
    }

    public double getTotalAmount2() {
        return getDebitTotal();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            accountInput.setText(data.getStringExtra("account_name"));
            accountId = data.getStringExtra("account_id");
        }
    }

    @Override
    public void onItemClick(int position, JSONObject item) {
    }

    @Override
    public void onDeleteClick(int position, JSONObject item) {
        selectedAccounts.remove(item);
        adapter.setItems(selectedAccounts);
        showTotals();
    }
}
