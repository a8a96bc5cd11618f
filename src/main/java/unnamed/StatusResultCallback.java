/*
 * Defines a callback contract for results delivered across a binder: each method receives a Google
 * Play services Status together with a result, a long value, an item array, or nothing more. As an
 * IInterface, every method may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public interface StatusResultCallback extends IInterface {
    void onResultReceived(Status status, ParcelableResult result) throws RemoteException;

    void onLongValueReceived(Status status, long value) throws RemoteException;

    /**
     * The only callback here without a Status; the DataHolder is the whole payload.
     */
    void onDataHolderReceived(DataHolder dataHolder) throws RemoteException;

    void onStatusReceived(Status status) throws RemoteException;

    void onLongValueUpdated(Status status, long value) throws RemoteException;

    void onItemsReceived(Status status, ParcelableItem[] items) throws RemoteException;

    void onStatusUpdated(Status status) throws RemoteException;

    void onStatusCompleted(Status status) throws RemoteException;

    void onResultUpdated(Status status, ParcelableResult result) throws RemoteException;

}
