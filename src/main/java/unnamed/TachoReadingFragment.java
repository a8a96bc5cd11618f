package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.android.volley.Request;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.LogbookEntry;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Second step of the logbook: tachometer (opening, closing, total run) and fuel (opening, issued,
 * closing, consumption) readings. The machine's last closing readings (get_machine_fuel_op_cl)
 * are put in as this entry's opening readings; fillFormData copies the readings into the host's
 * form data on Continue.
 */
public class TachoReadingFragment extends BaseFragment {

    public ConcordEdittext tachoOpeningInput, tachoClosingInput, tachoTotalInput, fuelOpenInput, fuelIssueInput, fuelClosingInput, fuelConsumptionInput;
    public String loadedFor;

    @Override
    public int getLayoutId() {
        return R.layout.second_step_tachometer_reading;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        tachoOpeningInput = view.findViewById(R.id.tacho_opening_in);
        tachoClosingInput = view.findViewById(R.id.tacho_closing_in);
        tachoTotalInput = view.findViewById(R.id.tacho_total_in);
        fuelOpenInput = view.findViewById(R.id.fuel_open_in);
        fuelIssueInput = view.findViewById(R.id.fuel_issue_in);
        fuelClosingInput = view.findViewById(R.id.fuel_closing_in);
        fuelConsumptionInput = view.findViewById(R.id.fuel_consumption_in);
        // the logbook counts tacho and fuel only
        view.findViewById(R.id.logbook_averagebase_layout).setVisibility(View.GONE);
        TextWatcher totals = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTotals(s);
            }
        };
        tachoOpeningInput.addTextChangedListener(totals);
        tachoClosingInput.addTextChangedListener(totals);
        fuelOpenInput.addTextChangedListener(totals);
        fuelIssueInput.addTextChangedListener(totals);
        fuelClosingInput.addTextChangedListener(totals);
    }

    private static double number(ConcordEdittext input) {
        String text = String.valueOf(input.getText()).trim();
        try {
            return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(ConcordEdittext input) {
        String text = String.valueOf(input.getText()).trim();
        return TextUtils.isEmpty(text) ? "0" : text;
    }

    /**
     * Run = closing - opening; consumption = opening + issued - closing (only once closing is read).
     * Clearing a closing reading clears its result; a value typed without a closing stays.
     */
    private void updateTotals(Editable changed) {
        if (!TextUtils.isEmpty(String.valueOf(tachoClosingInput.getText()))) {
            tachoTotalInput.setText(BigDecimal.valueOf(number(tachoClosingInput)).subtract(BigDecimal.valueOf(number(tachoOpeningInput))).toPlainString());
        } else if (changed == tachoClosingInput.getText()) {
            tachoTotalInput.setText("");
        }
        if (!TextUtils.isEmpty(String.valueOf(fuelClosingInput.getText()))) {
            fuelConsumptionInput.setText(BigDecimal.valueOf(number(fuelOpenInput)).add(BigDecimal.valueOf(number(fuelIssueInput))).subtract(BigDecimal.valueOf(number(fuelClosingInput))).toPlainString());
        } else if (changed == fuelClosingInput.getText()) {
            fuelConsumptionInput.setText("");
        }
    }

    /** The machine may have been chosen after this page was built, so the readings load when it shows. */
    @Override
    public void onResume() {
        super.onResume();
        String vehicleId = ((LogbookEntry) requireActivity()).getPendingValue();
        if (vehicleId != null && !vehicleId.equals(loadedFor)) {
            loadedFor = vehicleId;
            loadLastReadings(vehicleId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    public void loadLastReadings(String vehicleId) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", getPrefs().getString("token", ""));
        headers.put("user_id", getPrefs().getString("user_id", ""));
        headers.put("vehicleid", vehicleId);
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST,
                getPrefs().getString("main_url", "") + "/app/api.php?s=get_machine_fuel_op_cl", response -> {
            try {
                JSONObject json = new JSONObject(response);
                if ("1".equals(json.getString("res_code")) && json.get("data") instanceof JSONObject) {
                    JSONObject last = json.getJSONObject("data");
                    tachoOpeningInput.setText(last.getString("day_cls_reading"));
                    fuelOpenInput.setText(last.getString("fuel_cls"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            if (vehicleId.equals(loadedFor)) {
                loadedFor = null;
            }
        });
        request.setHeaders(headers);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    public void fillFormData(JSONObject formData) {
        try {
            formData.put("day_op_reading", text(tachoOpeningInput));
            formData.put("day_cls_reading", text(tachoClosingInput));
            formData.put("km_run", text(tachoTotalInput));
            formData.put("fuel_op", text(fuelOpenInput));
            formData.put("fuel_issue", text(fuelIssueInput));
            formData.put("fuel_cls", text(fuelClosingInput));
            formData.put("txtconsumption", text(fuelConsumptionInput));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
