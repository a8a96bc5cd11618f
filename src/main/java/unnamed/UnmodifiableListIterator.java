/*
 * Base for read-only list iterators: subclasses supply navigation, and every mutation is refused.
 */
package unnamed;

import java.util.ListIterator;
import com.google.common.collect.UnmodifiableIterator;

public abstract class UnmodifiableListIterator<E> extends UnmodifiableIterator<E> implements ListIterator<E> {

    @Override
    @Deprecated
    public final void add(E object) {
        // add and set are final and always throw UnsupportedOperationException, as the inherited
        // remove does.
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void set(E object) {
        throw new UnsupportedOperationException();
    }
}
