/*
 * Raises a shared sync flag whenever the observed content changes.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class SettingsContentObserver extends ContentObserver {
  public SettingsContentObserver(Handler handler) {
    super(null);
  }

  @Override
  public final void onChange(boolean selfChange) {
    // The flag is set on every change, including the app's own.
    SyncFlags.getFlag().set(true);
  }
}
