package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns a server date (yyyy-MM-dd) into the display form dd-MM-yyyy. Text that is not such a date
 * is returned as it came.
 */
public class DateFormatUtil {
    public static String formatDate(String date) {
        try {
            return new SimpleDateFormat(AppConstants.dashDatePattern, Locale.ENGLISH)
                    .format(new SimpleDateFormat(AppConstants.isoDatePattern, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
