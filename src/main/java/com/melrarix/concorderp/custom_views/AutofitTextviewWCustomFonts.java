package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import me.grantland.widget.AutofitHelper;

/**
 * Every constructor goes through initAutofit, which creates autofitHelper and applies the bundled
 * font.
 */
public class AutofitTextviewWCustomFonts extends TextView implements AutofitHelper.OnTextSizeChangeListener {

    public AutofitHelper autofitHelper;

    public AutofitTextviewWCustomFonts(Context context) {
        super(context);

        initAutofit(context, null, 0);

    }

    public AutofitTextviewWCustomFonts(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAutofit(context, attrs, 0);

    }

    public AutofitTextviewWCustomFonts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAutofit(context, attrs, defStyleAttr);

    }

    public final void initAutofit(Context context, AttributeSet attrs, int defStyle) {
        autofitHelper = AutofitHelper.create(this, attrs, defStyle).addOnTextSizeChangeListener(this);

        // Loaded again on every construction; createFromAsset throws if this asset path is
        // missing.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir Roman.otf");
        // Style 1 is Typeface.BOLD.
        setTypeface(typeface, 1);
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);

        // The TextView constructor can call these overrides before initAutofit assigns
        // autofitHelper, hence the null check.
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(lines);
        }
    }

    /**
     * setLines and setMaxLines pass their value to the same helper call.
     */
    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);

        if (autofitHelper != null) {
            autofitHelper.setMaxLines(maxlines);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);

        if (autofitHelper != null) {
            autofitHelper.setTextSize(unit, size);
        }
    }

    /**
     * @return the current minimum text size for autofitting
     */
    public float getMinTextSize() {
        // The getters and setters below have no null check; autofitHelper is assigned during
        // construction.
        return autofitHelper.getMinTextSize();
    }

    /**
     * Set the minimum text size for autofitting
     *
     * @param minTextSize minimum size for autofitting
     * @see #setMinTextSize(int, float)
     */
    public void setMinTextSize(int minTextSize) {
        // This overload always uses sp units.
        autofitHelper.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
    }

    /**
     * @return the current maximum text size for autofitting
     */
    public float getMaxTextSize() {
        return autofitHelper.getMaxTextSize();
    }

    /**
     * Set the maximum text size for autofitting
     *
     * @param maxTextSize maximum size for autofitting
     * @see #setMaxTextSize(int, float)
     */
    public void setMaxTextSize(float maxTextSize) {
        // Unlike the int overload of setMinTextSize, no unit is passed with the size.
        autofitHelper.setMaxTextSize(maxTextSize);
    }

    /**
     * Set the minimum text size to the given value.
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     * @see #setMinTextSize(int)
     */
    public void setMinTextSize(int unit, float size) {
        autofitHelper.setMinTextSize(unit, size);
    }

    /**
     * Set the maximum text size to the given value.
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     * @see #setMaxTextSize(float)
     */
    public void setMaxTextSize(int unit, float size) {
        autofitHelper.setMaxTextSize(unit, size);
    }

    /**
     * @return the current value of precision
     */
    public float getPrecision() {
        return autofitHelper.getPrecision();
    }

    /**
     * Set the amount of precision used to calculate the correct text size to fit within it's bounds.
     *
     * @param precision the amount of precision used to calculate the correct text size to fit within it's bounds.
     */
    public void setPrecision(float precision) {
        autofitHelper.setPrecision(precision);
    }

    /**
     * Enable or disable sizeToFit
     *
     * @param enabled enable sizeToFit
     */
    public void setSizeToFit(boolean enabled) {
        autofitHelper.setEnabled(enabled);
    }

    /**
     * This will enable sizeToFit
     */
    public void setSizeToFit() {
        setSizeToFit(true);
    }

    /**
     * Required by AutofitHelper.OnTextSizeChangeListener; left empty, so this view does nothing extra when it is called.
     */
    @Override
    public void onTextSizeChange(float textSize, float previousTextSize) {

    }

    public AutofitHelper getAutofitHelper() {
        return autofitHelper;
    }
}
