package com.melrarix.concorderp.FirebaseNotificationsServices;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.broadcast_receiver.NotificationClickBroadcastReceiver;

import java.util.Map;

import unnamed.AppConstants;
import unnamed.NotificationHelper;

/**
 * Receives the server's FCM pushes. A new registration token is kept where FirebaseMessagingToken
 * reads it (sent as fcmtoken at login). A message is shown on channel "1111"; tapping it goes to
 * NotificationClickBroadcastReceiver with next_activity (fully qualified screen class), id and the
 * time it arrived, which decides whether the tap first goes through SplashScreen / EnterCpin.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        getSharedPreferences(AppConstants.fcmTokenKey, Context.MODE_PRIVATE).edit().putString(AppConstants.fcmToken, token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String body = data.get("body") != null ? data.get("body") : data.get("message");
        if (remoteMessage.getNotification() != null) {
            if (title == null) title = remoteMessage.getNotification().getTitle();
            if (body == null) body = remoteMessage.getNotification().getBody();
        }
        showNotification(title, body, data.get(AppConstants.nextActivity), data.get(AppConstants.id));
    }

    public void showNotification(String title, String body, String nextActivity, String id) {
        Intent click = new Intent(this, NotificationClickBroadcastReceiver.class);
        click.putExtra(AppConstants.nextActivity, nextActivity != null ? nextActivity : getPackageName() + ".activities.NewDashboardActivity");
        click.putExtra(AppConstants.id, id);
        click.putExtra("notification_date_time", System.currentTimeMillis());
        int requestCode = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1111")
                .setSmallIcon(R.drawable.placeholder_tile)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(requestCode, builder.build());
        new NotificationHelper(this).playNotificationSound();
    }
}
