package unnamed;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps one Resource per item id across snapshots. An id missing from evictThreshold snapshots in
 * a row is recycled and dropped; seeing it again resets its count.
 */
public class SparseItemCache<T> implements SnapshotSource.SnapshotConsumer<T> {
    public Factory<T> factory;
    public SparseArray<Entry> entries = new SparseArray<>();
    public int evictThreshold;

    public SparseItemCache() {
        // With the default of 3, an entry survives two missing snapshots and is recycled on the
        // third.
        evictThreshold = 3;
    }

    public interface Factory<T> {
        Resource<T> create(T item);
    }

    public static class Builder<T> {
        public SparseItemCache<T> cache;

        public Builder(Factory<T> factory) {
            cache = new SparseItemCache();

            if (factory == null) {
                throw new IllegalArgumentException("No factory supplied.");
            }

            cache.factory = factory;
        }

        public SparseItemCache<T> getCache() {
            return cache;
        }
    }

    public final class Entry {
        public Resource<T> value;
        public int count = 0;
    }

    @Override
    public void clear() {
        // Every cached resource is recycled before the entries are dropped.
        for (int i = 0; i < entries.size(); i++) {
            entries.valueAt(i).value.recycle();
        }
        entries.clear();
    }

    @Override
    public void update(SnapshotSource.Snapshot<T> snapshot) {
        // make sure there's an entry for each item in this snapshot
        SparseArray<T> newset = snapshot.entries();
        for (int i = 0; i < newset.size(); i++) {
            int itemid = newset.keyAt(i);
            T item = newset.valueAt(i);

            // Existing entries are kept, so factory.create runs once per id until that id is
            // evicted.
            if (entries.get(itemid) == null) {
                Entry entry = new Entry();
                entry.value = factory.create(item);
                entry.value.put(itemid, item);
                entries.append(itemid, entry);
            }
        }

        // now age every cached value that is missing from this snapshot
        SparseArray<T> latest = snapshot.entries();
        // Evicted keys are collected and deleted after the loop, because deleting from the
        // SparseArray inside an index loop would shift the indices.
        Set<Integer> remove = new HashSet<>();
        for (int i = 0; i < entries.size(); i++) {
            int key = entries.keyAt(i);
            if (latest.get(key) == null) {
                // this record is missing from the snapshot - increment the count
                Entry entry = entries.valueAt(i);
                if (++entry.count >= evictThreshold) {
                    entry.value.recycle();
                    remove.add(key);
                } else {
                    entry.value.update(snapshot);
                }
            }
        }

        // remove the evicted items
        for (Integer r : remove) {
            entries.delete(r);
        }

        // finally clear all counts of items that appear in this snapshot
        newset = snapshot.entries();
        for (int i = 0; i < newset.size(); i++) {
            int itemid = newset.keyAt(i);
            T item = newset.valueAt(i);

            // Relies on the first loop having created an entry for every id in this snapshot.
            Entry entry = entries.get(itemid);

            // reset the count for this entity
            entry.count = 0;

            // update it in the cache
            entry.value.replace(snapshot, item);
        }
    }
}
