/*
 * Receives connection events for one CompositeClient and records their results in the owner's
 * state. Every handler holds the owner's lock for its whole body, so these updates never
 * interleave. After a connect or a failure, the owner is asked to check whether it has completed.
 */
package unnamed;

import android.os.Bundle;

public final class ConnectionCallbacksImpl implements ConnectionEvents {
    public final CompositeClient owner;


    @Override
    public final void onConnected(Bundle hint) {
        CompositeClient.getLock(this.owner).lock();

        try {
            // The hint is merged before SUCCESS is recorded, so checkCompletion sees both the hint
            // and the result.
            CompositeClient.mergeConnectionHint(this.owner, hint);
            CompositeClient.setResult(this.owner, ConnectionOutcome.SUCCESS);
            CompositeClient.checkCompletion(this.owner);
        } finally {
            CompositeClient.getLock(this.owner).unlock();
        }

    }

    @Override
    public final void onConnectionSuspended(int cause, boolean outOfOrder){
        CompositeClient.getLock(this.owner).lock();

        try {
            // A suspension is forwarded to the owner's callbacks only once, and only while the
            // other result is a success. Later suspensions, or any case without a successful other
            // result, clear the pending flag and go to handleSuspension instead.
            if (!CompositeClient.isSuspendPending(this.owner) && CompositeClient.getOtherResult(this.owner) != null && CompositeClient.getOtherResult(this.owner).isSuccess()) {
                CompositeClient.setSuspendPending(this.owner, true);
                CompositeClient.getCallbacks(this.owner).onConnectionSuspended(cause);
            } else {
                CompositeClient.setSuspendPending(this.owner, false);
                CompositeClient.handleSuspension(this.owner, cause, outOfOrder);
            }
        } finally {
            CompositeClient.getLock(this.owner).unlock();
        }

    }

    @Override
    public final void onConnectionFailed(ConnectionOutcome result) {
        CompositeClient.getLock(this.owner).lock();

        try {
            // The failure result is stored as given, without checks, and completion is
            // re-evaluated just as after a success.
            CompositeClient.setResult(this.owner, result);
            CompositeClient.checkCompletion(this.owner);
        } finally {
            CompositeClient.getLock(this.owner).unlock();
        }

    }

    // the tag argument is not used
    public ConnectionCallbacksImpl(CompositeClient owner, CallbackTag tag) {
        this.owner = owner;
    }
}
