/*
 * Holds the growth rule and the shared empty array for an array-backed deque built on
 * MutableListBase.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ArrayDeque2<E> extends MutableListBase<E> {
    @NotNull
    public static final Companion Companion = new Companion((ConstructorMarker)null);
    @NotNull
    public static final Object[] EMPTY_ELEMENTS = new Object[0];


    public static final class Companion {
        public Companion() {
        }

        /**
         * Grows by half: an old capacity of 10 gives 15, or gives minCapacity if that is larger.
         * Subtraction-based comparisons survive int overflow. For example, old = 2000000000 wraps
         * to a negative sum, and the result is still capped at 2147483639 (Integer.MAX_VALUE minus
         * 8).
         */
        public final int newCapacity(int oldCapacity, int minCapacity) {
            int newCapacity = oldCapacity + (oldCapacity >> 1);
            if (newCapacity - minCapacity < 0) {
                newCapacity = minCapacity;
            }

            if (newCapacity - 2147483639 > 0) {
                newCapacity = minCapacity > 2147483639 ? Integer.MAX_VALUE : 2147483639;
            }

            return newCapacity;
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
