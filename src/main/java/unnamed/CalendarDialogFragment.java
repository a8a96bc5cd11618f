/*
 * Shows a full-screen date picker in a dialog and reports the chosen dates to a
 * ConcordCalenderview.DateRangeListener when Done is tapped. Bounds come from the constructor or,
 * when null, from onAttach, which parses minYear-04-01 and maxYear-12-31. onViewCreated then
 * checks the bounds, swaps in fixed ones if they are reversed, and sets up the picker. While the
 * user taps dates, the header text views show the current selection, and onDoneClicked sends it to
 * the listener and closes the dialog. Without a listener, as after the no-argument constructor,
 * onCreate dismisses the dialog at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.koonat.easyfont.TextView;
import com.squareup.timessquare.CalendarPickerView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class CalendarDialogFragment extends DialogFragment {

    public CalendarPickerView calendarView;
    public ConcordCalenderview.DateRangeListener listener;
    public TextView startDateView, endDateView;
    public boolean rangeMode;
    /**
     * Both formats use the device's default locale: displayFormat fills the header text, and
     * isoFormat parses the yyyy-MM-dd bound strings built from minYear and maxYear.
     */
    public SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    public SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public Date minDate;
    public Date maxDate;
    /**
     * Year strings are joined with fixed month-day suffixes. With these values the defaults are
     * 1975-04-01 and 2029-12-31, and the reversed-bounds fallback runs from 1975-04-01 to
     * 2029-03-31.
     */
    public String minYear = "1975";
    public String maxYear = "2029";

    public Context context;
    public SharedPreferences prefs;

    public CalendarDialogFragment() {
    }

    /**
     * Null bounds stay null here so that onAttach can replace them with the year-based defaults.
     */
    public CalendarDialogFragment(ConcordCalenderview.DateRangeListener listener, boolean rangeMode, Date minDate, Date maxDate) {
        this.listener = listener;
        this.rangeMode = rangeMode;
        if (minDate != null) {
            this.minDate = minDate;
        }
        if (maxDate != null) {
            this.maxDate = maxDate;
        }
    }

    /**
     * In range mode a single selected date is reported as both start and end, and several dates as
     * the first and last in the list. dismiss() runs in every branch, including after the
     * empty-selection toast.
     */
    private void onDoneClicked(View view) {
        if (rangeMode) {
            if (calendarView.getSelectedDates().size() == 0) {
                Toast.makeText(getActivity(), "No dates selected", Toast.LENGTH_SHORT).show();
            } else if (calendarView.getSelectedDates().size() == 1) {
                listener.onDateRangeSelected(calendarView.getSelectedDates().get(0), calendarView.getSelectedDates().get(0));
            } else if (calendarView.getSelectedDates().size() > 1) {
                listener.onDateRangeSelected(calendarView.getSelectedDates().get(0),
                        calendarView.getSelectedDates().get(calendarView.getSelectedDates().size() - 1));
            }
        } else if (calendarView.getSelectedDates().size() == 0) {
            Toast.makeText(getActivity(), "No dates selected", Toast.LENGTH_SHORT).show();
        } else {
            listener.onDateSelected(calendarView.getSelectedDates().get(0));
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws NullPointerException if the fragment has no dialog or the dialog has no window.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation_2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        prefs = context.getSharedPreferences(
                getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);

        // A ParseException only prints its stack trace and leaves the bound null, so the fallback
        // in onViewCreated applies instead.
        try {
            if (minDate == null) {
                minDate = isoFormat.parse(minYear + "-04-01");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (maxDate == null) {
                maxDate = isoFormat.parse(maxYear + "-12-31");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // A dialog the system recreated has lost its listener, so it is closed.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.calendar_layout_new, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        calendarView = view.findViewById(R.id.calendar_view);
        startDateView = view.findViewById(R.id.start_date);
        endDateView = view.findViewById(R.id.end_date);

        if (!rangeMode) {
            endDateView.setVisibility(View.GONE);
        }

        view.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        view.findViewById(R.id.done).setOnClickListener(this::onDoneClicked);

        // onAttach runs before this, so these null checks are reached only when its parse failed.
        // The range then starts now and ends twelve months later.
        Calendar calendar = Calendar.getInstance();
        if (minDate == null) {
            minDate = calendar.getTime();
        }

        if (maxDate == null) {
            calendar.add(Calendar.MONTH, 12);
            maxDate = calendar.getTime();
        }

        // Reversed bounds, such as a constructor minDate after its maxDate, are replaced by
        // 1975-04-01 to 2029-03-31 with the default years. A parse error here keeps the reversed
        // pair.
        if (maxDate.before(minDate)) {
            try {
                minDate = isoFormat.parse(minYear + "-04-01");
                maxDate = isoFormat.parse(maxYear + "-03-31");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The picker's upper bound is exclusive, so one day is added to keep maxDate itself
        // selectable: a maxDate of 2029-12-31 gives an end of 2030-01-01.
        calendar.setTime(maxDate);
        calendar.add(Calendar.DATE, 1);

        // The picker always runs in RANGE mode. In single mode the header shows the last tapped
        // date, while onDoneClicked reports the first selected one.
        calendarView.init(minDate, calendar.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE);
        calendarView.scrollToDate(new Date());
        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Mirrors onDoneClicked: one selected date fills both header fields, and two or
                // more show the first and last entries of the list.
                if (rangeMode) {
                    if (calendarView.getSelectedDates().size() == 0) {
                        startDateView.setText("Start date");
                        endDateView.setText("End date");
                    } else if (calendarView.getSelectedDates().size() >= 2) {
                        startDateView.setText(displayFormat.format(calendarView.getSelectedDates().get(0)));
                        endDateView.setText(displayFormat.format(calendarView.getSelectedDates().get(calendarView.getSelectedDates().size() - 1)));
                    } else if (calendarView.getSelectedDates().size() == 1) {
                        startDateView.setText(displayFormat.format(calendarView.getSelectedDates().get(0)));
                        endDateView.setText(displayFormat.format(calendarView.getSelectedDates().get(0)));
                    }
                } else {
                    startDateView.setText(displayFormat.format(date));
                }
            }

            // Unselecting a date leaves the header text unchanged.
            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    /**
     * Closes the dialog without calling the listener.
     */
    private void onCloseClicked(View view) {
        dismiss();
    }
}
