/*
 * TaskState tied to a listener key that holds a ListenerMethods.Entry factory. execute receives a
 * callback handler and a Boolean completion holder for the remote call.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteServiceCall extends TaskState {
    public final ListenerMethods.Entry factory;

    public RemoteServiceCall(ListenerMethods.Entry factory, ListenerHandle.Key listener) {
        super(listener);
        this.factory = factory;
    }

    @Override
    public final void execute(com.google.android.gms.common.api.a.b callbackHandler, ContentHolder<Boolean> taskCompletionSource) throws RemoteException {
        ((ListenerMethods.Entry) null).registerMethod(factory).registerListener(callbackHandler, taskCompletionSource);
    }
}
