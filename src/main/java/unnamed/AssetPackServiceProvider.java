/*
 * Each get() call builds a new com.google.android.play.core.assetpacks.l from the first provider's
 * value and a wrapped handle on the second provider.
 */
package unnamed;

public final class AssetPackServiceProvider implements DependencyFactory {
    public final DependencyProvider packProvider;
    public final DependencyProvider dependencyProvider;

    public AssetPackServiceProvider(DependencyProvider packProvider, DependencyProvider dependencyProvider) {
        this.packProvider = packProvider;
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public final Object get() {
        Object assetPackStorage = this.packProvider.get();
        // The second provider is handed over in wrapped form; its get() is not called here.
        ProviderInstance instance = ProviderInstance.of(Providers.wrap(this.dependencyProvider));
        // The cast throws ClassCastException if the first provider yields anything other than a b.
        return new com.google.android.play.core.assetpacks.l((com.google.android.play.core.assetpacks.b) assetPackStorage, instance);
    }
}
