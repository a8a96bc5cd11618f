package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.AddPayReq;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

/**
 * First step of the AddPayReq wizard: requisition date, payment mode, division and urgency, kept
 * in AddPayReq.paymentModeData. The payment mode is stored as soon as it is picked (the wizard
 * refuses to continue while it is empty); saveDetails stores the rest when the step is left.
 */
public class PaymentModeFragment extends BaseFragment implements ConcordCalenderview.DateRangeListener {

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
        if (AddPayReq.isEditMode && AddPayReq.intentDivision != null) {
            binding.division.setText(AddPayReq.intentDivision);
        }
        binding.radiogroupPaymentMode.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton mode = group.findViewById(checkedId);
            try {
                AddPayReq.paymentModeData.put(AppConstants.paymode, mode != null ? mode.getText().toString() : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /** Stores date, division and urgency of the step into AddPayReq.paymentModeData. */
    public void saveDetails() {
        try {
            AddPayReq.paymentModeData.put("req_date", requisitionDate);
            AddPayReq.paymentModeData.put("division", binding.division.getText().toString().trim());
            AddPayReq.paymentModeData.put("is_urgent", binding.isUrgent.isChecked() ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSelected(Date date) {
        requisitionDate = apiDateFormat.format(date);
        binding.selectedDate.setText(displayDateFormat.format(date));
    }
}
