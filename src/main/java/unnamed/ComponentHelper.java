package unnamed;

import java.util.Set;

/** Static helpers that look up components in a {@link Container}. */
public final class ComponentHelper {

  public static Object getValue(Container container, Key key) {
    Provider2 provider = container.getProvider(key);
    // A key with no provider yields null instead of throwing.
    return provider == null ? null : provider.get();
  }

  public static Object getValueByClass(Container container, Class component) {
    return container.get(Key.of(component));
  }

  public static DeferredProvider getLazyByClass(Container container, Class component) {
    return container.getDeferred(Key.of(component));
  }

  public static Provider2 getProviderByClass(Container container, Class component) {
    return container.getProvider(Key.of(component));
  }

  /**
   * Unlike getSetByClass, this reads the set through its provider and casts the result.
   */
  public static Set getSetByKey(Container container, Key key) {
    return (Set) container.setOfProvider(key).get();
  }

  public static Set getSetByClass(Container container, Class component) {
    return container.setOf(Key.of(component));
  }
}
