/*
 * Handles Handler messages on behalf of a ConnectionSupervisor, whose map of connection status
 * entries is keyed by the ConnectionKey carried in message.obj. An unused entry is unbound and
 * dropped from the map; an entry still in state 3 when its message arrives is told its service
 * disconnected, with a component name found by falling back from the status to the key to the
 * key's package. Both cases lock the supervisor's map for the whole lookup and change.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

public final class ServiceConnectionHandler implements Handler.Callback {
   public final ConnectionSupervisor supervisor;

   public ServiceConnectionHandler(ConnectionSupervisor supervisor, SupervisorAccess access) {
       this.supervisor = supervisor;
   }

   // Message 0 releases an unused connection, message 1 reports a binding timeout.
   @Override
   public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what == 0) {
            // The map is locked so that lookup, unbind and removal happen as one step against
            // other code locking the same map.
            synchronized (ConnectionSupervisor.getConnectionMap(this.supervisor)) {
                ConnectionKey key = (ConnectionKey) message.obj;
                ServiceConnectionStatus status = (ServiceConnectionStatus) ConnectionSupervisor.getConnectionMap(this.supervisor).get(key);
                // Only an entry with no connections left is released; a missing key or an entry
                // that has gained connections again is left as it is.
                if (status != null && status.isConnectionsEmpty()) {
                    if (status.isBound()) {
                        status.unbindService("GmsClientSupervisor");
                    }
                    ConnectionSupervisor.getConnectionMap(this.supervisor).remove(key);
                }
            }
            return true;
        } else if (what != 1) {
            return false;
        } else {
            synchronized (ConnectionSupervisor.getConnectionMap(this.supervisor)) {
                ConnectionKey key = (ConnectionKey) message.obj;
                ServiceConnectionStatus status = (ServiceConnectionStatus) ConnectionSupervisor.getConnectionMap(this.supervisor).get(key);
                // Nothing happens unless the entry exists and its state is still 3.
                if (status != null && status.getState() == 3) {
                    String keyText = String.valueOf(key);
                    new StringBuilder().append("Timeout waiting for ServiceConnection callback ").append(keyText);
                    new Exception();
                    // The name comes from the status first, then from the key, and as a last
                    // resort from the key's package with the class name "unknown";
                    // Checks.checkNotNull guards that package.
                    ComponentName componentName = status.getComponentName();
                    if (componentName == null) {
                        componentName = key.getComponentName();
                    }
                    if (componentName == null) {
                        String packageName = key.getPackage();
                        Checks.checkNotNull(packageName);
                        componentName = new ComponentName(packageName, "unknown");
                    }
                    // The disconnect is reported while the map lock is still held.
                    status.onServiceDisconnected(componentName);
                }
                return true;
            }
        }
   }
}
