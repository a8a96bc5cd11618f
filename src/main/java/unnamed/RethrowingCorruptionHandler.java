/*
 * A DataStore corruption handler that recovers nothing: it rethrows the given CorruptionException,
 * so the failure reaches the caller unchanged.
 */
package unnamed;

import androidx.datastore.core.CorruptionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RethrowingCorruptionHandler<T> implements CorruptionHandler<T> {
    @Override
    @Nullable
    public Object handleCorruption(@NotNull CorruptionException corruptionException, @NotNull Continuation2<? super T> continuation) throws CorruptionException {
        throw corruptionException;
    }
}
