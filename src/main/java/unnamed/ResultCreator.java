/*
 * Rebuilds a FormItem from a safe-parcel Parcel. It reads field 1 as the version code, field 2 as
 * a ConnectionResult and field 3 as a DetailData, and skips any other id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    ConnectionResult connectionResult = null;
    DetailData detailData = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      // The tests are inverted: id 1 falls to the final else, id 3 to the else after the id 2
      // test, and every other id is skipped.
      if (fieldId != 1) {
        if (fieldId == 2) {
          connectionResult = (ConnectionResult) SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
        } else if (fieldId != 3) {
          SafeParcelReader.skipUnknownField(parcel, header);
        } else {
          detailData = (DetailData) SafeParcelReader.createParcelable(parcel, header, DetailData.CREATOR);
        }
      } else {
        versionCode = SafeParcelReader.readInt(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Fields missing from the parcel stay 0 or null.
    return new FormItem(versionCode, connectionResult, detailData);
  }

  @Override
  public final Object[] newArray(int size) {
    return new FormItem[size];
  }
}
