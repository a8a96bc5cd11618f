package unnamed;

/**
 * Receives either completion with the task or cancellation. TResult does not appear in the
 * signatures.
 */
public interface TaskCompletionListener<TResult> {
    void onComplete(Task task);

    void onCanceled();
}
