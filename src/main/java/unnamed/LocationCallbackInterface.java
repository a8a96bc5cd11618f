/*
 * Its three methods receive a LocationResult, a LocationAvailability, or no argument (onFlush).
 * Because they are invoked through a binder, each may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

///Binder callback receiving location results and availability updates

public interface LocationCallbackInterface extends IInterface {

    void onLocationResult(LocationResult locationResult) throws RemoteException;

    void onLocationAvailability(LocationAvailability locationAvailability) throws RemoteException;

    void onFlush() throws RemoteException;
}
