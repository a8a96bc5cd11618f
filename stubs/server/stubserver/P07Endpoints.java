// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: the HR and attendance endpoints (P07). Collections:
 * hr_rights {user_id, leave_approve, salary_approve, employee_attend}; leaves {leave_app_id,
 * employee_id, employee_code, employee_name, site_name, leave_from, leave_to, total_day,
 * leave_reason, leave_contact_no, leave_balance, entry_date, status pending|approved|rejected,
 * details [{leave_date, leave_type, appr_status "0"|"1"|"2", used_leave, employee_name_passed_on}]};
 * salaries {status pending|approved, monthName, ...}; attendance_punches (what the punch pages
 * and the offline sync workers post, kept as sent).
 */
public class P07Endpoints {
    private final Store st;

    private P07Endpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        P07Endpoints p = new P07Endpoints(s.store);
        s.register("app_chk_page_rights", p::pageRights);
        s.register("leave_pend", p::leavePending);
        s.register("my_leave_pend", p::myLeaves);
        s.register("leave_pend_det", p::leaveDetail);
        s.register("leave_pend_2_appr", p::leaveApprove);
        s.register("hrm_salary_list", p::salaryList);
        s.register("offline_hrm_attend_punch", req -> p.punch(req, "self"));
        s.register("offline_hrm_muster_attendance", req -> p.punch(req, "muster"));
    }

    // ---- J78: HR page rights ------------------------------------------------------------------

    String pageRights(Request req) throws JSONException {
        JSONObject user = P02Endpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        // one endpoint serves every department's page rights: the finance hub asks with its department_id
        if (req.get("department_id").equals(st.obj("fin_settings").optString("department_id"))) {
            return P06Endpoints.financeRights(st, req, user);
        }
        JSONObject rights = st.find("hr_rights", "user_id", user.optString("user_id"));
        if (rights == null) return reply("0", "No HR pages are assigned to you").toString();
        JSONObject data = new JSONObject();
        for (String k : new String[]{"leave_approve", "salary_approve", "employee_attend"}) data.put(k, rights.optString(k, "0"));
        return reply("1", "Page rights").put("data", data).toString();
    }

    // ---- J79 / J80: leave lists, detail, approval ---------------------------------------------

    private static JSONObject listRow(JSONObject leave) throws JSONException {
        JSONObject row = new JSONObject(leave.toString());
        row.remove("details");
        return row;
    }

    String leavePending(Request req) throws JSONException {
        if (P02Endpoints.sessionUser(st, req) == null) return Endpoint.expired();
        List<JSONObject> pending = st.findAll("leaves", "status", "pending");
        if (req.get("getcnt").equals("1")) return reply("1", "Count").put("rowscnt", String.valueOf(pending.size())).toString();
        JSONArray data = new JSONArray();
        for (JSONObject l : pending) data.put(listRow(l));
        if (data.length() == 0) return reply("0", "No pending leave applications").toString();
        return reply("1", "Pending leaves").put("data", data).put("filter_record", "none").toString();
    }

    String myLeaves(Request req) throws JSONException {
        JSONObject user = P02Endpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject l : st.findAll("leaves", "employee_id", user.optString("employee_id"))) data.put(listRow(l));
        if (data.length() == 0) return reply("0", "No leave applications").toString();
        return reply("1", "My leaves").put("data", data).put("filter_record", "none").toString();
    }

    String leaveDetail(Request req) throws JSONException {
        if (P02Endpoints.sessionUser(st, req) == null) return Endpoint.expired();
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
        if (P02Endpoints.sessionUser(st, req) == null) return Endpoint.expired();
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

    // ---- J78 / J82: salary count --------------------------------------------------------------

    String salaryList(Request req) throws JSONException {
        if (P02Endpoints.sessionUser(st, req) == null) return Endpoint.expired();
        List<JSONObject> pending = st.findAll("salaries", "status", "pending");
        if (req.get("getcnt").equals("1")) return reply("1", "Count").put("rowscnt", String.valueOf(pending.size())).toString();
        return reply("1", "Salaries").put("data", new JSONArray(pending)).toString();
    }

    // ---- J84 / B08 / B09: punches -------------------------------------------------------------

    String punch(Request req, String kind) throws JSONException {
        if (req.get("user_id").isEmpty()) return reply("0", "user_id missing").toString();
        JSONObject p = new JSONObject();
        for (String k : req.params.keySet()) p.put(k, req.params.get(k));
        p.put("kind", kind);
        p.put("received_at", Store.now());
        p.put("has_photo", !req.files.isEmpty());
        st.add("attendance_punches", p);
        return reply("1", "Attendance marked at " + req.get("date_time"))
                .put("punch_app_id", req.get("punch_app_id").isEmpty() ? p.getString("id") : req.get("punch_app_id"))
                .put("attendance_id", p.getString("id")).toString();
    }
}
