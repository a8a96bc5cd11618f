package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.row;
import static com.melrarix.concorderp.AppDriver.app;
import static com.melrarix.concorderp.AppDriver.click;
import static com.melrarix.concorderp.AppDriver.findText;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.launch;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.prefs;
import static com.melrarix.concorderp.AppDriver.type;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.melrarix.concorderp.FirebaseNotificationsServices.MyFirebaseMessagingService;
import com.melrarix.concorderp.activities.ActivateDeviceActivity;
import com.melrarix.concorderp.activities.AddTasksActivity;
import com.melrarix.concorderp.activities.AlertsActivity;
import com.melrarix.concorderp.activities.ApprovalsActivity;
import com.melrarix.concorderp.activities.AttendanceActivity;
import com.melrarix.concorderp.activities.DayPlanActivity;
import com.melrarix.concorderp.activities.DocViewer;
import com.melrarix.concorderp.activities.EmployeeTransferActivity;
import com.melrarix.concorderp.activities.ErpAttachmentListActivity;
import com.melrarix.concorderp.activities.HideShowDashboardItems;
import com.melrarix.concorderp.activities.MyLeaveDetailsActivity;
import com.melrarix.concorderp.activities.MyRequestsActivity;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.activities.OfflineItemsActivity;
import com.melrarix.concorderp.activities.OfflineMusterAttendanceActivity;
import com.melrarix.concorderp.activities.SplashScreen;
import com.melrarix.concorderp.activities.ToDoListActivity;
import com.melrarix.concorderp.activities.ViewProfileActivity;
import com.melrarix.concorderp.broadcast_receiver.NotificationClickBroadcastReceiver;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;
import com.melrarix.concorderp.services.DownloadCompanyLogoService;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.StubServer;

/** Offline attendance menu (its punch pages are in the HR tests), approvals hub, day plan, alerts, my requests, birthdays, pushes, company logo,
 *  task launcher, dashboard tile choice, to-do list, device approval, own profile. */
@RunWith(RobolectricTestRunner.class)
public class DashboardRestTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * After a login the app is started from the launcher with no network: its first run (language, permission
     * disclosure), then the update check's retry fails and its Offline action opens the offline menu; then the network comes back.
     */
    private static OfflineItemsActivity offlineMenu() {
        AppDriver.home();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        while (Shadows.shadowOf(app()).getNextStartedActivity() != null) {
            // the screens the login left open
        }
        launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        row(follow(nextStarted()).findViewById(R.id.language_list), 0).itemView.performClick(); // English
        follow(nextStarted());
        android.app.Activity disclosure = follow(nextStarted());
        click(disclosure, R.id.allow_check);
        click(disclosure, R.id.continue_btn);
        SplashScreen splash = (SplashScreen) follow(nextStarted());
        for (String action : new String[]{"Try again", "Offline"}) {
            waitUntil(() -> findText(splash.getWindow().getDecorView(), action) != null);
            findText(splash.getWindow().getDecorView(), action).performClick();
        }
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        return (OfflineItemsActivity) follow(nextStarted());
    }

    @Test
    public void offlineMenuOpensSelfPunchThatReachesTheServer() {
        OfflineItemsActivity menu = offlineMenu();
        click(menu, R.id.self_attendance);
        AttendanceActivity punch = (AttendanceActivity) follow(nextStarted());
        HrAttendanceTest.punchWithPhoto(punch);
        waitUntil(() -> text(punch, R.id.punch_result).startsWith("Attendance marked at " + stubserver.Store.today()));
        JSONObject sent = StubServer.store().find("attendance_punches", "kind", "self");
        assertEquals("1", sent.optString("employee_user_id"));
        assertEquals(text(punch, R.id.punch_time), sent.optString("date_time"));
    }

    @Test
    public void musterPunchNeedsAnEmployeeCode() {
        OfflineItemsActivity menu = offlineMenu();
        click(menu, R.id.muster_attendance);
        OfflineMusterAttendanceActivity punch = (OfflineMusterAttendanceActivity) follow(nextStarted());
        click(punch, R.id.punch_button);
        assertEquals("Please enter employee code", String.valueOf(((EditText) punch.findViewById(R.id.employee_id)).getError()));
        assertEquals(0, StubServer.store().count("attendance_punches"));
        type(punch, R.id.employee_id, "M501");
        HrAttendanceTest.punchWithPhoto(punch);
        waitUntil(() -> text(punch, R.id.punch_result).startsWith("Attendance marked at"));
        assertEquals("M501", StubServer.store().find("attendance_punches", "kind", "muster").optString("employee_id"));
    }

    /** The approvals screen from the home's bottom bar. */
    private static ApprovalsActivity approvals() {
        NewDashboardActivity home = AppDriver.home();
        click(home, R.id.approval);
        return (ApprovalsActivity) follow(nextStarted());
    }

    @Test
    public void approvalsHubShowsTheServersTiles() {
        ApprovalsActivity hub = approvals();
        RecyclerView grid = hub.findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertEquals(hub.approvalList.size(), grid.getAdapter().getItemCount());
        assertTrue(hub.approvalList.get(0).has("label"));
        assertTrue(labels(hub.approvalList), !labels(hub.approvalList).contains("Site. Expenses")); // no item its tap can't open (the hub opens by label or api)
        // two pulls, the first's reply still pending as the second is sent: the tiles once, over one divider
        int tiles = grid.getAdapter().getItemCount();
        AppDriver.pullTwice(hub, hub.tag);
        assertEquals(tiles, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getItemDecorationCount());
        org.junit.Assert.assertFalse(AppDriver.receiverOutlives(hub)); // closed, the approvals hub leaves no receiver behind
    }

    @Test
    public void dayPlanListsTodaysOpenTasks() {
        DayPlanActivity plan = (DayPlanActivity) AppDriver.openTile(AppDriver.home(), "Day Plan");
        waitUntil(() -> plan.planTasks != null);
        assertEquals(1, plan.planTasks.length());
        assertEquals("Review cement consumption report", plan.planTasks.optJSONObject(0).optString("task"));
        assertTrue(row(plan.findViewById(R.id.recyclerView), 0).itemView.findViewById(R.id.done).getVisibility() != android.view.View.VISIBLE); // no tick that the screen never sends
    }

    @Test
    public void alertsLoadOnceForEachRangeChosen() throws Exception {
        NewDashboardActivity home = AppDriver.home();
        StubServer.store().add("notifications", new JSONObject().put("user_id", "1").put("title", "Attendance")
                .put("message", "Check-in of Ravi Kumar marked at 09:00:00").put("color", "#43A047").put("senddate", stubserver.Store.now()));
        AlertsActivity alerts = (AlertsActivity) AppDriver.openTile(home, "Alerts");
        // Today: the day's header, then the alert, once
        waitUntil(() -> alerts.progressBar.getVisibility() == android.view.View.GONE && alerts.adapter.getItemCount() > 0);
        String d = ((com.melrarix.concorderp.beans.DateItem) alerts.adapter.alerts.get(0)).getDate(); // "Today" on a device; the host's DateUtils clock is Robolectric's
        assertTrue(d.equals("Today") || d.equals(unnamed.DateUtils2.formatDisplayDate(stubserver.Store.today())));
        assertEquals("Attendance", ((com.melrarix.concorderp.beans.GeneralItem) alerts.adapter.alerts.get(1)).getId());
        assertEquals(2, alerts.adapter.getItemCount());
        assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, alerts.findViewById(R.id.yesterday).getLayoutParams().width); // each range takes its label's width first: a quarter of a 360dp phone wrapped "Yesterday" (this test's LEGACY graphics measure 1px a letter, so no line count shows it)
        // a range chosen while the one before still loads: only the last choice's rows are shown
        click(alerts, R.id.monthly);
        click(alerts, R.id.yesterday);
        waitUntil(() -> alerts.progressBar.getVisibility() == android.view.View.GONE);
        assertEquals(0, alerts.adapter.getItemCount());
    }

    @Test
    public void myRequestsOpensOwnLeaves() throws Exception {
        MyRequestsActivity menu = (MyRequestsActivity) AppDriver.openTile(AppDriver.home(), "My Requests");
        StubServer.store().add("leaves", new JSONObject(StubServer.store().find("leaves", "leave_app_id", "501").toString())
                .put("leave_app_id", "502").put("employee_id", "101")); // the user's own
        StubServer.store().add("leaves", new JSONObject(StubServer.store().find("leaves", "leave_app_id", "502").toString())
                .put("leave_app_id", "503").put("status", "approved")); // the user's own, decided by an approver: not listed
        click(menu, R.id.my_leaves);
        MyLeaveDetailsActivity mine = (MyLeaveDetailsActivity) follow(nextStarted());
        assertTrue(menu.getSupportActionBar() == null && mine.getSupportActionBar() == null); // each shows only its own header, no app bar above it
        waitUntil(() -> mine.leaveList != null && mine.leaveList.size() == 1);
        assertTrue(mine.filterIcon.getVisibility() != android.view.View.VISIBLE); // the list offers no filter controls
    }

    @Test
    public void pushShowsNotificationAndTapOpensItsScreenOrGoesThroughLogin() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("server@fcm").addData("title", "PO pending")
                .addData("body", "PO-77 waits for you").addData("next_activity", ApprovalsActivity.class.getName()).addData("id", "77").build());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(nm).size());
        assertEquals("PO pending", Shadows.shadowOf(Shadows.shadowOf(nm).getAllNotifications().get(0)).getContentTitle());

        // the notification's tap, at once and 21 minutes after the push
        Intent tap = Shadows.shadowOf(Shadows.shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        new NotificationClickBroadcastReceiver().onReceive(app(), tap);
        assertEquals(ApprovalsActivity.class.getName(), nextStarted().getComponent().getClassName());
        new NotificationClickBroadcastReceiver().onReceive(app(), new Intent(tap).putExtra("notification_date_time", tap.getLongExtra("notification_date_time", 0) - 21 * 60_000L));
        Intent late = nextStarted();
        assertEquals(SplashScreen.class.getName(), late.getComponent().getClassName());
        assertEquals(ApprovalsActivity.class.getName(), late.getStringExtra("activityname"));
    }

    @Test
    public void companyLogoNamedAtLoginIsDownloadedIntoTheCache() throws IOException {
        AppDriver.home();
        Intent download = null;
        for (Intent started; (started = Shadows.shadowOf(app()).getNextStartedService()) != null; )
            if (started.getComponent().getClassName().equals(DownloadCompanyLogoService.class.getName())) download = started;
        assertEquals(prefs().getString("main_url", "") + "/upload_vchrdoc/demo_logo.png", download.getStringExtra("logo_url"));
        DownloadCompanyLogoService service = Robolectric.buildService(DownloadCompanyLogoService.class, download).create().get();
        File logo = new File(service.getCacheDir(), "company_logo.png");
        service.onHandleIntent(download);
        waitUntil(() -> logo.getAbsolutePath().equals(prefs().getString("company_logo_path", ""))); // a faded copy of the served logo
        assertTrue(logo.length() > 0);
    }

    private static String tiles(RecyclerView grid) {
        StringBuilder b = new StringBuilder();
        for (com.melrarix.concorderp.beans.AlertsListItem item : ((unnamed.TasksAdapter) grid.getAdapter()).items)
            b.append(item instanceof com.melrarix.concorderp.beans.DateItem ? "# " + ((com.melrarix.concorderp.beans.DateItem) item).getDate()
                    : ((com.melrarix.concorderp.beans.GeneralItem) item).getTaskName()).append('\n');
        return b.toString();
    }

    @Test
    public void taskLauncherShowsTheServersTilesAndStartsTheTappedTask() {
        AddTasksActivity launcher = AppDriver.taskLauncher(AppDriver.home());
        RecyclerView grid = launcher.findViewById(R.id.tasks_recycler_view);
        // an admin gets the tiles of the app's head-office list; Transaction is checked, newest date first
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertTrue(tiles(grid).startsWith("# 2026-12-01\n"));
        assertTrue(tiles(grid).endsWith("# 2024-06-15\nAdd Task\nExpense Entry\nLoan / Advance\nLogbook Entry\nSelf Attendance\n"
                + "# 2024-04-01\nGRN Entry\nIndent Entry\nMaterial request\nPayment requisition\nVoucher Entry\n"));
        ((android.view.View) AppDriver.findLaidOut(grid, "Loan / Advance").getParent()).performClick(); // the tile around its name
        assertEquals(com.melrarix.concorderp.activities.LoanAdvanceActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the other radio reads the tiles kept in Room
        click(launcher, R.id.reports);
        waitUntil(() -> tiles(grid).contains("Stock Report"));
        assertTrue(tiles(grid).endsWith("# 2024-06-15\nDaily Labour Summary\nERP Attachment\nMonthly Attendance Report\n# 2024-04-01\nStock Report\n"));
    }

    @Test
    public void taskLauncherShowsTheServersRefusal() {
        NewDashboardActivity home = AppDriver.home();
        StubServer.store().set(StubServer.store().find("users", "user_id", "1"), "company_id", "9"); // the user moved to another company
        AppDriver.taskLauncher(home);
        waitUntil(() -> "No tasks are set for this company".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the picker of a select field, taps the row showing name and hands its result back. */
    private static void pick(android.app.Activity screen, int field, String name) {
        ((SelectItemClickLayout) screen.findViewById(field)).getEditText().performClick();
        Intent open = nextStarted();
        android.app.Activity picker = follow(open);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (AppDriver.visibleText(row(list, i).itemView).contains(name)) row(list, i).itemView.performClick();
        Shadows.shadowOf(screen).receiveResult(open, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }

    @Test
    public void branchShiftNeedsEmployeeAndBranchThenMovesTheEmployee() {
        EmployeeTransferActivity shift = (EmployeeTransferActivity) AppDriver.openTask(AppDriver.home(), "Employee Branch Shift");
        click(shift, R.id.save);
        assertEquals("Please Select Employee", String.valueOf(((SelectItemClickLayout) shift.findViewById(R.id.select_employee)).getError()));
        assertEquals(0, StubServer.store().count("employee_transfers"));
        pick(shift, R.id.select_employee, "Anita Desai");
        pick(shift, R.id.select_site, "Head Office Pune");
        type(shift, R.id.remark, "Audit at head office");
        click(shift, R.id.save);
        waitUntil(shift::isFinishing);
        assertEquals("Anita Desai shifted to Head Office Pune from " + stubserver.Store.today(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("11", StubServer.store().find("employees", "employee_id", "102").optString("site_id"));
        assertEquals("Audit at head office", StubServer.store().find("employee_transfers", "employee_id", "102").optString("remark"));
    }

    @Test
    public void erpAttachmentsListNewestFirstAndOpenInTheViewer() {
        ErpAttachmentListActivity docs = (ErpAttachmentListActivity) AppDriver.openTask(AppDriver.home(), "ERP Attachment");
        RecyclerView list = docs.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(AppDriver.visibleText(row(list, 0).itemView).startsWith("GRN-311 challan.jpg\nGRN GRN-311\n2024-06-20"));
        row(list, 0).itemView.performClick();
        Intent open = nextStarted();
        assertEquals(DocViewer.class.getName(), open.getComponent().getClassName());
        assertEquals(prefs().getString("main_url", "") + "/upload_vchrdoc/grn_311_challan.jpg", open.getStringExtra("file_url"));
    }

    /** The home's first tab: DashboardFragment (approval tiles with the customise and to-do links). */
    private static unnamed.DashboardFragment openDashboard() {
        NewDashboardActivity home = AppDriver.home();
        unnamed.DashboardFragment dash = (unnamed.DashboardFragment) home.fragments.get(home.viewPager.getCurrentItem());
        waitUntil(() -> dash.approvalAdapter.items != null && !dash.approvalAdapter.items.isEmpty());
        return dash;
    }

    private static String labels(java.util.List<JSONObject> tiles) {
        StringBuilder b = new StringBuilder();
        if (tiles != null) for (JSONObject t : tiles) b.append(b.length() == 0 ? "" : ", ").append(t.optString("label"));
        return b.toString();
    }

    @Test
    public void untickedTileLeavesTheDashboard() {
        unnamed.DashboardFragment dash = openDashboard();
        assertEquals("Device Approval, Leave Approval, Material Request, Indent Approval, PO Approval, Site. Expenses Approval", labels(dash.approvalAdapter.items));
        dash.getView().findViewById(R.id.customize).performClick();
        HideShowDashboardItems choose = (HideShowDashboardItems) follow(nextStarted());
        RecyclerView tiles = choose.findViewById(R.id.recyclerviewApproval);
        waitUntil(() -> tiles.getAdapter().getItemCount() == 6);
        ((android.view.ViewGroup) row(tiles, 4).itemView.findViewById(R.id.custom_touch)).getChildAt(0).performClick(); // untick "PO Approval" (the ripple hands clicks to its child)
        click(choose, R.id.continue_btn);
        waitUntil(choose::isFinishing);
        assertEquals("Data saved successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        dash.onRefresh();
        waitUntil(() -> labels(dash.approvalAdapter.items).equals("Device Approval, Leave Approval, Material Request, Indent Approval, Site. Expenses Approval"));
    }

    @Test
    public void pendingSheetOutlivesARotation() {
        NewDashboardActivity home = AppDriver.home();
        unnamed.DashboardTabFragment homeTab = (unnamed.DashboardTabFragment) home.fragments.get(1);
        waitUntil(() -> homeTab.sectionsRendered);
        homeTab.myPendancyLayout.performClick(); // "Pending by Me"
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        home.recreate(); // the open sheet is recreated with the screen
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        NewDashboardActivity rotated = (NewDashboardActivity) org.robolectric.shadows.ShadowDialog.getLatestDialog().getOwnerActivity();
        unnamed.DashboardTabFragment restored = (unnamed.DashboardTabFragment) rotated.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.dashboard_pager + ":1");
        waitUntil(() -> restored.sectionsRendered); // the recreated "home" tab loads its sections again
    }

    @Test
    public void toDoListShowsOwnOpenTasks() {
        unnamed.DashboardFragment dash = openDashboard();
        assertEquals("1", dash.countsText.getText().toString());
        dash.getView().findViewById(R.id.todotext).performClick();
        ToDoListActivity todo = (ToDoListActivity) follow(nextStarted());
        RecyclerView list = todo.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Review cement consumption report\n2025-06-20", AppDriver.visibleText(row(list, 0).itemView).trim());
    }

    @Test
    public void deviceApprovalTileActivatesThePendingDevice() {
        ApprovalsActivity hub = approvals();
        RecyclerView grid = hub.findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        row(grid, 0).itemView.findViewById(R.id.custon_touch).performClick(); // "Device Approval"
        ActivateDeviceActivity devices = (ActivateDeviceActivity) follow(nextStarted());
        assertEquals("Device Approval", text(devices, R.id.title));
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        waitUntil(() -> devices.adapter != null && devices.adapter.getItemCount() == 2); // the pending one first, then this device
        assertTrue(devices.findViewById(R.id.filter).getVisibility() != android.view.View.VISIBLE); // the list offers no filter controls
        String shown = AppDriver.visibleText(row(list, 0).itemView);
        assertTrue(shown, shown.contains("Employee: Anita Desai\nUser name: anita\n") && shown.contains("Status: Pending"));
        assertEquals("Pending", devices.adapter.items.get(0).optString("Status"));
        row(list, 0).itemView.findViewById(R.id.activate).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        waitUntil(() -> "Active".equals(devices.adapter.items.get(0).optString("Status"))); // the list is read again
        assertEquals("1", StubServer.store().find("devices", "id", "1").optString("approved_by"));
    }

    @Test
    public void deviceApprovalShowsARequestDateWithoutTime() throws Exception {
        ApprovalsActivity hub = approvals();
        StubServer.store().update(StubServer.store().find("devices", "id", "1"), new JSONObject().put("request_date", "2025-06-02"));
        RecyclerView grid = hub.findViewById(R.id.recyclerView);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        row(grid, 0).itemView.findViewById(R.id.custon_touch).performClick(); // "Device Approval"
        ActivateDeviceActivity devices = (ActivateDeviceActivity) follow(nextStarted());
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        waitUntil(() -> devices.adapter != null && devices.adapter.getItemCount() == 2);
        String shown = AppDriver.visibleText(row(list, 0).itemView);
        assertTrue(shown, shown.contains("Request date: 2025-06-02"));
    }

    @Test
    public void profileShowsOwnDetailsAndTakesANewPhoto() throws IOException {
        NewDashboardActivity home = AppDriver.home();
        click(home, R.id.profile_image);
        ViewProfileActivity profile = (ViewProfileActivity) follow(nextStarted());
        waitUntil(() -> profile.profileModel != null);
        assertEquals("Ravi Kumar EMP101 Project Manager Administration", profile.binding.tvEmployeeName.getText() + " " + profile.binding.tvEmployeeCode.getText()
                + " " + profile.binding.tvDesignation.getText() + " " + profile.binding.tvDepartment.getText());
        profile.binding.ivEditProfileImage.performClick();
        Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "Others": the gallery
        Intent pick = nextStarted();
        File photo = new File(app().getCacheDir(), "me.png");
        java.nio.file.Files.write(photo.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        Shadows.shadowOf(profile).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        waitUntil(() -> "Profile upload".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        String name = StubServer.store().find("employees", "employee_id", "101").optString("image_path");
        assertTrue(StubServer.store().file("/hrm/" + name).length > 0);
        org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), StubServer.store().file("/hrm/" + name)); // the photo whole, as rewritten
        waitUntil(() -> name.equals(profile.profileModel.getData().get(0).getPhotoName())); // the profile is read again
    }
}
