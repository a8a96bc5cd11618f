/*
 * Forwards each remote result to its ResultListener, wrapped in a ResultWrapper.
 */
package unnamed;

import android.os.RemoteException;

public final class ParcelableCallbackStub extends CallbackStub {
    public final ResultListener callback;

    public ParcelableCallbackStub(CallbackHost host, ResultListener listener) {
        this.callback = listener;
    }

    @Override
    public final void onResult(RemoteResult result) throws RemoteException {
        this.callback.deliver(new ResultWrapper(result));
    }
}
