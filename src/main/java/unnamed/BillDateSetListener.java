/*
 * Writes the date picked in the bill date dialog into the fragment's bill date text as
 * day-month-year.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public class BillDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final GrnBillDetailsFragment fragment;

    public BillDateSetListener(GrnBillDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are 0-based, so a picked March arrives as 2 and is shown as 3.
        fragment.bill_date_tv.setText(dayOfMonth+"-"+(month + 1)+"-"+year);
    }
}
