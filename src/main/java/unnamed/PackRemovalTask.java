/*
 * Wraps one call on the given manager with a session id as a ValueSupplier. Calling getValue runs
 * the call and returns null.
 */
package unnamed;

public final class PackRemovalTask implements ValueSupplier {
    public final com.google.android.play.core.assetpacks.h manager;
    public final int sessionId;

    public PackRemovalTask(com.google.android.play.core.assetpacks.h manager, int sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }

    @Override
    public final Object getValue() {
        this.manager.e(this.sessionId);
        return null;
    }
}
