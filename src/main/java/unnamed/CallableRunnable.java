/*
 * Runs a Callable on whatever thread executes it and settles a TaskCompletionSource with the
 * returned value or with the failure.
 */
package unnamed;

import java.util.concurrent.Callable;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class CallableRunnable implements Runnable {
    public final TaskCompletionSource emitter;
    public final Callable callable;

    @Override
    public final void run() {
        try {
            this.emitter.setResult(this.callable.call());
        } catch (Exception e) {
            this.emitter.setException(e);
        } catch (Throwable throwable) {
            // Errors that are not Exceptions are wrapped in a RuntimeException before being set,
            // so the source always receives an Exception.
            this.emitter.setException(new RuntimeException(throwable));
        }
    }

    public CallableRunnable(TaskCompletionSource emitter, Callable callable) {
        this.emitter = emitter;
        this.callable = callable;
    }
}
