package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of PaymentRequisitionEntry: requisition date, payment mode, division and urgency.
 * getPaymentData gives them as the requisition record (pay_req_record) the entry posts.
 */
public class PaymentDetailsFragment extends BaseFragment implements ConcordCalenderview.DateRangeListener {

    public FirstStepAddpaymentrequisition2Binding binding;
    public ConcordCalenderview calendarView;
    public String requisitionDate;
    public SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    public SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @Override
    public int getLayoutId() {
        return R.layout.first_step_addpaymentrequisition2;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        binding = FirstStepAddpaymentrequisition2Binding.bind(view);
        onDateSelected(new Date());
        calendarView = new ConcordCalenderview(activityContext);
        calendarView.setRange_allowed(false);
        calendarView.setEventHandler(this);
        binding.date.setOnClickListener(v -> calendarView.show());
    }

    /**
     * {advice_by, is_urgent, paymode, division, req_date}; paymode is "" while no mode is picked.
     */
    public JSONObject getPaymentData() {
        JSONObject record = new JSONObject();
        try {
            RadioButton mode = binding.radiogroupPaymentMode.findViewById(binding.radiogroupPaymentMode.getCheckedRadioButtonId());
            record.put("advice_by", "0");
            record.put("is_urgent", binding.isUrgent.isChecked() ? "1" : "0");
            record.put("paymode", mode != null ? mode.getText().toString() : "");
            record.put("division", binding.division.getText().toString().trim());
            record.put("req_date", requisitionDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    @Override
    public void onDateSelected(Date date) {
        requisitionDate = apiDateFormat.format(date);
        binding.selectedDate.setText(displayDateFormat.format(date));
    }
}
