/*
 * Coroutine whose continuation is built once, in the constructor, from the block, with this
 * coroutine passed as both further arguments. onStart hands that continuation, together with this
 * coroutine, to CoroutineUtils.startCancellable.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

import org.jetbrains.annotations.NotNull;

public final class LaunchedCoroutine extends CoroutineBase {

    @NotNull
    public final Continuation2<UnitValue> continuation;

    public LaunchedCoroutine(@NotNull CoroutineContext parentContext,
                             @NotNull Function2<? super LaunchScope, ? super Continuation2<? super UnitValue>, ? extends Object> block) {
        super(parentContext, false);
        this.continuation = IntrinsicsKt__IntrinsicsJvmKt.b(block, this, this);
    }

    @Override
    public void onStart() {
        CoroutineUtils.startCancellable(continuation, this);
    }
}
