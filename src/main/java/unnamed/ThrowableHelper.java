package unnamed;

import java.lang.reflect.Method;

/**
 * Provides helper methods for interacting with {@link Throwable}.
 */
public final class ThrowableHelper {

    /** Adds a suppressed {@link Throwable} to a {@link Throwable}. */
    public static void addSuppressedException(Throwable current, Throwable previous) {
        // Reflection keeps this callable where addSuppressed is absent; any failure is swallowed
        // and current is left as it was.
        try {
            Method method = Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class);
            method.invoke(current, previous);
        } catch (Exception ignored) {
            // fall through
        }
    }
}
