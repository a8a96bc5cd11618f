/*
 * Maps a locale to its layout direction by delegating to TextUtils.getLayoutDirectionFromLocale
 * through a nested helper.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Utility class for dealing with text direction.
 */
public final class TextDirectionUtil {

  public static final Locale ROOT_LOCALE = new Locale("", "");

  public static int getLayoutDirection(Locale locale) {
      return LayoutDirectionApi17.getLayoutDirectionApi17(locale);
  }

  public static class LayoutDirectionApi17 {
    public static int getLayoutDirectionApi17(Locale locale) {
      // Returns View.LAYOUT_DIRECTION_LTR or View.LAYOUT_DIRECTION_RTL.
      return TextUtils.getLayoutDirectionFromLocale(locale);
    }
  }
}
