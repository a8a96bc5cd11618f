package unnamed;

import java.util.concurrent.Callable;

/**
 * Runs the callable and hands either its result or its failure to the emitter.
 */
public final class CallableRunnable implements Runnable {
    public final ResultCallback4 emitter;
    public final Callable callable;

    @Override
    public final void run() {
        try {
            this.emitter.setResult(this.callable.call());
        } catch (Exception e) {
            this.emitter.setException(e);
        } catch (Throwable throwable) {
            this.emitter.setException(new RuntimeException(throwable));
        }
    }

    public CallableRunnable(ResultCallback4 emitter, Callable callable) {
        this.emitter = emitter;
        this.callable = callable;
    }
}
