/*
 * Caches one configuration per storage key. Reads go through storage.read on the given executor
 * and the resulting task is memoized. Writes call storage.write and, when asked, replace the
 * memoized task with an already-completed one holding the written config. getInstance hands out
 * one client per key, so all callers sharing a key share the cache.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ConfigCacheClient {
    /**
     * Keyed by storage.getKey(); the first executor and storage registered for a key are kept, and
     * later arguments for that key are ignored.
     */
    public static final Map<String, ConfigCacheClient> instances = new HashMap<>();
    /**
     * Runs each task on the calling thread.
     */
    public static final Executor directExecutor = Runnable::run;
    public final Executor executor;
    public final ConfigStorage storage;
    /**
     * Null until the first read; afterwards a pending, successful or failed task.
     */
    public TaskHandle<com.google.firebase.remoteconfig.internal.b> cachedConfig;

    public ConfigCacheClient(Executor executor, ConfigStorage storage) {
        this.executor = executor;
        this.storage = storage;
        this.cachedConfig = null;
    }

    public static synchronized ConfigCacheClient getInstance(Executor executor, ConfigStorage storage) {
        ConfigCacheClient client;
        synchronized (ConfigCacheClient.class) {
            String namespace = storage.getKey();

            if (!instances.containsKey(namespace)) {
                instances.put(namespace, new ConfigCacheClient(executor, storage));
            }

            client = instances.get(namespace);
        }

        return client;
    }

    /**
     * The Void result from the write is not used.
     */
    private TaskHandle persistAndReturn(boolean persist, com.google.firebase.remoteconfig.internal.b config, Void result) throws Exception {
        if (persist) {
            updateCachedConfig(config);
        }

        return TaskUtils.forResult(config);
    }

    public synchronized TaskHandle<com.google.firebase.remoteconfig.internal.b> getCachedConfig() {
        // Reload when nothing is cached yet or the last load failed
        if (cachedConfig == null || cachedConfig.isComplete() && !cachedConfig.isSuccessful()) {
            // A read still in progress is returned as is, so concurrent callers share one read
            // instead of starting another.
            cachedConfig = TaskUtils.call(executor, storage::read);
        }
        return cachedConfig;
    }

    public TaskHandle<com.google.firebase.remoteconfig.internal.b> putConfig(com.google.firebase.remoteconfig.internal.b config) {
        // Always asks for the cache to be updated after the write.
        return putConfigAsync(config, true);
    }

    public TaskHandle<com.google.firebase.remoteconfig.internal.b> putConfigAsync(com.google.firebase.remoteconfig.internal.b config, boolean persist) {
        // persistAndReturn is chained with onSuccessTask on the same executor; with persist false
        // the config is returned without touching the cache.
        return TaskUtils.call(executor, () -> writeConfig(config)).onSuccessTask(executor, result -> persistAndReturn(persist, config, result));
    }

    public final synchronized void updateCachedConfig(com.google.firebase.remoteconfig.internal.b config) {
        cachedConfig = TaskUtils.forResult(config);
    }

    private Void writeConfig(com.google.firebase.remoteconfig.internal.b config) throws Exception {
        return storage.write(config);
    }
}
