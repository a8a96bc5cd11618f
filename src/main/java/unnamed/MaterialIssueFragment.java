/*
 * Collects the header of a material issue: date, time, voucher type, issuing account, issue and
 * transfer locations, and receiver. setupViews seeds the date and time with the current moment and
 * wires each field to a picker. Every choice is written straight into the hosting
 * MaterialIssueActivity through its setters, so that activity holds the values to submit. Account,
 * location and employee choices come from CommonSelectedList screens started for a result and are
 * applied in onActivityResult, keyed by four request codes. On-screen values use display formats,
 * while values passed to the activity use yyyy-MM-dd and 24-hour HH:mm.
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
import com.melrarix.concorderp.activities.MaterialIssueActivity;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialIssueFragment extends BaseFragment {

    public ConcordCalenderview calendarView;
    public boolean loaded;
    public boolean visibleToUser;
    public Context context;

    public ConcordEdittext issueFromInput;
    public ConcordEdittext issueLocationInput;
    public ConcordEdittext gatePassInput;
    public ConcordEdittext receivedByInput;
    public RadioGroup typeGroup;
    public AutofitTextView dateText;
    public AutofitTextView timeText;
    public SelectItemClickLayout transferLocationLayout;
    public TextInputLayout issueFromLayout;
    public TextInputLayout issueLocationLayout;
    public TextInputLayout gatePassLayout;
    /**
     * Request codes are compile-time constants so they can label the cases in onActivityResult;
     * they must stay distinct, because two equal case labels do not compile.
     */
    public final int accountRequestCode = 100;
    public final int issueLocationRequestCode = 200;
    public final int transferRequestCode = 300;
    public final int employeeRequestCode = 400;
    /**
     * dateFormat and timeFormat drive only the on-screen text; apiDateFormat and time24Format,
     * fixed to Locale.US, produce the strings sent to the activity. timeFormat has no AM/PM
     * marker, so 14:05 shows as "02:05".
     */
    public DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    public DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public DateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
    public DateFormat time24Format = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * Hour of day from 0 to 23, kept because the displayed hh:mm text cannot tell morning from
     * afternoon; showTimePicker opens on this hour.
     */
    private int selectedHour;

    public MaterialIssueFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutResId() {
        return R.layout.firstpagematerialissue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void setupViews(View view, Bundle savedInstanceState) {
        dateText = view.findViewById(R.id.date);
        timeText = view.findViewById(com.yalantis.ucrop.R.id.time);
        // The displayed and the activity-side date and time all start from this one instant; at
        // 14:05 the text reads "02:05" while the activity receives "14:05".
        Date now = new Date();
        dateText.setText(dateFormat.format(now));
        timeText.setText(timeFormat.format(now));
        // Date.getHours returns the 24-hour value, the same range that onTimeSet later stores.
        selectedHour = now.getHours();
        // The activity values are seeded only while the fragment is attached; the casts here and
        // below assume the host is a MaterialIssueActivity.
        if (getActivity() != null) {
            ((MaterialIssueActivity)getActivity()).setIssueDate(apiDateFormat.format(now));
            ((MaterialIssueActivity)getActivity()).setIssueTime(time24Format.format(now));
        }

        issueFromLayout = view.findViewById(R.id.issue_from_out);
        typeGroup = view.findViewById(R.id.v_type);
        transferLocationLayout = view.findViewById(R.id.transfer_to_location);
        issueFromInput = view.findViewById(R.id.issue_from_in);
        issueLocationLayout = view.findViewById(R.id.issue_location_out);
        issueLocationInput = view.findViewById(R.id.issue_location_in);
        gatePassLayout = view.findViewById(R.id.gate_pass_no_out);
        gatePassInput = view.findViewById(R.id.gate_pass_no_in);
        receivedByInput = view.findViewById(R.id.received_by_in);

        //Setup calendar
        Calendar nowC = Calendar.getInstance();
        // The calendar's latest allowed date is set one day after the current moment.
        nowC.add(Calendar.DAY_OF_YEAR, 1);
        Date maxDate = nowC.getTime();

        // Built with the context saved in onAttach, so it relies on onAttach having run before
        // setupViews.
        calendarView = new ConcordCalenderview(context);
        calendarView.setRange_allowed(false);
        calendarView.setmaxDate(maxDate);
        // With range selection off, single dates are handled: the API-format date goes to the
        // activity, the display text is updated and the calendar closes.
        calendarView.setEventHandler(new ConcordCalenderview.DateRangeListener() {

            @Override
            public void onDateSelected(Date date) {
                ((MaterialIssueActivity)requireActivity()).setIssueDate(apiDateFormat.format(date));
                dateText.setText(dateFormat.format(date));
                calendarView.dismiss();
            }

            @Override
            public void onRangeSelected(Date date, Date date1) {

            }
        });

        // Checking Consumption or Transfer updates the voucher type; the date, time and each input
        // below open a picker when clicked.
        typeGroup.setOnCheckedChangeListener(this::onTypeChanged);

        dateText.setOnClickListener(this::onDateClick);

        timeText.setOnClickListener(this::showTimePicker);

        issueFromInput.setOnClickListener(this::openAccountPicker);

        transferLocationLayout.setItemClickListener(this::openDeliveryLocationPicker);


        issueLocationInput.setOnClickListener(this::openIssueLocationPicker);

        receivedByInput.setOnClickListener(this::openEmployeePicker);

    }

    /**
     * Every picker launcher follows one pattern: CommonSelectedList gets the endpoint URL, user_id
     * and token POST params, the JSON keys for id and name, single selection, and a title.
     * onActivityResult reads the result extras under those same id_key and id_name values, so both
     * places must change together.
     */
    private void openEmployeePicker(View view) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        Map<String, String> postVars = new HashMap<>();
        postVars.put("user_id", getUserId());
        postVars.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_employee");
        intent.putExtra("params", (HashMap<String, String>) postVars);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Received By ");
        startActivityForResult(intent, employeeRequestCode);
    }

    /**
     * Consumption sets the transfer location id to "0" and hides the transfer picker; Transfer
     * only shows it, leaving the id for the picker result to fill. Any other checked id is
     * ignored.
     */
    private void onTypeChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.consumption:
                ((MaterialIssueActivity)getActivity()).setTransferLocationId("0");
                ((MaterialIssueActivity)getActivity()).setVoucherType("CON");
                transferLocationLayout.setVisibility(View.GONE);
                break;

            case R.id.transfer:
                ((MaterialIssueActivity)getActivity()).setVoucherType("TRN");
                transferLocationLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void openIssueLocationPicker(View view) {
        Intent intent= new Intent(context, CommonSelectedList.class);
        Map<String, String> postVars = new HashMap<>();
        postVars.put("user_id", getUserId());
        postVars.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_spinner&for=Location");
        intent.putExtra("params", (HashMap<String, String>) postVars);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Issue From");
        startActivityForResult(intent,issueLocationRequestCode);
    }

    /**
     * Uses the activity field from the base class rather than the saved context; the result
     * arrives under transferRequestCode with location_id and location_name.
     */
    private void openDeliveryLocationPicker() {
        Intent intent= new Intent(activity, CommonSelectedList.class);
        Map<String, String> postVars = new HashMap<>();
        postVars.put("user_id", getUserId());
        postVars.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=get_delivery_location");
        intent.putExtra("params", (HashMap<String, String>) postVars);
        intent.putExtra("id_key", "location_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "location_name");
        intent.putExtra("title", "Select Delivery Location");
        startActivityForResult(intent, transferRequestCode);
    }

    private void onDateClick(View view) {
        calendarView.show();
    }

    /**
     * The dialog's hour is seeded from the last hour of day set, and its minute by parsing the
     * displayed text. That text must stay "hh:mm", optionally followed by a space and more text.
     * Text that is not numeric throws NumberFormatException. The last argument selects the
     * 12-hour view.
     */
    private void showTimePicker(View view) {
        TimePickerDialog dialog = new TimePickerDialog(context, this::onTimeSet,
                selectedHour,
                Integer.parseInt((timeText.getText().toString().split(":")[1]).split(" ")[0]),
                false);
        dialog.show();
    }

    /**
     * i is the hour from 0 to 23 and i1 the minute. Picking 14:05 stores selectedHour 14, shows
     * "02:05" and sends "14:05" to the activity. The Time object only carries the time of day for
     * the two formatters.
     */
    private void onTimeSet(TimePicker timePicker, int i, int i1) {
        selectedHour = i;
        Time actualTime = new Time(i, i1, 0);
        timeText.setText(timeFormat.format(actualTime));
        ((MaterialIssueActivity)requireActivity()).setIssueTime(time24Format.format(actualTime));
    }

    private void openAccountPicker(View view) {
        Intent intent= new Intent(context, CommonSelectedList.class);
        Map<String, String> postVars = new HashMap<>();
        postVars.put("user_id", getUserId());
        postVars.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_account");
        intent.putExtra("params", (HashMap<String, String>) postVars);
        // The literal is fixed valid JSON, so the catch only satisfies the checked exception. It
        // sends a Self entry with account_id 0 under the jsonObject key, matching the self check
        // in onActivityResult.
        try {
            intent.putExtra("jsonObject", new JSONObject(" {\n" +
                    "            \"account_name\": \"Self\",\n" +
                    "            \"account_id\": 0\n" +
                    "        }").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("id_key", "account_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "account_name");
        intent.putExtra("title", "Select Issue From");
        startActivityForResult(intent,accountRequestCode);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data leave every field unchanged.
        if (resultCode == Activity.RESULT_OK && data != null){
            switch (requestCode) {
                case accountRequestCode:
                    // Clearing first removes any error previously set on this layout.
                    issueFromLayout.setError(null);
                    issueFromLayout.setErrorEnabled(false);
                    issueFromInput.setText(data.getStringExtra("account_name"));
                    // The match uses the text just set and ignores case, so a picked name such as
                    // "SELF" also maps to account id "0" with isSelf "1"; any other name sends the
                    // returned account_id with isSelf "0". A null text throws
                    // NullPointerException.
                    if (Objects.requireNonNull(issueFromInput.getText()).toString().equalsIgnoreCase("self")){
                        ((MaterialIssueActivity)requireActivity()).setAccountId("0");
                        ((MaterialIssueActivity)requireActivity()).setIsSelf("1");
                    } else {
                        ((MaterialIssueActivity)requireActivity()).setIsSelf("0");
                        ((MaterialIssueActivity)requireActivity()).setAccountId(data.getStringExtra("account_id"));
                    }
                    break;
                case issueLocationRequestCode:
                    issueLocationLayout.setError(null);
                    issueLocationLayout.setErrorEnabled(false);
                    // The name is stored both in the field and on the activity, alongside the
                    // returned id.
                    issueLocationInput.setText(data.getStringExtra("name"));
                    ((MaterialIssueActivity)requireActivity()).setIssueLocationId(data.getStringExtra("id"));
                    ((MaterialIssueActivity)requireActivity()).setIssueLocationName(data.getStringExtra("name"));
                    break;
                case transferRequestCode:
                    transferLocationLayout.setTitle(data.getStringExtra("location_name"));
                    ((MaterialIssueActivity)requireActivity()).setTransferLocationId(data.getStringExtra("location_id"));
                    ((MaterialIssueActivity)requireActivity()).setTransferLocationName(data.getStringExtra("location_name"));
                    break;
                case employeeRequestCode:
                    ((MaterialIssueActivity)requireActivity()).setReceivedById(data.getStringExtra("id"));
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
        // Saved for the calendar and the picker intents; nothing here clears it on detach.
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // loaded becomes true the first time the fragment is reported visible and is never reset
        // here; visibleToUser follows every call.
        if (!loaded && isVisibleToUser) {
            loaded = true;
        }

    }

    /**
     * Copies the current issue-from text to the activity. It does nothing until setupViews has
     * found the field and throws if the text is null.
     */
    public void pushAccountName() {
        if (issueFromInput != null){
            ((MaterialIssueActivity)requireActivity()).setAccountName(Objects.requireNonNull(issueFromInput.getText()).toString());
        }
    }
}
