/*
 * Shared TimestampSource that returns wall-clock milliseconds times 1000, a value in microsecond
 * units.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class MicrosClock implements TimestampSource {
    @NotNull
    public static final MicrosClock INSTANCE = new MicrosClock();

    @Override
    public long getTimestampMillis() {
        return System.currentTimeMillis() * 1000L;
    }
}
