/*
 * Reads and writes one boolean flag, which reads as false until it is written, in a shared
 * preferences file reached through the application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores whether proxy notifications have been initialized in the Firebase Messaging
 * SharedPreferences.
 */
public final class ProxyNotificationPrefs {
    public static void setProxyNotificationInitialized(Context context, boolean isInitialized) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("proxy_notification_initialized", isInitialized);
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        editor.apply();
    }

    public static boolean isProxyNotificationInitialized(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean("proxy_notification_initialized", false);
    }

    public static SharedPreferences getPrefs(Context context) {
        Context appContext = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        if(appContext == null) {
            appContext = context;
        }

        return appContext.getSharedPreferences("com.google.firebase.messaging", 0);
    }
}
