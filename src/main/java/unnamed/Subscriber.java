package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Stream callbacks: onSubscribe gets a Disposable, and onNext gets each value (an rx Observer, so it can be subscribed).
 */
public interface Subscriber<T> extends io.reactivex.Observer<T> {

    void onSubscribe(Disposable d);

    void onNext(T value);

    void onError(Throwable e);

    void onComplete();
}
