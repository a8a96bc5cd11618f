/*
 * Rebuilds a TaggedFloat from a SafeParcelable-encoded parcel. Field 2 supplies an int, field 3
 * supplies a nullable Float, and any other field is skipped. If a field is absent, the int stays 0
 * and the Float stays null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TaggedFloatCreator implements Parcelable.Creator<TaggedFloat> {
    @Override // android.os.Parcelable.Creator
    public final TaggedFloat createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Float f = null;
        int i = 0;
        // Fields can arrive in any order, and a repeated field id overwrites the value read
        // earlier.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                f = SafeParcelReader.readFloatObject(parcel, header);
            }
        }
        // Fails if the reads did not stop exactly at the object's declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TaggedFloat(i, f);
    }

    @Override // android.os.Parcelable.Creator
    public final TaggedFloat[] newArray(int i) {
        return new TaggedFloat[i];
    }
}
