package com.melrarix.concorderp;

import static com.melrarix.concorderp.AppDriver.startWorkManager;
import static com.melrarix.concorderp.AppDriver.row;
import static com.melrarix.concorderp.AppDriver.follow;
import static com.melrarix.concorderp.AppDriver.nextStarted;
import static com.melrarix.concorderp.AppDriver.prefs;
import static com.melrarix.concorderp.AppDriver.visibleText;
import static com.melrarix.concorderp.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.melrarix.concorderp.activities.AbsentPresentListActivity;
import com.melrarix.concorderp.activities.AddMusterCategory;
import com.melrarix.concorderp.activities.AddOnDutyActivity;
import com.melrarix.concorderp.activities.AttendanceActivity;
import com.melrarix.concorderp.activities.AttendanceHistory;
import com.melrarix.concorderp.activities.CaptureImageActivity;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.CompanyEmployeeSalaryDetails;
import com.melrarix.concorderp.activities.CompanySalaryDetails;
import com.melrarix.concorderp.activities.DocViewer;
import com.melrarix.concorderp.activities.EmployeeSearchActivity;
import com.melrarix.concorderp.activities.GenerateSalarySlipActivity;
import com.melrarix.concorderp.activities.HumanResource;
import com.melrarix.concorderp.activities.LeaveApproval;
import com.melrarix.concorderp.activities.LeaveDetailsActivity;
import com.melrarix.concorderp.activities.LeaveEnteryActivity;
import com.melrarix.concorderp.activities.LeaveMultiDayEnteryForm;
import com.melrarix.concorderp.activities.MonthlyAttendanceActivity;
import com.melrarix.concorderp.activities.MonthlyMusterAttendanceReport;
import com.melrarix.concorderp.activities.MusterAttendanceActivity;
import com.melrarix.concorderp.activities.MusterEmployeeEntry;
import com.melrarix.concorderp.activities.NewDashboardActivity;
import com.melrarix.concorderp.activities.SalaryDetails;
import com.melrarix.concorderp.activities.ViewOnDutyActivity;

import com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry;
import com.melrarix.concorderp.database.OfflineEntries;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The HR hub by page rights, and a leave approved from the pending list. */
@RunWith(RobolectricTestRunner.class)
public class HrAttendanceTest {
    @org.junit.Rule
    public final org.junit.rules.ExternalResource screens = AppDriver.screensEndWithTheTest();

    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void hrHubShowsTilesByRightsAndCachesThem() {
        HumanResource hr = (HumanResource) AppDriver.openTile(AppDriver.home(), "Human Resource");
        waitUntil(() -> hr.findViewById(com.melrarix.concorderp.R.id.leave_linear).getVisibility() == View.VISIBLE);
        waitUntil(() -> "1".equals(((TextView) hr.findViewById(com.melrarix.concorderp.R.id.countpo)).getText().toString()));
        assertEquals(View.GONE, hr.findViewById(com.melrarix.concorderp.R.id.salary_linear).getVisibility());
        assertFalse(hr.findViewById(com.melrarix.concorderp.R.id.salarycountapproval).isShown()); // no bare count outside a tile
        assertTrue(prefs().getString("hr_page_rights", "").contains("\"lastsiteid\":\"11\""));
        assertFalse(AppDriver.receiverOutlives(hr)); // closed, it leaves no receiver behind
    }

    @Test
    public void hrHubWithoutRightsShowsTheServersMessage() {
        NewDashboardActivity home = AppDriver.home();
        StubServer.store().remove("hr_rights", StubServer.store().find("hr_rights", "user_id", "1"));
        StubServer.store().remove("fin_rights", StubServer.store().find("fin_rights", "user_id", "1"));
        AppDriver.openTile(home, "Human Resource");
        waitUntil(() -> "No HR or finance pages are assigned to you".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!prefs().contains("hr_page_rights"));
    }

    @Test
    public void approvedLeaveLeavesThePendingList() throws Exception {
        NewDashboardActivity home = AppDriver.home();
        StubServer.store().add("leaves", new JSONObject(StubServer.store().find("leaves", "leave_app_id", "501").toString())
                .put("leave_app_id", "500").put("status", "approved").put("leave_reason", "Fever")); // the employee's past leave
        HumanResource hr = (HumanResource) AppDriver.openTile(home, "Human Resource");
        waitUntil(() -> hr.findViewById(com.melrarix.concorderp.R.id.leave_linear).getVisibility() == View.VISIBLE);
        AppDriver.click(hr, com.melrarix.concorderp.R.id.leave_linear);
        LeaveDetailsActivity list = (LeaveDetailsActivity) follow(nextStarted());
        waitUntil(() -> list.leaveRecords != null && list.leaveRecords.size() == 1);
        assertTrue(list.filterIcon.getVisibility() != View.VISIBLE); // the list offers no filter controls
        RecyclerView leaves = list.findViewById(com.melrarix.concorderp.R.id.recyclerView);
        assertEquals(leaves.getWidth(), leaves.findViewHolderForAdapterPosition(0).itemView.getWidth()); // a row takes the list's width
        clickRow(list.findViewById(com.melrarix.concorderp.R.id.recyclerView), 0);
        LeaveApproval approval = (LeaveApproval) follow(nextStarted());
        waitUntil(() -> approval.recordsArray != null);
        assertTrue(((android.view.ViewGroup) approval.findViewById(android.R.id.content)).getChildAt(0).canScrollVertically(1)); // the page scrolls down to Accept and Reject
        assertTrue(visibleText(approval), visibleText(approval).contains("Used Leave\n4\nWork Passed On To\nAnita Desai\n"));
        approval.findViewById(com.melrarix.concorderp.R.id.viewleavehistory).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Activity leaveHistory = follow(nextStarted());
        View historyRow = row(leaveHistory.findViewById(com.melrarix.concorderp.R.id.recyclerview), 0).itemView;
        String history = visibleText(historyRow);
        assertTrue(history, history.contains("Reason: Fever") && history.contains("Status: Approved") && !history.contains("_id"));
        assertTrue(history, history.matches("(?s)From: \\d\\d-\\d\\d-\\d{4}\nTo: \\d\\d-\\d\\d-\\d{4}\n.*"));
        assertTrue(visibleText(leaveHistory), visibleText(leaveHistory).startsWith("Back\nLeave History\n") && historyRow.findViewById(com.melrarix.concorderp.R.id.row_detail).getTop() == 0); // titled; a row opens on its first line
        approval.showConfirmSheet(approval.recordsArray);
        RadioButton approveAll = approval.bottomSheet.findViewById(com.melrarix.concorderp.R.id.approve);
        // a day's own choice first, then approve-all: the later group choice sets what Done sends
        approval.onApprovalOptionSelected(com.melrarix.concorderp.R.id.reject, approval.recordsArray.optJSONObject(0));
        approveAll.performClick();
        approval.bottomSheet.findViewById(com.melrarix.concorderp.R.id.done).performClick();
        waitUntil(() -> "Record updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("approved", StubServer.store().find("leaves", "leave_app_id", "501").optString("status"));
        LeaveDetailsActivity after = (LeaveDetailsActivity) follow(nextStarted());
        waitUntil(() -> "No pending leave applications".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(after.leaveRecords.isEmpty());
        assertFalse(AppDriver.receiverOutlives(approval)); // closed, the leave's approval page leaves no receiver behind
    }

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        if (on) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        }
    }

    /** Taps Punch: the app's camera screen opens, and the shot it takes goes back to the punch. Returns the photo's file. */
    static java.io.File punchWithPhoto(AttendanceActivity punch) {
        punch.punchButton.performClick();
        Intent open = nextStarted();
        CaptureImageActivity camera = (CaptureImageActivity) follow(open);
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888);
        shot.eraseColor(android.graphics.Color.BLUE);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        camera.onPictureTaken(jpeg.toByteArray()); // what the camera hands over
        waitUntil(() -> shadowOf(camera).getResultIntent() != null);
        shadowOf(punch).receiveResult(open, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return new java.io.File(shadowOf(camera).getResultIntent().getStringExtra("file_path"));
    }

    /** Taps the log's Submit and waits until the punch's text, then its photo, reached the server. Returns the punch as the server keeps it. */
    private static JSONObject submitLog(Activity log, java.io.File photo) throws Exception {
        byte[] taken = java.nio.file.Files.readAllBytes(photo.toPath());
        RecyclerView rows = log.findViewById(com.melrarix.concorderp.R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        assertTrue(visibleText(row(rows, 0).itemView).contains("Photo: Pending")); // laid out: the row shows its punch
        log.findViewById(com.melrarix.concorderp.R.id.submitButton).performClick();
        JSONObject[] sent = new JSONObject[1];
        waitUntil(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the photo work starts 2 s after the text's
            sent[0] = StubServer.store().find("attendance_punches", "generated_image_name", photo.getName(), "has_photo", "true");
            return sent[0] != null;
        });
        assertTrue(java.util.Arrays.equals(taken, StubServer.store().file("/hrm/attendance/" + photo.getName())));
        waitUntil(() -> {
            for (SelfAttendanceOfflineEntry e : OfflineEntries.getInstance(AppDriver.app()).getCustomerDao().getAll()) {
                if (photo.getPath().equals(e.getImagePath())) return e.getTextStatus() == 1 && e.getImageStatus() == 1 && sent[0].optString("id").equals(e.getServerId());
            }
            return false;
        });
        return sent[0];
    }

    /** A self punch made without a connection is kept with its photo; the log's Submit sends its text, then its photo. */
    @Test
    public void offlinePunchReachesTheServerWhenTheLogSyncsIt() throws Exception {
        NewDashboardActivity home = AppDriver.home();
        network(false);
        AttendanceActivity punch = (AttendanceActivity) AppDriver.openTask(home, "Self Attendance");
        java.io.File photo = punchWithPhoto(punch);
        assertEquals(punch.getString(com.melrarix.concorderp.R.string.attendance_saved_offline), ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.store().count("attendance_punches"));
        String checkIn = punch.punchTimeText.getText().toString();
        Thread.sleep(1000);
        photo = punchWithPhoto(punch); // the day's second punch, its check-out: the log sends it first

        network(true);
        startWorkManager();
        AppDriver.openTask(home, "Employee Attendance Log");
        Activity log = follow(nextStarted());
        JSONObject sent = submitLog(log, photo);
        assertEquals("1", sent.optString("employee_user_id"));
        assertEquals("self", sent.optString("kind"));
        assertEquals(punch.punchTimeText.getText().toString(), sent.optString("date_time"));
        waitUntil(() -> visibleText(row(log.findViewById(com.melrarix.concorderp.R.id.recyclerView), 0).itemView).contains("Photo: Sent")); // the row follows its photo
        waitUntil(() -> !StubServer.store().find("attendance", "employee_id", "101").optString("check_out").isEmpty());
        assertEquals(checkIn, StubServer.store().find("attendance", "employee_id", "101").optString("check_in")); // the earlier punch is the day's check-in
    }

    /** Supervisor: a punch for an employee's code goes out at once as a supervisor punch; its photo follows from the log, which shows its title and closes from its back icon. */
    @Test
    public void supervisorPunchIsSentAndItsPhotoFollows() throws Exception {
        NewDashboardActivity home = AppDriver.home();
        network(true);
        AttendanceActivity punch = (AttendanceActivity) AppDriver.openTask(home, "Supervisor Attendance");
        punch.employeeIdInput.setText("EMP103"); // the employee code the field asks for
        java.io.File photo = punchWithPhoto(punch);
        waitUntil(() -> punch.resultText.getText().toString().startsWith("Attendance marked"));
        JSONObject sent = StubServer.store().find("attendance_punches", "generated_image_name", photo.getName());
        assertEquals("supervisor", sent.optString("kind"));
        assertEquals("EMP103", sent.optString("employee_user_id"));
        assertTrue(StubServer.store().find("attendance", "employee_id", "103") != null); // the code marks its employee present
        assertEquals(false, sent.optBoolean("has_photo"));

        startWorkManager();
        AppDriver.openTask(home, "Employee Attendance Log");
        Activity log = follow(nextStarted());
        TextView title = (TextView) AppDriver.findLaidOut(log.getWindow().getDecorView(), "Supervisor Attendace Log");
        assertTrue(title.getWidth() > 0 && title.getCurrentTextColor() == 0xFFFFFFFF); // the toolbar's title shows, light on the bar
        submitLog(log, photo);
        assertEquals(1, StubServer.store().count("attendance_punches"));
        androidx.appcompat.widget.Toolbar bar = log.findViewById(com.melrarix.concorderp.R.id.toolbar);
        assertTrue(bar.getNavigationIcon() != null && bar.getChildAt(0).performClick() && log.isFinishing()); // its back icon closes the log
    }

    private static void pickFirstOffered(int fieldId, Dialog form) {
        form.findViewById(fieldId).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** An on-duty day entered and submitted; the approver refuses a sheet without a choice, then approves another employee's day off the list. */
    @Test
    public void onDutyEnteredIsApprovedFromThePendingList() throws Exception {
        NewDashboardActivity home = AppDriver.home();
        AddOnDutyActivity add = (AddOnDutyActivity) AppDriver.openTask(home, "On Duty Entry");
        add.binding.imageView.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        pickFirstOffered(com.melrarix.concorderp.R.id.etDateAddOd, form);
        pickFirstOffered(com.melrarix.concorderp.R.id.etInTimeAddOd, form);
        pickFirstOffered(com.melrarix.concorderp.R.id.etOutTimeAddOd, form);
        ((EditText) form.findViewById(com.melrarix.concorderp.R.id.etWithEmployeeName)).setText("Ravi Kumar");
        ((EditText) form.findViewById(com.melrarix.concorderp.R.id.etRemarkAddOd)).setText("Vendor audit at Chakan");
        form.findViewById(com.melrarix.concorderp.R.id.tvAddOnDuty).performClick();
        assertEquals("1", add.binding.textView4.getText().toString());
        JSONObject held = StubServer.store().add("od_requests", new JSONObject().put("employee_id", "101").put("od_date", stubserver.Store.today() + " 00:00:00").put("status", "0")); // the day is already asked for
        AppDriver.click(add, com.melrarix.concorderp.R.id.rippleSubmitOnDuty);
        waitUntil(() -> ("On duty is already applied for " + stubserver.Store.today()).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StubServer.store().count("od_apps")); // the refused entry adds no request
        StubServer.store().set(held, "status", "2"); // that day's on-duty is rejected: it may be asked for again
        AppDriver.click(add, com.melrarix.concorderp.R.id.rippleSubmitOnDuty);
        waitUntil(() -> "On duty applied successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(NewDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject od = StubServer.store().find("od_requests", "remarks", "Vendor audit at Chakan");
        assertEquals("101", od.optString("employee_id"));

        // the approver opens the "On Duty list" task: his own day and Suresh Patil's wait
        ViewOnDutyActivity list = (ViewOnDutyActivity) AppDriver.openTask(home, "On Duty list");
        waitUntil(() -> list.pendingList != null && list.pendingList.size() == 2);
        int row = list.pendingList.get(0).optString("remarks").equals("Vendor audit at Chakan") ? 1 : 0;
        JSONObject other = StubServer.store().find("od_requests", "employee_id", "103");
        RecyclerView rows = list.findViewById(com.melrarix.concorderp.R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(com.melrarix.concorderp.R.id.ivDeleteOnDuty).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(com.melrarix.concorderp.R.id.tvConfirmOdDialog).performClick();
        waitUntil(() -> "Select approve or reject".equals(ShadowToast.getTextOfLatestToast()));
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(com.melrarix.concorderp.R.id.ivDeleteOnDuty).performClick();
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(com.melrarix.concorderp.R.id.tvApproveViewOd).performClick();
        sheet.findViewById(com.melrarix.concorderp.R.id.tvConfirmOdDialog).performClick();
        waitUntil(() -> "On duty updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", other.optString("status"));
        waitUntil(() -> list.pendingList.size() == 1);
    }

    /** HR hub -> salary months -> a company's sites -> a site's employees: a rejection backed out of at its remark sends nothing, the approval goes through. */
    @Test
    public void siteSalaryIsApprovedFromTheHrHub() {
        NewDashboardActivity home = AppDriver.home();
        StubServer.store().set(StubServer.store().find("hr_rights", "user_id", "1"), "salary_approve", "1");
        HumanResource hr = (HumanResource) AppDriver.openTile(home, "Human Resource");
        waitUntil(() -> hr.findViewById(com.melrarix.concorderp.R.id.salary_linear).getVisibility() == View.VISIBLE);
        AppDriver.click(hr, com.melrarix.concorderp.R.id.salary_linear);
        SalaryDetails months = (SalaryDetails) follow(nextStarted());
        RecyclerView monthRows = months.findViewById(com.melrarix.concorderp.R.id.recyclerView);
        waitUntil(() -> monthRows.getAdapter() != null && monthRows.getAdapter().getItemCount() == 1);
        String month = visibleText(row(monthRows, 0).itemView);
        assertTrue(month, month.contains("Company: Demo Infra Pvt Ltd") && month.contains("Gross salary: 103000") && !month.contains("_id"));
        row(monthRows, 0).itemView.performClick();
        CompanySalaryDetails sites = (CompanySalaryDetails) follow(nextStarted());
        waitUntil(() -> sites.adapter != null && sites.adapter.getItemCount() == 2);
        int metro = sites.companyArrayList.get(0).optString("site_id").equals("12") ? 0 : 1;
        row(sites.binding.rvCompanySalary, metro).itemView.performClick();
        CompanyEmployeeSalaryDetails employees = (CompanyEmployeeSalaryDetails) follow(nextStarted());
        waitUntil(() -> employees.salaryAdapter != null && employees.salaryAdapter.getItemCount() == 2);
        assertEquals("68000.0", employees.amountText.getText().toString());
        RecyclerView staff = employees.findViewById(com.melrarix.concorderp.R.id.recyclerView);
        View employeeRow = staff.findViewHolderForAdapterPosition(0).itemView;
        RecyclerView.LayoutParams margins = (RecyclerView.LayoutParams) employeeRow.getLayoutParams();
        assertEquals(staff.getWidth() - margins.leftMargin - margins.rightMargin, employeeRow.getWidth()); // a row takes the list's width, less its margins
        assertTrue(visibleText(employeeRow), visibleText(employeeRow).contains("Net: \nRs. ") && visibleText(employeeRow).contains("Salary: \nRs. ")); // labelled amounts

        AppDriver.click(employees, com.melrarix.concorderp.R.id.rejectButton);
        ShadowDialog.getLatestDialog().findViewById(com.melrarix.concorderp.R.id.cancel).performClick();
        assertEquals(2, employees.employeeList.size()); // nothing sent: a sent action would empty the list on screen
        assertEquals("pending", StubServer.store().find("salaries", "sal_id", "1").optString("status"));

        AppDriver.click(employees, com.melrarix.concorderp.R.id.acceptButton);
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(com.melrarix.concorderp.R.id.ablum_name)).setText("Checked with site attendance");
        remark.findViewById(com.melrarix.concorderp.R.id.create).performClick();
        waitUntil(() -> "approved".equals(StubServer.store().find("salaries", "sal_id", "2").optString("status")));
        assertEquals("approved", StubServer.store().find("salaries", "sal_id", "1").optString("status"));
        assertEquals("pending", StubServer.store().find("salaries", "sal_id", "3").optString("status"));
        assertEquals(NewDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(AppDriver.receiverOutlives(months)); // closed, the salary months leave no receiver behind
        assertFalse(AppDriver.receiverOutlives(sites)); // closed, the company's sites leave no receiver behind
        assertFalse(AppDriver.receiverOutlives(employees)); // closed, the site's employees leave no receiver behind
    }

    /** Online: a punch sent at once shows as today's check-in in the user's history; the previous month is empty. */
    @Test
    public void punchShowsInOwnAttendanceHistory() {
        NewDashboardActivity home = AppDriver.home();
        network(true);
        AttendanceActivity punch = (AttendanceActivity) AppDriver.openTask(home, "Self Attendance");
        java.io.File photo = punchWithPhoto(punch);
        waitUntil(() -> punch.resultText.getText().toString().startsWith("Attendance marked"));
        assertEquals("self", StubServer.store().find("attendance_punches", "generated_image_name", photo.getName()).optString("kind"));
        JSONObject day = StubServer.store().all("attendance").get(0);
        StubServer.store().set(day, "check_out", day.optString("date") + " 00:00:00"); // no punch-out, given as the day at midnight
        AttendanceHistory history = (AttendanceHistory) AppDriver.openTask(home, "Attendance History");
        waitUntil(() -> history.records != null && history.records.size() == 1);
        assertEquals(View.GONE, history.noRecordsView.getVisibility());
        String time = punch.punchTimeText.getText().toString().split(" ")[1];
        assertEquals(com.melrarix.concorderp.utility_classes.GeneralUtility.formatTime12Hour(time), ((TextView) row(history.recyclerView, 0).itemView.findViewById(com.melrarix.concorderp.R.id.intime)).getText().toString());
        assertEquals("Not Punched", ((TextView) row(history.recyclerView, 0).itemView.findViewById(com.melrarix.concorderp.R.id.out_time)).getText().toString());
        history.findViewById(com.melrarix.concorderp.R.id.bottombar).performClick();
        waitUntil(() -> history.noRecordsView.getVisibility() == View.VISIBLE);
        assertTrue(history.records.isEmpty());
        assertFalse(AppDriver.receiverOutlives(history)); // closed, the attendance history leaves no receiver behind
    }

    private static void pickDate(java.util.Calendar day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** "Add Leave" -> three CL days picked on the days form -> sent with a reason: the application waits for approval. */
    @Test
    public void leaveOverSeveralDaysIsApplied() throws Exception {
        LeaveEnteryActivity entry = (LeaveEnteryActivity) AppDriver.openTask(AppDriver.home(), "Add Leave");
        StubServer.store().add("leaves", new JSONObject().put("leave_app_id", "499").put("employee_id", "101").put("status", "rejected").put("details", new org.json.JSONArray()
                .put(new JSONObject().put("leave_date", "2026-11-05").put("leave_type", "CL").put("appr_status", "1")).put(new JSONObject().put("leave_date", "2026-11-06").put("leave_type", "CL").put("appr_status", "2")))); // one CL day approved, one rejected
        entry.findViewById(com.melrarix.concorderp.R.id.submit).performClick();
        assertEquals(entry.getString(com.melrarix.concorderp.R.string.please_add_leave_days), ShadowToast.getTextOfLatestToast());

        entry.findViewById(com.melrarix.concorderp.R.id.add_days).performClick();
        Intent daysIntent = shadowOf(entry).getNextStartedActivityForResult().intent;
        LeaveMultiDayEnteryForm days = (LeaveMultiDayEnteryForm) follow(daysIntent);
        waitUntil(() -> days.leaveTypes.size() == 3);
        RecyclerView types = days.findViewById(com.melrarix.concorderp.R.id.recyclerViewtype);
        row(types, 0).itemView.findViewById(com.melrarix.concorderp.R.id.name).performClick();
        assertEquals("CL", days.leaveType);
        ((RadioButton) days.findViewById(com.melrarix.concorderp.R.id.multiple_date)).setChecked(true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        days.findViewById(com.melrarix.concorderp.R.id.select_multiple_date_view).performClick();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.add(java.util.Calendar.DAY_OF_MONTH, 10);
        pickDate(first);
        java.util.Calendar last = (java.util.Calendar) first.clone();
        last.add(java.util.Calendar.DAY_OF_MONTH, 2);
        pickDate(last);
        View next = days.findViewById(com.melrarix.concorderp.R.id.next_btn);
        next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(days.isFinishing());
        shadowOf(entry).receiveResult(daysIntent, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        assertEquals(3, entry.leaveDays.size());

        ((EditText) entry.findViewById(com.melrarix.concorderp.R.id.leave_reason)).setText("Sister's wedding");
        JSONObject approvedDay = StubServer.store().find("leaves", "leave_app_id", "499").optJSONArray("details").getJSONObject(0);
        String lastDay = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(last.getTime());
        approvedDay.put("leave_date", lastDay); // the rejected application's approved day falls on the last day asked for
        entry.findViewById(com.melrarix.concorderp.R.id.submit).performClick();
        waitUntil(() -> ("Leave is already applied for " + lastDay).equals(ShadowToast.getTextOfLatestToast()));
        approvedDay.put("leave_date", "2026-11-05");
        entry.findViewById(com.melrarix.concorderp.R.id.submit).performClick();
        waitUntil(() -> "Leave applied successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject applied = StubServer.store().find("leaves", "employee_id", "101", "status", "pending");
        assertEquals(3, applied.optJSONArray("details").length());
        assertEquals("4.0", applied.optString("leave_balance")); // 8 CL less the approved day and these three
    }

    /** Picks last month (no days), then this month again, through the month picker's callback: "No records found" goes once the month has days. */
    private static void assertNoRecordsGoesWithAMonthThatHasDays(Activity report, unnamed.MonthYearPicker.OnMonthSelectedListener picker, androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter) {
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.add(java.util.Calendar.MONTH, -1);
        picker.onMonthSelected("Last month", month.get(java.util.Calendar.MONTH), month.get(java.util.Calendar.YEAR));
        waitUntil(() -> adapter.getItemCount() == 0);
        month.add(java.util.Calendar.MONTH, 1);
        picker.onMonthSelected("This month", month.get(java.util.Calendar.MONTH), month.get(java.util.Calendar.YEAR));
        waitUntil(() -> adapter.getItemCount() == 1);
        assertEquals(View.GONE, report.findViewById(com.melrarix.concorderp.R.id.found).getVisibility());
    }

    /** Opens a picker the screen started, taps the row showing the name and hands its result back. */
    private static void pick(Activity screen, Intent open, String name) {
        Activity picker = follow(open);
        RecyclerView list = picker.findViewById(com.melrarix.concorderp.R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (visibleText(row(list, i).itemView).contains(name)) {
                row(list, i).itemView.performClick();
                break;
            }
        }
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A team added under a contractor's leader, then a muster employee entered in three steps into that team. */
    @Test
    public void musterTeamAndEmployeeAreAdded() {
        NewDashboardActivity home = AppDriver.home();
        AddMusterCategory team = (AddMusterCategory) AppDriver.openTile(home, "Muster Teams");
        team.leaderInput.performClick();
        assertTrue(shadowOf(AppDriver.app()).peekNextStartedActivity() == null); // the contractor comes first
        team.contractorInput.performClick();
        pick(team, nextStarted(), "Shree Labour Contractors");
        team.leaderInput.performClick();
        pick(team, nextStarted(), "Mahesh Gaikwad");
        team.teamNameInput.setText("Plastering Team B");
        team.teamRateInput.setText("700");
        team.workingHoursInput.setText("8");
        AppDriver.click(team, com.melrarix.concorderp.R.id.bottombar);
        waitUntil(team::isFinishing);
        assertEquals("Plastering Team B", shadowOf(team).getResultIntent().getStringExtra("emp_cat_name"));

        MusterEmployeeEntry entry = (MusterEmployeeEntry) AppDriver.openTask(home, "Muster Employee Entry");
        assertEquals(0xFFFFFFFF, ((android.widget.TextView) AppDriver.findText(entry.getWindow().getDecorView(), "Add Muster Employee")).getCurrentTextColor()); // the bar shows its title, light on the bar
        assertTrue(AppDriver.tapBackArrow(entry, com.melrarix.concorderp.R.id.toolbar) && entry.backPressedOnce && AppDriver.arrowTint(entry, com.melrarix.concorderp.R.id.toolbar) == 0xFFFFFFFF); // the bar's light back arrow gives the screen's back (a second tap leaves); it showed none
        unnamed.EmployeeDetailsFragment step1 = (unnamed.EmployeeDetailsFragment) entry.pagerAdapter.getItem(0);
        AppDriver.click(entry, com.melrarix.concorderp.R.id.continue_btn);
        assertEquals(0, entry.pager.getCurrentItem()); // no muster category yet
        step1.categoryText.performClick();
        pick(entry, nextStarted(), "Plastering Team B");
        step1.employeeNameEdit.setText("Dattu Shinde");
        step1.departmentText.performClick();
        pick(entry, nextStarted(), "Projects");
        step1.designationText.performClick();
        pick(entry, nextStarted(), "Mason");
        step1.shiftText.performClick();
        pick(entry, nextStarted(), "General");
        AppDriver.click(entry, com.melrarix.concorderp.R.id.continue_btn);
        assertEquals(1, entry.pager.getCurrentItem());
        unnamed.SalaryDetailsFragment step2 = (unnamed.SalaryDetailsFragment) entry.pagerAdapter.getItem(1);
        step2.workingHoursEdit.setText("8");
        step2.payModeGroup.check(com.melrarix.concorderp.R.id.pay_weekly);
        step2.calModeGroup.check(com.melrarix.concorderp.R.id.cal_daily);
        step2.salaryRateEdit.setText("650");
        AppDriver.click(entry, com.melrarix.concorderp.R.id.continue_btn);
        unnamed.PersonalDetailsFragment step3 = (unnamed.PersonalDetailsFragment) entry.pagerAdapter.getItem(2);
        step3.dobText.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        AppDriver.click(entry, com.melrarix.concorderp.R.id.continue_btn);
        waitUntil(() -> "Muster Employee added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject added = StubServer.store().find("muster_employees", "employee_name", "Dattu Shinde");
        assertEquals(shadowOf(team).getResultIntent().getStringExtra("emp_cat_id"), added.optString("muster_category_id"));
        assertEquals("11", added.optString("site_id"));
        assertEquals("Weekly", added.optString("pay_mode"));
    }

    /** Muster: the site's muster list is kept on the phone; a punch made offline is sent from the muster log, text then photo, and shows in the monthly muster report. */
    @Test
    public void musterPunchOfflineIsSentAndReported() throws Exception {
        NewDashboardActivity home = AppDriver.home();
        network(true);
        MusterAttendanceActivity muster = (MusterAttendanceActivity) AppDriver.openTask(home, "Muster Attendance");
        waitUntil(() -> muster.employees.size() == 1);
        network(false);
        row(muster.employeeList, 0).itemView.performClick();
        AttendanceActivity punch = (AttendanceActivity) follow(nextStarted());
        java.io.File photo = punchWithPhoto(punch);
        assertEquals(punch.getString(com.melrarix.concorderp.R.string.attendance_saved_offline), ShadowToast.getTextOfLatestToast());

        network(true);
        startWorkManager();
        JSONObject sent = submitLog(AppDriver.openTask(home, "Muster Attendance Log"), photo);
        assertEquals("muster", sent.optString("kind"));
        assertEquals("M3", sent.optString("employee_id"));

        MonthlyMusterAttendanceReport report = (MonthlyMusterAttendanceReport) AppDriver.openTask(home, "Muster Monthly Attendance Report");
        pick(report, nextStarted(), "Dnyanesh More");
        waitUntil(() -> report.adapter.getItemCount() == 1);
        assertTrue(report.filterIcon.getVisibility() != View.VISIBLE);
        assertNoRecordsGoesWithAMonthThatHasDays(report, report, report.adapter);
        assertFalse(AppDriver.receiverOutlives(report)); // closed, the muster report leaves no receiver behind
    }

    /** The monthly report opens on the employee picker; the picked employee's punched day is listed; the month picker is its only filter (no filter icon); closed, it leaves no receiver registered. */
    @Test
    public void monthlyAttendanceListsThePickedEmployeesDays() {
        NewDashboardActivity home = AppDriver.home();
        network(true);
        AttendanceActivity punch = (AttendanceActivity) AppDriver.openTask(home, "Self Attendance");
        punchWithPhoto(punch);
        waitUntil(() -> punch.resultText.getText().toString().startsWith("Attendance marked"));
        MonthlyAttendanceActivity report = (MonthlyAttendanceActivity) AppDriver.openTask(home, "Monthly Attendance Report");
        pick(report, nextStarted(), "Ravi Kumar");
        waitUntil(() -> report.adapter.getItemCount() == 1);
        assertTrue(visibleText(row(report.recyclerView, 0).itemView).contains("In Time:"));
        assertTrue(report.filterIcon.getVisibility() != View.VISIBLE);
        assertNoRecordsGoesWithAMonthThatHasDays(report, report, report.adapter);
        assertFalse(AppDriver.receiverOutlives(report)); // closed, it leaves no receiver behind
    }

    /** The file the stand-in server serves at url, as text (its PDFs keep their text lines plain, brackets escaped). */
    static String served(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1).replace("\\(", "(").replace("\\)", ")");
        }
    }

    /** The task opens the company's user list (the session kept) and the employee's own slip (no employee picker): today's range has none (the server's message shows); November's range opens the slip PDF. */
    @Test
    public void salarySlipOpensForTheChosenRange() throws Exception {
        NewDashboardActivity home = AppDriver.home();
        GenerateSalarySlipActivity slip = (GenerateSalarySlipActivity) AppDriver.openTask(home, "Generate Salary Slip");
        assertTrue(!visibleText(slip).contains("Select Employee")); // the employee picker is the super admin's only
        CommonSelectedList users = (CommonSelectedList) follow(nextStarted());
        waitUntil(() -> users.adapter.getItemCount() == 2);
        waitUntil(() -> "No salary found for the selected period".equals(ShadowToast.getTextOfLatestToast()));
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(2026, java.util.Calendar.NOVEMBER, 1);
        java.util.Date first = day.getTime();
        day.set(2026, java.util.Calendar.NOVEMBER, 30);
        slip.onDateRangeSelected(first, day.getTime()); // what the range calendar hands back
        AppDriver.click(slip, com.melrarix.concorderp.R.id.generate_slip);
        Intent open = nextStarted();
        assertEquals(DocViewer.class.getName(), open.getComponent().getClassName());
        assertEquals(open.getStringExtra("file_url"), shadowOf((android.webkit.WebView) follow(open).findViewById(com.melrarix.concorderp.R.id.webview)).getLastLoadedUrl()); // the viewer opens and loads it
        String pdf = served(open.getStringExtra("file_url"));
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Ravi Kumar (EMP101)") && pdf.contains("Gross salary 85000  Net salary 78500"));
        java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
        ((com.melrarix.concorderp.utility_classes.MyApplicationClass) AppDriver.app()).getRequestQueue().addRequestFinishedListener(r -> answered.compareAndSet(false, r.getUrl().endsWith("generate_salary_slip.php")));
        AppDriver.click(slip, com.melrarix.concorderp.R.id.generate_slip); // asked again, and the screen closed before the reply
        assertFalse(AppDriver.receiverOutlives(slip)); // closed, the salary slip screen leaves no receiver behind
        waitUntil(answered::get);
        org.junit.Assert.assertNull(shadowOf(AppDriver.app()).getNextStartedActivity()); // its request ended with it: no slip opens from the closed screen
    }

    /** The dashboard's "Present today" list shows who punched, and the home box counts the same (a muster worker's punch not among them); Share writes the list as a PDF report. */
    @Test
    public void presentListIsSharedAsPdf() throws Exception {
        NewDashboardActivity home = AppDriver.home();
        network(true);
        AttendanceActivity punch = (AttendanceActivity) AppDriver.openTask(home, "Self Attendance");
        punchWithPhoto(punch);
        waitUntil(() -> punch.resultText.getText().toString().startsWith("Attendance marked"));
        MusterAttendanceActivity muster = (MusterAttendanceActivity) AppDriver.openTask(home, "Muster Attendance"); // muster worker M3 punches too
        waitUntil(() -> muster.employees.size() == 1);
        row(muster.employeeList, 0).itemView.performClick();
        AttendanceActivity musterPunch = (AttendanceActivity) follow(nextStarted());
        punchWithPhoto(musterPunch);
        waitUntil(() -> musterPunch.resultText.getText().toString().startsWith("Attendance marked"));
        AppDriver.pullHomeTab(home);
        AbsentPresentListActivity list = (AbsentPresentListActivity) AppDriver.openTile(home, "Present"); // the home's attendance box
        waitUntil(() -> list.adapter.getItemCount() == 1);
        assertTrue(visibleText(home), visibleText(home).contains("Present\n1 /4\n")); // the box counts whom the list names: employees, not the muster worker
        assertEquals(list.getString(com.melrarix.concorderp.R.string.present_employees_list), list.binding.titleText.getText().toString());
        assertTrue(visibleText(row(list.binding.recyclerView, 0).itemView).contains("Ravi Kumar"));
        assertTrue(visibleText(row(list.binding.recyclerView, 0).itemView), visibleText(row(list.binding.recyclerView, 0).itemView).matches("(?s).*In Time: +\\d\\d:\\d\\d [AP]M\nOut Time: +N\\.A\\.\n"));
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "com.example.hrapp").mkdirs();
        list.binding.shareButton.performClick();
        Intent chooser = nextStarted();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = nextStarted(); // the punch asked for location first
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", pdf.getScheme()); // a file URI handed to another app throws on Android 7 and later
        assertEquals("application/pdf", share.getType()); // the report is a PDF (shared as an image before)
        String text = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(new com.itextpdf.text.pdf.PdfReader(list.getContentResolver().openInputStream(pdf).readAllBytes()), 1);
        assertTrue(text, text.contains("Ravi Kumar") && text.contains("Attendance Report"));
    }

    /** The employee search narrows the list by name; the tapped employee's sheet opens in the viewer. */
    @Test
    public void employeeSearchOpensTheEmployeesSheet() throws Exception {
        EmployeeSearchActivity search = (EmployeeSearchActivity) AppDriver.openTask(AppDriver.home(), "Search Employee");
        waitUntil(() -> search.adapter.getItemCount() == 4);
        search.searchView.setQuery("desai", false);
        waitUntil(() -> search.adapter.getItemCount() == 1);
        row(search.recyclerView, 0).itemView.findViewById(com.melrarix.concorderp.R.id.radio).performClick();
        Intent open = nextStarted();
        assertEquals(DocViewer.class.getName(), open.getComponent().getClassName());
        assertTrue(served(open.getStringExtra("file_url")).contains("Anita Desai (EMP102)"));
        assertEquals(open.getStringExtra("file_url"), shadowOf((android.webkit.WebView) follow(open).findViewById(com.melrarix.concorderp.R.id.webview)).getLastLoadedUrl()); // the viewer opens and loads it
    }
}
