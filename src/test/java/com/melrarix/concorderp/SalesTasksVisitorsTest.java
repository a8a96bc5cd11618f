package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.row;
import static com.melrarix.concorderp.AppDriver.click;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.type;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.AddItemSales;
import com.melrarix.concorderp.activities.EnterMobileNumberActivity;
import com.melrarix.concorderp.activities.ReturnChallanActivity;
import com.melrarix.concorderp.activities.SaleChallanActivity;
import com.melrarix.concorderp.activities.SaleQuotationActivity;
import com.melrarix.concorderp.activities.SaleQuotationReportActivity;
import com.melrarix.concorderp.activities.SaleQuotationSuccessfullyActivity;
import com.melrarix.concorderp.activities.SelectCity;
import com.melrarix.concorderp.activities.ViewTermCondition;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.activities.TaskAddEntryActivity2;
import com.melrarix.concorderp.activities.TaskDetailWithChatting;
import com.melrarix.concorderp.activities.TaskDetailWithStatus;
import com.melrarix.concorderp.activities.TaskList;
import com.melrarix.concorderp.activities.MeetingPersonsList;
import com.melrarix.concorderp.activities.VisitedMe;
import com.melrarix.concorderp.activities.VisitorDashBoard;
import com.melrarix.concorderp.activities.VisitorEntryForm;
import com.melrarix.concorderp.activities.VisitorList;
import com.melrarix.concorderp.activities.VisitorListForDetail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import stubserver.StubServer;

/** Sale quotations, tasks and visitors against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SalesTasksVisitorsTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    private static String listText(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) b.append(visibleText(row(list, i).itemView));
        return b.toString();
    }

    /** Opens the picker a tap starts, taps the row showing name and hands its result back to the screen. */
    private static void pick(Activity screen, int field, String name) {
        click(screen, field);
        Intent open = nextStarted();
        Activity picker = follow(open);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = row(list, i);
            if (visibleText(h.itemView).contains(name)) {
                h.itemView.performClick();
                break;
            }
        }
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The screen the launcher's "Visitor Entry" task opens, then the entry or the list tile. */
    private static Activity dashboardTile(int tile) {
        Activity dash = AppDriver.openTask(AppDriver.home(), "Visitor Entry");
        assertEquals(VisitorDashBoard.class, dash.getClass());
        click(dash, tile);
        return follow(nextStarted());
    }

    /** A new mobile number opens an empty form; the visitor is entered for the person to meet and shows in the visitor list. */
    @Test
    public void gateEntryOfANewVisitorShowsInTheVisitorList() {
        Activity keypad = dashboardTile(R.id.visitor_entry);
        assertEquals(EnterMobileNumberActivity.class, keypad.getClass());
        type(keypad, R.id.mobile_no, "9822000099");
        Activity form = follow(nextStarted());
        assertEquals(VisitorEntryForm.class, form.getClass());
        assertEquals("9822000099", ((TextView) form.findViewById(R.id.mobile_no)).getText().toString());

        type(form, R.id.first_name, "Kiran");
        type(form, R.id.last_name, "Mehta");
        type(form, R.id.reason, "Site visit");
        click(form, R.id.submit);
        assertEquals("Select the person to meet", ShadowToast.getTextOfLatestToast());
        assertEquals(2, StubServer.store().count("visitors"));

        pick(form, R.id.industry, "Shree Cements Ltd");
        pick(form, R.id.meeting_person, "Meena Joshi");
        click(form, R.id.submit);
        Intent next = nextStarted();
        assertEquals(VisitorList.class.getName(), next.getComponent().getClassName());
        JSONObject saved = StubServer.store().find("visitors", "tel_mob", "9822000099");
        assertNotNull(saved);
        assertEquals("104", saved.optString("employee_id"));
        assertEquals("Shree Cements Ltd", saved.optString("industry_name"));

        Activity list = follow(next);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertTrue(listText(rows), listText(rows).contains("Kiran Mehta"));
        assertTrue(listText(rows).contains("PENDING"));
    }

    /** A known visitor's number fills the form; "Out time" lists the visits, a swipe sets the out time. */
    @Test
    public void knownVisitorIsMarkedOut() throws Exception {
        Activity keypad = dashboardTile(R.id.visitor_entry);
        type(keypad, R.id.mobile_no, "9822000001");
        Activity form = follow(nextStarted());
        assertEquals("Amit", ((TextView) form.findViewById(R.id.first_name)).getText().toString());
        assertEquals("Shree Cements Ltd", ((TextView) form.findViewById(R.id.industry)).getText().toString());

        click(form, R.id.out_time);
        Activity detail = follow(nextStarted());
        assertEquals(VisitorListForDetail.class, detail.getClass());
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        ItemTouchHelper helper = (ItemTouchHelper) rows.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(row(rows, 0), ItemTouchHelper.LEFT);
        waitUntil(detail::isFinishing);
        assertEquals("Out time updated", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.store().find("visitors", "id", "1").optString("departure_date").isEmpty());
    }

    /** The visitor waiting for me is approved; the reloaded list shows the new status. A rejection needs a reason. */
    @Test
    public void visitorWhoCameToMeetMeIsApprovedOrRejected() {
        Activity visited = AppDriver.openTask(AppDriver.home(), "Visited Me");
        assertEquals(VisitedMe.class, visited.getClass());
        RecyclerView rows = visited.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertTrue(listText(rows).contains("Amit Shah"));

        row(rows, 0).itemView.findViewById(R.id.cancel).performClick();
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        reason.findViewById(R.id.okbutton).performClick();
        assertEquals("Enter reason", ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());
        reason.findViewById(R.id.exit).performClick();

        row(rows, 0).itemView.findViewById(R.id.accept).performClick();
        waitUntil(visited::isFinishing);
        assertEquals("Visitor meeting approved", ShadowToast.getTextOfLatestToast());
        Activity reloaded = follow(nextStarted());
        RecyclerView again = reloaded.findViewById(R.id.recyclerView);
        waitUntil(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 1);
        assertTrue(listText(again), listText(again).contains("ACCEPTED"));
        assertEquals("ACCEPTED", StubServer.store().find("visitors", "id", "1").optString("appr_status"));
    }

    /** A visitor the server keeps with no relation is approved from its own row. */
    @Test
    public void visitorWithNoRelationIsApprovedFromItsRow() throws Exception {
        NewDashboardActivity home = AppDriver.home();
        JSONObject visitor = new JSONObject(StubServer.store().find("visitors", "id", "1").toString());
        visitor.remove("relation");
        StubServer.store().add("visitors", visitor.put("id", "3").put("fname", "Ravi").put("arrival_date", "2025-06-21 09:00:00"));
        Activity visited = AppDriver.openTask(home, "Visited Me");
        RecyclerView rows = visited.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertTrue(visibleText(row(rows, 0).itemView).contains("Ravi Shah"));

        row(rows, 0).itemView.findViewById(R.id.accept).performClick();
        waitUntil(visited::isFinishing);
        assertEquals("ACCEPTED", StubServer.store().find("visitors", "id", "3").optString("appr_status"));
        assertEquals("PENDING", StubServer.store().find("visitors", "id", "1").optString("appr_status"));
    }

    /** The task form's pickers and buttons act on the finger going down. */
    private static void touch(Activity a, int id) {
        a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** In the multi-select picker the screen opened, ticks the rows showing the names and taps Done. */
    private static void pickMany(Activity screen, Intent open, String... names) {
        Activity picker = follow(open);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = row(list, i);
                if (visibleText(h.itemView).contains(name)) h.itemView.performClick();
            }
        }
        click(picker, R.id.done);
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens a date picker of the task form and confirms the date it shows (today). */
    private static void pickToday(AppCompatActivity form, int field) {
        touch(form, field);
        // each picker has its own tag: begin, end (_END), lead (_LEAD)
        String pickerTag = "TAG_DATETIME_FRAGMENT" + (field == R.id.end_on ? "_END" : field == R.id.lead_on ? "_LEAD" : "");
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(pickerTag);
        android.app.AlertDialog dialog = (android.app.AlertDialog) picker.getDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static RecyclerView taskTab(Activity host, int tab) {
        androidx.viewpager.widget.ViewPager pager = host.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        for (androidx.fragment.app.Fragment shown : ((AppCompatActivity) host).getSupportFragmentManager().getFragments())
            if (shown.getClass() == f.getClass()) return shown.requireView().findViewById(R.id.recyclerView);
        throw new AssertionError("tab " + tab + " not shown");
    }

    /** A task is created for a user and a site; it shows in the in-progress list, whose row opens the task's conversation. */
    @Test
    public void createdTaskShowsInTheTaskListAndTakesRemarks() {
        TaskAddEntryActivity2 form = (TaskAddEntryActivity2) AppDriver.openTask(AppDriver.home(), "Add Task");
        pickMany(form, nextStarted(), "Ravi Kumar"); // the task opens the user picker at once
        type(form, R.id.title, "Inspect scaffolding");
        type(form, R.id.description, "Tower B, levels 3 to 5");
        touch(form, R.id.save);
        assertEquals("Please select Tag", ShadowToast.getTextOfLatestToast());

        touch(form, R.id.sitetags);
        pickMany(form, nextStarted(), "Head Office Pune");
        pickToday(form, R.id.end_on);
        touch(form, R.id.save);
        Intent next = nextStarted();
        assertEquals(TaskDetailWithStatus.class.getName(), next.getComponent().getClassName());
        assertEquals("Task Added Successfully", ShadowToast.getTextOfLatestToast());
        JSONObject saved = StubServer.store().find("tasks", "task", "Inspect scaffolding");
        assertNotNull(saved);
        assertEquals("1", saved.optString("user_id"));

        Activity tasks = follow(next);
        RecyclerView inProgress = taskTab(tasks, 0);
        waitUntil(() -> inProgress.getAdapter().getItemCount() == 1);
        assertTrue(listText(inProgress), listText(inProgress).contains("Inspect scaffolding"));
        assertTrue(listText(inProgress), listText(inProgress).contains("Assigned to:\nRavi Kumar\nBegin on\nEnd on\nLead on\n"));

        row(inProgress, 0).itemView.performClick();
        Activity chat = follow(nextStarted());
        assertEquals(TaskDetailWithChatting.class, chat.getClass());
        click(chat, R.id.send);
        assertEquals("Enter Remark", String.valueOf(((EditText) chat.findViewById(R.id.message)).getError()));
        type(chat, R.id.message, "Started with level 3");
        click(chat, R.id.send);
        RecyclerView remarks = chat.findViewById(R.id.recyclerView);
        waitUntil(() -> remarks.getAdapter().getItemCount() == 1);
        assertTrue(listText(remarks).contains("Started with level 3"));
    }

    /** A pending task assigned to me is closed from its update dialog (a remark is required); it leaves the pending list. */
    @Test
    public void pendingTaskIsClosedWithARemark() {
        TaskList host = (TaskList) AppDriver.openTile(AppDriver.home(), "Task List");
        assertFalse(visibleText(host).contains("<"));
        JSONObject task = StubServer.store().find("tasks", "id", "1");
        RecyclerView mine = taskTab(host, 1);
        waitUntil(() -> mine.getAdapter().getItemCount() == 1);
        assertTrue(((View) mine.getParent().getParent()).findViewById(R.id.filter).getVisibility() != View.VISIBLE); // the tab offers no filter controls
        row(mine, 0).itemView.findViewById(R.id.open_alert).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Enter Remark", String.valueOf(((com.google.android.material.textfield.TextInputLayout) dialog.findViewById(R.id.edit)).getError()));
        assertTrue(dialog.isShowing());

        ((android.widget.RadioButton) dialog.findViewById(R.id.completed)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.remark)).setText("Report reviewed");
        dialog.findViewById(R.id.submit).performClick();
        Intent next = nextStarted();
        assertEquals(NewDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Task Update Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("done", task.optString("status"));

        Activity again = AppDriver.openTile(follow(next), "Task List");
        RecyclerView pending = taskTab(again, 1);
        waitUntil(() -> "0".equals(((TextView) ((View) pending.getParent().getParent()).findViewById(R.id.counts)).getText().toString()));
        assertEquals(0, pending.getAdapter().getItemCount());
    }

    /** Taps the row of a picker list (id) that shows the name and hands its result back to the screen that opened it. */
    private static void pickIn(Activity screen, Intent open, int listId, String name) {
        Activity picker = follow(open);
        RecyclerView list = picker.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getItemCount() && !found; i++) {
            RecyclerView.ViewHolder h = row(list, i);
            if (visibleText(h.itemView).contains(name)) {
                h.itemView.performClick();
                found = true;
            }
        }
        assertTrue(name + " in " + listText(list), found);
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The customer and sale person picked, the add-item dialog opened and Lubricants' Hydraulic oil picked in it. */
    private static android.app.Dialog addHydraulicOilFor(SaleQuotationActivity entry) {
        click(entry, R.id.customer_in);
        pickIn(entry, nextStarted(), R.id.recyclerView, "Shree Lubricants Pvt Ltd");
        click(entry, R.id.etSalePersonName);
        pickIn(entry, nextStarted(), R.id.recyclerViewSalePersonList, "Meena Joshi");
        return hydraulicOilDialog(entry);
    }

    /** The add-item dialog opened and Lubricants' Hydraulic oil picked in it. */
    private static android.app.Dialog hydraulicOilDialog(SaleQuotationActivity entry) {
        click(entry, R.id.llAddItem);
        android.app.Dialog item = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        item.findViewById(R.id.item_group_in).performClick();
        pickIn(entry, nextStarted(), R.id.recyclerView, "Lubricants");
        item.findViewById(R.id.item_name_in).performClick();
        pickIn(entry, nextStarted(), R.id.recyclerView, "Hydraulic oil");
        return item;
    }

    /** A quotation needs a customer; with customer, sale person and an item it is saved and its number shown. */
    @Test
    public void saleQuotationIsSavedWithItsItems() {
        SaleQuotationActivity entry = (SaleQuotationActivity) AppDriver.openTile(AppDriver.home(), "Sales Quotation");
        click(entry, R.id.nextButton);
        assertTrue(visibleText(entry).contains("Please select customer"));
        assertEquals(1, StubServer.store().count("sale_quotations"));

        android.app.Dialog item = addHydraulicOilFor(entry);
        item.findViewById(R.id.tvSubmitDialogTax).performClick();
        assertTrue(item.isShowing()); // no quantity yet: the dialog stays open with what was picked
        item.findViewById(R.id.tax_gst_in).performClick();
        pickIn(entry, nextStarted(), R.id.recyclerView, "GST-18");
        ((EditText) item.findViewById(R.id.issue_quantity_in)).setText("4");
        ((EditText) item.findViewById(R.id.etUnitRateSale)).setText("250");
        item.findViewById(R.id.tvSubmitDialogTax).performClick();
        assertEquals("1", ((TextView) entry.findViewById(R.id.tvListCount)).getText().toString());
        android.app.Dialog second = hydraulicOilDialog(entry); // a second item, edited and removed below
        ((EditText) second.findViewById(R.id.issue_quantity_in)).setText("1");
        ((EditText) second.findViewById(R.id.etUnitRateSale)).setText("100");
        second.findViewById(R.id.tvSubmitDialogTax).performClick();
        click(entry, R.id.llItemList);
        Intent openList = nextStarted();
        Activity itemList = follow(openList);
        RecyclerView items = itemList.findViewById(R.id.recyclerViewSale);
        assertEquals("Qty: 4 x Rate: Rs. 250", ((TextView) row(items, 0).itemView.findViewById(R.id.row_detail)).getText().toString()); // labelled, no discount shown as there is none
        // the one-page form offers no Previous, the item list no More button that nothing wires
        assertTrue(entry.findViewById(R.id.previousButton).getVisibility() != View.VISIBLE && items.getRootView().findViewById(R.id.ivMoreSaleList).getVisibility() != View.VISIBLE);
        row(items, 0).itemView.findViewById(R.id.row_edit).performClick(); // quantity and description edited, the item's GST left as picked
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.issue_quantity_in)).setText("5");
        ((EditText) edit.findViewById(R.id.etDescription)).setText("For the loader");
        edit.findViewById(R.id.tvSubmitDialogTax).performClick();
        assertEquals("Qty: 5 x Rate: Rs. 250", ((TextView) row(items, 0).itemView.findViewById(R.id.row_detail)).getText().toString()); // the row redrawn
        row(items, 1).itemView.findViewById(R.id.row_edit).performClick(); // the second row's edit shows and saves the second item
        android.app.Dialog editSecond = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("1", ((EditText) editSecond.findViewById(R.id.issue_quantity_in)).getText().toString());
        ((EditText) editSecond.findViewById(R.id.issue_quantity_in)).setText("2");
        editSecond.findViewById(R.id.tvSubmitDialogTax).performClick();
        assertEquals("Qty: 2 x Rate: Rs. 100", ((TextView) row(items, 1).itemView.findViewById(R.id.row_detail)).getText().toString());
        assertEquals("Qty: 5 x Rate: Rs. 250", ((TextView) row(items, 0).itemView.findViewById(R.id.row_detail)).getText().toString()); // the first item as it was
        row(items, 1).itemView.findViewById(R.id.row_delete).performClick(); // the second item removed, with its charges
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        itemList.onBackPressed();
        shadowOf(entry).receiveResult(openList, shadowOf(itemList).getResultCode(), shadowOf(itemList).getResultIntent());

        click(entry, R.id.nextButton);
        Intent done = nextStarted();
        assertEquals(SaleQuotationSuccessfullyActivity.class.getName(), done.getComponent().getClassName());
        JSONObject saved = StubServer.store().find("sale_quotations", "id", "2");
        assertNotNull(saved);
        assertEquals("3", saved.optString("account_id"));
        assertEquals("104", saved.optString("sales_employee_id"));
        assertEquals("Hydraulic oil", saved.optJSONArray("items").optJSONObject(0).optString("item_name"));
        assertEquals("For the loader", saved.optJSONArray("items").optJSONObject(0).optString("description_amount")); // as edited
        assertEquals("GST-18", saved.optJSONArray("items").optJSONObject(0).optString("tax_name"));
        assertEquals(1, saved.optJSONArray("taxes").length()); // one charges record for the one item
        assertEquals(1475, saved.optJSONArray("taxes").optJSONObject(0).optInt("totalamt")); // 5 x 250 as edited and 18% GST, charges and TCS/RTO left blank
        Activity slip = follow(done);
        assertTrue(visibleText(slip), visibleText(slip).contains("SQ-2"));
    }

    /** An edit of an item's quantity keeps the TCS picked when it was added, also after an item before it was deleted: in the total and the charges sent. */
    @Test
    public void editedQuotationItemKeepsItsTcs() {
        SaleQuotationActivity entry = (SaleQuotationActivity) AppDriver.openTile(AppDriver.home(), "Sales Quotation");
        android.app.Dialog first = addHydraulicOilFor(entry); // a first item without TCS, removed from the list below
        ((EditText) first.findViewById(R.id.issue_quantity_in)).setText("1");
        ((EditText) first.findViewById(R.id.etUnitRateSale)).setText("100");
        first.findViewById(R.id.tvSubmitDialogTax).performClick();
        android.app.Dialog item = hydraulicOilDialog(entry);
        item.findViewById(R.id.etTcsTax).performClick();
        pickIn(entry, nextStarted(), R.id.recyclerViewSalePersonList, "TCS-1.00");
        ((EditText) item.findViewById(R.id.issue_quantity_in)).setText("4");
        ((EditText) item.findViewById(R.id.etUnitRateSale)).setText("250");
        item.findViewById(R.id.tvSubmitDialogTax).performClick();
        click(entry, R.id.llItemList);
        Intent openList = nextStarted();
        Activity itemList = follow(openList);
        row(itemList.findViewById(R.id.recyclerViewSale), 0).itemView.findViewById(R.id.row_delete).performClick(); // the first item deleted, then the TCS item, now first, edited
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        row(itemList.findViewById(R.id.recyclerViewSale), 0).itemView.findViewById(R.id.row_edit).performClick();
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.issue_quantity_in)).setText("5"); // the TCS picker left alone
        edit.findViewById(R.id.tvSubmitDialogTax).performClick();
        itemList.onBackPressed();
        shadowOf(entry).receiveResult(openList, shadowOf(itemList).getResultCode(), shadowOf(itemList).getResultIntent());
        click(entry, R.id.llItemList); // opened again, the item's edit still shows its own TCS
        row(follow(nextStarted()).findViewById(R.id.recyclerViewSale), 0).itemView.findViewById(R.id.row_edit).performClick();
        assertEquals("TCS-1.00", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.etTcsTax)).getText().toString());

        click(entry, R.id.nextButton);
        assertEquals(SaleQuotationSuccessfullyActivity.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject charges = StubServer.store().find("sale_quotations", "id", "2").optJSONArray("taxes").optJSONObject(0);
        assertEquals("1", charges.optString("tcs"));
        assertEquals(1262, charges.optInt("totalamt")); // 5 x 250 and 1% TCS (12), no GST
    }

    /** The report shows the server's date; a pending quotation is approved with a reason (required); a search by status then lists it as approved. */
    @Test
    public void pendingQuotationIsApprovedAndFoundByStatus() {
        SaleQuotationReportActivity report = (SaleQuotationReportActivity) AppDriver.openTile(AppDriver.home(), "Quotation Report");
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault()).format(new java.util.Date());
        waitUntil(() -> today.equals(report.fromDateDisplay.getText().toString()) && today.equals(report.toDateDisplay.getText().toString()));
        RecyclerView list = report.findViewById(R.id.rvSaleQuotationReportList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).itemView.performClick();
        android.app.Dialog details = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        details.findViewById(R.id.tvApproveDialogFilter).performClick();
        assertEquals("Please enter reason", String.valueOf(((EditText) details.findViewById(R.id.etRemarkApprove)).getError()));
        ((EditText) details.findViewById(R.id.etRemarkApprove)).setText("Rates agreed");
        details.findViewById(R.id.tvApproveDialogFilter).performClick();
        waitUntil(() -> "APPROVED".equals(StubServer.store().find("sale_quotations", "id", "1").optString("sanction_status")));
        // the screen then reloads its pending list, which no longer holds the quotation
        waitUntil(() -> "No quotations found".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0).itemView.performClick(); // the row still shown opens its quotation
        assertEquals("Shree Lubricants Pvt Ltd", ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvVendorNameDetails)).getText().toString());

        click(report, R.id.ivFilterSale);
        android.app.Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.etSanctionStatusSale).performClick();
        android.app.AlertDialog status = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(status).clickOnItem(1);
        filter.findViewById(R.id.tvSubmitDialogFilter).performClick();
        waitUntil(() -> "1 quotation(s)".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(listText(list), listText(list).contains("APPROVED"));
    }

    /** A search without result keeps the shown list, whose rows still open their quotation. */
    @Test
    public void emptySearchKeepsTheListUsable() {
        SaleQuotationReportActivity report = (SaleQuotationReportActivity) AppDriver.openTile(AppDriver.home(), "Quotation Report");
        RecyclerView list = report.findViewById(R.id.rvSaleQuotationReportList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        click(report, R.id.ivFilterSale);
        android.app.Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.etSanctionStatusSale).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // REJECTED: none yet
        filter.findViewById(R.id.tvSubmitDialogFilter).performClick();
        waitUntil(() -> "No quotations found".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0).itemView.performClick();
        android.app.Dialog details = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Shree Lubricants Pvt Ltd", ((android.widget.TextView) details.findViewById(R.id.tvVendorNameDetails)).getText().toString());
    }

    /** The terms list; a term is edited from its row and a new one added from the menu. */
    @Test
    public void termsAreEditedAndAdded() {
        Activity quotation = AppDriver.openTile(AppDriver.home(), "Sales Quotation");
        click(quotation, R.id.menuButton);
        android.widget.PopupMenu quotationMenu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(quotationMenu).getOnMenuItemClickListener().onMenuItemClick(quotationMenu.getMenu().findItem(R.id.viewItem));
        Activity terms = follow(nextStarted());
        assertEquals(ViewTermCondition.class, terms.getClass());
        RecyclerView list = terms.findViewById(R.id.rvTerms);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(list, 0).itemView.findViewById(R.id.ivTermConditionEdit).performClick();
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etTitleItem)).setText("Validity period");
        edit.findViewById(R.id.tvSubmitDialogAddItem).performClick();
        waitUntil(() -> listText(list).contains("Validity period"));

        click(terms, R.id.ivMenu);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.addItem));
        android.app.Dialog add = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tvSubmitDialogAddItem).performClick();
        assertEquals("Please enter title", String.valueOf(((EditText) add.findViewById(R.id.etTitleItem)).getError()));
        ((EditText) add.findViewById(R.id.etTitleItem)).setText("Delivery");
        ((EditText) add.findViewById(R.id.etParticularsItem)).setText("Within 15 days of the order");
        add.findViewById(R.id.tvSubmitDialogAddItem).performClick();
        waitUntil(() -> "Terms and conditions added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, StubServer.store().count("sale_terms"));
        waitUntil(() -> listText(list).contains("Delivery")); // the new term shows in the list at once
    }

    /** An item is picked for a sale; a city is searched by three letters and picked. */
    @Test
    public void itemAndCityArePicked() throws Exception {
        Activity home = AppDriver.home();
        AddItemSales sales = (AddItemSales) AppDriver.openTile(home, "Sale Item");
        com.melrarix.concorderp.custom_views.SelectItemClickLayout selector = sales.findViewById(R.id.item_selector);
        selector.getEditText().performClick();
        pickIn(sales, nextStarted(), R.id.recyclerView, "Hydraulic oil");
        assertEquals("Hydraulic oil", selector.getTitle());
        assertEquals("101", sales.itemName);

        SelectCity city = (SelectCity) AppDriver.openTile(home, "Sales District");
        ((androidx.appcompat.widget.SearchView) city.findViewById(R.id.searchbox)).setQuery("Pun", false);
        RecyclerView cities = city.findViewById(R.id.recyclerView);
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() == 1);
        // The row is a MaterialRippleLayout, which hands its click listener to the content it wraps.
        ((android.view.ViewGroup) row(cities, 0).itemView).getChildAt(0).performClick();
        assertTrue(city.isFinishing());
        assertEquals("Pune", new JSONObject(shadowOf(city).getResultIntent().getStringExtra("jsonObject")).optString("city_name"));
    }

    /** "Tap to scan" starts the declared scanner; a scanned code is added to the challan as a tag; a cancelled scan adds nothing. */
    @Test
    public void scannedCodeIsAddedToTheChallan() {
        SaleChallanActivity challan = (SaleChallanActivity) AppDriver.openTask(AppDriver.home(), "Sales Challan");
        click(challan, R.id.scan_code);
        Intent scan = nextStarted();
        assertNotNull(AppDriver.app().getPackageManager().resolveActivity(scan, 0));
        shadowOf(challan).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        click(challan, R.id.scan_code);
        scan = nextStarted();
        shadowOf(challan).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CH-1001"));
        com.cunoraz.tagview.TagView tags = challan.findViewById(R.id.tag_group);
        assertEquals(1, tags.getTags().size());
        assertEquals("CH-1001", tags.getTags().get(0).text);
        assertFalse(visibleText(challan), visibleText(challan).contains("No items added"));
    }

    /** The home's "Return Challan" tile opens the return challan; a scanned code replaces "No items added" with its tag. */
    @Test
    public void returnChallanTileAddsAScannedCode() {
        ReturnChallanActivity challan = (ReturnChallanActivity) AppDriver.openTile(AppDriver.home(), "Return Challan");
        assertTrue(challan.findViewById(R.id.backicon).getVisibility() != View.VISIBLE); // no back arrow that nothing wires
        assertTrue(challan.findViewById(R.id.billsrlno).getLeft() > 0); // the title keeps an inset from the screen's edge
        click(challan, R.id.scan_code);
        shadowOf(challan).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "RC-2001"));
        assertEquals("RC-2001", challan.tagGroup.getTags().get(0).text);
        assertFalse(visibleText(challan), visibleText(challan).contains("No items added"));
    }
}
