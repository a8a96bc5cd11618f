/*
 * Turns a color selector XML resource into a ColorStateList. createFromXml advances to the first
 * start tag, createFromXmlInner requires that tag to be "selector", and parseColorStateList walks
 * its direct "item" children. For each item it reads color, alpha and lStar, adjusts the color
 * with modulateColor, and builds a state spec from the remaining attributes. An item color that
 * names a non-color resource is inflated recursively and its default color used. inflate wraps the
 * whole path and returns null on any exception.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorStateListInflater {

    private static final int DEFAULT_COLOR = 0xffff00ff;

    /**
     * One TypedValue per thread, created on first use by obtainTypedValue, so threads never share
     * the scratch object.
     */
    public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();

    public static ColorStateList createFromXml(
            Resources resources,
            XmlPullParser parser,
            Resources.Theme theme
    ) throws XmlPullParserException, IOException {
        // The AttributeSet reads from the parser itself, so as the parser advances it shows the
        // attributes of whatever tag is current; parseColorStateList relies on this for each item.
        AttributeSet attrs = Xml.asAttributeSet(parser);

        int type;
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);

        // Reaching END_DOCUMENT first means the document has no elements, e.g. an empty file.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return createFromXmlInner(resources, parser, attrs, theme);
    }

    public static ColorStateList createFromXmlInner(
            Resources resources,
            XmlPullParser parser,
            AttributeSet attrs,
            Resources.Theme theme
    ) throws XmlPullParserException, IOException {
        String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(
                    parser.getPositionDescription() + ": invalid color state list tag " + name
            );
        }

        return parseColorStateList(resources, parser, attrs, theme);
    }

    public static ColorStateList parseColorStateList(
            Resources resources,
            XmlPullParser parser,
            AttributeSet attrs,
            Resources.Theme theme
    ) throws XmlPullParserException, IOException {
        // Depth of the selector's direct children: a root selector at depth 1 gives innerDepth 2.
        int innerDepth = parser.getDepth() + 1;
        // Arrays start with room for 20 items and are replaced by whatever the append helpers
        // return, so index, not array length, counts parsed items.
        int capacity = 20;
        int[] colors = new int[capacity];
        int[][] states = new int[capacity][];
        int index = 0;

        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT) {
                break;
            }

            int depth = parser.getDepth();
            // The selector's own END_TAG reports a depth below innerDepth (1 < 2 in the root
            // case), which ends the loop.
            if (depth < innerDepth && type == XmlPullParser.END_TAG) {
                break;
            }

            // Tags nested inside an item have depth greater than innerDepth and are ignored, as
            // are children with other names.
            if (type == XmlPullParser.START_TAG
                    && depth <= innerDepth
                    && parser.getName().equals("item")) {
                TypedArray a = obtainAttributes(resources, theme, attrs, StyleableIds.ColorStateListItem);

                // -1 means the color attribute holds no resource reference, for example a literal
                // such as #80ff0000.
                int colorRes = a.getResourceId(StyleableIds.ColorStateListItem_android_color, -1);
                int parsedColor;
                // A reference that does not resolve to a color value, such as another selector
                // file, is inflated recursively and only its default color kept; if that fails,
                // getColor is tried instead.
                if (colorRes != -1 && !isColorResource(resources, colorRes)) {
                    try {
                        parsedColor = createFromXml(resources, resources.getXml(colorRes), theme)
                                .getDefaultColor();
                    } catch (Exception e) {
                        parsedColor = a.getColor(StyleableIds.ColorStateListItem_android_color, DEFAULT_COLOR);
                    }
                } else {
                    parsedColor = a.getColor(StyleableIds.ColorStateListItem_android_color, DEFAULT_COLOR);
                }

                float alphaMod = 1.0f;
                // android:alpha takes precedence over the app alpha attribute; with neither, 1.0
                // leaves alpha unchanged.
                if (a.hasValue(StyleableIds.ColorStateListItem_android_alpha)) {
                    alphaMod = a.getFloat(StyleableIds.ColorStateListItem_android_alpha, alphaMod);
                } else if (a.hasValue(StyleableIds.ColorStateListItem_alpha)) {
                    alphaMod = a.getFloat(StyleableIds.ColorStateListItem_alpha, alphaMod);
                }

                // -1 is outside 0..100, so modulateColor treats it as no lStar change; from API S
                // the android:lStar attribute wins over the app one.
                float lStarMod = -1.0f;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (a.hasValue(StyleableIds.ColorStateListItem_android_lStar)) {
                        lStarMod = a.getFloat(StyleableIds.ColorStateListItem_android_lStar, lStarMod);
                    } else {
                        lStarMod = a.getFloat(StyleableIds.ColorStateListItem_lStar, lStarMod);
                    }
                } else {
                    lStarMod = a.getFloat(StyleableIds.ColorStateListItem_lStar, lStarMod);
                }

                // The TypedArray is recycled here because nothing below reads it.
                a.recycle();

                int numAttrs = attrs.getAttributeCount();
                int[] stateSpec = new int[numAttrs];
                int specCount = 0;

                for (int i = 0; i < numAttrs; i++) {
                    int attr = attrs.getAttributeNameResource(i);
                    // Every attribute other than these four counts as a state: true stores the id
                    // and false stores its negative, so state_pressed="true" state_enabled="false"
                    // gives {pressed, -enabled}.
                    if (attr != android.R.attr.color
                            && attr != android.R.attr.alpha
                            && attr != AttrIds.alpha
                            && attr != AttrIds.lStar) {
                        stateSpec[specCount++] = attrs.getAttributeBooleanValue(i, false)
                                ? attr
                                : -attr;
                    }
                }

                stateSpec = StateSet.trimStateSet(stateSpec, specCount);
                int modulatedColor = modulateColor(parsedColor, alphaMod, lStarMod);
                colors = GrowingArrays.appendInt(colors, index, modulatedColor);
                states = GrowingArrays.appendElement(states, index, stateSpec);
                index++;
            }
        }

        // Copying to exact-size arrays drops unused capacity; a selector with no items yields a
        // list built from zero-length arrays.
        int[] finalColors = new int[index];
        int[][] finalStates = new int[index][];
        System.arraycopy(colors, 0, finalColors, 0, index);
        System.arraycopy(states, 0, finalStates, 0, index);
        return new ColorStateList(finalStates, finalColors);
    }

    public static boolean isColorResource(Resources resources, int resId) {
        TypedValue value = obtainTypedValue();
        // Passing true follows references, so a color alias resolves to its final value type
        // before the range check.
        resources.getValue(resId, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    public static int modulateColor(int color, float alphaMod, float lStarMod) {
        // Only lStar values in 0..100 count as a request.
        boolean hasLStarMod = lStarMod >= 0.0f && lStarMod <= 100.0f;

        if (alphaMod == 1.0f && !hasLStarMod) {
            return color;
        }

        int alpha = Color.alpha(color);
        // Alpha is scaled and rounded, then clamped: 200 with alphaMod 0.5 gives (int)(100.5) =
        // 100.
        alpha = MathUtil.clamp((int) (alpha * alphaMod + 0.5f), 0, 255);

        if (hasLStarMod) {
            ColorAppearanceModel cam = ColorAppearanceModel.fromColor(color);
            // Hue and chroma are kept and only lightness replaced; alpha was taken from the input
            // color before this step.
            color = ColorAppearanceModel.toColor(cam.getHue(), cam.getChroma(), lStarMod);
        }

        return color & 0x00ffffff | (alpha << 24);
    }

    /**
     * Each call on a thread returns the same instance, so a caller must finish with it before
     * anything else on that thread calls this again.
     */
    public static TypedValue obtainTypedValue() {
        TypedValue value = typedValueHolder.get();
        if (value == null) {
            value = new TypedValue();
            typedValueHolder.set(value);
        }
        return value;
    }

    public static TypedArray obtainAttributes(
            Resources resources,
            Resources.Theme theme,
            AttributeSet attrs,
            int[] attrIds
    ) {
        // Without a theme, theme attribute references in the XML cannot be resolved; with one, no
        // default style attribute or style resource is applied.
        if (theme == null) {
            return resources.obtainAttributes(attrs, attrIds);
        }
        return theme.obtainStyledAttributes(attrs, attrIds, 0, 0);
    }

    public static ColorStateList inflate(
            Resources resources,
            int resId,
            Resources.Theme theme
    ) {
        try {
            return createFromXml(resources, resources.getXml(resId), theme);
        } catch (Exception e) {
            return null;
        }
    }
}
