package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapper for an activity result that contains the {@code resultCode} and the result {@link Intent}
 * (i.e. the {@code data}).
 */
@SuppressLint("BanParcelableUsage")
public final class ActivityResult implements Parcelable {

  public static final Creator<ActivityResult> CREATOR =
      new Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(Parcel in) {
          return new ActivityResult(in);
        }

        @Override
        public ActivityResult[] newArray(int size) {
          return new ActivityResult[size];
        }
      };

  public final int resultCode;
  public final Intent data;

  /**
   * Constructs a result.
   *
   * @param resultCode The integer result code.
   * @param data The result data, may be null.
   */
  public ActivityResult(int resultCode, Intent data) {
    this.resultCode = resultCode;
    this.data = data;
  }

  @Override
  public String toString() {
    return "ActivityResult{"
        + "resultCode="
        + resultCodeToString(resultCode)
        + ", data="
        + data
        + '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.resultCode);
    // The presence flag is written before the Intent so that the Parcel constructor knows whether
    // an Intent follows. Both sides must keep this order.
    dest.writeInt(this.data == null ? 0 : 1);
    if (this.data != null) {
      this.data.writeToParcel(dest, flags);
    }
  }

  /**
   * Reads resultCode, then the flag, then the optional Intent, matching writeToParcel.
   */
  public ActivityResult(Parcel in) {
    this.resultCode = in.readInt();
    int hasData = in.readInt();
    // A flag of 0 means no Intent was written, so data stays null.
    this.data = hasData == 0 ? null : Intent.CREATOR.createFromParcel(in);
  }

  /**
   * Codes other than canceled and OK print as their plain number, so 5 becomes "5".
   */
  public static String resultCodeToString(int resultCode) {
    switch (resultCode) {
      case Activity.RESULT_CANCELED:
        return "RESULT_CANCELED";
      case Activity.RESULT_OK:
        return "RESULT_OK";
      default:
        return String.valueOf(resultCode);
    }
  }

  /**
   * Returns the result data.
   */
  public Intent getData() {
    return this.data;
  }

  /**
   * Returns the result code.
   */
  public int getResultCode() {
    return this.resultCode;
  }
}
