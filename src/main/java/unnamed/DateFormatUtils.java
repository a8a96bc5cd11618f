package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Display forms of the on-duty dates and times: a server or entry date ("yyyy-MM-dd", with or
 * without a time after it) becomes "dd-MM-yyyy"; a time ("HH:mm:ss", alone or after a date)
 * becomes 12-hour text such as "02:05 PM". Text that is not such a value is returned as it came.
 */
public class DateFormatUtils {
    public static String formatDate(String date) {
        return DateFormatUtil.formatDate(date);
    }

    public static String formatTime(String time) {
        // the entry screen sends "<date> HH:mm:00"; the lists send the time alone
        String clock = time.substring(time.lastIndexOf(' ') + 1);
        try {
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                    .format(new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).parse(clock)).toUpperCase();
        } catch (ParseException e) {
            return time;
        }
    }
}
