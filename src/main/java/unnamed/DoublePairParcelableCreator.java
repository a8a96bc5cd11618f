/*
 * Rebuilds a LatLng from a safe-parcel stream. The header gives the end offset, and fields are
 * read until that offset: field 2 becomes the first coordinate, field 3 the second, and any other
 * field is skipped. newArray supplies LatLng arrays for the same creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DoublePairParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int n) {
        return new com.google.android.gms.maps.model.LatLng[n];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // A coordinate whose field is absent from the parcel stays 0.
        double second = 0;
        double first = 0;
        int z = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < z) {
            int r = SafeParcelReader.readHeader(parcel);
            int l = SafeParcelReader.getFieldId(r);
            switch (l)
            {
                case 2: {
                    first = SafeParcelReader.readDouble(parcel, r);
                    break;
                }
                case 3: {
                    second = SafeParcelReader.readDouble(parcel, r);
                    break;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, r);
                    break;
                }
            }
        }
        // Checks that reading stopped exactly at the end offset taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, z);
        return new com.google.android.gms.maps.model.LatLng(first, second);
    }
}
