package unnamed;

import android.graphics.RectF;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapePath;

public class RectDrawer {

    /**
     * Meant to be overridden; the base implementation throws.
     */
    public void drawWithRadius(ShapePath canvas, float left, float top, float radius) {
        throw null;
    }

    // Resolves the radius from the rectangle and delegates to drawWithRadius
    public void drawInRect(ShapePath canvas, float width, float height, RectF targetRect,
                                  CornerSize paddingTransform) {
        // The radius is whatever paddingTransform resolves for targetRect; width and height are
        // passed on unchanged.
        drawWithRadius(canvas, width, height, paddingTransform.getCornerSize(targetRect));
    }
}
