/*
 * Holds the resolved look of one calendar item and paints it onto a TextView. create reads insets,
 * fill, text and stroke colors, stroke width and a shape model from a style resource, recycles the
 * TypedArray and builds an instance whose fields are all final. applyTo then sets the view's text
 * color and a ripple background drawn inside the insets, and getTopInset and getBottomInset expose
 * two of those insets.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.TextView;

public final class CalendarItemStyle {

    /**
     * Pixel insets around the item background; the Rect given to the constructor is stored as it
     * is, so changing that Rect later changes this style.
     */
    public final Rect insets;

  public final ColorStateList fillColor;
  public final ColorStateList textColor;
    public final q15 shapeAppearanceModel;

  public final ColorStateList strokeColor;
  public final int strokeWidth;

  public CalendarItemStyle(
      ColorStateList fillColor,
      ColorStateList textColor,
      ColorStateList strokeColor,
      int strokeWidth,
      q15 shapeAppearanceModel,
      Rect insets) {
    ws3.c(insets.left);
    ws3.c(insets.top);
    ws3.c(insets.right);
    ws3.c(insets.bottom);

    this.insets = insets;
    this.textColor = textColor;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
    this.strokeWidth = strokeWidth;
    this.shapeAppearanceModel = shapeAppearanceModel;
  }

  /**
   * Creates a style from the given context and style resource.
   *
   * @param styleResId The id of the style resource to read; must not be 0.
   */
  public static CalendarItemStyle create(Context context, int styleResId) {

    ws3.a(
        styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
    TypedArray a =
        context.obtainStyledAttributes(
            styleResId,
            a64.MaterialCalendarItem);

    // Insets missing from the style default to 0; getDimensionPixelOffset truncates fractional
    // pixels.
    int leftInset = a.getDimensionPixelOffset(
        a64.MaterialCalendarItem_android_insetLeft, 0);
    int topInset = a.getDimensionPixelOffset(
        a64.MaterialCalendarItem_android_insetTop, 0);
    int rightInset = a.getDimensionPixelOffset(
        a64.MaterialCalendarItem_android_insetRight, 0);
    int bottomInset = a.getDimensionPixelOffset(
        a64.MaterialCalendarItem_android_insetBottom, 0);
    Rect insets = new Rect(leftInset, topInset, rightInset, bottomInset);

    ColorStateList fillColor = cy2.b(context, a,
        a64.MaterialCalendarItem_itemFillColor);

    ColorStateList textColor = cy2.b(context, a,
        a64.MaterialCalendarItem_itemTextColor);

   ColorStateList strokeColor = cy2.b(context, a,
        a64.MaterialCalendarItem_itemStrokeColor);
    // getDimensionPixelSize rounds instead, and a nonzero width never rounds down to 0 pixels.
    int strokeWidth = a.getDimensionPixelSize(
        a64.MaterialCalendarItem_itemStrokeWidth, 0);

      q15 shapeAppearanceModel =
        q15.b(
            context,
            a.getResourceId(a64.MaterialCalendarItem_itemShapeAppearance, 0),
            a.getResourceId(
                a64.MaterialCalendarItem_itemShapeAppearanceOverlay, 0))
                .m();
    // Recycled only after the last read, since a recycled TypedArray must not be used again.
    a.recycle();

    return new CalendarItemStyle(
        fillColor, textColor, strokeColor, strokeWidth, shapeAppearanceModel, insets);
  }

  // The shape model is applied to both the ripple content and its mask.
  public void applyTo(TextView target) {
    // Both drawables get the same shape so the ripple's content and mask share one outline; only
    // the content receives fill and stroke.
    hy2 rippleDrawableContent = new hy2();
    hy2 rippleDrawableMask = new hy2();
    rippleDrawableContent.setShapeAppearanceModel(shapeAppearanceModel);
    rippleDrawableMask.setShapeAppearanceModel(shapeAppearanceModel);
    rippleDrawableContent.X(fillColor);
    rippleDrawableContent.g0(strokeWidth, strokeColor);
    target.setTextColor(textColor);

    final RippleDrawable rippleDrawable;
    // The ripple reuses the text color at alpha 30 of 255 in every state; textColor must be
    // non-null here since withAlpha is called on it.
    ColorStateList rippleColorTransparent = textColor.withAlpha(30);
    rippleDrawable = new RippleDrawable(rippleColorTransparent , rippleDrawableContent, rippleDrawableMask);

    // The InsetDrawable draws the ripple inside the stored insets, so a top inset of 4 px starts
    // the background 4 px below the view's top edge.
    xu5.u0(
        target,
        new InsetDrawable(rippleDrawable, insets.left, insets.top, insets.right, insets.bottom));
  }

  /** The top inset in pixels. */
  public int getTopInset() {
    return insets.top;
  }

  /** The bottom inset in pixels. */
  public int getBottomInset() {
    return insets.bottom;
  }
}
