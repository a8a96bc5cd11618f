package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Binder callback stub that passes the received Status straight to the result sink.
 */
public class StatusCallbackAdapter2 extends StatusCallback.Stub {

    public final ResultSink<Status> callback;

    public StatusCallbackAdapter2(final ResultSink<Status> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(final Status status) {
        callback.setResult(status);
    }
}
