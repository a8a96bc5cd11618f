/*
 * Builds an AssetPackController from nine injected providers each time get() is called. Five
 * dependencies are fetched immediately and cast to the controller's parameter types. The data
 * provider and both executor providers are wrapped in lazy ProviderInstance handles, so they
 * resolve only when the controller first uses them. The context comes from casting the context
 * provider to ContextProvider rather than from calling get().
 */
package unnamed;

import android.content.Context;

public final class AssetPackManagerFactory implements SettingsHolder {
  public final DependencyProvider assetPackClientProvider;
  public final DependencyProvider assetPackDownloaderProvider;
  public final DependencyProvider contextProvider;
  public final DependencyProvider dataProvider;
  public final DependencyProvider ioExecutorProvider;
  public final DependencyProvider listenerProvider;
  public final DependencyProvider mainExecutorProvider;
  public final DependencyProvider notifierProvider;
  public final DependencyProvider stateProvider;

  /**
   * Every call builds a new controller, and a provider that yields an object of the wrong type
   * fails here with ClassCastException.
   */
  @Override
  public Object get() {
    Context context = ((ContextProvider)
            contextProvider)
            .getContext();
    Object assetPackClient = assetPackClientProvider.get();
    Object assetPackDownloader = assetPackDownloaderProvider.get();
    // Nothing is resolved here: the lazy wrapper defers dataProvider.get() until the controller
    // asks for the value.
    ProviderInstance data = ProviderInstance.lazy(Providers.of(dataProvider));
    Object notifier = notifierProvider.get();
    Object state = stateProvider.get();
    return
            new AssetPackController(
                    context,
                    (com.google.android.play.core.assetpacks.h) assetPackClient,
                    (com.google.android.play.core.assetpacks.g) assetPackDownloader,
                    data,
                    (AverageTracker) notifier,
                    (PackStateStore) state,
                    ProviderInstance.lazy(Providers.of(mainExecutorProvider)),
                    ProviderInstance.lazy(Providers.of(ioExecutorProvider)),
                    (PackMetadataStore) listenerProvider.get());
  }

  /**
   * Parameters follow the controller's constructor order, and the constructor only stores the
   * providers without resolving any of them.
   */
  public AssetPackManagerFactory(
          DependencyProvider contextProvider,
          DependencyProvider assetPackClientProvider,
          DependencyProvider assetPackDownloaderProvider,
          DependencyProvider dataProvider,
          DependencyProvider notifierProvider,
          DependencyProvider stateProvider,
          DependencyProvider mainExecutorProvider,
          DependencyProvider ioExecutorProvider,
          DependencyProvider listenerProvider) {
    this.contextProvider = contextProvider;
    this.assetPackClientProvider = assetPackClientProvider;
    this.assetPackDownloaderProvider = assetPackDownloaderProvider;
    this.dataProvider = dataProvider;
    this.notifierProvider = notifierProvider;
    this.stateProvider = stateProvider;
    this.mainExecutorProvider = mainExecutorProvider;
    this.ioExecutorProvider = ioExecutorProvider;
    this.listenerProvider = listenerProvider;
  }
}
