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
 * Second step of the payment voucher entry: account lines, each an account (picked from
 * app_fill_account) with a debit or a credit amount. A line is
 * {account_name, account_id, account_head_id "0", dr_amount, cr_amount}; the totals of both sides
 * must agree before PaymentVoucherEntry posts the lines.
 */
public class DrCrFragment extends BaseFragment implements CreditDebitAdapter.CreditDebitListener {

    public EditText accountInput, debitInput, creditInput;
    public TextView totalsText;
    public RecyclerView accountsList;
    public CreditDebitAdapter adapter;
    public ArrayList<JSONObject> accountDetails = new ArrayList<>();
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
        adapter.setItems(accountDetails);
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
        accountDetails.add(line);
        adapter.setItems(accountDetails);
        accountInput.setText("");
        debitInput.setText("");
        creditInput.setText("");
        accountId = "";
        showTotals();
    }

    private void showTotals() {
        totalsText.setText(String.format("%s Dr / %s Cr", getTotalAmount2(), getTotalAmount()));
    }

    private static double sum(ArrayList<JSONObject> lines, String key) {
        double total = 0;
        for (JSONObject line : lines) {
            total += line.optDouble(key, 0);
        }
        return total;
    }

    public ArrayList<JSONObject> getAccountDetails() {
        return accountDetails;
    }

    /** Total of the credit side. */
    public double getTotalAmount() {
        return sum(accountDetails, "cr_amount");
    }

    /** Total of the debit side. */
    public double getTotalAmount2() {
        return sum(accountDetails, "dr_amount");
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
        accountDetails.remove(item);
        adapter.setItems(accountDetails);
        showTotals();
    }
}
