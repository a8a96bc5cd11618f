/*
 * Declares the completion, error and subscription callbacks of an observer.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface ObserverCallbacks
{
    void onComplete();
    
    void onError(final Throwable p0);
    
    void onSubscribe(final Disposable p0);
}
