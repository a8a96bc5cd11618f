/*
 * Interface exposing a possibly null NullableValue through getValue and an enabled flag through
 * isEnabled.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public interface ValueHolder {

    @Nullable
    NullableValue getValue();

    boolean isEnabled();
}
