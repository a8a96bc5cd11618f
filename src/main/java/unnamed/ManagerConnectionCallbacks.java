/*
 * Relays connection events to a ConnectionCoordinator. Every update runs under the coordinator's
 * lock, which is released in a finally block even if the update throws. Success and failure both
 * record a result and then call processResult. Suspension takes one of two paths, depending on
 * whether a connection is pending.
 */
package unnamed;

import android.os.Bundle;

/**
 * Connection callbacks that report to the given manager while holding its lock.
 */
public final class ManagerConnectionCallbacks implements ConnectionStateCallbacks {
    public final ConnectionCoordinator manager;

    /**
     * The second argument is not used.
     */
    public ManagerConnectionCallbacks(ConnectionCoordinator manager, ConstructorMarker factory) {
        this.manager = manager;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        ConnectionCoordinator.getLock(manager).lock();
        try {
            // Success is recorded as SUCCESS and then processed the same way a failure result is
            // in onConnectionFailed.
            ConnectionCoordinator.setConnectionResult(manager, ConnectionStatus.SUCCESS);
            ConnectionCoordinator.processResult(manager);
        } finally {
            ConnectionCoordinator.getLock(manager).unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause, boolean flushingCallbacks) {
        ConnectionCoordinator.getLock(manager).lock();
        try {
            // With a pending connection, the suspended flag is cleared and the cause and flushing
            // flag go to handleSuspension. Otherwise the flag is set and only the cause reaches
            // the coordinator's callbacks.
            if (ConnectionCoordinator.hasPendingConnection(manager)) {
                ConnectionCoordinator.setSuspended(manager, false);
                ConnectionCoordinator.handleSuspension(manager, cause, flushingCallbacks);
            } else {
                ConnectionCoordinator.setSuspended(manager, true);
                ConnectionCoordinator.getCallbacks(manager).onConnectionSuspended(cause);
            }
        } finally {
            ConnectionCoordinator.getLock(manager).unlock();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionStatus result) {
        ConnectionCoordinator.getLock(manager).lock();
        try {
            ConnectionCoordinator.setConnectionResult(manager, result);
            ConnectionCoordinator.processResult(manager);
        } finally {
            ConnectionCoordinator.getLock(manager).unlock();
        }
    }
}
