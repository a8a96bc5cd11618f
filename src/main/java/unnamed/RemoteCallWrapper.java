/*
 * Fetches the service from its source and rethrows a checked RemoteException as the unchecked
 * RuntimeRemoteException, so callers need no try block.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class RemoteCallWrapper {
    public final RemoteServiceSource remote;

    public RemoteService getService() {
        try {
            return this.remote.getService();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public RemoteCallWrapper(RemoteServiceSource remoteValue) {
        this.remote = remoteValue;
    }
}
