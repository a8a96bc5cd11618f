package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.row;
import static com.melrarix.concorderp.AppDriver.click;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.AddGrnActivity;
import com.melrarix.concorderp.activities.AddMoreDieselIssue;
import com.melrarix.concorderp.activities.AddMoreDirectGrnEntry;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.DieselIssueActivity;
import com.melrarix.concorderp.activities.DieselIssueOption;
import com.melrarix.concorderp.activities.DirectGRNEntrySuccessfull;
import com.melrarix.concorderp.activities.DirectGrnEntry;
import com.melrarix.concorderp.activities.GRNDetail;
import com.melrarix.concorderp.activities.GRNStepWiseEntryActivity;
import com.melrarix.concorderp.activities.GrnActivity;
import com.melrarix.concorderp.activities.GrnConfirmActivity;
import com.melrarix.concorderp.activities.GrnSuccessActivity;
import com.melrarix.concorderp.activities.MRToIssueList;
import com.melrarix.concorderp.activities.MaterialIssueActivity;
import com.melrarix.concorderp.activities.MaterialIssueEntrySuccessfull;
import com.melrarix.concorderp.activities.MaterialIssueReturnEntrySuccessfull;
import com.melrarix.concorderp.activities.MaterialReturnEntryActivity;
import com.melrarix.concorderp.activities.OfflineGRNListActivity;
import com.melrarix.concorderp.activities.VendorPo;
import com.melrarix.concorderp.activities.VendorPoDetails;
import com.melrarix.concorderp.custom_views.CounterView;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.fragments.material_issue.DieselPageMaterialIssue;
import com.melrarix.concorderp.services.CommonImageUploadIntentServiceForAll;
import com.melrarix.concorderp.activities.GRNListActivity;
import com.melrarix.concorderp.activities.ItemLedgerActivity;
import com.melrarix.concorderp.activities.MaterialIssueDetail;
import com.melrarix.concorderp.activities.MaterialIssueListActivity;
import com.melrarix.concorderp.activities.QrCodeDetail;
import com.melrarix.concorderp.activities.StockReportActivity;
import com.melrarix.concorderp.utility_classes.CaptureAct;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.BasicInfoFragment;
import unnamed.GrnRejectionFragment;
import unnamed.MaterialIssueFragment;
import unnamed.VendorPoListFragment;

import stubserver.StubServer;

/**
 * Stores and inventory against the stand-in server: GRN entry, GRN list, material
 * issue and return, ledger and QR item info.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresInventoryTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    /** The GRN list shows the site's GRN with its totals; a row opens the GRN with its item lines. */
    @Test
    public void grnListOpensGrnItems() {
        Activity grns = AppDriver.openTile(AppDriver.home(), "GRN List");
        assertEquals(GRNListActivity.class, grns.getClass());
        RecyclerView list = grns.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(grns.findViewById(R.id.filter).getVisibility() != View.VISIBLE); // the list offers no filter controls
        String rowText = visibleText(row(list, 0).itemView);
        assertTrue(rowText, rowText.contains("105-1") && rowText.contains("Shree Lubricants") && rowText.contains("3186"));
        row(list, 0).itemView.performClick();
        Intent open = nextStarted();
        assertEquals(GRNDetail.class.getName(), open.getComponent().getClassName());
        Activity detail = follow(open);
        RecyclerView items = detail.findViewById(R.id.recyclerview);
        waitUntil(() -> items.getAdapter().getItemCount() == 1);
        String itemText = visibleText(row(items, 0).itemView);
        assertTrue(itemText, itemText.contains("Hydraulic oil (Lubricants)") && itemText.contains("20 Ltr"));
        assertTrue(itemText, itemText.contains("Rejected: \n2\n") && !itemText.contains("Rec wt")); // the rejected quantity labelled, no stand-in text
    }

    /** The material issue list opens an issue with its items; a search typed before the list came still works once it has. */
    @Test
    public void materialIssueListOpensIssueItems() {
        stubserver.StubServer server = stubserver.StubServer.start();
        stubserver.Endpoint issueList = server.endpoint("material_issue");
        java.util.concurrent.CountDownLatch typed = new java.util.concurrent.CountDownLatch(1);
        server.register("material_issue", req -> { typed.await(10, java.util.concurrent.TimeUnit.SECONDS); return issueList.handle(req); }); // the list comes only after the user has typed
        Activity issues = AppDriver.openTile(AppDriver.home(), "Material Issues");
        assertEquals(MaterialIssueListActivity.class, issues.getClass());
        ((MaterialIssueListActivity) issues).searchView.setQuery("42", false);
        long typedAt = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - typedAt > 1000); // the search runs before the list has come
        server.register("material_issue", issueList);
        typed.countDown();
        RecyclerView list = issues.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        ((MaterialIssueListActivity) issues).searchView.setQuery("zz", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 0); // the search still filters
        ((MaterialIssueListActivity) issues).searchView.setQuery("", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(issues.findViewById(R.id.filter).getVisibility() != View.VISIBLE); // the list offers no filter controls
        row(list, 0).itemView.performClick();
        Activity detail = follow(nextStarted());
        assertEquals(MaterialIssueDetail.class, detail.getClass());
        RecyclerView items = detail.findViewById(R.id.recyclerview);
        waitUntil(() -> items.getAdapter().getItemCount() == 1);
        assertTrue(visibleText(detail), visibleText(detail).contains("5 Ltr") && visibleText(detail).contains("750"));
        assertTrue(visibleText(detail), !visibleText(detail).contains("Received location")); // no stand-in label the screen never fills
        assertFalse(AppDriver.receiverOutlives(issues)); // closed, the issue list leaves no receiver behind
    }

    /** The ledger lists receipts and issues of each item with the running and closing balance. */
    @Test
    public void itemLedgerShowsClosingBalance() {
        Activity ledger = AppDriver.openTile(AppDriver.home(), "Item Ledger");
        assertEquals(ItemLedgerActivity.class, ledger.getClass());
        RecyclerView list = ledger.findViewById(R.id.recyclerView);
        // item heading, GRN line, issue line, totals
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        String text = visibleText(row(list, 0).itemView) + visibleText(row(list, 3).itemView);
        assertTrue(text, text.contains("Hydraulic oil") && text.contains("Closing: 13 Ltr"));
    }

    /** The scanned code's item is fetched and shown; a code of an unknown item shows the server's refusal. */
    @Test
    public void scannedQrCodeShowsItemOrRefusal() {
        Activity home = AppDriver.home();
        QrCodeDetail qr = (QrCodeDetail) AppDriver.openTile(home, "Item QR");
        Intent scan = nextStarted();
        assertEquals(CaptureAct.class.getName(), scan.getComponent().getClassName());
        shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{\"item_id\":\"101\",\"unqire_id\":\"1\"}"));
        waitUntil(() -> visibleText(qr).contains("Hydraulic oil"));
        assertTrue(visibleText(qr), visibleText(qr).contains("Stock: \n13\nLtr"));
        Activity diesel = AppDriver.openTile(home, "Item QR");
        shadowOf(diesel).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{\"item_id\":\"108\",\"unqire_id\":\"1\"}"));
        waitUntil(() -> visibleText(diesel).contains("High Speed Diesel"));

        Activity unknown = AppDriver.openTile(home, "Item QR");
        shadowOf(unknown).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{\"item_id\":\"999\",\"unqire_id\":\"1\"}"));
        waitUntil(() -> "Item not found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** A picker the screen started answers with the given extras (what CommonSelectedList returns). */
    private static void pick(Activity screen, String... keyValues) {
        Intent picker = nextStarted();
        assertEquals(CommonSelectedList.class.getName(), picker.getComponent().getClassName());
        Intent result = new Intent();
        for (int i = 0; i + 1 < keyValues.length; i += 2) result.putExtra(keyValues[i], keyValues[i + 1]);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
        waitUntil(() -> true);
    }

    private static void shows(Activity screen, String text) {
        waitUntil(() -> visibleText(screen).contains(text));
    }

    private static void touchUp(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitUntil(() -> true);
    }

    /** Stock report filters (company, site, item group, item, group wise, conversion unit) on two pages, then the web report with the group's stock in the item's mapped unit. */
    @Test
    public void stockReportOpensTheWebReport() throws Exception {
        Activity report = AppDriver.openTask(AppDriver.home(), "Stock Report");
        assertEquals(StockReportActivity.class, report.getClass());
        assertEquals("Stock Report", String.valueOf(((StockReportActivity) report).toolbar.getTitle()));
        assertTrue(AppDriver.stepButtonsInBar(report)); // Previous (gone at the start) and Continue sit side by side in the buttons bar under the pager
        AppDriver.tap(report.findViewById(R.id.companyNameIn)); // a finger's tap opens the company list (it took the keyboard before)
        pick(report, "id", "1", "name", "Demo Infra Pvt Ltd");
        report.findViewById(R.id.site_in).performClick();
        pick(report, "id", "11", "name", "Head Office Pune");
        click(report, R.id.continue_btn);
        assertEquals("", AppDriver.doubledLabels(((StockReportActivity) report).viewPager)); // the two filter pages draw each box's label once
        AppDriver.tap(report.findViewById(R.id.item_group_in)); // a finger's tap, as on page 1
        pick(report, "id", "21", "name", "Lubricants");
        AppDriver.tap(report.findViewById(R.id.item_name_in));
        Activity items = follow(shadowOf(AppDriver.app()).peekNextStartedActivity());
        waitUntil(() -> AppDriver.findLaidOut(items.getWindow().getDecorView(), "High Speed Diesel") != null); // diesel is an item of the group
        pick(report, "id", "101", "name", "Hydraulic oil");
        report.findViewById(R.id.groupWise).performClick(); // the user's choices: group rows, quantities in the item's mapped unit
        report.findViewById(R.id.unitStock2).performClick();
        click(report, R.id.continue_btn);
        String summary = AppDriver.visibleText(report); // the last page names the chosen filters, not the form's keys
        assertTrue(summary, summary.contains("Item name: Hydraulic oil") && !summary.contains("grn_date"));
        click(report, R.id.continue_btn);
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        String page;
        try (java.io.InputStream in = new java.net.URL(web.getDataString()).openStream()) {
            page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("Head Office Pune") && page.contains("<tr><td>Lubricants</td>") && page.contains("<td>11.31</td><td>1950</td>")); // 13 Ltr at 87 Kg = 100 Ltr
    }

    /** An item picked, then another item group: the report no longer asks for that item. */
    @Test
    public void stockReportDropsThePickedItemWhenTheGroupChanges() {
        Activity report = AppDriver.openTask(AppDriver.home(), "Stock Report");
        AppDriver.tap(report.findViewById(R.id.companyNameIn));
        pick(report, "id", "1", "name", "Demo Infra Pvt Ltd");
        report.findViewById(R.id.site_in).performClick();
        pick(report, "id", "11", "name", "Head Office Pune");
        click(report, R.id.continue_btn);
        AppDriver.tap(report.findViewById(R.id.item_group_in));
        pick(report, "id", "21", "name", "Lubricants");
        AppDriver.tap(report.findViewById(R.id.item_name_in));
        pick(report, "id", "101", "name", "Hydraulic oil");
        AppDriver.tap(report.findViewById(R.id.item_group_in));
        pick(report, "id", "24", "name", "Safety");
        click(report, R.id.continue_btn);
        click(report, R.id.continue_btn);
        String url = nextStarted().getDataString();
        assertTrue(url, url.contains("&item_ids=0&") && url.contains("&item_group_ids=24&"));
    }

    /** A GRN against a pending PO: pick the PO, receive a line, save; then a transfer received; the GRN list shows both. */
    @Test
    public void grnAgainstPoIsSavedAndListed() {
        Activity home = AppDriver.home();
        Activity menu = AppDriver.openTask(home, "GRN Entry");
        assertEquals(GrnActivity.class, menu.getClass());
        click(menu, R.id.po_list);
        GRNStepWiseEntryActivity grn = (GRNStepWiseEntryActivity) follow(nextStarted());
        click(grn, R.id.continue_btn);
        shows(grn, "Please Select a PO to continue");
        RecyclerView pos = ((VendorPoListFragment) grn.fragments.get(0)).recyclerView;
        waitUntil(() -> pos.getAdapter().getItemCount() == 4); // vendor heading, PO; then the approved PO 703's
        assertTrue(visibleText(row(pos, 3).itemView).contains("703 PO")); // an approved purchase order is offered for GRN too
        row(pos, 1).itemView.performClick();
        waitUntil(() -> grn.viewPager.getCurrentItem() == 1);
        RecyclerView lines = ((GrnRejectionFragment) grn.fragments.get(1)).recyclerView;
        waitUntil(() -> lines.getAdapter().getItemCount() == 1);
        click(grn, R.id.continue_btn);
        shows(grn, "Please Receive Atleast one item");
        ((CounterView) row(lines, 0).itemView.findViewById(R.id.rec_qty_counter)).setQty(20);
        for (int page = 1; page <= 3; page++) click(grn, R.id.continue_btn); // lines, bill, review
        assertEquals(4, grn.viewPager.getCurrentItem());
        click(grn, R.id.continue_btn); // photos: asks for a remark, then saves
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.ablum_name)).setText("All good");
        touchUp(remark.findViewById(R.id.create));
        Intent slip = nextStarted();
        assertEquals(GrnSuccessActivity.class.getName(), slip.getComponent().getClassName());
        assertEquals("106-1", slip.getStringExtra("Vno"));
        assertTrue(visibleText(follow(slip)).contains("GRN 106-1 saved against PO PO-801 1"));
        JSONObject poLine = StubServer.store().find("pending_pos", "id", "801").optJSONArray("lines").optJSONObject(0);
        assertEquals("20", poLine.optString("grn_actqty"));
        click(menu, R.id.trnasfer_grn); // from transfer: tick transfer 701 (10 to this site) and receive it
        Activity transfer = follow(nextStarted());
        RecyclerView transfers = transfer.findViewById(R.id.recyclerView);
        waitUntil(() -> transfers.getAdapter().getItemCount() == 1);
        ((CompoundButton) row(transfers, 0).itemView.findViewById(R.id.check_item)).setChecked(true);
        click(transfer, R.id.save);
        waitUntil(() -> transfers.getAdapter().getItemCount() == 0);
        Activity list = AppDriver.openTile(home, "GRN List");
        RecyclerView grns = list.findViewById(R.id.recyclerView);
        waitUntil(() -> grns.getAdapter().getItemCount() == 3); // 105, the PO's 106 and the transfer's 107
        assertFalse(AppDriver.receiverOutlives(menu)); // closed, the GRN menu leaves no receiver behind
    }

    /** A quantity typed in a row of the searched PO lines is the shown line's, not the line at that place in the whole PO. */
    @Test
    public void grnSearchedLineKeepsItsQuantity() {
        Activity home = AppDriver.home();
        StubServer.store().set(StubServer.store().find("purchase_orders", "pur_order_id", "702"), "status", "approved"); // two lines: TMT bar, binding wire
        click(AppDriver.openTask(home, "GRN Entry"), R.id.po_list);
        GRNStepWiseEntryActivity grn = (GRNStepWiseEntryActivity) follow(nextStarted());
        RecyclerView pos = ((VendorPoListFragment) grn.fragments.get(0)).recyclerView;
        waitUntil(() -> pos.getAdapter().getItemCount() > 4);
        for (int i = 0; i < pos.getAdapter().getItemCount(); i++)
            if (visibleText(row(pos, i).itemView).contains("702 PO")) row(pos, i).itemView.performClick();
        GrnRejectionFragment page = (GrnRejectionFragment) grn.fragments.get(1);
        waitUntil(() -> page.recyclerView.getAdapter().getItemCount() == 2);
        page.searchView.setQuery("Binding", false);
        waitUntil(() -> page.recyclerView.getAdapter().getItemCount() == 1);
        ((CounterView) row(page.recyclerView, 0).itemView.findViewById(R.id.rec_qty_counter)).setQty(30);
        assertEquals("0", grn.getItemDetails().get(0).optString("rec_qty")); // the TMT bar is untouched
        assertEquals("30.0", grn.getItemDetails().get(1).optString("rec_qty"));
    }

    /** The older PO flow from the home (PO, its lines, GRN header, review): a send that cannot reach the server leaves the review, refused while no line is received, then saved against the PO; closed, its screens leave no receiver registered. */
    @Test
    public void vendorPoGrnIsRefusedWithoutQuantityThenSaved() {
        Activity vendorPo = AppDriver.openTile(AppDriver.home(), "Vendor PO");
        RecyclerView pos = vendorPo.findViewById(R.id.recyclerView);
        waitUntil(() -> pos.getAdapter().getItemCount() == 4); // PO-801 and the approved PO 703, each under its vendor
        row(pos, 1).itemView.performClick();
        Activity details = follow(nextStarted());
        // the PO number shows beside its date, and the details offer no filter controls
        assertTrue(row(pos, 1).itemView.findViewById(R.id.po_num).getWidth() > 0 && details.findViewById(R.id.filter).getVisibility() != View.VISIBLE);
        RecyclerView lines = details.findViewById(R.id.recyclerView);
        assertTrue(visibleText(details), visibleText(details).contains("PO-801") && visibleText(row(lines, 0).itemView).contains("PO Qty: 50"));
        assertTrue(AppDriver.findLaidOut(details.getWindow().getDecorView(), "PO-801").getWidth() > 0); // the header's PO number beside its items due
        click(details, R.id.continuebutton);
        Activity header = follow(nextStarted());
        AppDriver.type(header, R.id.billno, "B-77");
        click(header, R.id.submit);
        assertEquals("Enter date for bill number", String.valueOf(ShadowToast.getTextOfLatestToast())); // a bill number needs its date
        click(header, R.id.bill_no_date_touch);
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        String server = AppDriver.prefs().getString("main_url", "");
        AppDriver.prefs().edit().putString("main_url", "http://127.0.0.1:1").commit(); // the server cannot be reached while the GRN is sent
        click(header, R.id.submit);
        GrnConfirmActivity unsent = (GrnConfirmActivity) follow(nextStarted());
        touchUp(unsent.findViewById(R.id.continuebutton));
        waitUntil(() -> unsent.progressDialog == null); // the send is over
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity()); // the review stays, with no slip, and the app does not crash
        AppDriver.prefs().edit().putString("main_url", server).commit();
        click(header, R.id.submit);
        Activity review = follow(nextStarted());
        assertTrue(visibleText(review), visibleText(review).contains("Hydraulic oil (Lubricants)") && visibleText(review).contains("Rs.0\n")); // nothing received yet
        touchUp(review.findViewById(R.id.continuebutton));
        waitUntil(() -> "Please receive atleast one item".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((CounterView) row(lines, 0).itemView.findViewById(R.id.rec_qty_counter)).setQty(20); // back on the PO's lines
        click(header, R.id.submit); // on to the review again
        Activity reviewed = follow(nextStarted());
        // the line reviews (and sends) what is received: 20 of the 50 at Rs.150, and its 18% tax
        assertTrue(visibleText(reviewed), visibleText(reviewed).contains("20 Ltr") && visibleText(reviewed).contains("Rs.3000") && visibleText(reviewed).contains("Rs.540.0"));
        touchUp(reviewed.findViewById(R.id.continuebutton));
        Intent slip = nextStarted();
        assertEquals(GrnSuccessActivity.class.getName(), slip.getComponent().getClassName());
        assertEquals("106-1", slip.getStringExtra("Vno"));
        assertEquals("20", StubServer.store().find("pending_pos", "id", "801").optJSONArray("lines").optJSONObject(0).optString("grn_actqty"));
        vendorPo.findViewById(R.id.backicon).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(vendorPo.isFinishing()); // the list's back icon closes it
        AppDriver.receiverOutlives(unsent);
        AppDriver.receiverOutlives(review);
        assertFalse(AppDriver.receiverOutlives(reviewed)); // the reviews, closed, leave no receiver behind
        assertFalse(AppDriver.receiverOutlives(details)); // nor do the PO's lines
    }

    /** A direct GRN (vendor, one line, charges) is saved, and its photo goes up afterwards. */
    @Test
    public void directGrnIsSavedAndItsPhotoUploaded() throws Exception {
        Activity home = AppDriver.home();
        DirectGrnEntry grn = (DirectGrnEntry) AppDriver.openTask(home, "Direct GRN Entry");
        BasicInfoFragment basic = (BasicInfoFragment) grn.fragments.get(0);
        basic.vendorInput.performClick();
        pick(grn, "account_id", "901", "account_name", "Shree Lubricants Pvt Ltd");
        basic.billNoInput.setText("INV-55");
        click(grn, R.id.continue_btn); // basic -> bill
        AppDriver.tap(grn.findViewById(R.id.transport)); // a finger's tap opens the transporters (it took the keyboard before)
        pick(grn, "account_id", "4", "account_name", "Om Sai Transport");
        assertEquals("", AppDriver.doubledLabels(grn.viewPager)); // the bill step draws each box's label once
        click(grn, R.id.continue_btn); // bill -> items
        click(grn, R.id.continue_btn); // no line yet
        shows(grn, "Please add at least one item");
        click(grn, R.id.add_item);
        Intent add = nextStarted();
        assertEquals(AddMoreDirectGrnEntry.class.getName(), add.getComponent().getClassName());
        JSONObject line = new JSONObject().put("itemid", "101").put("item_name", "Hydraulic oil").put("pre_rec_qty", "10.0").put("rec_qty", "10.0")
                .put("rej_qty", "0.0").put("unit_rate", "150").put("tax_per", "18").put("total_taxable_amount", 1593.0).put("rec_qty_unit_name", "Ltr")
                .put("dis_amount", "150").put("dis_rate", "10").put("dis_cal_by", "Value").put("tax_amount", "243").put("tax_cal_by", "value");
        shadowOf(grn).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("item_details", line.toString()));
        waitUntil(() -> grn.getBaseTotal() == 1593.0);
        click(grn, R.id.continue_btn); // items -> charges
        click(grn, R.id.continue_btn); // charges -> confirm (grand total)
        shows(grn, "Grand Total Rs.1593");
        File photo = new File(AppDriver.app().getFilesDir(), "grn-photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        grn.getImagePaths().add(photo.getPath()); // what the charges page keeps of a photo taken there
        shadowOf(AppDriver.app()).clearStartedServices(); // the home's own
        click(grn, R.id.continue_btn);
        Intent slip = nextStarted();
        assertEquals(DirectGRNEntrySuccessfull.class.getName(), slip.getComponent().getClassName());
        assertEquals("GRN No. 106-1", slip.getStringExtra("vno"));
        JSONObject saved = StubServer.store().find("grns", "grnno", "106");
        assertEquals("Shree Lubricants Pvt Ltd", saved.optString("account_name"));
        Intent upload = shadowOf(AppDriver.app()).getNextStartedService();
        assertEquals(CommonImageUploadIntentServiceForAll.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildIntentService(CommonImageUploadIntentServiceForAll.class, upload).create().get().onHandleIntent(upload);
        waitUntil(() -> saved.optInt("images") == 1);
        RecyclerView grns = AppDriver.openTile(home, "GRN List").findViewById(R.id.recyclerView);
        waitUntil(() -> grns.getAdapter().getItemCount() == 2);
        assertTrue(visibleText(row(grns, 1).itemView), visibleText(row(grns, 1).itemView).contains("1593")); // the line's 10% discount counts
    }

    /**
     * A GRN an earlier version kept on the phone is uploaded, with its own lines, from the home's offline list and
     * leaves it; the GRN list shows its date, receiver and vehicle.
     */
    @Test
    public void offlineGrnIsUploaded() throws Exception {
        Activity home = AppDriver.home();
        JSONArray lines = new JSONArray().put(new JSONObject().put("itemid", "101").put("pre_rec_qty", "4").put("rej_qty", "0").put("unit_rate", "150"));
        JSONObject info = new JSONObject().put("party_id", "901").put("vendor_name", "Shree Lubricants Pvt Ltd").put("grn_date", "2026/12/16 10:00:00")
                .put("rec_by_name", "Suresh Patil").put("manual_slip_no", "S-9").put("isselfcarryvehicle", "0").put("truck_no", "MH14 AA 1111").put("qty", "4").put("amount", "600");
        OfflineEntries db = OfflineEntries.getInstance(AppDriver.app());
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO DirectGRNOfflineEntry (item_details, grninfo, docs) VALUES (?, ?, ?)",
                new Object[]{lines.toString(), info.toString(), "[]"});
        Activity offline = AppDriver.openTile(home, "Offline GRNs");
        RecyclerView list = offline.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).itemView.performClick();
        Intent slip = nextStarted();
        assertEquals("GRN No. 106-1", slip.getStringExtra("vno"));
        assertEquals("MH14 AA 1111", slip.getStringExtra("veh_number"));
        String grnId = StubServer.store().find("grns", "grnno", "106").optString("id");
        assertEquals("4", StubServer.store().find("grn_items", "grn_id", grnId).optString("pre_rec_qty"));
        assertEquals(0, db.getDirectGrnOfflineDao().getAll().size());
        RecyclerView grns = AppDriver.openTile(home, "GRN List").findViewById(R.id.recyclerView);
        waitUntil(() -> grns.getAdapter().getItemCount() == 2);
        String uploaded = visibleText(row(grns, 1).itemView);
        assertTrue(uploaded, uploaded.contains("106-1") && uploaded.contains("16-12-2026") && uploaded.contains("Suresh Patil") && uploaded.contains("MH14 AA 1111"));
    }

    /** An offline GRN whose date cannot be read is left out of the list; the row shown uploads its own GRN, and the other stays kept. */
    @Test
    public void offlineGrnRowUploadsItsOwnEntry() throws Exception {
        Activity home = AppDriver.home();
        JSONArray lines = new JSONArray().put(new JSONObject().put("itemid", "101").put("pre_rec_qty", "4").put("rej_qty", "0").put("unit_rate", "150"));
        JSONObject unreadable = new JSONObject().put("party_id", "901").put("vendor_name", "Shree Lubricants Pvt Ltd").put("grn_date", "16-12-2026")
                .put("manual_slip_no", "S-8").put("isselfcarryvehicle", "0").put("truck_no", "MH14 AA 2222");
        JSONObject shown = new JSONObject(unreadable.toString()).put("grn_date", "2026/12/16 10:00:00").put("manual_slip_no", "S-9").put("truck_no", "MH14 AA 1111");
        OfflineEntries db = OfflineEntries.getInstance(AppDriver.app());
        for (JSONObject info : new JSONObject[]{unreadable, shown})
            db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO DirectGRNOfflineEntry (item_details, grninfo, docs) VALUES (?, ?, ?)",
                    new Object[]{lines.toString(), info.toString(), "[]"});
        RecyclerView list = AppDriver.openTile(home, "Offline GRNs").findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).itemView.performClick();
        assertEquals("MH14 AA 1111", nextStarted().getStringExtra("veh_number"));
        assertEquals(1, db.getDirectGrnOfflineDao().getAll().size());
        assertTrue(db.getDirectGrnOfflineDao().getAll().get(0).getPartyName().contains("S-8"));
    }

    /** The machine picker of a logbook entry (from the task launcher) offers the picked category's machines of the user's site only. */
    @Test
    public void machinePickerOffersTheCategorysMachinesOfTheSite() {
        Activity log = AppDriver.openTask(AppDriver.home(), "Logbook Entry");
        log.findViewById(R.id.machine_category).performClick();
        Intent open = nextStarted();
        Activity categories = follow(open);
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        AppDriver.findLaidOut(list, "Transport").performClick();
        shadowOf(log).receiveResult(open, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        log.findViewById(R.id.machine).performClick();
        RecyclerView machines = follow(nextStarted()).findViewById(R.id.recyclerView);
        waitUntil(() -> machines.getAdapter() != null && machines.getAdapter().getItemCount() > 0);
        assertEquals(1, machines.getAdapter().getItemCount());
        assertTrue(visibleText(row(machines, 0).itemView).contains("MH14 AB 0091 (Transit Mixer)")); // not the other site's dumper
    }

}
