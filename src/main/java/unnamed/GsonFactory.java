package unnamed;

import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class GsonFactory {

    /**
     * Only java.util.Date goes through DateTypeAdapter; every other type keeps Gson's default
     * handling.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();
    }

    /**
     * Reads dates in several ISO-8601 variants and writes them with millisecond precision in UTC.
     */
    public static class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

        public final DateFormat isoMillisFormat; //yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
        public final DateFormat isoSecondsFormat; //yyyy-MM-dd'T'HH:mm:ss'Z'
        public final DateFormat isoMicrosFormat; //yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZ
        public final DateFormat isoOffsetFormat; //yyyy-MM-dd'T'HH:mm:ssZZZ

        /**
         * Creates all the necessary formats for supported Date formats
         */
        public DateTypeAdapter() {
            // Locale.US keeps digits and parsing independent of the device locale. UTC makes the
            // literal 'Z' patterns read and write UTC times.
            isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            isoMillisFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            isoSecondsFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            isoSecondsFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            isoMicrosFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZ", Locale.US);
            isoMicrosFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            isoOffsetFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.US);
            isoOffsetFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }


        /**
         * Attempts to parse the JsonElement into a valid date, trying each supported format in turn
         *
         * @param json    The Json data being deserialized
         * @param typeOfT The type of the Object to deserialize to
         * @return The date represented by the passed in JsonElement, as a {@link Date} matching one of the formats
         * @throws JsonSyntaxException Unable to parse as a valid Date
         */
        @Override
        public synchronized Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Formats are tried in field order and the first one that parses wins. Only
            // ParseException moves on to the next format, so any other exception from getAsString
            // propagates from this first try.
            try {
                // SimpleDateFormat is not thread-safe, so each parse or format call holds that
                // format's lock.
                synchronized (isoMillisFormat) {
                    return isoMillisFormat.parse(json.getAsString());
                }
            } catch (ParseException ignored) {
            }

            try {
                synchronized (isoSecondsFormat) {
                    return isoSecondsFormat.parse(json.getAsString());
                }
            } catch (ParseException ignored) {
            }

            try {
                synchronized (isoMicrosFormat) {
                    // SimpleDateFormat reads every fraction digit as milliseconds, so keep only three.
                    return isoMicrosFormat.parse(json.getAsString().replaceFirst("(\\.\\d{3})\\d{3}", "$1"));
                }
            } catch (ParseException ignored) {
            }

            // On the last format, any failure, not just ParseException, becomes a
            // JsonSyntaxException carrying the raw string.
            try {
                synchronized (isoOffsetFormat) {
                    return isoOffsetFormat.parse(json.getAsString());
                }
            } catch (Exception e) {
                throw new JsonSyntaxException(json.getAsString(), e);
            }
        }

        /**
         * Converts the Date to a {@link JsonPrimitive} based on the preferred Date format
         */
        @Override
        public synchronized JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Output always uses the millisecond pattern, whatever format the input was read from.
            synchronized (isoMillisFormat) {
                return new JsonPrimitive(isoMillisFormat.format(src));
            }
        }

    }
}
