/*
 * Sets a typed value, or null, at an integer parameter position; the binder can be closed.
 */
package unnamed;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public interface StatementBinder extends Closeable {
    void bindBlob(int idx, @NotNull byte[] value);

    void bindLong(int idx, long value);

    void bindDouble(int idx, double value);

    void bindText(int idx, @NotNull String value);

    void bindNull(int idx);
}
