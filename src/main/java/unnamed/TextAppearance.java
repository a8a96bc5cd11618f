/*
 * Reads a text-appearance style into fields, then applies it to a TextPaint: typeface, fake bold
 * or italic skew, size, colour and shadow. A typeface is chosen from the font family name or a
 * generic family index. A font resource, when one is given, is loaded synchronously or fetched
 * asynchronously, depending on FontCompatUtils. `fontLoaded` marks the font as settled, whether it
 * succeeded or failed. Once it is set, later calls reuse the cached typeface instead of loading
 * again.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextAppearance {
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final ColorStateList textColor;
    public final ColorStateList textColorHint;
    public final ColorStateList textColorLink;
    public final float textSize;
    public final String fontFamily;
    public final int textStyle;
    public final int fontId;
    public Typeface typeface;
    public final int typefaceIndex;
    public boolean fontLoaded = false;
    public final boolean allCaps;


    public TextAppearance(Context context, int id) {
        // Every attribute is read before `recycle()`; reading from the array after recycling is
        // not allowed.
        TypedArray a = context.obtainStyledAttributes(id, TextAppearanceStyleable.TextAppearance);
        this.textSize = a.getDimension(TextAppearanceStyleable.TextAppearance_android_textSize, 0.0F);
        this.textColor = ResourceUtils.getColorStateList(context, a, TextAppearanceStyleable.TextAppearance_android_textColor);
        this.textColorHint = ResourceUtils.getColorStateList(context, a, TextAppearanceStyleable.TextAppearance_android_textColorHint);
        this.textColorLink = ResourceUtils.getColorStateList(context, a, TextAppearanceStyleable.TextAppearance_android_textColorLink);
        this.textStyle = a.getInt(TextAppearanceStyleable.TextAppearance_android_textStyle, 0);
        // A missing typeface attribute defaults to 1, which `updateTypeface` maps to sans-serif.
        this.typefaceIndex = a.getInt(TextAppearanceStyleable.TextAppearance_android_typeface, 1);
        // Picks which of the two font-family attributes to read, so one index serves both the
        // resource id and the family name.
        int fontFamilyAttr = ResourceUtils.getFontFamilyIndex(a, TextAppearanceStyleable.TextAppearance_fontFamily, TextAppearanceStyleable.TextAppearance_android_fontFamily);
        this.fontId = a.getResourceId(fontFamilyAttr, 0);
        this.fontFamily = a.getString(fontFamilyAttr);
        this.allCaps = a.getBoolean(TextAppearanceStyleable.TextAppearance_textAllCaps, false);
        this.shadowColor = ResourceUtils.getColorStateList(context, a, TextAppearanceStyleable.TextAppearance_android_shadowColor);
        this.shadowDx = a.getFloat(TextAppearanceStyleable.TextAppearance_android_shadowDx, 0.0F);
        this.shadowDy = a.getFloat(TextAppearanceStyleable.TextAppearance_android_shadowDy, 0.0F);
        this.shadowRadius = a.getFloat(TextAppearanceStyleable.TextAppearance_android_shadowRadius, 0.0F);
        a.recycle();
    }


    /**
     * Idempotent fallback: it does nothing once a typeface exists. It tries the family name first,
     * then the generic family index, and finally applies textStyle to the result.
     */
    public final void updateTypeface() {
        if (this.typeface == null && this.fontFamily != null) {
            this.typeface = Typeface.create(this.fontFamily, this.textStyle);
        }

        if (this.typeface == null) {
            switch (this.typefaceIndex) {
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                default:
                    this.typeface = Typeface.DEFAULT;
            }

            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }

    }

    public Typeface getFont() {
        this.updateTypeface();
        return typeface;
    }

    public Typeface loadFontSync(Context context) {
        if (fontLoaded) return typeface;
        // Restricted contexts skip resource loading and fall through to the name or index
        // fallback.
        if (!context.isRestricted()) {
            try {
                typeface = FontResources.getFont(context, fontId);
                if (typeface != null) {
                    // Loaded fonts are re-derived with textStyle so that bold or italic from the
                    // style is honoured.
                    typeface = Typeface.create(typeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
            } catch (Exception ex) {
                new StringBuilder()
                        .append("Error loading font ")
                        .append(fontFamily);
            }
        }

        // Runs even after a successful load, but then only keeps the loaded typeface. `fontLoaded`
        // is set unconditionally, so a failed load is never retried.
        updateTypeface();
        fontLoaded = true;
        return typeface;
    }

    /**
     * Resolves synchronously when possible. Otherwise it starts an async fetch and reports through
     * the callback, whose boolean is true when the font was resolved synchronously.
     */
    public void fetchFont(Context context, FontCallback callbackWrapper) {
        if (FontCompatUtils.isFontApiAvailable()) {
            loadFontSync(context);
        } else {
            updateTypeface();
        }
        // With no font resource there is nothing to fetch, so the fallback typeface is final.
        if (fontId == 0) {
            fontLoaded = true;
        }
        if (fontLoaded) {
            callbackWrapper.onFontRetrieved(typeface, true);
            return;
        }
        try {
            // Each outcome of the async fetch sets `fontLoaded` before notifying, so a later call
            // returns at once instead of fetching again.
            FontResources.fetchFont(context, fontId, new FontResources.Callback() {
                @Override
                public void onFailed(int val) {
                    fontLoaded = true;
                    callbackWrapper.onFontFailed(val);
                }

                @Override
                public void onFontRetrieved(Typeface typeface) {
                    typeface = Typeface.create(typeface, textStyle);
                    TextAppearance.this.typeface = typeface;
                    fontLoaded = true;
                    callbackWrapper.onFontRetrieved(typeface, false);
                }
            }, null);
        } catch (Resources.NotFoundException e) {
            fontLoaded = true;
            callbackWrapper.onFontFailed(1);
        } catch (Exception ex) {
            new StringBuilder()
                    .append("Error loading font ")
                    .append(fontFamily);
            fontLoaded = true;
            callbackWrapper.onFontFailed(-3);
        }

    }

    /**
     * Applies the fallback typeface at once so text can draw now, then re-applies the typeface
     * when the fetch completes.
     */
    public void updateDrawStateDeferred(Context context, final TextPaint paint, final FontCallback callback) {
        applyFontToPaint(paint, getFont());

        fetchFont(context, new FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
                applyFontToPaint(paint, typeface);

                callback.onFontRetrieved(typeface, fontResolvedSynchronously);
            }

            @Override
            public void onFontFailed(int reason) {
                callback.onFontFailed(reason);
            }
        });
    }

    public void updateDrawState(Context context, TextPaint textPaint, FontCallback callbackWrapper) {
        applyFontAsync(context, textPaint, callbackWrapper);
        ColorStateList textColor = this.textColor;
        // Colours are resolved against the paint's drawable state, falling back to each list's
        // default colour.
        textPaint.setColor(textColor != null ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()) : -16777216);
        float shadowRadius = this.shadowRadius;
        float shadowDx = this.shadowDx;
        float shadowDy = this.shadowDy;
        ColorStateList shadowColor = this.shadowColor;
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor != null ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor()) : 0);
    }

    /**
     * With the font API available, the font is loaded and applied before this returns. Otherwise
     * the deferred path is used, and only that path invokes the callback.
     */
    public void applyFontAsync(Context context, final TextPaint textPaint, final FontCallback callbackWrapper) {
        if (FontCompatUtils.isFontApiAvailable()) {
            applyFontToPaint(textPaint, loadFontSync(context));
        } else {
            updateDrawStateDeferred(context, textPaint, callbackWrapper);
        }

    }

    public void applyFontToPaint(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);
        // Only the style bits that the typeface lacks are emulated. Bit 1 is bold and bit 2 is
        // italic, as in Typeface. For textStyle 3 with a bold typeface (style 1), 3 & ~1 = 2, so
        // only the skew is faked.
        int style = this.textStyle & ~typeface.getStyle();
        textPaint.setFakeBoldText((style & 1) != 0);
        textPaint.setTextSkewX((style & 2) != 0 ? -0.25F : 0.0F);
        textPaint.setTextSize(this.textSize);
    }
}
