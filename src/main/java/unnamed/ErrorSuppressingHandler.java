/*
 * Error handler whose handleError returns false for every throwable; the error context only
 * reaches the superclass constructor.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ErrorSuppressingHandler extends ErrorHandler {
    public ErrorSuppressingHandler(@Nullable ErrorContext errorContext) {
        super(errorContext);
    }

    @Override
    public boolean handleError(@NotNull Throwable exception) {
        return false;
    }
}
