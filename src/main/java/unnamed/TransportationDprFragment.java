/*
 * One form step of a transportation DPR entry: it shows a date and four pickers and hands each
 * chosen value to the host activity. The host must be a TransportationDPREntry, since every
 * hand-off casts to it. Each picker opens CommonSelectedList with an endpoint, the user id and
 * token, and the result keys to read back. onActivityResult then matches the request code, fills
 * the field and passes the id on. The context captured in onAttach must be set before initViews
 * builds the calendar, and before the pickers that use context build their intents.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.TransportationDPREntry;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

public class TransportationDprFragment extends BaseFragment{
    public AutofitTextView dateText;
    public DateFormat displayFormat, apiFormat;
    public ConcordCalenderview calendarView;
    public Context context;
    public boolean userVisible;
    public boolean hasBeenVisible;
    public ConcordEdittext workOrderInput, allotTaskInput, locationInput, manualSlipNoInput;
    public TextInputLayout workOrderOutLayout, allotTaskOutLayout, locationOutLayout, manualSlipNoOutLayout;
    /**
     * onActivityResult uses these request codes to tell which picker returned, so they must stay
     * distinct.
     */
    public final int REQUEST_ACCOUNT = 100, REQUEST_DELIVERY_LOCATION = 200, REQUEST_LOCATION = 300, REQUEST_EMPLOYEE = 400;
    public RadioGroup vehicleTypeGroup;
    public SelectItemClickLayout transferToLocationLayout;

    /**
     * Both formats use the default locale. displayFormat is what the label shows and what
     * pushAccountName parses back. apiFormat is what the host receives: the same day, month and
     * year in reverse order.
     */
    public TransportationDprFragment() {
        displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.first_transportation_dpr_fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        dateText = view.findViewById(R.id.date);
        Date now = new Date();
        // The host gets today's date at once, so a date is set even if the user never opens the
        // calendar. The null check skips the hand-off while the fragment is detached.
        dateText.setText(displayFormat.format(now));
        if (getActivity() != null) {
            ((TransportationDPREntry)getActivity()).setDate(apiFormat.format(now));
        }
        workOrderInput = view.findViewById(R.id.work_order_in);
        vehicleTypeGroup = view.findViewById(R.id.v_type);
        transferToLocationLayout = view.findViewById(R.id.transfer_to_location);
        workOrderOutLayout = view.findViewById(R.id.work_order_out);
        allotTaskOutLayout = view.findViewById(R.id.allot_task_out);
        allotTaskInput = view.findViewById(R.id.allot_task_in);
        locationOutLayout = view.findViewById(R.id.location_out);
        locationInput = view.findViewById(R.id.location_in);
        manualSlipNoOutLayout = view.findViewById(R.id.manual_slip_no_out);
        manualSlipNoInput = view.findViewById(R.id.manual_slip_no_in);

        // Adding one day of year rolls over into the next month or year as needed. The result,
        // tomorrow, is the latest day the calendar allows.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendar.getTime();
        // This uses the context saved in onAttach.
        calendarView = new ConcordCalenderview(context);
        calendarView.setRange_allowed(false);
        calendarView.setmaxDate(tomorrow);
        calendarView.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            // Range selection is switched off above, so only single-date picks are handled.
            @Override
            public void onRangeSelected(Date from, Date to) {

            }

            @Override
            public void onDateSelected(Date date) {
                ((TransportationDPREntry)requireActivity()).setDate(apiFormat.format(date));
                dateText.setText(displayFormat.format(date));
                // The picker closes only after both the host and the label hold the chosen date.
                calendarView.dismiss();

            }
        });
        // Taps on the date label and on each of the four inputs open the calendar or the matching
        // selection list.
        dateText.setOnClickListener(v -> showCalendar(v));
        workOrderInput.setOnClickListener(v -> openAccountList(v));
        allotTaskInput.setOnClickListener(v -> openDeliveryLocationList(v));
        locationInput.setOnClickListener(v -> openLocationList(v));
        manualSlipNoInput.setOnClickListener(v -> openEmployeeList(v));

    }
    /**
     * onActivityResult reads the result back through the extras named by id_key and id_name, here
     * account_id and account_name. ismulti false asks for a single choice.
     */
    private void openAccountList(View view) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_account");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "account_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "account_name");
        intent.putExtra("title", "Select Issue From");
        startActivityForResult(intent, REQUEST_ACCOUNT);
    }

    /**
     * This request has the same shape as openAccountList, but for delivery locations. The chosen
     * location fills the allot task field.
     */
    private void openDeliveryLocationList(View view) {
        Intent intent = new Intent(hostContext, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=get_delivery_location");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "location_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "location_name");
        intent.putExtra("title", "Select Delivery Location");
        startActivityForResult(intent, REQUEST_DELIVERY_LOCATION);
    }

    /**
     * The location list uses the spinner endpoint with for=Location and the plain id and name
     * keys.
     */
    private void openLocationList(View view) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_spinner&for=Location");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Issue From");
        startActivityForResult(intent, REQUEST_LOCATION);
    }

    /**
     * The employee picked here fills the manual slip field, and the employee's id goes to the host
     * as the manual slip id.
     */
    private void openEmployeeList(View view) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        intent.putExtra("api", getBaseUrl() + "/app/api.php?s=app_fill_employee");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Received By ");
        startActivityForResult(intent, REQUEST_EMPLOYEE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent leaves every field unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_ACCOUNT:
                    // Clears any error shown on the field now that it holds a value.
                    workOrderOutLayout.setError(null);
                    workOrderOutLayout.setErrorEnabled(false);
                    workOrderInput.setText(data.getStringExtra("account_name"));
                    ((TransportationDPREntry)requireActivity()).setWorkOrderId(data.getStringExtra("account_id"));
                    break;
                case REQUEST_DELIVERY_LOCATION:
                    allotTaskOutLayout.setError(null);
                    allotTaskOutLayout.setErrorEnabled(false);
                    allotTaskInput.setText(data.getStringExtra("location_name"));
                    ((TransportationDPREntry)requireActivity()).setAllotTaskId(data.getStringExtra("location_id"));
                    break;
                case REQUEST_LOCATION:
                    locationInput.setText(data.getStringExtra("name"));
                    ((TransportationDPREntry)requireActivity()).setLocationId(data.getStringExtra("id"));
                    break;
                case REQUEST_EMPLOYEE:
                    ((TransportationDPREntry)requireActivity()).setManualSlipId(data.getStringExtra("id"));
                    manualSlipNoInput.setText(data.getStringExtra("name"));
                    break;
            }
        }
    }

    /**
     * Shows the calendar built in initViews, so initViews must have run first.
     */
    private void showCalendar(View view) {
        calendarView.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the calendar and the picker intents.
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * hasBeenVisible latches to true the first time the fragment becomes visible and is never
     * reset here. userVisible tracks the latest value.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (!hasBeenVisible && isVisibleToUser) {
            hasBeenVisible = true;
        }
    }

    /**
     * Called by the host's Continue on this step, the way MaterialIssueFragment.pushAccountName is
     * for a material issue. The pickers of this step hand their ids to the host as they are
     * chosen, so only the date shown is handed over again here.
     */
    public void pushAccountName() {
        // The hand-off is skipped if the views were never created. The label is parsed with
        // displayFormat and re-emitted with apiFormat, so day-month-year reaches the host as
        // year-month-day. On a parse failure the stack trace is printed and nothing new is sent.
        if (dateText != null) {
            try {
                ((TransportationDPREntry) requireActivity()).setDate(apiFormat.format(displayFormat.parse(dateText.getText().toString())));
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
