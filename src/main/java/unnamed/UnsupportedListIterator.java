/*
 * A read-only ListIterator: add and set always throw UnsupportedOperationException, Guava's
 * UnmodifiableIterator handles remove the same way, and all three are final.
 */
package unnamed;

import java.util.ListIterator;
import com.google.common.collect.UnmodifiableIterator;

public abstract class UnsupportedListIterator extends UnmodifiableIterator implements ListIterator {

    @Override
    @Deprecated
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
