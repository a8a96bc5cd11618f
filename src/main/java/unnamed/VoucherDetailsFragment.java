package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.ReciptVoucherEntry;

/**
 * First step of the receipt voucher entry: as the payment one (EntryDetailsFragment: voucher date, reference number,
 * mode, an optional attachment), with the amount received in place of the division. submitDetails hands them to
 * ReciptVoucherEntry.
 */
public class VoucherDetailsFragment extends EntryDetailsFragment {

    public EditText amountInput;

    @Override
    public int getLayoutId() {
        return R.layout.receipt_voucher_details_step;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        amountInput = view.findViewById(R.id.amount);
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
        entry.setAttachedFile(attachmentFile);
    }
}
