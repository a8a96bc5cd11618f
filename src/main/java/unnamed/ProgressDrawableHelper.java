/*
 * Rebuilds a ProgressBar's drawables so that bitmap images repeat across the bar.
 * loadStyleAttributes reads the indeterminate and progress drawables from the style, sends the
 * first through tileAnimation and the second through tileDrawable, and installs each result.
 * tileDrawable recurses through wrappers and layers, turning each BitmapDrawable into a rounded
 * ShapeDrawable painted by a repeating shader. That shape is clipped when it fills a progress
 * layer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ProgressDrawableHelper {
    /**
     * Order matters: index 0 is read as the indeterminate drawable and index 1 as the progress
     * drawable.
     */
    public static final int[] PROGRESS_ATTRS = new int[] {
            android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable
    };

    @Nullable
    public Bitmap tileBitmap;
    @NonNull
    public final ProgressBar progressBar;

    public ProgressDrawableHelper(@NonNull ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public final Shape createRoundRectShape() {
        // Eight radii, an x and y pair per corner, give every corner a 5 pixel radius; null inset
        // and inner radii make a filled shape.
        float[] outerRadii = new float[] { 5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(outerRadii, null, null);
    }

    public void loadStyleAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        StyledAttributes a = StyledAttributes.obtainStyledAttributes(
                progressBar.getContext(),
                attrs,
                PROGRESS_ATTRS,
                defStyleAttr, /*defStyleRes=*/0);
        Drawable drawable = a.getDrawableIfKnown(0);
        if (drawable != null) {
            drawable = tileAnimation(drawable);
            progressBar.setIndeterminateDrawable(drawable);
        }

        drawable = a.getDrawableIfKnown(1);
        if (drawable != null) {
            // clip is false at the top level; only layers with the progress or secondary progress
            // id get clipped.
            drawable = tileDrawable(drawable, false);
            progressBar.setProgressDrawable(drawable);
        }
        // Recycling after both reads releases the attribute array, so it must come last.
        a.recycle();
    }

    public Drawable tileDrawable(Drawable drawable, boolean clip) {
        // Wrapper drawables are tiled in place and the same object is returned, unlike layer
        // drawables, which are rebuilt.
        if (drawable instanceof DrawableHolder) {
            DrawableHolder composite = (DrawableHolder) drawable;
            Drawable d = composite.getDrawable();
            if (d != null) {
                composite.setDrawable(tileDrawable(d, clip));
            }
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable d = (LayerDrawable) drawable;

            final int N = d.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[N];

            for (int i = 0; i < N; i++) {
                int id = d.getId(i);
                // The caller's clip flag is not passed to sub-layers; each layer's own id decides.
                outDrawables[i] = tileDrawable(d.getDrawable(i),
                        (id == android.R.id.progress) || (id == android.R.id.secondaryProgress));
            }

            LayerDrawable newLayerDrawable = new LayerDrawable(outDrawables);
            // The new LayerDrawable starts without ids, gravity, sizes or insets, so each is
            // copied from the source layer by index.
            for (int i = 0; i < N; i++) {
                newLayerDrawable.setId(i, d.getId(i));
                LayerCopier.copyLayerProperties(d, newLayerDrawable, i);
            }
            return newLayerDrawable;
        } else if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            final Bitmap tileBitmap = bitmapDrawable.getBitmap();
            if (this.tileBitmap == null) {
                this.tileBitmap = tileBitmap;
            }

            final ShapeDrawable shapeDrawable = new ShapeDrawable(createRoundRectShape());
            // The bitmap repeats horizontally and its edge pixels stretch vertically, so the bar
            // tiles across its width.
            final BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            // Keeps any colour filter the source bitmap had.
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            // Left gravity with a horizontal clip shows the tile from the left edge up to the
            // drawable level.
            return (clip) ? new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shapeDrawable;
        }

        return drawable;
    }

    public final Drawable tileAnimation(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            final int numberOfFrames = animationDrawable.getNumberOfFrames();
            final AnimationDrawable output = new AnimationDrawable();
            output.setOneShot(animationDrawable.isOneShot());
            for (int i = 0; i < numberOfFrames; ++i) {
                Drawable frame = tileDrawable(animationDrawable.getFrame(i), true);
                // 10000 is the top ClipDrawable level, so each clipped frame shows its full width.
                frame.setLevel(10000);
                output.addFrame(frame, animationDrawable.getDuration(i));
            }
            output.setLevel(10000);
            return output;
        }

        return drawable;
    }

    @Nullable
    public Bitmap getTileBitmap() {
        return tileBitmap;
    }

    /**
     * Copies one layer's gravity, width, height and all six insets from source to destination at
     * the same index.
     */
    public static class LayerCopier {
        public static void copyLayerProperties(@NonNull LayerDrawable sourceLayer, @NonNull LayerDrawable destLayer, int layerIndex) {
            destLayer.setLayerGravity(layerIndex, sourceLayer.getLayerGravity(layerIndex));
            destLayer.setLayerWidth(layerIndex, sourceLayer.getLayerWidth(layerIndex));
            destLayer.setLayerHeight(layerIndex, sourceLayer.getLayerHeight(layerIndex));
            destLayer.setLayerInsetLeft(layerIndex, sourceLayer.getLayerInsetLeft(layerIndex));
            destLayer.setLayerInsetRight(layerIndex, sourceLayer.getLayerInsetRight(layerIndex));
            destLayer.setLayerInsetTop(layerIndex, sourceLayer.getLayerInsetTop(layerIndex));
            destLayer.setLayerInsetBottom(layerIndex, sourceLayer.getLayerInsetBottom(layerIndex));
            destLayer.setLayerInsetStart(layerIndex, sourceLayer.getLayerInsetStart(layerIndex));
            destLayer.setLayerInsetEnd(layerIndex, sourceLayer.getLayerInsetEnd(layerIndex));
        }
    }
}
