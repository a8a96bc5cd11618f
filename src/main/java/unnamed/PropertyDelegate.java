/*
 * Combines a Kotlin property with a two-argument function over D and E, adds getDelegate, and
 * narrows getGetter to a getter of the same shape.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public interface PropertyDelegate<D, E, V> extends KProperty<V>, Function2<D, E, V> {
    @Nullable
    Object getDelegate(D thisRef, E property);

    @NotNull
    PropertyDelegate.Getter<D, E, V> getGetter();

    interface Getter<D, E, V> extends KProperty.Getter<V>, Function2<D, E, V> {
    }
}
