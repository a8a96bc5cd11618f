package unnamed;

/**
 * Provides a value of type {@code V}.
 *
 * @param <V> The type of the value provided by {@link #get()}.
 */
public interface ValueProvider<V> {

  /**
   * Returns the provided value.
   */
  V get();
}
