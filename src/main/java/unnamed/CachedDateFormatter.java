/*
 * Formats epoch-millisecond times with one SimpleDateFormat and remembers the last input and its
 * output, so repeated calls with the same instant reuse the string. Every read or write of the
 * formatter and of the two cache fields is synchronized on the instance, so the pair always stays
 * consistent.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CachedDateFormatter {

    public final SimpleDateFormat formatter;
    /**
     * -1 marks an empty cache; setTimeZone puts this value back.
     */
    public long lastTime = -1;
    public String lastFormatted = null;

    public CachedDateFormatter(String str) {
        this(str, Locale.US);
    }

    public CachedDateFormatter(String str, Locale locale) {
        this.formatter = new SimpleDateFormat(str, locale);
    }

    public final String formatTime(long j) {
        synchronized (this) {
            if (j != this.lastTime) {
                this.lastTime = j;
                this.lastFormatted = this.formatter.format(new Date(j));
            }
            return this.lastFormatted;
        }
    }

    public void setTimeZone(TimeZone timeZone) {
        synchronized (this) {
            this.formatter.setTimeZone(timeZone);
            // The cache is cleared because the same instant formats to different text in another
            // zone.
            this.lastTime = -1;
            this.lastFormatted = null;
        }
    }
}
