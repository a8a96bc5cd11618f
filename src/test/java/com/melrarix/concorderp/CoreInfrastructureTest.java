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
import com.melrarix.concorderp.services.JSONExceptionReportingService;
import com.melrarix.concorderp.utility_classes.ConnectivityCheck;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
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

/** P01: the generic picker, the company / site / year switch, the server-driven list and the session-expired path, the crash report, photos, data binding, the PDF viewer and the network state. */
@RunWith(RobolectricTestRunner.class)
public class CoreInfrastructureTest {

    private String token;

    @Before
    public void signIn() {
        AppDriver.startServer();
        StubServer.store().reset();
        // What the login writes: the server's address, the user and a token the server issued.
        token = StubServer.store().issueToken("1", "test-device");
        prefs().edit().putString("main_url", "http://127.0.0.1:" + StubServer.start().port)
                .putString("user_id", "1").putString("token", token).commit();
    }

    private Intent pickerIntent(boolean multi) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "1");
        params.put("token", token);
        return new Intent(app(), CommonSelectedList.class)
                .putExtra("api", prefs().getString("main_url", "") + "/app/api.php?s=app_fill_site")
                .putExtra("params", params).putExtra("id_key", "id").putExtra("id_name", "name")
                .putExtra("ismulti", multi).putExtra("title", "Select Site");
    }

    @Test
    public void pickerReturnsTheTappedRecordOrSeveral() {
        CommonSelectedList picker = launch(CommonSelectedList.class, pickerIntent(false));
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).itemView.performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("12", result.getStringExtra("id"));
        assertEquals("Hinjewadi Metro Site", result.getStringExtra("name"));

        CommonSelectedList multi = launch(CommonSelectedList.class, pickerIntent(true));
        RecyclerView list2 = multi.findViewById(R.id.recyclerView);
        waitUntil(() -> list2.getAdapter().getItemCount() == 2);
        multi.findViewById(R.id.done).performClick();
        assertEquals("Nothing selected", ShadowToast.getTextOfLatestToast());
        row(list2, 0).itemView.performClick();
        row(list2, 1).itemView.performClick();
        multi.findViewById(R.id.done).performClick();
        assertEquals("11,12", shadowOf(multi).getResultIntent().getStringExtra("id"));
        assertEquals(2, shadowOf(multi).getResultIntent().getStringExtra("json_array").split("\\},\\{").length);
    }

    /** Touches a row of the switch, taps the entry at position in the server's list it opens, and hands the choice back. */
    private static Intent pick(ChangeCmpSiteYear screen, int row, int position) {
        LinearLayout rows = screen.findViewById(R.id.containerLinear);
        rows.getChildAt(row).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        SitenameActivity list = launch(SitenameActivity.class, open);
        RecyclerView entries = list.findViewById(R.id.recyclerview);
        waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 0);
        row(entries, position).itemView.findViewById(R.id.radio).performClick();
        list.onTouch(list.findViewById(R.id.done), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        return open;
    }

    @Test
    public void homeSwitchesSiteAndYearThenReloads() {
        NewDashboardActivity home = AppDriver.home();
        home.toolbar.performClick(); // the company / site in the title
        Intent open = nextStarted();
        ChangeCmpSiteYear screen = (ChangeCmpSiteYear) AppDriver.follow(open);
        pick(screen, 1, 1); // Hinjewadi Metro Site
        // the year list is asked with the site picked above it
        assertEquals("app/api.php?s=app_fill_year&site_id=12", pick(screen, 2, 0).getStringExtra("api")); // 2024-25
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
        assertEquals(View.VISIBLE, list.findViewById(R.id.filter).getVisibility());
        assertTrue(AppDriver.visibleText(list).contains("Sites"));

        // The filter icon opens the server's filter controls; Apply hands them back edited.
        list.onTouch(list.findViewById(R.id.filter), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DynamicFilterPage filterPage = launch(DynamicFilterPage.class, shadowOf(list).getNextStartedActivityForResult().intent);
        assertTrue(AppDriver.visibleText(filterPage).contains("Demo Infra Pvt Ltd"));
        filterPage.findViewById(R.id.buttons).performClick();
        assertTrue(shadowOf(filterPage).getResultIntent().getStringExtra("filter").contains("\"default\":\"1\""));

        prefs().edit().putString("token", "expired-token").commit();
        AppDriver.openTile(home, "Sites");
        Intent next;
        do {
            next = nextStarted();
        } while (!EnterCpin.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("Session expired, please login again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashIsReportedToTheServerAndTheAppRestarts() {
        Intent crash = new Intent(app(), ExceptionReporter.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.IllegalStateException: boom");
        ExceptionReporter reporter = launch(ExceptionReporter.class, crash);
        waitUntil(() -> app().getString(R.string.error_reporting_successful).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(StubServer.store().all("error_logs").get(0).optString("error").contains("boom"));
        reporter.findViewById(R.id.restart).performClick();
        assertEquals(SplashScreen.class.getName(), shadowOf(reporter).getNextStartedActivity().getComponent().getClassName());

        // A reply a screen cannot parse goes to the same log through the reporting service.
        reporter.reportJsonError("SomeScreen", "{not json", "org.json.JSONException: bad reply");
        Intent report = shadowOf(app()).getNextStartedService();
        assertEquals(JSONExceptionReportingService.class.getName(), report.getComponent().getClassName());
        Robolectric.buildService(JSONExceptionReportingService.class, report).create().get().onHandleIntent(report);
        waitUntil(() -> StubServer.store().count("error_logs") == 2);
        assertTrue(StubServer.store().all("error_logs").get(1).optString("error").contains("{not json"));
    }

    @Test
    public void photoIsStoredLocallyAndItsPathReturned() {
        CaptureImageActivity camera = launch(CaptureImageActivity.class, new Intent(app(), CaptureImageActivity.class).putExtra("CAMERA_FACING", 1));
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

    private static byte[] pdf(String text) {
        return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n% " + text + "\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] read(File f) {
        try {
            return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pdfIsDownloadedThenReusedUntilTheLinkIsNewerAndCanBeShared() {
        byte[] first = pdf("receipt v1"), second = pdf("receipt v2");
        StubServer.store().putFile("/upload_vchrdoc/receipt_9.pdf", first);
        Intent open = new Intent(app(), PDFViewer.class).putExtra("pdf_link", prefs().getString("main_url", "") + "/upload_vchrdoc/receipt_9.pdf")
                .putExtra("file_name", "receipt_9.pdf").putExtra("pdf_date", "2020-01-01 00:00:00");
        PDFViewer viewer = launch(PDFViewer.class, open);
        waitUntil(() -> Arrays.equals(first, read(viewer.pdfFile)) && viewer.findViewById(R.id.pb).getVisibility() == View.GONE);

        // The server's copy changes: a link dated before the stored copy shows the stored one, no download.
        StubServer.store().putFile("/upload_vchrdoc/receipt_9.pdf", second);
        PDFViewer cached = launch(PDFViewer.class, open);
        ShadowLooper.idleMainLooper();
        assertEquals(null, cached.conn);
        assertTrue(Arrays.equals(first, read(cached.pdfFile)));

        // A link dated after it fetches the new copy.
        PDFViewer fresh = launch(PDFViewer.class, open.putExtra("pdf_date", "2099-01-01 00:00:00"));
        waitUntil(() -> Arrays.equals(second, read(fresh.pdfFile)) && fresh.findViewById(R.id.pb).getVisibility() == View.GONE);
        fresh.findViewById(R.id.share).performClick();
        Intent send = shadowOf(fresh).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(fresh.pdfFile), send.getParcelableExtra(Intent.EXTRA_STREAM));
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
