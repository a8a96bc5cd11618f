/*
 * Holds an AnalyticsLogger provider and a name. cachedValue starts as null until other code
 * assigns it.
 */
package unnamed;

import android.content.Context;
import com.google.firebase.inject.Provider;

public class ConfigHolder {
    public final Provider<AnalyticsLogger> storeProvider;
    public final String name;
    public Integer cachedValue;

    public ConfigHolder(Context context, Provider<AnalyticsLogger> storeProvider, String name) {
        this.storeProvider = storeProvider;
        this.name = name;
        this.cachedValue = null;
    }
}
