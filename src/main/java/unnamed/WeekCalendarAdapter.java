/*
 * Subclass of a calendar library adapter. It passes its view, starting day and first weekday to
 * the superclass, and overrides b, g and getRows.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;
import java.util.Collection;

@SuppressLint("ViewConstructor")
public class WeekCalendarAdapter extends com.prolificinteractive.materialcalendarview.a {

    public WeekCalendarAdapter(
            MaterialCalendarView materialCalendarView,
            CalendarDay week,
            int firstDayOfWeek
    ) {
        super(materialCalendarView, week, firstDayOfWeek);
    }

    @Override
    public void b(
            Collection<DayCell> days,
            Calendar calendar
    ) {
        // Six rows of seven days each
        for (int i = 0; i < 6; i++) {
            // a is called once per cell, 6 × 7 = 42 times, each time with the same days collection
            // and calendar.
            for (int j = 0; j < 7; j++)
                a(days, calendar);
        }
    }

    @Override
    public boolean g(final CalendarDay calendarDay) {
        // True only when h() of the given day equals h() of the first view day.
        return calendarDay.h() == getFirstViewDay().h();
    }

    @Override
    public int getRows() {
        return 7;
    }

    public CalendarDay getFirstDay() {
        return getFirstViewDay();
    }
}
