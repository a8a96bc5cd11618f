package unnamed;

import com.melrarix.concorderp.database.OfflineEntries;

/**
 * Dagger module of the offline entries: provides the repository over the app's Room database.
 */
public class OfflineModule {
    public EntryRepository provideRepository(OfflineEntries offlineEntries) {
        return new EntryRepository(offlineEntries);
    }
}
