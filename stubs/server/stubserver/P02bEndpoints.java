// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: the rest of P02 (day plan, alerts) and the attendance punch
 * pages that OfflineItemsActivity's screens post to. Answers come from the Store: a punch writes
 * the attendance collection (the one the home dashboard counts) and leaves an alert for the user,
 * which the alerts list then shows. Collections: tasks (shared, see P02Endpoints), attendance,
 * muster_employees / muster_attendance, notifications {user_id, title, message, color, senddate}.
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
        s.register("offline_hrm_attend_punch", p::attendPunch);
        s.register("offline_hrm_muster_attendance", p::musterPunch);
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

    // ---- attendance punch (self / supervisor) and muster punch ------------------------------------

    String attendPunch(Request req) throws JSONException {
        JSONObject u = P02Endpoints.sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        String who = req.get("employee_user_id").trim();
        JSONObject asUser = st.find("users", "user_id", who);
        String employeeId = asUser != null && "self".equalsIgnoreCase(req.get("punch_type")) ? asUser.optString("employee_id") : who;
        JSONObject e = st.find("employees", "employee_id", employeeId);
        if (e == null) return reply("0", "Employee " + who + " not found").toString();
        return punch(u, "attendance", employeeId, e.optString("employee_name"), req);
    }

    String musterPunch(Request req) throws JSONException {
        JSONObject u = P02Endpoints.sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        String code = req.get("employee_id").trim();
        JSONObject e = st.find("muster_employees", "employee_code", code);
        if (e == null) e = st.find("muster_employees", "employee_id", code);
        if (e == null) return reply("0", "Muster employee " + code + " not found").toString();
        return punch(u, "muster_attendance", e.optString("employee_id"), e.optString("name"), req);
    }

    /** First punch of the day is the check-in, the second the check-out; a third is refused. */
    private String punch(JSONObject u, String coll, String employeeId, String name, Request req) throws JSONException {
        String when = req.get("date_time").isEmpty() ? Store.now() : req.get("date_time");
        String day = when.split(" ")[0];
        JSONObject rec = null;
        List<JSONObject> recs = st.findAll(coll, "employee_id", employeeId, "date", day);
        if (!recs.isEmpty()) rec = recs.get(0);
        String what;
        if (rec == null) {
            rec = st.add(coll, new JSONObject().put("employee_id", employeeId).put("date", day).put("check_in", when).put("check_out", "")
                    .put("latitude", req.get("latitude")).put("longitude", req.get("longitude")).put("address", req.get("address"))
                    .put("deviceid", req.get("deviceid")).put("marked_by", u.getString("user_id")));
            what = "Check-in";
        } else if (rec.optString("check_out").isEmpty()) {
            st.set(rec, "check_out", when);
            what = "Check-out";
        } else {
            return reply("0", "Attendance of " + name + " is already complete for " + day).toString();
        }
        String msg = what + " of " + name + " marked at " + when.substring(Math.min(11, when.length()));
        st.add("notifications", new JSONObject().put("user_id", u.getString("user_id")).put("title", "Attendance")
                .put("message", msg).put("color", "#43A047").put("senddate", Store.now()));
        JSONObject r = reply("1", msg);
        r.put("attendance_id", rec.optString("id"));
        r.put("punch_app_id", rec.optString("id"));
        return r.toString();
    }
}
