package unnamed;

/**
 * Callbacks for a subscription: receiving its handle, normal completion, or failure with a
 * Throwable.
 */
public interface ObserverCallbacks
{
    void onComplete();
    
    void onError(final Throwable p0);
    
    void onSubscribe(final SubscriptionHandle p0);
}
