package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * Names of the activity types of activity recognition (DetectedActivity), and the start of the
 * service that handles a movement event.
 */
public final class TransitionNames {

    private TransitionNames() {
    }

    public static String nameOf(int activityType) {
        switch (activityType) {
            case 0:
                return "IN_VEHICLE";
            case 1:
                return "ON_BICYCLE";
            case 2:
                return "ON_FOOT";
            case 3:
                return "STILL";
            case 5:
                return "TILTING";
            case 7:
                return "WALKING";
            case 8:
                return "RUNNING";
            default:
                return "UNKNOWN";
        }
    }

    public static void dispatch(Intent intent, Context context, Class<? extends Service> serviceClass) {
        intent.setClass(context, serviceClass);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // the app is in the background and may not start services now
            AppLogger.logError(e);
        }
    }
}
