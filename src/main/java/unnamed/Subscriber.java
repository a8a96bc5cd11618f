package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Stream callbacks: onSubscribe gets a Disposable, and onNext gets each value.
 */
public interface Subscriber<T> {

    void onSubscribe(Disposable d);

    void onNext(T value);

    void onError(Throwable e);

    void onComplete();
}
