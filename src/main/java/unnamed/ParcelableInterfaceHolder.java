/*
 * Holds a tu built from an IBinder via InterfaceStubs.Stub.Z1. writeToParcel passes
 * service.a().asBinder() with the number 2 to cp4.k, between calls to cp4.a and cp4.b, and cp4.b
 * receives cp4.a's result.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableInterfaceHolder extends w0 {
    public static final Parcelable.Creator<ParcelableInterfaceHolder> CREATOR = new ParcelableCreator();
    public final tu service;

    public ParcelableInterfaceHolder(IBinder iBinder) {
        this.service = new tu(InterfaceStubs.Stub.Z1(iBinder));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = cp4.a(parcel);
        cp4.k(parcel, 2, this.service.a().asBinder(), false);
        cp4.b(parcel, start);
    }
}
