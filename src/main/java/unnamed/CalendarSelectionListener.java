/*
 * Callback given the calendar widget, the affected date and whether that date became selected.
 */
package unnamed;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface CalendarSelectionListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
