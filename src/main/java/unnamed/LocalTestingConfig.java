/*
 * Reads the application manifest meta-data to find an optional local testing directory, and holds
 * a Context for callers that need it later.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

public final class LocalTestingConfig {
    public final Context context;

    public static String getLocalTestingDir(Context context) {
        String dir;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // GET_META_DATA is needed, or the metaData bundle is not filled in.
            BaseBundle meta = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;

            if (meta == null) {
                return null;
            }
            // getString gives null when the key is absent, so the method returns null when there
            // is no bundle, no such key, or the package name cannot be resolved.
            dir = meta.getString("local_testing_dir");
        } catch (PackageManager.NameNotFoundException e) {
            dir = null;
        }

        return dir;
    }

    public final Context getContext() {
        return this.context;
    }

    public LocalTestingConfig(Context context) {
        this.context = context;
    }
}
