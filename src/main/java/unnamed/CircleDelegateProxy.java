/*
 * Client-side Binder proxy for a remote map circle. Each call writes its arguments into a Parcel
 * from obtainParcel and sends it under a fixed transaction code, which the remote stub must map to
 * the same operation. Setters go through transactOneway and read nothing back. Getters go through
 * transactAndReadException, read the value from the reply parcel, then recycle that parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class CircleDelegateProxy extends BinderProxy implements CircleDelegate {

    public CircleDelegateProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.ICircleDelegate");
    }

    @Override
    public final void setCenter(final LatLng value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeParcelable(parcel, value);
        // No reply is read for setters, so the caller gets no value or confirmation back from the
        // remote side.
        transactOneway(3, parcel);
    }

    @Override
    public final LatLng getCenter() throws RemoteException {
        Parcel parcel = transactAndReadException(4, obtainParcel());
        // LatLng.CREATOR rebuilds the point from the reply, and the parcel is recycled only after
        // the value has been read out of it.
        LatLng returnValue = (LatLng) ParcelUtil.readParcelable(parcel, LatLng.CREATOR);
        parcel.recycle();
        return returnValue;
    }

    @Override
    public final void setRadius(final double value) throws RemoteException
    {
        Parcel parcel = obtainParcel();
        parcel.writeDouble(value);
        transactOneway(5, parcel);
    }

    @Override
    public final double getRadius() throws RemoteException {
        Parcel parcel = transactAndReadException(6, obtainParcel());
        final double result = parcel.readDouble();
        parcel.recycle();
        return result;
    }

    @Override
    public final boolean isSameAs(final CircleDelegate other) throws RemoteException {
        Parcel parcel = obtainParcel();
        // The other delegate is written as a binder interface reference rather than by value.
        ParcelUtil.writeStrongInterface(parcel, other);
        parcel = transactAndReadException(17, parcel);
        final boolean returnValue = ParcelUtil.readBoolean(parcel);
        parcel.recycle();
        return returnValue;
    }

    @Override
    public final int getHashValue() throws RemoteException {
        // Code 18 takes no arguments, so the freshly obtained empty parcel is sent as is and one
        // int is read from the reply.
        Parcel parcel = transactAndReadException(18, obtainParcel());
        final int returnValue = parcel.readInt();
        parcel.recycle();
        return returnValue;
    }
}
