/*
 * A TypeResolver that supports no class: isSupported returns false for every input, and getHandler
 * throws IllegalStateException.
 */
package unnamed;

public final class NoOpAdapterFactory implements TypeResolver {
    @Override
    public final boolean isSupported(Class<?> cls) {
        return false;
    }

    @Override
    public final Callbackable getHandler(Class<?> cls) {
        throw new IllegalStateException("This should never be called.");
    }
}
