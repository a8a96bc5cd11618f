package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Rebuilds a VisibleRegion from a parcel of id-tagged fields.
 */
public final class VisibleRegionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields missing from the parcel stay null and reach VisibleRegion as null.
        LatLng latLng = null;
        LatLng latLng1 = null;
        LatLng latLng2 = null;
        LatLng latLng3 = null;
        LatLngBounds latLngBounds = null;
        int j = SafeParcelReader.z(parcel);
        // Reading continues until the parcel position reaches j.
        while (parcel.dataPosition() < j) {
            int i = SafeParcelReader.r(parcel);
            // Ids 2 to 6 fill the constructor arguments in order. Any other id is passed to y.
            switch (SafeParcelReader.l(i)) {
                case 2:
                    latLng = (LatLng) SafeParcelReader.e(parcel, i, LatLng.CREATOR);
                    break;
                case 3:
                    latLng1 = (LatLng) SafeParcelReader.e(parcel, i, LatLng.CREATOR);
                    break;
                case 4:
                    latLng2 = (LatLng) SafeParcelReader.e(parcel, i, LatLng.CREATOR);
                    break;
                case 5:
                    latLng3 = (LatLng) SafeParcelReader.e(parcel, i, LatLng.CREATOR);
                    break;
                case 6:
                    latLngBounds = (LatLngBounds) SafeParcelReader.e(parcel, i, LatLngBounds.CREATOR);
                    break;
                default:
                    SafeParcelReader.y(parcel, i);
                    break;
            }
        }
        SafeParcelReader.k(parcel, j);
        return new VisibleRegion(latLng, latLng1, latLng2, latLng3, latLngBounds);
    }

    @Override
    public final Object[] newArray(int i) {
        // The array type is VisibleRegion even though the creator is raw.
        return new VisibleRegion[i];
    }
}
