/*
 * Runs the first step of a material return entry: it shows the return date and time, the return
 * type, and pickers for the account, issue location, transfer location and receiver. Each chosen
 * value goes straight to the hosting MaterialReturnEntryActivity through its setters, so that
 * activity holds the entry's state and this fragment only displays it. Each picker opens
 * CommonSelectedList for a result, passing an API URL, user and token params, and key names;
 * onActivityResult routes the reply by request code. Dates and times are shown in day-first and
 * 12-hour form but passed to the activity as ISO date and 24-hour time.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.MaterialReturnEntryActivity;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialReturnFirstStepFragment extends BaseFragment {

    public TextInputLayout issueFromLayout;
    public TextInputLayout issueLocationLayout;
    public TextInputLayout gatePassLayout;

    public RadioGroup typeRadioGroup;

    public SelectItemClickLayout transferLocationLayout;

    public ConcordEdittext issueFromInput, issueLocationInput, gatePassInput, receivedByInput;
    public boolean userVisible;
    public boolean loaded;
    /**
     * Host context saved in onAttach; the calendar, the time picker and the picker intents all use
     * it, so it must be set before initViews runs.
     */
    public Context context;

    public AutofitTextView dateView, timeView;

    /**
     * Request codes tell the picker replies apart in onActivityResult; being final with constant
     * values lets them serve as case labels there.
     */
    public final int requestCodeAccount = 100, requestCodeIssueFrom = 200, requestCodeLocation = 300 , requestCodeEmployee = 400;


    // Create a DateFormat instance with the system's default locale
    public DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * The activity receives dates in this ISO form, year first, while dateFormat puts the day
     * first for display; the same date is formatted once with each.
     */
    public DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * The 12-hour form is what the time view shows and what shownHourOfDay and showTimePicker
     * parse back; its AM/PM text follows the default locale.
     */
    public DateFormat timeFormat12h = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * The 24-hour form, such as 14:05, is what the activity receives as the return time.
     */
    public DateFormat timeFormat24h = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Single-date calendar dialog built in initViews; its listener writes the picked date to both
     * the view and the activity, then closes the dialog.
     */
    public ConcordCalenderview calenderview;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {

        dateView = rootView.findViewById(R.id.date);
        timeView = rootView.findViewById(R.id.time);


        // Get the current date
        Date currentDate = new Date();

        // Format the current date using the DateFormat
        String formattedDate = dateFormat.format(currentDate);

        // Set the formatted date to the dateView
        dateView.setText(formattedDate);

        // Format the current time using the timeFormat12h (12-hour format)
        String formattedTime = timeFormat12h.format(currentDate);
        timeView.setText(formattedTime);

        // The activity is seeded with the current date and time so the entry has both even if no
        // picker is opened; the cast assumes the host is MaterialReturnEntryActivity.
        if (getActivity() != null) {
            ((MaterialReturnEntryActivity) getActivity()).setMrDate(isoDateFormat.format(currentDate));
            ((MaterialReturnEntryActivity) getActivity()).setMrTime(timeFormat24h.format(currentDate));
        }


        issueFromLayout = rootView.findViewById(R.id.issue_from_out);
        typeRadioGroup = rootView.findViewById(R.id.v_type);
        transferLocationLayout = rootView.findViewById(R.id.transfer_to_location);
        issueFromInput = rootView.findViewById(R.id.issue_from_in);
        issueLocationLayout = rootView.findViewById(R.id.issue_location_out);
        issueLocationInput = rootView.findViewById(R.id.issue_location_in);
        gatePassLayout = rootView.findViewById(R.id.gate_pass_no_out);
        gatePassInput = rootView.findViewById(R.id.gate_pass_no_in);
        receivedByInput = rootView.findViewById(R.id.received_by_in);


        calenderview = new ConcordCalenderview(context);
        // Single dates only, so onDateRangeSelected is left empty.
        calenderview.setRange_allowed(false);
        calenderview.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date date) {
                ((MaterialReturnEntryActivity) requireActivity()).setMrDate(isoDateFormat.format(date));
                // The listener reaches the fragment's fields through the static accessors.
                getDateView(MaterialReturnFirstStepFragment.this).setText(dateFormat.format(date));
                getCalendarView(MaterialReturnFirstStepFragment.this).dismiss();
            }

            @Override
            public void onDateRangeSelected(Date date, Date date2) {
                // do nothing
            }
        });


        // Each return type sets its VType code on the activity. Consumption and production also
        // reset the transfer location id to "0" and hide the location picker, while transfer shows
        // it and leaves the id for the location reply to fill.
        typeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            switch (checkedId) {
                case R.id.consumption:
                    ((MaterialReturnEntryActivity) requireActivity()).setTransferLocationId("0");
                    ((MaterialReturnEntryActivity) requireActivity()).setVType("RCON");
                    transferLocationLayout.setVisibility(View.GONE);
                    break;
                case R.id.production:
                    ((MaterialReturnEntryActivity) requireActivity()).setVType("RPRO");
                    transferLocationLayout.setVisibility(View.GONE);
                    ((MaterialReturnEntryActivity) getActivity()).setTransferLocationId("0");
                    break;
                case R.id.transfer:
                    ((MaterialReturnEntryActivity) requireActivity()).setVType("RTRN");
                    transferLocationLayout.setVisibility(View.VISIBLE);
                    break;
            }

        });


        // Each clickable field opens its own picker or dialog; the picker replies come back
        // through onActivityResult.
        dateView.setOnClickListener(this::showCalendar);
        timeView.setOnClickListener(this::showTimePicker);
        issueFromInput.setOnClickListener(this::openAccountPicker);
        transferLocationLayout.setItemClickListener(this::openDeliveryLocationPicker);
        issueLocationInput.setOnClickListener(MaterialReturnFirstStepFragment.this::openLocationPicker);
        receivedByInput.setOnClickListener(MaterialReturnFirstStepFragment.this::openEmployeePicker);

    }

    /**
     * Takes no view argument to match the SelectItemClickLayout item listener; the reply's
     * location_id and location_name come back under requestCodeLocation.
     */
    private void openDeliveryLocationPicker() {
        Intent intent1 = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("user_id", getUserId());
        params1.put("token", getToken());
        // The API URL joins the base URL with a query that names the list to load; the user id and
        // token travel alongside as params.
        intent1.putExtra("api", getBaseUrl() + "/app/api.php?" +
                "s=get_delivery_location");
        intent1.putExtra("params", params1);
        intent1.putExtra("id_key", "location_id");
        intent1.putExtra("ismulti", false);
        intent1.putExtra("id_name", "location_name");
        intent1.putExtra("title", "Select Delivery Location");
        startActivityForResult(intent1, requestCodeLocation);
    }

    /**
     * Issue location list; the reply's id and name come back under requestCodeIssueFrom.
     */
    private void openLocationPicker(View view) {
        Intent intent1 = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("user_id", getUserId());
        params1.put("token", getToken());
        intent1.putExtra("api", getBaseUrl() + "/app/api.php?" +
                "s=app_fill_spinner&for=Location");
        intent1.putExtra("params", params1);
        intent1.putExtra("id_key", "id");
        intent1.putExtra("ismulti", false);
        intent1.putExtra("id_name", "name");
        intent1.putExtra("title", "Select Issue From");
        startActivityForResult(intent1, requestCodeIssueFrom);
    }

    /**
     * Employee list for the receiver; the reply's id and name come back under requestCodeEmployee.
     */
    private void openEmployeePicker(View view) {
        {
            Intent intent1 = new Intent(context, CommonSelectedList.class);
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("user_id", getUserId());
            params1.put("token", getToken());
            intent1.putExtra("api", getBaseUrl() + "/app/api.php?" +
                    "s=app_fill_employee");
            intent1.putExtra("params", params1);
            intent1.putExtra("id_key", "id");
            intent1.putExtra("ismulti", false);
            intent1.putExtra("id_name", "name");
            intent1.putExtra("title", "Select Received By ");
            startActivityForResult(intent1, requestCodeEmployee);
        }
    }

    /**
     * Builds a java.sql.Time only to format the hour and minute: hourOfDay 14 with minute 5 shows
     * 02:05 PM and sends 14:05 to the activity.
     */
    private void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Create a new Time object with the user-selected time
        Time selectedTime = new Time(hourOfDay, minute, 0);

        // Format the selected time using the timeFormat12h (12-hour format)
        String formattedTime = timeFormat12h.format(selectedTime);

        // Set the formatted time to the timeView
        timeView.setText(formattedTime);

        // Pass the selected time in 24-hour format to the activity
        ((MaterialReturnEntryActivity) requireActivity()).setMrTime(timeFormat24h.format(selectedTime));
    }

    /**
     * The dialog opens at the shown time. For 02:05 PM the minute is read by taking the text after
     * the colon, "05 PM", then the part before the space, "05", giving 5.
     */
    private void showTimePicker(View view) {
        // Create a TimePickerDialog with the shown time as the default value
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                context,
                (timePicker, hourOfDay, minute) -> MaterialReturnFirstStepFragment.this.onTimeSet(timePicker, hourOfDay, minute), // Handle the time set from the dialog
                shownHourOfDay(), // Use the shown hour as the default value
                Integer.parseInt(timeView.getText().toString().split(":")[1].split(" ")[0]), // Use the shown minute as the default value
                false // 24-hour format (false for AM/PM format)
        );

        // Show the TimePickerDialog
        timePickerDialog.show();
    }

    /**
     * Turns the shown 12-hour text back into an hour of day: 02:05 PM parses, is reformatted as
     * 14:05 and yields 14. If parsing fails, it uses the number before the first colon as it
     * stands.
     */
    private int shownHourOfDay() {
        String shown = timeView.getText().toString();
        try {
            return Integer.parseInt(timeFormat24h.format(timeFormat12h.parse(shown)).split(":")[0]);
        } catch (ParseException e) {
            return Integer.parseInt(shown.split(":")[0]);
        }
    }


    /**
     * Account list with an extra fixed entry named Self whose account_id is 0, sent as JSON text;
     * the reply comes back under requestCodeAccount.
     */
    private void openAccountPicker(View view) {
        Intent intent1 = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("user_id", getUserId());
        params1.put("token", getToken());
        intent1.putExtra("api", getBaseUrl() + "/app/api.php?" +
                "s=app_fill_account");
        intent1.putExtra("params", params1);
        try {
            intent1.putExtra("jsonObject", new JSONObject(" {\n" +
                    "            \"account_name\": \"Self\",\n" +
                    "            \"account_id\": 0\n" +
                    "        }").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent1.putExtra("id_key", "account_id");
        intent1.putExtra("ismulti", false);
        intent1.putExtra("id_name", "account_name");
        intent1.putExtra("title", "Select Issue From");
        startActivityForResult(intent1, requestCodeAccount);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.first_step_material_return;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty reply changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case requestCodeAccount:
                    // A picked value clears any error shown on the field.
                    issueFromLayout.setError(null);
                    issueFromLayout.setErrorEnabled(false);
                    issueFromInput.setText(data.getStringExtra("account_name"));
                    // Self in any letter case marks the entry as self with supplier id "0"; any
                    // other account sets self to "0" and passes its account_id as the supplier.
                    if (Objects.requireNonNull(issueFromInput.getText()).toString().equalsIgnoreCase("self")) {
                        ((MaterialReturnEntryActivity) requireActivity()).setSupplierId("0");
                        ((MaterialReturnEntryActivity) requireActivity()).setSelf("1");

                    } else {
                        ((MaterialReturnEntryActivity) requireActivity()).setSelf("0");
                        ((MaterialReturnEntryActivity) requireActivity()).setSupplierId(data.getStringExtra("account_id"));
                    }


                    break;

                case requestCodeIssueFrom:
                    issueLocationLayout.setError(null);
                    issueLocationLayout.setErrorEnabled(false);
                    issueLocationInput.setText(data.getStringExtra("name"));
                    ((MaterialReturnEntryActivity) requireActivity()).setLocationId(data.getStringExtra("id"));
                    ((MaterialReturnEntryActivity) requireActivity()).setLocationName(data.getStringExtra("name"));
                    break;


                case requestCodeLocation:

                    {

                        // The transfer location's name becomes the item title, and its id and name
                        // go to the activity.
                        transferLocationLayout.setTitle(data.getStringExtra("location_name"));
                        ((MaterialReturnEntryActivity) requireActivity()).setTransferLocationId(data.getStringExtra("location_id"));
                        ((MaterialReturnEntryActivity) requireActivity()).setTransferLocationName(data.getStringExtra("location_name"));
                    }

                    break;

                // The receiver's id goes to the activity and its name to the input.
                case requestCodeEmployee:
                    ((MaterialReturnEntryActivity) requireActivity()).setReceivedId(data.getStringExtra("id"));
                    receivedByInput.setText(data.getStringExtra("name"));
                    break;
                default:
                    break;


            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility; loaded turns true the first time the fragment becomes visible and is
        // never reset here.
        userVisible = isVisibleToUser;
        if (!loaded && isVisibleToUser) {
            loaded = true;
        }
    }

    // Passes the entered "issue from" text to the activity
    public void saveAccountName() {
        // issueFromInput is null until initViews runs, so a call before then does nothing.
        if (issueFromInput != null) {
            ((MaterialReturnEntryActivity) requireActivity()).setAccountName(Objects.requireNonNull(issueFromInput.getText()).toString());
        }
    }

    /**
     * Static accessors for the calendar and date view of a given fragment.
     */
    public static ConcordCalenderview getCalendarView(MaterialReturnFirstStepFragment fragment) {
        return fragment.calenderview;
    }

    public static AutofitTextView getDateView(MaterialReturnFirstStepFragment fragment) {
        return fragment.dateView;
    }


    /**
     * Opens the calendar dialog built in initViews.
     */
    private void showCalendar(View view) {
        getCalendarView(this).show();
    }
}
