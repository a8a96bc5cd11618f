/*
 * Converts a dp value to pixels using the system display density, truncating toward zero; 10 dp at
 * density 2.75 gives 27. It reads Resources.getSystem(), so the app's own configuration overrides
 * are not applied.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.jetbrains.annotations.NotNull;

public final class DpExtensionsKt {
    public static final int toPixels(@NotNull DpValue receiver) {
        KotlinIntrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (receiver.getValue() * metrics.density);
    }
}
