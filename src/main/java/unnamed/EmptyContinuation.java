/*
 * A single shared continuation that reports an empty coroutine context and ignores whatever
 * resumeWith receives.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class EmptyContinuation implements Continuation2<Object> {
   @NotNull
   public static final EmptyContinuation instance;
   @NotNull
   public static final CoroutineContext context;

   @Override
   @NotNull
   public CoroutineContext getContext() {
      return context;
   }

   @Override
   public void resumeWith(@NotNull Object result) {
   }

   static {
      instance = new EmptyContinuation();
      context = EmptyCoroutineContext.INSTANCE;
   }
}
