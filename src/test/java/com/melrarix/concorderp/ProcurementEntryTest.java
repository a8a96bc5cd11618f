package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.row;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.melrarix.concorderp.AppDriver.click;
import static com.melrarix.concorderp.AppDriver.type;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.SelectedPartynameDetails;
import com.melrarix.concorderp.activities.IndentEntrySuccessfull;
import com.melrarix.concorderp.activities.IndentRequestStepwiseEntry;
import com.melrarix.concorderp.activities.IndentToPoEntry;
import com.melrarix.concorderp.activities.IndentToPoEntrySuccessfull;
import com.melrarix.concorderp.activities.MREntrySuccessfull;
import com.melrarix.concorderp.activities.MaterialRequestStepwiseEntry;
import com.melrarix.concorderp.activities.MaterialToIndent;
import com.melrarix.concorderp.activities.MrtoIndentSuccessfull;
import com.melrarix.concorderp.activities.JobCardDetail;
import com.melrarix.concorderp.activities.JobSheetDetail;
import com.melrarix.concorderp.activities.JobCardEntryActivity;
import com.melrarix.concorderp.activities.JobCardSavedSlip;
import com.melrarix.concorderp.activities.JobsheetSavedSlip;
import com.melrarix.concorderp.custom_views.CounterView;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;


import stubserver.StubServer;

/** Procurement and service entry against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProcurementEntryTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    /** The job card and job sheet lists show the site's entries; a row opens its detail with the item rows. */
    @Test
    public void jobCardAndJobSheetListsOpenTheirDetail() {
        Activity home = AppDriver.home();
        Activity cards = AppDriver.openTile(home, "Job Cards");
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).itemView.performClick();
        Intent open = nextStarted();
        assertEquals(JobCardDetail.class.getName(), open.getComponent().getClassName());
        Activity detail = follow(open);
        assertTrue(visibleText(detail), visibleText(detail).contains("MH12 JCB 4411"));
        assertTrue(visibleText(detail), visibleText(detail).contains("Jobcard No.-JC-2\n")); // the number once, not JC-JC-2
        assertEquals("2025-06-04", ((TextView) detail.findViewById(R.id.date)).getText().toString()); // the card's date, as the list shows it
        assertTrue(visibleText(detail), visibleText(detail).contains("Hydraulic oil\n5 Ltr\nRs.250\nRs.1250"));

        Activity sheets = AppDriver.openTile(home, "Job Sheets");
        RecyclerView sheetList = sheets.findViewById(R.id.recyclerView);
        waitUntil(() -> sheetList.getAdapter().getItemCount() == 1);
        assertTrue(cards.findViewById(R.id.filter).getVisibility() != View.VISIBLE && sheets.findViewById(R.id.filter).getVisibility() != View.VISIBLE); // the lists offer no filter controls
        row(sheetList, 0).itemView.performClick();
        Activity sheet = follow(nextStarted());
        assertEquals(JobSheetDetail.class, sheet.getClass());
        assertTrue(visibleText(sheet), visibleText(sheet).contains("Grease"));
        assertTrue(visibleText(sheets), visibleText(sheets).contains("Service. type: Service Schedule")); // named, not its code 2
    }

    /** A party of the site is picked, its balances shown, an amount entered; the selection lists it and shows the total; closed, the screens leave no receiver registered. */
    @Test
    public void partyRequisitionShowsBalanceAndTotal() {
        Activity parties = AppDriver.openTile(AppDriver.home(), "Party Requisition");
        ListView list = parties.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int at = 0;
        while (!visibleText(list.getAdapter().getView(at, null, list)).contains("Shree Lubricants")) at++;
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Activity entry = follow(nextStarted());
        TextView siteBalance = entry.findViewById(R.id.sitebalance);
        waitUntil(() -> siteBalance.getText().toString().contains("-43000"));
        type(entry, R.id.amountdetails, "1500");
        type(entry, R.id.description, "Advance against oil supply");
        click(entry, R.id.continuebutton);
        Activity selected = follow(nextStarted());
        assertEquals(SelectedPartynameDetails.class, selected.getClass());
        assertEquals("1500.0", ((TextView) selected.findViewById(R.id.amount)).getText().toString());
        RecyclerView accounts = selected.findViewById(R.id.recyclerView);
        assertEquals(1, accounts.getAdapter().getItemCount());
        assertTrue(visibleText(row(accounts, 0).itemView), visibleText(row(accounts, 0).itemView).matches("(?s).*Shree Lubricants.*1500.*Advance against oil supply.*"));
        assertTrue(selected.findViewById(R.id.continu).getVisibility() != View.VISIBLE); // nothing follows the selection: no Continue that does nothing
        assertFalse(AppDriver.receiverOutlives(parties)); // the party list, closed, leaves no receiver behind
        assertFalse(AppDriver.receiverOutlives(selected)); // nor does the selection
    }

    /** Opens the picker a tap starts, taps the row showing name and hands its result back to the screen. */
    private static void pick(Activity screen, int field, String name) {
        View v = screen.findViewById(field);
        // a select field opens its picker from the text box it holds
        if (v instanceof SelectItemClickLayout) ((SelectItemClickLayout) v).getEditText().performClick();
        else if (v instanceof com.melrarix.concorderp.custom_views.CTextInputWithTwoLabels) ((com.melrarix.concorderp.custom_views.CTextInputWithTwoLabels) v).getEditText().performClick();
        else AppDriver.tap(v); // a finger's tap: a box that took the keyboard first opened nothing (the indent-to-PO vendor and sites)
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

    private static Activity itemDetails(Activity home, String name, String shortName) {
        Activity screen = AppDriver.openTask(home, "Item Entry");
        type(screen, R.id.item_name, name);
        type(screen, R.id.short_name, shortName);
        pick(screen, R.id.item_group, "Spare Parts");
        pick(screen, R.id.stock_unit_select, "Nos");
        return screen;
    }

    /** Details, then the unit step (the stock unit is mapped by itself, Box mapped by hand): the item is saved with both units. */
    @Test
    public void itemMasterSavesTheItemWithItsUnits() {
        Activity screen = itemDetails(AppDriver.home(), "Track roller", "TRK ROLLER");
        click(screen, R.id.continue_btn);
        RecyclerView units = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> units.getAdapter().getItemCount() == 7);
        RecyclerView.ViewHolder box = row(units, 3);
        ((android.widget.CheckBox) box.itemView.findViewById(R.id.mapped)).setChecked(true);
        ((android.widget.EditText) box.itemView.findViewById(R.id.to_qty)).setText("12");
        click(screen, R.id.continue_btn);
        waitUntil(screen::isFinishing);
        assertEquals("Track roller Created Successfully", ShadowToast.getTextOfLatestToast());
        JSONObject item = StubServer.store().find("items", "item_name", "Track roller");
        assertNotNull(item);
        assertEquals("22", item.optString("item_group_id"));
        assertEquals(2, item.optJSONArray("units").length());
    }

    /** Rules: an empty item name stops the first step; a name the server already holds is refused with its message. */
    @Test
    public void itemMasterReportsAMissingNameAndARefusal() {
        Activity empty = AppDriver.openTask(AppDriver.home(), "Item Entry");
        assertTrue(AppDriver.stepButtonsInBar(empty)); // Previous and Continue side by side in the bar under the pager, Previous gone on step 1 (stacked beside an empty bar, Previous shown, before)
        click(empty, R.id.continue_btn);
        assertTrue(visibleText(empty).contains("Please enter item name"));
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) empty.findViewById(R.id.pager)).getCurrentItem());

        Activity dup = itemDetails(AppDriver.home(), "Hydraulic oil", "HYD");
        click(dup, R.id.continue_btn);
        RecyclerView units = dup.findViewById(R.id.recyclerView);
        waitUntil(() -> units.getAdapter().getItemCount() == 7);
        click(dup, R.id.continue_btn);
        waitUntil(() -> "Item Hydraulic oil already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dup.isFinishing());
    }

    /** The items step: item group and item from the pickers, a quantity, "Add item". */
    private static void addItem(Activity screen, Fragment itemsStep, String group, String item, String qty) {
        pick(screen, R.id.item_group, group);
        pick(screen, R.id.item, item);
        ((EditText) itemsStep.requireView().findViewById(R.id.qty_in)).setText(qty);
        itemsStep.requireView().findViewById(R.id.add_item).performClick();
    }

    /** Details, an item (none: "Please add atleast one item"), attachments, review, submit: the MR is saved pending and listed as the user's own. */
    @Test
    public void materialRequestIsSavedAndListed() throws Exception {
        Activity home = AppDriver.home();
        MaterialRequestStepwiseEntry screen = (MaterialRequestStepwiseEntry) AppDriver.openTask(home, "Material request");
        assertTrue(AppDriver.stepButtonsInBar(screen)); // Previous and Continue side by side in the bar under the pager, Previous gone on step 1 (stacked beside an empty bar, Previous shown, before)
        click(screen, R.id.continue_btn);
        click(screen, R.id.continue_btn);
        assertTrue(visibleText(screen).contains("Please add atleast one item"));
        addItem(screen, screen.fragments.get(1), "Lubricants", "Hydraulic oil", "5");
        click(screen, R.id.continue_btn);
        AppDriver.attachGalleryPng(screen, screen.fragments.get(2));
        click(screen, R.id.continue_btn);
        click(screen, R.id.continue_btn);
        Intent done = nextStarted();
        assertEquals(MREntrySuccessfull.class.getName(), done.getComponent().getClassName());
        assertEquals(1, screen.fileNames.size()); // the picked picture sent with the MR
        java.util.List<JSONObject> mrs = StubServer.store().all("material_requests");
        JSONObject mr = mrs.get(mrs.size() - 1);
        assertEquals("pending", mr.optString("status"));
        assertEquals("Hydraulic oil", mr.optJSONArray("items").optJSONObject(0).optString("item_name"));
        Activity slip = follow(done);
        assertTrue(visibleText(slip), visibleText(slip).contains("MR-" + mr.optString("mat_req_id")));

        click(AppDriver.openTile(home, "My Requests"), R.id.my_material_requisition);
        Activity mine = follow(nextStarted());
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(visibleText(row(list, 0).itemView), visibleText(row(list, 0).itemView).contains(mr.optString("mat_req_id")));
    }

    /** An indent with one item is saved pending for approval and its slip shows the number. */
    @Test
    public void indentEntryIsSaved() throws Exception {
        IndentRequestStepwiseEntry screen = (IndentRequestStepwiseEntry) AppDriver.openTask(AppDriver.home(), "Indent Entry");
        assertTrue(AppDriver.stepButtonsInBar(screen)); // Previous and Continue side by side in the bar under the pager, Previous gone on step 1 (stacked beside an empty bar, Previous shown, before)
        click(screen, R.id.continue_btn);
        addItem(screen, screen.stepFragments.get(1), "Spare Parts", "Bucket tooth", "8");
        click(screen, R.id.continue_btn);
        AppDriver.attachGalleryPng(screen, screen.stepFragments.get(2));
        click(screen, R.id.continue_btn);
        click(screen, R.id.continue_btn);
        Intent done = nextStarted();
        assertEquals(IndentEntrySuccessfull.class.getName(), done.getComponent().getClassName());
        assertEquals(1, screen.attachmentNames.size()); // the picked picture sent with the indent
        java.util.List<JSONObject> indents = StubServer.store().all("indents");
        JSONObject indent = indents.get(indents.size() - 1);
        assertEquals("pending", indent.optString("status"));
        assertEquals("8", indent.optJSONArray("items").optJSONObject(0).optString("indent_qty"));
        assertTrue(visibleText(follow(done)).contains("IND-" + indent.optString("id")));
    }

    /** An approved MR line is taken into an indent (pending approval); the line leaves the MR-to-indent list. */
    @Test
    public void materialRequestLineBecomesAnIndent() {
        MaterialToIndent screen = (MaterialToIndent) AppDriver.openTask(AppDriver.home(), "MR to Indent");
        assertTrue(AppDriver.stepButtonsInBar(screen)); // Previous and Continue side by side in the bar under the pager, Previous gone on step 1 (stacked beside an empty bar, Previous shown, before)
        RecyclerView lines = screen.fragments.get(0).requireView().findViewById(R.id.recyclerView);
        waitUntil(() -> lines.getAdapter().getItemCount() == 4);
        click(screen, R.id.continue_btn);
        assertEquals("Please select atleast one item", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) row(lines, 1).itemView.findViewById(R.id.checkBox)).setChecked(true);
        click(screen, R.id.continue_btn);
        click(screen, R.id.continue_btn);
        click(screen, R.id.continue_btn);
        android.app.Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.editText2)).setText("for site work");
        remark.findViewById(R.id.submit).performClick();
        Intent done = nextStarted();
        assertEquals(MrtoIndentSuccessfull.class.getName(), done.getComponent().getClassName());
        java.util.List<JSONObject> indents = StubServer.store().all("indents");
        JSONObject indent = indents.get(indents.size() - 1);
        assertEquals("for site work", indent.optString("remark"));
        assertEquals(1, indent.optJSONArray("items").length());
        JSONObject line = indent.optJSONArray("items").optJSONObject(0);
        assertEquals("Cement bags (Building Material)", line.optString("item_name") + " (" + line.optString("item_group_name") + ")"); // the group from the item master, as the indent detail shows it ("Cement bags ()" before)
        assertEquals("IND " + indent.optString("id"), indent.optString("indent_no") + " " + indent.optString("indent_sno")); // number and serial apart, as the indent-to-PO rows show them ("IND-5 5" before)
        assertEquals(1, StubServer.store().findAll("mr_items", "site_id", "11", "status", "approved").size());
        Activity slip = follow(done);
        assertTrue(visibleText(slip), visibleText(slip).contains("Indent No.: " + indent.optString("indent_no")));
    }

    /**
     * From the task launcher: the site's approved indent lines (none checked, or no vendor: no passing); a line comes at
     * its last rate, the rate is changed; the picked delivery location's address lines go into the PO: the PO is saved
     * pending with quantity, unit and value, the line is ordered, the slip lists it; the review and the slip share as images; with
     * freight To Pay and a GST, PO Approval shows the PO's whole amount.
     */
    @Test
    public void indentToPoIsSavedFromAnApprovedIndentLine() throws Exception {
        Activity home = AppDriver.home();
        JSONObject atSite12 = StubServer.store().set(StubServer.store().find("indents", "id", "301"), "status", "approved");
        StubServer.store().add("indents", new JSONObject(atSite12.toString()).put("id", "302").put("site_id", "11")); // the user's site
        IndentToPoEntry screen = (IndentToPoEntry) AppDriver.openTask(home, "Indent to PO");
        assertTrue(visibleText(screen), visibleText(screen).contains("Indent to PO Entry") && !visibleText(screen).contains("GRN Entry"));
        RecyclerView lines = screen.fragments.get(0).requireView().findViewById(R.id.recyclerView);
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 2);
        assertTrue(visibleText(row(lines, 0).itemView), visibleText(row(lines, 0).itemView).contains("Hydraulic oil"));
        click(screen, R.id.continue_btn);
        click(screen, R.id.continue_btn);
        assertTrue(visibleText(screen).contains("Please Add Atleast One Item"));
        click(screen, R.id.previous);
        row(lines, 1).itemView.findViewById(R.id.indentqty).performClick();
        row(lines, 0).itemView.findViewById(R.id.indentqty).performClick();
        row(lines, 1).itemView.findViewById(R.id.indentqty).performClick(); // the line ticked first is unticked: it leaves and the oil stays (the oil left, before)
        assertEquals(1, screen.getItems().size());
        assertEquals("Hydraulic oil", screen.getItems().get(0).optString("item_name"));
        click(screen, R.id.continue_btn);
        View line = row(screen.termsFragment.itemsList, 0).itemView;
        assertTrue(visibleText(line), visibleText(line).contains("30 Ltr") && visibleText(line).contains("250"));
        ((TextView) line.findViewById(R.id.rate)).setText("1480");
        line = row(screen.termsFragment.itemsList, 0).itemView;
        TextView rate = line.findViewById(R.id.rate);
        int rateWidth = rate.getWidth();
        rate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(rate.getMeasuredWidth(), rateWidth); // the rate field is as wide as its whole text asks (1480 showed as 148)
        for (int id : new int[]{R.id.item_name, R.id.qty, R.id.amount}) // the values start at the row's top, not lowered to the rate's text: on two lines they end inside the row
            assertEquals(line.getPaddingTop(), line.findViewById(id).getTop());
        ((TextView) line.findViewById(R.id.rate)).setText("260");
        assertEquals("Hydraulic oil\n30 Ltr\nRate: Rs.\n260\nAmount: Rs.7800.0\n", visibleText(line));
        TextView amount = row(screen.termsFragment.itemsList, 0).itemView.findViewById(R.id.amount);
        assertEquals((int) Math.ceil(amount.getPaint().measureText(amount.getText().toString())), amount.getWidth()); // the amount is as wide as its whole text: none of it wraps or is cut
        click(screen, R.id.continue_btn);
        click(screen, R.id.continue_btn);
        assertEquals(visibleText(screen), 2, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(visibleText(screen), visibleText(screen).contains("Head Office, 14 Baner Road"));
        assertTrue(screen.fragments.get(2).requireView().canScrollVertically(1)); // the page scrolls down to the validity, payment days, reference and vendor
        pick(screen, R.id.delivery_site_location, "Hinjewadi Store");
        JSONObject at = StubServer.store().find("delivery_locations", "location_name", "Hinjewadi Store");
        waitUntil(() -> !screen.getPoJson().optString("delivery_location_address_3").equals("0"));
        for (int i = 1; i <= 3; i++) assertEquals(at.optString("address_" + i), screen.getPoJson().optString("delivery_location_address_" + i));
        pick(screen, R.id.vendor_in, "Om Sai Transport");
        click(screen, R.id.continue_btn);
        // the charges are labelled with their options, and a tax field opens its list
        assertTrue(visibleText(screen), visibleText(screen).contains("Discount\n") && visibleText(screen).contains("Freight\n0\nFor\nTo Pay\n")
                && ((com.melrarix.concorderp.custom_views.CTextInputWithTwoLabels) screen.findViewById(R.id.gst_vat)).getEditText().hasOnClickListeners());
        assertTrue(screen.fragments.get(3).requireView().canScrollVertically(1)); // the page scrolls down to TCS, terms, total and the freight and packing taxes
        com.melrarix.concorderp.custom_views.EdittextWithRadioButtons freight = screen.findViewById(R.id.freight);
        View toPay = freight.optionGroup.getChildAt(1);
        assertTrue(!freight.valueInput.isEnabled() && toPay.isEnabled()); // freight is locked until To Pay, which can be tapped
        toPay.performClick();
        freight.valueInput.setText("500");
        pick(screen, R.id.gst_vat, "GST-18"); // with a GST picked, Confirm still saves (below: the screen that follows, the PO)
        pick(screen, R.id.gst_vat, "GST-18"); // picked again: the GST is on the items alone, not also on the first pick's GST
        click(screen, R.id.continue_btn);
        String review = visibleText(screen);
        assertTrue(review, review.contains("7800") && review.contains("Total items\n1") && !review.contains("req no"));
        assertTrue(screen.fragments.get(4).requireView().canScrollVertically(1)); // the review scrolls down to TCS, total, items and the freight and packing GST
        AppDriver.tap(screen.fragments.get(4).requireView().findViewById(R.id.save_screenshot)); // Share receipt on the review
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        android.net.Uri reviewImage = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", reviewImage.getScheme()); // a file URI handed to another app throws on Android 7 and later
        assertTrue(screen.getContentResolver().openInputStream(reviewImage).read() != -1);
        click(screen, R.id.continue_btn);
        Intent done = nextStarted();
        assertEquals(IndentToPoEntrySuccessfull.class.getName(), done.getComponent().getClassName());
        JSONObject po = last("purchase_orders");
        assertEquals("pending", po.optString("status"));
        assertEquals("Om Sai Transport", po.optString("account_name"));
        assertEquals(1, po.optJSONArray("items").length());
        JSONObject oil = po.optJSONArray("items").optJSONObject(0);
        assertEquals("Hydraulic oil 30 Ltr 260", oil.optString("item_name") + " " + oil.optString("po_qty") + " " + oil.optString("munit_name") + " " + oil.optString("unit_rate"));
        assertTrue(StubServer.store().find("indents", "id", "302").optJSONArray("items").optJSONObject(0).optBoolean("ordered"));
        Activity slip = follow(done);
        RecyclerView slipLines = slip.findViewById(R.id.indent_items);
        assertTrue(visibleText(slip).contains("PO-" + po.optString("pur_order_id")));
        assertEquals("Hydraulic oil\n30 Ltr\nRate: Rs.260\nAmount: Rs.7800.0\n", visibleText(row(slipLines, 0).itemView));
        click(slip, R.id.share);
        android.net.Uri slipImage = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(slip.getContentResolver().openInputStream(slipImage).read() != -1); // the slip is rendered (an empty scroll view gave an empty image)
        RecyclerView approvals = AppDriver.openTile(home, "PO Approval").findViewById(R.id.recyclerView);
        waitUntil(() -> approvals.getAdapter() != null && approvals.getAdapter().getItemCount() > 0);
        View pending = row(approvals, approvals.getAdapter().getItemCount() - 1).itemView;
        assertTrue(visibleText(pending), visibleText(pending).contains("\u20b9 9704")); // the whole PO: items 7800 + GST 1404 + freight 500
        pending.performClick();
        Activity detail = follow(nextStarted());
        waitUntil(() -> visibleText(detail).contains("Created By."));
        assertTrue(visibleText(detail), visibleText(detail).contains("For Ravi Kumar\n")); // the PO is for its creator's employee, as the first POs are ("For " empty before)
    }

    /** The vendor master pages through its steps (the present source has no vendor submit). */
    @Test
    public void vendorMasterPagesThroughItsSteps() {
        Activity screen = AppDriver.openTile(AppDriver.home(), "Vendor Master");
        assertTrue(AppDriver.stepButtonsInBar(screen)); // Previous and Continue side by side in the bar under the pager, Previous gone on step 1 (stacked beside an empty bar, Previous shown, before)
        click(screen, R.id.continue_btn);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(visibleText(screen).contains("Items and units supplied by the vendor"));
    }

    /** Add Item of an items step: a service and an item from the pickers, its rate and quantity, Save: the line goes back to the wizard. */
    private static void addLine(Activity screen, String item, String rate, String qty) {
        screen.findViewById(R.id.add_item).performClick();
        Intent open = nextStarted();
        Activity line = follow(open);
        pick(line, R.id.service_name, "Hose replacement");
        pick(line, R.id.item_name_in, item);
        android.widget.TextView stock = line.findViewById(R.id.sitebalance);
        waitUntil(() -> stock.getText().length() > 0);
        type(line, R.id.rate_amt, rate);
        ((CounterView) line.findViewById(R.id.rec_qty)).qtyInput.setText(qty);
        click(line, R.id.save);
        assertTrue(line.isFinishing());
        shadowOf(screen).receiveResult(open, shadowOf(line).getResultCode(), shadowOf(line).getResultIntent());
    }

    /** The remark dialog of the last step: a remark, Submit. */
    private static void submitRemark(String remark) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText2)).setText(remark);
        dialog.findViewById(R.id.submit).performClick();
    }

    private static JSONObject last(String coll) {
        java.util.List<JSONObject> all = StubServer.store().all(coll);
        return all.get(all.size() - 1);
    }

    /** Service and machine, readings, a part line (none: the items step will not pass), taxes, remark: the job card is saved and heads the list. */
    @Test
    public void jobCardIsSavedAndListed() {
        Activity home = AppDriver.home();
        JobCardEntryActivity screen = (JobCardEntryActivity) AppDriver.openTask(home, "Job Card Entry");
        click(screen, R.id.continue_btn);
        assertEquals(screen.getString(R.string.please_select_service), ShadowToast.getTextOfLatestToast()); // no service chosen yet: step one stays (it advanced unchecked before)
        assertEquals(0, screen.viewPager.getCurrentItem());
        pick(screen, R.id.service_for, "Breakdown");
        pick(screen, R.id.machine, "MH14 AB 0091 (Transit Mixer)");
        click(screen, R.id.continue_btn);
        type(screen, R.id.tacho_reading, "1520");
        assertEquals(((TextView) screen.findViewById(R.id.tacho_reading)).getPaddingTop(), ((SelectItemClickLayout) screen.findViewById(R.id.driver_operator)).getEditText().getPaddingTop()); // a chosen value sits as low in its filled box as a typed one, under its label
        click(screen, R.id.continue_btn);
        click(screen, R.id.continue_btn);
        assertEquals("Please select  atleast one  Service name  or  partname!", ShadowToast.getTextOfLatestToast());
        addLine(screen, "Hydraulic oil", "250", "4");
        RecyclerView lines = screen.fragments.get(2).requireView().findViewById(R.id.recyclerView);
        assertTrue(visibleText(row(lines, 0).itemView), visibleText(row(lines, 0).itemView).contains("Hydraulic oil"));
        assertTrue(visibleText(row(lines, 0).itemView), visibleText(row(lines, 0).itemView).contains("Rs.0.0(0%)\n")); // the tax rate's bracket is closed
        click(screen, R.id.continue_btn);
        click(screen, R.id.continue_btn);
        submitRemark("engine check");
        Intent done = nextStarted();
        assertEquals(JobCardSavedSlip.class.getName(), done.getComponent().getClassName());
        JSONObject card = last("jobcards");
        assertEquals("MH14 AB 0091 (Transit Mixer)", card.optString("machine_no"));
        assertEquals(1000, Double.parseDouble(card.optString("totalamount")), 0.01);
        assertEquals("Hydraulic oil", card.optJSONArray("jobcard_detail").optJSONObject(0).optString("item_name"));
        assertTrue(visibleText(follow(done)).contains("JC-" + card.optString("serviceno")));

        Activity cards = AppDriver.openTile(home, "Job Cards");
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(visibleText(row(list, 0).itemView), visibleText(row(list, 0).itemView).contains("MH14 AB 0091 (Transit Mixer)"));
    }

    /** Machine and "service for" are required; readings, a part line, labour cost, remark: the job sheet is saved and heads the list. */
    @Test
    public void jobSheetIsSavedAndListed() {
        Activity home = AppDriver.home();
        Activity screen = AppDriver.openTask(home, "Job Sheet Entry");
        click(screen, R.id.continue_btn);
        assertEquals("Please Select Machine", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.machine, "MH14 AB 0091 (Transit Mixer)");
        click(screen, R.id.continue_btn);
        assertEquals("Please Select service for breakdown or service schedule !", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.jobsheet_for, "Service Schedule");
        click(screen, R.id.continue_btn);
        type(screen, R.id.meter_reading, "5400");
        click(screen, R.id.continue_btn);
        addLine(screen, "Bucket tooth", "150", "3");
        click(screen, R.id.continue_btn);
        type(screen, R.id.apx_labour_cost, "200");
        click(screen, R.id.continue_btn);
        submitRemark("track tension");
        Intent done = nextStarted();
        assertEquals(JobsheetSavedSlip.class.getName(), done.getComponent().getClassName());
        JSONObject sheet = last("jobsheets");
        assertEquals("MH14 AB 0091 (Transit Mixer)", sheet.optString("machine_no"));
        assertEquals("2", sheet.optString("js_for"));
        assertEquals(650, Double.parseDouble(sheet.optString("amount")), 0.01);
        assertEquals("Bucket tooth", sheet.optJSONArray("jobsheet_detail").optJSONObject(0).optString("item_name"));

        Activity sheets = AppDriver.openTile(home, "Job Sheets");
        RecyclerView list = sheets.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(visibleText(row(list, 0).itemView), visibleText(row(list, 0).itemView).contains("MH14 AB 0091 (Transit Mixer)"));
    }
}
