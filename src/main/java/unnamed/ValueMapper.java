package unnamed;

import javax.annotation.CheckForNull;

/**
 * A function from {@code F} to {@code T}.
 */
public interface ValueMapper<F, T> {
  /**
   * Returns the result of applying this function to {@code input}.
   */
  T apply(F input);

  /**
   * Indicates whether another object is equal to this function.
   *
   * @param object the object to compare to
   */
  @Override
  boolean equals(@CheckForNull Object object);
}
