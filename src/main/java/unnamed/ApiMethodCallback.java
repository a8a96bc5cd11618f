/*
 * Runs a wrapped callback against an API client and hands failures back to it as a Status.
 * doExecute invokes the callback with the request's client. reportException turns a
 * RuntimeException from that call into a status with code 10. Both that path and setFailedResult
 * pass the status to the callback and ignore any IllegalStateException it throws.
 */
package unnamed;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

public final class ApiMethodCallback extends BaseCallbackResult {
    public final com.google.android.gms.common.api.internal.a mCallback;

    public ApiMethodCallback(int i, com.google.android.gms.common.api.internal.a callback) {
        super(i);
        this.mCallback = Preconditions.checkNotNull(callback, "Null methods are not runnable.");
    }

    @Override
    public final void reportException(Exception exception) {
        // The message joins the simple class name and the localized message; an
        // IllegalArgumentException with message "bad" yields "IllegalArgumentException: bad".
        Status status = new Status(10, exception.getClass().getSimpleName() + ": " + exception.getLocalizedMessage());

        try {
            this.mCallback.a(status);
            return;
        } catch (IllegalStateException unused) {
            return;
        }
    }

    @Override
    public final void doExecute(ApiClientRequest googleApiManager) throws DeadObjectException {
        // DeadObjectException is a checked RemoteException, not a RuntimeException, so it escapes
        // this catch and reaches the caller as declared.
        try {
            this.mCallback.v(googleApiManager.getClient());
            return;
        } catch (RuntimeException runtimeException) {
            reportException(runtimeException);
            return;
        }
    }

    @Override
    public final void setFailedResult(Status status) {
        try {
            this.mCallback.a(status);
            return;
        } catch (IllegalStateException unused) {
            return;
        }
    }

    @Override
    public final void registerListener(ResultHolder resultHolder, boolean z) {
        resultHolder.register(this.mCallback, z);
    }
}
