/*
 * Extends RxJava's Emitter with a disposed check and hooks attaching a Cancellable or Disposable.
 */
package unnamed;

import io.reactivex.Emitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public interface ResultEmitter<T> extends Emitter<T> {
	boolean isDisposed();

	void setCancellable(Cancellable cancellable);

	void setDisposable(Disposable disposable);
}
