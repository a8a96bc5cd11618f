/*
 * Builds a new asset pack service object from five injected providers each time get is called.
 * Only the bundle, notifier and executor providers are resolved here; the pack names and pack
 * storage providers are passed on wrapped by Providers.wrap and ProviderInstance.of, without
 * calling their get.
 */
package unnamed;

public final class AssetPackServiceFactory implements SettingsHolder {
   public final DependencyProvider bundleProvider;
   public final DependencyProvider packNamesProvider;
   public final DependencyProvider packStorageProvider;
   public final DependencyProvider notifierProvider;
   public final DependencyProvider executorProvider;

   @Override
   public final Object get() {
      // The bundle is resolved first and cast only in the constructor call below.
      Object bundle = bundleProvider.get();
      ProviderInstance packNames = ProviderInstance.of(Providers.wrap(packNamesProvider));
      ProviderInstance packStorage = ProviderInstance.of(Providers.wrap(packStorageProvider));
      // Each resolved value is cast to the type the constructor expects, so a provider returning
      // another type makes get throw ClassCastException.
      return new com.google.android.play.core.assetpacks.f((com.google.android.play.core.assetpacks.b) bundle, packNames, packStorage, (AverageTracker) notifierProvider.get(), (PackMetadataStore) executorProvider.get());
   }

   public AssetPackServiceFactory(DependencyProvider bundleProvider, DependencyProvider packNamesProvider, DependencyProvider packStorageProvider, DependencyProvider notifierProvider, DependencyProvider executorProvider) {
      this.bundleProvider = bundleProvider;
      this.packNamesProvider = packNamesProvider;
      this.packStorageProvider = packStorageProvider;
      this.notifierProvider = notifierProvider;
      this.executorProvider = executorProvider;
   }
}
