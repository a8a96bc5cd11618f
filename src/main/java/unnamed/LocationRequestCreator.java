/*
 * Rebuilds a ParcelableLocationRequest from a Parcel written in the SafeParcelable layout.
 * createFromParcel reads the object header to learn where the object ends. It then loops over
 * field headers, dispatching on each field id to the matching SafeParcelReader call, and finally
 * passes every collected value to the ParcelableLocationRequest constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public final class LocationRequestCreator implements Parcelable.Creator<ParcelableLocationRequest> {
    @Override
    public final ParcelableLocationRequest createFromParcel(Parcel parcel) {
        // Defaults for fields absent from the parcel: Long.MAX_VALUE for field 14, false for the
        // booleans, and null for the strings, the request and the client list.
        long field14 = Long.MAX_VALUE;
        ArrayList clients = null;
        boolean field8 = false;
        boolean field9 = false;
        String field10 = null;
        boolean field11 = false;
        boolean field12 = false;
        String field13 = null;
        LocationRequest locationRequest = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each pass consumes one field header and its payload, moving dataPosition toward the end
        // offset from validateObjectHeader; a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                locationRequest = SafeParcelReader.createParcelable(parcel, header, LocationRequest.CREATOR);
            } else if (fieldId == 5) {
                clients = SafeParcelReader.createTypedList(parcel, header, ClientIdentity.CREATOR);
            } else {
                switch (fieldId) {
                    case 8:
                        field8 = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    case 9:
                        field9 = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    case 10:
                        field10 = SafeParcelReader.createString(parcel, header);
                        break;
                    case 11:
                        field11 = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    case 12:
                        field12 = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    case 13:
                        field13 = SafeParcelReader.createString(parcel, header);
                        break;
                    case 14:
                        field14 = SafeParcelReader.readLong(parcel, header);
                        break;
                    // Ids not handled here, such as 2 to 4, 6 and 7, are skipped by their encoded
                    // size, so extra fields do not derail reading.
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
        }
        // Confirms that reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableLocationRequest(locationRequest, clients, field8, field9, field10, field11, field12, field13, field14);
    }

    @Override
    public final ParcelableLocationRequest[] newArray(int i) {
        return new ParcelableLocationRequest[i];
    }
}
