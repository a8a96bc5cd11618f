/*
 * Coroutine context element that saves a state of type S and restores an older one.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public interface ContextStateHolder<S> extends CoroutineContext.Element {

    void restoreState(@NotNull CoroutineContext context, S oldState);

    S saveState(@NotNull CoroutineContext context);

}
