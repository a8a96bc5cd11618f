package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.row;
import static com.melrarix.concorderp.AppDriver.app;
import static com.melrarix.concorderp.AppDriver.launch;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.prefs;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.CaptureImageActivity;
import com.melrarix.concorderp.activities.ChangeCmpSiteYear;
import com.melrarix.concorderp.activities.CommonListActivity;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.DynamicFilterPage;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.activities.ExceptionReporter;
import com.melrarix.concorderp.activities.PDFViewer;
import com.melrarix.concorderp.activities.SitenameActivity;
import com.melrarix.concorderp.activities.SplashScreen;
import com.melrarix.concorderp.activities.ViewProfileActivity;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;
import com.melrarix.concorderp.services.JSONExceptionReportingService;
import com.melrarix.concorderp.utility_classes.ConnectivityCheck;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.ActivityAbsentPresentListBinding;
import unnamed.ActivityBankCashBinding;
import unnamed.ActivityCardBinding;
import unnamed.ActivityProductionChallanListBinding;

/** The generic picker, the company / site / year switch, the server-driven list and the session-expired path, the crash report, photos, data binding, the PDF viewer and the network state. */
@RunWith(RobolectricTestRunner.class)
public class CoreInfrastructureTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    @Test
    public void pickerReturnsTheTappedRecordOrSeveral() {
        NewDashboardActivity home = AppDriver.home();
        // one site: the branch of Employee Branch Shift
        Activity shift = AppDriver.openTask(home, "Employee Branch Shift");
        ((SelectItemClickLayout) shift.findViewById(R.id.select_site)).getEditText().performClick();
        CommonSelectedList picker = (CommonSelectedList) AppDriver.follow(nextStarted());
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).itemView.performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("12", result.getStringExtra("id"));
        assertEquals("Hinjewadi Metro Site", result.getStringExtra("name"));

        // several: the sites of Add Task
        Activity task = AppDriver.openTask(home, "Add Task");
        task.findViewById(R.id.sitetags).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        CommonSelectedList multi = (CommonSelectedList) AppDriver.follow(nextStarted());
        RecyclerView sites = multi.findViewById(R.id.recyclerView);
        waitUntil(() -> sites.getAdapter().getItemCount() == 2);
        multi.findViewById(R.id.done).performClick();
        assertEquals("Nothing selected", ShadowToast.getTextOfLatestToast());
        row(sites, 0).itemView.performClick();
        row(sites, 1).itemView.performClick();
        multi.findViewById(R.id.done).performClick();
        assertEquals("11,12", shadowOf(multi).getResultIntent().getStringExtra("id"));
        assertEquals(2, shadowOf(multi).getResultIntent().getStringExtra("json_array").split("\\},\\{").length);
    }

    @Test
    public void homeSwitchesSiteAndYearThenReloads() {
        NewDashboardActivity home = AppDriver.home();
        home.toolbar.performClick(); // the company / site in the title
        Intent open = nextStarted();
        ChangeCmpSiteYear screen = (ChangeCmpSiteYear) AppDriver.follow(open);
        com.cunoraz.tagview.TagView siteTags = ((android.view.ViewGroup) screen.findViewById(R.id.containerLinear)).getChildAt(1).findViewById(R.id.tag_group);
        assertEquals("Head Office Pune", siteTags.getTags().size() == 1 ? siteTags.getTags().get(0).text : siteTags.getTags().size() + " tags"); // the current site as one tag
        AppDriver.pickInSwitch(screen, 1, 1); // Hinjewadi Metro Site
        // the year list is asked with the site picked above it
        assertEquals("app/api.php?s=app_fill_year&site_id=12", AppDriver.pickInSwitch(screen, 2, 0).getStringExtra("api")); // 2024-25
        screen.findViewById(R.id.buttons).performClick();
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitUntil(() -> "Hinjewadi Metro Site".equals(String.valueOf(home.toolbar.getSubtitle())));
        assertEquals(app().getString(R.string.changes_applied_successfully), ShadowToast.getTextOfLatestToast());
        JSONObject user = StubServer.store().find("users", "user_id", "1");
        assertEquals("12 5", user.optString("site_id") + " " + user.optString("finyear_id"));
        assertEquals("12 5 2024-2025", prefs().getString("lastsiteid", "") + " " + prefs().getString("lastfinyearid", "") + " " + prefs().getString("financial_year", ""));
    }

    @Test
    public void serverListShowsRowsAndItsFilterAndAnExpiredSessionOpensThePin() {
        NewDashboardActivity home = AppDriver.home();
        CommonListActivity list = (CommonListActivity) AppDriver.openTile(home, "Sites");
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("Head Office Pune\nDemo Infra Pvt Ltd\n", AppDriver.visibleText(AppDriver.row(rows, 0).itemView)); // no site id
        assertEquals(View.VISIBLE, list.findViewById(R.id.filter).getVisibility());
        assertTrue(AppDriver.visibleText(list).contains("Sites"));

        // The filter icon opens the server's filter controls; Apply hands them back edited.
        list.onTouch(list.findViewById(R.id.filter), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DynamicFilterPage filterPage = launch(DynamicFilterPage.class, shadowOf(list).getNextStartedActivityForResult().intent);
        assertTrue(AppDriver.visibleText(filterPage).contains("Demo Infra Pvt Ltd"));
        filterPage.findViewById(R.id.buttons).performClick();
        assertTrue(shadowOf(filterPage).getResultIntent().getStringExtra("filter").contains("\"default\":\"1\""));

        // the server ends the session
        StubServer.store().remove("sessions", StubServer.store().find("sessions", "token", prefs().getString("token", "")));
        AppDriver.openTile(home, "Sites");
        Intent next;
        do {
            next = nextStarted();
        } while (!EnterCpin.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("Session expired, please login again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashIsReportedToTheServerAndTheAppRestarts() {
        AppDriver.home();
        // the screen the crash library (CustomActivityOnCrash) opens after a crash, with the stack trace
        Intent crash = new Intent(app(), ExceptionReporter.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.IllegalStateException: boom");
        ExceptionReporter reporter = launch(ExceptionReporter.class, crash);
        waitUntil(() -> app().getString(R.string.error_reporting_successful).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(StubServer.store().all("error_logs").get(0).optString("error").contains("boom"));
        reporter.findViewById(R.id.restart).performClick();
        assertEquals(SplashScreen.class.getName(), shadowOf(reporter).getNextStartedActivity().getComponent().getClassName());
    }

    /** A server tab without its short name goes to the error log through the reporting service; the home opens with the tabs before it. */
    @Test
    public void badTabIsReportedAndTheHomeStillOpens() {
        EnterCpin enterCpin = AppDriver.cpinScreen("12345", "demo", "demo@123");
        StubServer.store().set(StubServer.store().find("dept", "dept_id", "2"), "short_name", null);
        AppDriver.keypad(enterCpin, R.id.keyboardview, "13579");
        NewDashboardActivity home = (NewDashboardActivity) AppDriver.follow(nextStarted());
        Intent report;
        while (!(report = shadowOf(app()).getNextStartedService()).getComponent().getClassName().equals(JSONExceptionReportingService.class.getName())) {
            // the services the login started
        }
        Robolectric.buildService(JSONExceptionReportingService.class, report).create().get().onHandleIntent(report);
        waitUntil(() -> StubServer.store().count("error_logs") == 1);
        assertTrue(StubServer.store().all("error_logs").get(0).optString("error").contains("No value for short_name"));
        assertTrue(AppDriver.visibleText(home).contains("home"));
    }

    @Test
    public void photoIsStoredLocallyAndItsPathReturned() {
        // the camera of the own profile's photo
        NewDashboardActivity home = AppDriver.home();
        AppDriver.click(home, R.id.profile_image);
        ViewProfileActivity profile = (ViewProfileActivity) AppDriver.follow(nextStarted());
        waitUntil(() -> profile.profileModel != null);
        profile.binding.ivEditProfileImage.performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "Camera"
        CaptureImageActivity camera = (CaptureImageActivity) AppDriver.follow(nextStarted());
        // What the camera hands over: the JPEG bytes of the shot.
        Bitmap shot = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        camera.onPictureTaken(jpeg.toByteArray());
        waitUntil(() -> shadowOf(camera).getResultIntent() != null);
        String path = shadowOf(camera).getResultIntent().getStringExtra("file_path");
        assertTrue(path, path.startsWith(app().getFilesDir().getAbsolutePath()) && path.endsWith(".jpg"));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void dataBindingGivesEachLayoutItsBinding() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(host);
        assertTrue(DataBindingUtil.inflate(inflater, R.layout.activity_production_challan_list, null, false) instanceof ActivityProductionChallanListBinding);
        assertTrue(DataBindingUtil.inflate(inflater, R.layout.activity_absent_present_list, null, false) instanceof ActivityAbsentPresentListBinding);
        assertTrue(DataBindingUtil.inflate(inflater, R.layout.activity_qr_code_detail, null, false) instanceof ActivityCardBinding);
        ActivityBankCashBinding bankCash = DataBindingUtil.setContentView(host, R.layout.activity_bank_cash);
        assertTrue(bankCash.recyclerView != null && bankCash.getRoot().getParent() != null);
        assertEquals(bankCash, DataBindingUtil.getBinding(bankCash.getRoot()));
        // A layout no binding is registered for is bound to nothing.
        assertEquals(null, DataBindingUtil.inflate(inflater, R.layout.common_selected_list_row, null, false));
    }

    private static byte[] read(File f) {
        try {
            return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The PO report's PDF icon opens the viewer; the app names no stored copy to reuse, so each opening fetches the server's copy. */
    @Test
    public void pdfIsDownloadedEachTimeItOpensAndCanBeShared() throws Exception {
        NewDashboardActivity home = AppDriver.home();
        Activity report = AppDriver.openTile(home, "Purchase Orders");
        RecyclerView list = report.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        row(list, 0).itemView.findViewById(R.id.pdf).performClick();
        PDFViewer viewer = (PDFViewer) AppDriver.follow(nextStarted());
        waitUntil(() -> viewer.findViewById(R.id.pb).getVisibility() == View.GONE);
        byte[] first = read(viewer.pdfFile);
        assertTrue(Arrays.equals(StubServer.store().file("/upload_vchrdoc/po_703.pdf"), first));

        // The order changes on the server, and so does its PDF: opened again, the viewer shows the new copy.
        StubServer.store().set(StubServer.store().find("purchase_orders", "pur_order_id", "703"), "account_name", "Pune Oil Depot LLP");
        row(list, 0).itemView.findViewById(R.id.pdf).performClick();
        PDFViewer fresh = (PDFViewer) AppDriver.follow(nextStarted());
        waitUntil(() -> !Arrays.equals(first, read(fresh.pdfFile)) && Arrays.equals(StubServer.store().file("/upload_vchrdoc/po_703.pdf"), read(fresh.pdfFile)) && fresh.findViewById(R.id.pb).getVisibility() == View.GONE);
        fresh.findViewById(R.id.share).performClick();
        Intent send = shadowOf(fresh).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme()); // a file URI handed to another app throws on Android 7 and later
        assertTrue(Arrays.equals(read(fresh.pdfFile), fresh.getContentResolver().openInputStream(shared).readAllBytes()));
    }

    @Test
    public void networkStateFollowsConnectivityBroadcasts() {
        // the app's start registers the receiver: the manifest's is never sent CONNECTIVITY_CHANGE on SDK 24+
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof ConnectivityCheck
                && r.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // A network still connecting counts as offline.
        assertEquals("offline", MyApplicationClass.networkStatus);

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("online", MyApplicationClass.networkStatus);
    }
}
