// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: the rest of the start path (day plan, alerts), answered from the Store.
 * Collections: tasks (shared, see StartFlowEndpoints) and notifications {user_id, title, message, color,
 * senddate yyyy-MM-dd HH:mm:ss}, dept_task_tiles {task_id, task_name, department (Master /
 * Transaction / Reports), date (yyyy-MM-dd the task was given), department_id ("" = every
 * department)}, employee_transfers {employee_id, from_site_id, to_site_id, shift_date, remark,
 * entered_by}, erp_attachments {attachment_id, company_id, module, entry_no, file_name, file_path,
 * upload_date; upload_doc adds the document photographed for a scanned code, module "Documents Entry", entry_no the
 * code's insert_id), dashboard_choices {user_id, label, status 1 shown | 0 hidden} (read by
 * StartFlowEndpoints.dashboard1); the profile photo is the employee's image_path, its file served
 * under /hrm/; the attendance punch pages are HrAttendanceEndpoints'.
 */
public class DayPlanAlertsEndpoints {
    private final Store st;

    private DayPlanAlertsEndpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        DayPlanAlertsEndpoints p = new DayPlanAlertsEndpoints(s.store);
        s.register("daily_planing_tasks", p::dailyPlan);
        s.register("notifications", p::notifications);
        s.register("app_dept_task_list", p::deptTaskList);
        s.register("employee_branch_shift", p::branchShift);
        s.register("erp_attachment_list", p::erpAttachments);
        s.register("upload_doc", p::uploadDoc);
        s.register("custom_dashboard", p::customDashboard);
        s.register("to_do_alert", p::toDoAlert);
        s.register("profile_update", p::profile);
        s.register("profile_image_update", p::profileImage);
    }

    // ---- day plan: the user's open tasks due today or earlier -------------------------------

    String dailyPlan(Request req) throws JSONException {
        JSONObject u = StartFlowEndpoints.sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        JSONArray records = new JSONArray();
        for (JSONObject t : st.findAll("tasks", "user_id", u.getString("user_id"))) {
            if (!"open".equalsIgnoreCase(t.optString("status")) || t.optString("due_date").compareTo(Store.today()) > 0) continue;
            JSONObject by = st.find("users", "user_id", t.optString("assigned_by"));
            records.put(new JSONObject().put("task_id", t.optString("id")).put("task", t.optString("task"))
                    .put("time", t.optString("due_date")).put("status", t.optString("status"))
                    .put("description", by == null ? "" : "Assigned by " + by.optString("employee_name")));
        }
        if (records.length() == 0) return reply("0", "No tasks planned for today").toString();
        JSONObject r = reply("1", records.length() + " task(s) planned for today");
        r.put("records", records);
        return r.toString();
    }

    // ---- alerts between fromdate and todate (yyyy-MM-dd, both included) ----------------------

    String notifications(Request req) throws JSONException {
        JSONObject u = StartFlowEndpoints.sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        String from = req.get("fromdate"), to = req.get("todate");
        JSONArray data = new JSONArray();
        for (JSONObject n : st.findAll("notifications", "user_id", u.getString("user_id"))) {
            String day = n.optString("senddate").split(" ")[0];
            if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) continue;
            data.put(new JSONObject().put("senddate", n.optString("senddate")).put("title", n.optString("title"))
                    .put("message", n.optString("message")).put("color", n.optString("color", "#1E88E5")));
        }
        JSONObject r = reply("1", data.length() == 0 ? "No alerts" : "Alerts");
        r.put("rowscnt", data.length());
        r.put("data", data);
        return r.toString();
    }

    // ---- the task launcher's tiles (AddTasksActivity sends user_id, company_id and admin_tasks as headers) ----

    String deptTaskList(Request req) throws JSONException {
        JSONObject u = st.find("users", "user_id", req.get("user_id"));
        if (u == null || !u.optString("status", "active").equalsIgnoreCase("active")) return Endpoint.expired();
        String company = req.get("company_id");
        if (!company.isEmpty() && !company.equals(u.optString("company_id")))
            return reply("0", "No tasks are set for this company").toString();
        // a head-office admin gets the tasks the app lists in admin_tasks (its asset adminhotask.json), of any department
        JSONArray adminTasks = null;
        if (StartFlowEndpoints.isAdmin(u) && req.get("admin_tasks").startsWith("[")) adminTasks = new JSONArray(req.get("admin_tasks"));
        JSONArray data = new JSONArray();
        for (JSONObject t : st.all("dept_task_tiles")) {
            String dept = t.optString("department_id");
            boolean given = adminTasks != null ? contains(adminTasks, t.optString("task_name"))
                    : dept.isEmpty() || dept.equals(u.optString("department_id")) || StartFlowEndpoints.isAdmin(u);
            if (!given) continue;
            data.put(new JSONObject().put("task_id", t.optString("task_id")).put("task_name", t.optString("task_name"))
                    .put("department", t.optString("department")).put("date", t.optString("date")));
        }
        if (data.length() == 0) return reply("0", "No tasks assigned to your department").toString();
        return reply("1", data.length() + " task(s)").put("data", data).toString();
    }

    private static boolean contains(JSONArray names, String name) {
        for (int i = 0; i < names.length(); i++) if (names.optString(i).equalsIgnoreCase(name)) return true;
        return false;
    }

    // ---- Employee Branch Shift (task launcher): the employee works at the new site from shift_date ----

    String branchShift(Request req) throws JSONException {
        JSONObject u = StartFlowEndpoints.sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        JSONObject emp = st.find("employees", "employee_id", req.get("employee_id"));
        if (emp == null) return reply("0", "Please select an employee").toString();
        JSONObject site = st.find("sites", "site_id", req.get("site_id"), "company_id", u.optString("company_id"));
        if (site == null) return reply("0", "Please select a branch").toString();
        String date = req.get("shift_date");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return reply("0", "Please select the shift date").toString();
        if (site.optString("site_id").equals(emp.optString("site_id")))
            return reply("0", emp.optString("employee_name") + " already works at " + site.optString("site_name")).toString();
        st.add("employee_transfers", new JSONObject().put("employee_id", emp.optString("employee_id"))
                .put("from_site_id", emp.optString("site_id")).put("to_site_id", site.optString("site_id"))
                .put("shift_date", date).put("remark", req.get("remark")).put("entered_by", u.optString("user_id")));
        if (date.compareTo(Store.today()) <= 0) st.set(emp, "site_id", site.optString("site_id"));
        return reply("1", emp.optString("employee_name") + " shifted to " + site.optString("site_name") + " from " + date).toString();
    }

    // ---- ERP Attachment (task launcher): the documents attached to the user's company's entries, newest first ----

    String erpAttachments(Request req) throws JSONException {
        JSONObject u = StartFlowEndpoints.sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        java.util.List<JSONObject> docs = st.findAll("erp_attachments", "company_id", u.optString("company_id"));
        docs.sort((a, b) -> b.optString("upload_date").compareTo(a.optString("upload_date")));
        if (docs.isEmpty()) return reply("0", "No attachments found").toString();
        JSONArray data = new JSONArray();
        for (JSONObject d : docs)
            data.put(new JSONObject().put("attachment_id", d.optString("attachment_id")).put("module", d.optString("module"))
                    .put("entry_no", d.optString("entry_no")).put("file_name", d.optString("file_name"))
                    .put("file_path", d.optString("file_path")).put("upload_date", d.optString("upload_date")));
        return reply("1", data.length() + " attachment(s)").put("data", data).toString();
    }

    // ---- a document for the code scanned in Documents Entry (multipart: insert_id, user_id, token, doc[]) ----

    String uploadDoc(Request req) throws JSONException {
        JSONObject u = StartFlowEndpoints.sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        byte[] doc = req.files.get("doc[]");
        if (req.get("insert_id").isEmpty()) return reply("0", "Scan the document's code first").toString();
        if (doc == null || doc.length == 0) return reply("0", "Please attach the document").toString();
        String id = String.valueOf(st.count("erp_attachments") + 1);
        String name = req.fileNames.get("doc[]");
        String path = "upload_vchrdoc/doc_" + id + name.substring(Math.max(0, name.lastIndexOf('.')));
        st.putFile("/" + path, doc);
        st.add("erp_attachments", new JSONObject().put("attachment_id", id).put("company_id", u.optString("company_id"))
                .put("module", "Documents Entry").put("entry_no", req.get("insert_id")).put("file_name", name)
                .put("file_path", path).put("upload_date", Store.today()));
        return reply("1", "Document uploaded").toString();
    }

    // ---- the user's choice of dashboard tiles (HideShowDashboardItems posts every tile with status 1/0) ----

    String customDashboard(Request req) throws JSONException {
        JSONObject u = StartFlowEndpoints.sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        JSONArray tiles = new JSONArray(req.get("approval").isEmpty() ? "[]" : req.get("approval"));
        for (int i = 0; i < tiles.length(); i++) {
            JSONObject t = tiles.getJSONObject(i);
            String status = "1".equals(t.optString("status")) ? "1" : "0";
            JSONObject choice = st.find("dashboard_choices", "user_id", u.optString("user_id"), "label", t.optString("label"));
            if (choice == null) st.add("dashboard_choices", new JSONObject().put("user_id", u.optString("user_id"))
                    .put("label", t.optString("label")).put("status", status));
            else st.set(choice, "status", status);
        }
        return reply("1", "Dashboard saved").toString();
    }

    // ---- the user's open to-dos (tasks given to the user, e.g. by Add Task), earliest due first ----

    String toDoAlert(Request req) throws JSONException {
        JSONObject u = StartFlowEndpoints.sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        java.util.List<JSONObject> open = st.findAll("tasks", "user_id", u.optString("user_id"), "status", "open");
        open.sort((a, b) -> a.optString("due_date").compareTo(b.optString("due_date")));
        if (open.isEmpty()) return reply("0", "No pending tasks").toString();
        JSONArray data = new JSONArray();
        for (JSONObject t : open)
            data.put(new JSONObject().put("id", t.optString("id")).put("task", t.optString("task")).put("due_date", t.optString("due_date")));
        return reply("1", data.length() + " task(s)").put("data", data).toString();
    }

    // ---- own profile, and a new photo (multipart: token, user_id, employee_id, file_name[]) ----

    private JSONObject ownEmployee(JSONObject u) {
        return st.find("employees", "employee_id", u.optString("employee_id"));
    }

    String profile(Request req) throws JSONException {
        JSONObject u = StartFlowEndpoints.sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        JSONObject e = ownEmployee(u);
        if (e == null) return reply("0", "No employee is linked to your user").toString();
        JSONObject dept = st.find("departments", "dept_id", e.optString("department_id"));
        JSONObject d = new JSONObject().put("employee_id", e.optString("employee_id")).put("employee_code", e.optString("employee_code"))
                .put("employee_name", e.optString("employee_name")).put("designation_name", e.optString("designation"))
                .put("department_name", dept == null ? "" : dept.optString("department_name")).put("photo_name", e.optString("image_path"));
        return reply("1", "Profile").put("data", new JSONArray().put(d)).toString();
    }

    String profileImage(Request req) throws JSONException {
        JSONObject u = StartFlowEndpoints.sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        JSONObject e = ownEmployee(u);
        if (e == null || !e.optString("employee_id").equals(req.get("employee_id")))
            return reply("0", "You can change only your own photo").toString();
        byte[] photo = req.files.get("file_name[]");
        if (photo == null || photo.length == 0) return reply("0", "Please select a photo").toString();
        String name = "emp_" + e.optString("employee_id") + "_" + System.currentTimeMillis() + ".jpg";
        st.putFile("/hrm/" + name, photo);
        st.set(e, "image_path", name);
        return reply("1", "Photo updated").toString();
    }
}
