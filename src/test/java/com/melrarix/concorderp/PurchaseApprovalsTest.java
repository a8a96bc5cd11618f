package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.row;
import static com.melrarix.concorderp.AppDriver.swipe;
import static com.melrarix.concorderp.AppDriver.click;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.prefs;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.IndentApprovalSuccessfull;
import com.melrarix.concorderp.activities.IndentRequestDetail;
import com.melrarix.concorderp.activities.MRApprovalSuccessfull;
import com.melrarix.concorderp.activities.MaterialRequestConfirActivityNew;
import com.melrarix.concorderp.activities.MaterialRequestDetail;
import com.melrarix.concorderp.activities.MaterialRequestList;
import com.melrarix.concorderp.activities.MyMaterialRequestDetail;
import com.melrarix.concorderp.activities.MyMaterialRequestList;
import com.melrarix.concorderp.activities.PDFViewer;
import com.melrarix.concorderp.activities.PurchaseOrder;
import com.melrarix.concorderp.activities.PurchaseOrderDetail;
import com.melrarix.concorderp.activities.PurchaseOrderDetailItemWise;
import com.melrarix.concorderp.activities.WorkOrderApproval;
import com.melrarix.concorderp.fragments.purchaseorder_item_wise.YearlyWiseItemPODetail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;

/** Purchase approvals against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseApprovalsTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    /** The admin's home, then the tile with this label. */
    /** The day the given number of days before today, as the lists show it (the data's dates count back from today). */
    private static String daysAgo(int days) {
        String day = stubserver.Store.dayBefore(days);
        return day.substring(8) + "-" + day.substring(5, 7) + "-" + day.substring(0, 4);
    }

    private static Activity open(String tile) {
        return AppDriver.openTile(AppDriver.home(), tile);
    }

    private static RecyclerView listOf(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static JSONObject stored(String coll, String key, String id) {
        return StubServer.store().find(coll, key, id);
    }

    /** Follows the employee picker the screen opened, ticks the named employee, and hands the choice back. */
    private static void pickEmployee(Activity screen, String name) {
        Intent open = nextStarted();
        Activity picker = follow(open);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = row(list, i);
            if (visibleText(h.itemView).contains(name)) h.itemView.performClick();
        }
        click(picker, R.id.done);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static Dialog latestDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Types the remark into the open dialog and presses its button. */
    private static void answerDialog(int remarkId, String remark, int buttonId) {
        Dialog d = latestDialog();
        ((TextView) d.findViewById(remarkId)).setText(remark);
        d.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the approvers sheet that a status tap opens (after its reply), and closes it as the user does. */
    private static void closeApproverSheet() {
        waitUntil(() -> approverSheets() == 1);
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && visibleText(d.getWindow().getDecorView()).contains("Approval authorities")).forEach(Dialog::dismiss);
    }

    /** How many approver sheets ("Approval authorities at level n") have been shown. */
    private static long approverSheets() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> visibleText(d.getWindow().getDecorView()).contains("Approval authorities")).count();
    }

    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "ISO-8859-1");
        }
    }

    /** The purchase hub shows the pending PO, indent and MR counts; a tile opens its list. */
    @Test
    public void purchaseHubShowsPendingCounts() {
        Activity hub = open("Purchase Dashboard");
        TextView po = hub.findViewById(R.id.countpo), indent = hub.findViewById(R.id.countindent), mr = hub.findViewById(R.id.countmaterialrequest);
        waitUntil(() -> po.getVisibility() == View.VISIBLE && indent.getVisibility() == View.VISIBLE && mr.getVisibility() == View.VISIBLE);
        assertEquals("2", po.getText().toString());
        assertEquals("1", indent.getText().toString());
        assertEquals("2", mr.getText().toString());
        click(hub, R.id.polinear);
        assertEquals(PurchaseOrder.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(AppDriver.receiverOutlives(hub)); // closed, the purchase hub leaves no receiver behind
    }

    /** A PO opened from the list is approved (employee picked, remark typed); the list no longer holds it. */
    @Test
    public void purchaseOrderIsApprovedFromItsDetail() {
        Activity home = AppDriver.home();
        StubServer.store().set(stored("purchase_orders", "pur_order_id", "701"), "vat_freight", "25.0"); // freight 500 with GST-5, kept as the indent-to-PO entry keeps it
        Activity list = AppDriver.openTile(home, "PO Approval");
        row(listOf(list, R.id.recyclerView, 2), 0).itemView.performClick();
        Intent detailIntent = nextStarted();
        assertEquals(PurchaseOrderDetail.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = follow(detailIntent);
        waitUntil(() -> visibleText(detail).contains("Hydraulic oil"));
        assertTrue(visibleText(detail).contains("Shree Lubricants Pvt Ltd"));
        assertTrue(visibleText(detail), visibleText(detail).contains("GST\n900\nFreight\n500\nFreight with GST\n525\n")); // the freight's tax once, with the freight
        AppDriver.activityLog(); // the log's database open, as once the activity log was viewed
        click(detail, R.id.acceptButton);
        pickEmployee(detail, "Anita Desai");
        answerDialog(R.id.ablum_name, "Rate matches the quotation", R.id.create);
        waitUntil(() -> "approved".equals(stored("purchase_orders", "pur_order_id", "701").optString("status")));
        waitUntil(() -> visibleText(detail).contains(detail.getString(R.string.po_approved_successfully)));
        assertEquals("102", stored("purchase_orders", "pur_order_id", "701").optString("forwarded_to"));
        assertEquals("Approved Purchase Order number 701-PO", AppDriver.activityLog().get(0).getStartTime()); // the activity log names the PO as its title does (po_no-po_sno)
        listOf(AppDriver.openTile(home, "PO Approval"), R.id.recyclerView, 1);
        assertFalse(AppDriver.receiverOutlives(detail)); // closed, the PO's detail leaves no receiver behind
    }

    /** The PO report lists every order; its PDF icon opens the order's PDF, which the server serves. */
    @Test
    public void purchaseOrderReportOpensThePdf() throws Exception {
        Activity report = open("Purchase Orders");
        RecyclerView list = listOf(report, R.id.recyclerView, 3);
        assertTrue(visibleText(report).contains("Pune Oil Depot"));
        row(list, 0).itemView.findViewById(R.id.pdf).performClick();
        Intent pdf = nextStarted();
        assertEquals(PDFViewer.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("pdf_link").endsWith("/upload_vchrdoc/po_703.pdf"));
        assertTrue(fetch(pdf.getStringExtra("pdf_link")).startsWith("%PDF"));
        ((com.melrarix.concorderp.activities.PurchaseOrderListView) report).searchView.setQuery("Ravi", false);
        listOf(report, R.id.recyclerView, 2); // the search ignores case: Ravi Kumar's two orders
        assertFalse(AppDriver.receiverOutlives(report)); // closed, the PO report leaves no receiver behind
    }

    /** For the clients that have it, an item line of a PO opens its purchase history by site, then year by year. */
    @Test
    public void itemPurchaseHistoryBySiteAndYear() {
        Activity list = AppDriver.openTile(AppDriver.home("36379", "demo", "demo@123"), "PO Approval");
        row(listOf(list, R.id.recyclerView, 2), 0).itemView.performClick();
        Activity detail = follow(nextStarted());
        RecyclerView lines = detail.findViewById(R.id.recyclerview);
        waitUntil(() -> visibleText(detail).contains("Hydraulic oil"));
        assertEquals(lines.getWidth(), lines.findViewHolderForAdapterPosition(1).itemView.getWidth()); // an item row takes the list's width
        row(lines, 1).itemView.findViewById(R.id.rootLayout).performClick();
        Intent history = nextStarted();
        assertEquals(PurchaseOrderDetailItemWise.class.getName(), history.getComponent().getClassName());
        Activity itemWise = follow(history);
        assertEquals(0xFFFFFFFF, AppDriver.arrowTint(itemWise, R.id.toolbar)); // the up arrow is light on the bar
        waitUntil(() -> visibleText(itemWise).contains("Head Office Pune")); // the user's site
        click(itemWise, R.id.year_wise);
        Activity yearly = follow(nextStarted());
        assertEquals(YearlyWiseItemPODetail.class, yearly.getClass());
        listOf(yearly, R.id.recyclerView, 2);
        assertTrue(visibleText(yearly), visibleText(yearly).contains("Hydraulic oil\nQty: 40 Ltr   Rate: Rs.240\nAmount: Rs.9600"));
    }

    /** A work order swiped to approve with a remark leaves the list; the screen reloads; a row tap opens the next order's lines, approved there once a remark is given (not when the remark is cancelled). */
    @Test
    public void workOrderIsApprovedWithARemark() {
        WorkOrderApproval screen = (WorkOrderApproval) open("Work Orders");
        listOf(screen, R.id.recyclerView, 2);
        assertTrue(visibleText(screen).contains("Sai Labour Contractors"));
        screen.selectedPosition = 0;
        screen.approvalAction = "approve";
        screen.showRemarkDialog("Approve", 0);
        answerDialog(R.id.remark, "Rates as agreed", R.id.okbutton);
        Intent again = nextStarted();
        assertEquals(WorkOrderApproval.class.getName(), again.getComponent().getClassName());
        assertEquals("approved", stored("work_orders", "c_work_order_id", "801").optString("status"));
        row(listOf(follow(again), R.id.recyclerView, 1), 0).itemView.performClick();
        Activity details = follow(nextStarted());
        row(listOf(details, R.id.recyclerview, 1), 0).itemView.findViewById(R.id.rootLayout).performClick();
        Dialog line = latestDialog();
        assertTrue(line.findViewById(R.id.rootLayout).canScrollVertically(1)); // the line's dialog scrolls down to the net amount, received, pending, budget and bought
        line.findViewById(R.id.closeDialog).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(visibleText(details), visibleText(details).contains("Om Construction Labour") && visibleText(details).contains("Brickwork 230 mm"));
        assertTrue(details.findViewById(R.id.acceptButton).isShown()); // the Approve / Reject bar is in reach
        click(details, R.id.acceptButton);
        latestDialog().findViewById(R.id.cancel).performClick(); // backing out of the remark sends nothing (no progress dialog)
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(details, R.id.acceptButton);
        answerDialog(R.id.ablum_name, "Measured on site", R.id.create);
        waitUntil(() -> "approved".equals(stored("work_orders", "c_work_order_id", "802").optString("status")));
        assertFalse(AppDriver.receiverOutlives(details)); // closed, the order's lines leave no receiver behind
    }

    /** The second work order and the second PO, found by search and swiped, are the ones the server approves or rejects, not the full list's first rows. */
    @Test
    public void searchedOrderIsTheOneSwiped() {
        Activity home = AppDriver.home();
        WorkOrderApproval works = (WorkOrderApproval) AppDriver.openTile(home, "Work Orders");
        RecyclerView workRows = listOf(works, R.id.recyclerView, 2);
        works.searchView.setQuery("Om Construction", false);
        waitUntil(() -> workRows.getAdapter().getItemCount() == 1);
        swipe(workRows, true);
        answerDialog(R.id.remark, "Rates as agreed", R.id.okbutton);
        nextStarted(); // the list again, once the server answered
        assertEquals("approved", stored("work_orders", "c_work_order_id", "802").optString("status"));
        assertEquals("pending", stored("work_orders", "c_work_order_id", "801").optString("status"));
        assertFalse(AppDriver.receiverOutlives(works)); // closed, the work orders list leaves no receiver behind
        PurchaseOrder orders = (PurchaseOrder) AppDriver.openTile(home, "PO Approval");
        RecyclerView poRows = listOf(orders, R.id.recyclerView, 2);
        orders.searchView.setQuery("Metro", false);
        waitUntil(() -> poRows.getAdapter().getItemCount() == 1);
        swipe(poRows, false);
        answerDialog(R.id.remark, "Rate too high", R.id.okbutton);
        pickEmployee(orders, "Anita Desai");
        nextStarted();
        assertEquals("rejected", stored("purchase_orders", "pur_order_id", "702").optString("status"));
        assertEquals("pending", stored("purchase_orders", "pur_order_id", "701").optString("status"));
        assertFalse(AppDriver.receiverOutlives(orders)); // closed, the PO list leaves no receiver behind
    }

    /** An indent opened from the list: one line approved, one rejected with a remark, forwarded to an employee; withdrawn, it is refused without leaving the screen blocked. */
    @Test
    public void indentLinesAreApprovedAndRejected() {
        Activity indents = open("Indent Approval");
        View indentRow = row(listOf(indents, R.id.recyclerView, 1), 0).itemView;
        assertTrue(visibleText(indentRow), visibleText(indentRow).contains("Anita Desai | " + daysAgo(2) + "\n"));
        indentRow.findViewById(R.id.row_status).performClick(); // the approvers of its level, in a sheet the user closes
        closeApproverSheet();
        indentRow.performClick();
        Intent open = nextStarted();
        assertEquals(IndentRequestDetail.class.getName(), open.getComponent().getClassName());
        IndentRequestDetail detail = (IndentRequestDetail) follow(open);
        RecyclerView lines = listOf(detail, R.id.recyclerview_indent, 2);
        waitUntil(() -> visibleText(detail).contains("IND-301"));
        ((android.widget.RadioButton) row(lines, 0).itemView.findViewById(R.id.approve)).setChecked(true);
        ((android.widget.RadioButton) row(lines, 1).itemView.findViewById(R.id.reject)).setChecked(true);
        ((TextView) row(lines, 1).itemView.findViewById(R.id.remark_in)).setText("Stock is enough");
        waitUntil(() -> "Stock is enough".equals(detail.indentItems.get(1).optString("remark"))); // the row reports a remark once typing pauses
        AppDriver.activityLog(); // the log's database open, as once the activity log was viewed; an approval logs only into an open one
        click(detail, R.id.acceptButton);
        pickEmployee(detail, "Anita Desai");
        latestDialog().findViewById(R.id.done).performClick();
        Intent done = nextStarted();
        assertEquals(IndentApprovalSuccessfull.class.getName(), done.getComponent().getClassName());
        JSONObject indent = stored("indents", "id", "301");
        assertEquals("approved", indent.optString("status"));
        assertEquals("rejected", indent.optJSONArray("items").optJSONObject(1).optString("sanction_status"));
        assertEquals("Stock is enough", indent.optJSONArray("items").optJSONObject(1).optString("remark"));
        assertEquals("Approved Indent Resuest number IND-301", AppDriver.activityLog().get(0).getStartTime()); // the activity log names the indent (the message is the entry's first field, as the screens pass it)
        assertEquals(1, approverSheets()); // the detail does not open the sheet of the earlier tap again
        assertFalse(AppDriver.receiverOutlives(detail)); // closed, the indent's lines leave no receiver behind
        StubServer.store().remove("indents", indent); // the indent withdrawn after the list showed it
        indentRow.performClick();
        follow(nextStarted());
        waitForToast("Indent not found");
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the refused header closes its progress dialog
        assertFalse(AppDriver.receiverOutlives(indents)); // closed, the indents list leaves no receiver behind
    }

    /** With a second indent (another site) listed: its approvers' sheet, shown after the first's, dials its own approver; found by search and swiped, it is the one sent to confirm. */
    @Test
    public void secondIndentHasItsOwnApproversAndApproval() throws Exception {
        Activity home = AppDriver.home();
        StubServer.store().add("indents", new JSONObject().put("id", "302").put("indent_no", "IND").put("indent_sno", "302").put("days_ago", 1).put("site_id", "11")
                .put("user_id", "1").put("status", "pending").put("filename", "").put("items", new org.json.JSONArray().put(new JSONObject()
                        .put("indent_detail_id", "3").put("item_id", "104").put("item_name", "TMT bar 12 mm").put("munit_name", "MT").put("indent_qty", "2"))));
        com.melrarix.concorderp.activities.IndentActivity indents = (com.melrarix.concorderp.activities.IndentActivity) AppDriver.openTile(home, "Indent Approval");
        RecyclerView list = listOf(indents, R.id.recyclerView, 2); // the newest, IND-302, first
        row(list, 1).itemView.findViewById(R.id.row_status).performClick(); // IND-301's approvers (Ravi Kumar)
        closeApproverSheet();
        StubServer.store().set(StubServer.store().find("approval_heads", "approval_type", "Purchase Indent Approval"), "employee_id", "102"); // the server names Anita Desai now
        row(list, 0).itemView.findViewById(R.id.row_status).performClick();
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && visibleText(d.getWindow().getDecorView()).contains("Anita Desai")));
        android.widget.ListView approvers = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).filter(d -> d.findViewById(R.id.listViewBtmSheet) != null).findFirst().get().findViewById(R.id.listViewBtmSheet);
        approvers.performItemClick(approvers.getAdapter().getView(0, null, approvers), 0, 0);
        assertEquals("tel:9800000102", nextStarted().getDataString());
        indents.searchView.setQuery("301", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        indents.showRemarkDialog("Approve", 0);
        latestDialog().findViewById(R.id.okbutton).performClick();
        assertEquals("IND-301", nextStarted().getStringExtra("indent_no"));
    }

    /** From the home's tile, a request's line approved at an edited quantity: the confirm sheet shows it, the server keeps it. */
    @Test
    public void materialRequestLineIsApprovedAtAnEditedQuantity() {
        MaterialRequestList list = (MaterialRequestList) AppDriver.openTile(AppDriver.home(), "Material Request");
        RecyclerView requests = listOf(list, R.id.recyclerView, 2);
        assertTrue(visibleText(list), visibleText(list).contains("Anita Desai | " + daysAgo(1) + " | Site Consumption\n"));
        row(requests, 0).itemView.findViewById(R.id.row_status).performClick(); // the approvers of its level, in a sheet the user closes
        closeApproverSheet();
        row(requests, "502".equals(list.requests.get(0).optString("mat_req_id")) ? 0 : 1).itemView.performClick();
        Activity detail = follow(nextStarted());
        View wire = row(listOf(detail, R.id.recyclerview_indent, 2), 0).itemView;
        assertTrue(visibleText(detail), visibleText(detail).contains("Company Stock: 10,Site Stock: 10")); // the helmets' stock as the GRN and issue lines give it, as the construction DPR shows it
        ((android.widget.RadioButton) wire.findViewById(R.id.approve)).setChecked(true);
        ((com.melrarix.concorderp.custom_views.CounterViewWithoutSpinner) wire.findViewById(R.id.approve_quantity)).qtyInput.setText("20");
        AppDriver.activityLog(); // the log's database open, as once the activity log was viewed
        click(detail, R.id.acceptButton);
        pickEmployee(detail, "Anita Desai");
        Dialog sheet = latestDialog();
        assertTrue(visibleText(sheet.getWindow().getDecorView()), AppDriver.findLaidOut(sheet.getWindow().getDecorView(), "20.0 - Approve") != null);
        sheet.findViewById(R.id.done).performClick();
        Intent slipIntent = nextStarted();
        assertEquals(MRApprovalSuccessfull.class.getName(), slipIntent.getComponent().getClassName());
        Activity slip = follow(slipIntent);
        assertTrue(visibleText(slip), AppDriver.findLaidOut(slip.getWindow().getDecorView(), "Qty: 20.0 Kg") != null);
        assertEquals("20", stored("material_requests", "mat_req_id", "502").optJSONArray("items").optJSONObject(0).optString("sanction_qty"));
        assertEquals("Approved Material Resuest number MR-502", AppDriver.activityLog().get(0).getStartTime()); // the activity log names the request
        assertEquals(1, approverSheets()); // the detail does not open the sheet of the earlier tap again
    }

    /** A material request swiped to approve goes through its confirm screen; its lines become available to MR-to-indent. */
    @Test
    public void materialRequestIsApprovedFromTheList() {
        MaterialRequestList list = (MaterialRequestList) AppDriver.openTile(AppDriver.home(), "Material Request");
        listOf(list, R.id.recyclerView, 2);
        int position = "502".equals(list.requests.get(0).optString("mat_req_id")) ? 0 : 1;
        list.pendingPosition = position;
        try {
            list.showApprovalDialog("Approve", position);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        latestDialog().findViewById(R.id.okbutton).performClick();
        Intent confirmIntent = nextStarted();
        assertEquals(MaterialRequestConfirActivityNew.class.getName(), confirmIntent.getComponent().getClassName());
        Activity confirm = follow(confirmIntent);
        listOf(confirm, R.id.recyclerView, 2);
        click(confirm, R.id.confirmButton);
        pickEmployee(confirm, "Anita Desai");
        Intent done = nextStarted();
        assertEquals(MRApprovalSuccessfull.class.getName(), done.getComponent().getClassName());
        assertEquals("approved", stored("material_requests", "mat_req_id", "502").optString("status"));
        assertEquals(2, StubServer.store().findAll("mr_items", "mat_req_id", "502", "status", "approved").size());
    }

    /** A request found by search and swiped to approve opens the confirm screen of that request, not of the full list's row at its place. */
    @Test
    public void searchedMaterialRequestIsTheOneApproved() throws Exception {
        MaterialRequestList list = (MaterialRequestList) AppDriver.openTile(AppDriver.home(), "Material Request");
        RecyclerView requests = listOf(list, R.id.recyclerView, 2);
        String second = list.requests.get(1).optString("mat_req_sno");
        list.searchView.setQuery(second, false);
        waitUntil(() -> requests.getAdapter().getItemCount() == 1);
        list.showApprovalDialog("Approve", 0);
        latestDialog().findViewById(R.id.okbutton).performClick();
        assertEquals("MR " + second, nextStarted().getStringExtra("title"));
    }

    /** From My Requests the requester sees his own requests, and an approved one shows who sanctioned what. */
    @Test
    public void requesterTracksHisMaterialRequests() {
        click(open("My Requests"), R.id.my_material_requisition);
        MyMaterialRequestList mine = (MyMaterialRequestList) follow(nextStarted());
        RecyclerView list = listOf(mine, R.id.recyclerView, 2);
        int approved = "504".equals(mine.requests.get(0).optString("mat_req_id")) ? 0 : 1;
        row(list, 1 - approved).itemView.findViewById(R.id.row_status).performClick(); // the approvers of its level, in a sheet the user closes
        closeApproverSheet();
        row(list, approved).itemView.performClick();
        Intent open = nextStarted();
        assertEquals(MyMaterialRequestDetail.class.getName(), open.getComponent().getClassName());
        Activity detail = follow(open);
        RecyclerView lines = listOf(detail, R.id.recyclerview_indent, 2);
        String cement = visibleText(row(lines, 1).itemView);
        assertTrue(cement, cement.contains("Cement bags") && cement.contains("Ravi Kumar"));
        assertFalse(AppDriver.receiverOutlives(detail)); // closed, the request's details leave no receiver behind
    }

    /** Vendor quotations are listed (one without a vendor yet); a tap opens its PDF. */
    @Test
    public void quotationsAreListedAndOpenAsPdf() throws Exception {
        Activity quotations = open("Quotations");
        RecyclerView list = listOf(quotations, R.id.recyclerView, 2);
        assertTrue(visibleText(quotations), visibleText(quotations).contains("Vendor Not Selected\n" + daysAgo(2) + "   Amount: Rs.42100"));
        row(list, 0).itemView.performClick();
        Intent pdf = nextStarted();
        assertEquals(PDFViewer.class.getName(), pdf.getComponent().getClassName());
        assertTrue(fetch(pdf.getStringExtra("pdf_link")).startsWith("%PDF"));
    }

    /** Purchase enquiries show vendor, item and quantity. */
    @Test
    public void purchaseEnquiriesAreListed() {
        Activity enquiries = open("Enquiries");
        RecyclerView list = listOf(enquiries, R.id.recyclerView, 2);
        View enquiryRow = list.findViewHolderForAdapterPosition(0).itemView;
        RecyclerView.LayoutParams margins = (RecyclerView.LayoutParams) enquiryRow.getLayoutParams();
        int inside = list.getWidth() - list.getPaddingLeft() - list.getPaddingRight();
        assertEquals(inside - margins.leftMargin - margins.rightMargin, enquiryRow.getWidth()); // a row takes the list's width, less paddings and margins
        String text = visibleText(enquiries);
        assertTrue(text, text.contains("Metro Steel Suppliers") && text.contains("Hydraulic oil") && text.contains("50 Ltr"));
        assertFalse(AppDriver.receiverOutlives(enquiries)); // closed, the enquiries list leaves no receiver behind
    }

    /**
     * PO rules: a rejection needs a remark; a two-level PO approved at level 1 waits at level 2, and the same user
     * cannot approve it again; a swipe without a remark sends nothing; a user who is no approver is refused.
     */
    @Test
    public void purchaseOrderApprovalRules() throws Exception {
        PurchaseOrder list = (PurchaseOrder) open("PO Approval");
        RecyclerView rows = listOf(list, R.id.recyclerView, 2);
        row(rows, 1).itemView.performClick(); // PO/702
        Activity detail = follow(nextStarted());
        waitUntil(() -> visibleText(detail).contains("TMT bar 12 mm"));
        click(detail, R.id.rejectButton);
        pickEmployee(detail, "Anita Desai");
        latestDialog().findViewById(R.id.cancel).performClick();
        waitForToast("Please enter a remark for the rejection");

        click(detail, R.id.acceptButton);
        pickEmployee(detail, "Anita Desai");
        answerDialog(R.id.ablum_name, "Level one ok", R.id.create);
        waitUntil(() -> stored("purchase_orders", "pur_order_id", "702").optInt("pend_lvl") == 2);
        assertEquals("pending", stored("purchase_orders", "pur_order_id", "702").optString("status"));

        row(rows, 1).itemView.performClick();
        Activity again = follow(nextStarted());
        waitUntil(() -> visibleText(again).contains("Ravi Kumar") && visibleText(again).contains("TMT bar 12 mm"));
        assertTrue(again.findViewById(R.id.buttons).getVisibility() != View.VISIBLE);
        again.findViewById(R.id.buttons).setVisibility(View.VISIBLE);
        click(again, R.id.acceptButton);
        pickEmployee(again, "Anita Desai");
        answerDialog(R.id.ablum_name, "Again", R.id.create);
        waitForToast("You have already approved PO/702 at an earlier level");

        StubServer.store().obj("purchase_approvers").put("purchase_orders", new org.json.JSONArray()); // the server no longer counts him an approver
        list.selectedPosition = 0;
        list.pendingAction = "approve";
        list.showApprovalDialog("Approve", 0);
        answerDialog(R.id.remark, "", R.id.okbutton);
        assertEquals(list.getString(R.string.enter_remark_here), ShadowToast.getTextOfLatestToast());
        answerDialog(R.id.remark, "ok", R.id.okbutton);
        pickEmployee(list, "Anita Desai");
        waitForToast("You are not authorised to approve purchase orders");
        assertEquals("pending", stored("purchase_orders", "pur_order_id", "701").optString("status"));
    }

    /** Line rules: nothing changed is stopped on the phone; a rejected line without a remark is refused by the server; a request withdrawn after the list showed it is refused without leaving the screen blocked. */
    @Test
    public void materialRequestLineRules() {
        MaterialRequestList list = (MaterialRequestList) open("Material Request");
        RecyclerView requests = listOf(list, R.id.recyclerView, 2);
        row(requests, "502".equals(list.requests.get(0).optString("mat_req_id")) ? 0 : 1).itemView.performClick();
        MaterialRequestDetail detail = (MaterialRequestDetail) follow(nextStarted());
        RecyclerView lines = listOf(detail, R.id.recyclerview_indent, 2);
        click(detail, R.id.acceptButton);
        assertEquals("Change Atleast One Item Status", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) row(lines, 0).itemView.findViewById(R.id.reject)).setChecked(true);
        click(detail, R.id.acceptButton);
        pickEmployee(detail, "Anita Desai");
        latestDialog().findViewById(R.id.done).performClick();
        waitForToast("Please enter a remark for the rejected item Binding wire");
        assertEquals("pending", stored("material_requests", "mat_req_id", "502").optString("status"));
        assertFalse(AppDriver.receiverOutlives(detail)); // closed, the request's details leave no receiver behind
        StubServer.store().remove("material_requests", stored("material_requests", "mat_req_id", "503")); // the other request withdrawn after the list showed it
        row(requests, "503".equals(list.requests.get(0).optString("mat_req_id")) ? 0 : 1).itemView.performClick();
        follow(nextStarted());
        waitForToast("Material request not found");
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the refused header closes its progress dialog
    }

    /** An expired session sends the user back to the cPIN screen. */
    @Test
    public void expiredSessionAsksForTheCpinAgain() {
        Activity home = AppDriver.home();
        waitUntil(() -> AppDriver.findLaidOut(home.getWindow().getDecorView(), "Indent Approval") != null); // the home has loaded its tabs
        StubServer.store().remove("sessions", StubServer.store().find("sessions", "token", prefs().getString("token", ""))); // the server ends it
        AppDriver.openTile(home, "Indent Approval");
        assertEquals(EnterCpin.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
