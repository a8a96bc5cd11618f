/*
 * Wraps a possibly absent DisplayCutout and exposes its four safe insets. On API 28 (P) and newer,
 * each getter calls the platform through the nested helper; on older releases it returns 0 without
 * touching the cutout. Equality and hashing follow the wrapped cutout, and wrap turns a null
 * cutout into a null wrapper instead of an empty one.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;

import java.util.List;

public final class DisplayCutoutWrapper {
  /**
   * Holds the direct DisplayCutout calls; the inset getters below reach it only after checking for
   * API 28.
   */
  public static class Api28Helper {

    public static List<Rect> getBoundingRects(DisplayCutout cutout) {
      return cutout.getBoundingRects();
    }

    public static int getSafeInsetBottom(DisplayCutout cutout) {
      return cutout.getSafeInsetBottom();
    }

    public static int getSafeInsetLeft(DisplayCutout cutout) {
      return cutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(DisplayCutout cutout) {
      return cutout.getSafeInsetRight();
    }

    public static int getSafeInsetTop(DisplayCutout cutout) {
      return cutout.getSafeInsetTop();
    }

    public static DisplayCutout createCutout(Rect safeInsets, List<Rect> boundingRects) {
      // Runs DisplayCutoutSetup on every call, before DisplayCutoutFactory builds the cutout from
      // the given insets and rectangles.
      DisplayCutoutSetup.run();
      return DisplayCutoutFactory.create(safeInsets, boundingRects);
    }
  }

  public final DisplayCutout cutout;

  public DisplayCutoutWrapper(DisplayCutout display) {
    cutout = display;
  }

  public int getSafeInsetBottom() {
    // DisplayCutout is an API 28 type, so on older releases the getters report 0 instead of
    // calling into it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Api28Helper.getSafeInsetBottom(cutout);
    } else {
      return 0;
    }
  }

  public int getSafeInsetLeft() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Api28Helper.getSafeInsetLeft(cutout);
    } else {
      return 0;
    }
  }

  public int getSafeInsetRight() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Api28Helper.getSafeInsetRight(cutout);
    } else {
      return 0;
    }
  }

  public int getSafeInsetTop() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Api28Helper.getSafeInsetTop(cutout);
    } else {
      return 0;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DisplayCutoutWrapper other = (DisplayCutoutWrapper) o;
    // ObjectsCompat.equals makes two wrappers around null cutouts equal.
    return ObjectsCompat.equals(cutout, other.cutout);
  }

  @Override
  public int hashCode() {
    // A null cutout hashes to 0, which keeps hashCode consistent with equals treating two null
    // cutouts as equal.
    return cutout == null ? 0 : cutout.hashCode();
  }

  @Override
  public String toString() {
    return "DisplayCutoutCompat{" + cutout + "}";
  }

  public static DisplayCutoutWrapper wrap(DisplayCutout display) {
    // Null in gives null out, so callers must check the result before calling the getters.
    return display == null ? null : new DisplayCutoutWrapper(display);
  }
}
