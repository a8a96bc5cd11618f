package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CaptureImageActivity;
import com.melrarix.concorderp.activities.ReciptVoucherEntry;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * First step of the receipt voucher entry: voucher date, reference number, mode of receipt, the
 * amount received and an optional attachment. submitDetails hands them to ReciptVoucherEntry.
 */
public class VoucherDetailsFragment extends BaseFragment implements ConcordCalenderview.DateRangeListener {

    public TextView dateText, attachmentText;
    public EditText referenceInput, amountInput;
    public RadioGroup payModeGroup;
    public ConcordCalenderview calendarView;
    public String cashDate;
    public File attachedFile;
    public SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    public SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @Override
    public int getLayoutId() {
        return R.layout.receipt_voucher_details_step;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        dateText = view.findViewById(R.id.defaultdate);
        referenceInput = view.findViewById(R.id.ref_no);
        amountInput = view.findViewById(R.id.amount);
        payModeGroup = view.findViewById(R.id.radiogroup_payment_mode);
        attachmentText = view.findViewById(R.id.filename);

        Date today = new Date();
        dateText.setText(displayDateFormat.format(today));
        cashDate = apiDateFormat.format(today);
        calendarView = new ConcordCalenderview(activityContext);
        calendarView.setRange_allowed(false);
        calendarView.setEventHandler(this);
        view.findViewById(R.id.date).setOnClickListener(v -> calendarView.show());
        view.findViewById(R.id.attach_document).setOnClickListener(v ->
                startActivityForResult(new Intent(activityContext, CaptureImageActivity.class), 100));
    }

    /** Hands the entered details to the host screen. */
    public void submitDetails() {
        ReciptVoucherEntry entry = (ReciptVoucherEntry) requireActivity();
        entry.setCashDate(cashDate);
        entry.setRefNo(referenceInput.getText().toString());
        RadioButton mode = payModeGroup.findViewById(payModeGroup.getCheckedRadioButtonId());
        if (mode != null) {
            entry.setPayMode(mode.getText().toString());
        }
        String amount = amountInput.getText().toString().trim();
        entry.setAmountText(amount.isEmpty() ? "0" : amount);
        entry.setAttachedFile(attachedFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(AppConstants.filePath) != null) {
            attachedFile = new File(data.getStringExtra(AppConstants.filePath));
            attachmentText.setText(attachedFile.getName());
        }
    }

    @Override
    public void onDateSelected(Date date) {
        dateText.setText(displayDateFormat.format(date));
        cashDate = apiDateFormat.format(date);
    }

    @Override
    public void onDateRangeSelected(Date fromDate, Date toDate) {
    }
}
