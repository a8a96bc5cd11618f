/*
 * Disposable job that can be cancelled with a cause and exposes a parent ErrorContext that may be
 * null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CoroutineJob extends Disposable {

    public boolean cancelWithCause(@NotNull Throwable cause);

    @Nullable
    public ErrorContext getParent();
}
