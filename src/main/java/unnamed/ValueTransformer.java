/*
 * Single-method interface that maps one Object value to another.
 */
package unnamed;

public interface ValueTransformer {
  Object transform(Object value);
}
