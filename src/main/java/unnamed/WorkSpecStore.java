/*
 * Storage contract for WorkSpec records: delete by a string key, check for pending work, and
 * insert in bulk.
 */
package unnamed;

import androidx.work.impl.model.WorkSpec;

public interface WorkSpecStore {
    void deleteByName(String id);
    boolean hasPending();void insertAll(WorkSpec... specs);}
