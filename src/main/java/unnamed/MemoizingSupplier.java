package unnamed;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

/**
 * Caches the delegate's first result, so the delegate runs at most once even when called from
 * several threads. If it throws, initialized stays false and the next call tries again.
 */
public final class MemoizingSupplier<T> implements Supplier<T> {
    public volatile Supplier<T> delegate;
    public volatile boolean initialized;
    // "value" does not need to be volatile; visibility piggy-backs
    // on volatile read of "initialized".
    @NullableDecl
    public T value;

    public MemoizingSupplier(Supplier<T> delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    @Override
    public T get() {
        // A 2-field variant of Double Checked Locking.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // A null result is cached as well, because initialized, not value, marks
                    // completion.
                    T t = this.delegate.get();
                    this.value = t;
                    initialized = true;
                    // The delegate is released once its value is cached.
                    delegate = null;
                    return t;
                }
            }
        }
        return value;
    }

    @Override public String toString() {
        // delegate is null once a value is cached, so toString then shows that value.
        Object delegate = this.delegate;
        if (delegate == null) {
            String valueString = String.valueOf(value);
            delegate = new StringBuilder(25 + valueString.length()).append("<supplier that returned ").append(valueString).append(">").toString();
        }
        return new StringBuilder(19 + String.valueOf(delegate).length()).append("Suppliers.memoize(").append(delegate).append(")").toString();
    }
}
