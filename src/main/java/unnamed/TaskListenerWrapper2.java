package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

/**
 * Sends a task's failure to listener on executor, until onCanceled clears the listener.
 */
public final class TaskListenerWrapper2 implements TaskCompletionListener {

    public final Object lock = new Object();

    public final Executor executor;

    @Nullable
    public oh3 listener;

    public TaskListenerWrapper2(Executor executor, oh3 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(mc5 task) {
        // Only tasks that neither succeeded nor were canceled are dispatched, and only while a listener is set.
        if (task.r() || task.p()) {
            return;
        }

        // The lock is held only for this check, so onCanceled can still clear listener before the
        // dispatched work runs.
        synchronized (this.lock) {
            if (listener == null) {
                return;
            }
        }

        this.executor.execute(new FailureDispatcher(this, task));
    }

    public static oh3 getListener(TaskListenerWrapper2 wrapper) {
        return wrapper.listener;
    }

    public static Object getLock(TaskListenerWrapper2 wrapper) {
        return wrapper.lock;
    }

    @Override
    public final void onCanceled() {
        // Uses the same lock as the check in onComplete.
        synchronized (lock) {
            listener = null;
        }
    }
}
