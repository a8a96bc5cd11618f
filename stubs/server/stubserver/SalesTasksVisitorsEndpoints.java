// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: the screens of sale quotations, terms, tasks, visitors).
 * Everything is computed from Store collections, so what a screen posts shows in the next list:
 * visitors {id, fname, lname, tel_mob, address_home, reason_for_coming, relation, contact_type,
 * contact_name, industry_id, industry_name, employee_id, appr_status PENDING/ACCEPTED/REJECTED,
 * visitor_img, arrival_date, departure_date, remark}, visitor_industries {id, type_id, name}.
 * The visitor screens send their fields as request headers (Request.get reads both).
 * tasks (shared with the start path's dashboard counts and day plan) {id, task, desc, user_id (assignee),
 * assigned_by, begin_date, due_date, lead_date (yyyy-MM-dd), sites, files, status open/done,
 * remarks [{user_id, remark, status, date}]}.
 * sale_quotations {quotation_id, quotation_no, quotation_sno, quotation_date, account_id,
 * vendor_name, sales_employee_id, created_by (employee id), site_id, sanction_status
 * PENDING/APPROVED/REJECTED, reason, items, taxes, remark}; sale_terms {id, title, particuler};
 * sale_taxes {tax_id, tax_name, mode TCS/TAX/VAT};
 * sales_districts {city_name, tahsil_name, district_name, state_name}; new customers go to FinanceEndpoints'
 * fin_accounts (type party), which the customer picker (spt_get_acc_by_site) lists.
 */
public class SalesTasksVisitorsEndpoints {
    private final Store st;

    private SalesTasksVisitorsEndpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        SalesTasksVisitorsEndpoints p = new SalesTasksVisitorsEndpoints(s.store);
        s.register("visitor_list", p::visitorList);
        s.register("visitor_entry", p::visitorEntry);
        s.register("get_industry", p::industries);
        s.register("app_task_list", p::taskList);
        s.register("app_task_counts", p::taskCounts);
        s.register("app_task_master", p::taskMaster);
        s.register("app_task_detail", p::taskDetail);
        s.register("fill_company_users", p::companyUsers);
        s.register("emp_list", p::employeeList);
        // AddTasksActivity posts its task tiles request to the same name: that one keeps its own handler.
        Endpoint tiles = s.endpoint("app_dept_task_list");
        s.register("app_dept_task_list", req -> tiles != null && !req.has("client_id") ? tiles.handle(req) : p.departments(req));
        s.register("add_customer_details", p::addCustomer);
        s.register("add_sales_quotation", p::addQuotation);
        s.register("sales_person_list", p::salePersons);
        s.register("tax_payment_list", p::taxList);
        s.register("sales_quotation_pend", p::pendingQuotations);
        s.register("sales_quotation_search", p::searchQuotations);
        s.register("sales_quota_pend_2_approve", p::approveQuotations);
        s.register("terms_list", p::termsList);
        s.register("add_terms", p::addTerm);
        s.register("edit_terms", p::editTerm);
        s.register("sales_district", p::salesDistricts);
        // the server's date (SaleQuotationReportActivity, setting current_date_url): a JSON string, date "T" time
        s.register("/API_KEY_PLACEHOLDER/clientlogin.phpapiDsp/getcurrentdate", req -> JSONObject.quote(Store.now().replace(" ", "T")));
        // The quotation screens' tax list (cash_payment_list, mode TAX) and item details (app_fill_item_info) are StoresInventoryEndpoints'.
    }

    private JSONObject user(Request req) {
        return StartFlowEndpoints.sessionUser(st, req);
    }

    private static String records(JSONArray records, String emptyMsg) throws JSONException {
        if (records.length() == 0) return reply("0", emptyMsg).toString();
        return reply("1", "Success").put("records", records).toString();
    }

    /** A value the app may send as "", "null" or not at all. */
    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || v.equalsIgnoreCase("null");
    }

    // ---- visitors ----------------------------------------------------------------------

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

    // ---- tasks ---------------------------------------------------------------------------

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    private String userName(String userId) {
        JSONObject u = st.find("users", "user_id", userId);
        return u == null ? "" : u.optString("employee_name");
    }

    /** yyyy-MM-dd as the task lists show it (dd/MM/yyyy). */
    private static String shown(String day) {
        if (day.length() < 10) return day;
        return day.substring(8, 10) + "/" + day.substring(5, 7) + "/" + day.substring(0, 4);
    }

    private static boolean done(JSONObject t) {
        return t.optString("status").equalsIgnoreCase("done");
    }

    private static String leadDay(JSONObject t) {
        return t.optString("lead_date", t.optString("due_date"));
    }

    private static boolean overdue(JSONObject t) {
        return !done(t) && leadDay(t).compareTo(Store.today()) < 0;
    }

    private JSONObject taskRow(JSONObject t) throws JSONException {
        String status = done(t) ? "COMPLETED" : overdue(t) ? "Expired" : "INCOMPLETE";
        return new JSONObject().put("id", t.optString("id")).put("task", t.optString("task"))
                .put("taskdate", shown(t.optString("begin_date", t.optString("due_date")))).put("deaddate", shown(t.optString("due_date")))
                .put("leaddate", shown(leadDay(t))).put("by_employee_name", userName(t.optString("assigned_by")))
                .put("to_employee_name", userName(t.optString("user_id"))).put("status", status)
                .put("remark", t.optString("desc")).put("file_path", t.optString("files"));
    }

    /** A picked user or employee id matches the task's user by either id. */
    private boolean isPerson(String taskUserId, String picked) {
        if (picked.equals(taskUserId)) return true;
        JSONObject u = st.find("users", "user_id", taskUserId);
        return u != null && picked.equals(u.optString("employee_id"));
    }

    /**
     * status "0" in progress, "1" overdue, "4" completed (the three tabs of TaskDetailWithStatus),
     * none: still open (the pending tabs of TaskList). onlevel_chk 1 = assigned by user_by_id (or
     * me), 2 = assigned to user_to_id (or me), 3 = both; without it, tasks I assigned or got.
     */
    String taskList(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        String me = u.optString("user_id"), level = req.get("onlevel_chk"), status = req.get("status");
        String by = blank(req.get("user_by_id")) ? me : req.get("user_by_id");
        String to = blank(req.get("user_to_id")) ? me : req.get("user_to_id");
        String from = req.get("fromdate"), till = req.get("todate"), site = req.get("site_id"), dept = req.get("department_id");
        JSONArray data = new JSONArray();
        for (JSONObject t : st.all("tasks")) {
            String assignee = t.optString("user_id"), assigner = t.optString("assigned_by");
            if (level.equals("1") && !isPerson(assigner, by)) continue;
            if (level.equals("2") && !isPerson(assignee, to)) continue;
            if (level.equals("3") && !(isPerson(assigner, by) && isPerson(assignee, to))) continue;
            if (level.isEmpty() && !assignee.equals(me) && !assigner.equals(me)) continue;
            if (status.equals("0") && (done(t) || overdue(t))) continue;
            if (status.equals("1") && !overdue(t)) continue;
            if (status.equals("4") && !done(t)) continue;
            if (status.isEmpty() && done(t)) continue;
            String day = t.optString("begin_date", t.optString("due_date"));
            if (!blank(from) && day.compareTo(from) < 0 || !blank(till) && day.compareTo(till) > 0) continue;
            if (!blank(site) && !("," + t.optString("sites") + ",").contains("," + site + ",")) continue;
            if (!blank(dept)) {
                JSONObject a = st.find("users", "user_id", assignee);
                if (a == null || !dept.equals(a.optString("department_id"))) continue;
            }
            data.put(taskRow(t));
        }
        return reply("1", data.length() + " task(s)").put("data", data).toString();
    }

    String taskCounts(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        String me = u.optString("user_id");
        int complete = 0, overdue = 0, inProgress = 0;
        for (JSONObject t : st.all("tasks")) {
            if (!t.optString("user_id").equals(me) && !t.optString("assigned_by").equals(me)) continue;
            if (done(t)) complete++;
            else if (overdue(t)) overdue++;
            else inProgress++;
        }
        return reply("1", "Task counts").put("complete_task_count", String.valueOf(complete))
                .put("overdue_task_count", String.valueOf(overdue)).put("inprogress_task_count", String.valueOf(inProgress)).toString();
    }

    /** "yyyy-MM-dd hh:mm a" (TaskAddEntryActivity2) or "yyyy-MM-dd ..." as yyyy-MM-dd, or null. */
    private static String day(String sent) {
        if (blank(sent) || sent.length() < 10) return null;
        try {
            synchronized (DAY) {
                return DAY.format(DAY.parse(sent.substring(0, 10)));
            }
        } catch (ParseException e) {
            return null;
        }
    }

    /** A new task for each user of task_users (multipart form of TaskAddEntryActivity2, files kept under upload_vchrdoc). */
    String taskMaster(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (blank(req.get("title"))) return reply("0", "Please enter the title").toString();
        String begin = day(req.get("beginon")), end = day(req.get("endon")), lead = day(req.get("leadon"));
        if (begin == null || end == null || lead == null) return reply("0", "Please select the dates").toString();
        if (end.compareTo(begin) < 0) return reply("0", "End date is before the begin date").toString();
        if (lead.compareTo(end) > 0) return reply("0", "Lead date is after the end date").toString();
        List<String> users = new ArrayList<>();
        for (String id : req.get("task_users").split(",")) {
            if (blank(id)) continue;
            if (st.find("users", "user_id", id.trim()) == null) return reply("0", "Unknown user " + id).toString();
            users.add(id.trim());
        }
        if (users.isEmpty()) return reply("0", "Please select assign to").toString();
        List<String> files = new ArrayList<>();
        for (String part : req.files.keySet()) {
            String name = System.currentTimeMillis() + "_" + req.fileNames.get(part);
            st.putFile("/upload_vchrdoc/" + name, req.files.get(part));
            files.add(name);
        }
        for (String assignee : users) {
            st.add("tasks", new JSONObject().put("task", req.get("title").trim()).put("desc", req.get("desc")).put("user_id", assignee)
                    .put("assigned_by", u.optString("user_id")).put("begin_date", begin).put("due_date", end).put("lead_date", lead)
                    .put("sites", req.get("task_sites")).put("files", String.join(",", files)).put("send_mail", req.get("send_mail"))
                    .put("status", "open").put("remarks", new JSONArray()));
        }
        return reply("1", "Task Added Successfully").toString();
    }

    /**
     * Without status: the task's conversation (the remarks posted on it, ChatAdapter's fields).
     * With status (wip / completed) and a remark: the remark is added, completed closes the task.
     * Only the assignee and the assigner may post.
     */
    String taskDetail(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONObject t = st.find("tasks", "id", req.get("task_id"));
        if (t == null) return reply("0", "Task not found").toString();
        if (!req.has("status")) {
            JSONArray data = new JSONArray();
            JSONArray remarks = t.optJSONArray("remarks");
            for (int i = 0; remarks != null && i < remarks.length(); i++) {
                JSONObject r = remarks.getJSONObject(i);
                data.put(new JSONObject().put("userid", r.optString("user_id")).put("username", userName(r.optString("user_id")))
                        .put("Remark", r.optString("remark")).put("entrydate", r.optString("date")).put("img_detail", "[]"));
            }
            return reply("1", data.length() + " remark(s)").put("data", data).toString();
        }
        String me = u.optString("user_id");
        if (!t.optString("user_id").equals(me) && !t.optString("assigned_by").equals(me))
            return reply("0", "You can update only tasks assigned to you or by you").toString();
        if (done(t)) return reply("0", "Task is already completed").toString();
        String status = req.get("status");
        if (!status.equals("wip") && !status.equals("completed")) return reply("0", "Unknown status " + status).toString();
        if (blank(req.get("remark"))) return reply("0", "Enter Remark").toString();
        JSONArray remarks = t.optJSONArray("remarks");
        if (remarks == null) st.set(t, "remarks", remarks = new JSONArray());
        remarks.put(new JSONObject().put("user_id", me).put("remark", req.get("remark")).put("status", status).put("date", Store.now()));
        if (status.equals("completed")) {
            st.set(t, "status", "done");
            st.set(t, "closed_date", Store.today());
        }
        return reply("1", "Task updated").toString();
    }

    /** The users of my company (the assign-to picker: id = user_id). */
    String companyUsers(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject other : st.findAll("users", "company_id", u.optString("company_id")))
            data.put(new JSONObject().put("id", other.optString("user_id")).put("name", other.optString("employee_name")));
        return reply("1", "Users").put("data", data).toString();
    }

    /** Employees for the assigned-by / assigned-to filters (id = employee_id). */
    String employeeList(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject e : st.all("employees"))
            data.put(new JSONObject().put("id", e.optString("employee_id")).put("name", e.optString("employee_name"))
                    .put("employee_id", e.optString("employee_id")).put("employee_name", e.optString("employee_name"))
                    .put("istask", "")); // the employee search's rows (BaseJsonListAdapter) read it: neither a task "N" nor "S"
        return reply("1", "Employees").put("data", data).toString();
    }

    /** Departments for the task filter (keys department_id / department, as the filter reads them). */
    String departments(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject d : st.all("departments"))
            data.put(new JSONObject().put("department_id", d.optString("dept_id")).put("department", d.optString("department_name")));
        return reply("1", "Departments").put("data", data).toString();
    }

    // ---- sale quotations, terms, pickers ------------------------------------------------

    String addCustomer(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        String name = req.get("cname").trim();
        if (name.isEmpty()) return reply("0", "Please enter customer name").toString();
        if (!req.get("mobile_no").matches("\\d{10}")) return reply("0", "Please enter a valid mobile number").toString();
        for (JSONObject a : st.findAll("fin_accounts", "type", "party"))
            if (a.optString("account_name").equalsIgnoreCase(name)) return reply("0", "Customer " + name + " already exists").toString();
        String site = blank(req.get("site_id")) ? u.optString("site_id") : req.get("site_id");
        long next = 0;
        for (JSONObject a : st.all("fin_accounts")) next = Math.max(next, a.optLong("account_id"));
        st.add("fin_accounts", new JSONObject().put("account_id", String.valueOf(next + 1)).put("account_name", name)
                .put("account_head_id", "203").put("type", "party").put("site_id", site).put("opening", "0")
                .put("mobile", req.get("mobile_no")).put("address", req.get("N.A.")));
        return reply("1", "Customer " + name + " added").toString();
    }

    private static JSONArray array(String text) {
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** A quotation of the customer (vendor_id), its items (detail_records) and charges (other_details), pending approval. */
    String addQuotation(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONObject customer = st.find("fin_accounts", "account_id", req.get("vendor_id"));
        if (customer == null) return reply("0", "Please select customer").put("sqid", "").put("sqno", "").toString();
        JSONArray items = array(req.get("detail_records"));
        if (items.length() == 0) return reply("0", "Please add item").put("sqid", "").put("sqno", "").toString();
        if (st.find("employees", "employee_id", req.get("sales_employee_id")) == null)
            return reply("0", "Please select sale person").put("sqid", "").put("sqno", "").toString();
        String id = st.nextId("sale_quotations");
        String date = day(req.get("quotation_date"));
        JSONObject q = new JSONObject().put("id", id).put("quotation_id", id).put("quotation_no", "SQ").put("quotation_sno", id)
                .put("quotation_date", date == null ? Store.today() : date).put("account_id", customer.optString("account_id"))
                .put("vendor_name", customer.optString("account_name")).put("sales_employee_id", req.get("sales_employee_id"))
                .put("created_by", u.optString("employee_id")).put("site_id", req.get("site_id")).put("sanction_status", "PENDING")
                .put("items", items).put("taxes", array(req.get("other_details"))).put("remark", req.get("remark"));
        st.add("sale_quotations", q);
        return reply("1", "Sale quotation SQ-" + id + " saved").put("sqid", id).put("sqno", "SQ-" + id).toString();
    }

    private JSONObject quotationRow(JSONObject q, JSONObject u) throws JSONException {
        return new JSONObject().put("quotation_id", q.optLong("quotation_id")).put("quotation_no", q.optString("quotation_no"))
                .put("quotation_sno", q.optLong("quotation_sno")).put("quotation_date", q.optString("quotation_date"))
                .put("account_id", q.optLong("account_id")).put("vendor_name", q.optString("vendor_name"))
                .put("employee_name", employeeName(q.optString("sales_employee_id"))).put("sanction_status", q.optString("sanction_status"))
                .put("created_by", q.optString("created_by")).put("user_type", u.optString("user_type"));
    }

    private static String quotations(JSONArray data) throws JSONException {
        if (data.length() == 0) return reply("0", "No quotations found").toString();
        return reply("1", data.length() + " quotation(s)").put("data", data).toString();
    }

    String pendingQuotations(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject q : st.findAll("sale_quotations", "sanction_status", "PENDING")) data.put(quotationRow(q, u));
        return quotations(data);
    }

    private static boolean hasItem(JSONObject q, String key, String value) {
        JSONArray items = q.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++)
            if (value.equals(items.optJSONObject(i).optString(key))) return true;
        return false;
    }

    /** sanction_status -1 all, 0 pending, 1 approved, 2 rejected; an empty or "0" id filter is no filter. */
    String searchQuotations(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        String[] states = {"PENDING", "APPROVED", "REJECTED"};
        String status = req.get("sanction_status"), from = req.get("fromdate"), till = req.get("todate"), no = req.get("quotation_no").trim();
        String vendor = req.get("vendor_id"), site = req.get("site_id"), group = req.get("item_group_id"), item = req.get("item_id");
        JSONArray data = new JSONArray();
        for (JSONObject q : st.all("sale_quotations")) {
            if (status.matches("[012]") && !states[Integer.parseInt(status)].equals(q.optString("sanction_status"))) continue;
            String day = q.optString("quotation_date");
            if (!blank(from) && day.compareTo(from) < 0 || !blank(till) && day.compareTo(till) > 0) continue;
            if (!no.isEmpty() && !(q.optString("quotation_no") + "-" + q.optString("quotation_sno")).contains(no) && !q.optString("quotation_sno").equals(no)) continue;
            if (!blank(vendor) && !vendor.equals("0") && !vendor.equals(q.optString("account_id"))) continue;
            if (!blank(site) && !site.equals("0") && !site.equals(q.optString("site_id"))) continue;
            if (!blank(group) && !group.equals("0") && !hasItem(q, "item_group_id", group)) continue;
            if (!blank(item) && !item.equals("0") && !hasItem(q, "item_id", item)) continue;
            data.put(quotationRow(q, u));
        }
        return quotations(data);
    }

    /** detail_records = {quotation_list: [{quotation_id, approval_status 1 approve / 2 reject, reason}]}; the author cannot decide his own. */
    String approveQuotations(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONObject payload;
        try {
            payload = new JSONObject(req.get("detail_records"));
        } catch (JSONException e) {
            return reply("0", "Nothing to approve").toString();
        }
        JSONArray list = payload.optJSONArray("quotation_list");
        if (list == null || list.length() == 0) return reply("0", "Nothing to approve").toString();
        String done = "";
        for (int i = 0; i < list.length(); i++) {
            JSONObject d = list.getJSONObject(i);
            JSONObject q = st.find("sale_quotations", "quotation_id", d.optString("quotation_id"));
            if (q == null) return reply("0", "Quotation not found").toString();
            if (!q.optString("sanction_status").equals("PENDING")) return reply("0", "Quotation already " + q.optString("sanction_status").toLowerCase()).toString();
            if (q.optString("created_by").equals(u.optString("employee_id"))) return reply("0", "You cannot approve your own quotation").toString();
            if (blank(d.optString("reason"))) return reply("0", "Please enter reason").toString();
            String decision = d.optString("approval_status");
            if (!decision.equals("1") && !decision.equals("2")) return reply("0", "Unknown status " + decision).toString();
            st.set(q, "sanction_status", decision.equals("1") ? "APPROVED" : "REJECTED");
            st.set(q, "reason", d.optString("reason"));
            st.set(q, "approved_by", u.optString("user_id"));
            done = decision.equals("1") ? "approved" : "rejected";
        }
        return reply("1", "Quotation " + done).toString();
    }

    /** Sale persons (numeric ids: the model reads them as int). */
    String salePersons(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray records = new JSONArray();
        for (JSONObject e : st.all("employees"))
            records.put(new JSONObject().put("employee_id", Integer.parseInt(e.optString("employee_id"))).put("employee_name", e.optString("employee_name")));
        return new JSONObject().put("res_code", 1).put("res_msg", "Sale persons").put("records", records).toString();
    }

    /** TCS / TAX (RTO, service tax) / VAT rates by mode. */
    String taxList(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray records = new JSONArray();
        for (JSONObject t : st.findAll("sale_taxes", "mode", req.get("mode").toUpperCase()))
            records.put(new JSONObject().put("tax_id", Integer.parseInt(t.optString("tax_id"))).put("tax_name", t.optString("tax_name")));
        if (records.length() == 0) return new JSONObject().put("res_code", 0).put("res_msg", "No taxes of mode " + req.get("mode")).toString();
        return new JSONObject().put("res_code", 1).put("res_msg", "Taxes").put("records", records).toString();
    }

    private static String termRow(JSONObject t) throws JSONException {
        return new JSONObject().put("id", t.optString("id")).put("title", t.optString("title")).put("particuler", t.optString("particuler")).toString();
    }

    String termsList(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray records = new JSONArray();
        for (JSONObject t : st.all("sale_terms")) records.put(new JSONObject(termRow(t)));
        if (records.length() == 0) return new JSONObject().put("res_code", 0).put("res_msg", "No terms and conditions").toString();
        return new JSONObject().put("res_code", 1).put("res_msg", records.length() + " terms and conditions").put("records", records).toString();
    }

    String addTerm(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        if (blank(req.get("title")) || blank(req.get("particuler"))) return reply("0", "Title and particular are required").toString();
        st.add("sale_terms", new JSONObject().put("title", req.get("title").trim()).put("particuler", req.get("particuler").trim())
                .put("site_id", req.get("site_id")).put("company_id", req.get("company_id")));
        return reply("1", "Terms and conditions added").toString();
    }

    String editTerm(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject t = st.find("sale_terms", "id", req.get("id"));
        if (t == null) return reply("0", "Terms and conditions not found").toString();
        if (blank(req.get("title")) || blank(req.get("particuler"))) return reply("0", "Title and particular are required").toString();
        st.set(t, "title", req.get("title").trim());
        st.set(t, "particuler", req.get("particuler").trim());
        return reply("1", "Terms and conditions updated").toString();
    }

    /** Cities whose name contains the typed text (sent as a header by SelectCity). */
    String salesDistricts(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String name = req.get("name").trim().toLowerCase();
        JSONArray records = new JSONArray();
        for (JSONObject c : st.all("sales_districts"))
            if (!name.isEmpty() && c.optString("city_name").toLowerCase().contains(name)) records.put(new JSONObject(c.toString()));
        if (records.length() == 0) return reply("0", "No city found for " + req.get("name")).toString();
        return reply("1", "Cities").put("records", records).toString();
    }
}
