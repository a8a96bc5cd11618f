/*
 * Callable that opens the "google_sdk_flags" shared preferences of the given context in private
 * mode (0), so that the lookup can be submitted to an executor.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class GoogleSdkFlagsCallable implements Callable {
    public final Context context;

    public GoogleSdkFlagsCallable(Context context) {
        this.context = context;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        return this.context.getSharedPreferences("google_sdk_flags", 0);
    }
}
