package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CaptureImageActivity;
import com.melrarix.concorderp.activities.CommonBaseActivity;
import com.melrarix.concorderp.activities.CommonSelectedList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of ExpenseEntry: the accounts the expense is split over. Each picked account gets a
 * row with its amount, a remark and photos of its bills; getSelectedAccounts gives one object per
 * row (account_id, account_name, expenseAmount, Remarks, site_id, file_to_upload = a JSON array of
 * the bill photos' paths), which ExpenseEntry sends and keeps offline for the bill upload.
 */
public class AccountSelectionFragment extends BaseFragment {

    public LinearLayout accountsContainer;
    public ArrayList<JSONObject> accounts = new ArrayList<>();
    public ArrayList<View> rows = new ArrayList<>();
    /** The row whose bill photo the camera is taking. */
    public int billRow = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.expense_accounts_fragment;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        accountsContainer = v.findViewById(R.id.accounts_container);
        v.findViewById(R.id.add_account).setOnClickListener(this::openAccountPicker);
    }

    private void openAccountPicker(View view) {
        Intent intent = new Intent(activity, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.token, getToken());
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=app_fill_account");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.accountId);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, "account_name");
        intent.putExtra(AppConstants.title, "Select Account");
        startActivityForResult(intent, 100);
    }

    /**
     * Adds a row for the picked account (an account already listed is not added twice).
     */
    public void addAccount(String accountId, String accountName) {
        for (JSONObject a : accounts) {
            if (a != null && a.optString(AppConstants.accountId).equals(accountId)) {
                return;
            }
        }
        JSONObject account = new JSONObject();
        try {
            account.put(AppConstants.accountId, accountId);
            account.put("account_name", accountName);
            account.put("file_to_upload", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        View row = LayoutInflater.from(activity).inflate(R.layout.expense_account_row, accountsContainer, false);
        ((TextView) row.findViewById(R.id.account_name)).setText(accountName);
        int position = accounts.size();
        row.findViewById(R.id.attach_bill).setOnClickListener(v -> openCamera(position));
        row.findViewById(R.id.remove).setOnClickListener(v -> {
            accountsContainer.removeView(row);
            accounts.set(position, null);
        });
        accounts.add(account);
        rows.add(row);
        accountsContainer.addView(row);
    }

    private void openCamera(int position) {
        billRow = position;
        Intent camera = new Intent(activity, CaptureImageActivity.class);
        camera.putExtra("CAMERA_FACING", 1);
        startActivityForResult(camera, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 100) {
            addAccount(data.getStringExtra(AppConstants.accountId), data.getStringExtra("account_name"));
        } else if (requestCode == 200 && billRow >= 0 && accounts.get(billRow) != null) {
            try {
                JSONArray bills = accounts.get(billRow).getJSONArray("file_to_upload");
                bills.put(data.getStringExtra(AppConstants.filePath));
                ((TextView) rows.get(billRow).findViewById(R.id.bills)).setText(bills.length() + " bill(s)");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listed accounts with what was typed in their rows, or null when none is listed.
     */
    public ArrayList<JSONObject> getSelectedAccounts() {
        ArrayList<JSONObject> selected = new ArrayList<>();
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject account = accounts.get(i);
            if (account == null) {
                continue;
            }
            View row = rows.get(i);
            try {
                account.put(AppConstants.expenseAmount, ((EditText) row.findViewById(R.id.amount)).getText().toString().trim());
                account.put(AppConstants.remarksLabel, ((EditText) row.findViewById(R.id.remark)).getText().toString().trim());
                account.put(AppConstants.siteId, ((CommonBaseActivity) activity).getCurrentSiteId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            selected.add(account);
        }
        return selected.isEmpty() ? null : selected;
    }
}
