/*
 * Runs one continuation step: feeds the result of a finished operation to the pending task's
 * continuation and routes the outcome back to that pending task. Exceptions while reading the
 * result or running the continuation end the pending task at once. Otherwise the pending task
 * listens to the operation that the continuation returned.
 */
package unnamed;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;

public final class ContinuationTask implements Runnable {
    public final AsyncOperation continuationTask;
    public final PendingTask pendingTask;

    public ContinuationTask(PendingTask pendingTask, AsyncOperation task) {
        this.pendingTask = pendingTask;
        this.continuationTask = task;
    }

    @Override
    public final void run() {
        AsyncOperation then;
        try {
            then = PendingTask.getContinuation(this.pendingTask).then(this.continuationTask.getResult());
        } catch (RuntimeExecutionException exception) {
            // A wrapped cause that is an Exception is reported unwrapped. A cause that is null or
            // an Error leaves the wrapper itself as the failure.
            if (exception.getCause() instanceof Exception) {
                this.pendingTask.onFailure((Exception) exception.getCause());
            } else {
                this.pendingTask.onFailure(exception);
            }
            return;
        } catch (CancellationException exception) {
            this.pendingTask.onCanceled();
            return;
        } catch (Exception exception) {
            this.pendingTask.onFailure(exception);
            return;
        }
        if (then == null) {
            this.pendingTask.onFailure(new NullPointerException("Continuation returned null"));
        } else {
            then.addOnSuccessListener(CallbackExecutors.defaultExecutor, this.pendingTask);
            then.addOnFailureListener(CallbackExecutors.defaultExecutor, this.pendingTask);
            then.addOnCanceledListener(CallbackExecutors.defaultExecutor, this.pendingTask);
        }
    }
}
