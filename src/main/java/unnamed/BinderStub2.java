/*
 * Binder that registers itself under a descriptor and hands every incoming transaction to
 * onTransactRequest, which subclasses override to serve calls.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub2 extends Binder implements IInterface {

    public BinderStub2(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int flags, Parcel data, Parcel reply, int options) throws RemoteException {

        // codes above LAST_CALL_TRANSACTION are handled by the system first
        if (flags > 16777215) {
            if (super.onTransact(flags, data, reply, options)) {
                return true;
            }
        } else {
            // Ordinary codes must carry the matching interface token, and enforceInterface throws
            // if the caller wrote a different descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return onTransactRequest(flags, data, reply, options);
    }

    /**
     * Throws a NullPointerException through throw null unless a subclass overrides it.
     */
    public boolean onTransactRequest(int flags, Parcel request, Parcel response, int options) throws RemoteException {
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
