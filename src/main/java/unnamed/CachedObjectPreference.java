/*
 * Reads a preference stored as a Base64 string and turns it into an object through the supplied
 * serializer. read fetches the string and hands it to decode. decode keeps the last string and its
 * parsed object under one lock, so repeated reads of an unchanged value skip parsing. Both methods
 * return null rather than throw when the stored value has the wrong type or cannot be decoded.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;

public final class CachedObjectPreference extends PreferenceFlag {

    public final BytesParser serializer;
    public final Object lock = new Object();
    public Object lastValue;
    public String lastEncoded;

    public CachedObjectPreference(FlagStore store, String key, Object constDefault, BytesParser serializer) {
        super(store, key, constDefault, null);
        this.serializer = serializer;
    }

    @Override
    public final Object read(SharedPreferences preferences) {
        try {
            return decode(preferences.getString(key, ""));

        } catch (ClassCastException e) {
            String valueOf = String.valueOf(key);
            if (valueOf.length() != 0) {
                "Invalid byte[] value in SharedPreferences for ".concat(valueOf);
            }

            // Reached when the stored value under key is not a string; the caller gets null
            // instead of an exception.
            return null;
        }
    }

    @Override
    public final Object decode(String value) {
        try {
            synchronized (lock) {
                // Parses only when the string differs from the cached one. Both cache fields are
                // written after a successful parse, so a failing parse leaves the previous pair
                // intact.
                if (!value.equals(lastEncoded)) {
                    // Encoding scheme. 0x03 = No wrap + No padding.
                    Object parsedProto = serializer.parse(Base64.decode(value, 3));
                    lastEncoded = value;
                    lastValue = parsedProto;
                }

                return lastValue;
            }
        } catch (IOException | IllegalArgumentException e) {
            int length = String.valueOf(key).length();
            int length2 = String.valueOf(value).length();
            StringBuilder sb = new StringBuilder(length + 27 + length2);
            sb.append("Invalid byte[] value for ");
            sb.append(key);
            sb.append(": ");
            sb.append(value);
            return null;
        }
    }
}
