/*
 * Two generic helpers: one returns its possibly null argument unchanged as T, and the other
 * returns null typed as any T.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class NullUtils {
    public static <T> T passThrough(@CheckForNull T value) {
        return value;
    }

    public static <T> T nullValue() {
        return null;
    }
}
