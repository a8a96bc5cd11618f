/*
 * Samples a binary image on a grid through a perspective transform and returns the module values
 * as a BitMatrix. The corner-point overload builds the transform and passes it to the transform
 * overload. That overload maps each row of module centers into the image, one row at a time, using
 * a single reused buffer. It reads the pixel under each mapped point, and a point outside the
 * image ends sampling with NotFoundException.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;

public final class DefaultGridSampler extends GridSampler {

    /**
     * The To points are corner positions in grid space and the From points are where those corners
     * lie in the image, so the transform takes grid coordinates to image coordinates.
     */
    @Override
    public BitMatrix sampleGrid(BitMatrix image,
                           int dimensionX,
                           int dimensionY,
                           float p1ToX,
                           float p1ToY,
                           float p2ToX,
                           float p2ToY,
                           float p3ToX,
                           float p3ToY,
                           float p4ToX,
                           float p4ToY,
                           float p1FromX,
                           float p1FromY,
                           float p2FromX,
                           float p2FromY,
                           float p3FromX,
                           float p3FromY,
                           float p4FromX,
                           float p4FromY)
            throws NotFoundException {

        PerspectiveTransform transform = PerspectiveTransform.quadrilateralToQuadrilateral(p1ToX, p1ToY, p2ToX, p2ToY, p3ToX, p3ToY, p4ToX, p4ToY,
                p1FromX, p1FromY, p2FromX, p2FromY, p3FromX, p3FromY, p4FromX, p4FromY);

        return sampleGrid(image, dimensionX, dimensionY, transform);
    }

    @Override
    public BitMatrix sampleGrid(BitMatrix image, int dimensionX, int dimensionY,
                           PerspectiveTransform transform) throws NotFoundException {
        // A zero or negative size is reported as not found rather than building a matrix.
        if (dimensionX <= 0 || dimensionY <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        BitMatrix bits = new BitMatrix(dimensionX, dimensionY);
        // Holds interleaved x,y pairs for one row and is refilled for every row; for dimensionX 3
        // it holds six floats.
        float[] points = new float[2 * dimensionX];
        for (int y = 0; y < dimensionY; y++) {
            int max = points.length;
            float iValue = y + 0.5f;
            for (int x = 0; x < max; x += 2) {
                // Pair index x/2 is the column and the added 0.5 aims at the module center, so x=4
                // gives column 2 at 2.5, and row y sits at y+0.5.
                points[x] = (x / 2) + 0.5f;
                points[x + 1] = iValue;
            }
            transform.transformPoints(points);
            // Quick check to see if points transformed to something inside the image;
            // sufficient to check the endpoints
            checkAndNudgePoints(image, points);
            try {
                for (int x = 0; x < max; x += 2) {
                    // The casts truncate, so a mapped point at (12.7, 3.2) reads pixel (12, 3).
                    if (image.get((int) points[x], (int) points[x + 1])) {
                        // Black(-ish) pixel
                        bits.set(x / 2, y);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                // A point outside the image means the transform does not fit it.
                throw NotFoundException.getNotFoundInstance();
            }
        }
        return bits;
    }

}
