/*
 * Tracks one service binding identified by a ConnectionKey and shares it among several client
 * ServiceConnections. bindService starts the bind and schedules handler message 1 for the key.
 * onServiceConnected and onServiceDisconnected cancel that message, store the binder and
 * component, and pass the event to every registered client under the owner's lock. The state field
 * goes from 2 to 3 on bind, to 1 when connected, and back to 2 on disconnect, failed bind or
 * unbind.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ServiceConnectionStatus implements ServiceConnection, ServiceConnectionCallbacks {

    public final ConnectionKey key;
    /**
     * Maps each client connection to the ServiceConnection that receives callbacks; callbacks go
     * to the values, lookups use the keys.
     */
    public final Map connections;
    public int state;
    public IBinder binder;
    public ComponentName componentName;
    public final ServiceBindingManager owner;
    public boolean bound;

    public ServiceConnectionStatus(ServiceBindingManager owner, ConnectionKey key) {
        this.owner = owner;
        this.key = key;
        this.connections = new HashMap();
        // Starts at 2, the same value used after a disconnect.
        this.state = 2;
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        // A dead binding is handled exactly like a disconnect.
        this.onServiceDisconnected(componentName);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        synchronized (ServiceBindingManager.getLock(this.owner)) {
            ServiceBindingManager.getHandler(this.owner).removeMessages(1, key);
            this.binder = binder;
            this.componentName = componentName;
            for (ServiceConnection serviceConnection : (Collection<ServiceConnection>) connections.values()) {
                serviceConnection.onServiceConnected(componentName, binder);
            }
            // The state becomes 1 only after every client has been notified.
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (ServiceBindingManager.getLock(this.owner)) {
            ServiceBindingManager.getHandler(this.owner).removeMessages(1, key);
            this.binder = null;
            // The component name is kept even though the binder is cleared.
            this.componentName = componentName;
            for (ServiceConnection serviceConnection : (Collection<ServiceConnection>) connections.values()) {
                serviceConnection.onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }

    public final void bindService(String s, Executor executor) {
        state = 3;
        // The current StrictMode policy is saved so the finally block restores it even if binding
        // throws.
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        if (Platform.isAtLeastS()) {
            // On Android S and later, unsafe intent launches are permitted only while this bind
            // runs.
            StrictMode.setVmPolicy(
                    (new StrictMode.VmPolicy.Builder(vmPolicy)).permitUnsafeIntentLaunch().build()
            );
        }

        try {
            ServiceBindingManager manager = this.owner;
            // bound records whether the tracker accepted the bind request.
            this.bound = ServiceBindingManager.getConnectionTracker(manager).bindService(ServiceBindingManager.getContext(manager), s,
                    this.key.toIntent(ServiceBindingManager.getContext(manager)), this, 4225, executor);
            if (bound) {
                // Schedule a timeout in case the connection never comes up
                Message message = ServiceBindingManager.getHandler(owner).obtainMessage(1, key);
                ServiceBindingManager.getHandler(owner).sendMessageDelayed(message, ServiceBindingManager.getBindTimeout(owner));
            } else {
                // A refused bind still unbinds, ignoring any IllegalArgumentException from the
                // tracker.
                state = 2;

                try {
                    ServiceBindingManager manager1 = this.owner;
                    ServiceBindingManager.getConnectionTracker(manager1).unbindService(ServiceBindingManager.getContext(manager1), this);
                } catch (IllegalArgumentException e) {
                    // ignored
                }
            }
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    public final void unbindService(String s) {
        // Cancels the pending message first so it can't fire after the unbind.
        ServiceBindingManager.getHandler(owner).removeMessages(1, key);

        ServiceBindingManager manager = this.owner;
        ServiceBindingManager.getConnectionTracker(manager).unbindService(ServiceBindingManager.getContext(manager), this);
        // Takes no lock itself; the binder and component name are left as they were.
        bound = false;
        state = 2;
    }

    public final int getState() {
        return this.state;
    }

    public final ComponentName getComponentName() {
        return this.componentName;
    }

    public final IBinder getBinder() {
        return this.binder;
    }

    public final void addConnection(ServiceConnection connection, ServiceConnection wrapped, String str) {
        // The str argument is not used; an existing entry for the same connection is replaced.
        this.connections.put(connection, wrapped);

    }

    public final void removeConnection(ServiceConnection connection, String str) {
        this.connections.remove(connection);
    }

    public final boolean hasConnection(ServiceConnection connection) {
        return this.connections.containsKey(connection);
    }

    public final boolean isConnectionsEmpty() {
        return this.connections.isEmpty();
    }

    public final boolean isBound() {
        return this.bound;
    }
}
