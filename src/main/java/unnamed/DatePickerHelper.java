package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/** A date picker dialog that hands the picked day to its listener. */
public class DatePickerHelper {

    public interface DatePickListener {
        void onDateSelected(java.util.Date date);
    }

    private final Context context;
    private final DatePickListener listener;

    public DatePickerHelper(Context context, DatePickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth);
            listener.onDateSelected(picked.getTime());
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
