/*
 * An immutable bundle of scale, enabled flag, width, height and a config holder, written to a
 * Parcel and recreated through CREATOR. Builder copies an existing instance's values and lets
 * scale and enabled be changed. build() then makes a new instance, carrying width, height and
 * config over unchanged.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

public final class ParcelableOptions extends w0 {

  public static final Parcelable.Creator<ParcelableOptions> CREATOR = new MeasurementCreator();

  public final float scale;
  public final boolean enabled;
  public final int width;
  public final int height;

  public final ParcelableInterfaceHolder config;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The value from cp4.a is handed to cp4.b after the last write, so every field write must sit
    // between those two calls. Each write tags its value with a number from 2 to 6.
    int beginObjectHeader = cp4.a(parcel);
    cp4.i(parcel, 2, getScale());
    cp4.l(parcel, 3, this.width);
    cp4.l(parcel, 4, this.height);
    cp4.c(parcel, 5, isEnabled());
    // The incoming flags are passed through for the nested config.
    cp4.p(parcel, 6, getConfig(), flags, false);
    cp4.b(parcel, beginObjectHeader);
  }

  public ParcelableOptions(float scale, int width, int height, boolean enabled, ParcelableInterfaceHolder config) {
    this.scale = scale;
    this.width = width;
    this.height = height;
    this.enabled = enabled;
    this.config = config;
  }

  public ParcelableInterfaceHolder getConfig() {
    return config;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public final float getScale() {
    return scale;
  }

  /**
   * Boxes width and height into a raw Pair of Integers, with width first.
   */
  public final Pair getSize() {
    return new Pair(width, height);
  }

  /**
   * A builder for {@link ParcelableOptions}.
   */
  public static final class Builder {
    public float scale;
    public int width;
    public int height;
    public boolean enabled;
    public ParcelableInterfaceHolder config;

    public Builder(ParcelableOptions options) {
      scale = options.getScale();
      Pair size = options.getSize();
      // The casts unbox the Integers that getSize placed in the raw Pair.
      width = (int) size.first;
      height = (int) size.second;
      enabled = options.isEnabled();
      config = options.getConfig();
    }

    /**
     * Builds and returns a {@link ParcelableOptions} instance with the configured options.
     */
    public ParcelableOptions build() {
      return new ParcelableOptions(
              scale,
              width,
              height,
              enabled,
              config);
    }

    public final Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public final Builder setScale(float scale) {
      this.scale = scale;
      return this;
    }
  }
}
