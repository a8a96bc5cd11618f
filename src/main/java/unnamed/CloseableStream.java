/*
 * Satisfies Closeable and Flushable with empty close and flush bodies, so both calls do nothing.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public final class CloseableStream implements Closeable, Flushable {

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }
}
