/*
 * Empty final generic class with key and value type parameters; it has no fields or methods, so
 * instances carry no data.
 */
package unnamed;

public final class KeyValueHolder<K, V> {}
