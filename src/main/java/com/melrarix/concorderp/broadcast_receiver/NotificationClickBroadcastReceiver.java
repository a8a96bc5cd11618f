/*
 * Opens the app when a notification is tapped. onReceive reads the notification's time extra; if
 * more than 20 minutes have passed it starts SplashScreen, handing over the target activity name
 * and id, otherwise it starts the class named in "next_activity" directly, or SplashScreen when
 * none is given. A ClassNotFoundException from that lookup is rethrown unchecked through
 * sneakyThrow.
 */
package com.melrarix.concorderp.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrarix.concorderp.activities.SplashScreen;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

import unnamed.AppLogger;

public final class NotificationClickBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        try {
            AppLogger.log("session not expired activity =======   " + (intent != null ? intent.getStringExtra("next_activity") : null));
            boolean isSessionExpired =
                    isSessionExpired(intent != null ? Long.valueOf(intent.getLongExtra("notification_date_time", -1L)) : null);
            if (isSessionExpired) {
                AppLogger.log("session expired");
                Intent intent1 = new Intent(context, SplashScreen.class);
                intent1.putExtra("id", intent != null ? intent.getStringExtra("id") : null);

                intent1.putExtra("activityname", intent != null ? intent.getStringExtra("next_activity") : null);
                // NEW_TASK is required because a receiver's context is not an activity and cannot
                // start one into an existing task.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context != null) {
                    context.startActivity(intent1);
                }
            } else {
                AppLogger.log("session not expired " +(intent != null ? intent.getStringExtra("next_activity") : null));

                Class activityClass = (intent != null ? intent.getStringExtra("next_activity") : null) != null ? Class.forName(intent.getStringExtra("next_activity")) : SplashScreen.class;
                Intent intent1 = new Intent(context, activityClass);
                intent1.putExtra("id", intent != null ? intent.getStringExtra("id") : null);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context != null) {
                    context.startActivity(intent1);
                }
            }
        } catch (ClassNotFoundException e) {
            throw sneakyThrow(e);
        }
    }


    public final boolean isSessionExpired(Long long1) {
        // Whole elapsed minutes are compared with 20: a notification 20 minutes 59 seconds old
        // truncates to 20 and is still valid, one 21 minutes old is expired.
        return !(TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - long1) <= (long) 20);
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the checked exception leaves the caller without
        // being declared.
        throw (T) throwable;
    }
}
