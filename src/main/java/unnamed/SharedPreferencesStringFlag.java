/*
 * readStringFlag builds a SharedPreferencesFlag from the given preferences, key and default, hands
 * it to CallableRunner.a and returns the result; any Exception from that call yields defaultValue
 * instead.
 */
package unnamed;

import android.content.SharedPreferences;

public final class SharedPreferencesStringFlag extends Flag<String> {
    public static String readStringFlag(SharedPreferences sharedPreferences, String key, String defaultValue) {
        try {
            return CallableRunner.a(new SharedPreferencesFlag(sharedPreferences, key, defaultValue));
        } catch (Exception e) {
            String message = String.valueOf(e.getMessage());
            if (message.length() != 0) {
                "Flag value not available, returning default: ".concat(message);
            }
            return defaultValue;
        }
    }
}
