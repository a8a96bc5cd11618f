/*
 * Runs submitted Runnables one at a time, in submission order, on an underlying Executor. execute
 * wraps each Runnable in a SerialTask and queues it. scheduleNext hands the head of the queue to
 * the executor, and each SerialTask calls scheduleNext in a finally block, so the chain continues
 * even if a task throws. The queue and activeRunnable change only under lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    public final ArrayDeque<SerialTask> tasks;
    public final Executor executor;

    public boolean hasPending() {
        synchronized(lock) {
            boolean z;

            if (!tasks.isEmpty()) {

                z = true;
            } else {

                z = false;
            }

            return z;
        }
    }



    public volatile Runnable activeRunnable;
    public final Object lock;

    public static class SerialTask implements Runnable {
        public final SerialExecutor owner;
        public final Runnable runnable;

        public SerialTask(SerialExecutor serialExecutor, Runnable runnable1) {
            owner = serialExecutor;
            runnable = runnable1;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } finally {
                owner.scheduleNext();
            }
        }
    }

    public SerialExecutor(Executor executor1) {
        tasks = new ArrayDeque<>();
        lock = new Object();
        executor = executor1;
    }

    public void scheduleNext() {
        synchronized(lock) {
            activeRunnable = (Runnable)tasks.poll();
            if (null != activeRunnable) {
                executor.execute(activeRunnable);
            }

        }
    }

    @Override
    public void execute(Runnable runnable) {
        synchronized(lock) {
            tasks.add(new SerialTask(this, runnable));
            // Starts the chain only when nothing is active; otherwise the running task's finally
            // block picks up the new one.
            if (null == activeRunnable) {
                scheduleNext();
            }

        }
    }
}
