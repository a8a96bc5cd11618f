/*
 * Redeclares poll without SimpleQueue's throws clause, so callers need no try block.
 */
package unnamed;

import io.reactivex.internal.fuseable.SimpleQueue;

public interface Poller<T> extends SimpleQueue<T> {
    @Override
    T poll();
}
