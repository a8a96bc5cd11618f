/*
 * Each get call creates a new single-thread executor using WorkerThreadFactory threads and
 * registers it with ExecutorRegistry before returning it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleThreadExecutorProvider implements ExecutorSupplier {
    @Override
    public final Object get() {
        ExecutorService service = Executors.newSingleThreadExecutor(new WorkerThreadFactory());
        ExecutorRegistry.register(service);
        return service;
    }
}
