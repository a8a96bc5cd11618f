/*
 * Wraps a map-entry iterator, passing hasNext and remove straight through to the delegate; next
 * returns each entry unchanged unless its value is a WrappedValue, in which case it returns a new
 * WrappedEntry built from the entry and a null argument.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntryIterator<K> implements Iterator {

    public Iterator<Map.Entry<K, Object>> delegate;

    public EntryIterator(Iterator<Map.Entry<K, Object>> delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final Object next()
    {
        Map.Entry entry = delegate.next();
        if (entry.getValue() instanceof WrappedValue) {
            return new WrappedEntry<>(entry, null);
        }
        return entry;
    }

    @Override
    public final boolean hasNext()
    {
        return delegate.hasNext();
    }

    @Override
    public final void remove()
    {
        delegate.remove();
    }


}
