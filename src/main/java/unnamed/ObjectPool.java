package unnamed;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A pool of slots that are created lazily and reused.
 */
public abstract class ObjectPool<S extends PoolItem<?>> {

    /**
     * Array of slots in the pool.
     */
    public @Nullable S[] items;

    /**
     * Number of slots currently in use.
     */
    public int inUseCount;

    /**
     * Index where the search for a free slot starts.
     */
    public int nextIndex;

    /**
     * Creates an array for pooling the items with the given size.
     */
    @NotNull public abstract S[] newArray(int size);

    /**
     * Creates a new item for pooling.
     */
    @NotNull public abstract S createItem();

    /**
     * Returns a slot that could be allocated, doubling the array when all slots are in use.
     */
    public final @NotNull S acquire() {
        synchronized (this) {
            S[] items = this.items;
            if (items == null) {
                // The array starts with 2 slots and doubles whenever every slot is in use (2, 4,
                // 8). New slots are null until first visited.
                items = newArray(2);
                this.items = items;
            } else if (inUseCount >= items.length) {
                S[] newArray = Arrays.copyOf(items, items.length * 2);
                this.items = (S[]) newArray;
                items = newArray;
            }

            // The search is round-robin from nextIndex and wraps at the end. It loops until some
            // slot accepts tryAllocate, so it only returns while holding an allocated slot.
            int index = nextIndex;
            while (true) {
                S item = items[index];
                if (item == null) {
                    item = createItem();
                    items[index] = item;
                }

                if (++index >= items.length) index = 0;

                if (item.tryAllocate(this)) {
                    // The next search starts just after the slot handed out.
                    nextIndex = index;
                    inUseCount++;
                    return item;
                }
            }
        }
    }

    /**
     * Frees a slot and resumes the waiters it returns.
     */
    public final void release(@NotNull S item) {
        SuspendedWaiter[] wakeups;
        synchronized (this) {
            inUseCount--;
            // When the pool empties, the search restarts at slot 0.
            if (inUseCount == 0) nextIndex = 0;
            wakeups = item.free(this);
        }
        // Waiters are resumed outside the lock, so their continuations can call acquire without
        // deadlocking. Null entries are skipped.
        for (SuspendedWaiter continuation: wakeups) {
            if (continuation != null) {
                continuation.resumeWith(UnitValue.INSTANCE);
            }
        }
    }

    /**
     * Returns the slot array.
     */
    @Nullable public final S[] getItems() {
        return items;
    }

}
