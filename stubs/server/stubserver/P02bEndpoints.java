// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: the rest of P02 (day plan, alerts), answered from the Store.
 * Collections: tasks (shared, see P02Endpoints) and notifications {user_id, title, message, color,
 * senddate yyyy-MM-dd HH:mm:ss}, dept_task_tiles {task_id, task_name, department (Master /
 * Transaction / Reports), date (yyyy-MM-dd the task was given), department_id ("" = every
 * department)}; the attendance punch pages are P07Endpoints'.
 */
public class P02bEndpoints {
    private final Store st;

    private P02bEndpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        P02bEndpoints p = new P02bEndpoints(s.store);
        s.register("daily_planing_tasks", p::dailyPlan);
        s.register("notifications", p::notifications);
        s.register("app_dept_task_list", p::deptTaskList);
    }

    // ---- J20: day plan: the user's open tasks due today or earlier -------------------------------

    String dailyPlan(Request req) throws JSONException {
        JSONObject u = P02Endpoints.sessionUser(st, req);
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

    // ---- J16: alerts between fromdate and todate (yyyy-MM-dd, both included) ----------------------

    String notifications(Request req) throws JSONException {
        JSONObject u = P02Endpoints.sessionUser(st, req);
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

    // ---- J14: the task launcher's tiles (AddTasksActivity sends user_id, company_id and admin_tasks as headers) ----

    String deptTaskList(Request req) throws JSONException {
        JSONObject u = st.find("users", "user_id", req.get("user_id"));
        if (u == null || !u.optString("status", "active").equalsIgnoreCase("active")) return Endpoint.expired();
        String company = req.get("company_id");
        if (!company.isEmpty() && !company.equals(u.optString("company_id")))
            return reply("0", "No tasks are set for this company").toString();
        // a head-office admin gets the tasks the app lists in admin_tasks (its asset adminhotask.json), of any department
        JSONArray adminTasks = null;
        if (P02Endpoints.isAdmin(u) && req.get("admin_tasks").startsWith("[")) adminTasks = new JSONArray(req.get("admin_tasks"));
        JSONArray data = new JSONArray();
        for (JSONObject t : st.all("dept_task_tiles")) {
            String dept = t.optString("department_id");
            boolean given = adminTasks != null ? contains(adminTasks, t.optString("task_name"))
                    : dept.isEmpty() || dept.equals(u.optString("department_id")) || P02Endpoints.isAdmin(u);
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
}
