/*
 * Shares one empty iterator and one empty iterable across callers; getEmptyIterable casts the
 * shared instance to the requested element type without creating a new one.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterables {
    public static final Iterator<Object> emptyIterator = new EmptyIteratorImpl();

    public static final Iterable<Object> emptyIterable = new EmptyIterableImpl();

    public static <T> Iterable<T> getEmptyIterable() {
        return (Iterable<T>) emptyIterable;
    }

    public static Iterator getEmptyIterator() {
        return EmptyIterables.emptyIterator;
    }
}
