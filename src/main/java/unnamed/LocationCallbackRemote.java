/*
 * Binder interface receiving location updates and flush notifications, where both calls may throw
 * RemoteException.
 */
package unnamed;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

public interface LocationCallbackRemote extends IInterface {
   void onLocationChanged(Location location) throws RemoteException;

   void onFlush() throws RemoteException;
}
