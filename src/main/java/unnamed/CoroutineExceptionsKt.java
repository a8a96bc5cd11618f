/*
 * Routes a coroutine failure to the CoroutineExceptionHandler found in the context, or otherwise
 * passes the context and exception to a.a. If that handler throws, both throwables are combined by
 * mergeExceptions before being passed on.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class CoroutineExceptionsKt
{

    public static final void handleCoroutineException(@NotNull CoroutineContext context, @NotNull Throwable exception)
    {
        try
        {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null)
            {
                handler.handleException(context, exception);
                return;
            }
        }
        catch (Throwable handlerException)
        {
            // The handler's own failure is merged with the original exception rather than
            // propagated to the caller.
            kotlinx.coroutines.a.a(context, mergeExceptions(exception, handlerException));
            return;
        }
        // No handler installed in the context: fall back to the default handling
        kotlinx.coroutines.a.a(context, exception);
    }

    @NotNull
    public static final Throwable mergeExceptions(@NotNull Throwable originalException, @NotNull Throwable handlerException)
    {
        // This is an identity check: a handler that rethrows the same object yields that object
        // alone, so it is never wrapped around itself.
        if (originalException == handlerException)
        {
            return originalException;
        }
        else
        {
            // The handler's failure becomes the cause, and the original exception is handed to
            // ThrowableUtils.addSuppressed with the wrapper, so both traces travel together.
            RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
            ThrowableUtils.addSuppressed(runtimeException, originalException);
            return runtimeException;
        }
    }
}
