/*
 * Turns a stored three-argument callable into an AbstractFlow. Collecting runs the callable with
 * the collector and the continuation.
 */
package unnamed;

import kotlinx.coroutines.flow.AbstractFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CallbackFlow<T> extends AbstractFlow<T> {
    @NotNull
    public final cr1<mk1<? super T>, wd0<? super lr5>, Object> action;

    public CallbackFlow(@NotNull cr1<? super mk1<? super T>, ? super wd0<? super lr5>, ? extends Object> block) {
        this.action = (cr1<mk1<? super T>, wd0<? super lr5>, Object>) (cr1) block;
    }

    @Override
    @Nullable
    public Object b(@NotNull mk1<? super T> flowCollector, @NotNull wd0<? super lr5> completion) {
        Object invoke = this.action.invoke(flowCollector, completion);
        // The suspended marker is returned as is so the caller suspends; any other result
        // completes with lr5.a.
        if (invoke == CoroutineMarkers.getSuspended()) {
            return invoke;
        }
        return lr5.a;
    }
}
