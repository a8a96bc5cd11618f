/*
 * Wraps ComponentContainer lookups so that callers can pass either a Qualified key or a plain
 * Class, which is turned into a key with Qualified.unqualified. Each helper returns a value,
 * Deferred, Provider or Set straight from the container.
 */
package unnamed;

import java.util.Set;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/** Static helpers that look up components in a {@link ComponentContainer}. */
public final class ComponentHelper {

  /**
   * Returns null when the container has no provider for the key; otherwise it returns the
   * provider's current value.
   */
  public static Object getValue(ComponentContainer container, Qualified key) {
    Provider provider = container.getProvider(key);
    return provider == null ? null : provider.get();
  }

  public static Object getValueByClass(ComponentContainer container, Class component) {
    return container.get(Qualified.unqualified(component));
  }

  public static Deferred getLazyByClass(ComponentContainer container, Class component) {
    return container.getDeferred(Qualified.unqualified(component));
  }

  public static Provider getProviderByClass(ComponentContainer container, Class component) {
    return container.getProvider(Qualified.unqualified(component));
  }

  /**
   * Resolves the set through setOfProvider and reads its current value, whereas getSetByClass
   * calls setOf directly.
   */
  public static Set getSetByKey(ComponentContainer container, Qualified key) {
    return (Set) container.setOfProvider(key).get();
  }

  public static Set getSetByClass(ComponentContainer container, Class component) {
    return container.setOf(Qualified.unqualified(component));
  }
}
