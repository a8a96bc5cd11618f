/*
 * Runs named asynchronous tasks one after another. Each schedule() call chains a new runner onto
 * the completion of the last queued task, so tasks start in the order they were scheduled.
 * taskQueue keeps one QueuedTask per pending task, led by a completed BASE placeholder, and all
 * queue and delayed-runnable state changes under lock. When its predecessor completes, a
 * TaskRunner checks that its entry is still queued, pops the head and runs the callable;
 * ResultForwarder then copies the returned task's outcome to the holder that schedule() handed
 * out. cancelTask removes entries by name, so the runner of a removed entry finishes as cancelled.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

public class SerialTaskScheduler {
    public static final Logger3 LOGGER = Logger3.forTag(SerialTaskScheduler.class.getSimpleName());

    /**
     * Supplies the CallbackExecutor used for a task name and is told about failures of tasks
     * scheduled with propagateErrors true.
     */
    public interface TaskHost {
        CallbackExecutor getDispatcher(String str);

        void onTaskError(String str, Exception exc);
    }

    public static class QueuedTask {
        public final String name;
        public final Task<?> task;

        public QueuedTask(String name, Task<?> task) {
            this.name = name;
            this.task = task;
        }

        @Override
        public boolean equals(Object other) {
            // Equality compares names only, so cancelTask can find entries by name using a
            // placeholder with any task.
            return (other instanceof QueuedTask) && ((QueuedTask) other).name.equals(this.name);
        }
    }

    private static class TaskRunner implements ListenerRegistration {
        private final Callable mCallable;
        private final CallbackExecutor mExecutor;
        private final ContentHolder mHolder;
        private final String mName;
        private final boolean mPropagateErrors;
        private final SerialTaskScheduler mScheduler;

        // Forwards the outcome of the executed task to the holder returned by schedule().
        private static class ResultForwarder implements ListenerRegistration {
            final TaskRunner runner;

            private ResultForwarder(TaskRunner runner) {
                this.runner = runner;
            }

            @Override
            public void onComplete(Task task) {
                // The exception is checked before cancellation, so a task that has an exception is
                // always reported as an error.
                Exception error = task.getException();
                if (error != null) {
                    LOGGER.warn(this.runner.mName.toUpperCase(), "- Finished with ERROR.", error);
                    if (this.runner.mPropagateErrors) {
                        // Only errors reach the host; cancelled tasks are never passed to
                        // onTaskError.
                        this.runner.mScheduler.mHost.onTaskError(this.runner.mName, error);
                    }
                    this.runner.mHolder.setException(error);
                } else if (task.isCanceled()) {
                    LOGGER.verbose(this.runner.mName.toUpperCase(), "- Finished because ABORTED.");
                    this.runner.mHolder.setException(new CancellationException());
                } else {
                    LOGGER.verbose(this.runner.mName.toUpperCase(), "- Finished.");
                    // Completing the holder lets the next scheduled runner start, because that
                    // runner is chained on this holder's task.
                    this.runner.mHolder.setResult(task.getResult());
                }
            }
        }

        private TaskRunner(SerialTaskScheduler scheduler, String name, Callable callable, CallbackExecutor executor, boolean propagateErrors, ContentHolder holder) {
            this.mScheduler = scheduler;
            this.mName = name;
            this.mCallable = callable;
            this.mExecutor = executor;
            this.mPropagateErrors = propagateErrors;
            this.mHolder = holder;
        }

        /**
         * Runs once the predecessor completes. If its own entry is still queued, it drops the
         * queue head and refills BASE if the queue emptied, before the callable runs outside the
         * lock; otherwise it finishes as cancelled without running.
         */
        @Override
        public void onComplete(Task task) {
            // The predecessor's own outcome is ignored, so a failed or cancelled predecessor does
            // not stop this task from running.
            boolean queued = false;
            synchronized (this.mScheduler.lock) {
                for (QueuedTask queuedTask : this.mScheduler.taskQueue) {
                    // Compares by identity with the holder task that schedule() queued for this
                    // runner; if cancelTask removed that entry, no match is found.
                    if (queuedTask.task == this.mHolder.getTask()) {
                        queued = true;
                    }
                }
                if (queued) {
                    // For example, with [BASE, A, B], A's runner removes BASE and leaves [A, B],
                    // and B's runner later removes A.
                    this.mScheduler.taskQueue.removeFirst();
                    this.mScheduler.ensureBaseTask();
                }
            }
            if (!queued) {
                LOGGER.verbose(this.mName.toUpperCase(), "- Finished because ABORTED.");
                this.mHolder.setException(new CancellationException());
                return;
            }
            // The callable runs after the lock is released, so other threads can schedule or
            // cancel while it runs.
            try {
                LOGGER.verbose(this.mName.toUpperCase(), "- Executing.");
                // A null or non-Task return makes this line throw, and the catch below treats that
                // like a failure of the callable.
                SerialTaskScheduler.dispatch((Task) this.mCallable.call(), this.mExecutor, new ResultForwarder(this));
            } catch (Exception error) {
                LOGGER.verbose(this.mName.toUpperCase(), "- Finished.", error);
                if (this.mPropagateErrors) {
                    this.mScheduler.mHost.onTaskError(this.mName, error);
                }
                this.mHolder.setException(error);
            }
        }
    }

    public final TaskHost mHost;
    /**
     * Stays non-empty after construction, because ensureBaseTask refills it and schedule() calls
     * getLast(), which throws on an empty deque.
     */
    public final ArrayDeque<QueuedTask> taskQueue = new ArrayDeque<>();
    /**
     * Guards taskQueue and delayedRunnables. As a Java monitor it is reentrant, so cancelAll can
     * call cancelTask while holding it.
     */
    public final Object lock = new Object();
    /**
     * Maps each name to the wrapper runnable posted by postDelayed until that wrapper fires or is
     * cancelled.
     */
    public final Map<String, Runnable> delayedRunnables = new HashMap<>();

    public SerialTaskScheduler(TaskHost host) {
        this.mHost = host;
        ensureBaseTask();
    }

    public final void ensureBaseTask() {
        synchronized (this.lock) {
            if (this.taskQueue.isEmpty()) {
                this.taskQueue.add(new QueuedTask("BASE", Tasks.forResult(null)));
            }
        }
    }

    public void cancelAll() {
        synchronized (this.lock) {
            // Names are copied first because cancelTask removes from both collections, and they
            // cannot be changed while being iterated. BASE is cancelled too and then re-added by
            // ensureBaseTask.
            List<String> cancelTasks = new ArrayList<>();
            cancelTasks.addAll(this.delayedRunnables.keySet());
            for (QueuedTask task : this.taskQueue) {
                cancelTasks.add(task.name);
            }
            for (String name : cancelTasks) {
                cancelTask(name);
            }
        }
    }

    public void cancelTask(String name) {
        synchronized (this.lock) {
            if (this.delayedRunnables.get(name) != null) {
                this.mHost.getDispatcher(name).removeCallbacks(this.delayedRunnables.get(name));
                this.delayedRunnables.remove(name);
            }
            QueuedTask task = new QueuedTask(name, Tasks.forResult(null));
            // remove deletes one match per call, so the loop repeats until no entry with this name
            // is left; the placeholder's task is never read.
            while (this.taskQueue.remove(task)) {
            }
            ensureBaseTask();
        }
    }

    public void postDelayed(String name, long delayMS, Runnable run) {
        final Runnable runnable = run;
        final String str = name;
        Runnable delayedRunnable = new Runnable() {
            @Override
            public void run() {
                // Delayed runnables are scheduled with propagateErrors true, so their failures are
                // reported to the host.
                SerialTaskScheduler.this.scheduleRunnable(str, true, runnable);
                synchronized (SerialTaskScheduler.this.lock) {
                    // The entry is removed only while this wrapper is still stored, so a newer
                    // wrapper posted later under the same name stays registered.
                    if (SerialTaskScheduler.this.delayedRunnables.containsValue(this)) {
                        SerialTaskScheduler.this.delayedRunnables.remove(str);
                    }
                }
            }
        };
        synchronized (this.lock) {
            this.delayedRunnables.put(name, delayedRunnable);
            this.mHost.getDispatcher(name).postDelayed(delayMS, delayedRunnable);
        }
    }

    public Task<Void> scheduleRunnable(String name, boolean propagateErrors, final Runnable r) {
        // An exception thrown by r leaves call() and fails the returned task; a normal return
        // gives an already completed task.
        return schedule(name, propagateErrors, new Callable<Task<Void>>() {
            @Override
            public Task<Void> call() {
                r.run();
                return Tasks.forResult(null);
            }
        });
    }

    public <T> Task<T> schedule(String name, boolean propagateErrors, Callable<Task<T>> future) {
        LOGGER.verbose(name.toUpperCase(), "- Scheduling.");
        ContentHolder<T> holder = new ContentHolder<>();
        CallbackExecutor dispatcher = this.mHost.getDispatcher(name);
        synchronized (this.lock) {
            // Both steps run under the lock that the runner takes before looking for its entry, so
            // a runner started on another thread finds the entry already queued.
            dispatch(this.taskQueue.getLast().task, dispatcher, new TaskRunner(this, name, future, dispatcher, propagateErrors, holder));
            this.taskQueue.addLast(new QueuedTask(name, holder.getTask()));
        }
        // The returned task settles only after the callable's own task does, or sooner if the
        // callable throws or the name is cancelled before this task runs.
        return holder.getTask();
    }

    public static <T> void dispatch(final Task<T> t, CallbackExecutor dispatcher, final ListenerRegistration<T> runLaterListener) {
        // For a complete task the listener is posted instead of registered, so in both branches
        // the dispatcher, not this call, runs it.
        if (t.isComplete()) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    runLaterListener.onComplete(t);
                }
            });
        } else {
            t.addOnCompleteListener(dispatcher.getExecutor(), runLaterListener);
        }
    }
}
