/*
 * Contract for objects that expose a non-null coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public interface HasCoroutineContext {
   @NotNull
   CoroutineContext getCoroutineContext();
}
