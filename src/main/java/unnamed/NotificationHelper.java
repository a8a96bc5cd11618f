/*
 * Checks, via the running-process list, whether any foreground process includes this app's
 * package. It also plays a packaged notification sound. The check is static and takes its own
 * context, while the sound uses the context given at construction.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class NotificationHelper {
    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    // Returns true when no foreground process belongs to this package.
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = true;

        // Every process is scanned even after a match is found; the result depends only on whether
        // any foreground process lists this package.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : appProcess.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;  // App is active!
                    }
                }
            }
        }

        return isInBackground;
    }

    public void playNotificationSound() {
        try {
            // Builds an android.resource URI that points at the raw resource named "notification"
            // inside this app's package.
            Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(context, soundUri);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
