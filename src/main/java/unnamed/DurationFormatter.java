/*
 * Formats a millisecond duration as compact units, largest first, skipping zero units: days,
 * hours, minutes, seconds and milliseconds, with a leading minus for negatives. formatDuration
 * reuses one shared builder under a lock, while appendDuration writes into a builder the caller
 * supplies.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DurationFormatter {
    public static final SimpleDateFormat dateTimeMsFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT);
    public static final StringBuilder sharedBuilder = new StringBuilder(33);

    public static String formatDuration(long duration) {
        // Locking the shared builder keeps concurrent callers from clearing or interleaving each
        // other's text before toString.
        synchronized(sharedBuilder) {
            sharedBuilder.setLength(0);
            appendDuration(duration, sharedBuilder);
            return sharedBuilder.toString();
        }
    }

    public static void appendDuration(long duration, StringBuilder builder) {
        if(duration == 0L) {
            builder.append("0s");
        } else {
            builder.ensureCapacity(builder.length() + 27);
            boolean negativeValue = false;
            if(duration < 0L) {
                builder.append("-");
                // Long.MIN_VALUE cannot be negated, so it is clamped to Long.MAX_VALUE for the day
                // count, which gives the same 106751991167 days; the flag later restores the exact
                // remainder, one more than MAX_VALUE's 25975807.
                if(duration != -9223372036854775808L) {
                    duration = -duration;
                } else {
                    duration = Long.MAX_VALUE;
                    negativeValue = true;
                }
            }

            // Example: 90061001 prints 1d1h1m1s1ms, and 60000 prints only 1m, since zero units are
            // skipped.
            if(duration >= 86400000L) {
                builder.append(duration / 86400000L);
                builder.append("d");
                duration %= 86400000L;
            }

            // Remainder of Long.MIN_VALUE's magnitude after whole days
            if(negativeValue) {
                duration = 25975808L;
            }

            if(duration >= 3600000L) {
                builder.append(duration / 3600000L);
                builder.append("h");
                duration %= 3600000L;
            }

            if(duration >= 60000L) {
                builder.append(duration / 60000L);
                builder.append("m");
                duration %= 60000L;
            }

            if(duration >= 1000L) {
                builder.append(duration / 1000L);
                builder.append("s");
                duration %= 1000L;
            }

            if(duration > 0L) {
                builder.append(duration);
                builder.append("ms");
            }

        }
    }
}
