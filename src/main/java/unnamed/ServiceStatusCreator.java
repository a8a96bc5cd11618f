/*
 * Rebuilds a ParcelableStatus from a Parcel laid out as numbered fields. It reads an end value z,
 * then loops while the parcel position is below z, sending each field by its id to one of the
 * seven constructor arguments. Fields that are absent keep their defaults: 1 for the leading int
 * and null for the rest.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ServiceStatusCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableStatus[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = SafeParcelReader.z(parcel);
        int i = 1;
        ParcelableLocationRequest parcelableLocationRequest = null;
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        PendingIntent pendingIntent = null;
        IBinder iBinder3 = null;
        String str = null;
        // Fields may arrive in any order, and a repeated id overwrites the value read earlier.
        while (parcel.dataPosition() < z) {
            int r = SafeParcelReader.r(parcel);
            switch (SafeParcelReader.l(r)) {
                case 1:
                    i = SafeParcelReader.t(parcel, r);
                    break;
                case 2:
                    parcelableLocationRequest = SafeParcelReader.e(parcel, r, ParcelableLocationRequest.CREATOR);
                    break;
                case 3:
                    iBinder = SafeParcelReader.s(parcel, r);
                    break;
                case 4:
                    pendingIntent = SafeParcelReader.e(parcel, r, PendingIntent.CREATOR);
                    break;
                case 5:
                    iBinder2 = SafeParcelReader.s(parcel, r);
                    break;
                case 6:
                    iBinder3 = SafeParcelReader.s(parcel, r);
                    break;
                case 7:
                // Id 7 is grouped with default, so it is handled like any unlisted id and never
                // reaches the result.
                default:
                    SafeParcelReader.y(parcel, r);
                    break;
                case 8:
                    str = SafeParcelReader.f(parcel, r);
                    break;
            }
        }
        SafeParcelReader.k(parcel, z);
        return new ParcelableStatus(i, parcelableLocationRequest, iBinder, iBinder2, pendingIntent, iBinder3, str);
    }
}
