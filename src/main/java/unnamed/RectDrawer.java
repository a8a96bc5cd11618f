package unnamed;

import android.graphics.RectF;

public class RectDrawer {

    /**
     * Meant to be overridden; the base implementation throws.
     */
    public void drawWithRadius(Canvas2 canvas, float left, float top, float radius) {
        throw null;
    }

    // Resolves the radius from the rectangle and delegates to drawWithRadius
    public void drawInRect(Canvas2 canvas, float width, float height, RectF targetRect,
                                  RectTransform paddingTransform) {
        // The radius is whatever paddingTransform resolves for targetRect; width and height are
        // passed on unchanged.
        drawWithRadius(canvas, width, height, paddingTransform.resolve(targetRect));
    }
}
