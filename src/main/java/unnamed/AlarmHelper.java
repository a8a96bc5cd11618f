package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Alarms of the movement detection: schedules the PendingIntent the caller builds for the given
 * flags, and keeps which action is pending (pref ALARMS) until it is cancelled.
 */
public final class AlarmHelper {

    private AlarmHelper() {
    }

    public interface PendingIntentFactory {
        PendingIntent create(int flags);
    }

    private static SharedPreferences alarms(Context context) {
        return context.getSharedPreferences("ALARMS", Context.MODE_PRIVATE);
    }

    public static void schedule(Context context, String action, int type, long triggerAtMillis, int flags, PendingIntentFactory factory) {
        PendingIntent pendingIntent = factory.create(flags | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (pendingIntent == null || alarmManager == null) {
            return;
        }
        alarmManager.set(type, triggerAtMillis, pendingIntent);
        alarms(context).edit().putLong(action, triggerAtMillis).apply();
    }

    public static void cancel(Context context, String action) {
        alarms(context).edit().remove(action).apply();
    }
}
