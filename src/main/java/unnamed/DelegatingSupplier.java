/*
 * Adapts a DependencyProvider to SettingsHolder: every get() call forwards to the delegate's
 * provide() and returns its result unchanged.
 */
package unnamed;

public final class DelegatingSupplier implements SettingsHolder {
    public final DependencyProvider delegate;

    public DelegatingSupplier(DependencyProvider delegateProvider) {
        this.delegate = delegateProvider;
    }

    @Override
    public final Object get() {
        return this.delegate.provide();
    }
}
