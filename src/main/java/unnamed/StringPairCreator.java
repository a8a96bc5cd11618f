/*
 * Builds a StringPair from a parcel by reading items until the data position reaches the bound z
 * returns at the start. Items whose id from l is 2 become the first string and id 3 the second,
 * other items are handed to y, and a string whose id never appears stays null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import parcelable.StringPair;

public final class StringPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = SafeParcelReader.z(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < z) {
            int r = SafeParcelReader.r(parcel);
            int l = SafeParcelReader.l(r);
            if (l == 2) {
                str = SafeParcelReader.f(parcel, r);
            } else if (l != 3) {
                SafeParcelReader.y(parcel, r);
            } else {
                str2 = SafeParcelReader.f(parcel, r);
            }
        }
        SafeParcelReader.k(parcel, z);
        return new StringPair(str, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a StringPair array of size i.
        return new StringPair[i];
    }
}
