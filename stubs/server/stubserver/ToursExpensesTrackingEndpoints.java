// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: tours, site expenses and employee tracking.
 * Collections: site_expenses {seid, site_ExpenseName, site_id, site_name, user_id, employee_id,
 * employee_name, creationDate, entry_date}; site_expense_lines {id, seid, account_id, account_name,
 * expenseAmount, Amount, Approved "0"|"1"|"2", Remarks, site_id, site_name, AttachmentID,
 * attachment [file paths served back by GET]}; the accounts are FinanceEndpoints' fin_accounts.
 * Tours: tours {tour_id, tour_no, tour_name, entry_by (user id), employee_id, employee_name,
 * tour_date, tour_to_date ("@-3" = three days ago, resolved when served), tour_type_id,
 * tour_type_name, remark, isappr_by_rep_manag "0" pending|"1" approved|"2" rejected|"4" cancelled,
 * rejection_remark, exp_rem_id, pay_req_id, account_id, account_name, tour_advance_detail
 * [{adv_det_id, advance_amount, advance_remark}], project_detail [{city_name, city_date}]};
 * tour_types / tour_services (the tour planner's GraphQL lists); tour_expense_categories
 * {tour_exp_id, tour_type}; tour_expenses {tour_exp_id, tour_id, reference_no, entry_date,
 * employee_name, lines [{tour_type, exp_amt, remark, doc_file_names}]}; tour_cres.
 * Tracking: geofences (shared with the login's geofence_data) {zone_id, zone_name, site_id, lat,
 * lng, radius, drawing_type}; geofence_assignments {zone_id, employee_id}; device_pings
 * {track_user_id, by}; gps_tracks {trackdata}; geofence_notifications {user_id, noti_text};
 * activity_history {track_user_id, date ("@0" = today), activity, from_time, to_time,
 * trip_distance, path "lat,lng|lat,lng", latitute, longitude}. MQTT: see MqttBroker.
 */
public class ToursExpensesTrackingEndpoints {
    private final Store st;

    private ToursExpensesTrackingEndpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        ToursExpensesTrackingEndpoints p = new ToursExpensesTrackingEndpoints(s.store);
        // The app's MQTT settings name one fixed port (1884): only the server on the app's own port
        // (the start command, the whole test run) opens the broker; a run on another port
        // (-Dstub.port) leaves it to the tests that use it, so parallel runs do not take it. A
        // broker left from a server stopped before keeps that server's store: it is started anew.
        if (s.port == StubServer.APP_PORT) {
            MqttBroker.stop();
            MqttBroker.start(s.store);
        }
        s.register("expense_entry", p::expenseEntry);
        s.register("daily_expense_list", p::expenseList);
        s.register("expense_details", p::expenseDetails);
        s.register("expense_approve", p::expenseApprove);
        s.register("expense_date_update", p::expenseDateUpdate);
        s.register("reporting_manager_emp_list", p::reportingEmployees);
        s.register("get_tour_detail", p::tourList);
        s.register("tour_entry", p::tourEntry);
        s.register("tour_appr", p::tourApprove);
        s.register("tour_delete", p::tourDelete);
        s.register("tour_history", p::tourHistory);
        s.register("/graphql", p::tourPlanner);
        s.register("get_max_tour_cre_id", p::maxTourCreId);
        s.register("tour_cre_entry", p::tourCreEntry);
        s.register("category", p::expenseCategories);
        s.register("project_name", p::projects);
        s.register("tour_expense_entry", p::tourExpenseEntry);
        s.register("tour_details_show", p::tourExpenseDetails);
        s.register("tour_detail_delete", p::tourExpenseDelete);
        s.register("get_geofence_list", p::geofenceList);
        s.register("add_geofence", p::addGeofence);
        s.register("assign_geofence_to_emp", p::assignGeofence);
        s.register("ping_user_device", p::pingDevice);
        s.register("gps_trackdata", p::gpsTrackData);
        s.register("send_geofance_notification", p::geofenceNotification);
        s.register("emp_activity_history", p::activityHistory);
        s.register("/logs/", p::appLogs);
    }

    private JSONObject user(Request req) {
        return StartFlowEndpoints.sessionUser(st, req);
    }

    private static String list(JSONArray data, String empty) throws JSONException {
        if (data.length() == 0) return reply("0", empty).toString();
        return reply("1", "Success").put("data", data).toString();
    }

    private String siteName(String siteId) {
        JSONObject s = st.find("sites", "site_id", siteId);
        return s == null ? "" : s.optString("site_name");
    }

    // ---- site expense entry -----------------------------------------------------------

    /**
     * One endpoint, three requests of ExpenseEntry: (1) the header, sent as request headers
     * site_ExpenseName, site_id, date -> a new seid and the expense's voucher number (Vno); (2) one
     * account's line of the split (account_id, expenseAmount, Remarks, site_id; expense_array carries
     * the whole split, whose amounts the first line request checks: one missing, the expense is dropped
     * and refused) -> the AttachmentID of that line's bills; (3) the bills of an AttachmentID as
     * multipart file_to_upload[] (ExpenseEntry and the ImagesExpenseEntrySync worker), attached to
     * the line(s) of that AttachmentID.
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
        return reply("1", "Expense saved").put("seid", e.getString("seid")).put("Vno", "EXP-" + e.getString("seid")).toString();
    }

    private String expenseLines(Request req) throws JSONException {
        JSONObject e = st.find("site_expenses", "seid", req.get("seid"));
        if (e == null) return reply("0", "Unknown expense").toString();
        JSONObject account = st.find("fin_accounts", "account_id", req.get("account_id"));
        if (account == null) return reply("0", "Select an account").toString();
        // The entry's first line request: every amount of the split is checked; one missing refuses the entry as a whole.
        JSONArray split = st.count("site_expense_lines", "seid", e.getString("seid")) == 0 ? new JSONArray(req.get("expense_array")) : new JSONArray();
        for (int i = 0; i < split.length(); i++) {
            double amount;
            try {
                amount = Double.parseDouble(split.getJSONObject(i).optString("expenseAmount"));
            } catch (NumberFormatException ex) {
                amount = 0;
            }
            if (amount <= 0) {
                st.remove("site_expenses", e);
                return reply("0", "Enter the amount of " + split.getJSONObject(i).optString("account_name")).toString();
            }
        }
        String site = req.get("site_id").isEmpty() ? e.optString("site_id") : req.get("site_id");
        synchronized (st) {
            String id = st.nextId("site_expense_lines");
            st.add("site_expense_lines", new JSONObject().put("id", id).put("seid", e.getString("seid")).put("account_id", req.get("account_id"))
                    .put("account_name", account.optString("account_name")).put("expenseAmount", req.get("expenseAmount")).put("Amount", "0")
                    .put("Approved", "0").put("Remarks", req.get("Remarks")).put("site_id", site).put("site_name", siteName(site))
                    .put("AttachmentID", "A" + id).put("attachment", new JSONArray()));
            return reply("1", "Account saved").put("AttachmentID", "A" + id).toString();
        }
    }

    private String expenseBills(Request req) throws JSONException {
        List<JSONObject> lines = st.findAll("site_expense_lines", "AttachmentID", req.get("AttachmentID"));
        if (lines.isEmpty()) return reply("0", "Unknown attachment id").toString();
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            if (!f.getKey().startsWith("file_to_upload")) continue;
            String path = "/upload_expense/" + req.get("AttachmentID") + "_" + req.fileNames.get(f.getKey());
            st.putFile(path, f.getValue());
            synchronized (st) { // two uploads of one expense (the screen and the sync) may arrive together
                for (JSONObject line : lines) {
                    JSONArray att = line.getJSONArray("attachment");
                    if (!contains(att, path.substring(1))) att.put(path.substring(1));
                }
            }
        }
        return reply("1", "Bills uploaded").toString();
    }

    private static boolean contains(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++) if (v.equals(a.optString(i))) return true;
        return false;
    }

    // ---- expense list, details, approval, date change ---------------------------------------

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

    // ---- tours ------------------------------------------------------------------------

    private static final String[] MANAGERS = {"superadmin", "hr", "admin", "reporting manager"};

    private static boolean manager(JSONObject u) {
        for (String m : MANAGERS) if (m.equalsIgnoreCase(u.optString("user_type"))) return true;
        return false;
    }

    /** "@-3" is three days before today (with the time 09:00:00); other values stay as they are. */
    private static String day(String v) {
        if (!v.startsWith("@")) return v;
        return Store.dayBefore(-Integer.parseInt(v.substring(1))) + " 09:00:00";
    }

    private static JSONObject served(JSONObject tour) throws JSONException {
        JSONObject t = new JSONObject(tour.toString());
        t.put("tour_date", day(t.optString("tour_date")));
        t.put("tour_to_date", day(t.optString("tour_to_date")));
        JSONArray cities = t.optJSONArray("project_detail");
        for (int i = 0; cities != null && i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            c.put("city_date", day(c.optString("city_date")).substring(0, 10));
        }
        return t;
    }

    /**
     * The tours the user sees (their own; managers all), newest first, as pages: per_page is the
     * page number and last_page the page size. for_expense=1 gives the user's approved tours
     * without a reimbursement (the reimbursement screen's tour picker).
     */
    String tourList(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        boolean forExpense = req.get("for_expense").equals("1");
        String search = req.get("search_tour").trim().toLowerCase();
        JSONArray all = new JSONArray();
        List<JSONObject> tours = st.all("tours");
        for (int i = tours.size() - 1; i >= 0; i--) {
            JSONObject t = tours.get(i);
            boolean own = t.optString("entry_by").equals(u.optString("user_id"));
            if (!own && (forExpense || !manager(u))) continue;
            if (forExpense && !(t.optString("isappr_by_rep_manag").equals("1") && t.optString("exp_rem_id").equals("0"))) continue;
            if (!search.isEmpty() && !t.optString("tour_name").toLowerCase().contains(search)) continue;
            all.put(served(t));
        }
        if (all.length() == 0) return reply("0", "No tours found").toString();
        int page = Math.max(1, parse(req.get("per_page"), 1));
        int size = Math.max(1, parse(req.get("last_page"), 10));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) data.put(all.get(i));
        return reply("1", "Tours").put("total_count", String.valueOf(all.length())).put("data", data).toString();
    }

    private static int parse(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A new tour of the user, pending approval; its account is the user's tour account if any. */
    String tourEntry(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        String name = req.get("tour_name").trim();
        if (name.isEmpty()) return reply("0", "Please Enter Tour Name").toString();
        if (req.get("tour_type_id").isEmpty()) return reply("0", "Please Select Tour Type").toString();
        String from = req.get("tour_date"), to = req.get("tour_to_date");
        if (from.isEmpty() || to.isEmpty() || to.compareTo(from) < 0) return reply("0", "Please select valid tour dates").toString();
        JSONArray cities;
        try {
            cities = new JSONArray(req.get("project_detail"));
        } catch (JSONException e) {
            return reply("0", "project_detail is not a list of cities").toString();
        }
        if (cities.length() == 0) return reply("0", "Please Add At Least One City").toString();
        String id = st.nextId("tours");
        JSONObject account = st.find("tour_accounts", "user_id", u.optString("user_id"));
        JSONArray advances = new JSONArray();
        if (parseAmount(req.get("advance_amount")) > 0)
            advances.put(new JSONObject().put("adv_det_id", "1" + id).put("advance_amount", req.get("advance_amount")).put("advance_remark", req.get("advance_remark")));
        JSONObject t = new JSONObject().put("id", id).put("tour_id", id).put("tour_no", "TR-" + id).put("tour_name", name)
                .put("entry_by", u.optString("user_id")).put("employee_id", u.optString("employee_id")).put("employee_name", u.optString("employee_name"))
                .put("tour_date", from + " 09:00:00").put("tour_to_date", to + " 18:00:00").put("tour_type_id", req.get("tour_type_id"))
                .put("tour_type_name", req.get("tour_type_name")).put("remark", req.get("remark").isEmpty() ? "null" : req.get("remark"))
                .put("isappr_by_rep_manag", "0").put("rejection_remark", "").put("exp_rem_id", "0").put("pay_req_id", "0")
                .put("account_id", account == null ? "0" : account.optString("account_id")).put("account_name", account == null ? "" : account.optString("account_name"))
                .put("tour_advance_detail", advances).put("project_detail", cities);
        st.add("tours", t);
        return reply("1", "Tour saved, waiting for approval").toString();
    }

    private static double parseAmount(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** appr_status 1 approve / 2 reject (pending tours, managers), 4 cancel (an approved tour with no reimbursement). */
    String tourApprove(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONObject t = st.find("tours", "tour_id", req.get("tour_id"));
        if (t == null) return reply("0", "Unknown tour").toString();
        String status = req.get("appr_status");
        String now = t.optString("isappr_by_rep_manag");
        if (status.equals("1") || status.equals("2")) {
            if (!manager(u)) return reply("0", "You can not approve tours").toString();
            if (!now.equals("0")) return reply("0", "Tour is not pending").toString();
            if (status.equals("2") && req.get("rejection_remark").trim().isEmpty()) return reply("0", "Please enter rejection remark").toString();
        } else if (status.equals("4")) {
            if (!now.equals("1")) return reply("0", "Only an approved tour can be cancelled").toString();
            if (!t.optString("exp_rem_id").equals("0")) return reply("0", "Expense reimbursement already done for this tour").toString();
        } else {
            return reply("0", "Unknown status").toString();
        }
        st.set(t, "isappr_by_rep_manag", status);
        if (!status.equals("1")) st.set(t, "rejection_remark", req.get("rejection_remark"));
        JSONArray advances = t.optJSONArray("tour_advance_detail");
        for (int i = 0; status.equals("1") && advances != null && i < advances.length(); i++) {
            JSONObject a = advances.getJSONObject(i);
            if (a.optString("adv_det_id").equals(req.get("adv_det_id"))) a.put("approved_amount", req.get("appr_amount"));
        }
        st.set(t, "approved_by", u.optString("employee_name"));
        return reply("1", "Status changed").toString();
    }

    String tourDelete(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONObject t = st.find("tours", "tour_id", req.get("tour_id"));
        if (t == null) return reply("0", "Unknown tour").toString();
        if (!t.optString("isappr_by_rep_manag").equals("0")) return reply("0", "Only a pending tour can be deleted").toString();
        if (!t.optString("entry_by").equals(u.optString("user_id")) && !manager(u)) return reply("0", "You can not delete this tour").toString();
        st.remove("tours", t);
        return reply("1", "Tour deleted").toString();
    }

    /** Tours that have ended (own; managers all of the company), latest first, per_page of them, with their claimed expenses. */
    String tourHistory(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        int size = Math.max(1, parse(req.get("per_page"), 10));
        JSONArray data = new JSONArray();
        double grand = 0;
        List<JSONObject> tours = st.all("tours");
        for (int i = tours.size() - 1; i >= 0 && data.length() < size; i--) {
            JSONObject t = served(tours.get(i));
            if (!t.optString("entry_by").equals(u.optString("user_id")) && !manager(u)) continue;
            if (t.optString("tour_to_date").substring(0, 10).compareTo(Store.today()) >= 0) continue;
            double total = 0;
            JSONObject exp = st.find("tour_expenses", "tour_id", t.optString("tour_id"));
            JSONArray lines = exp == null ? new JSONArray() : exp.getJSONArray("lines");
            for (int j = 0; j < lines.length(); j++) total += parseAmount(lines.getJSONObject(j).optString("exp_amt"));
            grand += total;
            String[] statuses = {"Pending", "Approved", "Rejected", "Rejected", "Cancelled"};
            int approval = parse(t.optString("isappr_by_rep_manag"), 0);
            data.put(new JSONObject().put("tour_id", t.optString("tour_id")).put("tour_name", t.optString("tour_name"))
                    .put("employee_name", t.optString("employee_name")).put("tour_date", t.optString("tour_date").substring(0, 10))
                    .put("tour_to_date", t.optString("tour_to_date").substring(0, 10)).put("tour_type_name", t.optString("tour_type_name"))
                    .put("status", approval >= 0 && approval < statuses.length ? statuses[approval] : "").put("total_expense", String.format(java.util.Locale.ENGLISH, "%.2f", total)));
        }
        if (data.length() == 0) return reply("0", "No tour history").put("data", data).toString();
        return reply("1", "Tour history").put("data", data).put("grand_total", grand).toString();
    }

    /** The tour planner's GraphQL lists: gettourtype { tour_type_id tour_type_name } and getservices { service_id service_name }. */
    String tourPlanner(Request req) throws JSONException {
        String query = req.get("query");
        JSONObject data = new JSONObject();
        if (query.contains("gettourtype")) {
            JSONArray types = new JSONArray();
            for (JSONObject t : st.all("tour_types")) types.put(new JSONObject().put("tour_type_id", t.optInt("tour_type_id")).put("tour_type_name", t.optString("tour_type_name")));
            data.put("gettourtype", types);
        } else if (query.contains("getservices")) {
            JSONArray services = new JSONArray();
            for (JSONObject t : st.all("tour_services")) services.put(new JSONObject().put("service_id", t.optInt("service_id")).put("service_name", t.optString("service_name")));
            data.put("getservices", services);
        } else {
            return new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("message", "Unknown query"))).toString();
        }
        return new JSONObject().put("data", data).toString();
    }

    String maxTourCreId(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        if (st.find("tour_cres", "tour_id", req.get("tour_id")) != null) return reply("0", "CRE Already Exists.").toString();
        return reply("1", "Tab number").put("tab_no", String.valueOf(1000 + st.all("tour_cres").size() + 1)).toString();
    }

    String tourCreEntry(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (st.find("tour_cres", "tour_id", req.get("tour_id")) != null) return reply("0", "CRE Already Exists.").toString();
        for (String k : new String[]{"customer_name", "customer_number", "machine_number", "svr_number", "call_id"})
            if (req.get(k).trim().isEmpty()) return reply("0", "Please enter " + k.replace('_', ' ')).toString();
        JSONObject cre = new JSONObject().put("user_id", u.optString("user_id")).put("created", Store.now());
        for (String k : new String[]{"tour_id", "customer_name", "customer_number", "machine_number", "svr_number", "tab_number", "call_id", "complain_detail"})
            cre.put(k, req.get(k));
        st.add("tour_cres", cre);
        return reply("1", "CRE saved").toString();
    }

    String expenseCategories(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject c : st.all("tour_expense_categories"))
            data.put(new JSONObject().put("tour_exp_id", c.optString("tour_exp_id")).put("tour_type", c.optString("tour_type")));
        return list(data, "No categories");
    }

    String projects(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject s : st.findAll("sites", "company_id", u.optString("company_id")))
            data.put(new JSONObject().put("project_id", s.optString("site_id")).put("project_name", s.optString("site_name")));
        return list(data, "No projects");
    }

    /**
     * The reimbursement of an approved tour of the user: expense_array [{category, tour_type,
     * exp_amt, remark, files, ...}] and each expense's bills as file_<expense>_<n>.
     */
    String tourExpenseEntry(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONObject t = st.find("tours", "tour_id", req.get("tour_id"));
        if (t == null || !t.optString("entry_by").equals(u.optString("user_id"))) return reply("0", "Unknown tour").toString();
        if (!t.optString("isappr_by_rep_manag").equals("1")) return reply("0", "Tour is not approved").toString();
        if (!t.optString("exp_rem_id").equals("0")) return reply("0", "Expense reimbursement already done for this tour").toString();
        JSONArray expenses;
        try {
            expenses = new JSONArray(req.get("expense_array"));
        } catch (JSONException e) {
            return reply("0", "expense_array is not a list of expenses").toString();
        }
        if (expenses.length() == 0) return reply("0", "Please Add At Least One Expense").toString();
        String id = st.nextId("tour_expenses");
        JSONArray lines = new JSONArray();
        for (int i = 0; i < expenses.length(); i++) {
            JSONObject e = expenses.getJSONObject(i);
            if (parseAmount(e.optString("exp_amt")) <= 0) return reply("0", "Please Enter Amount").toString();
            StringBuilder names = new StringBuilder();
            for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                if (!f.getKey().startsWith("file_" + i + "_")) continue;
                String name = id + "_" + f.getKey() + "_" + req.fileNames.get(f.getKey());
                st.putFile("/upload_tour_expense/" + name, f.getValue());
                names.append(names.length() == 0 ? "" : ",").append(name);
            }
            lines.put(new JSONObject().put("tour_type", e.optString("tour_type")).put("category", e.optString("category"))
                    .put("exp_amt", e.optString("exp_amt")).put("remark", e.optString("remark")).put("date", e.optString("date"))
                    .put("doc_file_names", names.toString()));
        }
        st.add("tour_expenses", new JSONObject().put("id", id).put("tour_exp_id", id).put("tour_id", t.optString("tour_id"))
                .put("reference_no", 500 + Integer.parseInt(id)).put("entry_date", Store.now()).put("employee_name", u.optString("employee_name")).put("lines", lines));
        st.set(t, "exp_rem_id", id);
        return reply("1", "Expense reimbursement saved").put("tour_exp_id", id).toString();
    }

    String tourExpenseDetails(Request req) throws JSONException {
        if (user(req) == null) return new JSONObject().put("res_code", 3).put("res_msg", "Session expired, please login again").toString();
        JSONObject t = st.find("tours", "tour_id", req.get("tour_id"));
        JSONObject exp = st.find("tour_expenses", "tour_id", req.get("tour_id"));
        if (t == null || exp == null) return new JSONObject().put("res_code", 0).put("res_msg", "No expense reimbursement for this tour").toString();
        JSONObject details = new JSONObject().put("tour_no", parse(t.optString("tour_id"), 0)).put("reference_no", exp.optInt("reference_no"))
                .put("entry_date", exp.optString("entry_date")).put("employee_name", exp.optString("employee_name"));
        JSONObject data = new JSONObject().put("details", details).put("reimbursement_detail", exp.getJSONArray("lines"));
        return new JSONObject().put("res_code", 1).put("res_msg", "Expense details").put("data", data).toString();
    }

    String tourExpenseDelete(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject exp = st.find("tour_expenses", "tour_id", req.get("tour_id"));
        if (exp == null) return reply("0", "No expense reimbursement for this tour").toString();
        st.remove("tour_expenses", exp);
        JSONObject t = st.find("tours", "tour_id", req.get("tour_id"));
        if (t != null) st.set(t, "exp_rem_id", "0");
        return reply("1", "Expense deleted").toString();
    }

    // ---- tracking and geofences ----------------------------------------------

    /** Every geofence gets a zone_id (its position) the first time it is listed. */
    private List<JSONObject> zones() {
        List<JSONObject> zones = st.all("geofences");
        for (int i = 0; i < zones.size(); i++) {
            if (!zones.get(i).has("zone_id")) st.set(zones.get(i), "zone_id", String.valueOf(i + 1));
        }
        return zones;
    }

    String geofenceList(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject z : zones())
            data.put(new JSONObject().put("zone_id", z.optString("zone_id")).put("zone_name", z.optString("zone_name")));
        return list(data, "No geofences");
    }

    String addGeofence(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        String name = req.get("zone_name").trim();
        if (name.isEmpty()) return reply("0", "Please Enter Zone Name").toString();
        for (JSONObject z : zones()) if (z.optString("zone_name").equalsIgnoreCase(name)) return reply("0", "A geofence named " + name + " already exists").toString();
        double lat = parseAmount(req.get("lat")), lng = parseAmount(req.get("lng")), radius = parseAmount(req.get("radius"));
        if (radius <= 0) return reply("0", "Please Enter Radius In Metres").toString();
        JSONObject z = new JSONObject().put("zone_id", String.valueOf(zones().size() + 1)).put("zone_name", name).put("site_id", req.get("site_id"))
                .put("lat", lat).put("lng", lng).put("radius", radius).put("drawing_type", req.get("drawing_type")).put("created_by", u.optString("user_id"));
        st.add("geofences", z);
        return reply("1", "Geofence saved").toString();
    }

    /** employee_id is the comma-joined pick of the employee list. */
    String assignGeofence(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String zone = req.get("zone_id");
        JSONObject z = null;
        for (JSONObject o : zones()) if (o.optString("zone_id").equals(zone)) z = o;
        if (z == null) return reply("0", "Please select a geofence").toString();
        String ids = req.get("employee_id");
        if (ids.isEmpty() || ids.equals("null")) return reply("0", "Please select employees").toString();
        int n = 0;
        for (String id : ids.split(",")) {
            id = id.trim();
            if (st.find("employees", "employee_id", id) == null) return reply("0", "Unknown employee " + id).toString();
            if (st.find("geofence_assignments", "zone_id", zone, "employee_id", id) == null) {
                st.add("geofence_assignments", new JSONObject().put("zone_id", zone).put("employee_id", id));
            }
            n++;
        }
        return reply("1", z.optString("zone_name") + " assigned to " + n + " employee(s)").toString();
    }

    /** The live-status command for a tracked device; the device answers on MQTT with a fresh record. */
    String pingDevice(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (req.get("track_user_id").isEmpty()) return reply("0", "Select an employee").toString();
        st.add("device_pings", new JSONObject().put("track_user_id", req.get("track_user_id")).put("by", u.optString("user_id")).put("created", Store.now()));
        return reply("1", "Command sent").toString();
    }

    /** A GPS record "$1,serial,imei,dd,MM,yy,hh,mm,ss,lat N,lng E,...#". */
    String gpsTrackData(Request req) throws JSONException {
        String data = req.get("trackdata");
        if (!data.startsWith("$") || !data.endsWith("#")) return reply("0", "Invalid track data").toString();
        st.add("gps_tracks", new JSONObject().put("trackdata", data).put("created", Store.now()));
        return reply("1", "Track data saved").toString();
    }

    String geofenceNotification(Request req) throws JSONException {
        if (req.get("noti_text").isEmpty()) return reply("0", "Nothing to send").toString();
        st.add("geofence_notifications", new JSONObject().put("user_id", req.get("user_id")).put("noti_text", req.get("noti_text")).put("created", Store.now()));
        return reply("1", "Notification sent").toString();
    }

    /** A tracked device's day: still spells and trips (date yyyy-MM-dd, default today). */
    String activityHistory(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String date = req.get("date").isEmpty() ? Store.today() : req.get("date");
        JSONArray records = new JSONArray();
        for (JSONObject a : st.findAll("activity_history", "track_user_id", req.get("track_user_id"))) {
            JSONObject r = new JSONObject(a.toString());
            r.put("date", day(r.optString("date")).substring(0, 10));
            if (!r.optString("date").equals(date)) continue;
            String[] points = r.optString("path").split("\\|");
            if (points.length > 0 && points[0].contains(",")) {
                String base = req.headers.getOrDefault("host", "127.0.0.1");
                r.put("encoded_path", "http://" + base + "/static_map/" + r.optString("track_user_id") + ".png?path=" + r.optString("path"));
                r.put("center", points[points.length / 2]);
                r.put("source", points[0]);
                r.put("destination", points[points.length - 1]);
            }
            records.put(r);
        }
        if (records.length() == 0) return reply("0", "No activity on " + date).toString();
        return reply("1", "Activity").put("records", records).toString();
    }

    // ---- the app's log upload (PushLogstoServer through HyperLog): a JSON array of log lines ----

    String appLogs(Request req) throws JSONException {
        JSONArray lines = new JSONArray(req.body.isEmpty() ? "[]" : req.body);
        st.add("app_logs", new JSONObject().put("lines", lines).put("received", Store.now()));
        return reply("1", lines.length() + " log line(s) received").toString();
    }
}
