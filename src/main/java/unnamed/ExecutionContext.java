/*
 * Contract for a named execution context that exposes its state, timeout, executor and scheduler,
 * holds object attributes and string properties, and accepts lifecycle listeners.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public interface ExecutionContext extends PropertyHolder {

    void setName(String name);

    String getName();

    Object getState();

    long getTimeoutMillis();

    ExecutorService getExecutor();

    Object getAttribute(String name);

    void setAttribute(String name, Object attribute);

    @Override
    String getProperty(String name);

    void setProperty(String name, String value);

    Scheduler getScheduler();

    void addListener(LifeCycle listener);

}
