/*
 * Base for a logback component whose work runs as one task on the context's executor. start()
 * submits createTask() only when canStart() allows it and the component is not already running.
 * stop() runs onStop(), reports a RuntimeException through addError instead of throwing, and
 * clears the running flag either way.
 */
package unnamed;

import ch.qos.logback.core.spi.ContextAwareBase;
import ch.qos.logback.core.spi.LifeCycle;

public abstract class ExecutableTask extends ContextAwareBase implements LifeCycle {

    public boolean running = false;

    public abstract boolean canStart();

    public abstract Runnable createTask();

    public abstract void onStop();

    @Override
    public final boolean isStarted() {
        return running;
    }

    @Override
    public final void start() {
        if (isStarted()) return;
        if (getContext() == null) {
            throw new IllegalStateException("context not set");
        }

        if (canStart()) {
            getContext().getExecutorService().execute(createTask());
            running = true;
        }
    }

    @Override
    public final void stop() {
        if (!isStarted()) return;

        try {
            onStop();
        } catch (RuntimeException e) {
            addError("on stop: " + e, e);
        }

        running = false;
    }
}
