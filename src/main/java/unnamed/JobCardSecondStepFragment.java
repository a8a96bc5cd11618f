/*
 * Fills the JSONObject from the hosting JobCardEntryActivity's getServiceInfo with the values of
 * one form screen. initViews binds the views, sets both date titles to today and wires a single
 * shared calendar, whose picked date goes to whichever field opened it. The driver comes back from
 * a list activity through onActivityResult, and saveFieldsToJson copies the three text inputs.
 * initViews must run first, because every other method uses the fields it sets.
 */
package unnamed;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.JobCardEntryActivity;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JobCardSecondStepFragment extends BaseFragment {

    // id of the date field the calendar was opened for
    private int selectedFieldId;

    private SelectItemClickLayout breakdownDateLayout,
            partyBillDateLayout, operatorLayout;

    private ConcordEdittext
            partyBillNoInput,
            timeReadingInput,
            tachoReadingInput;

    private JSONObject jobCardData;

    @Override
    public int getLayoutId() {
        return R.layout.second_step_job_card_entry;
    }

    /**
     * Opens CommonSelectedList for a single choice. Request code 11122 is matched in
     * onActivityResult, and the id_key and id_name values are the same extras read back there.
     */
    private void openDriverPicker() {
        Intent myIntent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getUserId());
        params.put("token", getToken());
        params.put("site_id", getSiteId());
        myIntent.putExtra("api", getBaseUrl() + "/app/api.php?s=get_driver&flag=DO");
        myIntent.putExtra("params", params);
        myIntent.putExtra("id_key", "employee_id");
        myIntent.putExtra("ismulti", false);
        myIntent.putExtra("id_name", "employee_name");
        myIntent.putExtra("title", "Select Driver");
        startActivityForResult(myIntent, 11122);
    }

    /**
     * Records which field opened the calendar before showing it, because one calendar serves both
     * date fields and onDateSelected switches on selectedFieldId.
     */
    private void pickBreakdownDate(ConcordCalenderview concordCalenderview) {
        selectedFieldId = breakdownDateLayout.getId();

        concordCalenderview.show();
    }

    private void pickPartyBillDate(ConcordCalenderview concordCalenderview) {
        selectedFieldId = partyBillDateLayout.getId();

        concordCalenderview.show();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The cast requires the host to be a JobCardEntryActivity; any other host throws
        // ClassCastException.
        jobCardData = ((JobCardEntryActivity) requireActivity()).getServiceInfo();
        // Dates are shown day-month-year, while the JSON gets year-month-day from
        // getServerDateFormat.
        DateFormat simpleDateFormat = getDateFormat("dd-MM-yyyy");
        ConcordCalenderview concordCalenderview = new ConcordCalenderview(context);
        concordCalenderview.setRange_allowed(false);

        partyBillDateLayout = view.findViewById(R.id.party_bill_date);
        timeReadingInput = view.findViewById(R.id.time_reading);
        partyBillNoInput = view.findViewById(R.id.party_bill_no);
        tachoReadingInput = view.findViewById(R.id.tacho_reading);
        breakdownDateLayout = view.findViewById(R.id.breakdown_date);
        operatorLayout = view.findViewById(R.id.driver_operator);

        operatorLayout.setItemClickListener(this::openDriverPicker);

        // Both titles start as today, but nothing is put into jobCardData until a date is picked,
        // so an untouched field keeps whatever value the object already held.
        partyBillDateLayout.setTitle(simpleDateFormat.format(
                new Date()
        ));

        breakdownDateLayout.setTitle(simpleDateFormat.format(
                new Date()
        ));

        breakdownDateLayout.setItemClickListener(
                () -> pickBreakdownDate(concordCalenderview)
        );

        partyBillDateLayout.setItemClickListener(
                () -> pickPartyBillDate(concordCalenderview)
        );

        concordCalenderview.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onRangeSelected(Date StartDate, Date EndDate) {
            }

            @SuppressLint("NonConstantResourceId")
            @Override
            public void onDateSelected(Date selectDate) {
                // selectedFieldId holds the layout's getId(), which equals R.id.breakdown_date or
                // R.id.party_bill_date because each layout was found by that id. Any other id is
                // ignored.
                switch (selectedFieldId) {
                    case R.id.breakdown_date:
                        breakdownDateLayout.setTitle(getDateFormat("dd-MM-yyyy").format(
                                selectDate
                        ));

                        try {
                            // A JSONException is only logged, which leaves the title updated but
                            // the JSON unchanged.
                            jobCardData.put("break_down_date", getServerDateFormat("yyyy-MM-dd").format(selectDate));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.party_bill_date:
                        partyBillDateLayout.setTitle(getDateFormat("dd-MM-yyyy").format(
                                selectDate
                        ));

                        try {
                            jobCardData.put("party_bill_date", getServerDateFormat("yyyy-MM-dd").format(selectDate));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the driver picker result is handled.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 11122) {
            operatorLayout.setTitle(
                    data.getStringExtra("employee_name")
            );

            try {
                // The employee id goes into txtoperator, while the employee name is only
                // displayed.
                jobCardData.put("txtoperator", data.getStringExtra("employee_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the string "0" for an empty input; for example, a blank tacho reading puts odometer =
     * "0". A JSONException from one put skips the puts after it.
     */
    public void saveFieldsToJson() {
        try {
            jobCardData.put("odometer", TextUtils.isEmpty(
                    String.valueOf(tachoReadingInput.getText())
            ) ? "0" : String.valueOf(tachoReadingInput.getText()));

            jobCardData.put("time_meter_reading", TextUtils.isEmpty(
                    String.valueOf(timeReadingInput.getText())
            ) ? "0" : String.valueOf(timeReadingInput.getText()));

            jobCardData.put("party_bill_no", TextUtils.isEmpty(
                    String.valueOf(partyBillNoInput.getText())
            ) ? "0" : String.valueOf(partyBillNoInput.getText()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
