/*
 * Rebuilds a ParcelableOptions from a Parcel written in safe-parcel format. It reads the object
 * header, walks each field header up to the recorded end, and stores each value by its field id.
 * Fields absent from the parcel keep their defaults: 0, 0.0f, false and null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MeasurementCreator implements Parcelable.Creator {

   @Override
   public final Object createFromParcel(Parcel parcel) {
      boolean flag = false;
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int secondInt = 0;
      int firstInt = 0;
      float f = 0.0f;
      ParcelableInterfaceHolder parcelableInterfaceHolder = null;
      // Ids 2 to 6 hold the float, the two ints, the boolean and the nested holder. Any other id
      // is skipped, so extra unknown fields are tolerated.
      while (parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch (SafeParcelReader.getFieldId(header)) {
            case 2:
               f = SafeParcelReader.readFloat(parcel, header);
               break;
            case 3:
               firstInt = SafeParcelReader.readInt(parcel, header);
               break;
            case 4:
               secondInt = SafeParcelReader.readInt(parcel, header);
               break;
            case 5:
               flag = SafeParcelReader.readBoolean(parcel, header);
               break;
            case 6:
               parcelableInterfaceHolder = SafeParcelReader.createParcelable(parcel, header, ParcelableInterfaceHolder.CREATOR);
               break;
            default:
               SafeParcelReader.skipUnknownField(parcel, header);
               break;
         }
      }
      // Throws if the read position does not match the end recorded in the header.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // Arguments are passed in field-id order: float (2), int (3), int (4), boolean (5), holder
      // (6).
      ParcelableOptions parcelableOptions = new ParcelableOptions(f, firstInt, secondInt, flag, parcelableInterfaceHolder);
      return parcelableOptions;
   }

   @Override
   public final Object[] newArray(int size) {
      return new ParcelableOptions[size];
   }
}
