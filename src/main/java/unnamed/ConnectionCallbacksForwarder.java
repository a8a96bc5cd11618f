/*
 * Adapts a ConnectionCallbacks delegate to the BaseGmsClient connection callback interface,
 * passing the onConnected bundle and the onConnectionSuspended cause straight through unchanged.
 */
package unnamed;

import android.os.Bundle;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.BaseGmsClient;

/** Forwards {@link ClientConnection} connection callbacks to a delegate listener. */
public final class ConnectionCallbacksForwarder implements BaseGmsClient.BaseConnectionCallbacks {
    /**
     * Receives every call this forwarder gets.
     */
    public final ConnectionCallbacks delegate;

    public ConnectionCallbacksForwarder(final ConnectionCallbacks delegate) {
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
