package unnamed;

import com.melrarix.concorderp.database.OfflineEntries;

/**
 * The offline entries' repository that OfflineModule provides (through OfflineEntryRepositoryFactory): the app's
 * Room database it reads and writes.
 */
public class EntryRepository {
    public final OfflineEntries offlineEntries;

    public EntryRepository(OfflineEntries offlineEntries) {
        this.offlineEntries = offlineEntries;
    }
}
