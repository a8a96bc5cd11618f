/*
 * Static wrapper that returns the save count from Canvas.saveLayerAlpha for the given bounds and
 * alpha.
 */
package unnamed;

import android.graphics.Canvas;

public class CanvasLayers {

    public static int saveLayerAlpha(Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }
}
