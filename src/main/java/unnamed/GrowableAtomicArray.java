/*
 * Holds elements in an AtomicReferenceArray behind a volatile field and swaps in a larger copy
 * whenever set targets an index past the end. get returns null past the capacity instead of
 * throwing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** 可按需增长的 {@link AtomicReferenceArray}. */
public final class GrowableAtomicArray<T> {
    @NotNull
    private volatile AtomicReferenceArray<T> array;

    public GrowableAtomicArray(int capacity) {
        array = new AtomicReferenceArray<>(capacity);
    }

    /** Returns current array capacity. */
    public final int size() {
        return array.length();
    }

    /** Returns element at the specified index, or null beyond the current capacity. */
    @Nullable
    public final T get(int index) {
        AtomicReferenceArray<T> array = this.array;
        if (index < array.length()) return array.get(index);
        else return null;
    }

    public final void set(int index, @Nullable T value) {
        AtomicReferenceArray<T> array = this.array;
        int size = array.length();
        if (index < size)
            array.set(index, value);
        else {
            // 复制到更大的数组
            int newSize = kotlin.ranges.RangesKt.coerceAtLeast(index + 1, size * 2);
            AtomicReferenceArray<T> newArray = new AtomicReferenceArray<>(newSize);
            for (int i = 0; i < size; i++)
                newArray.set(i, array.get(i));
            newArray.set(index, value);
            this.array = newArray;
        }
    }
}
