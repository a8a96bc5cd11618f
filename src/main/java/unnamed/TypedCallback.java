package unnamed;

/**
 * An IoBiConsumer whose second argument is always a FieldValueWriter.
 */
public interface TypedCallback<T> extends IoBiConsumer<T, FieldValueWriter> {
}
