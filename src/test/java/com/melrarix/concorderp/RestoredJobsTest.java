package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.app;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.melrarix.concorderp.FirebaseNotificationsServices.MyFirebaseMessagingService;
import com.melrarix.concorderp.beans.OneDayActivityLogItem;
import com.melrarix.concorderp.broadcast_receiver.NotificationClickBroadcastReceiver;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.fragments.dashboard_fragments.DailyActivityLogFragment;
import com.melrarix.concorderp.ui.notifications.AlertListActivity;
import com.melrarix.concorderp.works.PushLogstoServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Jobs brought back into the build: the activity log, the Kotlin alerts screen, the log upload. */
@RunWith(RobolectricTestRunner.class)
public class RestoredJobsTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    /** The server's push naming a screen arrives; the user taps its notification and the screen opens. */
    private static Activity tapPushFor(Class<? extends Activity> screen) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("server@fcm")
                .addData("title", "Concord ERP").addData("body", "Open").addData("next_activity", screen.getName()).build());
        java.util.List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        new NotificationClickBroadcastReceiver().onReceive(app(), shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent());
        return follow(nextStarted());
    }

    /** A push naming the activity log opens it with today's entries, as the approval screens keep them in Room; with none, it is empty. */
    @Test
    public void pushOpensTheActivityLogWithTodaysEntries() {
        AppDriver.home();
        RecyclerView empty = tapPushFor(DailyActivityLogFragment.class).findViewById(R.id.recyclerView);
        assertEquals(0, empty.getAdapter().getItemCount());
        OfflineEntries.getInstance(app()).getInvoiceDao().insert(new OneDayActivityLogItem("Approved Purchase Order number PO-701", "10:15:00 AM"));
        Activity log = tapPushFor(DailyActivityLogFragment.class);
        RecyclerView list = log.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(visibleText(log).contains("Activity Log\n"));
        assertTrue(visibleText(AppDriver.row(list, 0).itemView).contains("Approved Purchase Order number PO-701"));
    }

    /** The Kotlin alerts screen, opened by a push, lists today's alerts from the server under their date; Week adds older days. */
    @Test
    public void pushOpensTheAlertListWithTheServersAlerts() throws Exception {
        AppDriver.home();
        StubServer.store().add("notifications", new JSONObject().put("user_id", "1").put("title", "Attendance")
                .put("message", "Check-in of Ravi Kumar marked at 09:00:00").put("color", "#43A047").put("senddate", stubserver.Store.now()));
        StubServer.store().add("notifications", new JSONObject().put("user_id", "1").put("title", "Indent pending")
                .put("message", "Indent IND-105 waits").put("color", "#FB8C00").put("senddate", stubserver.Store.dayBefore(3) + " 10:15:00"));
        Activity alerts = tapPushFor(AlertListActivity.class);
        RecyclerView list = alerts.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(stubserver.Store.today() + "\n", visibleText(AppDriver.row(list, 0).itemView));
        assertTrue(visibleText(AppDriver.row(list, 1).itemView).startsWith("Attendance\nCheck-in of Ravi Kumar marked at 09:00:00\n"));
        AppDriver.click(alerts, R.id.weekly); // the first data's alert is older than a week; the one of three days ago is in it
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(stubserver.Store.dayBefore(3) + "\n", visibleText(AppDriver.row(list, 2).itemView));
    }

    private static WorkInfo.State state(OneTimeWorkRequest work) {
        try {
            return WorkManager.getInstance(app()).getWorkInfoById(work.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The log upload worker, run by WorkManager, posts the log to the server and ends on its answer. */
    @Test
    public void logUploadWorkerEndsWithTheServersAnswer() {
        AppDriver.freshInstall();
        AppDriver.startWorkManager();
        OneTimeWorkRequest upload = OneTimeWorkRequest.from(PushLogstoServer.class);
        WorkManager.getInstance(app()).enqueue(upload);
        waitUntil(() -> state(upload) == WorkInfo.State.SUCCEEDED);
        assertEquals(1, StubServer.store().count("app_logs"));
    }
}
