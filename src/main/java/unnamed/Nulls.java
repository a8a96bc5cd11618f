/*
 * Returns null typed as whatever T the caller needs.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class Nulls {
    @Nullable
    public static <T> T nil() {
        return null;
    }
}
