package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A property backed by a delegate. getDelegate may return null; getGetter may not.
 */
public interface DelegatedProperty<V> extends PropertyBase<V>, ValueProvider<V> {
    @Nullable
    Object getDelegate();

    @NotNull
    Getter<V> getGetter();

    public interface Getter<V> extends PropertyBase.Getter<V>, ValueProvider<V> {
    }
}
