/*
 * Rebuilds a ParcelableSnapshot from a Parcel written in the safeparcel field format and makes
 * typed arrays of it, as Parcelable.Creator requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SafeParcelCreator implements Parcelable.Creator {
    // Reads fields 2 to 6; any other field is skipped.
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.z(parcel);
        // Each field stays 0 when the parcel lacks it; fields 2, 3, 4 and 6 are held as ints and
        // field 5 as a long.
        int field2 = 0;
        long field5 = 0;
        int field4 = 0;
        int field6 = 0;
        int field3 = 0;
        // Runs until the read position reaches end, reading one header per pass and choosing by
        // its field id; a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.r(parcel);
            int fieldId = SafeParcelReader.l(header);
            if (fieldId == 2) {
                field2 = SafeParcelReader.t(parcel, header);
            } else if (fieldId == 3) {
                field3 = SafeParcelReader.t(parcel, header);
            } else if (fieldId == 4) {
                field4 = SafeParcelReader.t(parcel, header);
            } else if (fieldId == 5) {
                field5 = SafeParcelReader.v(parcel, header);
            } else if (fieldId != 6) {
                SafeParcelReader.y(parcel, header);
            } else {
                field6 = SafeParcelReader.t(parcel, header);
            }
        }
        SafeParcelReader.k(parcel, end);
        // Values go to the constructor in field order 2, 3, 4, 5, 6.
        return new ParcelableSnapshot(field2, field3, field4, field5, field6);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array's elements are all null until filled.
        return new ParcelableSnapshot[size];
    }
}
