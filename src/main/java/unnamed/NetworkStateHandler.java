package unnamed;

import android.os.Handler;
import android.os.Message;

/* Forwards state changes to the owner's handler as message 1 */
public final class NetworkStateHandler implements ConnectivityMonitor.Listener {
    public final ServiceHandlerHolder owner;

    /* Sends the new state to the owner's handler */
    @Override
    public final void onConnectivityChanged(boolean isConnected) {
        ServiceHandlerHolder serviceHandlerHolder = this.owner;
        // Sends what = 1 with the state boxed as a Boolean in obj. sendMessage only queues it, so
        // it is handled later on the handler's own thread.
        Message message = ServiceHandlerHolder.getHandler(serviceHandlerHolder).obtainMessage(1, Boolean.valueOf(isConnected));
        Handler handler = ServiceHandlerHolder.getHandler(serviceHandlerHolder);
        handler.sendMessage(message);
    }

    public NetworkStateHandler(ServiceHandlerHolder owner) {
        this.owner = owner;
    }
}
