/*
 * Kotlin property that is also a ValueProvider, exposes its possibly null delegate, and returns a
 * getter that is a ValueProvider too.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.reflect.KProperty;

public interface DelegatedProperty<V> extends KProperty<V>, ValueProvider<V> {
    @Nullable
    Object getDelegate();

    @NotNull
    Getter<V> getGetter();

    public interface Getter<V> extends KProperty.Getter<V>, ValueProvider<V> {
    }
}
