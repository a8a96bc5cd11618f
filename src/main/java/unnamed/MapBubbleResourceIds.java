/*
 * Three int constants. Java inlines such constants into every class that reads them.
 */
package unnamed;

public final class MapBubbleResourceIds {
  public static final int amu_webview = 2131493201;
  public static final int amu_text_bubble = 2131493200;
  public static final int amu_info_window = 2131493199;
}
