package unnamed;

import android.content.SharedPreferences;

/**
 * Reads an integer flag value and falls back to the default value if it cannot be read.
 */
public final class FlagReader extends Flag<Integer> {

    /**
     * Any exception from the preference read yields defaultVal instead of propagating, so callers
     * always get a value.
     */
    public static Integer readIntFlag(
            SharedPreferences preferences, String key, final Integer defaultVal) {
        try {
            return CallableRunner.run(new PreferenceIntCallable(preferences, key, defaultVal));
        } catch (Exception e) {
            String msg = String.valueOf(e.getMessage());
            if (msg.length() != 0) {
                "Flag value not available, returning default: ".concat(msg);
            }

            return defaultVal;
        }
    }
}
