/*
 * Rebuilds a ParcelRequest from a parcel read through SafeParcelReader. It reads field headers
 * until the data position reaches end, and each header's field id picks the target: 1 a
 * RequestEntry list, 2 the client id string, 3 a ClientIdentity list, 4 the text. Unknown ids go
 * to the default branch, so extra fields do not stop the loop. Fields absent from the parcel reach
 * the constructor as null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class MaterialRequestCreator implements Parcelable.Creator<ParcelRequest> {
    @Override
    public final ParcelRequest createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.z(parcel);
        ArrayList<RequestEntry> entities = null;
        String clientId = null;
        ArrayList<ClientIdentity> listItems = null;
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.r(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    entities = SafeParcelReader.createTypedList(parcel, header, RequestEntry.CREATOR);
                    break;
                case 2:
                    clientId = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    listItems = SafeParcelReader.createTypedList(parcel, header, ClientIdentity.CREATOR);
                    break;
                case 4:
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.y(parcel, header);
            }
        }
        SafeParcelReader.k(parcel, end);
        return new ParcelRequest(entities, clientId, listItems, text);
    }

    @Override
    public final ParcelRequest[] newArray(int size) {
        return new ParcelRequest[size];
    }
}
