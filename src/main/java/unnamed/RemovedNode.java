/*
 * Wraps one LockFreeLinkedListNode, and its toString shows it as Removed[ followed by the node's
 * own text and ].
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

import org.jetbrains.annotations.NotNull;

public final class RemovedNode {
    @NotNull
    public final LockFreeLinkedListNode node;

    public RemovedNode(@NotNull LockFreeLinkedListNode node) {
        this.node = node;
    }

    @Override
    @NotNull
    public String toString() {
        return "Removed[" + this.node + ']';
    }
}
