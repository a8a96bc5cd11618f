/*
 * Rebuilds a MarkerSpec from a Parcel by reading tagged fields until a bound taken at the start,
 * storing each in a local chosen by its field number, then passing all fourteen locals to the
 * MarkerSpec constructor. Numbers with no case go to the default branch, so fields may arrive in
 * any order and unknown ones do not stop decoding. newArray supplies typed MarkerSpec arrays for
 * array unmarshalling.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;

public final class MarkerSpecCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each local starts at the value the MarkerSpec gets when its field is absent from the
        // parcel: 0.5 for field 12, 1.0 for field 14, and null, zero or false for the rest.
        IBinder binder = null;
        int end;
        float float6 = 0.0F;
        float float7 = 0.0F;
        float float12 = 0.5F;
        float float14 = 1.0F;
        String string3 = null;
        String string4 = null;
        boolean flag8 = false;
        boolean flag9 = false;
        boolean flag10 = false;
        float float11 = 0.0F;
        float float13 = 0.0F;
        float float15 = 0.0F;
        LatLng position = null;

        end = SafeParcelReader.z(parcel);
        // Loops while the data position is below end; if a field number appears twice, the later
        // value overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.r(parcel);
            switch (SafeParcelReader.l(header)) {
                // Field numbers without a case, including 1, are passed to SafeParcelReader.y so
                // the loop moves on to the next header.
                default:
                    SafeParcelReader.y(parcel, header);
                    break;
                case 2:
                    position = SafeParcelReader.e(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    string3 = SafeParcelReader.f(parcel, header);
                    break;
                case 4:
                    string4 = SafeParcelReader.f(parcel, header);
                    break;
                case 5:
                    binder = SafeParcelReader.s(parcel, header);
                    break;
                case 6:
                    float6 = SafeParcelReader.p(parcel, header);
                    break;
                case 7:
                    float7 = SafeParcelReader.p(parcel, header);
                    break;
                case 8:
                    flag8 = SafeParcelReader.m(parcel, header);
                    break;
                case 9:
                    flag9 = SafeParcelReader.m(parcel, header);
                    break;
                case 10:
                    flag10 = SafeParcelReader.m(parcel, header);
                    break;
                case 11:
                    float11 = SafeParcelReader.p(parcel, header);
                    break;
                case 12:
                    float12 = SafeParcelReader.p(parcel, header);
                    break;
                case 13:
                    float13 = SafeParcelReader.p(parcel, header);
                    break;
                case 14:
                    float14 = SafeParcelReader.p(parcel, header);
                    break;
                case 15:
                    float15 = SafeParcelReader.p(parcel, header);
                    // continue has the same effect as break here, since nothing follows the switch
                    // inside the loop body.
                    continue;
            }
        }
        // Called with the same end bound once every field has been read, before the object is
        // built.
        SafeParcelReader.k(parcel, end);
        return new MarkerSpec(position, string3, string4, binder, float6, float7, flag8, flag9, flag10, float11, float12, float13, float14, float15);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of size null slots typed as MarkerSpec, not Object, as
        // Parcelable.Creator array reading expects.
        return new MarkerSpec[size];
    }
}
