/*
 * Forwards the remote finish callback to the wrapped listener's onFinish; the host argument is not
 * stored.
 */
package unnamed;

import android.os.RemoteException;

public final class ListenerCallbackAdapter extends RemoteCallbackStub {

  public final CallbackHost.Listener listener;

  public ListenerCallbackAdapter(CallbackHost host, CallbackHost.Listener listener0) {
    this.listener = listener0;
  }

  @Override
  public final void onFinished() throws RemoteException {
    listener.onFinish();
  }
}
