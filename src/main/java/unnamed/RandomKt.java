/*
 * Static helpers that reject empty half-open ranges with an IllegalArgumentException, plus two
 * bit-arithmetic functions on ints.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class RandomKt {
    @NotNull
    public static final String buildEmptyRangeMessage(@NotNull Object from, @NotNull Object until) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(until, "until");
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    /**
     * Passes only when the upper bound is strictly greater than the lower one. For example, 5.0
     * and 5.0 throws "Random range is empty: [5.0, 5.0).", and a NaN bound also throws, because
     * the comparison fails.
     */
    public static final void requireNonEmptyRange(double requireNonEmptyRange, double d) {
        if (d > requireNonEmptyRange) {
            return;
        }
        String buildEmptyRangeMessage = buildEmptyRangeMessage(Double.valueOf(requireNonEmptyRange), Double.valueOf(d));
        throw new IllegalArgumentException(buildEmptyRangeMessage.toString());
    }

    public static final void requireNonEmptyRange(int i, int i2) {
        if (i2 > i) {
            return;
        }
        String buildEmptyRangeMessage = buildEmptyRangeMessage(Integer.valueOf(i), Integer.valueOf(i2));
        throw new IllegalArgumentException(buildEmptyRangeMessage.toString());
    }

    public static final void requireNonEmptyRange(long j, long j2) {
        if (j2 > j) {
            return;
        }
        String buildEmptyRangeMessage = buildEmptyRangeMessage(Long.valueOf(j), Long.valueOf(j2));
        throw new IllegalArgumentException(buildEmptyRangeMessage.toString());
    }

    /**
     * Index of the highest set bit: 8 and 10 give 3, 1 gives 0, 0 gives -1, and any negative value
     * gives 31.
     */
    public static final int floorLog2(int i) {
        return 31 - Integer.numberOfLeadingZeros(i);
    }

    /**
     * Returns the top i2 bits of i for i2 from 1 to 32. For i = -1 and i2 = 3, -1 >>> 29 is 7 and
     * the mask is -1, giving 7; for i2 = 0 the mask is 0, so the result is 0.
     */
    public static final int extractBits(int i, int i2) {
        return (i >>> (32 - i2)) & ((-i2) >> 31);
    }

}
