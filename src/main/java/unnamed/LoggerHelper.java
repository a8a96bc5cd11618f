package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Logs app events to logcat under the package name of the context it was made with.
 */
public class LoggerHelper {
    public final String tag;

    public LoggerHelper(Context context) {
        this.tag = context.getPackageName();
    }

    public void log(String message) {
        Log.i(tag, message);
    }
}
