/*
 * Declares type parameters K and V and has no fields or methods.
 */
package unnamed;

public final class EmptyGenericHolder<K, V> {}
