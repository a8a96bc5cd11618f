package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Manages a more or less typesafe in memory object store, that will destroy
 * {@link StoreItem}s if they are not accessible anymore through this {@link ObjectStore}
 *
 */
public class ObjectStore {
  public final HashMap<String, StoreItem> items = new HashMap<String, StoreItem>();

  public final void clear() {
    // Iterate over all objects, invoke clear on them and empty our map
    for (StoreItem item : items.values()) {
      item.clear();
    }
    items.clear();
  }

  /**
   * Putting the same instance again under its own key destroys that instance, because it is also
   * the old value.
   */
  public final void put(String key, StoreItem item) {
    // Destroy the item previously stored under this key, if any
    StoreItem old = items.put(key, item);
    if (old != null) {
      old.destroy();
    }
  }

  public final StoreItem get(String key) {
    return items.get(key);
  }

  /**
   * Returns a copy, so callers can iterate while the store changes.
   */
  public Set<String> keys() {
    return new HashSet<String>(items.keySet());
  }
}
