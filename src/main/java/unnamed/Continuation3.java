/*
 * Maps a finished Google Play services Task to a continuation result, and may throw any exception.
 */
package unnamed;

public interface Continuation3<TResult, TContinuationResult> {
    TContinuationResult then(com.google.android.gms.tasks.Task<TResult> task) throws Exception;

}
