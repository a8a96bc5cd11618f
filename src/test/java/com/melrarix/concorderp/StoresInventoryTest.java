package com.melrarix.concorderp;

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
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.GRNDetail;
import com.melrarix.concorderp.activities.GRNListActivity;
import com.melrarix.concorderp.activities.ItemLedgerActivity;
import com.melrarix.concorderp.activities.MaterialIssueDetail;
import com.melrarix.concorderp.activities.MaterialIssueListActivity;
import com.melrarix.concorderp.activities.QrCodeDetail;
import com.melrarix.concorderp.utility_classes.CaptureAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** P05: stores and inventory lists, ledger and QR item info (J54, J57, J60, J61) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoresInventoryTest {

    @Before
    public void signIn() {
        AppDriver.startServer();
        StubServer.store().reset();
        // What the login and the site choice write: the server's address, the user, a token the server issued, the site.
        String token = StubServer.store().issueToken("1", "test-device");
        prefs().edit().putString("main_url", "http://127.0.0.1:" + StubServer.start().port)
                .putString("user_id", "1").putString("token", token).putString("lastsiteid", "11").commit();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** J54: the GRN list shows the site's GRN with its totals; a row opens the GRN with its item lines. */
    @Test
    public void grnListOpensGrnItems() {
        GRNListActivity grns = launch(GRNListActivity.class, new Intent(AppDriver.app(), GRNListActivity.class));
        RecyclerView list = grns.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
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
    }

    /** J57: the material issue list opens an issue with its items. */
    @Test
    public void materialIssueListOpensIssueItems() {
        MaterialIssueListActivity issues = launch(MaterialIssueListActivity.class, new Intent(AppDriver.app(), MaterialIssueListActivity.class));
        RecyclerView list = issues.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).itemView.performClick();
        Activity detail = follow(nextStarted());
        assertEquals(MaterialIssueDetail.class, detail.getClass());
        RecyclerView items = detail.findViewById(R.id.recyclerview);
        waitUntil(() -> items.getAdapter().getItemCount() == 1);
        assertTrue(visibleText(detail), visibleText(detail).contains("5 Ltr") && visibleText(detail).contains("750"));
    }

    /** J60: the ledger lists receipts and issues of each item with the running and closing balance. */
    @Test
    public void itemLedgerShowsClosingBalance() {
        ItemLedgerActivity ledger = launch(ItemLedgerActivity.class, new Intent(AppDriver.app(), ItemLedgerActivity.class));
        RecyclerView list = ledger.findViewById(R.id.recyclerView);
        // item heading, GRN line, issue line, totals
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        String text = visibleText(row(list, 0).itemView) + visibleText(row(list, 3).itemView);
        assertTrue(text, text.contains("Hydraulic oil") && text.contains("Closing: 13 Ltr"));
    }

    /** J61: the scanned code's item is fetched and shown; a code of an unknown item shows the server's refusal. */
    @Test
    public void scannedQrCodeShowsItemOrRefusal() {
        QrCodeDetail qr = launch(QrCodeDetail.class, new Intent(AppDriver.app(), QrCodeDetail.class));
        Intent scan = nextStarted();
        assertEquals(CaptureAct.class.getName(), scan.getComponent().getClassName());
        shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{\"item_id\":\"101\",\"unqire_id\":\"1\"}"));
        waitUntil(() -> visibleText(qr).contains("Hydraulic oil"));
        assertTrue(visibleText(qr), visibleText(qr).contains("13") && visibleText(qr).contains("Ltr"));

        QrCodeDetail unknown = launch(QrCodeDetail.class, new Intent(AppDriver.app(), QrCodeDetail.class));
        shadowOf(unknown).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{\"item_id\":\"999\",\"unqire_id\":\"1\"}"));
        waitUntil(() -> "Item not found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
