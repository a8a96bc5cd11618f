package com.melrarix.concorderp.custom_views;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Date / date-range picker of the entry and filter screens. A single date is reported through
 * DateRangeListener.onDateSelected; with range allowed, a start and an end date are picked one
 * after the other and reported through onRangeSelected / onDateRangeSelected.
 */
public class ConcordCalenderview {

    public interface DateRangeListener {
        default void onDateSelected(Date date) {
        }

        default void onRangeSelected(Date startDate, Date endDate) {
        }

        default void onDateRangeSelected(Date startDate, Date endDate) {
            onRangeSelected(startDate, endDate);
        }
    }

    public final Context context;
    public boolean range_allowed;
    public DateRangeListener listener;
    public Date minDate, maxDate;
    public DatePickerDialog dialog;

    public ConcordCalenderview(Context context) {
        this.context = context;
    }

    public void setRange_allowed(boolean range_allowed) {
        this.range_allowed = range_allowed;
    }

    public void setEventHandler(DateRangeListener listener) {
        this.listener = listener;
    }

    public DateRangeListener getEventHandler() {
        return listener;
    }

    public void setmaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public void open() {
        show();
    }

    public void show() {
        pick(null);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void pick(Date start) {
        Calendar calendar = Calendar.getInstance();
        if (start != null) {
            calendar.setTime(start);
        }
        dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, month, day, 0, 0, 0);
            chosen.set(Calendar.MILLISECOND, 0);
            Date date = chosen.getTime();
            if (listener == null) {
                return;
            }
            if (!range_allowed) {
                listener.onDateSelected(date);
            } else if (start == null) {
                pick(date);
            } else {
                listener.onDateRangeSelected(start, date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            dialog.getDatePicker().setMinDate(start.getTime());
            dialog.setTitle("To date");
        } else if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
        }
        if (range_allowed && start == null) {
            dialog.setTitle("From date");
        }
        dialog.show();
    }
}
