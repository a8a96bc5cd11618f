/*
 * A Parcelable that carries a bundle, an array of actions, an int and connection details.
 * writeToParcel writes them as tagged fields 1 to 4, and CREATOR reads the fields back in whatever
 * order they appear.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultParcelable extends BaseParcelable {
  /**
   * Reads back the fields writeToParcel tags 1 to 4, skipping others.
   */
  public static final Parcelable.Creator<ResultParcelable> CREATOR =
  new Parcelable.Creator<ResultParcelable>() {
    @Override
    public ResultParcelable createFromParcel(Parcel parcel) {
      // validateObjectHeader returns the end position of this object, and the loop reads field
      // headers until that position.
      int end = SafeParcelReader.validateObjectHeader(parcel);
      ResultParcelable result = new ResultParcelable();
      while (parcel.dataPosition() < end) {
        int header = SafeParcelReader.readHeader(parcel);
        int fieldId = SafeParcelReader.getFieldId(header);
        if (fieldId == 1) {
          result.extras = SafeParcelReader.createBundle(parcel, header);
        } else if (fieldId == 2) {
          result.items = SafeParcelReader.createTypedArray(parcel, header, Action.CREATOR);
        } else if (fieldId == 3) {
          result.version = SafeParcelReader.readInt(parcel, header);
        } else if (fieldId == 4) {
          result.connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionDetails.CREATOR);
        } else {
          // Fields with other ids are skipped rather than rejected.
          SafeParcelReader.skipUnknownField(parcel, header);
        }
      }
      // Throws if reading stopped at a position other than the object's end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return result;
    }

    @Override
    public ResultParcelable[] newArray(int size) {
      return new ResultParcelable[size];
    }
  };
  
  public Bundle extras;
  
  public Action[] items;
  
  public int version;
  
  public ConnectionDetails connectionResult;

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    // The returned position lets finishHeader go back and fill in the object's total length.
    int n = ParcelWriter.beginHeader(out);
    // With the final false, null values are not written at all, so the reader leaves those fields
    // at null.
    ParcelWriter.writeBundle(out, 1, extras, false);
    ParcelWriter.writeTypedArray(out, 2, items, flags, false);
    ParcelWriter.writeInt(out, 3, version);
    ParcelWriter.writeParcelable(out, 4, connectionResult, flags, false);
    ParcelWriter.finishHeader(out, n);
  }

  public ResultParcelable(Bundle bundle, Action[] actions, int i, ConnectionDetails conr) {
    extras = bundle;
    items = actions;
    version = i;
    connectionResult = conr;
  }

  /**
   * Used by CREATOR; any field not in the parcel stays null or 0.
   */
  public ResultParcelable() {}
}
