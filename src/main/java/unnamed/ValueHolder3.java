/*
 * Generic read-write value holder carrying both marker interfaces.
 */
package unnamed;

public interface ValueHolder3<T> extends ValueMarker, MutableValueMarker {
    T getValue();

    void setValue(T value);
}
