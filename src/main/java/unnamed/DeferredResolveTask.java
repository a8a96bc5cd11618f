/*
 * A deferred step run through an ActionRunner that, when run, passes the pending task's owner and
 * the stored connection status to ConnectionController.handleResult.
 */
package unnamed;

import javax.annotation.concurrent.GuardedBy;

public final class DeferredResolveTask extends BaseAction {
    public final PendingConnectionTask taskSource;
    public final ConnectionStatus callback;

    public DeferredResolveTask(
            PendingConnectionTask task,
            ActionRunner runner,
            ConnectionStatus status
    ) {
        super(runner);
        this.taskSource = task;
        this.callback = status;
    }

    /**
     * The annotation documents that run expects mLock to be held; nothing checks this at runtime.
     */
    @Override
    @GuardedBy("mLock")
    public final void run() {
        ConnectionController.handleResult(this.taskSource.owner, this.callback);
    }
}
