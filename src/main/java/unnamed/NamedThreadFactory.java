/*
 * Makes threads named from a prefix and a running count, each setting its own priority and
 * optional StrictMode policy before its task runs.
 */
package unnamed;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nullable;

public class NamedThreadFactory implements ThreadFactory {
    public static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public final AtomicLong threadCount = new AtomicLong();
    public final int priority;
    public final String namePrefix;
    public final @Nullable StrictMode.ThreadPolicy threadPolicy;

    public NamedThreadFactory(String namePrefix, int priority, @Nullable StrictMode.ThreadPolicy threadPolicy) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    private void runWithPolicy(Runnable runnable) {
        // Runs on the new thread itself, so the Linux priority and StrictMode policy apply to that
        // thread only.
        android.os.Process.setThreadPriority(priority);
        if (threadPolicy != null) {
            StrictMode.setThreadPolicy(threadPolicy);
        }
        runnable.run();
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = defaultFactory.newThread(() -> runWithPolicy(r));
        // The count starts at 0, so with prefix Sync the threads are named Sync Thread #0, Sync
        // Thread #1 and so on.
        t.setName(String.format(Locale.ROOT, "%s Thread #%d", namePrefix, threadCount.getAndIncrement()));
        return t;
    }
}
