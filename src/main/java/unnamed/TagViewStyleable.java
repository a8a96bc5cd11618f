/*
 * Holds the attribute array for a TagView and the index of each of its six entries in that array.
 */
package unnamed;

public final class TagViewStyleable {
  public static final int[] TagView = {0x7f0402c3, 0x7f040440, 0x7f04046d, 0x7f04046e, 0x7f04046f, 0x7f040470};
  public static final int TagView_lineMargin = 0;
  public static final int TagView_tagMargin = 1;
  public static final int TagView_textPaddingBottom = 2;
  public static final int TagView_textPaddingLeft = 3;
  public static final int TagView_textPaddingRight = 4;
  public static final int TagView_textPaddingTop = 5;
}
