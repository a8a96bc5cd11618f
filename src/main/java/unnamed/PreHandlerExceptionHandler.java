/*
 * Forwards coroutine exceptions to the thread's uncaught exception pre-handler, but only on API 26
 * and 27 (from O up to, but not including, P). handleException gets the static Thread method
 * getUncaughtExceptionPreHandler through getPreHandlerMethod, calls it to obtain a handler, and
 * passes the current thread and the exception to that handler. The reflective lookup is cached in
 * a volatile field, which holds the object itself until the lookup has run and then the method or
 * null.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Passes exceptions to the thread's uncaught exception pre-handler on API levels 26 and 27.
 */
public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    // Holds "this" until the pre-handler method has been looked up, then the method or null
    @Nullable
    private volatile Object _preHandler = this;

    /**
     * Registering under CoroutineExceptionHandler.Key lets a coroutine context find this element
     * as its exception handler.
     */
    public PreHandlerExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable throwable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            final Method preHandler = getPreHandlerMethod();

            Object obj = null;
            if (preHandler != null) {
                try {
                    // A null receiver works because the lookup keeps only static methods;
                    // reflection failures are rethrown wrapped in RuntimeException.
                    obj = preHandler.invoke(null);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }

            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
            if (obj instanceof Thread.UncaughtExceptionHandler)
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) obj;

            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
            }
        }
    }

    public final Method getPreHandlerMethod() {
        Object cacheHandler = _preHandler;
        // Using this as the marker lets null mean the lookup ran and found nothing; threads that
        // race here each store an equivalent result.
        if (cacheHandler != this)
            return (Method) cacheHandler;

        try {
            Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            boolean isPublicStatic = Modifier.isPublic(method.getModifiers())
                    && Modifier.isStatic(method.getModifiers());

            // Methods that are not both public and static are cached as null, so invoke is never
            // tried on them.
            cacheHandler = isPublicStatic ? method : null;
        } catch (Throwable ignore) {
            cacheHandler = null;
        }
        _preHandler = cacheHandler;
        return (Method) cacheHandler;
    }
}
