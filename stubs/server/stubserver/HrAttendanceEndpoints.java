// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: the HR and attendance endpoints. Collections:
 * hr_rights {user_id, leave_approve, salary_approve, employee_attend}; leaves {leave_app_id,
 * employee_id, employee_code, employee_name, site_name, leave_from, leave_to, total_day,
 * leave_reason, leave_contact_no, leave_balance, entry_date, status pending|approved|rejected,
 * details [{leave_date, leave_type, appr_status "0"|"1"|"2", used_leave, employee_name_passed_on, leave_count}]};
 * leave_types {leave_id, leave_name, days_per_year}; muster_categories {emp_cat_id, emp_cat_name, level
 * contractor|leader|team, emp_cat_parent, rate_cat, emp_work_hours, emp_prdctn_unit}; muster_employees
 * {employee_id "M..", employee_name, muster_category_id, site_id, ...}; designations; shifts;
 * attendance {employee_id, date, check_in, check_out} (shared with the dashboard, filled by the punches).
 * salaries {sal_id, company_id/company_name, site_id/site_name, sal_monthid, sal_yearid, sal_date,
 * employee fields, emp_sal, gross_salary, net_salary, att_*, status pending|approved|rejected}; attendance_punches (what the punch pages
 * and the offline sync workers post, kept as sent, kind = punch_type; a photo posted with a punch's punch_app_id
 * sets its has_photo and is served at /hrm/attendance/<generated_image_name>); od_requests {od_app_id, od_app_det_id,
 * employee_id, employee_name, od_date "yyyy-MM-dd 00:00:00", in_time/out_time "HH:mm:ss", od_with,
 * remark(s), total_day, appr_empl_id "0" until handled, status "0" pending | "1" approved | "2" rejected}.
 */
public class HrAttendanceEndpoints {
    private final Store st;

    private HrAttendanceEndpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        HrAttendanceEndpoints p = new HrAttendanceEndpoints(s.store);
        s.register("app_chk_page_rights", p::pageRights);
        s.register("leave_pend", p::leavePending);
        s.register("my_leave_pend", p::myLeaves);
        s.register("leave_pend_det", p::leaveDetail);
        s.register("leave_pend_2_appr", p::leaveApprove);
        s.register("hrm_leave_bal", p::leaveBalance);
        s.register("leave_entry", p::leaveEntry);
        s.register("hrm_salary_list", p::salaryList);
        s.register("hrm_site_salary_list", p::siteSalaryList);
        s.register("hrm_employee_salary_list", p::employeeSalaryList);
        s.register("hrm_employee_salary_appr", p::employeeSalaryApprove);
        s.register("offline_hrm_attend_punch", req -> p.punch(req, "self"));
        s.register("offline_hrm_attend_punch_old", req -> p.punch(req, "self"));
        s.register("offline_hrm_muster_attendance", req -> p.punch(req, "muster"));
        s.register("hrm_attend_punch_history", p::punchHistory);
        s.register("total_monthly_attend_emp", p::monthlyAttendance);
        s.register("total_muster_attend_monthly_emp", p::monthlyAttendance);
        s.register("muster_emp_list", p::musterEmployees);
        s.register("muster_contractor_list", req -> p.musterCategories(req, "contractor"));
        s.register("muster_leader_list", req -> p.musterCategories(req, "leader"));
        s.register("muster_emp_cat_list", req -> p.musterCategories(req, "team"));
        s.register("add_muster_emp_cat", p::addMusterCategory);
        s.register("muster_employee_add", p::addMusterEmployee);
        s.register("app_fill_department", req -> p.pickList(req, "departments", "dept_id", "department_name"));
        s.register("app_fill_designation", req -> p.pickList(req, "designations", "designation_id", "designation_name"));
        s.register("app_fill_shift", req -> p.pickList(req, "shifts", "shift_id", "shift_name"));
        s.register("od_entry", p::onDutyEntry);
        s.register("od_pend", p::onDutyPending);
        s.register("od_pend_2_approve", p::onDutyApprove);
        s.register("generate_salary_slip", p::salarySlip);
        s.register("employee_detail", p::employeeDetail);
    }

    // ---- a salary slip; an employee's detail sheet (PDFs the viewer opens) ------------

    /** employee_id, fromdate, todate (yyyy-MM-dd, sent as headers): the employee's salary months in the range, as a PDF. */
    String salarySlip(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        String from = req.get("fromdate"), to = req.get("todate");
        List<String> lines = new java.util.ArrayList<>();
        for (JSONObject sal : st.findAll("salaries", "employee_id", req.get("employee_id"))) {
            String end = sal.optString("sal_date").substring(0, 10), start = end.substring(0, 8) + "01";
            if (sal.optString("status").equals("rejected") || end.compareTo(from) < 0 || start.compareTo(to) > 0) continue;
            if (lines.isEmpty()) lines.add("Salary Slip - " + sal.optString("company_name"));
            lines.add(sal.optString("monthName") + ": " + sal.optString("employee_name") + " (" + sal.optString("employee_code") + "), "
                    + sal.optString("designation_name") + ", " + sal.optString("site_name"));
            lines.add("Working days " + sal.optString("att_WD") + "  Present " + sal.optString("att_P") + "  Leave " + sal.optString("att_L")
                    + "  Paid days " + sal.optString("att_PD"));
            lines.add("Gross salary " + sal.optString("gross_salary") + "  Net salary " + sal.optString("net_salary"));
        }
        if (lines.isEmpty()) return reply("0", "No salary found for the selected period").toString();
        String name = "slip_" + req.get("employee_id") + "_" + from + "_" + to + ".pdf";
        st.putFile("/salary_slips/" + name, ProjectsProductionEndpoints.pdf(lines));
        return reply("1", "Salary slip generated").put("data", "../salary_slips/" + name).toString();
    }

    /** employee_id (a header): the employee's record as a PDF under upload_vchrdoc. */
    String employeeDetail(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONObject e = st.find("employees", "employee_id", req.get("employee_id"));
        if (e == null) return reply("0", "Employee not found").toString();
        JSONObject site = st.find("sites", "site_id", e.optString("site_id"));
        JSONObject dept = st.find("departments", "dept_id", e.optString("department_id"));
        List<String> lines = java.util.Arrays.asList(e.optString("employee_name") + " (" + e.optString("employee_code") + ")",
                "Designation: " + e.optString("designation"), "Department: " + (dept == null ? "" : dept.optString("department_name")),
                "Site: " + (site == null ? "" : site.optString("site_name")), "Date of birth: " + e.optString("dob"));
        String path = "upload_vchrdoc/employee_" + e.optString("employee_id") + ".pdf";
        st.putFile("/" + path, ProjectsProductionEndpoints.pdf(lines));
        return reply("1", "Employee details").put("data", path).toString();
    }

    // ---- HR page rights ------------------------------------------------------------------

    String pageRights(Request req) throws JSONException {
        JSONObject user = StartFlowEndpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        // one endpoint serves every department's page rights: the finance department's, another's (HR), or, for a
        // request that names none (the HR and finance hubs the home opens send none), all the user's HR and finance rights
        String dept = req.get("department_id");
        if (dept.equals(st.obj("fin_settings").optString("department_id"))) {
            return reply("1", "Finance page rights").put("data", FinanceEndpoints.financeRights(st, user)).toString();
        }
        JSONObject rights = st.find("hr_rights", "user_id", user.optString("user_id"));
        boolean all = dept.isEmpty() && st.find("fin_rights", "user_id", user.optString("user_id")) != null;
        if (rights == null && !all) return reply("0", dept.isEmpty() ? "No HR or finance pages are assigned to you" : "No HR pages are assigned to you").toString();
        JSONObject data = all ? FinanceEndpoints.financeRights(st, user) : new JSONObject();
        for (String k : new String[]{"leave_approve", "salary_approve", "employee_attend"}) data.put(k, rights == null ? "0" : rights.optString(k, "0"));
        return reply("1", all ? "HR and finance page rights" : "HR page rights").put("data", data).toString();
    }

    // ---- leave lists, detail, approval ---------------------------------------------

    private static JSONObject listRow(JSONObject leave) throws JSONException {
        JSONObject row = new JSONObject(leave.toString());
        row.remove("details");
        return row;
    }

    String leavePending(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        List<JSONObject> pending = st.findAll("leaves", "status", "pending");
        if (req.get("getcnt").equals("1")) return reply("1", "Count").put("rowscnt", String.valueOf(pending.size())).toString();
        JSONArray data = new JSONArray();
        for (JSONObject l : pending) data.put(listRow(l));
        if (data.length() == 0) return reply("0", "No pending leave applications").toString();
        return reply("1", "Pending leaves").put("data", data).toString();
    }

    String myLeaves(Request req) throws JSONException {
        JSONObject user = StartFlowEndpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject l : st.findAll("leaves", "employee_id", user.optString("employee_id"), "status", "pending")) data.put(listRow(l));
        if (data.length() == 0) return reply("0", "No leave applications").toString();
        return reply("1", "My leaves").put("data", data).toString();
    }

    String leaveDetail(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONObject leave = st.find("leaves", "leave_app_id", req.get("leave_app_id"));
        if (leave == null) return reply("0", "Leave application not found").toString();
        JSONArray history = new JSONArray();
        for (JSONObject l : st.findAll("leaves", "employee_id", leave.optString("employee_id"))) {
            if (l != leave) history.put(listRow(l));
        }
        return reply("1", "Leave details").put("data", leave.optJSONArray("details")).put("data_history", history).toString();
    }

    /** detail_records = {"record": [...]} with each record's "status": all "1" approves, any "2" rejects. */
    String leaveApprove(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONObject leave = st.find("leaves", "leave_app_id", req.get("leave_app_id"));
        if (leave == null) return reply("0", "Leave application not found").toString();
        if (!leave.optString("status").equals("pending")) return reply("0", "Leave application is already " + leave.optString("status")).toString();
        JSONArray records = new JSONObject(req.get("detail_records")).optJSONArray("record");
        if (records == null || records.length() == 0) return reply("0", "No leave days sent").toString();
        boolean allApproved = true, anyRejected = false;
        JSONArray details = leave.optJSONArray("details");
        for (int i = 0; i < records.length(); i++) {
            String status = records.getJSONObject(i).optString("status");
            allApproved &= status.equals("1");
            anyRejected |= status.equals("2");
            if (details != null && i < details.length()) details.getJSONObject(i).put("appr_status", status);
        }
        String remark = req.get("reject_remark");
        if (anyRejected) {
            st.set(leave, "status", "rejected");
            st.set(leave, "reject_remark", remark);
        } else if (allApproved) {
            st.set(leave, "status", "approved");
        }
        return reply("1", "Record updated successfully").toString();
    }

    // ---- salary count --------------------------------------------------------------

    /** Pending salaries grouped by the given keys: one row per group with tot_emp and gross_salary. */
    private JSONArray salaryGroups(List<JSONObject> salaries, String[] keys) throws JSONException {
        java.util.LinkedHashMap<String, JSONObject> groups = new java.util.LinkedHashMap<>();
        for (JSONObject sal : salaries) {
            StringBuilder id = new StringBuilder();
            for (String k : keys) id.append(sal.optString(k)).append('|');
            JSONObject g = groups.get(id.toString());
            if (g == null) {
                g = new JSONObject().put("tot_emp", "0").put("gross_salary", "0");
                for (String k : keys) g.put(k, sal.optString(k));
                groups.put(id.toString(), g);
            }
            g.put("tot_emp", String.valueOf(Integer.parseInt(g.getString("tot_emp")) + 1));
            g.put("gross_salary", String.valueOf(Long.parseLong(g.getString("gross_salary")) + Long.parseLong(sal.optString("gross_salary", "0"))));
        }
        return new JSONArray(groups.values());
    }

    /** A company's salary months waiting for approval (the HR hub counts them). */
    String salaryList(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray months = salaryGroups(st.findAll("salaries", "status", "pending"),
                new String[]{"company_id", "company_name", "sal_monthid", "sal_yearid", "sal_date"});
        if (req.get("getcnt").equals("1")) return reply("1", "Count").put("rowscnt", String.valueOf(months.length())).toString();
        if (months.length() == 0) return reply("0", "No salary is pending for approval").toString();
        return reply("1", "Salaries").put("data", months).toString();
    }

    // ---- a company's month by site, a site's employees, approval -------------------------

    String siteSalaryList(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray sites = salaryGroups(st.findAll("salaries", "status", "pending", "company_id", req.get("companyid"),
                "sal_monthid", req.get("monthid"), "sal_yearid", req.get("yearid")),
                new String[]{"site_id", "site_name", "company_id", "sal_monthid", "sal_yearid", "sal_date"});
        if (sites.length() == 0) return reply("0", "No salary is pending for approval").toString();
        return reply("1", "Site salaries").put("data", sites).toString();
    }

    String employeeSalaryList(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject sal : st.findAll("salaries", "status", "pending", "company_id", req.get("companyid"),
                "sal_monthid", req.get("monthid"), "sal_yearid", req.get("yearid"), "site_id", req.get("siteid"))) {
            data.put(new JSONObject(sal.toString()));
        }
        if (data.length() == 0) return reply("0", "No salary is pending for approval").toString();
        return reply("1", "Employee salaries").put("data", data).toString();
    }

    /** sal_id = "1,2", status "1" approves, "0" rejects (a rejection needs a remark). */
    String employeeSalaryApprove(Request req) throws JSONException {
        JSONObject user = StartFlowEndpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        if (req.get("sal_id").isEmpty()) return reply("0", "No salary selected").toString();
        boolean approve = req.get("status").equals("1");
        if (!approve && req.get("remark").trim().isEmpty()) return reply("0", "Enter the reason for the rejection").toString();
        List<JSONObject> chosen = new java.util.ArrayList<>();
        for (String id : req.get("sal_id").split(",")) {
            JSONObject sal = st.find("salaries", "sal_id", id.trim());
            if (sal == null || !sal.optString("status").equals("pending")) return reply("0", "Salary " + id + " is not pending").toString();
            chosen.add(sal);
        }
        for (JSONObject sal : chosen) {
            st.set(sal, "status", approve ? "approved" : "rejected");
            st.set(sal, "appr_remark", req.get("remark"));
            st.set(sal, "appr_by", user.optString("user_id"));
        }
        return reply("1", "Record updated successfully").toString();
    }

    // ---- punches -------------------------------------------------------------

    String punch(Request req, String kind) throws JSONException {
        if (req.get("user_id").isEmpty()) return reply("0", "user_id missing").toString();
        JSONObject sent = req.get("punch_app_id").isEmpty() ? null : st.find("attendance_punches", "punch_app_id", req.get("punch_app_id"));
        if (sent != null && !req.files.isEmpty()) {
            // the photo of a punch whose text came first (the photo upload workers): kept under the name the punch gave
            st.putFile("/hrm/attendance/" + sent.optString("generated_image_name"), req.files.values().iterator().next());
            st.set(sent, "has_photo", true);
            return reply("1", "Photo uploaded").put("punch_app_id", req.get("punch_app_id")).put("attendance_id", sent.optString("id")).toString();
        }
        if (!req.get("punch_type").isEmpty()) kind = req.get("punch_type"); // the screen names the kind (self, supervisor, muster)
        JSONObject p = new JSONObject();
        for (String k : req.params.keySet()) p.put(k, req.params.get(k));
        p.put("kind", kind);
        p.put("received_at", Store.now());
        p.put("has_photo", !req.files.isEmpty());
        st.add("attendance_punches", p);
        if (req.get("punch_app_id").isEmpty()) st.set(p, "punch_app_id", p.getString("id"));
        markPresent(kind, req.get("employee_user_id").isEmpty() ? req.get("employee_id") : req.get("employee_user_id"), req.get("date_time"));
        return reply("1", "Attendance marked at " + req.get("date_time"))
                .put("punch_app_id", p.getString("punch_app_id"))
                .put("attendance_id", p.getString("id")).toString();
    }

    // ---- on-duty requests ----------------------------------------------------------

    /** "2026-5-3" or "2026-5-3 09:30:00" -> the part asked for, zero-padded (the server keeps DATE / TIME). */
    private static String datePart(String v) {
        String[] d = v.trim().split(" ")[0].split("-");
        return d.length == 3 ? String.format("%s-%02d-%02d", d[0], Integer.parseInt(d[1]), Integer.parseInt(d[2])) : v;
    }

    private static String timePart(String v) {
        String t = v.trim().substring(v.trim().lastIndexOf(' ') + 1);
        return t.length() == 5 ? t + ":00" : t;
    }

    /** advance_details = the entries [{od_date, in_time, out_time, od_with, remark, ...}]; one request with a row per day. */
    String onDutyEntry(Request req) throws JSONException {
        JSONObject user = StartFlowEndpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        JSONArray days = new JSONArray(req.get("advance_details").isEmpty() ? "[]" : req.get("advance_details"));
        if (days.length() == 0) return reply("0", "No on duty entries sent").toString();
        String appId = st.nextId("od_apps");
        for (int i = 0; i < days.length(); i++) {
            JSONObject d = days.getJSONObject(i);
            String date = datePart(d.optString("od_date"));
            if (st.findAll("od_requests", "employee_id", user.optString("employee_id"), "od_date", date + " 00:00:00").stream().anyMatch(o -> !o.optString("status").equals("2"))) {
                return reply("0", "On duty is already applied for " + date).toString();
            }
        }
        st.add("od_apps", new JSONObject().put("id", appId).put("employee_id", user.optString("employee_id")).put("app_date", req.get("app_date")));
        for (int i = 0; i < days.length(); i++) {
            JSONObject d = days.getJSONObject(i);
            JSONObject row = new JSONObject().put("od_app_id", appId).put("od_app_det_id", st.nextId("od_requests"))
                    .put("employee_id", user.optString("employee_id")).put("employee_name", user.optString("employee_name"))
                    .put("od_date", datePart(d.optString("od_date")) + " 00:00:00")
                    .put("in_time", timePart(d.optString("in_time"))).put("out_time", timePart(d.optString("out_time")))
                    .put("od_with", d.optString("od_with")).put("remark", d.optString("remark")).put("remarks", d.optString("remark"))
                    .put("total_day", req.get("total_day")).put("appr_empl_id", "0").put("status", "0")
                    .put("branch_id", req.get("site_id")).put("company_id", req.get("company_id"));
            row.put("id", row.getString("od_app_det_id"));
            st.add("od_requests", row);
        }
        return reply("1", "On duty applied successfully").toString();
    }

    String onDutyPending(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject o : st.findAll("od_requests", "status", "0")) data.put(new JSONObject(o.toString()));
        // no filter_record: these lists offer no filter controls (the screens open the filter page with them)
        return reply("1", "Pending on duty").put("data", data).toString();
    }

    /** detail_records = {"approval_details": [{od_dt_id, status "1" approve | "2" reject, remark, ...}]}. */
    String onDutyApprove(Request req) throws JSONException {
        JSONObject user = StartFlowEndpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        JSONArray records = new JSONObject(req.get("detail_records")).optJSONArray("approval_details");
        if (records == null || records.length() == 0) return reply("0", "No on duty sent").toString();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (!r.optString("status").equals("1") && !r.optString("status").equals("2")) {
                return reply("0", "Select approve or reject").toString();
            }
            JSONObject od = st.find("od_requests", "od_app_det_id", r.optString("od_dt_id"));
            if (od == null) return reply("0", "On duty request not found").toString();
            if (!od.optString("status").equals("0")) return reply("0", "On duty request is already handled").toString();
            if (od.optString("employee_id").equals(user.optString("employee_id"))) return reply("0", "You cannot approve your own on duty").toString();
        }
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            JSONObject od = st.find("od_requests", "od_app_det_id", r.optString("od_dt_id"));
            st.set(od, "status", r.optString("status"));
            st.set(od, "appr_empl_id", user.optString("employee_id"));
        }
        return reply("1", "On duty updated successfully").toString();
    }

    // ---- the day's attendance from the punches -------------------------------------

    /**
     * A punch marks its employee present on its day in "attendance" (what the dashboard counts):
     * the day's earliest punch is the check-in, its latest the check-out, in whatever order they
     * arrive. A self punch names the user (employee_user_id = user id), a supervisor or muster
     * punch the employee (its id, or the employee code typed on the supervisor page).
     */
    private void markPresent(String kind, String who, String dateTime) throws JSONException {
        if (who.isEmpty() || dateTime.length() < 10) return;
        JSONObject user = kind.equals("self") ? st.find("users", "user_id", who) : null;
        if (user == null) user = st.find("employees", "employee_code", who); // the "Employee code" the supervisor page asks for
        String employeeId = user != null ? user.optString("employee_id") : who;
        String day = dateTime.substring(0, 10);
        JSONObject rec = st.find("attendance", "employee_id", employeeId, "date", day);
        if (rec == null) {
            st.add("attendance", new JSONObject().put("employee_id", employeeId).put("date", day).put("check_in", dateTime).put("check_out", ""));
        } else if (dateTime.compareTo(rec.optString("check_in")) < 0) {
            // an earlier punch that came later (the log sends the newest first): it is the check-in
            if (rec.optString("check_out").isEmpty()) st.set(rec, "check_out", rec.optString("check_in"));
            st.set(rec, "check_in", dateTime);
        } else if (dateTime.compareTo(rec.optString("check_in")) > 0 && dateTime.compareTo(rec.optString("check_out")) > 0) {
            st.set(rec, "check_out", dateTime);
        }
    }

    /** The user's own days of this month, or of the previous one (formonth=pre). */
    String punchHistory(Request req) throws JSONException {
        JSONObject user = StartFlowEndpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        java.util.Calendar c = java.util.Calendar.getInstance();
        if (req.get("formonth").equals("pre")) c.add(java.util.Calendar.MONTH, -1);
        String month = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.ENGLISH).format(c.getTime());
        JSONArray data = new JSONArray();
        for (JSONObject a : st.findAll("attendance", "employee_id", user.optString("employee_id"))) {
            if (!a.optString("date").startsWith(month)) continue;
            data.put(new JSONObject().put("punch_date", a.optString("date") + " 00:00:00")
                    .put("intime", a.optString("check_in")).put("outtime", a.optString("check_out"))
                    .put("status", "P").put("holyday_status", ""));
        }
        // no filter_record: these lists offer no filter controls (the screens open the filter page with them)
        return reply("1", "Attendance history").put("data", data).toString();
    }

    // ---- leave balance and a new leave application ---------------------------------------

    /** Days of a leave type the employee has applied for (pending or approved applications, and a rejected one's approved days). */
    private double usedLeave(String employeeId, String leaveName) {
        double used = 0;
        for (JSONObject l : st.findAll("leaves", "employee_id", employeeId)) {
            JSONArray days = l.optJSONArray("details");
            for (int i = 0; days != null && i < days.length(); i++) {
                JSONObject d = days.optJSONObject(i);
                if (d.optString("leave_type").equals(leaveName) && holds(l, d)) used += d.optDouble("leave_count", 1);
            }
        }
        return used;
    }

    /** A day of a leave application the employee holds: its application isn't rejected, or the day itself was approved. */
    private static boolean holds(JSONObject leave, JSONObject day) {
        return !leave.optString("status").equals("rejected") || day.optString("appr_status").equals("1");
    }

    String leaveBalance(Request req) throws JSONException {
        JSONObject user = StartFlowEndpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject t : st.all("leave_types")) {
            double left = Double.parseDouble(t.optString("days_per_year", "0")) - usedLeave(user.optString("employee_id"), t.optString("leave_name"));
            data.put(new JSONObject().put("leave_id", t.optString("leave_id")).put("leave_name", t.optString("leave_name"))
                    .put("balance", String.valueOf(left)));
        }
        return reply("1", "Leave balance").put("data", data).toString();
    }

    /** detail_records = {"record": [{leave_date "yyyy-MM-dd HH:mm", type, leave_id, leave_count, ...}]}. */
    String leaveEntry(Request req) throws JSONException {
        JSONObject user = StartFlowEndpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        JSONArray days = new JSONObject(req.get("detail_records").isEmpty() ? "{}" : req.get("detail_records")).optJSONArray("record");
        if (days == null || days.length() == 0) return reply("0", "No leave days sent").toString();
        if (req.get("leave_reason").trim().isEmpty()) return reply("0", "Reason for the leave is required").toString();
        String employeeId = user.optString("employee_id");
        java.util.Map<String, Double> asked = new java.util.LinkedHashMap<>();
        JSONArray details = new JSONArray();
        String from = null, to = null;
        for (int i = 0; i < days.length(); i++) {
            JSONObject d = days.getJSONObject(i);
            String date = d.optString("leave_date").split(" ")[0];
            for (JSONObject l : st.findAll("leaves", "employee_id", employeeId)) {
                JSONArray had = l.optJSONArray("details");
                for (int j = 0; had != null && j < had.length(); j++) {
                    if (had.getJSONObject(j).optString("leave_date").equals(date) && holds(l, had.getJSONObject(j))) return reply("0", "Leave is already applied for " + date).toString();
                }
            }
            asked.merge(d.optString("type"), d.optDouble("leave_count", 1), Double::sum);
            details.put(new JSONObject().put("leave_date", date).put("leave_type", d.optString("type")).put("appr_status", "0")
                    .put("used_leave", String.valueOf(usedLeave(employeeId, d.optString("type")))).put("employee_name_passed_on", "")
                    .put("leave_count", d.optDouble("leave_count", 1)));
            if (from == null || date.compareTo(from) < 0) from = date;
            if (to == null || date.compareTo(to) > 0) to = date;
        }
        double balance = 0;
        for (java.util.Map.Entry<String, Double> e : asked.entrySet()) {
            JSONObject type = st.find("leave_types", "leave_name", e.getKey());
            if (type == null) return reply("0", "Unknown leave type " + e.getKey()).toString();
            double left = Double.parseDouble(type.optString("days_per_year", "0")) - usedLeave(employeeId, e.getKey());
            if (e.getValue() > left) return reply("0", "Not enough " + e.getKey() + " balance: " + left + " left").toString();
            balance += left - e.getValue();
        }
        JSONObject employee = st.find("employees", "employee_id", employeeId);
        JSONObject site = st.find("sites", "site_id", user.optString("site_id"));
        long next = 501;
        for (JSONObject l : st.all("leaves")) next = Math.max(next, Long.parseLong(l.optString("leave_app_id", "0")) + 1);
        st.add("leaves", new JSONObject().put("leave_app_id", String.valueOf(next)).put("employee_id", employeeId)
                .put("employee_code", employee == null ? "" : employee.optString("employee_code"))
                .put("employee_name", user.optString("employee_name")).put("site_name", site == null ? "" : site.optString("site_name"))
                .put("leave_from", from + " 00:00:00").put("leave_to", to + " 00:00:00").put("total_day", req.get("total_day"))
                .put("leave_reason", req.get("leave_reason")).put("leave_contact_no", req.get("leave_contact_no"))
                .put("leave_balance", String.valueOf(balance)).put("entry_date", Store.now()).put("status", "pending").put("details", details));
        return reply("1", "Leave applied successfully").toString();
    }

    // ---- an employee's (or muster employee's) month ---------------------------------

    /** fromdate/todate "yyyy-MM-dd" (both empty: the current month). */
    String monthlyAttendance(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        if (req.get("employee_id").isEmpty()) return reply("0", "Please select an employee").toString();
        String from = req.get("fromdate"), to = req.get("todate");
        if (from.isEmpty() || to.isEmpty()) {
            from = Store.today().substring(0, 8) + "01";
            to = Store.today().substring(0, 8) + "31";
        }
        List<JSONObject> days = st.findAll("attendance", "employee_id", req.get("employee_id"));
        days.sort((a, b) -> a.optString("date").compareTo(b.optString("date")));
        JSONArray records = new JSONArray();
        for (JSONObject a : days) {
            if (a.optString("date").compareTo(from) < 0 || a.optString("date").compareTo(to) > 0) continue;
            records.put(new JSONObject().put("emp_att_date", a.optString("date") + " 00:00:00")
                    .put("in_time", a.optString("check_in").isEmpty() ? JSONObject.NULL : a.optString("check_in"))
                    .put("out_time", a.optString("check_out").isEmpty() ? JSONObject.NULL : a.optString("check_out"))
                    .put("emp_img", "").put("file_in", "").put("file_out", ""));
        }
        return reply("1", records.length() + " days present").put("records", records).toString();
    }

    // ---- muster employees and their categories ------------------------

    String musterEmployees(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject m : st.all("muster_employees")) {
            if (!req.get("site_id").isEmpty() && !req.get("site_id").equals(m.optString("site_id"))) continue;
            String cat = req.get("emp_cat_id");
            if (!cat.isEmpty() && !cat.equals("-1") && !cat.equals(m.optString("muster_category_id"))) continue;
            data.put(new JSONObject(m.toString()));
        }
        if (data.length() == 0) return reply("0", "No muster employees at this site").toString();
        return reply("1", "Muster employees").put("data", data).toString();
    }

    /** A level of the contractor -> leader -> team tree; leaders are asked for under a contractor (emp_cat_parent). */
    String musterCategories(Request req, String level) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject c : st.findAll("muster_categories", "level", level)) {
            if (level.equals("leader") && !c.optString("emp_cat_parent").equals(req.get("emp_cat_parent"))) continue;
            data.put(new JSONObject(c.toString()));
        }
        return reply("1", "Muster categories").put("data", data).toString();
    }

    /** A team under a leader; the screen takes res_msg "done" with the new record. */
    String addMusterCategory(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        String name = req.get("emp_cat_name").trim();
        if (name.isEmpty()) return reply("0", "Team name is required").toString();
        JSONObject leader = st.find("muster_categories", "emp_cat_id", req.get("emp_cat_parent"), "level", "leader");
        if (leader == null) return reply("0", "Please select the leader").toString();
        if (st.find("muster_categories", "emp_cat_name", name, "emp_cat_parent", leader.optString("emp_cat_id")) != null) {
            return reply("0", name + " already exists under " + leader.optString("emp_cat_name")).toString();
        }
        long next = 1;
        for (JSONObject c : st.all("muster_categories")) next = Math.max(next, Long.parseLong(c.optString("emp_cat_id", "0")) + 1);
        JSONObject team = new JSONObject().put("emp_cat_id", String.valueOf(next)).put("emp_cat_name", name).put("level", "team")
                .put("emp_cat_parent", leader.optString("emp_cat_id")).put("rate_cat", req.get("rate_cat"))
                .put("emp_work_hours", req.get("emp_work_hours")).put("emp_prdctn_unit", req.get("emp_prdctn_unit"))
                .put("status", req.get("status"));
        st.add("muster_categories", team);
        return new JSONObject().put("res_code", "1").put("res_msg", "done").put("records", new JSONArray().put(new JSONObject(team.toString()))).toString();
    }

    /** The three steps of the muster employee form, sent as one multipart form. */
    String addMusterEmployee(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        for (String k : new String[]{"muster_category_id", "employee_name", "branch_id", "salary_rate"}) {
            if (req.get(k).trim().isEmpty()) return reply("0", k + " is required").toString();
        }
        if (st.find("muster_categories", "emp_cat_id", req.get("muster_category_id"), "level", "team") == null) {
            return reply("0", "Unknown muster category").toString();
        }
        if (st.find("muster_employees", "employee_name", req.get("employee_name").trim(), "site_id", req.get("branch_id")) != null) {
            return reply("0", req.get("employee_name").trim() + " is already on this site's muster").toString();
        }
        long next = 1;
        for (JSONObject m : st.all("muster_employees")) next = Math.max(next, Long.parseLong(m.optString("employee_id").substring(1)) + 1);
        JSONObject m = new JSONObject();
        for (String k : req.params.keySet()) if (!k.equals("token") && !k.equals("s")) m.put(k, req.params.get(k));
        m.put("employee_id", "M" + next).put("employee_name", req.get("employee_name").trim()).put("site_id", req.get("branch_id"));
        st.add("muster_employees", m);
        return reply("1", "Muster employee added").put("employee_id", "M" + next).toString();
    }

    /** The pickers of the muster employee form: [{id, name}]. */
    String pickList(Request req, String coll, String idKey, String nameKey) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject o : st.all(coll)) data.put(new JSONObject().put("id", o.optString(idKey)).put("name", o.optString(nameKey)));
        return reply("1", "List").put("data", data).toString();
    }
}
