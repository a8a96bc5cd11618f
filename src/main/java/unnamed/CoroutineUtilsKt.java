/*
 * Static wrappers that forward each call unchanged to the matching JobKt function, so Java callers
 * reach job creation, scope and context cancellation, and the active check through one class.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineUtilsKt {
   public static final void cancelScope(@NotNull ErrorContext errorContext) {
      JobKt.cancelScope(errorContext);
   }

   @NotNull
   public static final Job createJob(@Nullable ErrorContext errorContext) {
      // Whatever JobKt builds for the given context is returned as is; a null context is accepted
      // here.
      return JobKt.createJob(errorContext);
   }

   // Default-argument bridge: bits of the mask select which arguments take their defaults.
   public static Job createJob$default(ErrorContext errorContext, int i, Object obj) {
      return JobKt.createJob$default(errorContext, i, obj);
   }

   public static final void cancelContext(@NotNull CoroutineContext coroutineContext, @Nullable CancellationException cause) {
      // A null cause is passed through as is; the choice of a default cause is left to JobKt.
      JobKt.cancelContext(coroutineContext, cause);
   }

   // Default-argument bridge: bits of the mask select which arguments take their defaults.
   public static void cancelContext$default(CoroutineContext coroutineContext, CancellationException cause, int i, Object obj) {
      JobKt.cancelContext$default(coroutineContext, cause, i, obj);
   }

   public static final void ensureActive(@NotNull CoroutineContext coroutineContext) {
      JobKt.ensureActive(coroutineContext);
   }
}
