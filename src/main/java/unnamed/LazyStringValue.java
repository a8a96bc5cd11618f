/*
 * Looks up the value only when asked: each get reads the provider's current map and returns the
 * entry for the holder's key, cast to String, so a missing key gives null.
 */
package unnamed;

public final class LazyStringValue implements ValueSupplier {

    public final KeyHolder keyHolder;
    public final MapProvider provider;

    public LazyStringValue(KeyHolder keyHolder, MapProvider provider) {
        this.keyHolder = keyHolder;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return (String) this.provider.getMap().get(this.keyHolder.key);
    }
}
