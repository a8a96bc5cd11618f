/*
 * Client-side binder proxy that sends pack state bundles to a remote callback under a fixed
 * interface descriptor string. Each method takes a parcel from obtainParcel, writes its bundles
 * into it and hands it to sendTransaction with that method's own transaction code.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ExtractionServiceCallbackProxy extends BaseBinderProxy {
    public ExtractionServiceCallbackProxy(IBinder target) {
        super(target, "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
    }

    public final void onPackProgress(Bundle packState) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, packState);
        sendTransaction(3, parcel);
    }

    public final void onPackError(Bundle packState) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, packState);
        sendTransaction(4, parcel);
    }

    /**
     * The state bundle is written before the path bundle, and that order fixes the layout of the
     * parcel.
     */
    public final void onPackUpdate(Bundle packState, Bundle rawPath) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, packState);
        ParcelHelper.writeParcelable(parcel, rawPath);
        sendTransaction(2, parcel);
    }
}
