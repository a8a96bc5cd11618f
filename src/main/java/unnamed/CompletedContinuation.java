/*
 * Immutable record of a resumed continuation: the result, an optional cancel handler and
 * cancellation callback, an optional idempotent-resume token, and the cause if it was cancelled.
 * invokeHandlers passes each non-null callback with the cause to the continuation state's matching
 * call method. copy and copy$default produce modified records, and the mask constructor fills
 * defaults. Equality, hashing and text cover all five fields.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompletedContinuation {
    @Nullable
    public final CancellationHandler cancelHandler;
    @Nullable
    public final OneArgFunction<Throwable, VoidResult> onCancellation;
    @Nullable
    public final Object result;
    @Nullable
    public final Object idempotentResume;
    @Nullable
    public final Throwable cancelCause;

    public CompletedContinuation(@Nullable Object result, @Nullable CancellationHandler cancelHandler, @Nullable OneArgFunction<? super Throwable, VoidResult> onCancellation, @Nullable Object idempotentResume, @Nullable Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        // The callback accepts any supertype of Throwable, so storing it as a Throwable-taking
        // function is sound for every call made through this field.
        this.onCancellation = (OneArgFunction<Throwable, VoidResult>) onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    /**
     * The cancel handler is passed on before the onCancellation callback, and each is skipped when
     * null, so a record holding neither does nothing.
     */
    public final void invokeHandlers(@NotNull CancellableContinuationState<?> cancellableContinuation, @NotNull Throwable cause) {
        CancellationHandler handler = this.cancelHandler;
        if (handler != null) {
            cancellableContinuation.callCancelHandler(handler, cause);
        }

        OneArgFunction<Throwable, VoidResult> callback = this.onCancellation;
        if (callback != null) {
            cancellableContinuation.callOnCancellation(callback, cause);
        }

    }

    public CompletedContinuation(Object result, CancellationHandler cancelHandler, OneArgFunction onCancellation, Object idempotentResume, Throwable cancelCause, int mask, ConstructorMarker marker) {
        // Default-argument form: bits 2, 4, 8 and 16 of mask replace cancelHandler,
        // onCancellation, idempotentResume and cancelCause with null. Bit 1 is not tested, so
        // result is always taken as given. For example, mask 12 nulls onCancellation and
        // idempotentResume and keeps the rest.
        this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, (mask & 8) != 0 ? null : idempotentResume, (mask & 16) != 0 ? null : cancelCause);
    }

    /**
     * Each set bit of mask (1 for result through 16 for cancelCause) takes that field from the
     * existing record instead of the argument. Mask 31 yields an equal copy, and mask 0 uses only
     * the arguments.
     */
    public static CompletedContinuation copy$default(CompletedContinuation continuation, Object result, CancellationHandler cancelHandler, OneArgFunction onCancellation, Object idempotentResume, Throwable cancelCause, int mask, Object unused) {
        if ((mask & 1) != 0) {
            result = continuation.result;
        }

        if ((mask & 2) != 0) {
            cancelHandler = continuation.cancelHandler;
        }

        if ((mask & 4) != 0) {
            onCancellation = continuation.onCancellation;
        }

        if ((mask & 8) != 0) {
            idempotentResume = continuation.idempotentResume;
        }

        if ((mask & 16) != 0) {
            cancelCause = continuation.cancelCause;
        }

        return continuation.copy(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    @NotNull
    public final CompletedContinuation copy(@Nullable Object result, @Nullable CancellationHandler cancelHandler, @Nullable OneArgFunction<? super Throwable, VoidResult> onCancellation, @Nullable Object idempotentResume, @Nullable Throwable cancelCause) {
        return new CompletedContinuation(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    /**
     * A record counts as cancelled exactly when a cause was stored; the result does not affect it.
     */
    public final boolean isCancelled() {
        return this.cancelCause != null;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof CompletedContinuation) {
            CompletedContinuation that = (CompletedContinuation) other;
            if (!ObjectChecks.areEqual(this.result, that.result) || !ObjectChecks.areEqual(this.cancelHandler, that.cancelHandler) || !ObjectChecks.areEqual(this.onCancellation, that.onCancellation) || !ObjectChecks.areEqual(this.idempotentResume, that.idempotentResume) || !ObjectChecks.areEqual(this.cancelCause, that.cancelCause)) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        Object value = this.result;
        // Fields combine as ((((r*31+h)*31+c)*31+i)*31+e), with null counting as 0. This matches
        // equals over the same five fields, and a record of all nulls hashes to 0.
        int hash = (value != null ? value.hashCode() : 0) * 31;
        value = this.cancelHandler;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.onCancellation;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.idempotentResume;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.cancelCause;
        int total = hash + (value != null ? value.hashCode() : 0);
        return total;
    }

    @Override
    @NotNull
    public String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ")";
    }
}
