/*
 * Rebuilds a DataHolder from a safe-parcel Parcel. It walks each tagged field up to the object's
 * end, keeping the column names, cursor windows, status code, metadata bundle and version code. It
 * then builds the holder and checks it.
 */
package unnamed;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataHolderCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // validateObjectHeader returns the absolute end position of this object, which bounds the loop
    // below.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    int statusCode = 0;
    String[] columns = null;
    CursorWindow[] windows = null;
    Bundle metadata = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      if (fieldId == 1) {
        columns = SafeParcelReader.createStringArray(parcel, header);
      } else if (fieldId == 2) {
        windows = (CursorWindow[]) SafeParcelReader.createTypedArray(parcel, header, CursorWindow.CREATOR);
      } else if (fieldId == 3) {
        statusCode = SafeParcelReader.readInt(parcel, header);
      } else if (fieldId == 4) {
        metadata = SafeParcelReader.createBundle(parcel, header);
      } else if (fieldId == 1000) {
        versionCode = SafeParcelReader.readInt(parcel, header);
      } else {
        // Unknown ids are skipped by their encoded length, so parcels carrying extra fields still
        // parse.
        SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    // Fails when reading stopped short of or past end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    DataHolder dataHolder = new DataHolder(versionCode, columns, windows, statusCode, metadata);
    dataHolder.validateContents();
    return dataHolder;
  }

  @Override
  public final Object[] newArray(int size) {
    return new DataHolder[size];
  }
}
