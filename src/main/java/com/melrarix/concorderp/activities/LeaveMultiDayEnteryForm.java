/*
 * Collects one leave request and hands it back to the calling screen as a JSON string in the
 * result intent under "jsonObject"; it sends no leave data to the server itself. On each resume it
 * reads the server URL and user id from preferences, clears the leave-type list and fetches leave
 * balances; the response fills a horizontal radio list whose taps set leaveType and leaveId. The
 * duration radio group sets dayType, dayId and leaveCount, while the date-type group switches one
 * shared calendar dialog between single-date and range mode. A touch on the next button runs
 * submitLeave, which validates the form and then emits either one entry or one entry per day of
 * the range.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SimpleListAdapter;
import unnamed.ViewHolder;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

/**
 * Implements OnTouchListener so that the next button can submit on touch-down instead of on click.
 */
public class LeaveMultiDayEnteryForm extends CommonBaseActivity implements View.OnTouchListener {

    /**
     * fromDate and toDate hold the range as dd/MM/yyyy text written by the calendar callback and
     * parsed back in submitLeave, so their text must stay in dayMonthYearFormat.
     */
    public TextView toDate;
    public TextView fromDate;
    public TextView nextButton;
    public RecyclerView leaveTypeList;
    public RequestQueue queue;
    /**
     * Records from the response's data array; onResume replaces this with an empty list before
     * each fetch, so the list is rebuilt every time the screen returns to the foreground.
     */
    public ArrayList<JSONObject> leaveTypes;

    public SharedPreferences appPrefs;
    public String mainUrl, loginUserId;
    public String remark;

    public RadioButton fullDayButton;
    public SelectItemClickLayout dateSelector;
    public RadioGroup leaveTypeGroup,durationGroup;
    public EditText remarkEdit;
    public TextInputLayout remarkLayout;
    /**
     * Set from the tapped record's leave_id and null until a leave type is chosen.
     */
    public String leaveId;

    public String dayType = null;
    /**
     * Set to the displayed leave_name of the tapped row; validateForm rejects the form while this
     * is null or empty.
     */
    public String leaveType = null;

    /**
     * dayId and leaveCount are set together with dayType; leaveCount is the fraction of a day each
     * entry counts for (1, 0.5 or 0.25).
     */
    public String dayId;
    public double leaveCount;
    public RadioGroup dateTypeGroup;
    public View multipleDateView;

    /**
     * Display and parse format for all three date views; a date parsed from it has a time of
     * midnight.
     */
    public SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Because parsed dates are at midnight, leave_date values always end in " 00:00"; Locale.US
     * keeps the digits ASCII whatever the device locale.
     */
    public SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    /**
     * Position of the checked leave-type row; -1 means no row is checked.
     */
    public int selectedLeaveIndex = -1;
    /**
     * Tags every request this screen queues so that onStop can cancel them as a group.
     */
    public String tag = getClass().getSimpleName();




    /**
     * Handles the balance response by res_code: "1" appends each data record and rebuilds the
     * list, "3" treats the session as expired and opens the PIN screen, "0" shows the server
     * message, and any other code only dismisses the dialog. Missing res_code or res_msg throws
     * JSONException, which shows the raw response in a toast.
     */
    private void onLeaveBalanceResponse(String response){
        try {
            // Dismissing first closes the dialog on every branch; the catch block dismisses too
            // because parsing can fail before this line's effects matter.
            dismissProgressDialog();

            JSONObject jsonObject = new JSONObject(response);
            String res_code = jsonObject.getString("res_code");
            String res_msg = jsonObject.getString("res_msg");
            switch (res_code) {
                case "1":

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject leaveTypeRecord = jsonArray.getJSONObject(i);
                        // Appends without clearing, relying on onResume to supply a fresh list; a
                        // second response on the same list would duplicate rows.
                        leaveTypes.add(leaveTypeRecord);

                    }
                    // A new adapter is built for each successful response.
                    setupLeaveTypeList();

                    break;
                case "3":
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                case "0":

                    Toast.makeText(this, res_msg,  Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {

            dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }


    }

    /**
     * The clicked view is ignored; retry simply reissues the same request.
     */
    private void onRetryClick(View v){
        fetchLeaveBalance();
    }
    private void onLeaveBalanceError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::onRetryClick);
    }
    /**
     * Shows a progress dialog and queues a POST to the leave-balance endpoint under mainUrl; the
     * response or error callback dismisses the dialog.
     */
    public final void fetchLeaveBalance() {

        showProgressDialog("Please wait...Loading data");
        String url = mainUrl + "/app/api.php?s=hrm_leave_bal";

        queue = MyApplicationClass.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                this::onLeaveBalanceResponse,
                this:: onLeaveBalanceError) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the user id and token are
                // read at send time, not when the request is created.
                Map<String, String> params = new HashMap<>();
                // A null user id is sent as an empty string.
                params.put("user_id", loginUserId == null ? "" : loginUserId);
                // The token is re-read from preferences on each send and stored in the inherited
                // loginToken field.
                loginToken = getPrefs().getString("token", "");
                params.put("token", loginToken);
                return GeneralUtility.sanitizeParams(params);
            }
        };

        stringRequest.setTag(tag);
        // 30-second timeout with one retry; the backoff multiplier of 1.0 gives the retry the same
        // 30 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F));

        queue.add(stringRequest);


    }



    @SuppressLint("NonConstantResourceId")
    public void submitLeave() {
        String dateType;
        if (!validateForm()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        dateType = getDateType();


        switch (dateType) {
            case "single":

                Intent resultIntent = new Intent();
                try {

                    jsonObject.put("date", dateSelector.getTitle());
                    // Parses the selector title as dd/MM/yyyy and reformats it for the API; a
                    // title in another format throws ParseException, which is only logged, so no
                    // result is set.
                    jsonObject.put("leave_date", apiDateFormat.format(Objects.requireNonNull(dayMonthYearFormat.parse(dateSelector.getTitle()))));
                    jsonObject.put("day", dayType);
                    jsonObject.put("type", leaveType);
                    // The single-date entry always sends an empty remark, while range entries copy
                    // the remark field.
                    jsonObject.put("remark", "");
                    jsonObject.put("day_id", dayId);
                    jsonObject.put("leave_id", leaveId);
                    // The single entry is the top-level object, whereas the range case nests its
                    // entries under multiple_leaves; callers must handle both shapes.
                    jsonObject.put("leave_count",leaveCount);

                    resultIntent.putExtra("jsonObject",String.valueOf(jsonObject));

                    setResult(RESULT_OK, resultIntent);
                    finish();
                } catch (ParseException | JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "multiple":
                Intent intent = new Intent();
                // Builds one entry per calendar day from fromDate to toDate inclusive; both ends
                // are parsed at midnight, so a three-day range yields three entries and an end
                // before the start yields an empty array.
                JSONArray dayEntries = new JSONArray();
                Calendar calendar = Calendar.getInstance();

                // Set initial date
                try {
                    calendar.setTime(Objects.requireNonNull(dayMonthYearFormat.parse(String.valueOf(fromDate.getText()))));

                    Calendar lastDay = Calendar.getInstance();


                    lastDay.setTime(Objects.requireNonNull(dayMonthYearFormat.parse(String.valueOf(toDate.getText()))));

                    // Loop until the last date
                    while (!calendar.after(lastDay)) {
                        JSONObject dayEntry = new JSONObject();

                        // Get the current date from the calendar
                        Date currentDate = calendar.getTime();

                        // Wrap the put operations in a try block to catch JSONException
                        try {
                            dayEntry.put("date", dayMonthYearFormat.format(currentDate));
                            dayEntry.put("leave_date", apiDateFormat.format(currentDate));
                            dayEntry.put("day", dayType);
                            dayEntry.put("type", leaveType);
                            dayEntry.put("remark", remark);
                            dayEntry.put("day_id", dayId);
                            dayEntry.put("leave_id", leaveId);

                            try {
                                // A failed put here skips only this day's entry; the loop still
                                // advances to the next day.
                                dayEntry.put("leave_count",leaveCount);
                                dayEntries.put(dayEntry);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Continue with the next iteration of the loop if an exception occurs
                        }

                        // Move to the next day
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }

                    jsonObject.put("multiple_leaves", dayEntries);
                    intent.putExtra("jsonObject", String.valueOf(jsonObject));

                    setResult(RESULT_OK, intent);
                    finish();
                } catch (ParseException | JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:

                break;
        }


    }

    /**
     * Shows leave types as a horizontal row of radio buttons, emulating single selection across
     * rows through selectedLeaveIndex.
     */
    public void setupLeaveTypeList() {
         LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
         leaveTypeList.setLayoutManager(llm);
         SimpleListAdapter leaveTypeAdapter = new SimpleListAdapter<JSONObject>(this, leaveTypes, R.layout.layout_for_select_leave_type) {
            @Override
            public void bind(final ViewHolder holder, JSONObject item) {


                 try {
                        System.out.println("Leave " + item);
                        holder.itemView.setTag("" + holder.getAdapterPosition());

                        final RadioButton leaveText = (RadioButton) holder.getView(R.id.name);

                        // The checked state is recomputed on each bind, so recycled rows do not
                        // keep a stale check.
                        leaveText.setChecked(holder.getAdapterPosition() == selectedLeaveIndex);

                        holder.setText(R.id.name, item.getString("leave_name"));



                        leaveText.setOnClickListener(view -> {
                            // Storing the position and then rebinding every row leaves only the
                            // tapped row checked.
                            selectedLeaveIndex = holder.getAdapterPosition();
                            notifyDataSetChanged();

                            // A RadioButton checks itself on click, so after a tap this is true
                            // and the row's label and leave_id become the current choice.
                            if (leaveText.isChecked()) {
                                try {
                                    leaveType =  leaveText.getText().toString();
                                    leaveId =  item.getString("leave_id");

                                } catch (JSONException e) {
                                    reportJsonError(tag, item.toString(), e.toString());
                                    e.printStackTrace();
                                }

                                System.out.println("Id " + leaveText.getText().toString());

                            }

                        });


                    } catch (JSONException e) {
                        reportJsonError(tag, item.toString(), e.toString());

                        e.printStackTrace();

                    }

            }

        };

        leaveTypeList.setAdapter(leaveTypeAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @NonNull
    private String getDateType() {
        String dateType;
        switch (dateTypeGroup.getCheckedRadioButtonId()) {
            case R.id.single_date:
                dateType = "single";
                break;
            case  R.id.multiple_date:
                dateType = "multiple";
                break;
            default:
                dateType = "invalid";
                break;
        }
        return dateType;
    }

    @SuppressLint("NonConstantResourceId")
    public final boolean validateForm() {
        switch (getDateType()) {
            case "single":
                if ((dateSelector.getTitle() == null) | (TextUtils.isEmpty(dateSelector.getTitle()))) {
                    Toast.makeText(this, "Select date", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case "multiple":
                if ((fromDate.getText() == null) | (TextUtils.isEmpty(fromDate.getText()))) {
                    Toast.makeText(this, "Select start date", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if ((toDate.getText() == null) | (TextUtils.isEmpty(toDate.getText()))) {
                    Toast.makeText(this, "Select end date", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
        }
        boolean leaveTypeNull = (leaveType == null);
        if (TextUtils.isEmpty(leaveType) | leaveTypeNull) {
            Toast.makeText(this, "Select Leave Type", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.leave_multi_day_entry_form_fragment);
        fromDate = findViewById(R.id.fromDateText);
        toDate =findViewById(R.id.toDateText);
        nextButton = findViewById(R.id.next_btn);

        leaveTypeList = findViewById(R.id.recyclerViewtype);
        durationGroup = findViewById(R.id.rgroup);
        leaveTypeGroup = findViewById(R.id.leave_type_group);
        dateSelector = findViewById(R.id.select_date);
        fullDayButton = findViewById(R.id.fd);
        remarkEdit = findViewById(R.id.remark);
        remarkEdit.setVisibility(View.GONE);
        remarkLayout = findViewById(R.id.edit);
        dateTypeGroup = findViewById(R.id.select_date_type);
        multipleDateView = findViewById(R.id.select_multiple_date_view);
        nextButton.setOnTouchListener(this);

        // Set up the date range listener
        ConcordCalenderview.DateRangeListener dateRangeListener = new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date startDate) {
                if (startDate != null) {
                    dateSelector.setTitle(dayMonthYearFormat.format(startDate));
                }
            }

            @Override
            public void onDateRangeSelected(Date startDate, Date end_date) {
                fromDate.setText(dayMonthYearFormat.format(startDate));
                toDate.setText(dayMonthYearFormat.format(end_date));
            }

        };


        final ConcordCalenderview cal = new ConcordCalenderview(this);
        cal.setRange_allowed(false);

        cal.setEventHandler(dateRangeListener);
        // Switching modes flips the calendar's range flag and swaps the visible date view; dates
        // already chosen in the hidden view stay in place.
        dateTypeGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.single_date:
                    cal.setRange_allowed(false);
                    this.runOnUiThread(this::showDateSelector);
                    this.runOnUiThread(this::hideMultipleDateView);
                    break;
                case R.id.multiple_date:
                    cal.setRange_allowed(true);
                    this.runOnUiThread(this::showMultipleDateView);
                    this.runOnUiThread(this::hideDateSelector);
                    break;
                default:
                    break;
            }
        });

        dateSelector.setItemClickListener(() -> openCalendarFromSelector(cal));

        multipleDateView.setOnClickListener(view -> openCalendarFromMultipleView(cal, view));

        findViewById(R.id.backicon).setOnClickListener(this::onBackIconClick);

        // The duration listener is attached only afterwards, so checking full day here does not
        // reach onDayTypeChanged; the fields are set directly so a user who never touches the
        // group still submits FD, id 1, count 1.
        fullDayButton.setChecked(true);
        if (fullDayButton.isChecked()) {
            dayType = "FD";
            dayId="1";
            leaveCount=1;

        }
        durationGroup.setOnCheckedChangeListener((group, checkedId) -> onDayTypeChanged(group, checkedId));




    }

    /**
     * Maps each duration radio id to its code, id and day fraction: fd is FD/1/1, fhd is
     * FHD/2/0.5, shd is SHD/3/0.5, sl is SL/4/0.25. Any other id keeps the previous values. For
     * example, a four-day range with fhd gives four entries of 0.5 each.
     */
    private void onDayTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.fd) {
            dayType ="FD";
            dayId ="1";
            leaveCount = 1;
        }
        if (checkedId == R.id.fhd) {
            dayType="FHD";
            dayId="2";
            leaveCount = 0.5;
        }
        if (checkedId == R.id.shd) {
            dayType="SHD";
            dayId="3";
            leaveCount = 0.5;
        }
        if (checkedId == R.id.sl) {
            dayType="SL";
            dayId="4";
            leaveCount = 0.25;

        }
    }
    private void showMultipleDateView() {
        multipleDateView.setVisibility(View.VISIBLE);
    }

    private void showDateSelector() {
        dateSelector.setVisibility(View.VISIBLE);
    }

    private void hideDateSelector() {
        dateSelector.setVisibility(View.GONE);
    }

    private void hideMultipleDateView() {
        multipleDateView.setVisibility(View.GONE);
    }

    private void onBackIconClick(View view) {
        onBackPressed();
    }

    /**
     * Both openers show the same shared dialog; its mode comes from the date-type group, not from
     * which view was tapped.
     */
    public static void openCalendarFromSelector(ConcordCalenderview cal) {
        cal.show();
    }

    public static void openCalendarFromMultipleView(ConcordCalenderview cal, View view) {
        cal.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        mainUrl = getPrefs().getString("main_url", "");
        loginUserId = getPrefs().getString("user_id", "");
        appPrefs = this.getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        leaveTypes = new ArrayList<>();

        fetchLeaveBalance();

    }

    @Override
    public void onStop() {
        super.onStop();

        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.next_btn) {
                submitLeave();

            }
        }

        return true;
    }


}
