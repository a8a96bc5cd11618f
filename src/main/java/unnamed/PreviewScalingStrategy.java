package unnamed;

import android.graphics.Rect;
import android.util.Log;
import com.journeyapps.barcodescanner.Size;

/**
 * Preview strategy that scales the camera preview to cover the wanted area and crops the overflow
 * evenly on both sides.
 */
public class PreviewScalingStrategy extends com.journeyapps.barcodescanner.camera.PreviewScalingStrategy {
    public static final String TAG = "ak1";

    @Override
    public float getScore(Size cameraDimen, Size windowDimen) {
        int width = cameraDimen.width;
        int height = cameraDimen.height;
        // A camera size with a zero or negative side scores 0.
        if (width > 0 && height > 0) {
            Size windowDimenRotatedInCameraOrientation = cameraDimen.scaleCrop(windowDimen);
            float scaleRatio = windowDimenRotatedInCameraOrientation.width * 1.0f / cameraDimen.width;
            // upscaling is penalised, downscaling scores by its ratio
            float penaltyPortion = scaleRatio > 1.0f ? (float) Math.pow(1.0f / scaleRatio, 1.1) : scaleRatio;
            float displayAndTargetRatio =
                    windowDimen.width * 1.0f / windowDimenRotatedInCameraOrientation.width
                            * (windowDimen.height * 1.0f / windowDimenRotatedInCameraOrientation.height);
            // Cube of the window-to-scaled area ratio: a ratio of 0.5 gives 0.125.
            float nineGridPenalty =
                    displayAndTargetRatio * displayAndTargetRatio * displayAndTargetRatio;
            return penaltyPortion * nineGridPenalty;
        } else {
            return 0;
        }
    }

    @Override
    public Rect scalePreview(Size cameraDimen, Size windowDimen) {
        Size bestDimen = cameraDimen.scaleCrop(windowDimen);
        Log.i(TAG, String.format("Preview: %s; Scaled: %s; Want: %s",
                cameraDimen, bestDimen, windowDimen));
        // center the scaled preview over the wanted area
        int scaleMargin = (bestDimen.width - windowDimen.width) / 2;
        int verticalMargin = (bestDimen.height - windowDimen.height) / 2;
        return new Rect(-scaleMargin, -verticalMargin, bestDimen.width - scaleMargin,
                bestDimen.height - verticalMargin);
    }
}
