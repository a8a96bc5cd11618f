package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.startWorkManager;
import static com.melrarix.concorderp.AppDriver.row;
import static com.melrarix.concorderp.AppDriver.click;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.launch;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.prefs;
import static com.melrarix.concorderp.AppDriver.type;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrarix.concorderp.activities.ChangeCmpSiteYear;
import com.melrarix.concorderp.activities.ElectricalDprEntryFragmentContainer;
import com.melrarix.concorderp.activities.IssueReportingActivity;
import com.melrarix.concorderp.activities.LogbookEntry;
import com.melrarix.concorderp.activities.MachineEMIAlert;
import com.melrarix.concorderp.activities.MachineIncompleteRecord;
import com.melrarix.concorderp.activities.MachineInsuranceActivity;
import com.melrarix.concorderp.activities.MachineWorkingEntry;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.activities.ProjectManagementActivity;
import com.melrarix.concorderp.activities.ProjectManagementDprActivity;
import com.melrarix.concorderp.activities.RuningBills;
import com.melrarix.concorderp.activities.RunningBillsDetailActivity;
import com.melrarix.concorderp.activities.SitenameActivity;
import com.melrarix.concorderp.activities.SurveyEntry;
import com.melrarix.concorderp.activities.TransportEntryForDPR;
import com.melrarix.concorderp.activities.TransportationDPREntry;
import com.melrarix.concorderp.activities.PDFViewer;
import com.melrarix.concorderp.custom_views.CounterView;
import com.melrarix.concorderp.custom_views.CounterViewWithoutSpinner;
import com.melrarix.concorderp.ui.labour_summary_report.LabourSummaryReport;
import com.melrarix.concorderp.ui.production_challan.ProductionChallanListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import unnamed.FragmentListPagerAdapter;

import stubserver.StubServer;

/** Project hub and RA bills, DPRs, surveys, machine alerts / working / logbook, GPS vehicles, chainage map. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsMachineryTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    /** Taps the row of the list that shows text. */
    private static void tapRow(RecyclerView list, String text) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = row(list, i);
            if (visibleText(h.itemView).contains(text)) {
                h.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Opens the picker the screen started, taps the row showing name and hands the result back. */
    private static void pick(Activity screen, String name) {
        Intent open = nextStarted();
        Activity picker = follow(open);
        tapRow(picker.findViewById(R.id.recyclerView), name);
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The project hub counts the pending RA bills; its tile opens the list, a bill opens its
     * detail (totals, taxes, see-more items: the bill's summary and work items) and Accept approves it:
     * the hub then counts one bill less. Accepting it again is refused with the server's message.
     * The screens on the way, and the hub's pending projects, once closed leave no receiver registered.
     */
    @Test
    public void projectHubOpensRaBillsAndABillIsApproved() {
        NewDashboardActivity home = AppDriver.home();
        ProjectManagementActivity hub = (ProjectManagementActivity) AppDriver.openTile(home, "Project Management");
        waitUntil(() -> visibleText(hub).contains("Running (RA) Bills\n2"));
        assertFalse(visibleText(hub), visibleText(hub).contains("Sub-contractor Bills") || visibleText(hub).contains("Work Orders")); // no tiles whose taps do nothing
        click(hub, R.id.runing_bill_linear);
        RuningBills bills = (RuningBills) follow(nextStarted());
        RecyclerView list = bills.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // two pulls, the first's reply still pending as the second is sent: each bill once
        AppDriver.pullTwice(bills, bills.logTag);
        assertEquals(2, list.getAdapter().getItemCount());
        tapRow(list, "RA-07");

        Intent open = nextStarted();
        assertEquals(RunningBillsDetailActivity.class.getName(), open.getComponent().getClassName());
        RunningBillsDetailActivity detail = (RunningBillsDetailActivity) follow(open);
        waitUntil(() -> visibleText(detail).contains("Reference No: HMV/REF/118"));
        // the amounts open under the arrow: 42 x 6500 (self) + 310 x 450 (sub-contract) = 412,500; +18% GST -1% TDS = 482,625
        click(detail, R.id.coustom);
        assertTrue(visibleText(detail), visibleText(detail).contains("482625"));
        assertTrue(visibleText(detail).contains("(+) GST 18%"));
        AppDriver.findLaidOut(detail.getWindow().getDecorView(), "See more details").performClick();
        Activity seeMore = follow(nextStarted());
        RecyclerView items = seeMore.findViewById(R.id.recyclerview);
        waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 6);
        assertTrue(visibleText(row(items, 4).itemView).contains("RCC M40 in piers"));
        assertTrue(visibleText(row(items, 5).itemView).contains("310 Sqm"));
        assertFalse(AppDriver.receiverOutlives(seeMore)); // closed, the see-more items leave no receiver behind

        assertEquals(View.VISIBLE, detail.findViewById(R.id.buttons).getVisibility());
        click(detail, R.id.acceptButton);
        waitUntil(() -> "RA bill RA-07 approved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(NewDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("approved", StubServer.store().find("ra_bills", "id", "31").optString("status"));

        click(detail, R.id.acceptButton);
        waitUntil(() -> "RA bill RA-07 is already approved".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppDriver.receiverOutlives(detail)); // closed, the bill's detail leaves no receiver behind
        assertFalse(AppDriver.receiverOutlives(hub)); // nor does the hub that opened it (before the hub opens again)

        Activity again = AppDriver.openTile(home, "Project Management");
        waitUntil(() -> visibleText(again).contains("Running (RA) Bills\n1"));
        assertFalse(AppDriver.receiverOutlives(bills)); // closed, the RA bills list leaves no receiver behind
        click(again, R.id.project_completion_report);
        assertFalse(AppDriver.receiverOutlives(follow(nextStarted()))); // nor do the pending projects
    }

    /**
     * The machine alerts list the insurance and EMI falling due and the machine with missing
     * details; each alert opens its own screen with the record. Once the session ends, an alert's
     * screen tells the screens listening for it, and the project hub closes.
     */
    @Test
    public void machineAlertsOpenTheirRecords() {
        NewDashboardActivity home = AppDriver.home();
        Activity alerts = AppDriver.openTile(home, "Machinery");
        RecyclerView list = alerts.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        row(list, 0);
        String shown = visibleText(list);
        assertTrue(shown, shown.contains("Insurance\n") && shown.contains("EMI\n") && shown.contains("Incomplete record\n"));

        tapRow(list, "INSURANCE due on");
        Intent insurance = nextStarted();
        assertEquals(MachineInsuranceActivity.class.getName(), insurance.getComponent().getClassName());
        Activity insuranceScreen = follow(insurance);
        waitUntil(() -> visibleText(insuranceScreen).contains("New India Assurance"));
        assertTrue(visibleText(insuranceScreen).contains("RTO No\nMH12XY4321\n"));

        tapRow(list, "EMI due on");
        Activity emi = follow(nextStarted());
        assertEquals(MachineEMIAlert.class, emi.getClass());
        waitUntil(() -> visibleText(emi).contains("HDFC Bank"));
        assertTrue(visibleText(emi).contains("41250") && !visibleText(emi).contains("Period From"));

        tapRow(list, "Missing RTO no");
        Activity incomplete = follow(nextStarted());
        assertEquals(MachineIncompleteRecord.class, incomplete.getClass());
        waitUntil(() -> visibleText(incomplete).contains("JCB 3DX"));
        assertTrue(visibleText(incomplete).contains("RTO no, insurance, fitness"));
        assertFalse(visibleText(incomplete).contains("<"));

        Activity hub = AppDriver.openTile(home, "Project Management");
        waitUntil(() -> visibleText(hub).contains("Running (RA) Bills\n2"));
        StubServer.store().remove("sessions", StubServer.store().find("sessions", "token", prefs().getString("token", ""))); // the server ends it
        tapRow(list, "EMI due on");
        follow(nextStarted());
        waitUntil(hub::isFinishing);
    }

    /** The page of a wizard fragment (FragmentListPagerAdapter keeps them all). */
    private static View page(ViewPager pager, int index) {
        return ((FragmentListPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Starts the add screen the page's button opens, lets fill() enter the row and hands its result back. */
    private static void addRow(Activity host, View page, Consumer<Activity> fill) {
        page.findViewById(R.id.add_more).performClick();
        Intent open = nextStarted();
        Activity add = follow(open);
        fill.accept(add);
        waitUntil(add::isFinishing);
        shadowOf(host).receiveResult(open, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    /**
     * Construction DPR: Continue needs a location; project and location, the day's quantity,
     * one material, one labour and one machinery row; the last Continue saves the DPR with them.
     * The DPR's material goes on to its transportation DPR: Continue asks for the issue-from
     * account; with the account, delivery and issue locations and the receiver the trip issue is saved with the item.
     */
    @Test
    public void constructionDprIsSavedWithItsActuals() {
        ProjectManagementDprActivity dpr = (ProjectManagementDprActivity) AppDriver.openTask(AppDriver.home(), "DPR Entry");
        click(dpr, R.id.continue_btn);
        assertEquals("Please select location", ShadowToast.getTextOfLatestToast());

        View details = page(dpr.viewPager, 0);
        details.findViewById(R.id.project_name).performClick();
        pick(dpr, "Hinjewadi Metro Viaduct");
        details.findViewById(R.id.location_name).performClick();
        pick(dpr, "Site Yard");
        click(dpr, R.id.continue_btn);

        View progress = page(dpr.viewPager, 1);
        ((TextView) progress.findViewById(R.id.nos)).setText("2");
        ((TextView) progress.findViewById(R.id.length)).setText("10");
        ((TextView) progress.findViewById(R.id.breadth)).setText("1.5");
        assertTrue(visibleText(progress), visibleText(progress).contains("30.00"));
        click(dpr, R.id.continue_btn);

        addRow(dpr, page(dpr.viewPager, 2), add -> {
            add.findViewById(R.id.item_name_in).performClick();
            pick(add, "Safety helmet");
            waitUntil(() -> visibleText(add).contains("Qty. 1"));
            assertTrue(visibleText(add), visibleText(add).contains("Qty. 10 Nos")); // the helmets' stock after the seeded site-12 GRN, whole
            add.findViewById(R.id.item_group_in).performClick();
            pick(add, "Building Material");
            add.findViewById(R.id.item_name_in).performClick();
            pick(add, "Cement bags");
            ((CounterView) add.findViewById(R.id.rec_qty)).setQty(50);
            waitUntil(() -> AppDriver.findLaidOut(add.getWindow().getDecorView(), "Nos") != null); // the unit the item is counted in
            type(add, R.id.rate_amt, "380");
            click(add, R.id.save);
        });
        click(dpr, R.id.continue_btn);
        addRow(dpr, page(dpr.viewPager, 3), add -> {
            add.findViewById(R.id.labour_category_in).performClick();
            pick(add, "Mason");
            ((CounterViewWithoutSpinner) add.findViewById(R.id.number_of_labours)).setQty(4);
            ((CounterViewWithoutSpinner) add.findViewById(R.id.number_of_shifts)).setQty(1);
            assertFalse(visibleText(add), visibleText(add).contains("Company\n")); // no balances' labels that nothing fills
            type(add, R.id.rate_amt, "700");
            ((android.widget.RadioButton) add.findViewById(R.id.no)).setChecked(true); // not on contract
            click(add, R.id.save);
            Dialog remark = ShadowDialog.getLatestDialog();
            ((TextView) remark.findViewById(R.id.editText2)).setText("Pier P13");
            remark.findViewById(R.id.submit).performClick();
        });
        click(dpr, R.id.continue_btn);
        addRow(dpr, page(dpr.viewPager, 4), add -> {
            add.findViewById(R.id.machine_in).performClick();
            pick(add, "MH14 AB 0091");
            ((CounterViewWithoutSpinner) add.findViewById(R.id.day_hours_trip)).setQty(8);
            type(add, R.id.rate_amt, "1200");
            assertFalse(visibleText(add), visibleText(add).contains("<") || visibleText(add).contains("Company\n"));
            click(add, R.id.save);
        });
        assertTrue(visibleText(row(page(dpr.viewPager, 4).findViewById(R.id.recyclerView), 0).itemView).contains("MH14 AB 0091"));
        click(dpr, R.id.continue_btn);

        waitUntil(dpr::isFinishing);
        assertEquals("DPR Saved successfully", ShadowToast.getTextOfLatestToast());
        JSONObject saved = StubServer.store().find("dpr_entries", "cost_id", "501");
        assertNotNull(saved);
        assertEquals("2", saved.optString("location_id"));
        assertEquals("30.00", saved.optString("total"));
        assertEquals("Cement bags", saved.optJSONArray("material_actual").optJSONObject(0).optString("item_name"));
        assertEquals("Mason", saved.optJSONArray("labour_actual").optJSONObject(0).optString("labour_category_name"));
        assertEquals("N", saved.optJSONArray("labour_actual").optJSONObject(0).optString("labour_on_contract"));
        assertEquals("MH14 AB 0091 (Transit Mixer)", saved.optJSONArray("machinery").optJSONObject(0).optString("mcn_machine_name"));

        TransportationDPREntry trip = (TransportationDPREntry) follow(nextStarted());
        assertFalse(visibleText(trip).contains("<"));
        click(trip, R.id.continue_btn);
        assertTrue(visibleText(trip), visibleText(trip).contains("Please select Work Order"));
        View header = page(trip.viewPager, 0);
        header.findViewById(R.id.work_order_in).performClick();
        pick(trip, StubServer.store().all("fin_accounts").get(0).optString("account_name"));
        header.findViewById(R.id.allot_task_in).performClick();
        pick(trip, "Hinjewadi Store");
        header.findViewById(R.id.location_in).performClick();
        pick(trip, "Main Store");
        header.findViewById(R.id.manual_slip_no_in).performClick();
        pick(trip, "Suresh Patil");
        click(trip, R.id.continue_btn);
        assertTrue(visibleText(row(page(trip.viewPager, 1).findViewById(R.id.recyclerView), 0).itemView).contains("Cement bags"));
        click(trip, R.id.continue_btn);
        waitUntil(trip::isFinishing);
        RecyclerView slip = follow(nextStarted()).findViewById(R.id.indent_items);
        assertTrue(visibleText(row(slip, 0).itemView), visibleText(row(slip, 0).itemView).contains("Qty: 50 Nos"));
        assertTrue(visibleText(slip.getRootView()), visibleText(slip.getRootView()).contains("\nMain Store\n")); // the issue location by name
        JSONObject issue = StubServer.store().find("trip_issues", "location_id", "1");
        assertEquals("21", issue.optString("allot_task_id"));
        assertEquals("103", issue.optString("manual_slip_id"));
        assertEquals("50", issue.optJSONArray("items").optJSONObject(0).optString("qty_used"));
    }

    /** The electrical DPR's item screen: "DPR Entry" of the client it is offered to asks which DPR; the project's item. */
    private static Activity electricalDprItem(String name) {
        AppDriver.tapTask(AppDriver.home("36379", "demo", "demo@123"), "DPR Entry");
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        Activity select = follow(nextStarted());
        select.findViewById(R.id.project_name).performClick();
        pick(select, "Pune Rural Electrification");
        tapRow(select.findViewById(R.id.recyclerView), name);
        return follow(nextStarted());
    }

    /**
     * Electrical DPR: project -> a DPR item without recipe -> planning figures -> transport
     * charge with the vehicle: the DPR reaches the server; an item without estimate is refused first.
     */
    @Test
    public void electricalDprGoesOnToTransportChargesAndIsSaved() {
        Activity item = electricalDprItem("LT AB cable stringing");
        assertTrue(visibleText(item).contains("LT AB cable stringing"));
        click(item, R.id.next_btn);
        assertTrue(visibleText(item).contains("Please enter estimate quantity"));

        type(item, R.id.estimate_qty, "12");
        type(item, R.id.quantity, "3");
        type(item, R.id.amount, "72000");
        click(item, R.id.next_btn);
        Intent transport = nextStarted();
        assertEquals(TransportEntryForDPR.class.getName(), transport.getComponent().getClassName());
        Activity charges = follow(transport);
        assertFalse(visibleText(charges).contains("<")); // no back arrow that does nothing
        charges.findViewById(R.id.companyname).performClick();
        pick(charges, "MH12 XY 4321");
        type(charges, R.id.vehicleRate, "1500");
        click(charges, R.id.next_btn);
        waitUntil(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = StubServer.store().find("energy_dprs", "project_id", "36379");
        assertNotNull(saved);
        assertEquals("1500", saved.optString("transportcharge"));
        assertEquals(1, saved.optJSONArray("items").length());
        assertEquals("12", saved.optJSONArray("items").optJSONObject(0).optString("est_qty"));
    }

    /**
     * Electrical survey: state, project, section and the point's details -> survey sheet ->
     * one item with unit and quantity -> saved; the point is refused without a zone. (Sheets of
     * earlier tests are never closed and still answer the collect event: this sheet's row is last.)
     */
    @Test
    public void electricalSurveySheetIsSaved() {
        Activity point = surveyPoint(R.id.okbutton, "S-02");
        click(point, R.id.save);
        assertTrue(visibleText(point), visibleText(point).contains("Please Enter Zone No"));
        type(point, R.id.zone_no, "Z-4");
        click(point, R.id.save);

        Activity type = follow(nextStarted());
        assertTrue(visibleText(type).contains("S-02"));
        assertFalse(visibleText(type), visibleText(type).contains("Estimate")); // no label without a value
        click(type, R.id.survey);
        SurveyEntry sheet = (SurveyEntry) follow(nextStarted());
        View row = page(sheet.viewPager, 0);
        row.findViewById(R.id.selected_item).performClick();
        pick(sheet, "PSC pole erection 9m");
        row.findViewById(R.id.selected_unit).performClick();
        pick(sheet, "Nos");
        ((TextView) row.findViewById(R.id.estimate_qty)).setText("14");
        click(sheet, R.id.submit);
        waitUntil(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = StubServer.store().find("energy_surveys", "survey_type", "Survey Sheet");
        assertEquals("Z-4", saved.optString("zone_no"));
        JSONArray items = saved.optJSONArray("items");
        assertEquals("801", items.optJSONObject(items.length() - 1).optString("item_id"));
    }

    /** The survey dialog's choice (okbutton: survey sheet, billofquantity) -> its point screen with state, project, section and place. */
    private static Activity surveyPoint(int choice, String section) {
        AppDriver.tapTask(AppDriver.home(), "Electrical Survey");
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Activity point = follow(nextStarted());
        point.findViewById(R.id.state_name).performClick();
        pick(point, "Maharashtra");
        point.findViewById(R.id.project_name).performClick();
        pick(point, "Pune Rural Electrification");
        point.findViewById(R.id.section_no).performClick();
        pick(point, section);
        type(point, R.id.land_mark, "Near gram panchayat");
        type(point, R.id.chainage_no, "4+200");
        type(point, R.id.type_of_line, "LT");
        return point;
    }

    /** HRM DPR: a task is refused without project, then reported; the same task again the same day is refused. */
    @Test
    public void hrmDprIsReportedOncePerTask() {
        NewDashboardActivity home = AppDriver.home();
        Activity dpr = AppDriver.openTask(home, "Hrm Dpr Entry");
        click(dpr, R.id.acceptButton);
        assertEquals("Select Project Name", ShadowToast.getTextOfLatestToast());
        dpr.findViewById(R.id.selectedproname).performClick();
        pick(dpr, "Wakad Flyover Ramp");
        dpr.findViewById(R.id.tasktype).performClick();
        pick(dpr, "Site Visit");
        type(dpr, R.id.taskdetail, "Checked ramp shuttering");
        type(dpr, R.id.workinghours, "3.30");
        click(dpr, R.id.acceptButton);
        waitUntil(dpr::isFinishing);
        assertEquals("DPR Added Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("site_visit", StubServer.store().find("hrm_dprs", "project_id", "502").optString("task_type"));
        assertEquals("Pending", StubServer.store().find("hrm_dprs", "project_id", "502").optString("status")); // sent as the ticked Pending shows

        Activity again = AppDriver.openTask(home, "Hrm Dpr Entry");
        again.findViewById(R.id.selectedproname).performClick();
        pick(again, "Wakad Flyover Ramp");
        again.findViewById(R.id.tasktype).performClick();
        pick(again, "Site Visit");
        type(again, R.id.taskdetail, "Checked ramp shuttering");
        type(again, R.id.workinghours, "1.0");
        click(again, R.id.acceptButton);
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("This task is already reported"));
    }

    /** A small JPEG as the camera would leave it. */
    private static File photo(String name) throws Exception {
        File f = new File(AppDriver.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f;
    }

    /** The admin's home switched (toolbar, site row) to the Hinjewadi Metro Site, where the JCB works. */
    private static NewDashboardActivity homeAtHinjewadi() {
        NewDashboardActivity home = AppDriver.home();
        home.toolbar.performClick();
        Intent open = nextStarted();
        ChangeCmpSiteYear change = (ChangeCmpSiteYear) follow(open);
        AppDriver.pickInSwitch(change, 1, 1); // Hinjewadi Metro Site
        click(change, R.id.buttons);
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        waitUntil(() -> "Hinjewadi Metro Site".equals(String.valueOf(home.toolbar.getSubtitle())));
        return home;
    }

    /**
     * Logbook: machine and shift, readings (the last closing reading of the machine comes
     * in as opening), trip, operator and two photos -> saved; the photos reach the server when the
     * ImagesLogbookSyncV2 work runs. The trip step refuses an empty chainage.
     */
    @Test
    public void logbookIsSavedAndItsPhotoIsUploadedByTheSync() throws Exception {
        startWorkManager();
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        NewDashboardActivity home = homeAtHinjewadi();
        StubServer.store().add("logbooks", new JSONObject().put("cmbmachine", "2").put("day_cls_reading", "1520").put("fuel_cls", "35").put("saved", "2025-01-01 10:00:00"));
        LogbookEntry log = (LogbookEntry) AppDriver.openTask(home, "Logbook Entry");
        ViewPager pager = log.findViewById(R.id.pager);
        View info = page(pager, 0);
        info.findViewById(R.id.machine_category).performClick();
        pick(log, "Earth Moving");
        info.findViewById(R.id.machine).performClick();
        pick(log, "JCB 3DX");
        ((RadioButton) info.findViewById(R.id.day_shift)).setChecked(true);
        click(log, R.id.continue_btn);

        View tacho = page(pager, 1);
        waitUntil(() -> "1520".contentEquals(((TextView) tacho.findViewById(R.id.tacho_opening_in)).getText()));
        ((TextView) tacho.findViewById(R.id.tacho_closing_in)).setText("1528.75");
        assertEquals("8.75", ((TextView) tacho.findViewById(R.id.tacho_total_in)).getText().toString()); // the run as read, not rounded to 8.8
        ((TextView) tacho.findViewById(R.id.tacho_closing_in)).setText("");
        assertEquals("", ((TextView) tacho.findViewById(R.id.tacho_total_in)).getText().toString()); // a cleared closing takes its run away
        ((TextView) tacho.findViewById(R.id.tacho_closing_in)).setText("1528.5");
        ((TextView) tacho.findViewById(R.id.fuel_closing_in)).setText("20");
        click(log, R.id.continue_btn);
        click(log, R.id.continue_btn);
        assertEquals("Please select chainage", ShadowToast.getTextOfLatestToast());
        View trip = page(pager, 2);
        ((TextView) trip.findViewById(R.id.chainage_no)).setText("12+400");
        ((RadioButton) trip.findViewById(R.id.loaded_trip)).setChecked(true);
        click(log, R.id.continue_btn);
        View operator = page(pager, 3);
        operator.findViewById(R.id.operator_name).performClick();
        pick(log, "Suresh Patil");
        ((TextView) operator.findViewById(R.id.work_type)).setText("Excavation");
        click(log, R.id.continue_btn);

        page(pager, 4).findViewById(R.id.add_photo).performClick();
        shadowOf(log).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("file_path", photo("logbook_meter.jpg").getAbsolutePath()));
        page(pager, 4).findViewById(R.id.add_photo).performClick();
        shadowOf(log).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("file_path", photo("logbook_fuel.jpg").getAbsolutePath()));
        click(log, R.id.continue_btn);
        waitUntil(log::isFinishing);
        assertEquals("Data Added Successfully", ShadowToast.getTextOfLatestToast());

        JSONObject saved = StubServer.store().find("logbooks", "cmbmachine", "2", "chainage_no", "12+400");
        assertNotNull(saved);
        assertEquals("8.5", saved.optString("km_run"));
        assertEquals("35.0 - 20 = 15.0", saved.optString("fuel_op") + ".0 - " + saved.optString("fuel_cls") + " = " + saved.optString("txtconsumption"));
        // both photos reach the server, each its own part of the upload
        waitUntil(() -> saved.optJSONArray("photos").length() == 2);
        for (int i = 0; i < 2; i++) assertNotNull(StubServer.store().file(saved.optJSONArray("photos").optString(i)));
        assertTrue(saved.optJSONArray("photos").toString(), saved.optJSONArray("photos").toString().contains("logbook_fuel.jpg"));
    }

    /**
     * Machine working: machine and shift, a trip row with its driver, an idle period -> the
     * entry is saved with both; Continue on the first step asks for the machine. The machine's
     * average base is TIME, so the reading step shows the time section and hides the tachometer.
     */
    @Test
    public void machineWorkingIsSavedWithTripsAndIdlePeriods() {
        AppDriver.tapTask(AppDriver.home(), "Machine Working");
        ActivityController<MachineWorkingEntry> screen =
                Robolectric.buildActivity(MachineWorkingEntry.class, nextStarted()).setup();
        MachineWorkingEntry work = screen.get();
        click(work, R.id.continue_btn);
        assertTrue(visibleText(work), visibleText(work).contains("Please select Machine Category"));
        View info = page(work.viewPager, 0);
        info.findViewById(R.id.machine_category).performClick();
        pick(work, "Transport");
        info.findViewById(R.id.machine).performClick();
        pick(work, "MH14 AB 0091"); // the Transport machine of the admin's site, worked by time
        ((RadioButton) info.findViewById(R.id.night_shift)).setChecked(true);
        click(work, R.id.continue_btn);
        assertEquals(View.GONE, page(work.viewPager, 1).findViewById(R.id.logbook_tachometerreading_layout).getVisibility());
        assertEquals(View.VISIBLE, page(work.viewPager, 1).findViewById(R.id.logbook_averagebase_layout).getVisibility());
        View readings = page(work.viewPager, 1);
        ((TextView) readings.findViewById(R.id.fuel_open_in)).setText("40");
        ((TextView) readings.findViewById(R.id.fuel_closing_in)).setText("35");
        ((TextView) readings.findViewById(R.id.fuel_issue_in)).setText("20");
        assertEquals("25.0", ((TextView) readings.findViewById(R.id.fuel_consumption_in)).getText().toString()); // 40 + 20 issued - 35 left (60.0, the closing left out, before)
        click(work, R.id.continue_btn);

        click(work, R.id.add_button);
        Activity add = follow(nextStarted());
        add.findViewById(R.id.driver_in).performClick();
        pick(add, "Suresh Patil");
        type(add, R.id.trip_in, "6");
        type(add, R.id.work_done_in, "54");
        click(add, R.id.save);
        assertTrue(add.isFinishing());
        screen.pause().resume(); // back from the add screen
        assertTrue(visibleText(row(page(work.viewPager, 2).findViewById(R.id.recyclerView), 0).itemView).contains("Suresh Patil"));
        click(work, R.id.continue_btn);

        View idle = page(work.viewPager, 3);
        ((TextView) idle.findViewById(R.id.from_time_in)).setText("13:00");
        ((TextView) idle.findViewById(R.id.to_time_in)).setText("14:30");
        ((TextView) idle.findViewById(R.id.driver_in)).setText("Suresh Patil");
        ((TextView) idle.findViewById(R.id.reason_in)).setText("Hydraulic leak");
        ((RadioButton) idle.findViewById(R.id.breakdown)).setChecked(true);
        idle.findViewById(R.id.add_idle).performClick();
        click(work, R.id.continue_btn);

        waitUntil(work::isFinishing);
        JSONObject saved = StubServer.store().find("machine_workings", "cmbmachine", "3");
        assertEquals("2", saved.optString("shift_id"));
        assertEquals("54", saved.optJSONArray("details").optJSONObject(0).optString("work_done"));
        assertEquals("0", saved.optJSONArray("machine_working_idle").optJSONObject(0).optString("idle"));
        assertEquals("25.0", saved.optString("txtconsumption"));
    }

    /** GPS vehicles: the online list shows the vehicle with a recent fix only; it opens live with its place. */
    @Test
    public void onlineVehicleOpensLive() {
        Activity hub = AppDriver.openTile(AppDriver.home(), "Vehicles");
        click(hub, R.id.online_vehicles);
        Activity online = follow(nextStarted());
        RecyclerView list = online.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tapRow(list, "MH12XY4321");
        Activity live = follow(nextStarted());
        waitUntil(() -> visibleText(live).contains("Hinjewadi Phase 1, Pune"));
        assertTrue(visibleText(live).contains("Speed: 24 Km/h  Ignition: ON"));
        assertFalse(AppDriver.receiverOutlives(online)); // closed, the vehicle list leaves no receiver behind

        click(hub, R.id.offline_vehicles);
        Activity offline = follow(nextStarted());
        assertTrue(visibleText(offline).contains("Offline Vehicles"));
        RecyclerView offlineList = offline.findViewById(R.id.recyclerView);
        waitUntil(() -> offlineList.getAdapter() != null && offlineList.getAdapter().getItemCount() == 1);
        assertTrue(visibleText(row(offlineList, 0).itemView).contains("MH14AB0091"));
    }

    /** The chainage map asks for a name before adding a point; the issue report takes photos until the camera is closed. */
    @Test
    public void chainageMapAndIssueReport() throws Exception {
        Activity map = AppDriver.openTask(AppDriver.home(), "Issue Reporting");
        AppDriver.findLaidOut(map.getWindow().getDecorView(), "Add").performClick(); // every button of the screen has its handler
        assertEquals("Please enter chainage name", ShadowToast.getTextOfLatestToast());
        for (String other : new String[]{"Connect", "Watch", "Playback"}) // the MQTT screen's buttons, whose handlers this screen lacks
            assertTrue(other, AppDriver.findText(map.getWindow().getDecorView(), other) == null);

        // as on a device, the shared storage's public folders are under its root (Robolectric keeps them apart)
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        // nothing in the app starts the issue report (the "Issue Reporting" task opens the chainage map): it is started here
        Activity issue = launch(IssueReportingActivity.class, new Intent(AppDriver.app(), IssueReportingActivity.class));
        click(issue, R.id.attach_document);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // a file URI handed to the camera throws on Android 7 and later
        issue.getContentResolver().openOutputStream(output).write(new byte[]{1, 2, 3}); // the camera writes the photo
        shadowOf(issue).receiveResult(camera, Activity.RESULT_OK, null);
        camera = nextStarted(); // the camera opens again for the next photo
        shadowOf(issue).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, issue.findViewById(R.id.attachment_text).getVisibility());
        assertEquals(1, ((RecyclerView) issue.findViewById(R.id.recyclerview)).getAdapter().getItemCount()); // the photo taken
        click(issue, R.id.submit);
        assertEquals("Coming soon....", ShadowToast.getTextOfLatestToast());
    }

    /** A DPR item with a recipe opens the recipe entry; Next carries the item with its recipe on to the transport charges. */
    @Test
    public void electricalDprItemWithRecipeGoesThroughTheRecipeEntry() throws Exception {
        Activity item = electricalDprItem("PSC pole erection 9m");
        type(item, R.id.estimate_qty, "40");
        type(item, R.id.quantity, "10");
        type(item, R.id.amount, "18500");
        click(item, R.id.next_btn);
        Intent open = nextStarted();
        assertEquals(ElectricalDprEntryFragmentContainer.class.getName(), open.getComponent().getClassName());
        Activity recipe = follow(open);
        assertTrue(visibleText(recipe).contains("PSC pole erection 9m"));
        click(recipe, R.id.selected_item);
        RecyclerView recipes = follow(nextStarted()).findViewById(R.id.recyclerView);
        waitUntil(() -> recipes.getAdapter() != null && recipes.getAdapter().getItemCount() > 0);
        assertTrue(visibleText(row(recipes, 0).itemView).contains("Quantity: 1   Rate: 600"));
        click(recipe, R.id.planning);
        type(recipe, R.id.quantity, "2"); // the recipe part's planned quantity
        click(recipe, R.id.next_btn);
        Intent transport = nextStarted();
        String jsondata = ((HashMap<?, ?>) transport.getSerializableExtra("params")).get("jsondata").toString();
        JSONArray parts = new JSONArray(new JSONArray(jsondata).getJSONObject(0).getString("recipe"));
        assertEquals(1, parts.length());
        assertEquals("PSC pole erection 9m", parts.getJSONObject(0).getString("item_name"));
        assertEquals("2", parts.getJSONObject(0).getString("plan_qty"));
    }

    /** Bill of quantity of a survey point: one item with unit and quantity is saved as "Bill Of Quantity". */
    @Test
    public void billOfQuantityIsSaved() {
        Activity point = surveyPoint(R.id.billofquantity, "S-01");
        type(point, R.id.zone_no, "Z-1");
        type(point, R.id.poll_no, "P-17");
        click(point, R.id.save);
        Activity boq = follow(nextStarted());
        click(boq, R.id.submit);
        assertEquals("Please select item, unit and quantity", ShadowToast.getTextOfLatestToast());
        boq.findViewById(R.id.selected_item).performClick();
        pick(boq, "LT AB cable stringing");
        boq.findViewById(R.id.selected_unit).performClick();
        pick(boq, "Nos");
        type(boq, R.id.estimate_qty, "3");
        click(boq, R.id.submit);
        waitUntil(boq::isFinishing);
        JSONObject saved = StubServer.store().find("energy_surveys", "survey_type", "Bill Of Quantity");
        assertEquals("P-17", saved.optString("poll_no"));
        JSONArray items = saved.optJSONArray("items");
        assertEquals("802", items.optJSONObject(items.length() - 1).optString("item_id"));
    }

    /** The filter panel (menu) narrows the challans to a plant; the totals add up and a two-item challan opens its items. */
    @Test
    public void productionChallansAreFilteredByPlant() {
        ProductionChallanListActivity list = (ProductionChallanListActivity) AppDriver.openTask(AppDriver.home(), "Production Challan");
        assertEquals(list.getColor(R.color.colorPrimary), ((android.graphics.drawable.ColorDrawable) list.toolbar.getBackground()).getColor()); // the bar is the app's blue (not Material's default purple)
        assertEquals(0xFFFFFFFF, ((TextView) AppDriver.findText(list.getWindow().getDecorView(), "Production Challan List")).getCurrentTextColor()); // the title is light on the bar
        shadowOf(list).clickMenuItem(R.id.filter);
        assertEquals(View.VISIBLE, list.productionChallanFilterFragment.getVisibility());
        list.selectPlant.getEditText().performClick();
        pick(list, "RMC Plant 2 - Hinjewadi");
        list.selectItem.getEditText().performClick(); // an item before any item group: the group picker opens instead
        assertTrue(nextStarted().getStringExtra("api").endsWith("s=app_fill_item_group"));
        list.selectItemGroup.getEditText().performClick(); // the challans' own item group is offered
        pick(list, "Concrete");
        click(list, R.id.apply_button);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Total amount: 42000.0", ((TextView) list.findViewById(R.id.total_amount)).getText().toString());
        assertEquals("Total net wt: 7.5", ((TextView) list.findViewById(R.id.total_net_weight)).getText().toString());
        tapRow(rows, "2 items");
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertTrue(visibleText(row(rows, 2).itemView).contains("Pump charges"));
    }

    /** Today's plant-wise summary: each plant with the total of its other parties' challans. */
    @Test
    public void productionSummaryTotalsEachPlantsOtherParties() {
        Activity summary = AppDriver.openTask(AppDriver.home(), "Production Summary");
        assertEquals(0xFFFFFFFF, ((TextView) AppDriver.findText(summary.getWindow().getDecorView(), "Production Summary")).getCurrentTextColor()); // the title is light on the bar
        shadowOf(summary).clickMenuItem(R.id.filter);
        click(summary, R.id.apply_button);
        RecyclerView rows = summary.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertTrue(visibleText(row(rows, 0).itemView).contains("RMC Plant 1 - Wagholi"));
        assertTrue(visibleText(row(rows, 0).itemView).contains("Other accounts total: 27500.0"));
        assertTrue(visibleText(row(rows, 1).itemView).contains("42000.0"));
    }

    /** A date range and a project give the daily labour summary, which opens as a PDF. */
    @Test
    public void labourSummaryReportOpensAsPdf() throws Exception {
        LabourSummaryReport report = (LabourSummaryReport) AppDriver.openTask(AppDriver.home(), "Daily Labour Summary");
        assertEquals(0xFFFFFFFF, ((TextView) AppDriver.findText(report.getWindow().getDecorView(), "Daily Labour Summary Report")).getCurrentTextColor()); // the title is light on the bar
        assertTrue(report.ivBackButton.getRight() <= report.toolbar.getLeft()); // the back control at the start, before the bar and its title
        report.onDateRangeSelected(new java.util.Date(System.currentTimeMillis() - 86_400_000L), new java.util.Date()); // the range calendar's answer
        report.project.getEditText().performClick();
        pick(report, "Hinjewadi Metro Viaduct");
        click(report, R.id.generate_report);
        Intent open = nextStarted();
        assertEquals(PDFViewer.class.getName(), open.getComponent().getClassName());
        String pdf = HrAttendanceTest.served(open.getStringExtra("pdf_link"));
        assertTrue(pdf, pdf.contains("Total labour: 32  Amount: 19600.00") && !pdf.contains("Wakad"));
    }
}
