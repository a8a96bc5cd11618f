/*
 * Closeable store of StoredTask items looked up by TaskKey. It supports bulk put and delete, and
 * keeps a stored timestamp per key.
 */
package unnamed;

import java.io.Closeable;

public interface TaskStore extends Closeable {
    Iterable<TaskKey> getAllKeys();

    boolean contains(TaskKey key);

    StoredTask getOrCreate(TaskKey key, TaskData create);

    void putAll(Iterable<StoredTask> items);

    void deleteAll(Iterable<StoredTask> items);

    int size();

    Iterable<StoredTask> getItems(TaskKey key);

    long getLastUpdate(TaskKey key);

    void setLastUpdate(TaskKey key, long timestamp);
}
