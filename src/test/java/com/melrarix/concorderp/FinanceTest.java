package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.row;
import static com.melrarix.concorderp.AppDriver.swipe;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.prefs;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.tabs.TabLayout;

import com.melrarix.concorderp.activities.AddPayReq;
import com.melrarix.concorderp.activities.AddPaymentrSuccessfull;
import com.melrarix.concorderp.activities.AmountDebitCredit;
import com.melrarix.concorderp.activities.CashAccountActivity;
import com.melrarix.concorderp.activities.DailyEntryForm;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.FinanceAndAccounts2;
import com.melrarix.concorderp.activities.LedgerActivity;
import com.melrarix.concorderp.activities.MyPaymentRequisitionActivity;
import com.melrarix.concorderp.activities.PurchaseAndContractBill;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrarix.concorderp.activities.AdvanceEntry;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.DebitCreditEntrySuccessfull;
import com.melrarix.concorderp.activities.DebitCreditStepwiseEntry;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.activities.PayRecVoucherEntrySlip;
import com.melrarix.concorderp.activities.PaymentDetailsActivity;
import com.melrarix.concorderp.activities.PaymentRequisitionAddSuccessfull;
import com.melrarix.concorderp.activities.PaymentRequisitionApproveRejectSlip;
import com.melrarix.concorderp.activities.PaymentRequisitionEntry;
import com.melrarix.concorderp.activities.PaymentVoucherEntry;
import com.melrarix.concorderp.activities.ReciptVoucherEntry;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DebitCreditFirstStepFragment;
import unnamed.DebitCreditSecondStepFragment;
import unnamed.VoucherAccountsFragment;

import static org.robolectric.Shadows.shadowOf;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Finance and accounts against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    /** A tap on a view; a MaterialRippleLayout hands its click listener to its child. */
    private static void tap(View v) {
        (v instanceof MaterialRippleLayout ? ((ViewGroup) v).getChildAt(0) : v).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A task of the admin's task launcher (bottom bar). */
    private static Activity task(String name) {
        return AppDriver.openTask(AppDriver.home(), name);
    }

    /** The finance hub as the admin reaches it: the home's Finance & Accounts tile, then its one entry. */
    private static FinanceAndAccounts2 hub() {
        return hub(AppDriver.home());
    }

    private static FinanceAndAccounts2 hub(Activity home) {
        Activity accounts = AppDriver.openTile(home, "Finance & Accounts");
        row(accounts.findViewById(R.id.recyclerView), 0).itemView.performClick();
        return (FinanceAndAccounts2) follow(nextStarted());
    }

    /** The hub reached from the home asks for the page rights (no department named) and shows the pending counts; a section refused is not shown. */
    @Test
    public void financeHubShowsCountsAndOpensWizard() {
        Activity home = AppDriver.home();
        StubServer.store().set(StubServer.store().find("fin_rights", "user_id", "1"), "ledger", "0"); // the server refuses the ledger
        FinanceAndAccounts2 hub = hub(home);
        TextView requisitions = hub.findViewById(R.id.payreqcount);
        TextView bills = hub.findViewById(R.id.purchase_count);
        waitUntil(() -> "1".contentEquals(requisitions.getText()) && "3".contentEquals(bills.getText()));
        assertTrue(prefs().getString("finance_page_rights", "").contains("\"pay_req_approval\":\"1\""));
        assertFalse(visibleText(hub).contains("Ledger"));
        tap(hub.findViewById(R.id.addpaymentrequisition));
        assertEquals(AddPayReq.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The requester sees her own requisition (from the home's My Requests) with its number and amount; a swipe the server refuses leaves the list searchable. */
    @Test
    public void ownRequisitionsAreListed() {
        NewDashboardActivity home = AppDriver.home();
        JSONObject head = StubServer.store().find("fin_pay_reqs", "pay_req_id", "2");
        StubServer.store().set(head, "status", "pending"); // still open, so its row can be swiped
        Activity requests = AppDriver.openTile(home, "My Requests");
        AppDriver.click(requests, R.id.my_payment_requisitions);
        MyPaymentRequisitionActivity mine = (MyPaymentRequisitionActivity) follow(nextStarted());
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(list.getHeight() > ((View) list.getParent().getParent()).getHeight() / 2); // the list takes the screen
        String text = visibleText(row(list, 0).itemView);
        assertTrue(text, text.contains("PR/HOP/2") && text.contains("18000"));
        assertFalse(visibleText(mine), visibleText(mine).contains("search src text") || visibleText(mine).contains("[Search]")); // no view id, no spare search box
        // swiped while the server no longer finds it (withdrawn meanwhile): refused, and the search still finds the row
        long settled = System.currentTimeMillis() + 600; // once the search box's debounced first filter (400 ms) has shown the list
        waitUntil(() -> System.currentTimeMillis() > settled);
        StubServer.store().remove("fin_pay_reqs", head);
        swipe(list, true);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.remark)).setText("Bill checked");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okbutton));
        waitUntil(() -> "Payment requisition not found".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.store().add("fin_pay_reqs", head);
        mine.searchView.setQuery("pr/hop/2", false);
        long searched = System.currentTimeMillis() + 600; // the search box filters 400 ms after the typing stops
        waitUntil(() -> System.currentTimeMillis() > searched);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(AppDriver.receiverOutlives(mine)); // closed, the own requisitions leave no receiver behind
    }

    /** Bills passed for payment are listed by party; a party's bills show their date, days pending and balances. */
    @Test
    public void billsPassedForPaymentByParty() {
        FinanceAndAccounts2 hub = hub();
        tap(hub.findViewById(R.id.purchase));
        Activity parties = follow(nextStarted());
        RecyclerView list = parties.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(parties.findViewById(R.id.filter).getVisibility() == View.VISIBLE); // the lists offer no filter controls
        assertFalse(visibleText(parties), visibleText(parties).contains("[Search]")); // only the list's own search box
        String party = visibleText(row(list, 0).itemView);
        assertTrue(party, party.contains("Shree Lubricants Pvt Ltd") && party.contains("Balance: 43000") && !party.contains("_id"));
        ((PurchaseAndContractBill) parties).searchView.setQuery("Shree", false); // the party's name as the list shows it
        long searched = System.currentTimeMillis() + 600; // the search box filters 400 ms after the typing stops
        waitUntil(() -> System.currentTimeMillis() > searched);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).itemView.performClick();
        Activity bills = follow(nextStarted());
        RecyclerView billList = bills.findViewById(R.id.recyclerView);
        waitUntil(() -> billList.getAdapter() != null && billList.getAdapter().getItemCount() == 2);
        assertFalse(bills.findViewById(R.id.filter).getVisibility() == View.VISIBLE);
        String text = visibleText(row(billList, 1).itemView);
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(2026, 5, 2), java.time.LocalDate.now());
        assertTrue(text, text.contains("PB-2") && text.contains("25000") && text.contains("2026-05-02") && text.contains("Pending " + days + " days"));
        assertTrue(text, text.contains("Bill no: PB-2\n") && text.contains("Party bill no: SL/131\nBill amount: \nRs. 30000\nAdjusted: \nRs. 5000\nBalance: \nRs. 25000"));
        assertFalse(AppDriver.receiverOutlives(parties)); // closed, the parties' bills list leaves no receiver behind
        assertFalse(AppDriver.receiverOutlives(bills)); // closed, a party's bills leave no receiver behind
    }

    /** Party balances, the ledger by account head, and a head's ledger book. */
    @Test
    public void balancesAndLedgerBook() {
        FinanceAndAccounts2 hub = hub();
        tap(hub.findViewById(R.id.ammountdebitcredit));
        AmountDebitCredit balances = (AmountDebitCredit) follow(nextStarted());
        RecyclerView parties = balances.findViewById(R.id.recyclerView);
        waitUntil(() -> parties.getAdapter() != null && parties.getAdapter().getItemCount() == 4);
        assertFalse(balances.filterIcon.getVisibility() == View.VISIBLE);
        assertTrue(balances.findViewById(R.id.searchbox) == null); // no search box that filters nothing
        String balance = visibleText(row(parties, 0).itemView);
        assertTrue(balance, balance.contains("43000 Cr") && !balance.contains("dr:") && !balance.contains("particular:"));

        tap(hub.findViewById(R.id.ledger));
        LedgerActivity ledger = (LedgerActivity) follow(nextStarted());
        RecyclerView heads = ledger.findViewById(R.id.recyclerView);
        waitUntil(() -> heads.getAdapter() != null && heads.getAdapter().getItemCount() == 5);
        assertEquals(heads.getWidth(), heads.findViewHolderForAdapterPosition(2).itemView.getWidth()); // a row takes the list's width
        String creditors = visibleText(row(heads, 2).itemView);
        assertTrue(creditors, creditors.contains("Sundry Creditors") && creditors.contains("55500"));
        tap(row(heads, 2).itemView.findViewById(R.id.custom_detail));
        Intent book = nextStarted();
        assertEquals(CashAccountActivity.class.getName(), book.getComponent().getClassName());
        Activity entries = follow(book);
        RecyclerView lines = entries.findViewById(R.id.recyclerView);
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 5);
        assertTrue(visibleText(row(lines, 1).itemView).contains("PB-1"));
        assertTrue(visibleText(row(lines, 4).itemView).contains("2026-06-20")); // the book runs by date: WB-1 of 20-06 comes last
        assertTrue(visibleText(ledger).contains("Account head\nDebit\nCredit\n") && visibleText(entries).contains("Date\nParticulars\nDebit\nCredit\n")); // the columns are named
        assertFalse(visibleText(ledger).contains("[Search]") || visibleText(entries).contains("[Search]")); // only the lists' own search boxes
        assertTrue(entries.findViewById(R.id.searchbox).getVisibility() != View.VISIBLE); // the book's search box filtered nothing
        assertTrue(ledger.filterIcon.getHeight() > 0 && visibleText(entries).contains("Credit total: \n55500\nDebit total: \n0\nCredit total: \n55500\nDebit total: \n0\n")); // the filter icon can be seen; the book names its totals
        assertTrue(((android.graphics.drawable.GradientDrawable) ledger.filterIcon.getDrawable()).getColor().getDefaultColor() != ((android.graphics.drawable.ColorDrawable) ((View) ledger.filterIcon.getParent()).getBackground()).getColor()); // the icon is not white on the white page
        assertFalse(AppDriver.receiverOutlives(entries)); // the head's ledger book, closed, leaves no receiver registered

        // the filter page: the books from 16-04-2026 on (the to date kept), then the head's book again
        ledger.filterIcon.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        Intent open = nextStarted();
        Activity filterPage = follow(open);
        ((ViewGroup) filterPage.findViewById(R.id.containerLinear)).getChildAt(0).performClick();
        android.app.DatePickerDialog from = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        from.updateDate(2026, 3, 16);
        from.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        tap(filterPage.findViewById(R.id.buttons));
        shadowOf(ledger).receiveResult(open, Activity.RESULT_OK, shadowOf(filterPage).getResultIntent());
        RecyclerView.Adapter<?> unfiltered = heads.getAdapter();
        ledger.onRefresh(); // a pull on the list, as coming back to it does
        waitUntil(() -> heads.getAdapter() != unfiltered);
        tap(row(heads, 2).itemView.findViewById(R.id.custom_detail));
        RecyclerView dated = follow(nextStarted()).findViewById(R.id.recyclerView);
        waitUntil(() -> dated.getAdapter() != null && dated.getAdapter().getItemCount() == 4);
        String opening = visibleText(row(dated, 0).itemView);
        assertTrue(opening, opening.contains("2026-04-16\nOpening Balance\n0\n18000")); // PB-1 of 15-04 carried in

        // the range's to date moved to 31-05-2026: the heads show their balances at that date (WB-1 of 20-06 left out)
        ledger.filterIcon.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        Intent again = nextStarted();
        Activity toPage = follow(again);
        ((ViewGroup) toPage.findViewById(R.id.containerLinear)).getChildAt(0).performClick();
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.app.DatePickerDialog to = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        to.updateDate(2026, 4, 31);
        to.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        tap(toPage.findViewById(R.id.buttons));
        shadowOf(ledger).receiveResult(again, Activity.RESULT_OK, shadowOf(toPage).getResultIntent());
        RecyclerView.Adapter<?> toEnd = heads.getAdapter();
        ledger.onRefresh();
        waitUntil(() -> heads.getAdapter() != toEnd);
        assertTrue(visibleText(row(heads, 2).itemView), visibleText(row(heads, 2).itemView).contains("Sundry Creditors") && visibleText(row(heads, 2).itemView).contains("43000"));
        assertFalse(AppDriver.receiverOutlives(ledger)); // closed, the ledger leaves no receiver behind
    }

    /** Cash and bank balances as the server works them out, also when the app was left while they loaded; a bank row opens its ledger book with the cheque paid. */
    @Test
    public void cashAndBankBalances() {
        NewDashboardActivity home = AppDriver.home();
        RecyclerView cash = leftWhileLoading(home, "Cash Balance");
        waitUntil(() -> cash.getAdapter() != null && cash.getAdapter().getItemCount() == 1);
        String cashRow = visibleText(row(cash, 0).itemView);
        assertTrue(cashRow, cashRow.contains("Cash - Head Office") && cashRow.contains("25000 Dr"));

        RecyclerView banks = leftWhileLoading(home, "Bank Balance");
        waitUntil(() -> banks.getAdapter() != null && banks.getAdapter().getItemCount() == 1);
        String bankRow = visibleText(row(banks, 0).itemView);
        assertTrue(bankRow, bankRow.contains("HDFC Bank Current A/c") && bankRow.contains("145000 Dr"));
        row(banks, 0).itemView.performClick();
        Activity book = follow(nextStarted());
        RecyclerView lines = book.findViewById(R.id.recyclerView);
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 2);
        assertTrue(visibleText(row(lines, 1).itemView).contains("CHQ-4411"));
        assertFalse(visibleText(book), visibleText(book).contains("Credit total")); // no totals' labels without totals

        // the server ends the session: a pull on the book asks for the cPIN again
        StubServer.store().remove("sessions", StubServer.store().find("sessions", "token", prefs().getString("token", "")));
        ((CashAccountActivity) book).onRefresh();
        assertEquals(EnterCpin.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Session expired, please login again", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the tile's balances screen, leaves the app while the server has not yet answered and comes back to it; its list. */
    private static RecyclerView leftWhileLoading(Activity home, String tile) {
        stubserver.Endpoint balances = StubServer.start().endpoint("acc_bank_bal");
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        StubServer.start().register("acc_bank_bal", req -> { answer.await(); return balances.handle(req); }); // a slow server
        try {
            Activity screen = AppDriver.openTile(home, tile);
            android.app.Instrumentation run = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            run.callActivityOnPause(screen);
            run.callActivityOnStop(screen);
            StubServer.start().register("acc_bank_bal", balances);
            answer.countDown();
            run.callActivityOnRestart(screen);
            run.callActivityOnStart(screen);
            run.callActivityOnResume(screen);
            return screen.findViewById(R.id.recycler_view);
        } finally {
            StubServer.start().register("acc_bank_bal", balances);
            answer.countDown();
        }
    }

    /** Taps the row of a ListView that shows this text. */
    private static void pick(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (visibleText(row).contains(text)) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The page fragment of a wizard (the pager adapter holds the fragments the screen built). */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(Activity wizard, int index) {
        ViewPager pager = wizard.findViewById(R.id.pager);
        return (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static int currentPage(Activity wizard) {
        return ((ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem();
    }

    /** Answers the account picker (CommonSelectedList) that the screen just opened. */
    private static void answerAccountPicker(Activity screen, String accountId, String accountName) {
        Intent picker = nextStarted();
        assertEquals(CommonSelectedList.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("account_id", accountId).putExtra("account_name", accountName));
        ShadowLooper.idleMainLooper();
    }

    /** A requisition needs a payment mode, a blocked party stops the amount step, and an allowed one is saved. */
    @Test
    public void paymentRequisitionIsEntered() throws Exception {
        PaymentRequisitionEntry entry = (PaymentRequisitionEntry) task("Payment requisition");
        assertEquals(0xFFFFFFFF, AppDriver.arrowTint(entry, R.id.toolbar)); // the back arrow is light on the bar
        View next = entry.findViewById(R.id.continue_btn);
        tap(next);
        assertEquals(0, currentPage(entry));
        ((RadioButton) entry.findViewById(R.id.neft)).setChecked(true);
        tap(next);
        ListView parties = entry.findViewById(R.id.listView);
        waitUntil(() -> parties.getAdapter() != null && parties.getAdapter().getCount() == 4);
        pick(parties, "Krishna Cement Traders");
        tap(next);
        TextView warning = entry.findViewById(R.id.warning);
        waitUntil(() -> warning.getVisibility() == View.VISIBLE);
        assertTrue(warning.getText().toString().contains("KYC"));
        tap(next);
        assertEquals(2, currentPage(entry));
        tap(entry.findViewById(R.id.previous));
        pick(parties, "Om Sai Transport");
        tap(next);
        TextView companyBalance = entry.findViewById(R.id.companybalance);
        waitUntil(() -> companyBalance.getText().toString().contains("-12500"));
        type(entry, R.id.amountdetails, "4000");
        type(entry, R.id.description, "Diesel for JCB");
        tap(next);
        AppDriver.attachGalleryPng(entry, entry.fragments.get(3));
        tap(next);
        assertEquals(1, entry.fileNames.size()); // the picked picture sent with the requisition
        tap(next);
        Intent slip = nextStarted();
        assertEquals(PaymentRequisitionAddSuccessfull.class.getName(), slip.getComponent().getClassName());
        assertEquals("PR/HOP/3", slip.getStringExtra("pr_no"));
        String slipText = visibleText(follow(slip));
        assertTrue(slipText, slipText.contains("Company balance: Rs. -12500\nSite balance: Rs. 0")); // the slip's balances labelled
        assertEquals("4000", StubServer.store().find("fin_pay_req_details", "pay_req_id", "3").optString("req_amt"));
    }

    /** The wizard asks for a payment mode and a party, shows the party's balances, reviews its own data and submits it. */
    @Test
    public void requisitionWizardIsReviewedAndSubmitted() {
        tap(hub().findViewById(R.id.addpaymentrequisition));
        AddPayReq wizard = (AddPayReq) follow(nextStarted());
        View next = wizard.findViewById(R.id.continue_btn);
        tap(next);
        assertEquals(0, currentPage(wizard));
        ((RadioButton) wizard.findViewById(R.id.cheque)).setChecked(true);
        tap(next);
        tap(next);
        assertEquals(1, currentPage(wizard));
        ListView parties = wizard.findViewById(R.id.listView);
        waitUntil(() -> parties.getAdapter() != null && parties.getAdapter().getCount() == 4);
        pick(parties, "Shree Lubricants Pvt Ltd");
        tap(next);
        TextView companyBalance = wizard.findViewById(R.id.companybalance);
        waitUntil(() -> companyBalance.getText().toString().contains("-43000"));
        type(wizard, R.id.amountdetails, "1000");
        type(wizard, R.id.description, "Part payment of PB-1");
        tap(next);
        RecyclerView sms = wizard.findViewById(R.id.sms_recyclerview);
        waitUntil(() -> sms.getAdapter() != null && sms.getAdapter().getItemCount() == 2); // the employees the SMS can go to
        row(sms, 0).itemView.findViewById(R.id.employee_check).performClick(); // one gets the SMS
        tap(next);
        assertEquals(4, currentPage(wizard));
        String review = visibleText(page(wizard, 4).getView());
        assertTrue(review, review.contains("Shree Lubricants Pvt Ltd") && review.contains("1000") && review.contains("Part payment of PB-1"));
        assertTrue(review, review.contains("Pay mode: \nCheque\nAccount: \nShree Lubricants Pvt Ltd\nAmount: \nRs.1000")); // labelled values
        tap(next);
        Activity done = follow(nextStarted());
        assertEquals(AddPaymentrSuccessfull.class, done.getClass());
        assertEquals("PR/HOP/3", ((TextView) done.findViewById(R.id.req_no)).getText().toString());
        assertEquals(1, ((AddPaymentrSuccessfull) done).smsItems.size()); // the SMS recipient is listed
        assertTrue(done.findViewById(R.id.buttons).getVisibility() != View.VISIBLE); // no Done that does nothing
        JSONObject line = StubServer.store().find("fin_pay_req_details", "pay_req_id", "3");
        assertEquals("1000", line.optString("req_amt"));
        assertEquals("3", line.optString("account_id"));
    }

    /** A party the server blocks gets its reason on the amount step, and that step is not left. */
    @Test
    public void requisitionWizardWarnsOfABlockedParty() {
        tap(hub().findViewById(R.id.addpaymentrequisition));
        AddPayReq wizard = (AddPayReq) follow(nextStarted());
        View next = wizard.findViewById(R.id.continue_btn);
        ((RadioButton) wizard.findViewById(R.id.cheque)).setChecked(true);
        tap(next);
        ListView parties = wizard.findViewById(R.id.listView);
        waitUntil(() -> parties.getAdapter() != null && parties.getAdapter().getCount() == 4);
        pick(parties, "Krishna Cement Traders");
        tap(next);
        TextView warning = wizard.findViewById(R.id.warning);
        waitUntil(() -> warning.getVisibility() == View.VISIBLE);
        assertTrue(warning.getText().toString().contains("KYC"));
        tap(next);
        assertEquals(2, currentPage(wizard));
    }

    /** The pending requisitions list as the hub opens it, once its search box's debounced first filter (400 ms) has shown it as loaded, as a person would wait. */
    private static RecyclerView pendingList() {
        tap(hub().findViewById(R.id.paymentr));
        RecyclerView list = follow(nextStarted()).findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        long settled = System.currentTimeMillis() + 600;
        waitUntil(() -> System.currentTimeMillis() > settled);
        return list;
    }

    /** Swipes the list's first row to the left (approve) or right (reject), gives a remark and opens the confirm screen. */
    private static Activity swipeToConfirm(RecyclerView list, boolean left) {
        swipe(list, left);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.remark)).setText("Bill checked");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okbutton));
        return follow(nextStarted());
    }

    /** A swipe the server refuses leaves the list searchable; a swipe to approve lists the requisition on the confirm screen; opened, it shows its balances and, its documents looked at, is approved with a pay mode; closed, its details leave no receiver registered. */
    @Test
    public void requisitionIsApproved() {
        RecyclerView list = pendingList();
        // first swiped while the server no longer finds it (withdrawn meanwhile): refused, and the list is still searched below
        JSONObject head = StubServer.store().find("fin_pay_reqs", "pay_req_id", "1");
        StubServer.store().remove("fin_pay_reqs", head);
        swipe(list, true);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.remark)).setText("Bill checked");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okbutton));
        waitUntil(() -> "Payment requisition not found".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0).itemView.performClick(); // opened while still withdrawn: the server's refusal leaves no spinner over the details
        PaymentDetailsActivity withdrawn = (PaymentDetailsActivity) follow(nextStarted());
        waitUntil(() -> withdrawn.progressDialog == null);
        assertFalse(AppDriver.receiverOutlives(withdrawn)); // left by the user
        StubServer.store().add("fin_pay_reqs", head);
        ((com.melrarix.concorderp.activities.PaymentRequisitionListActivity) list.getContext()).searchView.setQuery("Anita", false); // the requester's name as the row shows it
        long searched = System.currentTimeMillis() + 600; // the search box filters 400 ms after the typing stops
        waitUntil(() -> System.currentTimeMillis() > searched);
        assertEquals(1, list.getAdapter().getItemCount()); // the search ignores case
        // swiped to the left (approve) with a remark: the confirm screen lists the requisition's line by its account
        ListView lines = swipeToConfirm(list, true).findViewById(R.id.listView);
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        assertEquals("Om Sai Transport  Rs. 12500", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.text1)).getText().toString());
        StubServer.store().set(head, "files", new org.json.JSONArray().put("/upload_vchrdoc/om-sai-june.pdf")); // a bill attached to the requisition
        row(list, 0).itemView.performClick();
        PaymentDetailsActivity details = (PaymentDetailsActivity) follow(nextStarted());
        waitUntil(() -> details.payReqDetailId != null);
        tap(details.findViewById(R.id.documents)); // the attached documents looked at, then closed by their title, before the approval
        assertTrue(visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("om-sai-june.pdf"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.title));
        assertEquals("Remark", String.valueOf(details.remarkLayout.getHint())); // the requisition's remark shows under its label, in the box shown only when a remark is given
        assertTrue(((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0).canScrollVertically(1)); // the page scrolls down to the balances, amount and pay mode
        // the transporter is owed 12500: a credit balance, shown on a phone's screen below the actions, as a decimal column sends it
        TextView balance = details.findViewById(R.id.company_balance);
        AppDriver.findLaidOut(details.getWindow().getDecorView(), balance.getText().toString());
        assertTrue(balance.getText().toString().contains("12500.00 Cr") && balance.getHeight() > 0);
        assertTrue(visibleText(details), visibleText(details).contains("Approved: \nRs.0.0\nPaid: \nRs.0.0\nPay mode: \nNEFT\nUrgent: \nNo")); // labelled values, the approved amount in its place
        ((RadioButton) details.findViewById(R.id.approve)).setChecked(true);
        Intent picker = nextStarted();
        assertEquals(CommonSelectedList.class.getName(), picker.getComponent().getClassName());
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("employee_id", "102"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.btn_confirm));
        assertEquals("Please select Pay Mode to Continue", ShadowToast.getTextOfLatestToast());
        tap(AppDriver.findText(sheet.findViewById(R.id.radiogroup_payment_mode), "Credit")); // Credit, a pay mode the screen maps, is among the sheet's choices
        assertEquals("Credit", details.payMode);
        ((RadioButton) sheet.findViewById(R.id.neft)).setChecked(true);
        tap(sheet.findViewById(R.id.btn_confirm));
        Activity slip = follow(nextStarted());
        assertEquals(PaymentRequisitionApproveRejectSlip.class, slip.getClass());
        assertEquals("Payment requisition approved: Rs. 12500.0", ((TextView) slip.findViewById(R.id.msg)).getText().toString());
        assertEquals("Req No:PR/HMS/1", ((TextView) slip.findViewById(R.id.req_no)).getText().toString());
        assertEquals("Approved payment Requisition number PR/HMS/1", AppDriver.activityLog().get(0).getStartTime()); // the activity log names the requisition
        JSONObject approved = StubServer.store().find("fin_pay_reqs", "pay_req_id", "1");
        assertEquals("approved", approved.optString("status"));
        assertEquals("NEFT", approved.optString("paymode"));
        assertFalse(AppDriver.receiverOutlives(details));
    }

    /** A swipe to the right lists the requisition on the confirm screen under a tab that names the rejection; held from its details and reopened, it shows the day of the hold. */
    @Test
    public void requisitionIsSwipedToReject() {
        RecyclerView list = pendingList();
        Activity confirm = swipeToConfirm(list, false);
        assertEquals("Reject", ((TabLayout) confirm.findViewById(R.id.tablayout)).getTabAt(0).getText().toString());
        ListView lines = confirm.findViewById(R.id.listView);
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        // held from its details (a day picked, an employee named) and reopened from the list: the approver's date as well as name
        row(list, 0).itemView.performClick();
        PaymentDetailsActivity details = (PaymentDetailsActivity) follow(nextStarted());
        waitUntil(() -> details.payReqDetailId != null);
        ((RadioButton) details.findViewById(R.id.hold)).setChecked(true);
        details.onDateSelected(new java.util.Date());
        shadowOf(details).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("employee_id", "102"));
        follow(nextStarted()); // the slip
        row(list, 0).itemView.performClick();
        PaymentDetailsActivity held = (PaymentDetailsActivity) follow(nextStarted());
        waitUntil(() -> held.payReqDetailId != null);
        assertEquals(held.createUiDateFormat("dd MMM yyyy").format(new java.util.Date()), held.approvedByOneDateView.getText().toString());
        assertFalse(AppDriver.receiverOutlives(confirm) || AppDriver.receiverOutlives((Activity) list.getContext())); // the confirm screen and the list, closed, leave no receiver registered
    }

    /** A requisition found by search and swiped is the one the confirm screen lists, not the full list's row at its place: on the approver's list and on the requester's own. */
    @Test
    public void searchedRequisitionIsTheOneSwiped() {
        Activity home = AppDriver.home();
        StubServer.store().set(StubServer.store().find("fin_pay_reqs", "pay_req_id", "2"), "status", "pending"); // a second pending requisition, after the first
        StubServer.store().set(StubServer.store().find("fin_pay_reqs", "pay_req_id", "1"), "user_id", "1"); // both the admin's own
        tap(hub(home).findViewById(R.id.paymentr));
        com.melrarix.concorderp.activities.PaymentRequisitionListActivity pending = (com.melrarix.concorderp.activities.PaymentRequisitionListActivity) follow(nextStarted());
        assertEquals("Shree Lubricants Pvt Ltd  Rs. 18000", searchSecondAndSwipe(pending, pending.searchView));
        AppDriver.click(AppDriver.openTile(home, "My Requests"), R.id.my_payment_requisitions);
        MyPaymentRequisitionActivity mine = (MyPaymentRequisitionActivity) follow(nextStarted());
        assertEquals("Shree Lubricants Pvt Ltd  Rs. 18000", searchSecondAndSwipe(mine, mine.searchView));
    }

    /** Once both requisitions are listed, searches the second's number, swipes its row to approve with a remark; the line the confirm screen lists. */
    private static String searchSecondAndSwipe(Activity screen, androidx.appcompat.widget.SearchView search) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        search.setQuery("pr/hop/2", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        ListView lines = swipeToConfirm(list, true).findViewById(R.id.listView);
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        return ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.text1)).getText().toString();
    }

    /** An open bill is picked and approved for payment as urgent; its balance drops by the approved amount; the confirm screen restored alone opens with nothing selected. */
    @Test
    public void partyBillIsApprovedForPayment() {
        Activity approval = AppDriver.openTile(AppDriver.home(), "Bill Approval");
        RecyclerView bills = approval.findViewById(R.id.recyclerview);
        waitUntil(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 3);
        row(bills, 0).itemView.performClick();
        tap(approval.findViewById(R.id.acceptButton));
        Intent toConfirm = nextStarted();
        Activity confirm = follow(toConfirm);
        assertEquals("18000", ((TextView) confirm.findViewById(R.id.totalappramt)).getText().toString());
        assertFalse(visibleText(confirm), visibleText(confirm).contains("accname")); // no placeholder where no account is named
        assertTrue(visibleText(confirm), visibleText(confirm).contains("Total: Rs. \n18000\n") && visibleText(confirm).contains("Bill amount: \nRs. 18000\nAdjusted: \nRs. 0\nBalance: \nRs. 18000")); // labelled amounts
        ((android.widget.CheckBox) confirm.findViewById(R.id.isurgent)).setChecked(true);
        tap(confirm.findViewById(R.id.createpaymentrequest));
        assertEquals(NewDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject bill = StubServer.store().find("fin_bills", "id", "1");
        assertEquals("18000", bill.optString("approved_amt"));
        assertEquals("1", bill.optString("urgent"));
        assertFalse(AppDriver.receiverOutlives(confirm) || AppDriver.receiverOutlives(approval)); // the confirm screen and the bills, closed, leave no receiver registered

        // the app's process ended behind the confirm screen and the system brings that screen back alone: it opens, with nothing selected
        com.melrarix.concorderp.activities.PartyBillApproval.selectedBills = null;
        Activity restored = follow(toConfirm);
        tap(restored.findViewById(R.id.createpaymentrequest));
        assertEquals("Nothing selected", ShadowToast.getTextOfLatestToast());
    }

    /** Opens a debit note from the task launcher on Shree Lubricants (account 3) and waits for its two rows. */
    private DebitCreditStepwiseEntry debitNoteOnShreeLubricants() {
        Activity option = task("Debit/Credit Note Entry");
        option.findViewById(R.id.debit_note_entry).performClick();
        DebitCreditStepwiseEntry note = (DebitCreditStepwiseEntry) follow(nextStarted());
        DebitCreditFirstStepFragment first = page(note, 0);
        first.account1Input.performClick();
        answerAccountPicker(note, "3", "Shree Lubricants Pvt Ltd");
        waitUntil(() -> first.dynamicContainer.getChildCount() == 2);
        return note;
    }

    /** A debit note on a party, against one of its bills and balanced by a credit line, is saved and adjusts the bill. */
    @Test
    public void debitNoteIsEntered() {
        DebitCreditStepwiseEntry note = debitNoteOnShreeLubricants();
        DebitCreditFirstStepFragment first = page(note, 0);
        assertEquals("Rs. 25000 due", ((TextView) first.dynamicContainer.getChildAt(1).findViewById(R.id.due_amount)).getText().toString()); // PB-2: 30000 less the 5000 adjusted
        first.debitAmount1.setText("1000");
        ((TextView) first.dynamicContainer.getChildAt(0).findViewById(R.id.debit)).setText("1000");
        tap(note.findViewById(R.id.continue_btn));
        assertEquals(1, currentPage(note));
        DebitCreditSecondStepFragment second = page(note, 1);
        tap(note.findViewById(R.id.continue_btn));
        assertEquals(note.getString(R.string.please_add_atleast_one_account), ShadowToast.getTextOfLatestToast());
        second.accountInput.performClick();
        answerAccountPicker(note, "5", "Site Expenses - Hinjewadi");
        second.creditInput.setText("1000");
        second.getView().findViewById(R.id.add_task).performClick();
        tap(note.findViewById(R.id.continue_btn));
        Intent saved = nextStarted();
        assertEquals(DebitCreditEntrySuccessfull.class.getName(), saved.getComponent().getClassName());
        assertEquals("1000", StubServer.store().find("fin_bills", "id", "1").optString("adjamt"));
        assertEquals("1000", StubServer.store().find("fin_entries", "account_id", "3", "vch_type", "DBN").optString("debit"));
    }

    /** A debit note of paise, balanced by two credit lines whose exact sum is its amount, is saved. */
    @Test
    public void debitNoteOfPaiseIsEntered() {
        DebitCreditStepwiseEntry note = debitNoteOnShreeLubricants();
        DebitCreditFirstStepFragment first = page(note, 0);
        first.debitAmount1.setText("30.3");
        ((TextView) first.dynamicContainer.getChildAt(0).findViewById(R.id.debit)).setText("30.3");
        tap(note.findViewById(R.id.continue_btn));
        DebitCreditSecondStepFragment second = page(note, 1);
        second.accountInput.performClick();
        answerAccountPicker(note, "5", "Site Expenses - Hinjewadi");
        second.creditInput.setText("10.1");
        second.getView().findViewById(R.id.add_task).performClick();
        second.accountInput.performClick();
        answerAccountPicker(note, "1", "Cash - Head Office");
        second.creditInput.setText("20.2");
        second.getView().findViewById(R.id.add_task).performClick();
        tap(note.findViewById(R.id.continue_btn));
        assertEquals(DebitCreditEntrySuccessfull.class.getName(), nextStarted().getComponent().getClassName()); // 10.1 + 20.2 as doubles is 30.299999999999997
    }

    /** A credit line deleted from the note is the one left out: the note is saved with the line kept. */
    @Test
    public void debitNoteLineDeletedIsLeftOut() {
        DebitCreditStepwiseEntry note = debitNoteOnShreeLubricants();
        DebitCreditFirstStepFragment first = page(note, 0);
        first.debitAmount1.setText("1000");
        tap(note.findViewById(R.id.continue_btn));
        DebitCreditSecondStepFragment second = page(note, 1);
        second.accountInput.performClick();
        answerAccountPicker(note, "5", "Site Expenses - Hinjewadi");
        second.creditInput.setText("1000");
        second.getView().findViewById(R.id.add_task).performClick();
        second.accountInput.performClick();
        answerAccountPicker(note, "1", "Cash - Head Office");
        second.creditInput.setText("600");
        second.getView().findViewById(R.id.add_task).performClick();
        second.dynamicContainer.getChildAt(1).findViewById(R.id.delete).performClick(); // the 600 line
        tap(note.findViewById(R.id.continue_btn));
        assertEquals(DebitCreditEntrySuccessfull.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1000", StubServer.store().find("fin_entries", "account_id", "5", "vch_type", "DBN").optString("credit"));
    }

    /** A payment voucher needs equal debit and credit lines; saved, it reaches the dashboard's cash and bank balances by the accounts it credits. */
    @Test
    public void paymentVoucherIsEntered() {
        NewDashboardActivity home = AppDriver.home();
        Activity options = AppDriver.openTask(home, "Voucher Entry");
        options.findViewById(R.id.payment_voucher).performClick();
        PaymentVoucherEntry voucher = (PaymentVoucherEntry) follow(nextStarted());
        type(voucher, R.id.ref_no, "CHQ-5521");
        tap(voucher.findViewById(R.id.continue_btn));
        VoucherAccountsFragment lines = page(voucher, 1);
        addLine(voucher, lines.accountInput, lines.debitInput, "3", "Shree Lubricants Pvt Ltd", "2000");
        addLine(voucher, lines.accountInput, lines.creditInput, "2", "HDFC Bank Current A/c", "1500");
        tap(voucher.findViewById(R.id.continue_btn));
        assertEquals("Debit and credit amounts must be same", ShadowToast.getTextOfLatestToast());
        addLine(voucher, lines.accountInput, lines.creditInput, "1", "Cash - Head Office", "500"); // paid partly in cash, the pay mode left at Cheque
        tap(voucher.findViewById(R.id.continue_btn));
        Dialog remark = ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.editText2)).setText("Part payment of PB-2");
        remark.findViewById(R.id.submit).performClick();
        Intent slip = nextStarted();
        assertEquals(PayRecVoucherEntrySlip.class.getName(), slip.getComponent().getClassName());
        assertEquals("HOP-PAY-1", slip.getStringExtra("vno"));
        JSONObject posted = StubServer.store().find("vouchers", "vch_no", "HOP/PAY/1");
        assertEquals("bank", posted.optString("mode"));
        assertEquals("2000", posted.optString("amount"));
        AppDriver.pullHomeTab(home);
        assertTrue(visibleText(home), visibleText(home).contains("₹ 24500") && visibleText(home).contains("₹ 143500")); // the home's Cash & Bank box as the Cash / Bank Balance lists work them out
    }

    /** A receipt voucher is saved and counted as a receipt; its slip is shared as an image another app can read. */
    @Test
    public void receiptVoucherIsEntered() throws Exception {
        Activity options = task("Voucher Entry");
        options.findViewById(R.id.recipt_voucher).performClick();
        ReciptVoucherEntry receipt = (ReciptVoucherEntry) follow(nextStarted());
        ((RadioButton) receipt.findViewById(R.id.cash)).setChecked(true);
        type(receipt, R.id.amount, "3000");
        tap(receipt.findViewById(R.id.continue_btn));
        VoucherAccountsFragment lines = page(receipt, 1);
        addLine(receipt, lines.accountInput, lines.debitInput, "1", "Cash - Head Office", "3000");
        addLine(receipt, lines.accountInput, lines.creditInput, "6", "Metro Rail Corporation", "3000");
        tap(receipt.findViewById(R.id.continue_btn));
        Dialog remark = ShadowDialog.getLatestDialog();
        remark.findViewById(R.id.submit).performClick();
        Intent slip = nextStarted();
        assertEquals(PayRecVoucherEntrySlip.class.getName(), slip.getComponent().getClassName());
        JSONObject posted = StubServer.store().find("vouchers", "vch_no", "HOP/REC/1");
        assertEquals("receipt", posted.optString("type"));
        assertEquals("cash", posted.optString("mode"));
        assertEquals("3000.0", StubServer.store().find("fin_vouchers", "vch_no", "HOP/REC/1").optString("totalamount")); // the credit total
        Activity shown = follow(slip);
        shown.findViewById(R.id.share).performClick();
        Uri receiptImage = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", receiptImage.getScheme()); // a file URI handed to another app throws on Android 7 and later
        assertTrue(shown.getContentResolver().openInputStream(receiptImage).read() != -1);
    }

    private static void addLine(Activity screen, TextView account, TextView amount, String accountId, String accountName, String value) {
        account.performClick();
        answerAccountPicker(screen, accountId, accountName);
        amount.setText(value);
        ((View) account.getParent()).findViewById(R.id.add_task).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** An advance is asked for from the loan / advance task; a remark with a comma is refused. */
    @Test
    public void advanceIsRequested() {
        Activity loan = task("Loan / Advance");
        loan.findViewById(R.id.continue_btn).performClick();
        AdvanceEntry entry = (AdvanceEntry) follow(nextStarted());
        assertFalse(visibleText(entry), visibleText(entry).contains("expense")); // no inputs that nothing sends
        assertFalse(visibleText(entry), visibleText(entry).contains("Fixed amount")); // a lumpsum is asked for: no fixed amounts to pick
        type(entry, R.id.lumsum_amt, "5000");
        type(entry, R.id.remark, "Medical, urgent");
        tap(entry.findViewById(R.id.submit_request));
        assertEquals(entry.getString(R.string.special_chars_found), ShadowToast.getTextOfLatestToast());
        type(entry, R.id.remark, "Medical expenses");
        tap(entry.findViewById(R.id.submit_request));
        waitUntil(entry::isFinishing);
        JSONObject advance = StubServer.store().find("fin_advances", "user_id", "1");
        assertEquals("5000", advance.optString("amount"));
        assertEquals("Advance", advance.optString("category"));
    }

    /** The daily entry form works out the quantity from the dimensions entered; a photo from the gallery shows on it and is kept with it. */
    @Test
    public void dailyEntryFormComputesQuantity() throws Exception {
        tap(hub().findViewById(R.id.showexpenses));
        DailyEntryForm form = (DailyEntryForm) follow(nextStarted());
        assertTrue(form.backicon.getDrawable() != null && form.backicon.getHeight() > 0); // the back icon can be seen
        assertTrue(((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0).canScrollVertically(1)); // the form scrolls down to the quantities, add/less and back
        type(form, R.id.numbers, "2");
        type(form, R.id.xlength, "3");
        type(form, R.id.breadth, "4");
        assertEquals("24.0", ((TextView) form.findViewById(R.id.actual_qty)).getText().toString());

        tap(form.findViewById(R.id.txt_camera));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "Choose from Gallery"
        Intent pick = nextStarted();
        ContentValues inGallery = new ContentValues(); // a photo the gallery holds
        inGallery.put(MediaStore.Images.Media.DISPLAY_NAME, "site.jpg");
        Uri picked = form.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inGallery);
        Cursor row = form.getContentResolver().query(picked, null, null, null, null);
        row.moveToFirst();
        File photo = new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        ImageView shown = (ImageView) ((ViewGroup) form.findViewById(R.id.main)).getChildAt(1); // after the placeholder
        assertTrue(shown != null && shown.getDrawable() != null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, shown.getLeft()); // the photo comes first in its row, after no empty box
        assertEquals("[" + photo.getPath() + "]", form.imgPath4); // the form's photos

        type(form, R.id.actual_qty, ""); // Less on an empty quantity, then Add: no crash, the lone minus stays
        android.widget.Spinner addLess = form.findViewById(R.id.add_less);
        addLess.getOnItemSelectedListener().onItemSelected(addLess, null, 1, 1); // what the spinner hands back: Less
        addLess.getOnItemSelectedListener().onItemSelected(addLess, null, 0, 0); // then Add
        assertEquals("-", ((TextView) form.findViewById(R.id.actual_qty)).getText().toString());
    }
}
