/*
 * Named int constants with literal values. Because they are compile-time constants, Java copies
 * them into each class that reads them. A changed value reaches those callers only after they are
 * recompiled.
 */
package unnamed;

public final class MapResourceIds {
  public static final int wide = 2131299043;
  public static final int webview = 2131299035;
  public static final int window = 2131299044;
  public static final int adjust_width = 2131296397;
  public static final int adjust_height = 2131296396;
  public static final int icon_only = 2131297378;
  public static final int light = 2131297598;
  public static final int terrain = 2131298629;
  public static final int standard = 2131298459;
  public static final int satellite = 2131298267;
  public static final int none = 2131297846;
  public static final int normal = 2131297847;
  public static final int hybrid = 2131297375;
  public static final int dark = 2131296867;
  public static final int auto = 2131296510;
  public static final int amu_text = 2131296441;
}
