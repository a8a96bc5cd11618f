package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.fragments.expense_entry.FragmentExpenseEntry;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;

/**
 * Expense reimbursement of an approved tour (tour list's speed dial with tour_id / tour_name, or
 * the task launcher, where the tour is picked first). Each expense is entered on
 * FragmentExpenseEntry; Submit sends them with their bills to tour_expense_entry and opens
 * SubmitExpenseActivity on the saved reimbursement. The tour's CRE record is entered from here.
 */
public class ExpenseReimbursementEntry extends CommonBaseActivity {

    public String tourId, tourName;
    public TextView tourNameView;
    public LinearLayout expensesContainer;
    public JSONArray expenses = new JSONArray();
    public final ExecutorService uploader = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_reimbursement_entry);
        tourId = getIntent().getStringExtra(AppConstants.tourId);
        tourName = getIntent().getStringExtra(AppConstants.tourName);
        tourNameView = findViewById(R.id.tour_name);
        expensesContainer = findViewById(R.id.expenses);
        tourNameView.setText(tourName == null ? "Select Tour" : tourName);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());
        tourNameView.setOnClickListener(this::onPickTour);
        findViewById(R.id.add_expense).setOnClickListener(this::onAddExpense);
        findViewById(R.id.cre_entry).setOnClickListener(this::onCreEntry);
        findViewById(R.id.submit).setOnClickListener(this::onSubmit);
    }

    /**
     * Only the user's approved tours that have no reimbursement yet are offered.
     */
    private void onPickTour(View view) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.token, getPrefs().getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=get_tour_detail&per_page=1&last_page=100&for_expense=1");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.tourId);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.tourName);
        intent.putExtra(AppConstants.title, "Select Tour");
        startActivityForResult(intent, 20);
    }

    private boolean hasTour() {
        if (TextUtils.isEmpty(tourId)) {
            Toast.makeText(this, "Please Select Tour", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void onAddExpense(View view) {
        if (!hasTour()) {
            return;
        }
        Intent intent = new Intent(this, FragmentExpenseEntry.class);
        intent.putExtra("tour_id", tourId);
        startActivityForResult(intent, 10);
    }

    private void onCreEntry(View view) {
        if (!hasTour()) {
            return;
        }
        Intent intent = new Intent(this, TourCREEntryBMPL.class);
        intent.putExtra("tour_id", tourId);
        intent.putExtra("tour_name", tourName);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 20) {
            String pickedTourId = data.getStringExtra(AppConstants.tourId);
            if (!TextUtils.equals(pickedTourId, tourId)) {
                expenses = new JSONArray();
                expensesContainer.removeAllViews();
            }
            tourId = pickedTourId;
            tourName = data.getStringExtra(AppConstants.tourName);
            tourNameView.setText(tourName);
        } else if (requestCode == 10) {
            try {
                JSONObject expense = new JSONObject(data.getStringExtra("jsonObject"));
                expenses.put(expense);
                View row = LayoutInflater.from(this).inflate(R.layout.reimbursement_expense_row, expensesContainer, false);
                ((TextView) row.findViewById(R.id.category)).setText(expense.optString("tour_type"));
                ((TextView) row.findViewById(R.id.amount)).setText(String.format("%s%s", getString(R.string.rs_), expense.optString("exp_amt")));
                String files = expense.optString("files");
                ((TextView) row.findViewById(R.id.bills)).setText((files.isEmpty() ? 0 : files.split(",").length) + " bill(s)");
                expensesContainer.addView(row);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void onSubmit(View view) {
        if (!hasTour()) {
            return;
        }
        if (expenses.length() == 0) {
            Toast.makeText(this, "Please Add At Least One Expense", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(getString(R.string.please_wait));
        String url = getBaseUrl() + "/app/api.php?s=tour_expense_entry";
        String userId = getUserId();
        String token = getPrefs().getString(AppConstants.token, "");
        String expenseArray = expenses.toString();
        uploader.execute(() -> {
            String response = upload(url, userId, token, expenseArray);
            runOnUiThread(() -> onSubmitResponse(response));
        });
    }

    /**
     * One multipart request: the expenses as expense_array and every bill as file_<expense>_<n>.
     */
    public String upload(String url, String userId, String token, String expenseArray) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            MultipartEntity entity = new MultipartEntity();
            entity.addPart(AppConstants.userId, new StringBody(userId));
            entity.addPart(AppConstants.token, new StringBody(token));
            entity.addPart(AppConstants.tourId, new StringBody(tourId));
            entity.addPart("expense_array", new StringBody(expenseArray));
            for (int i = 0; i < expenses.length(); i++) {
                String files = expenses.getJSONObject(i).optString("files");
                if (files.isEmpty()) {
                    continue;
                }
                String[] paths = files.split(",");
                for (int n = 0; n < paths.length; n++) {
                    File file = new File(paths[n]);
                    if (file.exists() && file.length() > 0) {
                        entity.addPart("file_" + i + "_" + n, new FileBody(file));
                    }
                }
            }
            httpPost.setEntity(entity);
            HttpEntity responseEntity = httpClient.execute(httpPost).getEntity();
            return responseEntity == null ? null : EntityUtils.toString(responseEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onDestroy() {
        uploader.shutdown();
        super.onDestroy();
    }

    private void onSubmitResponse(String response) {
        dismissProgressDialog();
        if (response == null) {
            Toast.makeText(this, getString(R.string.data_not_saved), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            String msg = json.getString(AppConstants.resMsg);
            switch (json.getString(AppConstants.resCode)) {
                case "1":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, SubmitExpenseActivity.class);
                    intent.putExtra(AppConstants.tourId, tourId);
                    intent.putExtra(AppConstants.tourName, tourName);
                    intent.putExtra(AppConstants.tourExpId, json.getString(AppConstants.tourExpId));
                    startActivity(intent);
                    finish();
                    break;
                case "3":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                default:
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
        }
    }
}
