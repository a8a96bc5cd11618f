/*
 * A mutable style holder for a labeled item with an icon and a badge. The constructor sets every
 * field except icon through applyStyle, which can be called again to restyle in one step.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SpanStyle {

    public String label;
    public int labelColor;
    public int backgroundColor;
    public float labelSize;
    public int iconRes;
    public int iconTint;
    public boolean selected;
    public float badgeSize;
    public Drawable icon;
    public int badgeColor;
    public String badgeText;
    public float badgeMax;
    public int badgeGravity;
    public float badgeOffset;

    public SpanStyle(String label) {
        // The defaults are a transparent background, label size 14, unselected, badge size 14,
        // badge max 100, badge text "×" and offset 0; the other colors, the icon resource and the
        // gravity come from ThemeColors.
        applyStyle(Color.TRANSPARENT, label, ThemeColors.BACKGROUND, 14f, ThemeColors.ACCENT, ThemeColors.OVERLAY, false, ThemeColors.SURFACE, 14f, 100f, "×", 0f, ThemeColors.TEXT_PRIMARY);
    }

    /**
     * Arguments are positional, with background color first and label second; the icon Drawable is
     * not touched, so it stays null after construction.
     */
    public final void applyStyle(int bgColor, String label, int labelColor, float labelSize, int iconRes, int iconTint, boolean selected, int badgeColor, float badgeSize, float badgeMax, String badgeText, float badgeOffset, int badgeGravity) {
        this.backgroundColor = bgColor;
        this.label = label;
        this.labelColor = labelColor;
        this.labelSize = labelSize;
        this.iconRes = iconRes;
        this.iconTint = iconTint;
        this.selected = selected;
        this.badgeColor = badgeColor;
        this.badgeSize = badgeSize;
        this.badgeMax = badgeMax;
        this.badgeText = badgeText;
        this.badgeOffset = badgeOffset;
        this.badgeGravity = badgeGravity;
    }
}
