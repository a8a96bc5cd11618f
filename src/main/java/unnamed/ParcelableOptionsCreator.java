/*
 * Rebuilds a DetailData from a Parcel in the SafeParcelable layout. The object header gives the
 * end position, and tagged fields are read one by one into locals until that end. All the values
 * go to the constructor once the loop finishes.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableOptionsCreator implements Parcelable.Creator {
    @Override
    // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A default stays in place whenever its field id never appears: 0 for the int, null for
        // the binder and nested object, false for both flags.
        int intValue = 0;
        boolean secondFlag = false;
        boolean firstFlag = false;
        IBinder binder = null;
        ib0 result = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    intValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    result = SafeParcelReader.createParcelable(parcel, header, ib0.CREATOR);
                    break;
                case 4:
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                // Any field id outside 1 to 5 is skipped by its encoded size, so parcels that
                // carry extra fields still parse.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the end taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Field 4 becomes the fourth constructor argument and field 5 the fifth.
        return new DetailData(intValue, binder, result, firstFlag, secondFlag);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new DetailData[i];
    }
}
