/*
 * Tests whether a given integer index meets an implementation's condition.
 */
package unnamed;

public interface IndexMatcher {
  boolean matches(int index);
}
