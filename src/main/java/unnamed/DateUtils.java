package unnamed;

import java.util.Calendar;
import java.util.Date;

/** Calendar fields of a date: year, month (1-12) and day of month. */
public final class DateUtils {
    private DateUtils() {
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static int year(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    public static int month(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int day(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }
}
