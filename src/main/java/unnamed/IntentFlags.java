/*
 * Holds a single int constant, assigned once in the static initializer.
 */
package unnamed;

public final class IntentFlags {
    public static final int flags;

    static {
        flags = 67108864;
    }
}
