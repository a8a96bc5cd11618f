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
import com.melrarix.concorderp.activities.PaymentVoucherEntry;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * First step of the payment voucher entry: voucher date, reference (cheque) number, payment mode,
 * division and an optional attachment. applyDetails hands them to PaymentVoucherEntry, which posts
 * them with the account lines of the second step. VoucherDetailsFragment is the receipt voucher's step (amount in
 * place of division).
 */
public class EntryDetailsFragment extends BaseFragment implements ConcordCalenderview.DateRangeListener {

    public TextView dateText, attachmentText;
    public EditText referenceInput, divisionInput;
    public RadioGroup payModeGroup;
    public ConcordCalenderview calendarView;
    public String cashDate;
    public File attachmentFile;
    public SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    public SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @Override
    public int getLayoutId() {
        return R.layout.payment_voucher_details_step;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        dateText = view.findViewById(R.id.defaultdate);
        referenceInput = view.findViewById(R.id.ref_no);
        divisionInput = view.findViewById(R.id.division);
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
    public void applyDetails() {
        PaymentVoucherEntry entry = (PaymentVoucherEntry) requireActivity();
        entry.setCashDate(cashDate);
        entry.setReferenceNo(referenceInput.getText().toString());
        RadioButton mode = payModeGroup.findViewById(payModeGroup.getCheckedRadioButtonId());
        if (mode != null) {
            entry.setPaymentMode(mode.getText().toString());
        }
        String division = divisionInput.getText().toString().trim();
        entry.setDivision(division.isEmpty() ? "0" : division);
        entry.setAttachmentFile(attachmentFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(AppConstants.filePath) != null) {
            attachmentFile = new File(data.getStringExtra(AppConstants.filePath));
            attachmentText.setText(attachmentFile.getName());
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
