/*
 * Rebuilds a ResultWrapper from a parcel by reading entries until the parcel position reaches the
 * end value from z, then passes version and status to its constructor. newArray returns typed
 * ResultWrapper arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class WrapperParcelableCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.z(parcel);
        int version = 0;
        ConnectionConfig status = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.r(parcel);
            // Case 1 fills version and case 2 reads status through ConnectionConfig.CREATOR; any
            // other value goes to y and the loop continues. An entry that never appears keeps its
            // default of 0 or null.
            switch (SafeParcelReader.l(header)) {
                case 1:
                    version = SafeParcelReader.t(parcel, header);
                    break;
                case 2:
                    status = SafeParcelReader.e(parcel, header, ConnectionConfig.CREATOR);
                    break;
                default:
                    SafeParcelReader.y(parcel, header);
            }
        }
        SafeParcelReader.k(parcel, end);
        return new ResultWrapper(version, status);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ResultWrapper[i];
    }
}
