package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.launch;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.prefs;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.melrarix.concorderp.AppDriver.click;
import static com.melrarix.concorderp.AppDriver.type;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.ItemMasterEntry;
import com.melrarix.concorderp.activities.JobCardDetail;
import com.melrarix.concorderp.activities.JobSheetDetail;
import com.melrarix.concorderp.activities.JobcardListActivity;
import com.melrarix.concorderp.activities.JobsheetListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;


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
        assertTrue(visibleText(detail), visibleText(detail).contains("MH12 JCB 4411"));
        assertTrue(visibleText(detail).contains("Hydraulic oil"));

        JobsheetListActivity sheets = launch(JobsheetListActivity.class, new Intent(AppDriver.app(), JobsheetListActivity.class));
        RecyclerView sheetList = sheets.findViewById(R.id.recyclerView);
        waitUntil(() -> sheetList.getAdapter().getItemCount() == 1);
        row(sheetList, 0).itemView.performClick();
        Activity sheet = follow(nextStarted());
        assertEquals(JobSheetDetail.class, sheet.getClass());
        assertTrue(visibleText(sheet), visibleText(sheet).contains("Grease"));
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

    private static ItemMasterEntry itemDetails(String name, String shortName) {
        ItemMasterEntry screen = launch(ItemMasterEntry.class, new Intent(AppDriver.app(), ItemMasterEntry.class));
        type(screen, R.id.item_name, name);
        type(screen, R.id.short_name, shortName);
        pick(screen, R.id.item_group, "Spare Parts");
        pick(screen, R.id.stock_unit_select, "Nos");
        return screen;
    }

    /** J43: details, then the unit step (the stock unit is mapped by itself, Box mapped by hand): the item is saved with both units. */
    @Test
    public void itemMasterSavesTheItemWithItsUnits() {
        ItemMasterEntry screen = itemDetails("Bucket tooth", "BKT TOOTH");
        click(screen, R.id.continue_btn);
        RecyclerView units = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> units.getAdapter().getItemCount() == 4);
        RecyclerView.ViewHolder box = row(units, 3);
        ((android.widget.CheckBox) box.itemView.findViewById(R.id.mapped)).setChecked(true);
        ((android.widget.EditText) box.itemView.findViewById(R.id.to_qty)).setText("12");
        click(screen, R.id.continue_btn);
        waitUntil(screen::isFinishing);
        assertEquals("Bucket tooth Created Successfully", ShadowToast.getTextOfLatestToast());
        JSONObject item = StubServer.store().find("items", "item_name", "Bucket tooth");
        assertNotNull(item);
        assertEquals("22", item.optString("item_group_id"));
        assertEquals(2, item.optJSONArray("units").length());
    }

    /** J43 rules: an empty item name stops the first step; a name the server already holds is refused with its message. */
    @Test
    public void itemMasterReportsAMissingNameAndARefusal() {
        ItemMasterEntry empty = launch(ItemMasterEntry.class, new Intent(AppDriver.app(), ItemMasterEntry.class));
        click(empty, R.id.continue_btn);
        assertTrue(visibleText(empty).contains("Please enter item name"));
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) empty.findViewById(R.id.pager)).getCurrentItem());

        ItemMasterEntry dup = itemDetails("Hydraulic oil", "HYD");
        click(dup, R.id.continue_btn);
        RecyclerView units = dup.findViewById(R.id.recyclerView);
        waitUntil(() -> units.getAdapter().getItemCount() == 4);
        click(dup, R.id.continue_btn);
        waitUntil(() -> "Item Hydraulic oil already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dup.isFinishing());
    }
}
