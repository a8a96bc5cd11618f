/*
 * Declares a callback that maps a result to a new Task and may throw.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface Continuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
