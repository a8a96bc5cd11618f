/*
 * Creates a coroutine dispatcher backed by a scheduled thread pool of daemon threads, and rejects
 * a thread count below one with IllegalArgumentException. Threads are named after the given name,
 * and a number is added only when there is more than one thread.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;

import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.ExecutorsKt;

public final class ThreadPoolDispatchers {

    @NotNull
    public static final ExecutorCoroutineDispatcher newThreadPoolDispatcher(int nThreads, @NotNull final String name) {
        boolean z;
        if (nThreads >= 1) {
            z = true;
        } else {
            z = false;
        }
        if (!z) {
            StringBuilder sb = new StringBuilder();
            sb.append("Expected at least one thread, but ");
            sb.append(nThreads);
            sb.append(" specified");
            throw new IllegalArgumentException(sb.toString().toString());
        }
        // One counter is shared by every thread this factory makes. A pool named "io" with 3
        // threads gives "io-1", "io-2" and "io-3", and a thread that replaces one of them
        // continues the count.
        final AtomicInteger threadNo = new AtomicInteger();

        return ExecutorsKt.from(Executors.newScheduledThreadPool(nThreads, new ThreadFactory() {
            public final Thread newThread(Runnable runnable) {
                Thread thread;
                if (nThreads == 1) {
                    thread = new Thread(runnable, name);
                } else {
                    thread = new Thread(runnable, name + '-' + threadNo.incrementAndGet());
                }
                // Daemon threads do not keep the JVM running, so an open dispatcher does not stop
                // the process from exiting.
                thread.setDaemon(true);
                return thread;
            }
        }));
    }

    /**
     * Static form of the naming rule in the factory above. The caller must pass the same counter
     * each time for the numbers to stay unique.
     */
    public static final Thread newDaemonThread(int i, String str, AtomicInteger atomicInteger, Runnable r) {
        Thread thread;
        if (i == 1) {
            thread = new Thread(r, str);
        } else {
            thread = new Thread(r, str + '-' + atomicInteger.incrementAndGet());
        }
        thread.setDaemon(true);
        return thread;
    }
}
