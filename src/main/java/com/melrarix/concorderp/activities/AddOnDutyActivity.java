/*
 * Collects one or more on-duty entries for the logged-in employee in a screen-local JSON array and
 * then posts them to the server in a single request. The add dialog's date and time pickers store
 * server-format values in the fields selectedDate, inTime and outTime, and validateAndAddEntry
 * reads those fields when it builds each entry. Each added entry rebuilds the list adapter over
 * the same array, and the adapter's delete callback leads back into the delete dialog here.
 * submitOnDuty sends the whole array as one string parameter. handleEntryResponse then routes on
 * the server's result code.
 */
package com.melrarix.concorderp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import unnamed.OnDutyAdapter;
import com.android.volley.DefaultRetryPolicy;
import unnamed.ActivityMainBinding;
import unnamed.AppConstants;
import androidx.databinding.DataBindingUtil;

public class AddOnDutyActivity extends CommonBaseActivity
{
    public ActivityMainBinding binding;
    /**
     * Written by the picker callbacks and read later when an entry is built, so they keep the last
     * picked values across dialogs until a picker overwrites them.
     */
    public String selectedDate, inTime, outTime;
    public DateFormat dateFormat = new SimpleDateFormat(AppConstants.dateTimeSecPattern, Locale.getDefault());
    public DateFormat timeFormat = new SimpleDateFormat(AppConstants.dateTimePattern, Locale.getDefault());
    /**
     * Owned by this activity and passed by reference to every adapter it creates, so additions
     * here and removals made through the adapter act on the same list.
     */
    public JSONArray dutyEntries;
    public OnDutyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        binding = (ActivityMainBinding) DataBindingUtil.setContentView(this, R.layout.activity_add_on_duty);
        // The image views open the add dialog and go back. textView4 shows the entry count, and
        // textView3 is visible only while no entry exists.
        binding.imageView.setOnClickListener(this::onNavigationClicked);
        binding.imageView2.setOnClickListener(this::onBackClick);
        binding.textView5.setText(getCurrentDate());
        binding.textView2.setText(getLoginEmployeeName());
        dutyEntries = new JSONArray();
        binding.rippleLayout.setOnClickListener(this::onSubmitClicked);
        // dutyEntries was created empty just above, so this branch leaves textView3 visible on
        // first display.
        if(!(dutyEntries.length() == 0))
            binding.textView3.setVisibility(View.GONE);
        else
            binding.textView3.setVisibility(View.VISIBLE);

    }


    private void onNavigationClicked(View v)
    {
        showAddDialog();
    }


    private void onBackClick(View v)
    {
        onBackPressed();
    }

    //Showing the Dialog For the Add on Duty
    public final void showAddDialog()
    {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_od_layout);
        // A transparent window background lets the layout's own shape show. requireNonNull fails
        // fast if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView ok = dialog.findViewById(R.id.tvAddOnDuty);
        TextView cancel = dialog.findViewById(R.id.tvCancelOnDuty);
        ImageView close = dialog.findViewById(R.id.ivCancelDialogAdd);
        ConcordEdittext etDate = dialog.findViewById(R.id.etDateAddOd);
        ConcordEdittext etInTime = dialog.findViewById(R.id.etInTimeAddOd);
        ConcordEdittext etOutTime = dialog.findViewById(R.id.etOutTimeAddOd);
        ConcordEdittext etWithName = dialog.findViewById(R.id.etWithEmployeeName);
        ConcordEdittext etRemark = dialog.findViewById(R.id.etRemarkAddOd);

        // The picker callbacks receive the dialog's own fields, so each picker writes its display
        // text into the field that opened it.
        etDate.setOnClickListener(v -> showDatePicker(etDate,v));
        etInTime.setOnClickListener(v -> showInTimePicker(etInTime, v));
        etOutTime.setOnClickListener(v -> showOutTimePicker(etOutTime, v));
        // All five fields and the dialog are handed to the validator, which dismisses the dialog
        // only after an entry has been added.
        ok.setOnClickListener(v -> validateAndAddEntry(etDate, etInTime, etOutTime, etWithName, etRemark, dialog, v));
        cancel.setOnClickListener(v -> onAddDialogCancel(dialog, v));
        close.setOnClickListener(v -> onAddDialogClose(dialog, v));

        dialog.show();
        // The wrap-content size is applied after show(), so it replaces the window attributes in
        // effect when the dialog is shown.
        dialog.getWindow().setAttributes(lp);
    }

    //Showing the Delete dialog for the delete Operation on recyclerview
    public final void showDeleteDialog(int pos)
    {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.delete_tour_layout);
        AppCompatButton ok = dialog.findViewById(R.id.buttonOk);
        AppCompatButton no = dialog.findViewById(R.id.buttonNo);
        TextView title = dialog.findViewById(R.id.titleTour);
        TextView msg = dialog.findViewById(R.id.msgTour);
        title.setText(getString(R.string.delete_add_on_duty));
        msg.setText(getString(R.string.are_you_sure_want_to_delete_add_on_duty));
        ok.setOnClickListener(v -> onDeleteConfirmed(dialog, pos, v));
        no.setOnClickListener(v -> onDeleteCancel(dialog, v));
        dialog.show();
    }

    public static void onAddDialogCancel(Dialog dialog, View v)
    {
        dialog.dismiss();
    }


    public static void onAddDialogClose(Dialog dialog, View v)
    {
        dialog.dismiss();
    }


    public static void onDeleteCancel(Dialog dialog, View v)
    {
        dialog.dismiss();
    }

    private void onDeleteConfirmed(Dialog dialog, int pos, View v)
    {
        dialog.dismiss();
        adapter.removeItem(pos);
        // adapter.removeItem has already taken it out of dutyEntries: the adapter holds this same array
        adapter.refreshList();
        // The count label is refreshed after removal, and the empty-state text returns only when
        // the last entry has gone.
        binding.textView4.setText(String.valueOf(dutyEntries.length()));
        if (dutyEntries.length() == 0)
            binding.textView3.setVisibility(View.VISIBLE);
    }

    public final String getCurrentDate()
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(AppConstants.slashDatePattern);
        return simpleDateFormat.format(new Date());
    }

    public final String getCurrentTime()
    {
        // The result is sent as the appDate parameter of the submit request.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(AppConstants.isoDatePattern);
        return simpleDateFormat.format(new Date());
    }


    private void showInTimePicker(ConcordEdittext etInTime, View v)
    {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Starts at the current time. The false argument selects the 12-hour picker, but the
        // callback still receives the hour as 0–23.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (view, hourOfDay, minute1) -> onInTimeSet(etInTime, view, hourOfDay, minute1),
                hour, minute, false);
        // Display the dialog and allow the user to select a time.
        timePickerDialog.show();
    }

    private void onInTimeSet(ConcordEdittext etInTime, TimePicker view, int hourOfDay, int minute1)
    {
        // The zero-padded 24-hour form is what goes into the entry's check-in time, for example
        // 13:05 becomes "13:05:00".
        String storedTime = String.format("%02d:%02d:00", hourOfDay, minute1);
        // Converts to 12-hour display. 13:05 shows "1:05 PM", 0:30 shows "12:30 AM", 12:10 stays
        // "12:10 PM", and 9:07 shows "9:07 AM".
        String amPm = "PM";
        if (hourOfDay > 12)
        {
            hourOfDay -= 12;
        } else if (hourOfDay == 0)
        {
            hourOfDay += 12;
            amPm = "AM";
        } else if (hourOfDay != 12)
            amPm = "AM";

        // Only the minutes are padded, so the hour in the display has no leading zero.
        String minFormated = (minute1 < 10) ? "0" + minute1 : String.valueOf(minute1);
        String displayTime = hourOfDay + ":" + minFormated + " " + amPm;
        inTime = storedTime;
        etInTime.setText(displayTime);
    }


    private void showOutTimePicker(ConcordEdittext etOutTime, View v)
    {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (view, hourOfDay, minute1) -> onOutTimeSet(etOutTime, view, hourOfDay, minute1),
                hour, minute, false);
        // Display the dialog and allow the user to select a time.
        timePickerDialog.show();
    }

    private void onOutTimeSet(ConcordEdittext etOutTime, TimePicker view, int hourOfDay, int minute1)
    {
        // Same conversion as the in-time callback, but the 24-hour value goes to outTime, which
        // becomes the entry's check-out time.
        String storedTime = String.format("%02d:%02d:00", hourOfDay, minute1);
        String amPm = "PM";
        if (hourOfDay > 12)
        {
            hourOfDay -= 12;
        } else if (hourOfDay == 0)
        {
            hourOfDay += 12;
            amPm = "AM";
        } else if (hourOfDay != 12)
            amPm = "AM";

        String minFormated = (minute1 < 10) ? "0" + minute1 : String.valueOf(minute1);
        String displayTime = hourOfDay + ":" + minFormated + " " + amPm;
        outTime = storedTime;
        System.out.println("time get ======= " + outTime);
        etOutTime.setText(displayTime);
    }

    private void showDatePicker(ConcordEdittext etDate, View v)
    {
        DatePickerDialog dialog;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The listener captures this same calendar, which the next lines move to set the allowed
        // range.
        dialog = new DatePickerDialog(this, (view, year1, month1, dayOfMonth) -> onDateSet(calendar, etDate, view, year1, month1, dayOfMonth), year, month, day);
        // Moving the day to the 1st sets the minimum to the first day of the current month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        // Moving the day back to today's day of month sets the maximum to today, so on the 17th
        // only the 1st through the 17th can be picked.
        calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dialog.show();
    }

    private void onDateSet(Calendar calendar, ConcordEdittext etDate, DatePicker view, int year, int month, int dayOfMonth)
    {
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        // DatePicker months are zero-based, hence the +1. Month index 2 and day 5 give year +
        // "-3-5" without zero padding. That same string is the odDate that the duplicate check
        // compares against.
        selectedDate = year + "-" + (month +1) + "-" + dayOfMonth;
        System.out.println("date get ======= " + selectedDate);
        // The field shows day-month-year, while selectedDate keeps year-month-day, and the
        // check-in and check-out times are built from selectedDate.
        etDate.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
    }

    private void validateAndAddEntry(ConcordEdittext etDate, ConcordEdittext etInTime, ConcordEdittext etOutTime, ConcordEdittext etWithName, ConcordEdittext etRemark, Dialog dialog, View v)
    {
        String date = Objects.requireNonNull(etDate.getText()).toString().trim();
        // These locals hide the fields of the same name. They hold the displayed 12-hour text and
        // are used only for the emptiness checks. The entry itself takes this.inTime and
        // this.outTime.
        String inTime = Objects.requireNonNull(etInTime.getText()).toString().trim();
        String outTime = Objects.requireNonNull(etOutTime.getText()).toString().trim();
        String withName = Objects.requireNonNull(etWithName.getText()).toString().trim();
        String remark = Objects.requireNonNull(etRemark.getText()).toString().trim();
        // Checks run in order and stop at the first failure, so only one error is shown per tap.
        // The duplicate-date check comes before the time checks.
        if (TextUtils.isEmpty(date))
            etDate.setError(getString(R.string.please_select_date));
        else if(isDateAlreadyAdded(selectedDate))
        {
            Toast.makeText(AddOnDutyActivity.this, getString(R.string.on_duty_entry_for_this_date_already_exists), Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(inTime))
            etInTime.setError(getString(R.string.please_select_in_time));
        else if (TextUtils.isEmpty(outTime))
            etOutTime.setError(getString(R.string.please_select_out_time));
        else if (TextUtils.isEmpty(withName))
            etWithName.setError(getString(R.string.please_enter_with_employee));
        else if (TextUtils.isEmpty(remark))
            etRemark.setError(getString(R.string.please_enter_remark));
        else
        {
            System.out.println("date enter value ========= " + selectedDate);
            JSONObject jsonObject = new JSONObject();
            // If any put throws, the trace is printed and the partly filled object is still
            // appended below.
            try {
                jsonObject.put(AppConstants.odDate, selectedDate);
                jsonObject.put(AppConstants.dayType, "");
                // Check-in and check-out are sent as the picked date followed by the 24-hour time,
                // for example year + "-3-5 13:05:00".
                jsonObject.put(AppConstants.checkInTime, selectedDate + " " + this.inTime);
                jsonObject.put(AppConstants.checkOutTime, selectedDate + " " + this.outTime);
                jsonObject.put(AppConstants.odPlace, "");
                jsonObject.put(AppConstants.odWith, withName);
                jsonObject.put(AppConstants.remark, remark);
                jsonObject.put(AppConstants.userId, getUserId());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            dutyEntries.put(jsonObject);
            System.out.println("json array list ========= " + dutyEntries);
            System.out.println("json array list size ========= " + dutyEntries.length());
            // A new adapter wraps the same array on every addition. Its delete callback is
            // showDeleteDialog, which receives the row position.
            adapter = new OnDutyAdapter(getApplicationContext(), dutyEntries, this::showDeleteDialog);
            binding.recyclerView.setAdapter(adapter);
            binding.textView3.setVisibility(View.GONE);
            binding.textView4.setText(String.valueOf(dutyEntries.length()));
            dialog.dismiss();
        }
    }

    private void onSubmitClicked(View v)
    {
        // Submission needs at least one entry. Otherwise only a toast is shown and no request is
        // made.
        if (dutyEntries.length() == 0)
            Toast.makeText(AddOnDutyActivity.this, getString(R.string.please_enter_od), Toast.LENGTH_SHORT).show();
        else
            submitOnDuty();
    }


    public final void submitOnDuty()
    {
        // The progress dialog stays until one of the two callbacks dismisses it.
        showProgressDialog("");
        String url = getBaseUrl() + "/app/api.php?s=od_entry";
        System.out.println("od entry url ========= " + url);
        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, this::handleEntryResponse, this::handleError)
        {
            // Form parameters sent with the on-duty entry
            @Override
            public Map<String, String> getParams()
            {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.token, getLoginToken());
                params.put(AppConstants.appDate, getCurrentTime());
                params.put(AppConstants.employeeId, getLoginEmployeeId());
                params.put(AppConstants.totalDay, String.valueOf(dutyEntries.length()));
                params.put(AppConstants.remark, "");
                // The whole entry array is sent as one JSON string, and totalDay carries its
                // length.
                params.put(AppConstants.advanceDetails, String.valueOf(dutyEntries));
                params.put(AppConstants.entryBy, getUserId());
                params.put(AppConstants.siteId, getCurrentSiteId());
                params.put(AppConstants.companyId, getCurrentCompanyId());
                System.out.println("od entry params ====================== " + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(logTag);
        // A 30-second timeout with zero retries, so a slow or failed call reaches handleError
        // after a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1F));
        requestQueue.add(request);
    }

    private void handleEntryResponse(String response)
    {
        System.out.println("od entry response ========= " + response);
        try {
            dismissProgressDialog();
            // getString throws if resCode or resMsg is missing, and that case shows the exception
            // text in the catch below.
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMSg = jsonObject.getString(AppConstants.resMsg);
            // Codes other than "1", "0" and "3" only dismiss the progress dialog, with no message
            // and no navigation.
            switch (resCode)
            {
                case "1":
                    // On success the dashboard opens and this screen finishes, so the entered list
                    // is discarded.
                    startActivity(new Intent(getApplicationContext(), NewDashboardActivity.class));
                    finish();
                    Toast.makeText(getApplicationContext(), resMSg, Toast.LENGTH_SHORT).show();
                    break;

                case "0":
                    Toast.makeText(getApplicationContext(), resMSg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(getApplicationContext(), resMSg, Toast.LENGTH_SHORT).show();
                    // Code "3" opens the PIN screen without finishing this one, so the entries are
                    // still here when the user comes back.
                    startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                    break;
            }
        }
        catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError error)
    {
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
    }


    // Returns whether an entry for the given date has already been added
    public final boolean isDateAlreadyAdded(String getdate)
    {
        // A linear scan of the added entries, comparing each stored odDate string exactly. A null
        // argument never matches, and entries that fail to read are skipped.
        for (int i = 0; i < dutyEntries.length(); i++)
        {
            try {
                JSONObject jsonObject = dutyEntries.getJSONObject(i);
                String date = jsonObject.getString(AppConstants.odDate);
                System.out.println("date entry ===========     " + date);
                if (date.equals(getdate))
                    return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return false;


    }
}
