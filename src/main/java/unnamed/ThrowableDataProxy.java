/*
 * Converts a Throwable into logging data: its class name, message and stack trace proxies. The
 * cause and each suppressed throwable are wrapped recursively. Each nested proxy's
 * commonFrameCount is computed against this proxy's frames, so those frames are built first.
 * getSuppressed is resolved once by reflection; when unavailable, suppressed stays empty.
 * process() hands the proxy to a lazily created context at most once.
 */
package unnamed;

import ch.qos.logback.classic.spi.StackTraceElementProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThrowableDataProxy implements ThrowableInfo {

    /**
     * Null when Throwable has no public getSuppressed method. The constructor checks for null and
     * then skips suppressed handling.
     */
    public static final Method getSuppressedMethod;
    public static final ThrowableDataProxy[] EMPTY_PROXIES = new ThrowableDataProxy[0];


    static {
        Method method = null;
        try {
            method = Throwable.class.getMethod("getSuppressed");
        } catch (NoSuchMethodException e) {
            // ignore, not available on this runtime
        }
        getSuppressedMethod = method;
    }

    public Throwable throwable;

    public String className;
    public String message;
    public StackTraceElementProxy[] stackTraceProxies;
    public int commonFrameCount;
    public ThrowableDataProxy cause;
    /**
     * Defaults to a shared empty array, so getSuppressed never returns null. It is replaced only
     * when at least one suppressed throwable is reported.
     */
    public ThrowableDataProxy[] suppressed = EMPTY_PROXIES;
    public boolean processed = false;
    public transient ch.qos.logback.classic.spi.a context;

    public ThrowableDataProxy(Throwable throwable) {
        this.throwable = throwable;
        this.className = throwable.getClass().getName();
        this.message = throwable.getMessage();
        this.stackTraceProxies = ch.qos.logback.classic.spi.c.b(throwable.getStackTrace());

        Throwable nested = throwable.getCause();

        // The whole cause chain is converted now through recursion, one proxy per level.
        if (nested != null) {
            this.cause = new ThrowableDataProxy(nested);
            this.cause.commonFrameCount = ch.qos.logback.classic.spi.c.a(nested.getStackTrace(), stackTraceProxies);
        }

        if (getSuppressedMethod != null) {
            try {
                Object tmp = getSuppressedMethod.invoke(throwable);
                // Non-array results and zero-length arrays both leave suppressed as EMPTY_PROXIES.
                if (tmp instanceof Throwable[]) {
                    Throwable[] supp = (Throwable[]) tmp;
                    if (supp.length > 0) {
                        suppressed = new ThrowableDataProxy[supp.length];
                        for (int i = 0; i < supp.length; i++) {
                            suppressed[i] = new ThrowableDataProxy(supp[i]);
                            suppressed[i].commonFrameCount = ch.qos.logback.classic.spi.c.a(supp[i].getStackTrace(), stackTraceProxies);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                // ignore we cannot access Throwable.getSuppressed()
            } catch (InvocationTargetException e) {
                // ignore, Throwable.getSuppressed() failed
            }
        }
    }

    @Override
    public ThrowableInfo getCause() {
        return cause;
    }

    @Override
    public ThrowableInfo[] getSuppressed() {
        return suppressed;
    }

    @Override
    public StackTraceElementProxy[] getStackTraceProxies() {
        return stackTraceProxies;
    }

    /**
     * Hands this proxy to the lazily created helper, at most once.
     */
    public void process() {
        // processed is set only after a context exists. A call that finds none returns early, so a
        // later call can try again.
        if (processed) {
            return;
        }

        ch.qos.logback.classic.spi.a context = getOrCreateContext();
        if (context == null) {
            return;
        }
        processed = true;
        context.b(this);
    }

    public ch.qos.logback.classic.spi.a getOrCreateContext() {
        // The context is created only while throwable is non-null and is kept after that. The
        // field is transient, so Java serialization leaves it out.
        if (throwable != null && context == null) {
            context = new ch.qos.logback.classic.spi.a();
        }
        return context;
    }
}
