/*
 * Receives binder callbacks for the clearcut logger interface and turns each transaction code into
 * a call on one of the abstract callback methods. The arguments are read from the incoming Parcel
 * in the order the sender wrote them. Codes 1 to 9 each map to one method and report the
 * transaction as handled. Any other code returns false to mark it as unhandled. Subclasses supply
 * the callback bodies.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public abstract class ClearcutLoggerCallbacksStub extends BinderStub implements StatusResultCallback {
    public ClearcutLoggerCallbacksStub() {
        // This interface descriptor names the remote callback interface that this stub answers
        // for.
        super("com.google.android.gms.clearcut.internal.IClearcutLoggerCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                onStatusReceived(ParcelHelper.readParcelable(data, Status.CREATOR));
                return true;
            case 2:
                onStatusReported(ParcelHelper.readParcelable(data, Status.CREATOR));
                return true;
            case 3:
                // The Status is read before the long because Parcel reads are sequential, and
                // reading them in the other order would misread both values.
                onStatusWithLong(ParcelHelper.readParcelable(data, Status.CREATOR), data.readLong());
                return true;
            case 4:
                onStatusNotified(ParcelHelper.readParcelable(data, Status.CREATOR));
                return true;
            case 5:
                onStatusWithLongValue(ParcelHelper.readParcelable(data, Status.CREATOR), data.readLong());
                return true;
            case 6:
                // The Status is followed by a typed array of ParcelableItem, which
                // createTypedArray rebuilds with the item's CREATOR.
                onStatusWithItems(ParcelHelper.readParcelable(data, Status.CREATOR), data.createTypedArray(ParcelableItem.CREATOR));
                return true;
            case 7:
                onDataHolderReceived(ParcelHelper.readParcelable(data, DataHolder.CREATOR));
                return true;
            case 8:
                // Two parcelables arrive back to back: first the Status, then the
                // ParcelableResult.
                onStatusWithResult(ParcelHelper.readParcelable(data, Status.CREATOR), ParcelHelper.readParcelable(data, ParcelableResult.CREATOR));
                return true;
            case 9:
                onStatusWithResultReported(ParcelHelper.readParcelable(data, Status.CREATOR), ParcelHelper.readParcelable(data, ParcelableResult.CREATOR));
                return true;
            default:
                return false;
        }
    }
}
