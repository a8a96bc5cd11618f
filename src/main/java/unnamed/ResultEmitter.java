package unnamed;

/**
 * Lets a producer check disposal and attach a cleanup resource while emitting.
 */
public interface ResultEmitter<T> extends BaseEmitter<T> {
	boolean isDisposed();

	void setCancellable(CancellableHandle cancellable);

	void setDisposable(Disposable disposable);
}
