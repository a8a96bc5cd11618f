/*
 * Supplies a single value as an Object.
 */
package unnamed;

public interface ValueSupplier {
    Object getValue();
}
