package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Month and year picker of the monthly attendance reports: a year with arrows either side and the
 * twelve months as a grid (MonthPickerAdapter). A picked month is reported with its number
 * (0 = January, as Calendar.MONTH) and the year shown, and the dialog closes.
 */
public class MonthYearPicker {

    public interface OnMonthSelectedListener {
        void onMonthSelected(String monthName, int monthNumber, int year);
    }

    public final Context context;
    public final OnMonthSelectedListener listener;
    public final ArrayList<String> months = new ArrayList<>();
    public String selectedMonth;
    public int year;
    public Dialog dialog;

    public MonthYearPicker(Context context, String monthName, String year, OnMonthSelectedListener listener) {
        this.context = context;
        this.selectedMonth = monthName;
        this.year = Integer.parseInt(year);
        this.listener = listener;
        for (String m : new DateFormatSymbols(Locale.ENGLISH).getMonths()) {
            if (!m.isEmpty()) months.add(m.toUpperCase(Locale.ENGLISH));
        }
    }

    public void show() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.month_year_picker_dialog);
        TextView yearText = dialog.findViewById(R.id.picker_year);
        yearText.setText(String.valueOf(year));
        dialog.findViewById(R.id.previous_year).setOnClickListener(v -> yearText.setText(String.valueOf(--year)));
        dialog.findViewById(R.id.next_year).setOnClickListener(v -> yearText.setText(String.valueOf(++year)));
        MonthPickerAdapter adapter = new MonthPickerAdapter(this::onMonthPicked);
        adapter.setSelectedMonth(selectedMonth);
        adapter.setMonths(months);
        RecyclerView grid = dialog.findViewById(R.id.month_grid);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(adapter);
        dialog.show();
    }

    private void onMonthPicked(String month) {
        selectedMonth = month;
        dialog.dismiss();
        listener.onMonthSelected(month, months.indexOf(month), year);
    }
}
