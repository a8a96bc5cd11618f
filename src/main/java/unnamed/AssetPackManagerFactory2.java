/*
 * Builds a g object from nine injected DependencyProvider objects. The constructor only stores the
 * providers. Each get() call asks eight of them for a value, casts each result to the parameter
 * type that g's constructor expects, and hands over the context provider wrapped instead of asking
 * it for a value. A new g is built on every call. A provider that returns an object of the wrong
 * type fails with ClassCastException inside get().
 */
package unnamed;

import com.google.android.play.core.assetpacks.f;
import com.google.android.play.core.assetpacks.g;
import com.google.android.play.core.assetpacks.h;
import com.google.android.play.core.assetpacks.i;
import com.google.android.play.core.assetpacks.j;
import com.google.android.play.core.assetpacks.k;
import com.google.android.play.core.assetpacks.l;
import com.google.android.play.core.assetpacks.m;
import com.google.android.play.core.assetpacks.p;

public final class AssetPackManagerFactory2 implements ExecutorSupplier{

    public final DependencyProvider extractorProvider;
    public final DependencyProvider listenerProvider;
    public final DependencyProvider storageProvider;
    public final DependencyProvider fileStorageProvider;
    public final DependencyProvider moveProvider;
    public final DependencyProvider notificationProvider;
    public final DependencyProvider deleteProvider;
    public final DependencyProvider contextProvider;
    public final DependencyProvider splitProvider;


    @Override
    public final Object get() {
        Object storage = this.storageProvider.get();
        // The context provider is not asked for a value here. It goes through Providers.from and
        // ProviderInstance.of, so g receives the resulting wrapper object.
        ProviderInstance context = ProviderInstance.of(Providers.from(this.contextProvider));
        Object fileStorage = this.fileStorageProvider.get();
        Object notification = this.notificationProvider.get();
        Object extractor = this.extractorProvider.get();
        Object split = this.splitProvider.get();
        Object delete = this.deleteProvider.get();
        Object move = this.moveProvider.get();
        Object listener = this.listenerProvider.get();
        return new g(((h)storage), context, (f)fileStorage, ((p)notification), ((j)extractor), ((k)split), ((l)delete), ((m)move), ((i)listener));
    }

    /**
     * The parameter order differs from the order the fields are declared in. All nine parameters
     * share one type, so swapping two arguments still compiles but fails later at the casts in
     * get().
     */
    public AssetPackManagerFactory2(DependencyProvider storageProvider, DependencyProvider contextProvider, DependencyProvider fileStorageProvider, DependencyProvider notificationProvider, DependencyProvider extractorProvider, DependencyProvider splitProvider, DependencyProvider deleteProvider, DependencyProvider moveProvider, DependencyProvider listenerProvider) {
        this.storageProvider = storageProvider;
        this.contextProvider = contextProvider;
        this.fileStorageProvider = fileStorageProvider;
        this.notificationProvider = notificationProvider;
        this.extractorProvider = extractorProvider;
        this.splitProvider = splitProvider;
        this.deleteProvider = deleteProvider;
        this.moveProvider = moveProvider;
        this.listenerProvider = listenerProvider;

    }
}
