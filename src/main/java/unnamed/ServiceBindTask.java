/*
 * Runs a bind step through a shared service connection manager. Under the manager's lock it
 * registers callbacks, counts one more connection user, and runs the wrapped delegate task. It
 * logs whether a connection was already in use before running the delegate.
 */
package unnamed;

public final class ServiceBindTask
        extends BaseBindTask {
    public final ApiCallbacks callbacks;
    public final ServiceConnectionManager manager;
    public final BaseBindTask delegate;

    @Override
    public final void execute() {
        Object object = ServiceConnectionManager.getLock(this.manager);
        synchronized (object) {
            // Callbacks are added before the count changes, so they are in place by the time the
            // delegate runs.
            ServiceConnectionManager.addCallbacks(this.manager, this.callbacks);
            // getAndIncrement returns the old count, so only a count of zero or less means no
            // earlier user; either way the count goes up by one.
            if (ServiceConnectionManager.getConnectionCount(this.manager).getAndIncrement() <= 0) {
                ServiceConnectionManager.runTask(this.manager, this.delegate);
                return;
            }
            ServiceConnectionManager.getLogger(this.manager).debug("Already connected to the service.");
            ServiceConnectionManager.runTask(this.manager, this.delegate);
            return;
        }
    }

    public ServiceBindTask(ServiceConnectionManager serviceConnectionManager, ApiCallbacks apiCallbacks, ApiCallbacks apiCallbacks2, BaseBindTask baseBindTask) {
        // The first callbacks go to the base task, while the second set is what execute registers
        // with the manager.
        super(apiCallbacks);
        this.callbacks = apiCallbacks2;
        this.delegate = baseBindTask;
        this.manager = serviceConnectionManager;
    }
}
