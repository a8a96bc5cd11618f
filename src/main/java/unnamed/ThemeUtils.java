/*
 * Reads colours from the context's theme. A one-slot array holds the requested attribute id, and
 * attributes are obtained and recycled around each read. The disabled colour either comes from the
 * disabled state of a colour state list, or is the plain colour with its alpha scaled by the
 * theme's disabledAlpha. A per-thread TypedValue is reused for attribute lookups.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

/**
 * Utility methods for accessing theme attributes.
 */
public class ThemeUtils {

    /**
     * Holds one TypedValue per thread, created on first use by getTypedValue().
     */
    public static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<TypedValue>();

    /**
     * A negated state id matches when that state is absent, so this set matches a view that is not
     * enabled.
     */
    public static final int[] DISABLED_STATE_SET = new int[]{-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE_SET = new int[]{android.R.attr.state_focused};
    public static final int[] ACTIVATED_STATE_SET = new int[]{android.R.attr.state_activated};
    public static final int[] PRESSED_STATE_SET = new int[]{android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
    public static final int[] SELECTED_STATE_SET = new int[]{android.R.attr.state_selected};
    /**
     * Matches only when the view is neither pressed nor focused.
     */
    public static final int[] NOT_PRESSED_OR_FOCUSED_STATE_SET = new int[]{
            -android.R.attr.state_pressed, -android.R.attr.state_focused
    };
    public static final int[] EMPTY_STATE_SET = new int[0];

    /**
     * A shared one-slot array that each lookup rewrites with its attribute id just before use.
     */
    public static final int[] TEMP_ARRAY = new int[1];

    /**
     * Return a styled attribute value in {@code attr}.
     *
     */
    public static int getThemeAttrColor(Context context, int attr) {
        TEMP_ARRAY[0] = attr;
        StyledAttributes a = StyledAttributes.obtainStyledAttributes(context, null, TEMP_ARRAY);
        try {
            // Returns 0 when the attribute is not set or is not a colour.
            return a.getColor(0, 0);
        } finally {
            // Recycled in finally, so the attributes are returned even when the read throws.
            a.recycle();
        }
    }

    /**
     * Return a disabled color based on the theme's {@code android:disabledAlpha}.
     *
     */
    public static int getDisabledThemeAttrColor(Context context, int attr) {
        ColorStateList csl = getThemeAttrColorStateList(context, attr);
        // A stateful list supplies its own disabled colour, falling back to its default colour
        // when no state matches.
        if (csl != null && csl.isStateful()) {
            return csl.getColorForState(DISABLED_STATE_SET, csl.getDefaultColor());
        } else {
            // Otherwise the plain colour is dimmed by the theme's disabledAlpha fraction.
            final TypedValue tv = getTypedValue();
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
            return modulateColorAlpha(context, attr, tv.getFloat());
        }
    }

    /**
     * Return a modulated color based on {@code attr}.
     *
     */
    public static int modulateColorAlpha(Context context, int attr, float alphaMod) {
        final int color = getThemeAttrColor(context, attr);
        // Only the alpha changes. For example, alpha 255 with a disabledAlpha of 0.5 gives
        // round(127.5) = 128.
        return ArgbConverter.setAlphaComponent(color, Math.round(Color.alpha(color) * alphaMod));
    }

    public static ColorStateList getThemeAttrColorStateList(Context context, int attr) {
        TEMP_ARRAY[0] = attr;
        StyledAttributes a = StyledAttributes.obtainStyledAttributes(context, null, TEMP_ARRAY);
        try {
            // Returns the state list for the single attribute in TEMP_ARRAY.
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }

    public static TypedValue getTypedValue() {
        // Created lazily, so each thread pays for one allocation and then reuses the same object.
        TypedValue typedValue = TYPED_VALUE.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            TYPED_VALUE.set(typedValue);
        }
        return typedValue;
    }

    /**
     * Checks whether the context's theme is an AppCompat theme.
     *
     * @param view The view to check
     */
    public static void checkAppCompatTheme(View view, Context context) {
        final TypedArray a = context.obtainStyledAttributes(StyleableIds.AppCompatTheme);
        try {
            // A theme counts as AppCompat only when it defines the windowActionBar attribute.
            if (!a.hasValue(StyleableIds.AppCompatTheme_windowActionBar)) {
                new StringBuilder().append("View ")
                        .append(view.getClass())
                        .append(" is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            // Recycled in finally so the TypedArray is returned whether or not the check passes.
            a.recycle();
        }
    }
}
