/*
 * Receives the result of a service binding for a ConnectionController that it holds only weakly,
 * so once that controller is collected the callback does nothing. While holding the controller's
 * lock, it acts only when the controller is in step 0. A result whose p() is false goes to
 * onBindingFailed with the stored client and resolution flag, and connecting resumes once no
 * connections remain pending.
 */
package unnamed;

import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;

public final class ServiceBindingListener implements ClientConnection.ClientOptions {
    public final WeakReference ownerRef;
    public final com.google.android.gms.common.api.a apiClient;
    public final boolean allowResolution;

    @Override
    public final void onServiceBinding(ib result) {
        ConnectionController connectionController = (ConnectionController)this.ownerRef.get();
        if (connectionController != null) {
            // The check compares the current looper with the owner's client looper; its message
            // says the call must happen on the GoogleApiClient handler thread.
            qs3.p(Looper.myLooper() == ConnectionController.getOwner(connectionController).client.getLooper(), "onReportServiceBinding must be called on the GoogleApiClient handler thread");
            Lock lock = ConnectionController.getLock(connectionController);
            lock.lock();

            try {
                if (!ConnectionController.isInStep(connectionController, 0)) {
                    return;
                }

                if (!result.p()) {
                    ConnectionController.onBindingFailed(connectionController, result, this.apiClient, this.allowResolution);
                }

                if (ConnectionController.hasNoPendingConnections(connectionController)) {
                    ConnectionController.continueConnecting(connectionController);
                }
            } finally {
                // The lock is fetched again and released in finally, so the early return above
                // also unlocks it.
                ConnectionController.getLock(connectionController).unlock();
            }

        }
    }

    public ServiceBindingListener(ConnectionController callbackList, com.google.android.gms.common.api.a apiClient, boolean allowResolution) {
        this.ownerRef = new WeakReference(callbackList);
        this.apiClient = apiClient;
        this.allowResolution = allowResolution;
    }

    public static boolean getAllowResolution(ServiceBindingListener listener) {
        return listener.allowResolution;
    }
}
