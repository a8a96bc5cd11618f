package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.launch;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.prefs;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.activities.HumanResource;
import com.melrarix.concorderp.activities.LeaveApproval;
import com.melrarix.concorderp.activities.LeaveDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** P07: the HR hub by page rights, and a leave approved from the pending list. */
@RunWith(RobolectricTestRunner.class)
public class HrAttendanceTest {

    @Before
    public void signIn() {
        AppDriver.startServer();
        StubServer.store().reset();
        // What the login writes for user 2 (a USER with HR rights in data.json): server, user and a token it issued.
        String token = StubServer.store().issueToken("2", "test-device");
        prefs().edit().clear().putString("main_url", "http://127.0.0.1:" + StubServer.start().port)
                .putString("user_id", "2").putString("token", token).putString("user_type", "USER")
                .putString("lastsiteid", "12").commit();
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void hrHubShowsTilesByRightsAndCachesThem() {
        HumanResource hr = launch(HumanResource.class, new Intent().putExtra("department_id", "4"));
        waitUntil(() -> hr.findViewById(com.melrarix.concorderp.R.id.leave_linear).getVisibility() == View.VISIBLE);
        waitUntil(() -> "1".equals(((TextView) hr.findViewById(com.melrarix.concorderp.R.id.countpo)).getText().toString()));
        assertEquals(View.GONE, hr.findViewById(com.melrarix.concorderp.R.id.salary_linear).getVisibility());
        assertTrue(prefs().getString("hr_page_rights", "").contains("\"lastsiteid\":\"12\""));
    }

    @Test
    public void hrHubWithoutRightsShowsTheServersMessage() {
        StubServer.store().remove("hr_rights", StubServer.store().find("hr_rights", "user_id", "2"));
        launch(HumanResource.class, new Intent());
        waitUntil(() -> "No HR pages are assigned to you".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!prefs().contains("hr_page_rights"));
    }

    @Test
    public void approvedLeaveLeavesThePendingList() {
        HumanResource hr = launch(HumanResource.class, new Intent());
        waitUntil(() -> hr.findViewById(com.melrarix.concorderp.R.id.leave_linear).getVisibility() == View.VISIBLE);
        hr.findViewById(com.melrarix.concorderp.R.id.leave_linear).performClick();
        LeaveDetailsActivity list = (LeaveDetailsActivity) follow(nextStarted());
        waitUntil(() -> list.leaveRecords != null && list.leaveRecords.size() == 1);
        clickRow(list.findViewById(com.melrarix.concorderp.R.id.recyclerView), 0);
        LeaveApproval approval = (LeaveApproval) follow(nextStarted());
        waitUntil(() -> approval.recordsArray != null);
        approval.showConfirmSheet(approval.recordsArray);
        RadioButton approveAll = approval.bottomSheet.findViewById(com.melrarix.concorderp.R.id.approve);
        approveAll.performClick();
        // one day's own choice sets what Done sends
        approval.onApprovalOptionSelected(com.melrarix.concorderp.R.id.approve, approval.recordsArray.optJSONObject(0));
        approval.bottomSheet.findViewById(com.melrarix.concorderp.R.id.done).performClick();
        waitUntil(() -> "Record updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("approved", StubServer.store().find("leaves", "leave_app_id", "501").optString("status"));
        LeaveDetailsActivity after = (LeaveDetailsActivity) follow(nextStarted());
        waitUntil(() -> "No pending leave applications".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(after.leaveRecords.isEmpty());
    }
}
