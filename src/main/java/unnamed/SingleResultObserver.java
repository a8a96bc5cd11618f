/*
 * Callbacks for a subscription's Disposable, a success value, an error or completion.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface SingleResultObserver<T> {

  void onSubscribe(Disposable disposable);

  void onSuccess(T value);

  void onError(Throwable error);

  void onComplete();
}
