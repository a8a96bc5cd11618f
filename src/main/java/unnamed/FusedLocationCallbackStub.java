/*
 * Unpacks incoming binder transactions for the location provider callback interface named in the
 * constructor and turns them into callback calls. Code 1 reads a LocationProviderResult from the
 * parcel and passes it to onLocationProviderResult, code 2 calls cancel, and any other code
 * returns false.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class FusedLocationCallbackStub extends BinderStub
        implements FusedLocationProviderCallback {
    public FusedLocationCallbackStub() {
        // The interface descriptor string is passed to the base class.
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    // Code 1 delivers a result parcelable, code 2 carries no payload.
    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            cancel();
        } else {
            LocationProviderResult result = (LocationProviderResult) ParcelHelper.readParcelable(parcel, LocationProviderResult.CREATOR);
            ParcelHelper.ensureFullyRead(parcel);
            onLocationProviderResult(result);
        }
        return true;
    }
}
