package unnamed;

/**
 * Re-declares poll() so code holding a Poller gets results typed as T.
 */
public interface Poller<T> extends PollableSource<T> {
    @Override
    T poll();
}
