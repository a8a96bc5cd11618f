/*
 * Rebuilds a GoogleMapOptions from a parcel in safe-parcel format. The code reads an end position,
 * then loops over headers until the parcel position reaches it, and a switch on each header's
 * field number stores the value in a local. Every local is then passed to the GoogleMapOptions
 * constructor. Fields missing from the parcel keep their starting values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GoogleMapOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The loop below keeps reading while the parcel position is before this value.
        int end = SafeParcelReader.z(parcel);
        // Each byte flag starts at -1 and keeps it when its field number never appears.
        byte flag2 = -1;
        byte flag3 = -1;
        byte flag6 = -1;
        byte flag7 = -1;
        byte flag8 = -1;
        byte flag9 = -1;
        byte flag10 = -1;
        byte flag11 = -1;
        byte flag12 = -1;
        byte flag14 = -1;
        byte flag15 = -1;
        byte flag19 = -1;
        // Unlike the flags, the int field defaults to 0 and the object fields to null.
        int intValue = 0;
        CameraPosition cameraPosition = null;
        Float float16 = null;
        Float float17 = null;
        LatLngBounds latLngBounds = null;
        Integer integerValue = null;
        String stringValue = null;
        // Field numbers 1 and 13 have no case of their own, so they go to the default branch along
        // with any unknown number.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.r(parcel);
            switch (SafeParcelReader.l(header)) {
                case 2:
                    flag2 = SafeParcelReader.n(parcel, header);
                    break;
                case 3:
                    flag3 = SafeParcelReader.n(parcel, header);
                    break;
                case 4:
                    intValue = SafeParcelReader.t(parcel, header);
                    break;
                case 5:
                    cameraPosition = SafeParcelReader.e(parcel, header, CameraPosition.CREATOR);
                    break;
                case 6:
                    flag6 = SafeParcelReader.n(parcel, header);
                    break;
                case 7:
                    flag7 = SafeParcelReader.n(parcel, header);
                    break;
                case 8:
                    flag8 = SafeParcelReader.n(parcel, header);
                    break;
                case 9:
                    flag9 = SafeParcelReader.n(parcel, header);
                    break;
                case 10:
                    flag10 = SafeParcelReader.n(parcel, header);
                    break;
                case 11:
                    flag11 = SafeParcelReader.n(parcel, header);
                    break;
                case 12:
                    flag12 = SafeParcelReader.n(parcel, header);
                    break;
                case 14:
                    flag14 = SafeParcelReader.n(parcel, header);
                    break;
                case 15:
                    flag15 = SafeParcelReader.n(parcel, header);
                    break;
                case 16:
                    float16 = SafeParcelReader.q(parcel, header);
                    break;
                case 17:
                    float17 = SafeParcelReader.q(parcel, header);
                    break;
                case 18:
                    latLngBounds = SafeParcelReader.e(parcel, header, LatLngBounds.CREATOR);
                    break;
                case 19:
                    flag19 = SafeParcelReader.n(parcel, header);
                    break;
                case 20:
                    integerValue = SafeParcelReader.u(parcel, header);
                    break;
                case 21:
                    stringValue = SafeParcelReader.f(parcel, header);
                    break;
                // Any number without a case is passed to SafeParcelReader.y together with its
                // header.
                default:
                    SafeParcelReader.y(parcel, header);
                    break;
            }
        }
        // After the loop, SafeParcelReader.k is called with the same end value the loop used.
        SafeParcelReader.k(parcel, end);
        // The arguments follow ascending field number. All twelve flags are bytes, so swapping two
        // of them would still compile and would silently exchange their values.
        return new GoogleMapOptions(flag2, flag3, intValue, cameraPosition, flag6, flag7, flag8, flag9, flag10, flag11, flag12, flag14, flag15, float16, float17, latLngBounds, flag19, integerValue, stringValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GoogleMapOptions[size];
    }
}
