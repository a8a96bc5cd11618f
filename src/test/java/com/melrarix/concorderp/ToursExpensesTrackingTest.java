package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.startWorkManager;
import static com.melrarix.concorderp.AppDriver.row;
import static com.melrarix.concorderp.AppDriver.click;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.launch;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.prefs;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.EmployeeTackingHistoryActivity;
import com.melrarix.concorderp.activities.ExpenseDetailslActivity;
import com.melrarix.concorderp.activities.MQTTDeviceTrackActivity;
import com.melrarix.concorderp.services.ForegroundLocationUpdatesService;
import com.melrarix.concorderp.activities.MQTTPlaybackActivity;
import com.melrarix.concorderp.activities.MapCheckActivity;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.ui.employee_tracking.EmployeeTrackingActivity;
import com.melrarix.concorderp.activities.ExpenseEntry;
import com.melrarix.concorderp.activities.ExpenseVoucherEntrySlip;
import com.melrarix.concorderp.activities.ExpenseReimbursementEntry;
import com.melrarix.concorderp.activities.SubmitExpenseActivity;
import com.melrarix.concorderp.activities.TourActivity;
import com.melrarix.concorderp.activities.TourList;
import com.melrarix.concorderp.beans.ExpenseEntryAcountDetails;
import com.melrarix.concorderp.fragments.expense_entry.FragmentExpenseEntry;
import com.melrarix.concorderp.location.LocationServiceLogin;
import com.melrarix.concorderp.location.LocationServiceNew;
import com.melrarix.concorderp.works.ImagesExpenseEntrySync;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.MqttBroker;
import stubserver.Store;
import stubserver.StubServer;

/** Site expenses (entry with bills kept offline and synced, list, approval), tours and tracking. */
@RunWith(RobolectricTestRunner.class)
public class ToursExpensesTrackingTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    @Before
    public void start() {
        AppDriver.startServer();
        StubServer.store().reset();
        // this test's app has its own database
        if (OfflineEntries.instance != null) {
            OfflineEntries.instance.close();
            OfflineEntries.instance = null;
        }
        online();
    }

    /** For the background parts that no screen starts: what the login writes for user 1 (ADMIN, employee 101, site 11): server, user and a token it issued. */
    private static void signIn() {
        String token = StubServer.store().issueToken("1", "test-device");
        prefs().edit().clear().putString("main_url", "http://127.0.0.1:" + StubServer.start().port)
                .putString("user_id", "1").putString("token", token).putString("user_type", "ADMIN")
                .putString("lastsiteid", "12").putString("lastcompanyid", "1").putString("client_id", "DEMO01").commit();
    }

    /** The tracking broker's port is fixed in the app's settings: hand it back for other test runs. */
    @After
    public void stopBroker() {
        MqttBroker.stop();
    }

    /** Hands the picker row showing name back to the screen that opened the picker. */
    private static void pick(Activity screen, Intent open, String name) {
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
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * A stand-in for a Play services interface (Robolectric has no Google Play services, so maps
     * never become ready): every call does nothing and answers a default (another such stand-in
     * for an interface).
     */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type) {
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class || r == long.class || r == float.class || r == double.class) return r == int.class ? 0 : r == long.class ? 0L : r == float.class ? 0f : 0d;
            if (r.isInterface()) return fake(r);
            return null;
        });
    }

    /** The device is on a Wi-Fi network. */
    private static void online() {
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The tracking broker the app's MQTT settings name (127.0.0.1:1884); another test run holding that port fails here. */
    private static MqttBroker broker() {
        MqttBroker b = MqttBroker.start(StubServer.store());
        assertTrue("the stand-in MQTT broker cannot take 127.0.0.1:1884 (another test run holds it)", b != null);
        return b;
    }

    private static File bill(String name) throws Exception {
        File f = new File(AppDriver.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f;
    }

    /** Adds an account row on the accounts step (picker), its amount and one bill photo (camera result). */
    private static void addAccount(ExpenseEntry screen, String account, String amount, File bill) {
        View page = screen.pagerAdapter.getItem(1).getView();
        page.findViewById(R.id.add_account).performClick();
        pick(screen, nextStarted(), account);
        waitUntil(() -> visibleText(page).contains(account));
        View accountRow = ((android.view.ViewGroup) page.findViewById(R.id.accounts_container))
                .getChildAt(((android.view.ViewGroup) page.findViewById(R.id.accounts_container)).getChildCount() - 1);
        ((EditText) accountRow.findViewById(R.id.amount)).setText(amount);
        accountRow.findViewById(R.id.attach_bill).performClick();
        Intent camera = nextStarted();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("file_path", bill.getAbsolutePath()));
    }

    /** Expense Entry from the task launcher, its name on the first step and on to the accounts step. */
    private static ExpenseEntry expenseEntry(String name) {
        ExpenseEntry screen = (ExpenseEntry) AppDriver.openTask(AppDriver.home(), "Expense Entry");
        ((EditText) screen.pagerAdapter.getItem(0).getView().findViewById(R.id.expense_name_in)).setText(name);
        click(screen, R.id.continue_btn);
        return screen;
    }

    /** An account row removed on the accounts step leaves room for another account. */
    @Test
    public void expenseEntryTakesAnAccountAfterOneIsRemoved() throws Exception {
        ExpenseEntry screen = expenseEntry("Survey trip to Wakad");
        addAccount(screen, "Om Sai Transport", "300", bill("bill_removed.jpg"));
        View page = screen.pagerAdapter.getItem(1).getView();
        android.view.ViewGroup rows = page.findViewById(R.id.accounts_container);
        rows.getChildAt(0).findViewById(R.id.remove).performClick();
        addAccount(screen, "Site Expenses - Hinjewadi", "450", bill("bill_kept.jpg"));
        assertEquals(1, rows.getChildCount());
        assertTrue(visibleText(page), visibleText(page).contains("Site Expenses - Hinjewadi"));
    }

    /**
     * Expense Entry (task launcher) -> name -> two accounts with a bill each -> saved:
     * each line on the server has its own bill, the slip shows the voucher number, and each row is
     * kept with its line's attachment id, whose bills ImagesExpenseEntrySync (as WorkManager runs it)
     * sends again to that line, deleting the local files.
     */
    @Test
    public void expenseEntrySendsEachAccountsBillWithItsLineAndTheSyncSendsTheKeptRows() throws Exception {
        ExpenseEntry screen = expenseEntry("Survey trip to Hinjewadi");
        File food = bill("bill_food.jpg"), taxi = bill("bill_taxi.jpg");
        addAccount(screen, "Site Expenses - Hinjewadi", "450", food);
        addAccount(screen, "Om Sai Transport", "300", taxi);
        click(screen, R.id.continue_btn);

        Activity slip = follow(nextStarted());
        JSONObject expense = StubServer.store().find("site_expenses", "site_ExpenseName", "Survey trip to Hinjewadi");
        assertTrue(visibleText(slip), visibleText(slip).contains("Expense Voucher No.: EXP-" + expense.optString("seid")));
        List<JSONObject> lines = StubServer.store().findAll("site_expense_lines", "seid", expense.optString("seid"));
        assertEquals(2, lines.size());
        List<ExpenseEntryAcountDetails> kept = OfflineEntries.getInstance(AppDriver.app()).getSiteDao().getAll();
        assertEquals(2, kept.size());
        for (int i = 0; i < 2; i++) {
            String bill = lines.get(i).optString("account_id").equals("5") ? "bill_food.jpg" : "bill_taxi.jpg";
            String attachmentId = lines.get(i).optString("AttachmentID");
            assertEquals(new JSONArray().put("upload_expense/" + attachmentId + "_" + bill).toString(), lines.get(i).optJSONArray("attachment").toString());
            assertEquals(attachmentId, kept.get(i).getVoucherNo());
            assertTrue(kept.get(i).getAmount(), kept.get(i).getAmount().contains(bill));
            StubServer.store().set(lines.get(i), "attachment", new JSONArray());
        }

        startWorkManager();
        WorkManager.getInstance(AppDriver.app()).enqueue(androidx.work.OneTimeWorkRequest.from(ImagesExpenseEntrySync.class));
        waitUntil(() -> !food.exists() && !taxi.exists());
        for (JSONObject line : lines) {
            assertEquals(1, line.optJSONArray("attachment").length());
            assertTrue(line.optJSONArray("attachment").optString(0).startsWith("upload_expense/" + line.optString("AttachmentID") + "_"));
        }
    }

    /**
     * Error paths: an expense without a name is refused; Continue, once named, sends it again; its 2nd account has
     * no amount, so the whole entry is refused: no line, bill or kept row of it stays; once that amount is given,
     * Continue sends the entry whole.
     */
    @Test
    public void expenseEntryRefusedForItsNameIsSentAgainOnContinue() throws Exception {
        ExpenseEntry screen = expenseEntry("");
        addAccount(screen, "Om Sai Transport", "300", bill("bill_taxi.jpg"));
        addAccount(screen, "Site Expenses - Hinjewadi", "", bill("bill_food.jpg"));
        click(screen, R.id.continue_btn);
        waitUntil(() -> "Enter the expense name".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        click(screen, R.id.previous);
        ((EditText) screen.pagerAdapter.getItem(0).getView().findViewById(R.id.expense_name_in)).setText("Auto to site");
        click(screen, R.id.continue_btn);
        click(screen, R.id.continue_btn);
        waitUntil(() -> "Enter the amount of Site Expenses - Hinjewadi".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, StubServer.store().find("site_expenses", "site_ExpenseName", "Auto to site"));
        assertEquals(2, StubServer.store().count("site_expense_lines")); // the first data's two only
        assertEquals(0, OfflineEntries.getInstance(AppDriver.app()).getSiteDao().getAll().size());
        android.view.ViewGroup rows = screen.pagerAdapter.getItem(1).getView().findViewById(R.id.accounts_container);
        ((EditText) rows.getChildAt(1).findViewById(R.id.amount)).setText("450");
        click(screen, R.id.continue_btn);
        assertEquals(ExpenseVoucherEntrySlip.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject expense = StubServer.store().find("site_expenses", "site_ExpenseName", "Auto to site");
        assertEquals(2, StubServer.store().count("site_expense_lines", "seid", expense.optString("seid")));
    }

    /** The home's "Site. Expenses Approval" tile (one expense pending): its list shows the expense (2000.00), which opens. */
    private static ExpenseDetailslActivity openExpense(Activity home) {
        RecyclerView rows = AppDriver.openTile(home, "Site. Expenses Approval").findViewById(R.id.recyclerView);
        View tile = AppDriver.findLaidOut(home.getWindow().getDecorView(), "Site. Expenses Approval");
        while (tile.findViewById(R.id.circle_text) == null) tile = (View) tile.getParent();
        assertEquals("1", ((android.widget.TextView) tile.findViewById(R.id.circle_text)).getText().toString());
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(visibleText(row(rows, 0).itemView).contains("2000.00"));
        row(rows, 0).itemView.performClick();
        return (ExpenseDetailslActivity) follow(nextStarted());
    }

    /** The "Site. Expenses Approval" tile's list -> an expense -> a ticked account approved: its row shows the approved amount. */
    @Test
    public void expenseListOpensAnExpenseAndApprovesAnAccount() {
        ExpenseDetailslActivity detail = openExpense(AppDriver.home());
        RecyclerView accounts = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> accounts.getAdapter().getItemCount() == 2);
        ((android.widget.CheckBox) row(accounts, 0).itemView.findViewById(R.id.checkBox)).setChecked(true);
        click(detail, R.id.approve);
        waitUntil(() -> "Approved 1 account(s)".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> accounts.getAdapter().getItemViewType(0) == 1);
        assertTrue(visibleText(row(accounts, 0).itemView).contains("1200"));
        assertEquals("1", StubServer.store().find("site_expense_lines", "id", "1").optString("Approved"));
    }

    /** Rules: approving with nothing ticked is stopped on the screen; an employee with no expenses gets the server's message. */
    @Test
    public void expenseApprovalNeedsATickedAccountAndAnEmptyListShowsTheMessage() {
        Activity home = AppDriver.home();
        ExpenseDetailslActivity detail = openExpense(home);
        RecyclerView accounts = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> accounts.getAdapter().getItemCount() == 2);
        click(detail, R.id.approve);
        assertEquals("Please select at least one account", ShadowToast.getTextOfLatestToast());
        assertEquals("0", StubServer.store().find("site_expense_lines", "id", "1").optString("Approved"));

        click(AppDriver.openTile(home, "My Requests"), R.id.my_daily_expense);
        follow(nextStarted());
        waitUntil(() -> "No expenses found".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static RecyclerView.ViewHolder rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = row(list, i);
            if (h != null && visibleText(h.itemView).contains(text)) {
                return h;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Tour Entry (a tour without a type is stopped) -> tour type from the tour planner -> a city -> saved: the tour list opens and the server holds it pending. */
    @Test
    public void tourEntryPicksATypeAndSavesAPendingTour() {
        TourActivity entry = (TourActivity) AppDriver.openTask(AppDriver.home(), "Tour Entry");
        ((EditText) entry.findViewById(R.id.tour_name_in)).setText("Pune metro review");
        click(entry, R.id.save);
        assertEquals("Please Select Tour Type", ((com.google.android.material.textfield.TextInputLayout) entry.findViewById(R.id.tour_type_out)).getError().toString());
        click(entry, R.id.tour_type_in);
        Intent open = nextStarted();
        Activity types = follow(open);
        RecyclerView list = types.findViewById(R.id.rvTourTypeList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        rowShowing(list, "Site Inspection").itemView.findViewById(R.id.tvTitleTourType).performClick();
        shadowOf(entry).receiveResult(open, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        ((EditText) entry.findViewById(R.id.city_in)).setText("Pune");
        click(entry, R.id.add_city);
        click(entry, R.id.save);
        Intent next = nextStarted();
        assertEquals(TourList.class.getName(), next.getComponent().getClassName());
        JSONObject tour = StubServer.store().find("tours", "tour_name", "Pune metro review");
        assertEquals("3", tour.optString("tour_type_id"));
        assertEquals("0", tour.optString("isappr_by_rep_manag"));
        assertEquals("Pune", tour.optJSONArray("project_detail").optJSONObject(0).optString("city_name"));
    }

    /** Tour list -> a pending tour approved with a remark: the row shows Approved and the server holds it approved; an approved tour's advance raised as a payment requisition (speed dial) is held on the tour. */
    @Test
    public void tourListApprovesAPendingTour() throws Exception {
        Activity home = AppDriver.home();
        StubServer.store().find("tours", "tour_id", "2").getJSONArray("tour_advance_detail").put(new JSONObject().put("adv_det_id", "12").put("advance_amount", "3000").put("advance_remark", "Train fare"));
        Activity tours = AppDriver.openTask(home, "Tour list");
        RecyclerView list = tours.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        rowShowing(list, "Nashik vendor visit").itemView.findViewById(R.id.approve_icon).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.okbutton).performClick();
        assertEquals("Please enter remark", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.remark)).setText("Go ahead");
        dialog.findViewById(R.id.okbutton).performClick();
        waitUntil(() -> "Tour approved successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", StubServer.store().find("tours", "tour_id", "1").optString("isappr_by_rep_manag"));
        assertEquals("5000", StubServer.store().find("tours", "tour_id", "1").optJSONArray("tour_advance_detail").optJSONObject(0).optString("approved_amount"));
        assertTrue(visibleText(rowShowing(list, "Nashik vendor visit").itemView).contains("Approved"));
        ((android.view.ViewGroup) rowShowing(list, "Mumbai client meeting").itemView.findViewById(R.id.fabSpeedDial)).getChildAt(0).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.add_payment_requisition));
        Activity advance = follow(nextStarted());
        ((android.widget.RadioButton) advance.findViewById(R.id.neft)).setChecked(true);
        for (int i = 0; i < 4; i++) click(advance, R.id.continue_btn);
        nextStarted(); // the saved requisition's slip
        assertEquals("3", StubServer.store().find("tours", "tour_id", "2").optString("pay_req_id"));
    }

    /** Tour list of two tours, one page: scrolled to its end, it asks for no further page and keeps both tours. */
    @Test
    public void tourListKeepsItsToursWhenScrolledToTheEnd() {
        TourList tours = (TourList) AppDriver.openTask(AppDriver.home(), "Tour list");
        RecyclerView list = tours.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.scrollBy(0, 5000);
        assertEquals(1, tours.pageNumber); // no next page is asked for
        assertEquals(2, list.getAdapter().getItemCount()); // both tours, and no loader row
        rowShowing(list, "Nashik vendor visit");
        rowShowing(list, "Mumbai client meeting");
    }

    /** Tour list's History -> the tour that has ended, with its type. */
    @Test
    public void tourHistoryShowsEndedTours() {
        Activity tours = AppDriver.openTask(AppDriver.home(), "Tour list");
        click(tours, R.id.tour_history);
        Activity history = follow(nextStarted());
        RecyclerView list = history.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(visibleText(row(list, 0).itemView).contains("Mumbai client meeting"));
        assertTrue(visibleText(row(list, 0).itemView).contains("Client Meeting"));
    }

    /**
     * The approved own tour's Expense Reimbursement (speed dial) -> an expense with a bill
     * (category picker, camera) -> submitted: the submitted reimbursement shows it, and delete
     * takes it back off the tour.
     */
    @Test
    public void tourReimbursementIsSubmittedShownAndDeleted() throws Exception {
        Activity tours = AppDriver.openTask(AppDriver.home(), "Tour list");
        RecyclerView list = tours.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        View dial = rowShowing(list, "Mumbai client meeting").itemView.findViewById(R.id.fabSpeedDial);
        ((android.view.ViewGroup) dial).getChildAt(0).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.expense_reimbursement));
        ExpenseReimbursementEntry entry = (ExpenseReimbursementEntry) follow(nextStarted());
        assertEquals("Mumbai client meeting", ((android.widget.TextView) entry.findViewById(R.id.tour_name)).getText().toString());

        click(entry, R.id.add_expense);
        Intent add = nextStarted();
        FragmentExpenseEntry expense = (FragmentExpenseEntry) follow(add);
        click(expense, R.id.category_in);
        pick(expense, nextStarted(), "Travel");
        ((EditText) expense.findViewById(R.id.amount_in)).setText("1450");
        expense.openCamera();
        shadowOf(expense).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("file_path", bill("ticket.jpg").getAbsolutePath()));
        click(expense, R.id.save);
        shadowOf(entry).receiveResult(add, shadowOf(expense).getResultCode(), shadowOf(expense).getResultIntent());
        click(entry, R.id.submit);

        SubmitExpenseActivity submitted = (SubmitExpenseActivity) follow(nextStarted());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        RecyclerView expenses = submitted.findViewById(R.id.expense_list);
        waitUntil(() -> expenses.getAdapter() != null && expenses.getAdapter().getItemCount() == 1);
        assertTrue(visibleText(row(expenses, 0).itemView).contains("1450"));
        JSONObject tour = StubServer.store().find("tours", "tour_id", "2");
        String bills = StubServer.store().find("tour_expenses", "tour_id", "2").getJSONArray("lines").getJSONObject(0).optString("doc_file_names");
        assertTrue(bills, bills.endsWith("ticket.jpg"));
        assertTrue(!"0".equals(tour.optString("exp_rem_id")));

        submitted.showDeleteExpenseDialog();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        waitUntil(() -> "Expense deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", tour.optString("exp_rem_id"));
    }

    /** The reimbursement screen's CRE Entry: tab number from the server, saved once; a second CRE for the tour is refused. */
    @Test
    public void tourCreIsSavedOnceForATour() {
        ExpenseReimbursementEntry entry = (ExpenseReimbursementEntry) AppDriver.openTask(AppDriver.home(), "Expense Reimbursement");
        click(entry, R.id.tour_name);
        pick(entry, nextStarted(), "Mumbai client meeting");
        click(entry, R.id.cre_entry);
        Intent open = nextStarted();
        Activity cre = follow(open);
        waitUntil(() -> "1001".equals(((EditText) cre.findViewById(R.id.tab_number_in_cre_bmpl)).getText().toString()));
        click(cre, R.id.save_cre_bmpl);
        assertEquals("Please enter customer name", ((com.google.android.material.textfield.TextInputLayout) cre.findViewById(R.id.customer_name_out_cre_bmpl)).getError().toString());
        ((EditText) cre.findViewById(R.id.customer_name_in_cre_bmpl)).setText("Sai Constructions");
        ((EditText) cre.findViewById(R.id.customer_no_in_cre_bmpl)).setText("9822000111");
        ((EditText) cre.findViewById(R.id.machine_no_in_cre_bmpl)).setText("EX-210");
        ((EditText) cre.findViewById(R.id.svr_number_in_cre_bmpl)).setText("SVR-9");
        ((EditText) cre.findViewById(R.id.dbms_call_id_in_cre_bmpl)).setText("CALL-77");
        ((EditText) cre.findViewById(R.id.complain_details_in_cre_bmpl)).setText("Hydraulic leak");
        click(cre, R.id.save_cre_bmpl);
        waitUntil(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("CALL-77", StubServer.store().find("tour_cres", "tour_id", "2").optString("call_id"));

        Activity again = follow(open);
        waitUntil(() -> "CRE Already Exists.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isFinishing());
    }

    /** Add Geofence saves a zone (a zone with no radius is stopped); Assign Geofence gives it to two employees. */
    @Test
    public void geofenceIsAddedAndAssignedToEmployees() {
        Activity home = AppDriver.home();
        Activity add = AppDriver.openTask(home, "Add Geofence");
        ((EditText) add.findViewById(R.id.zone_name_in)).setText("Wakad Yard");
        ((EditText) add.findViewById(R.id.latitude_in)).setText("18.5990");
        ((EditText) add.findViewById(R.id.longitude_in)).setText("73.7620");
        click(add, R.id.save);
        assertEquals("Please Enter Radius In Metres", ((com.google.android.material.textfield.TextInputLayout) add.findViewById(R.id.radius_out)).getError().toString());
        ((EditText) add.findViewById(R.id.radius_in)).setText("250");
        click(add, R.id.save);
        waitUntil(() -> "Geofence saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());

        Activity assign = AppDriver.openTask(home, "Assign Geofence");
        ((com.google.android.material.textfield.TextInputLayout) assign.findViewById(R.id.select_geo_fence)).getEditText().performClick();
        pick(assign, nextStarted(), "Wakad Yard");
        ((com.google.android.material.textfield.TextInputLayout) assign.findViewById(R.id.select_employee)).getEditText().performClick();
        Intent open = nextStarted();
        Activity picker = follow(open);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        rowShowing(list, "Anita Desai").itemView.performClick();
        rowShowing(list, "Suresh Patil").itemView.performClick();
        picker.findViewById(R.id.done).performClick();
        shadowOf(assign).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        click(assign, R.id.submitButton);
        waitUntil(() -> "Wakad Yard assigned to 2 employee(s)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, StubServer.store().findAll("geofence_assignments", "zone_id", "3").size());
    }

    /** From the task launcher, the signed-in employee's history lists the day's still spell and trip; the trip opens on the map screen with its times. */
    @Test
    public void trackingHistoryOpensATripOnTheMap() {
        Activity history = AppDriver.openTask(AppDriver.home(), "Employee Tracking History");
        assertEquals(0xFFFFFFFF, ((android.widget.TextView) AppDriver.findText(history.getWindow().getDecorView(), "Tracking History")).getCurrentTextColor()); // the title is light on the bar
        RecyclerView list = history.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        rowShowing(list, "IN_VEHICLE").itemView.performClick();
        Intent open = nextStarted();
        assertEquals(MapCheckActivity.class.getName(), open.getComponent().getClassName());
        Activity map = follow(open);
        String shown = visibleText(map);
        assertTrue(shown, shown.contains("Ravi Kumar"));
        assertTrue(shown, shown.contains(Store.today() + " 12:40"));
        assertTrue(AppDriver.tapBackArrow(history, R.id.toolbar) && history.isFinishing() && AppDriver.arrowTint(history, R.id.toolbar) == 0xFFFFFFFF); // the bar's light back arrow closes the history; it showed none
    }

    /** Upload offline data -> connect -> the asset's last device picked -> its MQTT records are kept offline -> Playback loads them for that device. */
    @Test
    public void deviceTrackKeepsMqttRecordsAndPlaysThemBack() {
        MQTTDeviceTrackActivity track = (MQTTDeviceTrackActivity) AppDriver.openTask(AppDriver.home(), "Upload offline data");
        assertEquals(track.findViewById(R.id.text).getWidth(), track.topicInput.getWidth()); // the topic input takes the screen's width, not the ~40dp the three buttons left it
        int clients = broker().connectedClients();
        AppDriver.findLaidOut(track.getWindow().getDecorView(), "Connect").performClick();
        // the screen subscribes only on a connected client: pick the device once the broker has accepted it, as a user would
        waitUntil(() -> MqttBroker.get().connectedClients() > clients);
        click(track, R.id.cardView);
        pick(track, nextStarted(), "gps/MH14CD5678/0");
        waitUntil(() -> MqttBroker.get().hasSubscriber("gps/MH14CD5678/0"));
        for (int i = 0; i < 3; i++) {
            MqttBroker.get().publish("gps/MH14CD5678/0", "MH14CD5678,Pune,Truck 7,2024-06-10 10:0" + i + ":00,18.52" + i + ",1,73.85" + i + ",90,N,45,1200,30,OK,MH14CD5678,Raju,in");
        }
        waitUntil(() -> OfflineEntries.getInstance(AppDriver.app()).getTaskDao().getPlaybackItems("gps/MH14CD5678/0").size() == 3);
        AppDriver.findLaidOut(track.getWindow().getDecorView(), "Playback").performClick();
        MQTTPlaybackActivity playback = (MQTTPlaybackActivity) follow(nextStarted());
        playback.publishmqtt(null);
        assertEquals(3, playback.playbackItems.size());
        assertEquals("18.522", playback.playbackItems.get(2).getLocation());
    }

    /**
     * Employee Tracking connects to the tracking broker; a device's record (topic
     * locationupdates/<client>/...) puts the employee in the list; picking them and asking for the
     * live status sends the command for that device to the server.
     */
    @Test
    public void employeeTrackingListsADeviceAndPingsIt() {
        Activity home = AppDriver.home();
        broker();
        EmployeeTrackingActivity tracking = (EmployeeTrackingActivity) AppDriver.openTask(home, "Employee Tracking");
        tracking.onMapReady(new com.google.android.gms.maps.GoogleMap(fake(com.google.android.gms.maps.internal.IGoogleMapDelegate.class)));
        waitUntil(() -> MqttBroker.get().hasSubscriber("locationupdates/12345/1001"));
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
        String[] fields = new String[26];
        java.util.Arrays.fill(fields, "0");
        fields[3] = now; fields[4] = "18.5913"; fields[6] = "73.7389"; fields[16] = "WALKING"; fields[17] = "WALKING"; fields[18] = "1001";
        fields[21] = "76"; fields[22] = "103"; fields[23] = "Suresh Patil"; fields[25] = "2.4";
        MqttBroker.get().publish("locationupdates/12345/1001", String.join(",", fields));
        RecyclerView list = tracking.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(visibleText(row(list, 0).itemView).contains("Suresh Patil"));
        row(list, 0).itemView.performClick();
        click(tracking, R.id.getLiveStatus);
        waitUntil(() -> StubServer.store().find("device_pings", "track_user_id", "1001") != null);
    }

    /** GPS packets kept offline are published to the tracking broker by SyncOfflineLocationData and leave the store. */
    @Test
    public void offlineGpsPacketsArePublishedAndRemoved() throws Exception {
        startWorkManager();
        broker();
        androidx.sqlite.db.SupportSQLiteDatabase db = OfflineEntries.getInstance(AppDriver.app()).getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO GpsTrackingItem (data_packet, topic) VALUES (?, ?)", new Object[]{"$1,1001,18.5204N,073.8567E#", "locationupdates/DEMO01/1001"});
        db.execSQL("INSERT INTO GpsTrackingItem (data_packet, topic) VALUES (?, ?)", new Object[]{"$1,1001,18.5210N,073.8570E#", "locationupdates/DEMO01/1001"});
        WorkManager.getInstance(AppDriver.app()).enqueue(new androidx.work.OneTimeWorkRequest.Builder(com.melrarix.concorderp.works.SyncOfflineLocationData.class).build());
        waitUntil(() -> StubServer.store().findAll("mqtt_messages", "topic", "locationupdates/DEMO01/1001").size() == 2);
        waitUntil(() -> OfflineEntries.getInstance(AppDriver.app()).getExpenseDao().getAll().isEmpty());
        assertEquals("$1,1001,18.5204N,073.8567E#", StubServer.store().findAll("mqtt_messages", "topic", "locationupdates/DEMO01/1001").get(0).optString("payload"));
    }

    /**
     * A STILL transition, delivered to the location service as the login's activity-recognition request has it
     * delivered, reaches the movement receiver: it records the still state, sets the movement alarm and starts
     * EventController with the still action.
     */
    @Test
    public void stillTransitionStartsTheEventController() {
        Intent transition = new Intent(AppDriver.app(), ForegroundLocationUpdatesService.class).setAction(".SharedIntents.ACTION_ACTIVITY_TRANSITION");
        com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer.serializeToIntentExtra(
                new com.google.android.gms.location.ActivityTransitionResult(java.util.Collections.singletonList(
                        new com.google.android.gms.location.ActivityTransitionEvent(3, 0, 1000L))),
                transition, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        org.robolectric.Robolectric.buildService(ForegroundLocationUpdatesService.class, transition).create().startCommand(0, 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.content.SharedPreferences movement = AppDriver.app().getSharedPreferences("MOVEMENT_DATA", Context.MODE_PRIVATE);
        assertEquals("STILL", movement.getString("last_detected_activity", ""));
        assertTrue(movement.getString("activity_unique_id", "").startsWith("STILL_"));
        Intent started = shadowOf(AppDriver.app()).getNextStartedService();
        assertEquals("SharedIntents.ACTION_STILL", started.getAction());
        assertEquals(com.melrarix.concorderp.ui.employee_tracking.EventController.class.getName(), started.getComponent().getClassName());
        assertTrue(shadowOf((android.app.AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm() != null);
    }

    /** A geofence entry is reported with the employee's name and zone; a GPS record is posted as track data. */
    @Test
    public void geofenceEntryAndGpsTrackAreReported() {
        signIn();
        prefs().edit().putString("employee_name", "Ravi Kumar").commit();
        com.melrarix.concorderp.broadcast_receiver.GeofenceBroadcastReceiver receiver = new com.melrarix.concorderp.broadcast_receiver.GeofenceBroadcastReceiver();
        receiver.sharedPreferences = prefs();
        com.google.android.gms.location.Geofence zone = new com.google.android.gms.location.Geofence.Builder().setRequestId("Head Office")
                .setCircularRegion(18.5204, 73.8567, 200).setExpirationDuration(-1).setTransitionTypes(3).build();
        receiver.sendNotification(AppDriver.app(), receiver.buildMessage(1, java.util.Collections.singletonList(zone)));
        waitUntil(() -> StubServer.store().count("geofence_notifications") == 1);
        assertTrue(StubServer.store().all("geofence_notifications").get(0).optString("noti_text").startsWith("Ravi Kumar Entered:Head OfficeOn "));

        ((com.melrarix.concorderp.utility_classes.MyApplicationClass) AppDriver.app()).setUserId(prefs().getString("main_url", ""));
        com.melrarix.concorderp.services.ConcordNotificationService gps = org.robolectric.Robolectric.buildService(com.melrarix.concorderp.services.ConcordNotificationService.class).create().get();
        // this service has not started location updates (no Play services), so its reply ends at the permission check;
        // the test waits for that reply, which would otherwise reach the next test
        shadowOf(AppDriver.app()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean[] answered = new boolean[1];
        com.melrarix.concorderp.utility_classes.MyApplicationClass.getInstance().getRequestQueue().addRequestEventListener((request, event) ->
                answered[0] |= event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("/app/gps_trackdata.php"));
        gps.postTrackData("$1,860000000000001,10,06,24,10,15,00,18.520400N,073.856700E,001.0#");
        waitUntil(() -> answered[0] && StubServer.store().count("gps_tracks") == 1);
    }

    /** The next service the app started of this class (other services it starts are passed over). */
    private static Intent startedService(Class<?> service) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(AppDriver.app()).getNextStartedService()) != null; ) {
                if (service.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A fix as the fused location provider hands it to a listener. */
    private static Location fix(double lat, double lng, float accuracy) {
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(accuracy);
        return l;
    }

    /** A cPIN login starts LocationServiceLogin: a rough fix is passed over, the first fix within 50 m is saved on the server and the service stops. */
    @Test
    public void cpinLoginSavesTheLoginLocationOnce() {
        AppDriver.keypad(AppDriver.cpinScreen("12345", "demo", "demo@123"), R.id.keyboardview, "13579");
        LocationServiceLogin service = Robolectric.buildService(LocationServiceLogin.class, startedService(LocationServiceLogin.class)).create().startCommand(0, 1).get();
        service.onLocationChanged(fix(18.5300, 73.8500, 80f));
        service.onLocationChanged(fix(18.5204, 73.8567, 20f));
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(1, StubServer.store().count("login_locations"));
        assertEquals("18.5204", StubServer.store().all("login_locations").get(0).optString("latitude"));
    }

    /** The location-settings answer on EnterCpin starts LocationServiceNew; its mock fix is broadcast as MOCK ("MyBroadcast"): EnterCpin warns, the service stops. */
    @Test
    public void mockFixFromTheBackgroundServiceIsFlaggedOnEnterCpin() {
        EnterCpin enterCpin = AppDriver.cpinScreen("12345", "demo", "demo@123");
        enterCpin.onActivityResult(2, Activity.RESULT_OK, null);
        LocationServiceNew service = Robolectric.buildService(LocationServiceNew.class, startedService(LocationServiceNew.class)).create().startCommand(0, 1).get();
        Location mock = fix(18.5204, 73.8567, 10f);
        mock.setMock(true);
        service.onLocationChanged(mock);
        waitUntil(() -> visibleText(enterCpin).contains(enterCpin.getString(R.string.we_have_detected)));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
