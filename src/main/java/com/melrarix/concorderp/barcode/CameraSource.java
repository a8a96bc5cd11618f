package com.melrarix.concorderp.barcode;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the device camera's preview and hands its frames to a detector, one at a time on a worker
 * thread (a frame that comes while the last is still read is skipped).
 */
public class CameraSource {
    public Camera camera;
    private final Detector<?> detector;
    private int facing;
    private int width = 1024, height = 768;
    private float fps = 30.0f;
    private String focusMode, flashMode;
    private ExecutorService worker;
    private final AtomicBoolean busy = new AtomicBoolean();

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /** Opens the camera and starts its preview on the holder's surface. */
    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        if (camera != null) return this;
        camera = createCamera();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            camera.release();
            camera = null;
            throw e;
        }
        worker = Executors.newSingleThreadExecutor();
        camera.setPreviewCallback(this::onPreviewFrame);
        camera.startPreview();
        return this;
    }

    public synchronized void stop() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        worker.shutdown();
    }

    public void release() {
        stop();
        detector.release();
    }

    private Camera createCamera() throws IOException {
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) id = i;
        }
        if (id < 0) throw new IOException("Could not find requested camera.");
        Camera c = Camera.open(id);
        Camera.Parameters p = c.getParameters();
        Camera.Size best = null;
        for (Camera.Size s : p.getSupportedPreviewSizes()) {
            if (best == null || Math.abs(s.width - width) + Math.abs(s.height - height) < Math.abs(best.width - width) + Math.abs(best.height - height)) best = s;
        }
        p.setPreviewSize(best.width, best.height);
        int[] range = null;
        List<int[]> ranges = p.getSupportedPreviewFpsRange();
        for (int i = 0; ranges != null && i < ranges.size(); i++) {
            int[] r = ranges.get(i);
            if (range == null || Math.abs(fps * 1000 - r[0]) + Math.abs(fps * 1000 - r[1]) < Math.abs(fps * 1000 - range[0]) + Math.abs(fps * 1000 - range[1])) range = r;
        }
        if (range != null) p.setPreviewFpsRange(range[0], range[1]);
        p.setPreviewFormat(ImageFormat.NV21);
        if (focusMode != null && p.getSupportedFocusModes() != null && p.getSupportedFocusModes().contains(focusMode)) p.setFocusMode(focusMode);
        if (flashMode != null && p.getSupportedFlashModes() != null && p.getSupportedFlashModes().contains(flashMode)) p.setFlashMode(flashMode);
        c.setParameters(p);
        return c;
    }

    private void onPreviewFrame(byte[] data, Camera c) {
        if (data == null || !busy.compareAndSet(false, true)) return;
        Camera.Size size = c.getParameters().getPreviewSize();
        Frame frame = new Frame.Builder().setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21).build();
        worker.execute(() -> {
            try {
                detector.receiveFrame(frame);
            } finally {
                busy.set(false);
            }
        });
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(detector);
        }

        /** 0: the back camera, 1: the front camera (Camera.CameraInfo.CAMERA_FACING_*). */
        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.width = width;
            source.height = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.fps = fps;
            return this;
        }

        /** A Camera.Parameters focus mode, or null to keep the camera's own. */
        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        /** A Camera.Parameters flash mode, or null to keep the camera's own. */
        public Builder setFlashMode(String mode) {
            source.flashMode = mode;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
