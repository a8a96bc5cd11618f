/*
 * Receives Binder transactions for the maps info-window adapter descriptor passed to the
 * superclass, and routes them to the abstract getInfoWindow and getInfoContents methods that
 * subclasses supply. Each handled call turns the sent binder into a RemoteObject with
 * RemoteObjectStub.asInterface, reads the header, runs the method, then writes a no-exception
 * marker followed by the returned content into the reply.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class InfoWindowAdapterStub extends BinderStub implements InfoWindowAdapterInterface {
    public InfoWindowAdapterStub() {
        super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        RemoteObject wrapper;
        switch (code) {
            // Codes other than 1 and 2 return false and leave the reply untouched.
            default:
                return false;
            case 1:
                wrapper = RemoteObjectStub.asInterface(data.readStrongBinder());
                ParcelUtil.readHeader(data);
                InfoWindowContent windowContent = getInfoWindow(wrapper);
                reply.writeNoException();
                ParcelUtil.writeTypedValue(reply, windowContent);
                return true;
            case 2: {
                wrapper = RemoteObjectStub.asInterface(data.readStrongBinder());
                ParcelUtil.readHeader(data);
                InfoWindowContent contents = getInfoContents(wrapper);
                reply.writeNoException();
                ParcelUtil.writeTypedValue(reply, contents);
            }
            break;
        }
        return true;
    }
}
