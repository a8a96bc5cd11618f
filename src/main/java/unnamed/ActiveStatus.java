/*
 * Shared Status value, exposed as INSTANCE, whose string form is "Active".
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ActiveStatus implements Status {
    @NotNull
    public static final ActiveStatus INSTANCE = new ActiveStatus();

    public @NotNull String toString() {
        return "Active";
    }
}
