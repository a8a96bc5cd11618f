package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Display forms of the server's dates: yyyy-MM-dd becomes dd-MM-yyyy, and "yyyy-MM-dd hh:mm AM"
 * becomes "dd-MM-yyyy hh:mm AM"; formatDate leaves off a time after the date, as the lists show dates alone.
 * Text in another form is returned as it came.
 */
public class DateUtils2 {
    public static String formatDate(String date) {
        return convert(date, AppConstants.isoDatePattern, AppConstants.dashDatePattern);
    }

    /** Same display form as formatDate; AlertsActivity names it so for its date headers. */
    public static String formatDisplayDate(String date) {
        return formatDate(date);
    }

    public static String formatDateTime(String dateTime) {
        return convert(dateTime, "yyyy-MM-dd hh:mm a", "dd-MM-yyyy hh:mm a");
    }

    /** A date shown as day-month-year ("5-3-2024" or "05-03-2024") in the server's form, "2024-03-05". */
    public static String toServerDate(String date) {
        return convert(date, "d-M-yyyy", AppConstants.isoDatePattern);
    }

    private static String convert(String text, String from, String to) {
        try {
            SimpleDateFormat parser = new SimpleDateFormat(from, Locale.ENGLISH);
            parser.setLenient(false);
            return new SimpleDateFormat(to, Locale.ENGLISH).format(parser.parse(text));
        } catch (ParseException e) {
            return text;
        }
    }
}
