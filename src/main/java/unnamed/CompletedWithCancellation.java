/*
 * Immutable pair of a result value and the handler to run on cancellation. equals and hashCode
 * compare both fields by value, and toString prints both.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CompletedWithCancellation {
    @NotNull
    public final Function1<Throwable, Unit> onCancellation;
    @Nullable
    public final Object result;

    public CompletedWithCancellation(@Nullable Object obj, @NotNull Function1<? super Throwable, Unit> cancelHandler) {
        this.result = obj;
        // The unchecked cast is sound because any function that accepts a supertype of Throwable
        // also accepts a Throwable.
        this.onCancellation = (Function1<Throwable, Unit>) cancelHandler;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (!(obj instanceof CompletedWithCancellation)) {
                return false;
            }
            CompletedWithCancellation completedWithCancellation = (CompletedWithCancellation) obj;
            // Intrinsics.areEqual treats two nulls as equal, so two instances with null results
            // and equal handlers compare equal.
            if (!Intrinsics.areEqual(this.result, completedWithCancellation.result) || !Intrinsics.areEqual(this.onCancellation, completedWithCancellation.onCancellation)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object obj = this.result;
        // A null result contributes 0, giving 0 * 31 plus the handler's hash. The handler is
        // dereferenced here, so a null handler makes this call throw.
        return ((obj == null ? 0 : obj.hashCode()) * 31) + this.onCancellation.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "CompletedWithCancellation(result=" + this.result + ", onCancellation=" + this.onCancellation + ')';
    }
}
