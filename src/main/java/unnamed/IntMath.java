/*
 * Static int helpers for clamping a value into a range and narrowing a long to an int.
 */
package unnamed;

public final class IntMath extends ta2 {
    public static int clamp(int value, int min, int max) {
        // Rejects min greater than max before clamping; e.g. clamp(15, 0, 10) gives 10.
        Preconditions.checkArgument(min <= max, "min (%s) must be less than or equal to max (%s)", min, max);
        return Math.min(Math.max(value, min), max);
    }

    public static int toIntSaturated(long value) {
        // Saturates instead of wrapping: 3000000000L gives Integer.MAX_VALUE, not a negative int.
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        return value < -2147483648L ? Integer.MIN_VALUE : (int) value;
    }
}
