/*
 * Adds exception to cause as a suppressed throwable after null-checking both arguments.
 * addSuppressed throws IllegalArgumentException if both arguments are the same object.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public class ThrowableSuppressor extends ThrowableStrategy {

    @Override
    public void suppress(@NotNull Throwable cause, @NotNull Throwable exception) {
        KotlinIntrinsics.checkNotNullParameter(cause, "cause");
        KotlinIntrinsics.checkNotNullParameter(exception, "exception");
        cause.addSuppressed(exception);
    }

}
