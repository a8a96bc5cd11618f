/*
 * Formats a calendar day as its day-of-month number without padding, using the default locale; the
 * 5th gives "5" and the 25th gives "25".
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.DayFormatter;

public class DayOfMonthFormatter implements DayFormatter {

    public final DateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());

    @Override
    public String format(CalendarDay day) {
        return dayFormat.format(day.getDate());
    }
}
