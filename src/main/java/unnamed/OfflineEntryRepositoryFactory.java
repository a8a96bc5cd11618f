/*
 * Dagger factory that obtains an EntryRepository from OfflineModule, using an OfflineEntries value
 * from its provider.
 */
package unnamed;

import com.melrarix.concorderp.database.OfflineEntries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineEntryRepositoryFactory implements Factory<EntryRepository> {
  public final OfflineModule module;

  public final Provider<OfflineEntries> offlineEntriesProvider;

  public OfflineEntryRepositoryFactory(OfflineModule module,
      Provider<OfflineEntries> offlineEntriesProvider) {
    this.module = module;
    this.offlineEntriesProvider = offlineEntriesProvider;
  }

  @Override
  public EntryRepository get() {
    // Resolves OfflineEntries from its provider on each call, then asks the module for a
    // repository.
    return provideEntryRepository(module, offlineEntriesProvider.get());
  }

  public static OfflineEntryRepositoryFactory create(OfflineModule module,
      Provider<OfflineEntries> offlineEntriesProvider) {
    return new OfflineEntryRepositoryFactory(module, offlineEntriesProvider);
  }

  public static EntryRepository provideEntryRepository(OfflineModule instance,
      OfflineEntries offlineEntries) {
    // checkNotNullFromProvides throws NullPointerException if the module's provideRepository
    // returns null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(offlineEntries));
  }
}
