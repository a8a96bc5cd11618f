/*
 * Listener that routes a task's outcome into a ResultCallback4. onComplete hands the finished task
 * to a ContinuationRunnable on the supplied executor, so that work runs on the executor's thread.
 * Success, failure and onCancelled each settle taskSource directly with the result, the exception
 * or a cancelled state. The other cancel callback, onCanceled, throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ContinuationTask2<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>,
  OnCancelListener,
  OnFailureListener,
  TaskCompletionListener {
  public final Executor executor;
  public final ResultCallback4 taskSource;
  public final Continuation3 continuation;

  public ContinuationTask2(final Executor executor,
                    final Continuation3 continuation,
                    final ResultCallback4 taskSource) {
    this.executor = executor;
    this.continuation = continuation;
    this.taskSource = taskSource;
  }

  @Override
  public final void onComplete(final Task task) {
    executor.execute(new ContinuationRunnable(this, task));
  }

  @Override
  public final void onCanceled() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onCancelled() {
    taskSource.setCanceled();
  }

  @Override
  public final void onFailure(final Exception exc) {
    taskSource.setException(exc);
  }

  @Override
  public final void onSuccess(TContinuationResult result) {
    taskSource.setResult(result);
  }
}
