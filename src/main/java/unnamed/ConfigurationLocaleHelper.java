/*
 * Reads a Configuration's locales as a LocaleListCompat. On API 24 and newer it wraps the platform
 * LocaleList, and before that it builds a list from the single locale field.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import androidx.core.os.LocaleListCompat;

public final class ConfigurationLocaleHelper {
    public static LocaleListCompat forConfiguration(Configuration configuration) {
        return Build.VERSION.SDK_INT >= 24 ? LocaleListCompat.wrap(Api24Impl.getLocales(configuration)) : LocaleListCompat.create(configuration.locale);
    }

    /**
     * Only called from the SDK 24 branch above, where getLocales exists.
     */
    public static class Api24Impl {
        public static LocaleList getLocales(Configuration configuration) {
            return configuration.getLocales();
        }
    }
}
