/*
 * Keeps the background tint state for one view and reapplies it to the view's current background
 * whenever the background or a tint setting changes. There are two TintState holders. internalTint
 * is looked up from DrawableManager for a background resource. backgroundTint is set through the
 * public setters. applySupportBackgroundTint chooses between them, and every mutator ends by
 * calling it. loadFromAttributes reads the initial resource, tint and mode from the view's XML
 * attributes.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class BackgroundTintHelper {
    public final DrawableManager drawableManager;
    /**
     * -1 means no background resource is known. onSetBackgroundDrawable resets it to -1 because a
     * drawable set directly has no resource id to look a tint up from.
     */
    public int backgroundResId = -1;
    public TintState internalTint;
    public TintState backgroundTint;
    /**
     * Scratch holder reused by applyTintFromView so each apply does not allocate; it is reset
     * before every use.
     */
    public TintState tmpInfo;
    public final View view;

    public BackgroundTintHelper(View view) {
        this.view = view;
        this.drawableManager = DrawableManager.get();
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttrs) {
        // These attributes are released in the finally block, so an exception while reading still
        // recycles them.
        StyledAttributes a = StyledAttributes.obtainStyledAttributes(view.getContext(), attrs, StyleableIds.ViewBackgroundHelper, defStyleAttrs, 0);
        TransitionUtils.saveAttributeDataForStyleable(this.view, this.view.getContext(), StyleableIds.ViewBackgroundHelper, attrs, a.getWrappedTypeArray(),
                defStyleAttrs, 0);
        try {
            if (a.hasValue(StyleableIds.ViewBackgroundHelper_android_background)) {
                this.backgroundResId = a.getResourceId(StyleableIds.ViewBackgroundHelper_android_background, -1);
                // The tint list registered for this resource id becomes the internal tint. If
                // there is none, internalTint is left untouched.
                ColorStateList tint = this.drawableManager.getTintList(this.view.getContext(),
                        this.backgroundResId);
                if (tint != null) {
                    setInternalBackgroundTint(tint);
                }
            }
            if (a.hasValue(StyleableIds.ViewBackgroundHelper_backgroundTint)) {
                // The XML tint list and mode are handed to the view through TransitionUtils rather
                // than stored in this helper's fields.
                TransitionUtils.setBackgroundTintList(this.view, a
                        .getColorStateList(StyleableIds.ViewBackgroundHelper_backgroundTint));
            }
            if (a.hasValue(StyleableIds.ViewBackgroundHelper_backgroundTintMode)) {
                // -1 is the default passed to getInt when no integer value is present, and null is
                // the fallback mode given to parseTintMode.
                TransitionUtils.setBackgroundTintMode(this.view, PorterDuffHelper.parseTintMode(a.getInt(StyleableIds.ViewBackgroundHelper_backgroundTintMode, -1), null));
            }
        } finally {
            a.recycle();
        }
    }

    public void onSetBackgroundDrawable(Drawable background) {
        this.backgroundResId = -1;
        // A directly set drawable has no resource to derive a tint from, so the internal tint is
        // dropped before reapplying.
        setInternalBackgroundTint(null);
        applySupportBackgroundTint();
    }

    public void setBackgroundResource(int resId) {
        this.backgroundResId = resId;
        // A null drawableManager yields a null tint, which clears the internal tint.
        setInternalBackgroundTint(
                this.drawableManager != null ? this.drawableManager.getTintList(this.view.getContext(), resId) : null);
        applySupportBackgroundTint();
    }

    /**
     * A null tint discards the whole TintState rather than clearing its fields, so hasInternalTint
     * becomes false.
     */
    public void setInternalBackgroundTint(ColorStateList tint) {
        if (tint != null) {
            if (this.internalTint == null) {
                this.internalTint = new TintState();
            }
            this.internalTint.tintList = tint;
            this.internalTint.hasTintList = true;
        } else {
            this.internalTint = null;
        }
        applySupportBackgroundTint();
    }

    public void setBackgroundTintList(ColorStateList tintList) {
        if (this.backgroundTint == null) {
            this.backgroundTint = new TintState();
        }
        // A null list is still stored with hasTintList true, so it counts as explicitly set.
        this.backgroundTint.tintList = tintList;
        this.backgroundTint.hasTintList = true;
        applySupportBackgroundTint();
    }

    public void setBackgroundTintMode(Mode tintMode) {
        if (this.backgroundTint == null) {
            this.backgroundTint = new TintState();
        }
        this.backgroundTint.tintMode = tintMode;
        this.backgroundTint.hasTintMode = true;
        applySupportBackgroundTint();
    }

    public ColorStateList getBackgroundTintList() {
        return this.backgroundTint != null ? this.backgroundTint.tintList : null;
    }

    public Mode getBackgroundTintMode() {
        return this.backgroundTint != null ? this.backgroundTint.tintMode : null;
    }

    /**
     * The order of preference is: a tint the view itself reports (tried only when an internal tint
     * exists), then backgroundTint, then internalTint. For example, with both holders set and the
     * view reporting nothing, backgroundTint wins, even if it carries only a mode.
     */
    public void applySupportBackgroundTint() {
        Drawable background = this.view.getBackground();
        if (background != null) {
            if (hasInternalTint() && applyTintFromView(background)) {
                return;
            }
            if (this.backgroundTint != null) {
                DrawableManager.tintDrawable(background, this.backgroundTint, this.view.getDrawableState());
            } else if (this.internalTint != null) {
                DrawableManager.tintDrawable(background, this.internalTint, this.view.getDrawableState());
            }
        }
    }

    public final boolean hasInternalTint() {
        return this.internalTint != null;
    }

    /**
     * Returns true only when the view reports a tint list or a tint mode, and only in that case is
     * the background tinted here.
     */
    public final boolean applyTintFromView(Drawable background) {
        if (this.tmpInfo == null) {
            this.tmpInfo = new TintState();
        }
        TintState info = this.tmpInfo;
        // The reset clears the list and mode from the previous call, so a value the view no longer
        // reports is not applied again.
        info.reset();
        ColorStateList tintList = TransitionUtils.getBackgroundTintList(this.view);
        if (tintList != null) {
            info.hasTintList = true;
            info.tintList = tintList;
        }
        Mode tintMode = TransitionUtils.getBackgroundTintMode(this.view);
        if (tintMode != null) {
            info.hasTintMode = true;
            info.tintMode = tintMode;
        }
        if (!info.hasTintList && !info.hasTintMode) {
            return false;
        }
        DrawableManager.tintDrawable(background, info, this.view.getDrawableState());
        return true;
    }
}
