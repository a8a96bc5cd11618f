/*
 * Abstract unit of work that subclasses run through execute: it holds a camera handle, an error
 * slot and a callback. Progress may be reported any number of times, while notifyResult hands
 * camera and error to the callback once, then clears both references so later notify calls do
 * nothing.
 */
package unnamed;

/*
 * Task that reports its progress and its result to a callback.
 */
public abstract class CameraTask {
    public com.otaliastudios.cameraview.a.a_2 camera;
    /**
     * Passed to onResult as it stands, so it stays null for a success unless something assigns it
     * before notifyResult.
     */
    public Exception error;
    public Callback callback;

    public CameraTask(com.otaliastudios.cameraview.a.a_2 camera,
                      Callback callback) {
        this.camera = camera;
        this.callback = callback;
    }

    public abstract void execute();

    public void notifyResult() {
        if (callback != null) {
            callback.onResult(camera, error);
            // Clearing the callback turns a second notifyResult, and any later notifyProgress,
            // into a no-op.
            callback = null;
            camera = null;
        }
    }

    public void notifyProgress(boolean switchingCamera) {
        if (callback != null) {
            callback.onProgress(switchingCamera);
        }
    }

    public interface Callback {

        void onProgress(boolean switchingCamera);

        void onResult(com.otaliastudios.cameraview.a.a_2 camera, Exception error);
    }
}
