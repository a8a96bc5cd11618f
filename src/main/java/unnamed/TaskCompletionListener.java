/*
 * Callback pair for a Task: one method for completion, one for cancellation.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface TaskCompletionListener<TResult> {
    void onComplete(Task task);

    void onCanceled();
}
