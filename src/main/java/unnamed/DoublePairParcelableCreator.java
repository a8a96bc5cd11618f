package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DoublePairParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int n) {
        // Must create an array of DoublePair so callers can cast it.
        return new ParcelableModels.DoublePair[n];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // A field missing from the parcel keeps its value of 0.
        double second = 0;
        double first = 0;
        int z = SafeParcelReader.z(parcel);
        while (parcel.dataPosition() < z) {
            int r = SafeParcelReader.r(parcel);
            int l = SafeParcelReader.l(r);
            // Field id 2 fills first and id 3 fills second, whatever their order in the parcel.
            // Any other id goes to the default branch.
            switch (l)
            {
                case 2: {
                    first = SafeParcelReader.o(parcel, r);
                    break;
                }
                case 3: {
                    second = SafeParcelReader.o(parcel, r);
                    break;
                }
                default: {
                    SafeParcelReader.y(parcel, r);
                    break;
                }
            }
        }
        SafeParcelReader.k(parcel, z);
        // The constructor takes first and then second, so these must stay in this order.
        return new ParcelableModels.DoublePair(first, second);
    }
}
