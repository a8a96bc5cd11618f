/*
 * A link in a singly linked chain of converters, where a link's successor may be assigned one
 * time.
 */
package unnamed;

public abstract class ConverterChain<E> {
    public ConverterChain<E> next;

    public final ConverterChain<E> getNext()
    {
        return next;
    }

    public final void setNext(ConverterChain<E> converter)
    {
        // A second assignment throws; assigning null first leaves next unset, so a later call
        // still goes through.
        if (next != null) {
            throw new IllegalStateException("Next converter has been already set");
        }

        next = converter;
    }
}
