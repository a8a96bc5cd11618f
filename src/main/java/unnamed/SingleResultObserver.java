package unnamed;

/**
 * T is the type of the value passed to onSuccess.
 */
public interface SingleResultObserver<T> {

  void onSubscribe(fs0 disposable);

  void onSuccess(T value);

  void onError(Throwable error);

  void onComplete();
}
