package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A property that can also be called as a two-argument function of D and E.
 */
public interface PropertyDelegate<D, E, V> extends PropertyBase<V>, Function2<D, E, V> {
    @Nullable
    Object getDelegate(D thisRef, E property);

    @NotNull
    PropertyDelegate.Getter<D, E, V> getGetter();

    interface Getter<D, E, V> extends PropertyBase.PropertyBaseGetter<V>, Function2<D, E, V> {
    }
}
