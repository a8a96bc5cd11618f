/*
 * Queue built from a chain of LockFreeQueueCore segments, starting with one of capacity 8. Each
 * operation acts on the segment in _cur. When that segment reports it cannot proceed, the
 * operation moves _cur to cur.next() by compare-and-set and retries.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LockFreeQueue<E> {

    @NotNull
    private volatile Object _cur;

    public final static AtomicReferenceFieldUpdater updater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");

    public LockFreeQueue(boolean singleConsumer) {
        _cur = new LockFreeQueueCore<E>(8, singleConsumer);
    }

    public final boolean addLast(@NotNull E element) {
        while (true) {
            LockFreeQueueCore<E> cur = (LockFreeQueueCore<E>) _cur;
            int result = cur.addLast(element);
            // Segment result codes: 0 means added, 1 means move to the next segment and retry, and
            // 2 means the queue is closed.
            if (result == 0) return true;
            if (result == 1) {
                // A compare-and-set lets one thread advance _cur; others fail harmlessly and
                // re-read the new segment on the next pass.
                updater.compareAndSet(this, cur, cur.next());
            } else if (result == 2) {
                return false;
            }
        }
    }

    public final void close() {
        while (true) {
            LockFreeQueueCore<E> cur = (LockFreeQueueCore<E>) _cur;
            if (cur.close()) return;
            updater.compareAndSet(this, cur, cur.next());
        }
    }

    @Nullable
    public final E removeFirstOrNull() {
        while (true) {
            LockFreeQueueCore<E> cur = (LockFreeQueueCore<E>) _cur;
            Object result = cur.removeFirstOrNull();
            // FROZEN_MARKER means this segment is being replaced; any other result, including null
            // for empty, is returned to the caller.
            if (result != LockFreeQueueCore.FROZEN_MARKER) return (E) result;
            updater.compareAndSet(this, cur, cur.next());
        }
    }

    public final int size() {
        // Reports only the size of the current segment.
        return ((LockFreeQueueCore<E>) _cur).size();
    }
}
