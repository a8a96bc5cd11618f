/*
 * Forwards map view lifecycle calls and map requests across a binder to a remote delegate
 * identified by the IMapViewDelegate descriptor. Each method gets a parcel from
 * obtainAndWriteInterfaceToken, appends its argument if it has one, and sends it with a
 * transaction code that selects the remote method. Most calls use no reply data.
 * onSaveInstanceState and getView read the reply parcel and then recycle it.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MapViewProxy extends BinderProxy implements MapViewDelegate {
    public MapViewProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapViewDelegate");
    }

    /**
     * The transaction codes are 2 onCreate, 3 onStart, 4 onStop, 5 onPause, 6 onLowMemory, 7
     * onSaveInstanceState, 8 getView, 9 getMapAsync, 12 onDestroy and 13 onResume. Changing one
     * sends the call to a different remote method.
     */
    @Override
    public final void onStart() throws RemoteException {
        transactAndReadExceptionReturnVoid(3, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onPause() throws RemoteException {
        transactAndReadExceptionReturnVoid(5, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transactAndReadExceptionReturnVoid(12, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onStop() throws RemoteException {
        transactAndReadExceptionReturnVoid(4, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtil.writeParcelable(data, bundle);
        Parcel reply = transactAndReadException(7, data);
        // A nonzero int means a Bundle follows in the reply. Zero leaves the caller's bundle as it
        // was.
        if (reply.readInt() != 0) {
            // Fills the caller's bundle in place instead of returning a new one.
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void onResume() throws RemoteException {
        transactAndReadExceptionReturnVoid(13, obtainAndWriteInterfaceToken());
    }

    @Override
    public final InfoWindowContent getView() throws RemoteException {
        Parcel reply = transactAndReadException(8, obtainAndWriteInterfaceToken());
        // The reply holds a binder, which is wrapped as an InfoWindowContent proxy.
        InfoWindowContent view = InfoWindowContent.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return view;
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtil.writeParcelable(data, bundle);
        transactAndReadExceptionReturnVoid(2, data);
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        transactAndReadExceptionReturnVoid(6, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void getMapAsync(IMessageCallback iMessageCallback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        // The callback goes over as a binder, so the remote side can invoke it after this call
        // returns.
        ParcelUtil.writeStrongInterface(data, iMessageCallback);
        transactAndReadExceptionReturnVoid(9, data);
    }
}
