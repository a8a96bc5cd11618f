/*
 * Reads a Long flag from SharedPreferences by running a PreferenceFlagCallable through
 * CallableRunner.
 */
package unnamed;

import android.content.SharedPreferences;

public final class LongFlag extends Flag<Long> {

  public static Long getLongFlag(SharedPreferences sharedPreferences, String key, Long defaultValue) {
    try {
      return CallableRunner.run(new PreferenceFlagCallable(sharedPreferences, key, defaultValue));
    } catch (Exception e) {
      String message = String.valueOf(e.getMessage());
      if (message.length() != 0) "Flag value not available, returning default: ".concat(message);
      return defaultValue;
    }
  }
}
