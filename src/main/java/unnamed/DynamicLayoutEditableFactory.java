/*
 * Supplies one process-wide Editable.Factory. When the private DynamicLayout$ChangeWatcher class
 * can be loaded, it builds editables through ChangeWatcherEditables with that class; otherwise it
 * uses the standard Editable.Factory behaviour. getInstance creates the single instance lazily
 * with double-checked locking.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.Editable;

public final class DynamicLayoutEditableFactory extends Editable.Factory {
  /**
   * This field is static but set in the constructor. It stays null until the first instance is
   * built, and stays null if loading fails.
   */
  public static Class<?> changeWatcherClass;

  @SuppressLint("PrivateApi")
  public DynamicLayoutEditableFactory() {
    try {
      changeWatcherClass =
          Class.forName(
              "android.text.DynamicLayout$ChangeWatcher", false,
              DynamicLayoutEditableFactory.class.getClassLoader());
    } catch (Throwable throwable) {
      // the private ChangeWatcher class may be unavailable; fall back to the default factory
    }
  }

  public static final Object LOCK = new Object();
  /**
   * Volatile so the unsynchronized first check in getInstance sees a fully constructed factory.
   */
  public static volatile Editable.Factory sharedInstance;

  public static Editable.Factory getInstance() {
    if (sharedInstance == null) {
      synchronized (LOCK) {
        if (sharedInstance == null) {
          sharedInstance = new DynamicLayoutEditableFactory();
        }
      }
    }
    return sharedInstance;
  }

  @Override
  public Editable newEditable(CharSequence source) {
    return changeWatcherClass != null
        ? ChangeWatcherEditables.create(changeWatcherClass, source)
        : super.newEditable(source);
  }
}
