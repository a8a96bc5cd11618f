package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's entry time of a chat message ("yyyy-MM-dd HH:mm:ss", or a date alone) into
 * the form ChatAdapter shows, e.g. "14/06/2025 02:30 PM". Text in any other form is shown as it
 * came.
 */
public class DateFormatter {

    public String format(String serverDate) {
        if (serverDate == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(serverDate);
            return new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(serverDate);
                return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
            } catch (ParseException e2) {
                return serverDate;
            }
        }
    }
}
