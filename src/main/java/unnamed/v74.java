/*
 * Abstract channel receiver kept as a lock-free linked-list node. By default it returns
 * Sentinels.DEFAULT as its failure sentinel and null from cancellationHandlerFor, and subclasses
 * implement closeWith.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class v74<E> extends LockFreeLinkedListNode implements ChannelReceiver<E> {
    @Override
    @NotNull
    public Sentinel getFailureSentinel() {
        return Sentinels.DEFAULT;
    }

    @Nullable
    public oq1<Throwable, lr5> cancellationHandlerFor(E element) {
        return null;
    }

    public abstract void closeWith(@NotNull ClosedMarker<?> closed);
}
