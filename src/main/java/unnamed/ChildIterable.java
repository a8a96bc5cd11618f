/*
 * EntryMapView over an EntryMap whose iterator() returns a new ChildIterator over the same source
 * on every call.
 */
package unnamed;

import java.util.Iterator;

public final class ChildIterable extends EntryMapView {
    public final EntryMap source;

    public ChildIterable(EntryMap source) {
        super(source, null);
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return new ChildIterator(this.source, null);
    }
}
