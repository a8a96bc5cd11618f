/*
 * Caches one SimpleDateFormat per pattern string, created with the default locale on the first
 * request for a pattern and returned again on later requests.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class DateFormatCache {
    public static SimpleDateFormat formatter;
    public static HashMap<String, SimpleDateFormat> formatCache = new HashMap<>();

    /**
     * Synchronized on the class, so the lookup and insert happen as one step.
     */
    public synchronized static SimpleDateFormat getFormat(String format) {
        formatter = formatCache.get(format);
        if (formatter == null) {
            formatter = new SimpleDateFormat(format, Locale.getDefault());
            formatCache.put(format, formatter);
        }
        return formatter;
    }
}
