/*
 * Processes every key from the data source in two hand-offs. startSync gives scheduleProcessAll to
 * the executor, and that method passes processAll to the scheduler's runTask. processAll then
 * calls process(key, 1) for each key from getAllKeys. All four collaborators arrive through the
 * injected constructor.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class ItemSyncer {

    public final DefaultTaskStore_Factory dataSource;

    public final Executor executor;

    public final ItemProcessor processor;

    public final TaskScheduler scheduler;

    @Inject
    public ItemSyncer(Executor executor, DefaultTaskStore_Factory dataSource, ItemProcessor processor, TaskScheduler scheduler) {
        this.executor = executor;
        this.dataSource = dataSource;
        this.processor = processor;
        this.scheduler = scheduler;
    }

    private Object processAll() {
        for (ItemKey key : dataSource.getAllKeys()) {
            processor.process(key, 1);
        }
        return null;
    }

    private void scheduleProcessAll() {
        this.scheduler.runTask(() -> processAll());
    }

    public void startSync() {
        this.executor.execute(() -> scheduleProcessAll());
    }
}
