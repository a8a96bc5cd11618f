// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: tours, site expenses and employee tracking (P10).
 * Collections: site_expenses {seid, site_ExpenseName, site_id, site_name, user_id, employee_id,
 * employee_name, creationDate, entry_date}; site_expense_lines {id, seid, account_id, account_name,
 * expenseAmount, Amount, Approved "0"|"1"|"2", Remarks, site_id, site_name, AttachmentID,
 * attachment [file paths served back by GET]}; the accounts are P06's fin_accounts.
 */
public class P10Endpoints {
    private final Store st;

    private P10Endpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        P10Endpoints p = new P10Endpoints(s.store);
        s.register("expense_entry", p::expenseEntry);
        s.register("daily_expense_list", p::expenseList);
        s.register("expense_details", p::expenseDetails);
        s.register("expense_approve", p::expenseApprove);
        s.register("expense_date_update", p::expenseDateUpdate);
        s.register("reporting_manager_emp_list", p::reportingEmployees);
    }

    private JSONObject user(Request req) {
        return P02Endpoints.sessionUser(st, req);
    }

    private static String list(JSONArray data, String empty) throws JSONException {
        if (data.length() == 0) return reply("0", empty).toString();
        return reply("1", "Success").put("data", data).toString();
    }

    private String siteName(String siteId) {
        JSONObject s = st.find("sites", "site_id", siteId);
        return s == null ? "" : s.optString("site_name");
    }

    // ---- J128 / B12: site expense entry -----------------------------------------------------------

    /**
     * One endpoint, three requests of ExpenseEntry: (1) the header, sent as request headers
     * site_ExpenseName, site_id, date -> a new seid; (2) the account split (expense_array, the
     * accounts with account_id, expenseAmount, Remarks, site_id) -> an AttachmentID for its bills;
     * (3) the bills of an AttachmentID as multipart file_to_upload[] (ExpenseEntry and the
     * ImagesExpenseEntrySync worker), attached to every line of that AttachmentID.
     */
    String expenseEntry(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (req.has("AttachmentID")) return expenseBills(req);
        if (req.has("expense_array")) return expenseLines(req);
        String name = req.get("site_ExpenseName").trim();
        if (name.isEmpty()) return reply("0", "Enter the expense name").toString();
        String site = req.get("site_id");
        if (st.find("sites", "site_id", site) == null) return reply("0", "Select a site").toString();
        String date = req.get("date").isEmpty() ? Store.today() : req.get("date");
        JSONObject e = new JSONObject().put("seid", st.nextId("site_expenses")).put("site_ExpenseName", name)
                .put("site_id", site).put("site_name", siteName(site)).put("user_id", u.optString("user_id"))
                .put("employee_id", u.optString("employee_id")).put("employee_name", u.optString("employee_name"))
                .put("creationDate", date + " " + Store.now().substring(11)).put("entry_date", Store.now());
        e.put("id", e.getString("seid"));
        st.add("site_expenses", e);
        return reply("1", "Expense saved").put("seid", e.getString("seid")).toString();
    }

    private String expenseLines(Request req) throws JSONException {
        JSONObject e = st.find("site_expenses", "seid", req.get("seid"));
        if (e == null) return reply("0", "Unknown expense").toString();
        JSONArray accounts;
        try {
            accounts = new JSONArray(req.get("expense_array"));
        } catch (JSONException ex) {
            return reply("0", "expense_array is not a list of accounts").toString();
        }
        if (accounts.length() == 0) return reply("0", "Select at least one account").toString();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            try {
                if (Double.parseDouble(a.optString("expenseAmount")) <= 0) return reply("0", "Enter the amount of " + a.optString("account_name")).toString();
            } catch (NumberFormatException ex) {
                return reply("0", "Enter the amount of " + a.optString("account_name")).toString();
            }
        }
        String attachmentId = "A" + e.getString("seid");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            String site = a.optString("site_id", e.optString("site_id"));
            JSONObject account = st.find("fin_accounts", "account_id", a.optString("account_id"));
            st.add("site_expense_lines", new JSONObject().put("seid", e.getString("seid")).put("account_id", a.optString("account_id"))
                    .put("account_name", account == null ? a.optString("account_name") : account.optString("account_name"))
                    .put("expenseAmount", a.optString("expenseAmount")).put("Amount", "0").put("Approved", "0")
                    .put("Remarks", a.optString("Remarks")).put("site_id", site).put("site_name", siteName(site))
                    .put("AttachmentID", attachmentId).put("attachment", new JSONArray()));
        }
        return reply("1", "Accounts saved").put("AttachmentID", attachmentId).toString();
    }

    private String expenseBills(Request req) throws JSONException {
        List<JSONObject> lines = st.findAll("site_expense_lines", "AttachmentID", req.get("AttachmentID"));
        if (lines.isEmpty()) return reply("0", "Unknown attachment id").toString();
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            if (!f.getKey().startsWith("file_to_upload")) continue;
            String path = "/upload_expense/" + req.get("AttachmentID") + "_" + req.fileNames.get(f.getKey());
            st.putFile(path, f.getValue());
            for (JSONObject line : lines) {
                JSONArray att = line.getJSONArray("attachment");
                if (!contains(att, path.substring(1))) att.put(path.substring(1));
            }
        }
        return reply("1", "Bills uploaded").toString();
    }

    private static boolean contains(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++) if (v.equals(a.optString(i))) return true;
        return false;
    }

    // ---- J129: expense list, details, approval, date change ---------------------------------------

    private double total(String seid) {
        double t = 0;
        for (JSONObject l : st.findAll("site_expense_lines", "seid", seid)) t += Double.parseDouble(l.optString("expenseAmount", "0"));
        return t;
    }

    /**
     * The expenses of one employee (employee_id) or one site (site_id); filter_record "none" or
     * the date control (creationDate from .. to) posted back from the filter page.
     */
    String expenseList(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String from = "", to = "";
        String posted = req.get("filter_record");
        if (!posted.isEmpty() && !posted.equalsIgnoreCase("none")) {
            try {
                JSONObject date = new JSONArray(posted).getJSONObject(0);
                from = date.optString("default");
                to = date.has("isjson") ? date.getJSONObject("isjson").optString("default") : "";
            } catch (JSONException e) {
                return reply("0", "filter_record is not a list of controls").toString();
            }
        }
        JSONArray records = new JSONArray();
        for (JSONObject e : st.all("site_expenses")) {
            if (req.has("employee_id") && !e.optString("employee_id").equals(req.get("employee_id"))) continue;
            if (req.has("site_id") && !e.optString("site_id").equals(req.get("site_id"))) continue;
            String day = e.optString("creationDate").substring(0, 10);
            if (!from.isEmpty() && day.compareTo(from) < 0) continue;
            if (!to.isEmpty() && day.compareTo(to) > 0) continue;
            JSONObject r = new JSONObject(e.toString());
            r.put("total_exp", String.format(java.util.Locale.ENGLISH, "%.2f", total(e.getString("seid"))));
            records.put(r);
        }
        JSONObject control = new JSONObject().put("control", "date").put("control_name", "from_date").put("title", "Expense date")
                .put("default", from).put("isjson", new JSONObject().put("title", "To").put("default", to));
        JSONObject r = records.length() == 0 ? reply("0", "No expenses found") : reply("1", "Expenses").put("records", records);
        return r.put("filter_record", new JSONArray().put(control)).toString();
    }

    String expenseDetails(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray records = new JSONArray();
        for (JSONObject l : st.findAll("site_expense_lines", "seid", req.get("seid"))) records.put(new JSONObject(l.toString()));
        if (records.length() == 0) return reply("0", "No accounts in this expense").toString();
        return reply("1", "Expense accounts").put("records", records).toString();
    }

    /** status "1" approves (Amount = the approved amount, at most the expense amount), "2" rejects. */
    String expenseApprove(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        String status = req.get("status");
        if (!status.equals("1") && !status.equals("2")) return reply("0", "Unknown decision").toString();
        JSONArray rows;
        try {
            rows = new JSONArray(req.get("expense_array"));
        } catch (JSONException e) {
            return reply("0", "expense_array is not a list").toString();
        }
        int done = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            JSONObject line = st.find("site_expense_lines", "id", row.optString("id"), "seid", req.get("seid"));
            if (line == null || !line.optString("Approved").equals("0")) continue;
            double amount = status.equals("1") ? Double.parseDouble(row.optString("Amount", "0").isEmpty() ? "0" : row.optString("Amount")) : 0;
            if (amount > Double.parseDouble(line.optString("expenseAmount"))) return reply("0", "Approved amount is more than the expense amount").toString();
            st.set(line, "Approved", status);
            st.set(line, "Amount", status.equals("1") ? row.optString("Amount") : line.optString("expenseAmount"));
            st.set(line, "Remarks", row.optString("Remarks", line.optString("Remarks")));
            st.set(line, "approved_by", u.optString("employee_name"));
            done++;
        }
        if (done == 0) return reply("0", "Nothing pending was selected").toString();
        return reply("1", (status.equals("1") ? "Approved " : "Rejected ") + done + " account(s)").toString();
    }

    /** update_date comes as dd-MM-yyyy; the expense keeps its time of day. */
    String expenseDateUpdate(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject e = st.find("site_expenses", "seid", req.get("seid"));
        if (e == null) return reply("0", "Unknown expense").toString();
        String[] d = req.get("update_date").split("-");
        if (d.length != 3) return reply("0", "Select a date").toString();
        st.set(e, "creationDate", d[2] + "-" + d[1] + "-" + d[0] + e.optString("creationDate").substring(10));
        return reply("1", "Date updated").toString();
    }

    /** The employees of the site (site_id) whom the user reports for, as the picker rows. */
    String reportingEmployees(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject e : st.findAll("employees", "site_id", req.get("site_id"))) {
            if (e.optString("employee_id").equals(u.optString("employee_id"))) continue;
            data.put(new JSONObject().put("id", e.optString("employee_id")).put("name", e.optString("employee_name"))
                    .put("emp_img", e.optString("image_path")));
        }
        return list(data, "No employees report to you on this site");
    }
}
