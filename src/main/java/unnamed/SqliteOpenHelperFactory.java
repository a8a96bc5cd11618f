/*
 * Wraps another OpenHelper.Factory. Each create call first builds the delegate's helper from the
 * same configuration, then returns a CopyingOpenHelper around it. That wrapper receives the
 * configuration's context and callback version together with the path, File and InputStream
 * callable that were given to this factory.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteOpenHelperFactory implements OpenHelper.Factory {
    @Nullable
    public final String path;
    @Nullable
    public final File file;
    @Nullable
    public final Callable<InputStream> inputStreamCallable;
    @NotNull
    public final OpenHelper.Factory delegate;

    public SqliteOpenHelperFactory(@Nullable String path, @Nullable File file, @Nullable Callable<InputStream> inputStreamCallable, @NotNull OpenHelper.Factory mDelegate) {
        pa2.f(mDelegate, "mDelegate");
        this.path = path;
        this.file = file;
        this.inputStreamCallable = inputStreamCallable;
        this.delegate = mDelegate;
    }

    @Override
    @NotNull
    public OpenHelper create(@NotNull OpenHelper.Configuration configuration) {
        pa2.f(configuration, "configuration");
        // The delegate is created before the wrapper, so a failure inside the delegate surfaces
        // before any CopyingOpenHelper exists.
        return new CopyingOpenHelper(configuration.context, this.path, this.file, this.inputStreamCallable, configuration.callback.version, this.delegate.create(configuration));
    }
}
