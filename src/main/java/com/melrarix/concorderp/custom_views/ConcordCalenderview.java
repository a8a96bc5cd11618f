package com.melrarix.concorderp.custom_views;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * The app's date / date-range picker. show() opens a date picker; with range_allowed the first
 * pick is the start date and a second picker (starting at that date) asks for the end date, and
 * the two go to the event handler's onDateRangeSelected; otherwise the one pick goes to
 * onDateSelected. minDate / maxDate bound the pickers when set.
 */
public class ConcordCalenderview {

    /** Receives what the user picked. */
    public interface DateRangeListener {
        void onDateSelected(Date date);

        /** A picked range; by default passed on to onRangeSelected (some screens implement that name). */
        default void onDateRangeSelected(Date startDate, Date endDate) {
            onRangeSelected(startDate, endDate);
        }

        default void onRangeSelected(Date startDate, Date endDate) {
        }
    }

    public Context context;
    public boolean range_allowed;
    public DateRangeListener eventHandler;
    public Date minDate;
    public Date maxDate;
    public DatePickerDialog dialog;

    public ConcordCalenderview(Context context) {
        this.context = context;
    }

    public void setRange_allowed(boolean range_allowed) {
        this.range_allowed = range_allowed;
    }

    public DateRangeListener getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(DateRangeListener eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public void setmaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public void show() {
        pick(null, first -> {
            if (!range_allowed) {
                if (eventHandler != null) {
                    eventHandler.onDateSelected(first);
                }
                return;
            }
            pick(first, end -> {
                if (eventHandler != null) {
                    eventHandler.onDateRangeSelected(first, end);
                }
            });
        });
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private interface Picked {
        void on(Date date);
    }

    /** One picker; rangeStart (when given) is where it opens and the earliest day it allows. */
    private void pick(Date rangeStart, Picked picked) {
        Calendar shown = Calendar.getInstance();
        if (rangeStart != null) {
            shown.setTime(rangeStart);
        }
        dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, month, dayOfMonth);
            picked.on(chosen.getTime());
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        Date min = rangeStart != null ? rangeStart : minDate;
        if (min != null) {
            dialog.getDatePicker().setMinDate(min.getTime());
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
        }
        dialog.setTitle(rangeStart == null ? (range_allowed ? "From date" : "Select date") : "To date");
        dialog.show();
    }
}
