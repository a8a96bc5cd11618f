package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A {@link Camera} preview class. It exposes {@link #bindToCamera(Camera)} method to bind this
 * preview to a camera instance.
 * <p/>
 * You can build this preview using either a {@link android.view.SurfaceHolder SurfaceHolder} or
 * {@link android.graphics.SurfaceTexture SurfaceTexture}
 */
public class CameraPreview {
    public SurfaceHolder surfaceHolder;
    public SurfaceTexture surfaceTexture;

    /**
     * A preview is built from exactly one surface. A null surface is rejected here, not later at
     * bind time.
     */
    public CameraPreview(SurfaceHolder sh) {
        if (sh == null) {
            throw new IllegalArgumentException("surfaceHolder may not be null");
        }
        surfaceHolder = sh;
    }

    public CameraPreview(SurfaceTexture st) {
        if (st == null) {
            throw new IllegalArgumentException("surfaceTexture may not be null");
        }
        surfaceTexture = st;
    }

    /**
     * The holder takes priority whenever it is set. Otherwise the texture is used.
     */
    public void bindToCamera(Camera camera) throws IOException {
        if (surfaceHolder != null) {
            camera.setPreviewDisplay(surfaceHolder);
        } else {
            camera.setPreviewTexture(surfaceTexture);
        }
    }
}
