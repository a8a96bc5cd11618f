/*
 * Rebuilds a VisibleRegion from a parcel in the SafeParcelable layout. It reads the object header
 * to find where the object ends, then reads fields by id up to that position. Ids 2 to 5 are
 * LatLng values passed in order as the constructor's first four arguments, and id 6 is the
 * LatLngBounds. A field that never appears stays null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class VisibleRegionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        LatLng latLng = null;
        LatLng latLng1 = null;
        LatLng latLng2 = null;
        LatLng latLng3 = null;
        LatLngBounds latLngBounds = null;
        // Returns the end position of this object's data in the parcel.
        int j = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < j) {
            int i = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(i)) {
                case 2:
                    latLng = (LatLng) SafeParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
                    break;
                case 3:
                    latLng1 = (LatLng) SafeParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
                    break;
                case 4:
                    latLng2 = (LatLng) SafeParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
                    break;
                case 5:
                    latLng3 = (LatLng) SafeParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
                    break;
                case 6:
                    latLngBounds = (LatLngBounds) SafeParcelReader.createParcelable(parcel, i, LatLngBounds.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their recorded size, so extra fields from a
                    // writer do not break reading.
                    SafeParcelReader.skipUnknownField(parcel, i);
                    break;
            }
        }
        // Throws if reading went past the end position.
        SafeParcelReader.ensureAtEnd(parcel, j);
        return new VisibleRegion(latLng, latLng1, latLng2, latLng3, latLngBounds);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VisibleRegion[i];
    }
}
