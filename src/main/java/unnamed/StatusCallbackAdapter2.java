/*
 * Binder callback stub that forwards each Status delivered to onResult straight into the held
 * ResultHolder, completing a pending API result.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.IStatusCallback;

public class StatusCallbackAdapter2 extends IStatusCallback.Stub {

    public final BaseImplementation.ResultHolder<Status> callback;

    public StatusCallbackAdapter2(final BaseImplementation.ResultHolder<Status> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(final Status status) {
        callback.setResult(status);
    }
}
