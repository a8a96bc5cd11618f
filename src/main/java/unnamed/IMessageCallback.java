/*
 * Binder interface whose single method delivers a CallbackResult and may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMessageCallback extends IInterface {
    void onResult(CallbackResult callbackResult) throws RemoteException;
}
