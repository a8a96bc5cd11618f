package unnamed;

import android.os.Bundle;

/** Forwards {@link ClientConnection} connection callbacks to a delegate listener. */
public final class ConnectionCallbacksForwarder implements ClientConnection.Callbacks {
    /**
     * Each callback is passed through unchanged on the calling thread; delegate must be non-null.
     */
    public final ConnectionListener delegate;

    public ConnectionCallbacksForwarder(final ConnectionListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        delegate.onConnected(bundle);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        delegate.onConnectionSuspended(cause);
    }
}
