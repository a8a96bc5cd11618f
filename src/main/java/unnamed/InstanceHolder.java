/*
 * Creates one SingleThreadExecutorProvider during class initialization and hands that same object
 * to every getInstance caller.
 */
package unnamed;

public final class InstanceHolder {
    public static final SingleThreadExecutorProvider instance;

    public static SingleThreadExecutorProvider getInstance() {
        return instance;
    }

    static {
        instance = new SingleThreadExecutorProvider();
    }
}
