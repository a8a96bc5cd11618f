/*
 * Binder interface whose single callback receives a result wrapped in an IObjectWrapper.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface ResultCallback7 extends IInterface {
    void onResult(IObjectWrapper iObjectWrapper) throws RemoteException;
}
