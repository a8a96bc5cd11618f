/*
 * Binder interface with one remote call that reports an extraction error code.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ExtractionServiceCallback extends IInterface {
  void onExtractionError(int errorCode) throws RemoteException;
}
