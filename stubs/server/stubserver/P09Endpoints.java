// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: the P09 screens (sale quotations, terms, tasks, visitors).
 * Everything is computed from Store collections, so what a screen posts shows in the next list:
 * visitors {id, fname, lname, tel_mob, address_home, reason_for_coming, relation, contact_type,
 * contact_name, industry_id, industry_name, employee_id, appr_status PENDING/ACCEPTED/REJECTED,
 * visitor_img, arrival_date, departure_date, remark}, visitor_industries {id, type_id, name}.
 * The visitor screens send their fields as request headers (Request.get reads both).
 */
public class P09Endpoints {
    private final Store st;

    private P09Endpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        P09Endpoints p = new P09Endpoints(s.store);
        s.register("visitor_list", p::visitorList);
        s.register("visitor_entry", p::visitorEntry);
        s.register("get_industry", p::industries);
    }

    private JSONObject user(Request req) {
        return P02Endpoints.sessionUser(st, req);
    }

    private static String records(JSONArray records, String emptyMsg) throws JSONException {
        if (records.length() == 0) return reply("0", emptyMsg).toString();
        return reply("1", "Success").put("records", records).toString();
    }

    /** A value the app may send as "", "null" or not at all. */
    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || v.equalsIgnoreCase("null");
    }

    // ---- J120-J122: visitors ----------------------------------------------------------------------

    private String employeeName(String employeeId) {
        JSONObject e = st.find("employees", "employee_id", employeeId);
        return e == null ? "" : e.optString("employee_name");
    }

    /** A visitor as the lists read it (VisitorListAdapter and VisitorApprovalAdapter name some fields differently). */
    private JSONObject visitorRow(JSONObject v) throws JSONException {
        JSONObject r = new JSONObject(v.toString());
        r.put("employee_name", employeeName(v.optString("employee_id")));
        r.put("contact_type_name", v.optString("contact_name"));
        r.put("name", v.optString("industry_name"));
        return r;
    }

    private List<JSONObject> newestFirst(List<JSONObject> list) {
        list.sort(Comparator.comparing((JSONObject v) -> v.optString("arrival_date")).reversed());
        return list;
    }

    String visitorList(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        String list = req.get("list");
        JSONArray out = new JSONArray();
        if (list.equals("employee")) {
            for (JSONObject e : st.all("employees"))
                out.put(new JSONObject().put("employee_id", e.optString("employee_id")).put("employee_name", e.optString("employee_name"))
                        .put("designation", e.optString("designation")));
            return records(out, "No employees found");
        }
        List<JSONObject> visitors;
        if (list.equals("requested_visitor")) {
            visitors = st.findAll("visitors", "employee_id", u.optString("employee_id"));
        } else if (list.equals("visitor")) {
            String mobile = req.get("mobile");
            visitors = blank(mobile) ? st.all("visitors") : st.findAll("visitors", "tel_mob", mobile);
        } else {
            return reply("0", "Unknown list " + list).toString();
        }
        for (JSONObject v : newestFirst(visitors)) out.put(visitorRow(v));
        return records(out, "No visitors found");
    }

    /**
     * One endpoint, four uses, told apart by the fields sent: appr_status (approve "1" / reject
     * "-1", VisitorApprovalAdapter), status (out time, VisitorListForDetail), fname (a new gate
     * entry, VisitorEntryForm), visitor_mobile (look-up of a known visitor, EnterMobileNumberActivity).
     */
    String visitorEntry(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (req.has("appr_status")) return approveVisitor(u, req);
        if (req.has("status")) return outTime(req);
        if (req.has("fname")) return newVisitor(req);
        String mobile = req.get("visitor_mobile");
        List<JSONObject> visits = newestFirst(st.findAll("visitors", "tel_mob", mobile));
        if (visits.isEmpty()) return reply("0", "New visitor").toString();
        return reply("1", "Visitor found").put("records", new JSONArray().put(visitorRow(visits.get(0)))).toString();
    }

    private String approveVisitor(JSONObject u, Request req) throws JSONException {
        JSONObject v = st.find("visitors", "id", req.get("visitor_id"));
        if (v == null) return reply("0", "Visitor not found").toString();
        if (!v.optString("employee_id").equals(u.optString("employee_id")))
            return reply("0", "This visitor did not come to meet you").toString();
        if (!v.optString("appr_status").equalsIgnoreCase("PENDING"))
            return reply("0", "Visitor already " + v.optString("appr_status").toLowerCase()).toString();
        String status = req.get("appr_status");
        if (status.equals("1")) {
            st.set(v, "appr_status", "ACCEPTED");
            return reply("1", "Visitor meeting approved").toString();
        }
        if (status.equals("-1")) {
            if (blank(req.get("remark"))) return reply("0", "Please enter the reason").toString();
            st.set(v, "appr_status", "REJECTED");
            st.set(v, "remark", req.get("remark"));
            return reply("2", "Visitor meeting rejected").toString();
        }
        return reply("0", "Unknown status " + status).toString();
    }

    private String outTime(Request req) throws JSONException {
        JSONObject v = st.find("visitors", "id", req.get("visitor_id"));
        if (v == null) return reply("0", "Visitor not found").toString();
        if (!blank(v.optString("departure_date"))) return reply("0", "Out time already updated").toString();
        st.set(v, "departure_date", Store.now());
        return reply("1", "Out time updated").toString();
    }

    private String newVisitor(Request req) throws JSONException {
        if (blank(req.get("fname"))) return reply("0", "Please enter the visitor name").toString();
        if (!req.get("tel_mob").matches("\\d{10}")) return reply("0", "Please enter a valid mobile number").toString();
        if (st.find("employees", "employee_id", req.get("employee_id")) == null) return reply("0", "Please select the person to meet").toString();
        JSONObject industry = st.find("visitor_industries", "id", req.get("industry_id"));
        JSONObject v = new JSONObject();
        for (String k : new String[]{"fname", "lname", "tel_mob", "address_home", "reason_for_coming", "relation", "contact_type", "contact_name", "industry_id", "employee_id"})
            v.put(k, req.get(k));
        v.put("industry_name", industry == null ? "" : industry.optString("name"));
        v.put("appr_status", "PENDING").put("visitor_img", "").put("arrival_date", Store.now()).put("departure_date", "").put("remark", "");
        st.add("visitors", v);
        return reply("1", "Visitor entry saved, waiting for " + employeeName(req.get("employee_id"))).toString();
    }

    String industries(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray out = new JSONArray();
        for (JSONObject i : st.findAll("visitor_industries", "type_id", req.get("type_id")))
            out.put(new JSONObject().put("id", i.optString("id")).put("name", i.optString("name")));
        return records(out, "No companies of this type");
    }
}
