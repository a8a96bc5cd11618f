/*
 * Color ints parsed once at class load. The eight-digit OVERLAY string carries an alpha byte; the
 * six-digit ones parse as opaque.
 */
package unnamed;

import android.graphics.Color;

public class ThemeColors {

    public static final int ACCENT = Color.parseColor("#AED374");
    public static final int OVERLAY = Color.parseColor("#88363636");
    public static final int BACKGROUND = Color.parseColor("#ffffff");
    public static final int SURFACE = Color.parseColor("#ffffff");
    public static final int TEXT_PRIMARY = Color.parseColor("#ffffff");

}
