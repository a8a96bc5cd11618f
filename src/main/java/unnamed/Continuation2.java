/*
 * Callback that holds a coroutine context and is resumed with a result.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public interface Continuation2<T> {
  @NotNull
  CoroutineContext getContext();

  void resumeWith(@NotNull Object result);
}
