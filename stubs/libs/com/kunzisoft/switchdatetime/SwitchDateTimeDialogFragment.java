// Stand-in for com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment (SwitchDateTime library, not served): a date and
// time picker dialog with the members TaskAddEntryActivity2 calls (newInstance, the time-zone / 24-hour / AM-PM / min / max /
// month-and-day-format setters, setOnButtonClickListener, startAtCalendarView; shown with DialogFragment.show).
package com.kunzisoft.switchdatetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** Shows a date picker above a time picker; the positive button hands the picked date and time to the listener, the neutral one asks to clear it. */
public class SwitchDateTimeDialogFragment extends DialogFragment {

    /** Thrown by setSimpleDateMonthAndDayFormat for a format that is not made of month and day only. */
    public static class SimpleDateMonthAndDayFormatException extends Exception {
        public SimpleDateMonthAndDayFormatException(String message) {
            super(message);
        }
    }

    public interface OnButtonWithNeutralClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);

        void onNeutralButtonClick(Date date);
    }

    private static final String TITLE = "title", POSITIVE = "positive", NEGATIVE = "negative", NEUTRAL = "neutral";

    private TimeZone timeZone = TimeZone.getDefault();
    private boolean is24HoursMode;
    private boolean highlightAMPM;
    private Date minimum, maximum;
    private SimpleDateFormat monthAndDayFormat;
    private OnButtonWithNeutralClickListener listener;
    private boolean startAtCalendar;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public static SwitchDateTimeDialogFragment newInstance(String title, String positive, String negative, String neutral) {
        SwitchDateTimeDialogFragment fragment = new SwitchDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(POSITIVE, positive);
        args.putString(NEGATIVE, negative);
        args.putString(NEUTRAL, neutral);
        fragment.setArguments(args);
        return fragment;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void set24HoursMode(boolean is24HoursMode) {
        this.is24HoursMode = is24HoursMode;
    }

    public void setHighlightAMPMSelection(boolean highlightAMPM) {
        this.highlightAMPM = highlightAMPM;
    }

    public void setMinimumDateTime(Date minimum) {
        this.minimum = minimum;
    }

    public void setMaximumDateTime(Date maximum) {
        this.maximum = maximum;
    }

    public void setSimpleDateMonthAndDayFormat(SimpleDateFormat format) throws SimpleDateMonthAndDayFormatException {
        if (!format.toPattern().matches("[MLd\\s.,/'-]+")) {
            throw new SimpleDateMonthAndDayFormatException(format.toPattern() + " is not a month and day format");
        }
        this.monthAndDayFormat = format;
    }

    public void setOnButtonClickListener(OnButtonWithNeutralClickListener listener) {
        this.listener = listener;
    }

    public void startAtCalendarView() {
        this.startAtCalendar = true;
    }

    /** The date and time the pickers show. */
    public Date getDateTime() {
        Calendar c = Calendar.getInstance(timeZone);
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
        return c.getTime();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(requireContext());
        if (minimum != null) datePicker.setMinDate(minimum.getTime());
        if (maximum != null && (minimum == null || maximum.after(minimum))) datePicker.setMaxDate(maximum.getTime());
        timePicker = new TimePicker(requireContext());
        timePicker.setIs24HourView(is24HoursMode);
        layout.addView(datePicker);
        layout.addView(timePicker);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setView(layout)
                .setPositiveButton(args.getString(POSITIVE), (d, w) -> {
                    if (listener != null) listener.onPositiveButtonClick(getDateTime());
                })
                .setNegativeButton(args.getString(NEGATIVE), (d, w) -> {
                    if (listener != null) listener.onNegativeButtonClick(getDateTime());
                });
        if (args.getString(NEUTRAL) != null) {
            builder.setNeutralButton(args.getString(NEUTRAL), (d, w) -> {
                if (listener != null) listener.onNeutralButtonClick(getDateTime());
            });
        }
        return builder.create();
    }
}
