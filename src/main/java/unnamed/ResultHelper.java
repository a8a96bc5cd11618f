/*
 * Converts between Result-wrapped values and CaughtException markers. toFailure and
 * withOnCancellation turn a failed Result into a CaughtException holding its throwable, and
 * recoverStackTrace turns a CaughtException back into a failed Result.
 */
package unnamed;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResultHelper {
    public static Object withOnCancellation$default(Object object, UnaryFunction cancelHandler, int i, Object obj) {
        // Bit 0 of the mask means the handler argument was omitted, so it becomes null; e.g. mask
        // 1 with a successful value returns the value unchanged.
        if ((i & 1) != 0) {
            cancelHandler = null;
        }
        return withOnCancellation(object, cancelHandler);
    }

    @NotNull
    public static final <T> Object recoverStackTrace(@Nullable Object obj, @NotNull Continuation2<? super T> continuation) {
        if (!(obj instanceof CaughtException)) {
            // Any other object, including null, becomes a successful Result.
            return Result.constructor_impl(obj);
        }
        return Result.constructor_impl(ResultFailures.create(((CaughtException) obj).cause));
    }

    @Nullable
    public static final <T> Object toFailure(@NotNull Object obj, @NotNull CancellableTask<?> cancellableTask) {
        Throwable throwableExceptionOrNull_impl = Result.exceptionOrNull_impl(obj);
        return throwableExceptionOrNull_impl == null ? obj : new CaughtException(throwableExceptionOrNull_impl, false, 2, null);
    }

    @Nullable
    public static final <T> Object withOnCancellation(@NotNull Object obj, @Nullable UnaryFunction<? super Throwable, UnitValue> cancelHandler) {
        Throwable throwableExceptionOrNull_impl = Result.exceptionOrNull_impl(obj);
        // A success with a handler is wrapped in CompletedWithHandler so the handler travels with
        // the value; a success without one is returned bare.
        return throwableExceptionOrNull_impl == null ? cancelHandler != null ? new CompletedWithHandler(obj, cancelHandler) : obj : new CaughtException(throwableExceptionOrNull_impl, false, 2, null);
    }
}
