/*
 * Adapts a CancelSource.Callback to the cancel hook of its base class, so a cancel goes straight
 * to the wrapped callback.
 */
package unnamed;

public final class CancelTask extends CancelCallbackBase {
    public final CancelSource.Callback callback;

    public CancelTask(CancelSource owner, CancelSource.Callback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onCancel() {
        this.callback.onCancel();
    }
}
