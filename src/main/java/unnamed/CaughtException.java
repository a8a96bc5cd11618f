/*
 * Wraps a Throwable together with a handled flag that can flip only once. notifyHandled uses
 * compare-and-set from 0 to 1, so only the first caller gets true, and handled reads the flag.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import org.jetbrains.annotations.NotNull;

public class CaughtException {
    public final boolean notifyHandled() {
        return HANDLED_UPDATER.compareAndSet(this, 0, 1);
    }
    
    public CaughtException(Throwable cause, final boolean b, final int n, final ConstructorMarker constructorMarker) {
        // bit 2 of the mask means the second argument was left out and defaults to false
        this(cause, (n & 2) != 0 ? false : b);
    }
    
    @NotNull
    @Override
    public String toString() {
        return ClassNameHelper.simpleName(this) + '[' + this.cause + ']';
    }
    
    public final boolean handled() {
        return this._handled != 0;
    }
    
    public CaughtException(@NotNull final Throwable cause, final boolean b) {
        super();
        this.cause = cause;
        this._handled = (b ? 1 : 0);
    }
    
    /**
     * The updater works on _handled by name, which is why that field must stay a volatile int.
     */
    public static final AtomicIntegerFieldUpdater HANDLED_UPDATER;
    private volatile int _handled;
    @NotNull
    public final Throwable cause;
    
    static {
        HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(CaughtException.class, "_handled");
    }
}
