/*
 * Holds integer layout resource identifiers as constants. The two zxing fields are assigned in the
 * static initializer rather than inline, so they are not compile-time constants: other classes
 * read them at run time instead of inlining them.
 */
package unnamed;

public final class LayoutIds {
  public static final int custom_dialog = 2131493260;
  
  public static final int notification_action = 2131493528;
  
  public static final int notification_action_tombstone = 2131493529;
  
  public static final int notification_template_custom_big = 2131493536;
  
  public static final int notification_template_icon_group = 2131493537;
  
  public static final int notification_template_part_chronometer = 2131493541;
  
  public static final int notification_template_part_time = 2131493542;
  
  public static final int zxing_barcode_scanner;
  
  public static final int zxing_capture;

  static {
    zxing_barcode_scanner = 2131493748;
    zxing_capture = 2131493749;
  }
}
