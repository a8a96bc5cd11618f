package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.click;
import static com.melrarix.concorderp.AppDriver.findLaidOut;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.row;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.AddMoreDieselIssue;
import com.melrarix.concorderp.activities.DieselIssueActivity;
import com.melrarix.concorderp.activities.MaterialIssueActivity;
import com.melrarix.concorderp.activities.MaterialIssueEntrySuccessfull;
import com.melrarix.concorderp.activities.MaterialIssueReturnEntrySuccessfull;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.fragments.material_issue.DieselPageMaterialIssue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import unnamed.DashboardFragment;
import unnamed.MaterialIssueFragment;

/** Screens that opened with a view of another class than their code reads, reached from the home as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ScreenViewsTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    /** Picks the row showing this text on the picker the screen just opened, and hands the choice back. */
    private static void pick(Activity screen, String text) {
        Intent picker = nextStarted();
        Activity list = follow(picker);
        View[] found = new View[1];
        waitUntil(() -> (found[0] = findLaidOut(list.getWindow().getDecorView(), text)) != null);
        View v = found[0];
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        waitUntil(() -> true);
    }

    private static void shows(Activity screen, String text) {
        waitUntil(() -> visibleText(screen).contains(text));
    }

    /**
     * An approved MR line of the admin's site is issued from "MR To Issue" once a location is chosen; the slip shows the
     * issue number and the site, and the issue detail names the item with its group and unit.
     */
    @Test
    public void materialIssueEndsOnItsSlip() {
        NewDashboardActivity home = AppDriver.home();
        Activity mrs = AppDriver.openTask(home, "MR To Issue");
        RecyclerView list = mrs.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        ((com.melrarix.concorderp.activities.MRToIssueList) mrs).searchView.setQuery("MR-504", false); // the MR's number as the row shows it
        long searched = System.currentTimeMillis() + 600; // the search box filters 400 ms after the typing stops
        waitUntil(() -> System.currentTimeMillis() > searched);
        assertEquals(2, list.getAdapter().getItemCount()); // the search ignores case: MR-504's two lines
        row(list, 0).itemView.performClick();
        MaterialIssueActivity issue = (MaterialIssueActivity) follow(nextStarted());
        click(issue, R.id.continue_btn);
        shows(issue, "Please select location");
        ((MaterialIssueFragment) issue.pages.get(0)).issueLocationInput.performClick();
        pick(issue, "Main Store");
        click(issue, R.id.continue_btn);
        shows(issue, "Safety helmet");
        click(issue, R.id.continue_btn);
        Activity slip = follow(nextStarted());
        assertEquals(MaterialIssueEntrySuccessfull.class, slip.getClass());
        shows(slip, "43-1");
        shows(slip, "Main Store");
        assertEquals("6", StubServer.store().find("material_issue_items", "mr_id", "602").optString("qty"));
        assertEquals("issued", StubServer.store().find("mr_items", "item_id", "106").optString("status")); // it leaves the MR list
        RecyclerView issues = AppDriver.openTile(home, "Material Issues").findViewById(R.id.recyclerView);
        waitUntil(() -> issues.getAdapter().getItemCount() == 2);
        assertTrue(visibleText(row(issues, 1).itemView), visibleText(row(issues, 1).itemView).contains("2700")); // 6 at the helmet's last receipt rate, 450
        row(issues, 1).itemView.performClick();
        Activity detail = follow(nextStarted());
        shows(detail, "Safety helmet (Safety)"); // the item's name and group
        shows(detail, "6 Nos");
    }

    /**
     * A single diesel issue from "Issue Diesel" takes the quantity typed and ends on the issue slip; the issue detail,
     * the ledger and the stock report then show it as diesel.
     */
    @Test
    public void dieselIssueEndsOnItsSlip() throws Exception {
        NewDashboardActivity home = AppDriver.home();
        Activity option = AppDriver.openTask(home, "Issue Diesel");
        click(option, R.id.single_item);
        DieselIssueActivity diesel = (DieselIssueActivity) follow(nextStarted());
        waitUntil(() -> !AppDriver.prefs().getString("diesel_item_id", "").isEmpty());
        ((MaterialIssueFragment) diesel.pages.get(0)).issueLocationInput.performClick();
        pick(diesel, "Main Store");
        click(diesel, R.id.continue_btn);
        click(diesel, R.id.continue_btn);
        shows(diesel, "Please enter quantity");
        ((DieselPageMaterialIssue) diesel.pages.get(1)).qtyInput.setText("40");
        // the session ends before the first submit: after the cPIN, continue sends the item once
        StubServer.store().remove("sessions", StubServer.store().find("sessions", "token", AppDriver.prefs().getString("token", "")));
        click(diesel, R.id.continue_btn);
        AppDriver.keypad(follow(nextStarted()), R.id.keyboardview, "13579");
        while (!nextStarted().getComponent().getClassName().endsWith(".NewDashboardActivity")) {
            // the screens the cPIN opens on the way home
        }
        click(diesel, R.id.continue_btn);
        Activity slip = follow(nextStarted());
        assertEquals(1, StubServer.store().count("material_issue_items", "item_id", "108"));
        assertEquals(MaterialIssueEntrySuccessfull.class, slip.getClass());
        shows(slip, "Main Store");
        shows(slip, "40");
        assertEquals("40", StubServer.store().find("material_issue_items", "item_id", "108").optString("qty")); // the diesel item
        RecyclerView issues = AppDriver.openTile(home, "Material Issues").findViewById(R.id.recyclerView);
        waitUntil(() -> issues.getAdapter().getItemCount() == 2);
        row(issues, 1).itemView.performClick();
        shows(follow(nextStarted()), "High Speed Diesel");
        Activity ledger = AppDriver.openTile(home, "Item Ledger");
        waitUntil(() -> findLaidOut(ledger.getWindow().getDecorView(), "High Speed Diesel") != null);
        Activity report = AppDriver.openTask(home, "Stock Report");
        for (int i = 0; i < 3; i++) click(report, R.id.continue_btn);
        String page = HrAttendanceTest.served(nextStarted().getDataString());
        assertTrue(page, page.contains("High Speed Diesel"));
    }

    /** A material return of one line is saved as a negative movement and ends on the return slip. */
    @Test
    public void materialReturnEndsOnItsSlip() {
        Activity entry = AppDriver.openTask(AppDriver.home(), "Material Return");
        entry.findViewById(R.id.issue_location_in).performClick();
        pick(entry, "Main Store");
        click(entry, R.id.continue_btn);
        click(entry, R.id.add_item);
        Intent add = nextStarted();
        AddMoreDieselIssue line = (AddMoreDieselIssue) follow(add);
        DieselPageMaterialIssue form = (DieselPageMaterialIssue) line.getSupportFragmentManager().findFragmentById(R.id.diesel_fragment);
        form.itemInput.performClick();
        pick(line, "Hydraulic oil");
        form.qtyInput.setText("5");
        click(line, R.id.save_button);
        shadowOf(entry).receiveResult(add, Activity.RESULT_OK, shadowOf(line).getResultIntent());
        shows(entry, "Hydraulic oil");
        click(entry, R.id.continue_btn);
        Activity slip = follow(nextStarted());
        assertEquals(MaterialIssueReturnEntrySuccessfull.class, slip.getClass());
        shows(slip, "Main Store");
        shows(slip, "Hydraulic oil");
        assertFalse(visibleText(slip), visibleText(slip).contains("Material Issue")); // not headed as an issue
        assertEquals("-5", StubServer.store().find("material_issue_items", "mr_id", "602").optString("qty")); // a negative movement
        assertEquals(150, Double.parseDouble(StubServer.store().find("material_issue_items", "mr_id", "602").optString("rate")), 0); // the form sends rate 0: valued at the oil's last receipt rate
    }

    /** An ERP attachment opens in DocViewer, which loads it and shares its link. */
    @Test
    public void attachmentOpensInDocViewer() {
        Activity attachments = AppDriver.openTask(AppDriver.home(), "ERP Attachment");
        Activity viewer = AppDriver.openTile(attachments, "PO-1021 quotation.pdf");
        String url = shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/upload_vchrdoc/po_1021_quotation.pdf"));
        viewer.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted();
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The classic dashboard with more than ten approval tiles (past the colour array) shows every tile. */
    @Test
    public void dashboardShowsMoreThanTenTiles() throws Exception {
        NewDashboardActivity home = AppDriver.home();
        DashboardFragment first = (DashboardFragment) home.fragments.get(0);
        waitUntil(() -> first.approvalAdapter.items != null && first.approvalAdapter.items.size() == 6); // the first load is in
        for (int i = 1; i <= 6; i++) {
            StubServer.store().add("approval_tiles", new JSONObject().put("label", "Extra " + i).put("collection", "leaves")
                    .put("activity", "LeaveDetailsActivity"));
        }
        DashboardFragment dashboard = (DashboardFragment) home.fragments.get(0);
        dashboard.onRefresh(); // a pull on the dashboard
        RecyclerView tiles = dashboard.getView().findViewById(R.id.recyclerviewApproval);
        waitUntil(() -> tiles.getAdapter().getItemCount() == 12);
        assertNotNull(findLaidOut(tiles, "Extra 6"));
    }

    /** The daily entry form shows its labels, and its Add/Less spinner offers both. */
    @Test
    public void dailyEntryFormShowsItsLabels() {
        Activity finance = AppDriver.openTile(AppDriver.home(), "Finance & Accounts");
        Activity form = AppDriver.openTile(AppDriver.openTile(finance, "Finance and Accounts"), "Show Expenses");
        String text = visibleText(form);
        assertTrue(text, text.contains("Photos") && text.contains("[Length]"));
        assertFalse(text, text.contains("imgtxt") || text.contains("txt hint") || text.contains("Add more photos"));
        assertEquals(text, 1, java.util.Collections.frequency(java.util.Arrays.asList(text.split("\n")), "Camera"));
        Spinner addLess = form.findViewById(R.id.add_less);
        assertEquals("Add", addLess.getSelectedItem());
        assertEquals("Less", addLess.getItemAtPosition(1));
    }
}
