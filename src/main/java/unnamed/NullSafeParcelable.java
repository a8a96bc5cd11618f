package unnamed;

import android.os.Parcelable;

/**
 * A {@link android.os.Parcelable} that defines a placeholder string standing for null.
 */
public interface NullSafeParcelable extends Parcelable {
  /** The special null string value used to represent null. */
  String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
