/*
 * Base for items ordered by the sequence number of their sort key. isSmallerThan compares the two
 * sequences and returns false when either key is null, so an item without a key is never smaller.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SortableItem {

    public abstract @Nullable SequencedOperation<?> getSortKey();

    public abstract @Nullable Object apply(@Nullable Object thisArg);

    public final boolean isSmallerThan(@NotNull SortableItem other) {
        SequencedOperation<?> left = getSortKey();
        if (left == null) return false;

        SequencedOperation<?> right = other.getSortKey();
        if (right == null) return false;

        return left.getSequence() < right.getSequence();
    }

    @Override
    public @NotNull String toString() {
        return ClassNameHelper.getSimpleName(this) + "@" + ClassNameHelper.getHexAddress(this);
    }
}
