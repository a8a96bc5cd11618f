/*
 * Passes task completion on to a TaskListener through the given executor, and lets a cancel detach
 * that listener. lock guards listener between onCanceled and onComplete. Static getters expose the
 * listener and the lock.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public final class TaskListenerWrapper implements TaskCompletionListener {
    public final Executor executor;
    public final Object lock = new Object();
    @Nullable
    public TaskListener listener;

    public TaskListenerWrapper(Executor executor, TaskListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public static TaskListener getListener(TaskListenerWrapper wrapper) {
        return wrapper.listener;
    }

    public static Object getLock(TaskListenerWrapper wrapper) {
        return wrapper.lock;
    }

    @Override
    public final void onCanceled() {
        synchronized (this.lock) {
            // Once this runs, onComplete stops dispatching.
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(Task task) {
        // Nothing is dispatched when task.r() is false.
        if (task.r()) {
            synchronized (this.lock) {
                // Returns early if onCanceled has already cleared the listener.
                if (this.listener == null) {
                    return;
                }
            }
            // ListenerNotifier gets this wrapper and the task, and runs on the executor outside
            // the lock.
            this.executor.execute(new ListenerNotifier(this, task));
        }
    }
}
