/*
 * Client-side Binder proxy for the remote ICameraUpdateFactoryDelegate interface. Every method
 * follows the same path: obtain a data Parcel from the base class, write the arguments in a fixed
 * order, transact with a fixed code, read a strong binder from the reply, wrap it as an
 * IObjectWrapper, recycle the reply and return the wrapper. The transaction codes are 7 for
 * newCameraPosition, 8 for newLatLng, 9 for newLatLngZoom and 10 for newLatLngBounds. A
 * RemoteException thrown by the call reaches the caller through each method's throws clause.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactoryProxy extends BaseBinderProxy implements ICameraUpdateFactoryDelegate {

    public CameraUpdateFactoryProxy(IBinder iBinder) {
        // Descriptor string given to the base proxy together with the binder; it names the remote
        // interface these transactions target.
        super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    @Override // unnamed.ICameraUpdateFactoryDelegate
    public final IObjectWrapper newLatLngBounds(LatLngBounds latLngBounds, int i) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtil.writeParcelable(data, latLngBounds);
        // Write order must match what the remote side reads: the bounds first, then the int.
        data.writeInt(i);
        // Each code must stay aligned with the method number on the remote interface, since the
        // remote side picks the operation by this number alone.
        Parcel reply = transact(10, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after the binder has been read out of it, so the wrapper no
        // longer depends on the Parcel.
        reply.recycle();
        return result;
    }

    @Override // unnamed.ICameraUpdateFactoryDelegate
    public final IObjectWrapper newLatLngZoom(LatLng latLng, float f) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtil.writeParcelable(data, latLng);
        data.writeFloat(f);
        Parcel reply = transact(9, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override // unnamed.ICameraUpdateFactoryDelegate
    public final IObjectWrapper newCameraPosition(CameraPosition cameraPosition) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtil.writeParcelable(data, cameraPosition);
        Parcel reply = transact(7, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override // unnamed.ICameraUpdateFactoryDelegate
    public final IObjectWrapper newLatLng(LatLng latLng) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtil.writeParcelable(data, latLng);
        Parcel reply = transact(8, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
