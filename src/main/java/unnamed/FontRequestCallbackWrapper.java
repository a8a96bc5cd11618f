/*
 * Forwards the outcome of a typeface request to a callback on the thread of a given Handler.
 * dispatchResult chooses success or failure from the result. Both notify methods post a Runnable,
 * so the callback runs later on the handler's thread instead of inside the call.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Handler;

public class FontRequestCallbackWrapper {
    public final FontsContractHelper.TypefaceCallback callback;
    public final Handler handler;

    public FontRequestCallbackWrapper(FontsContractHelper.TypefaceCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public final void notifyFailure(final int reason) {
        // Copied into a final local so that the anonymous Runnable can capture it.
        final FontsContractHelper.TypefaceCallback callback = this.callback;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTypefaceRequestFailed(reason);
            }
        });
    }

    public void dispatchResult(FontLoader.TypefaceResult result) {
        if (result.isSuccess()) {
            notifySuccess(result.typeface);
        } else {
            notifyFailure(result.reason);
        }
    }

    public final void notifySuccess(final Typeface typeface) {
        final FontsContractHelper.TypefaceCallback callback = this.callback;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTypefaceRetrieved(typeface);
            }
        });
    }
}
