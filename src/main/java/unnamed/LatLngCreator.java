/*
 * Rebuilds a StreetViewPanoramaOrientation from a SafeParcel-format Parcel. The object header
 * gives the end position, and each field header's id picks where its float goes: id 2 becomes the
 * first constructor argument, id 3 the second, and other ids are skipped. A missing field stays
 * 0.0f. ensureAtEnd checks that reading stopped exactly at the end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LatLngCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        float f = 0.0f;
        float f2 = 0.0f;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                f = SafeParcelReader.readFloat(parcel, header);
            } else if (fieldId == 3) {
                f2 = SafeParcelReader.readFloat(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new com.google.android.gms.maps.model.StreetViewPanoramaOrientation(f, f2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new com.google.android.gms.maps.model.StreetViewPanoramaOrientation[i];
    }
}
