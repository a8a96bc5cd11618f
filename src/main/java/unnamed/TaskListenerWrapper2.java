/*
 * Forwards a failed Task to an OnFailureListener through the given executor, until onCanceled
 * clears the listener. The listener is checked and cleared under a lock object. The static getters
 * expose the listener and the lock to callers given a wrapper.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class TaskListenerWrapper2 implements TaskCompletionListener {

    public final Object lock = new Object();

    public final Executor executor;

    @Nullable
    public OnFailureListener listener;

    public TaskListenerWrapper2(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task task) {
        // Only tasks that neither succeeded nor were canceled are dispatched, and only while a listener is set.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }

        // The check holds the lock, but the dispatch is queued after the lock is released.
        // onCanceled can therefore still clear the listener before the queued FailureDispatcher
        // runs.
        synchronized (this.lock) {
            if (listener == null) {
                return;
            }
        }

        this.executor.execute(new FailureDispatcher(this, task));
    }

    public static OnFailureListener getListener(TaskListenerWrapper2 wrapper) {
        return wrapper.listener;
    }

    public static Object getLock(TaskListenerWrapper2 wrapper) {
        return wrapper.lock;
    }

    @Override
    public final void onCanceled() {
        synchronized (lock) {
            listener = null;
        }
    }
}
