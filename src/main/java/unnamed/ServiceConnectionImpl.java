/*
 * Relays service binding callbacks to its owning ServiceConnectionManager. Each callback logs the
 * component name and then posts a task to the owner's handler, so the follow-up work runs there
 * rather than inside the callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {
   public final ServiceConnectionManager owner;

   public ServiceConnectionImpl(ServiceConnectionManager serviceConnectionManager, ConnectionMarker marker) {
      this.owner = serviceConnectionManager;
   }

   @Override
   public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      ServiceConnectionManager.getLogger(this.owner).d("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
      // The binder is handed to the task, which runs later on the owner's handler.
      BinderReleaseTask task = new BinderReleaseTask(this, iBinder);
      this.owner.getHandler().post(task);
   }

   @Override
   public final void onServiceDisconnected(ComponentName componentName) {
      ServiceConnectionManager.getLogger(this.owner).d("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
      DisconnectTask task = new DisconnectTask(this);
      this.owner.getHandler().post(task);
   }
}
