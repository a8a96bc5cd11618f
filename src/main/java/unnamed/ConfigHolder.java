package unnamed;

import android.content.Context;

public class ConfigHolder {
    public final Provider2<AnalyticsLogger> storeProvider;
    public final String name;
    public Integer cachedValue;

    /**
     * The context is not stored. The cache starts empty as null.
     */
    public ConfigHolder(Context context, Provider2<AnalyticsLogger> storeProvider, String name) {
        this.storeProvider = storeProvider;
        this.name = name;
        this.cachedValue = null;
    }
}
