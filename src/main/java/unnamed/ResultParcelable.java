package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcelable extends BaseParcelable {
  public static final Parcelable.Creator<ResultParcelable> CREATOR =
  new ResultCreator();
  
  public Bundle extras;
  
  public Action[] items;
  
  public int version;
  
  public ConnectionDetails connectionResult;

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    // Each field is tagged with ids 1 to 4 inside the header. The ids form the written format, so
    // renumbering changes what readers see.
    int n = ParcelWriter.beginHeader(out);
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
   * Leaves extras, items and connectionResult null and version 0.
   */
  public ResultParcelable() {}
}
