/*
 * Relays FusedLocationCallbackStub callbacks to two held targets. A received status is handed with
 * resultCallback to StatusDispatcher.dispatch, and onDisconnected calls onFlush on
 * connectionCallback.
 */
package unnamed;

import android.os.RemoteException;

public final class StatusCallbackAdapter extends
        FusedLocationCallbackStub {
    public final ContentHolder resultCallback;
    public final LocationCallbackRemote connectionCallback;

    public StatusCallbackAdapter(ContentHolder paramResultCallback,
                                 LocationCallbackRemote paramConnectionCallback) {
        this.resultCallback = paramResultCallback;
        this.connectionCallback = paramConnectionCallback;
    }

    @Override
    public final void onStatusReceived(StatusResult paramStatusResult) {
        StatusDispatcher.dispatch(paramStatusResult.getStatus(), this.resultCallback);
    }

    @Override
    public final void onDisconnected() throws RemoteException {
        // A RemoteException from onFlush propagates to the caller of onDisconnected.
        this.connectionCallback.onFlush();
    }
}
