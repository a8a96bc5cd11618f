/*
 * Callable that reads one int preference when it is called and returns the value boxed as an
 * Object.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class PreferenceIntCallable implements Callable {
  public final SharedPreferences preferences;

  public final String key;

  public final Integer defaultValue;

  public PreferenceIntCallable(SharedPreferences preferences, String key, Integer defaultValue) {
    this.preferences = preferences;
    this.key = key;
    this.defaultValue = defaultValue;
  }

  @Override
  public final Object call() throws Exception {
    // defaultValue is unboxed for getInt, so a null default throws NullPointerException.
    return this.preferences.getInt(this.key, defaultValue);
  }
}
