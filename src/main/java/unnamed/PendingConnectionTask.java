/*
 * Checks Google Play client availability for every client in clientCallbacks and then connects
 * them, under the lock named in the annotation. Clients are split into sign-in clients whose
 * callback disallows resolution and all others, and the split decides how availability is judged.
 * A non-zero result posts a DeferredResolveTask with that code to the owner's handler and connects
 * nothing; otherwise each client is connected or gets a posted ConnectionSuccessCallback.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.GuardedBy;

public final class PendingConnectionTask extends BaseConnectionTask {
    public final ConnectionController owner;
    public final Map clientCallbacks;

    public PendingConnectionTask(ConnectionController owner, Map map) {
        super(owner, null);
        this.owner = owner;
        this.clientCallbacks = map;
    }

    @Override
    @GuardedBy("mLock")
    public final void runConnections() {
        ClientAvailability availability = new ClientAvailability(ConnectionController.getContext(this.owner));
        ArrayList clientsPendingResolution = new ArrayList();
        ArrayList clientsWithoutResolution = new ArrayList();

        for (Api.Client client : (Set<Api.Client>) this.clientCallbacks.keySet()) {
            // Only sign-in clients whose map value reports no resolution allowed land in the first
            // list.
            if (client.requiresSignIn() && !ServiceBindingListener.getAllowResolution((ServiceBindingListener) this.clientCallbacks.get(client))) {
                clientsPendingResolution.add(client);
            } else {
                clientsWithoutResolution.add(client);
            }
        }

        // Stays -1 when the map is empty, which counts as an error and posts a result with code
        // -1. With no pending clients, any one available client yields 0; with pending clients,
        // all must return 0, so codes 0 then 2 post 2.
        int errorCode = -1;
        if (clientsPendingResolution.isEmpty()) {
            /* Stop at the first client that is available */
            Iterator it = clientsWithoutResolution.iterator();
            while (it.hasNext()) {
                Api.Client client = (Api.Client) it.next();
                errorCode = availability.checkAvailability(ConnectionController.getApplicationContext(this.owner), client);
                if (errorCode == 0) {
                    break;
                }
            }
        } else {
            /* Stop at the first client that is not available */
            Iterator it2 = clientsPendingResolution.iterator();
            while (it2.hasNext()) {
                Api.Client client2 = (Api.Client) it2.next();
                errorCode = availability.checkAvailability(ConnectionController.getApplicationContext(this.owner), client2);
                if (errorCode != 0) {
                    break;
                }
            }
        }

        if (errorCode != 0) {
            ConnectionResult connectionResult = new ConnectionResult(errorCode, null);
            ConnectionController.getHandler(this.owner).post(new DeferredResolveTask(this, this.owner, connectionResult));
            return;
        }

        if (ConnectionController.isAutoManaged(this.owner) && ConnectionController.getSignInClient(this.owner) != null) {
            ConnectionController.getSignInClient(this.owner).disconnect();
        }

        Iterator it3 = this.clientCallbacks.keySet().iterator();
        while (it3.hasNext()) {
            Api.Client client3 = (Api.Client) it3.next();
            ClientConnection.ClientOptions clientOptions = (ClientConnection.ClientOptions) this.clientCallbacks.get(client3);
            // Clients not needing sign-in connect unconditionally; sign-in clients are rechecked,
            // and a non-zero code posts the callback instead.
            if (!client3.requiresSignIn() || availability.checkAvailability(ConnectionController.getApplicationContext(this.owner), client3) == 0) {
                client3.connect(clientOptions);
            } else {
                ConnectionController.getHandler(this.owner).post(new ConnectionSuccessCallback(this, this.owner, clientOptions));
            }
        }
    }
}
