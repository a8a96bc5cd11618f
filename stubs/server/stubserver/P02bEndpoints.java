// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: the rest of P02 (day plan, alerts), answered from the Store.
 * Collections: tasks (shared, see P02Endpoints) and notifications {user_id, title, message, color,
 * senddate yyyy-MM-dd HH:mm:ss}; the attendance punch pages are P07Endpoints'.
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
}
