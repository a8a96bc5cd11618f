package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.launch;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.prefs;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.JobCardDetail;
import com.melrarix.concorderp.activities.JobSheetDetail;
import com.melrarix.concorderp.activities.JobcardListActivity;
import com.melrarix.concorderp.activities.JobsheetListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** P04: procurement and service entry (J38-J48) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProcurementEntryTest {

    @Before
    public void signIn() {
        AppDriver.startServer();
        StubServer.store().reset();
        // What the login and the site choice write: the server's address, the user, a token the server issued, the site.
        String token = StubServer.store().issueToken("1", "test-device");
        prefs().edit().putString("main_url", "http://127.0.0.1:" + StubServer.start().port)
                .putString("user_id", "1").putString("token", token).putString("lastsiteid", "12").commit();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** J46 / J48: the job card and job sheet lists show the site's entries; a row opens its detail with the item rows. */
    @Test
    public void jobCardAndJobSheetListsOpenTheirDetail() {
        JobcardListActivity cards = launch(JobcardListActivity.class, new Intent(AppDriver.app(), JobcardListActivity.class));
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).itemView.performClick();
        Intent open = nextStarted();
        assertEquals(JobCardDetail.class.getName(), open.getComponent().getClassName());
        Activity detail = follow(open);
        assertTrue(visibleText(detail), visibleText(detail).contains("Jobcard No.-JC-1"));
        assertTrue(visibleText(detail).contains("Hydraulic oil"));

        JobsheetListActivity sheets = launch(JobsheetListActivity.class, new Intent(AppDriver.app(), JobsheetListActivity.class));
        RecyclerView sheetList = sheets.findViewById(R.id.recyclerView);
        waitUntil(() -> sheetList.getAdapter().getItemCount() == 1);
        row(sheetList, 0).itemView.performClick();
        Activity sheet = follow(nextStarted());
        assertEquals(JobSheetDetail.class, sheet.getClass());
        assertTrue(visibleText(sheet), visibleText(sheet).contains("Grease"));
    }
}
