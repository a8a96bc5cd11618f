/*
 * Runnable that persists a set of pending tasks through PersistenceManager.persistPending; any
 * Exception thrown there is caught and dropped, so the executing thread never sees it.
 */
package unnamed;

import java.util.Set;

public final class PersistTask implements Runnable {
    public final PersistenceManager persistence;
    public final Set pendingTasks;

    public PersistTask(PersistenceManager persistence, Set pendingTasks) {
        this.persistence = persistence;
        this.pendingTasks = pendingTasks;
    }

    @Override
    public final void run() {
        try {
            PersistenceManager.persistPending(this.persistence, this.pendingTasks);
        } catch (Exception ignored) {
        }

    }
}
