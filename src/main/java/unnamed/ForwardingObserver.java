/*
 * Adapts an EventHandler to an EventObserver by passing each received event to the delegate's
 * handle method.
 */
package unnamed;

public final class ForwardingObserver extends EventObserver {

    public final EventHandler mDelegate;

    public ForwardingObserver(EventHandler delegate) {
        mDelegate = delegate;
    }

    @Override
    public final void onEvent(Event event) {
        mDelegate.handle(event);
    }
}
