/*
 * Write callback taking a value and a context that may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface IoBiConsumer<TValue,TContext>
{
    void write(TValue value, TContext ctx) throws IOException;
}
