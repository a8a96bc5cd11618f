package unnamed;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.ExpenseEntry;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * First step of ExpenseEntry: the expense's name, its site and its date. Continue hands them to
 * the host screen (name as the entry's client id value, site as its dept id, date as its
 * transaction date), which sends them as the header of the expense.
 */
public class ExpenseDetailsFragment extends BaseFragment {

    public TextInputLayout nameLayout, siteLayout;
    public ConcordEdittext nameIn, siteIn, dateIn;
    public SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    public SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    public int getLayoutResId() {
        return R.layout.expense_details_fragment;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        nameLayout = v.findViewById(R.id.expense_name_out);
        nameIn = v.findViewById(R.id.expense_name_in);
        siteLayout = v.findViewById(R.id.site_out);
        siteIn = v.findViewById(R.id.site_in);
        dateIn = v.findViewById(R.id.date_in);
        // The site is the one the user works on until another is picked.
        siteIn.setText(getSharedPrefs().getString(AppConstants.siteNameField, ""));
        dateIn.setText(displayDateFormat.format(new Date()));
        siteIn.setOnClickListener(this::openSitePicker);
        dateIn.setOnClickListener(this::showDatePicker);
    }

    private void openSitePicker(View view) {
        Intent intent = new Intent(activity, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.token, getToken());
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=app_fill_site&company_id=" + getCompanyId());
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.title, "Select Site");
        startActivityForResult(intent, 122);
    }

    private void showDatePicker(View view) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(displayDateFormat.parse(String.valueOf(dateIn.getText())));
        } catch (ParseException ignored) {
            // today
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            dateIn.setText(displayDateFormat.format(picked.getTime()));
            ((ExpenseEntry) activity).setTransactionDate(apiDateFormat.format(picked.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // An expense is entered for today or an earlier day.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 122 && resultCode == android.app.Activity.RESULT_OK && data != null) {
            siteIn.setText(data.getStringExtra(AppConstants.name));
            ((ExpenseEntry) activity).setCurrentSiteId(data.getStringExtra(AppConstants.id));
        }
    }

    /**
     * Hands the name to the host; an empty name is flagged on the field.
     */
    public void onContinueClicked() {
        String name = String.valueOf(nameIn.getText()).trim();
        if (TextUtils.isEmpty(name)) {
            nameLayout.setError("Please Enter Expense Name");
            Toast.makeText(activity, "Please Enter Expense Name", Toast.LENGTH_SHORT).show();
        } else {
            nameLayout.setError(null);
        }
        ((ExpenseEntry) activity).setClientId(name);
    }
}
