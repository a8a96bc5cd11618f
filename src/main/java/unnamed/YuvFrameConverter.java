/*
 * Wraps one camera frame of raw YUV bytes together with its rotation, format, optional crop, scale
 * and mirroring. toFrameMetadata rotates the frame, then crops and scales it, and returns a ZXing
 * PlanarYUVLuminanceSource over the result. toBitmap takes a JPEG round trip instead, and mapPoint
 * converts points found in the cropped, scaled frame back to frame coordinates. setCropRect must
 * be called before toFrameMetadata or mapPoint, both of which read cropRect.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import com.journeyapps.barcodescanner.RawImageData;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ResultPoint;

public class YuvFrameConverter {
    public RawImageData yuvBuffer;
    public int rotation;
    public int scale = 1;
    public Rect cropRect;
    public int format;
    public boolean mirrored;

    public YuvFrameConverter(byte[] yuvData, int width, int height, int format, int rotation) {
        yuvBuffer = new RawImageData(yuvData, width, height);
        this.rotation = rotation;
        this.format = format;
        // For example, a 640x480 frame needs at least 307200 bytes, one per luminance pixel; extra
        // bytes are allowed.
        if (width * height > yuvData.length) {
            throw new IllegalArgumentException("Image data does not match the resolution. " +
                    width + "x" + height + " > " + yuvData.length);
        }
    }

    public PlanarYUVLuminanceSource toFrameMetadata() {
        RawImageData yuvBuffer = this.yuvBuffer.rotateCameraPreview(rotation).cropAndScale(cropRect, scale);
        return new PlanarYUVLuminanceSource(yuvBuffer.getData(), yuvBuffer.getWidth(), yuvBuffer.getHeight(), 0, 0,
                yuvBuffer.getWidth(), yuvBuffer.getHeight(), false);
    }

    public Bitmap toBitmap(Rect cropRect, int scale) {
        // A null rect means the whole frame. For 90 or 270 degrees, the rect's x and y are swapped
        // before cropping the unrotated buffer, so (10, 20, 110, 220) becomes (20, 10, 220, 110).
        if (cropRect == null) {
            cropRect = new Rect(0, 0, yuvBuffer.getWidth(), yuvBuffer.getHeight());
        } else if (isRotated()) {
            cropRect = new Rect(cropRect.top, cropRect.left, cropRect.bottom, cropRect.right);
        }
        // YuvImage accepts only the NV21 and YUY2 formats, so format must be one of these.
        YuvImage image = new YuvImage(yuvBuffer.getData(), format, yuvBuffer.getWidth(), yuvBuffer.getHeight(), null);
        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
        image.compressToJpeg(cropRect, 90, jpegStream);
        byte[] jpegData = jpegStream.toByteArray();
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        // inSampleSize shrinks the decoded bitmap; for example, 2 gives half the width and height.
        bitmapFactoryOptions.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length,
                bitmapFactoryOptions);

        // Rotation is applied last, to the decoded bitmap, which is why the crop above is
        // transposed.
        if (this.rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(this.rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

    /**
     * Requires cropRect to be set. With scale 2 and crop left 100, x = 10 maps to 120. Mirroring
     * is applied after the offset, against yuvBuffer.getWidth().
     */
    public ResultPoint mapPoint(ResultPoint p) {
        float x = p.getX() * scale + cropRect.left;
        float y = p.getY() * scale + cropRect.top;

        if (mirrored) {
            x = yuvBuffer.getWidth() - x;
        }
        return new ResultPoint(x, y);
    }

    public boolean isRotated() {
        // True for 90 and 270, false for 0 and 180.
        return rotation % 180 != 0;
    }

    public void setCropRect(Rect rect) {
        cropRect = rect;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }
}
