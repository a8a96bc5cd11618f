// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: the screens of projects (the part at the end of this file: project
 * hub, RA bills, DPRs, surveys, machines, logbook, GPS vehicles) and the production and labour
 * reports (screens
 * ProductionChallanListActivity, ProductionSummaryListActivity, LabourSummaryReport), called through
 * the app's Retrofit ProductionApi and the CommonSelectedList pickers. Answers are computed from
 * the Store collections production_plants {machine_id, machine_no}, production_parties {party_id,
 * account_name}, production_challans {id, challanno, challandate yyyy-MM-dd or days_ago, machine_id,
 * party_id, item_group_id, item_id, item_name, short_name, net_wt, gross_wt, tare_wt, amount},
 * production_challan_items {rmc_production_challan_id, item_id, item_name, itemqty, short_name, in_out}
 * and labour_summary_entries {date or days_ago, cost_id, project, account_id, subcontractor,
 * category, labour_count, amount}; a challan or labour entry added to the Store shows up in the
 * next list, summary and report.
 */
public class ProjectsProductionEndpoints {
    private final Store st;
    private final int port;

    private ProjectsProductionEndpoints(Store st, int port) {
        this.st = st;
        this.port = port;
    }

    public static void register(StubServer s) {
        ProjectsProductionEndpoints p = new ProjectsProductionEndpoints(s.store, s.port);
        s.register("production_plant_list", p::plantList);
        s.register("production_party_list", p::partyList);
        s.register("production_list", p::productionList);
        s.register("production_list_detail", p::productionListDetail);
        s.register("production_summary_plantwise", p::summaryPlantwise);
        s.register("dail_labour_summary_datewise", p::labourSummary);
        // projects, RA bills, DPRs, surveys, machines, logbook, GPS vehicles (the other screens)
        s.register("app_fill_cost_project", p::costProjects);
        s.register("app_fill_sub_contractor", p::subContractors);
        s.register("prj_project_pend", p::pendingProjects);
        s.register("prj_rabill_pend", p::raBillsPending);
        s.register("prj_rabill_pend_d", p::raBillDetail);
        s.register("prj_rabill_pend_summ", p::raBillSummary);
        s.register("prj_rabill_pend_2_appr", p::raBillApprove);
        s.register("get_subcontract_list", p::subContractOrders);
        s.register("get_labour_cat", p::labourCategories);
        s.register("proj_dpr_entry", p::dprEntry);
        s.register("get_state", p::states);
        s.register("get_project", p::surveyProjects);
        s.register("get_section", p::surveySections);
        s.register("get_dpr_item", p::dprItems);
        s.register("get_unit", p::units);
        s.register("energy_dpr_entry", p::energyDprEntry);
        s.register("purchase_energy_servey_entry", p::energySurveyEntry);
        s.register("/app/hrm/api.php", p::hrmApi);
        s.register("store_issue_entry", p::tripIssueEntry);
        s.register("machine_alert_itemlist", p::machineAlerts);
        s.register("insurance", p::machineDocument);
        s.register("incomplete_record", p::incompleteRecords);
        s.register("machine_puc_detail", p::greenTaxDocuments);
        s.register("app_fill_machine_category", p::machineCategories);
        s.register("get_machine_fuel_op_cl", p::lastReadings);
        s.register("machine_working_entry", p::machineWorkingEntry);
        s.register("new_log_api", p::logbookEntry);
        s.register("gps_veh_list", p::gpsVehicles);
        s.register("gps_veh_live", p::gpsVehicleLive);
    }

    private static String list(JSONArray data) throws JSONException {
        return reply("1", data.length() == 0 ? "No records found" : "Success").put("data", data).toString();
    }

    private static String records(JSONArray records) throws JSONException {
        if (records.length() == 0) return reply("0", "No records found").put("records", records).toString();
        return reply("1", "Success").put("records", records).toString();
    }

    /** A record's day (yyyy-MM-dd): its own date field, else days_ago counted back from today. */
    private static String dayOf(JSONObject o, String field) {
        String d = o.optString(field);
        if (!d.isEmpty()) return d.length() > 10 ? d.substring(0, 10) : d;
        return Store.dayBefore(o.optInt("days_ago", 0));
    }

    /** An empty filter value (or "0", the app's "none") matches everything. */
    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals("0") || filter.equals("null") || filter.equals(value);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String amount(double v) {
        return String.format(Locale.ENGLISH, "%.2f", v);
    }

    // ---- pickers (CommonSelectedList: res_code, res_msg, data[]) -----------------------------

    String plantList(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject p : st.all("production_plants"))
            data.put(new JSONObject().put("machine_id", p.optString("machine_id")).put("machine_no", p.optString("machine_no")));
        return list(data);
    }

    String partyList(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject p : st.all("production_parties"))
            data.put(new JSONObject().put("party_id", p.optString("party_id")).put("account_name", p.optString("account_name")));
        return list(data);
    }

    // ---- production challans --------------------------------------------------------------------

    private String partyName(String partyId) {
        JSONObject p = st.find("production_parties", "party_id", partyId);
        return p == null ? "" : p.optString("account_name");
    }

    private String plantName(String machineId) {
        JSONObject p = st.find("production_plants", "machine_id", machineId);
        return p == null ? "" : p.optString("machine_no");
    }

    /** The challans in the date range (fromdate..todate, either may be empty) and filters given. */
    private List<JSONObject> challans(String plantId, String from, String to, String partyId, String itemGroupId, String itemId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : st.all("production_challans")) {
            String day = dayOf(c, "challandate");
            if (!from.isEmpty() && day.compareTo(from) < 0) continue;
            if (!to.isEmpty() && day.compareTo(to) > 0) continue;
            if (!matches(plantId, c.optString("machine_id")) || !matches(partyId, c.optString("party_id"))
                    || !matches(itemGroupId, c.optString("item_group_id")) || !matches(itemId, c.optString("item_id"))) continue;
            out.add(c);
        }
        return out;
    }

    /** production_list: user_id, token, plant_id, fromdate, todate, party_id, item_group_id, item_id. */
    String productionList(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray records = new JSONArray();
        for (JSONObject c : challans(req.get("plant_id"), req.get("fromdate"), req.get("todate"), req.get("party_id"),
                req.get("item_group_id"), req.get("item_id"))) {
            String id = c.optString("id");
            int items = st.count("production_challan_items", "rmc_production_challan_id", id);
            double gross = num(c.optString("gross_wt")), tare = num(c.optString("tare_wt"));
            String net = c.has("net_wt") ? c.optString("net_wt") : String.valueOf(gross - tare);
            records.put(new JSONObject()
                    .put("id", (int) num(id))
                    .put("challanno", c.optString("challanno"))
                    .put("challandate", dayOf(c, "challandate"))
                    .put("entrydate", dayOf(c, "challandate"))
                    .put("machine_id", (int) num(c.optString("machine_id")))
                    .put("site_name", plantName(c.optString("machine_id")))
                    .put("siteid", (int) num(c.optString("siteid")))
                    .put("account_name", partyName(c.optString("party_id")))
                    .put("item_id", (int) num(c.optString("item_id")))
                    .put("item_name", c.optString("item_name"))
                    .put("short_name", c.optString("short_name"))
                    .put("gross_wt", (int) gross)
                    .put("tare_wt", (int) tare)
                    .put("net_wt", net)
                    .put("amount", amount(num(c.optString("amount"))))
                    .put("TotalItems", Math.max(items, 1)));
        }
        return records(records);
    }

    /** production_list_detail: challan_id -> the challan's item rows. */
    String productionListDetail(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        String challanId = req.get("challan_id");
        JSONArray records = new JSONArray();
        for (JSONObject i : st.findAll("production_challan_items", "rmc_production_challan_id", challanId)) {
            records.put(new JSONObject()
                    .put("id", (int) num(i.optString("id")))
                    .put("rmc_production_challan_id", (int) num(challanId))
                    .put("item_id", (int) num(i.optString("item_id")))
                    .put("item_name", i.optString("item_name"))
                    .put("itemqty", i.optString("itemqty"))
                    .put("short_name", i.optString("short_name"))
                    .put("unit_id", (int) num(i.optString("unit_id")))
                    .put("recipe_id", (int) num(i.optString("recipe_id")))
                    .put("in_out", i.optString("in_out", "in"))
                    .put("wastage_qty", i.optString("wastage_qty", "0")));
        }
        return records(records);
    }

    /**
     * production_summary_plantwise: plant_id, year, month, day -> one record per plant and party
     * with the day's challan amounts added up (party 1 is the company's own account).
     */
    String summaryPlantwise(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        String day = "";
        if (!req.get("year").isEmpty() && !req.get("month").isEmpty() && !req.get("day").isEmpty())
            day = String.format(Locale.ENGLISH, "%04d-%02d-%02d", (int) num(req.get("year")), (int) num(req.get("month")), (int) num(req.get("day")));
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JSONObject c : challans(req.get("plant_id"), day, day, "", "", "")) {
            sums.computeIfAbsent(c.optString("machine_id") + "|" + c.optString("party_id"), k -> new double[1])[0] += num(c.optString("amount"));
        }
        JSONArray records = new JSONArray();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            String[] k = e.getKey().split("\\|", -1);
            records.put(new JSONObject()
                    .put("plantid", (int) num(k[0]))
                    .put("machine_no", plantName(k[0]))
                    .put("party_id", (int) num(k[1]))
                    .put("account_name", partyName(k[1]))
                    .put("Amount", amount(e.getValue()[0])));
        }
        return records(records);
    }

    // ---- daily labour summary ---------------------------------------------------------------------

    /**
     * dail_labour_summary_datewise: fromdate, todate, cost_id_prj, subcon_account_id -> res_code 1
     * and in "data" the link of a PDF listing the matching labour entries day by day, or res_code 0
     * when there are none.
     */
    String labourSummary(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        String from = req.get("fromdate"), to = req.get("todate");
        if (from.isEmpty() || to.isEmpty()) return reply("0", "Please select from and to date").toString();
        List<String> lines = new ArrayList<>();
        lines.add("Daily Labour Summary " + from + " to " + to);
        int total = 0;
        double totalAmount = 0;
        for (JSONObject e : st.all("labour_summary_entries")) {
            String day = dayOf(e, "date");
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
            if (!matches(req.get("cost_id_prj"), e.optString("cost_id")) || !matches(req.get("subcon_account_id"), e.optString("account_id"))) continue;
            lines.add(day + "  " + e.optString("project") + "  " + e.optString("subcontractor") + "  " + e.optString("category")
                    + "  " + e.optString("labour_count") + " nos  " + amount(num(e.optString("amount"))));
            total += (int) num(e.optString("labour_count"));
            totalAmount += num(e.optString("amount"));
        }
        if (lines.size() == 1) return reply("0", "No records found").toString();
        lines.add("Total labour: " + total + "  Amount: " + amount(totalAmount));
        String path = "/reports/labour_summary_" + st.nextId("labour_reports") + ".pdf";
        st.add("labour_reports", new JSONObject().put("path", path).put("fromdate", from).put("todate", to));
        st.putFile(path, pdf(lines));
        return reply("1", "Success").put("data", "http://127.0.0.1:" + port + path).toString();
    }

    /** A one-page PDF with the lines as text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 40 800 Td 14 TL\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            out.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        out.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format(Locale.ENGLISH, "%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // =============================================================================================
    // Projects, RA bills, DPRs, surveys, machines, logbook and GPS vehicles. State: cost_projects
    // {cost_id, sub_category, status}, sub_contractors {account_id, name}, sub_contract_orders
    // {wo_id, detail}, labour_categories, ra_bills {id, bill_no, indent_sno, account_name, status,
    // work, items[], taxes[]}, dpr_entries, survey_states / survey_projects / survey_sections /
    // dpr_items {item_id, project_id, recipe[]}, energy_dprs, energy_surveys, hrm_dprs,
    // trip_issues, machine_categories, machine_details {machine_id, machine_no, ...},
    // machine_documents {id, machine_id, doc_type insurance|fitness|emi|green_tax, due_in_days},
    // machine_workings, logbooks (+ uploaded photos), gps_vehicles {machine_id, rto_no},
    // gps_fixes {machine_id, minutes_ago, latitude, longitude, speed, ignition, location}.
    // =============================================================================================

    private JSONObject user(Request req) {
        return StartFlowEndpoints.sessionUser(st, req);
    }

    /** The user a screen names by user_id only (the machine alert list sends no token). */
    private JSONObject userById(Request req) {
        JSONObject u = user(req);
        return u != null ? u : st.find("users", "user_id", req.get("user_id"));
    }

    private static String day(int offsetDays) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis() + offsetDays * 86_400_000L));
    }

    private static String minutesAgo(int minutes) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new java.util.Date(System.currentTimeMillis() - minutes * 60_000L));
    }

    /** A JSON array the app sent as text (an ArrayList's toString is JSON); empty when it is not one. */
    private static JSONArray array(String text) {
        try {
            return text == null || text.trim().isEmpty() || text.equals("null") ? new JSONArray() : new JSONArray(text);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Copies every request field (params and the app's own headers) into o. */
    private static JSONObject fields(Request req, JSONObject o, String... keys) throws JSONException {
        for (String k : keys) o.put(k, req.get(k));
        return o;
    }

    private static JSONArray rows(List<JSONObject> list, String... keys) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject o : list) {
            JSONObject row = new JSONObject();
            for (String k : keys) row.put(k, o.optString(k));
            data.put(row);
        }
        return data;
    }

    // ---- pickers -------------------------------------------------------------------------------

    String costProjects(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        return list(rows(st.all("cost_projects"), "cost_id", "sub_category"));
    }

    String subContractors(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject o : st.all("sub_contractors")) data.put(new JSONObject().put("account_id", o.optString("account_id")).put("Expr1", o.optString("name")));
        return list(data);
    }

    String subContractOrders(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        return list(rows(st.all("sub_contract_orders"), "wo_id", "detail"));
    }

    String labourCategories(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        return list(rows(st.all("labour_categories"), "labour_category_id", "labour_category"));
    }

    String machineCategories(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        return list(rows(st.all("machine_categories"), "id", "name"));
    }

    String states(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        return list(rows(st.all("survey_states"), "state_id", "state_name"));
    }

    /** Survey / electrical projects, of one state when state_id is given. */
    String surveyProjects(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : st.all("survey_projects")) if (matches(req.get("state_id"), p.optString("state_id"))) out.add(p);
        return list(rows(out, "servey_item_master_id", "servey_name", "state_id"));
    }

    String surveySections(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        return list(rows(st.findAll("survey_sections", "project_id", req.get("project_id")), "energy_servey_id", "section"));
    }

    String units(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject u : st.all("units"))
            data.put(new JSONObject().put("munit_id", u.optString("munit_id")).put("munit_name", u.optString("munit_name")).put("short_name", u.optString("munit_name")));
        return list(data);
    }

    /**
     * get_dpr_item: with item_id, the recipe parts of that DPR item (res_code 0 when it has none);
     * an item_id that is a project id gives the recipe parts of all its items (the recipe picker of
     * the recipe entry sends the project there). Without item_id, the DPR items of project_id.
     */
    String dprItems(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String itemId = req.get("item_id");
        if (!itemId.isEmpty()) {
            List<JSONObject> items = st.findAll("dpr_items", "item_id", itemId);
            if (items.isEmpty()) items = st.findAll("dpr_items", "project_id", itemId);
            JSONArray recipe = new JSONArray();
            for (JSONObject item : items) {
                JSONArray parts = item.optJSONArray("recipe");
                for (int i = 0; parts != null && i < parts.length(); i++) recipe.put(parts.getJSONObject(i));
            }
            if (recipe.length() == 0) return reply("0", "No recipe for this item").put("data", recipe).toString();
            return reply("1", "Success").put("data", recipe).toString();
        }
        return list(rows(st.findAll("dpr_items", "project_id", req.get("project_id")), "item_id", "item_name", "unit_id", "unit_name", "unit_rate"));
    }

    // ---- project hub and RA bills -------------------------------------------------------------------

    /** Projects not yet completed, each with its DPR count and last DPR date (DynamicListActivity rows). */
    String pendingProjects(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject p : st.all("cost_projects")) {
            if (p.optString("status").equalsIgnoreCase("completed")) continue;
            List<JSONObject> dprs = st.findAll("dpr_entries", "cost_id", p.optString("cost_id"));
            String last = "-";
            for (JSONObject d : dprs) if (last.equals("-") || d.optString("workdate").compareTo(last) > 0) last = d.optString("workdate");
            data.put(new JSONObject().put("Project", p.optString("sub_category")).put("Status", p.optString("status", "running"))
                    .put("DPR entries", String.valueOf(dprs.size())).put("Last DPR", last));
        }
        return reply("1", data.length() == 0 ? "No records found" : "Success").put("title", "Pending Projects").put("data", data).toString();
    }

    private static boolean open(JSONObject bill) {
        String status = bill.optString("status");
        return status.equalsIgnoreCase("pending") || status.equalsIgnoreCase("hold");
    }

    private static double lineAmount(JSONObject item) {
        return num(item.optString("qty")) * num(item.optString("rate"));
    }

    /** Self and sub-contract subtotals of a bill's work items. */
    private static double[] subtotals(JSONObject bill) {
        double self = 0, sub = 0;
        JSONArray items = bill.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject it = items.optJSONObject(i);
            if (it.optString("by").equalsIgnoreCase("subcontract")) sub += lineAmount(it); else self += lineAmount(it);
        }
        return new double[]{self, sub};
    }

    /** Tax rows "(+) GST 18%" / "(-) TDS 1%": the percent of the bill's work value, added or deducted. */
    private static JSONArray taxRows(JSONObject bill) throws JSONException {
        double[] t = subtotals(bill);
        JSONArray out = new JSONArray();
        JSONArray taxes = bill.optJSONArray("taxes");
        for (int i = 0; taxes != null && i < taxes.length(); i++) {
            JSONObject tax = taxes.getJSONObject(i);
            double value = (t[0] + t[1]) * num(tax.optString("percent")) / 100;
            out.put(new JSONObject().put("field1", tax.optString("name")).put("field2", amount(value)));
        }
        return out;
    }

    private static double netAmount(JSONObject bill) throws JSONException {
        double[] t = subtotals(bill);
        double net = t[0] + t[1];
        JSONArray taxes = taxRows(bill);
        for (int i = 0; i < taxes.length(); i++) {
            String name = taxes.getJSONObject(i).optString("field1");
            double v = num(taxes.getJSONObject(i).optString("field2"));
            net += name.length() > 1 && name.charAt(1) == '-' ? -v : v;
        }
        return net;
    }

    /** prj_rabill_pend: the pending / held RA bills (getcnt=1: only their count, rowscnt). */
    String raBillsPending(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject b : st.all("ra_bills")) {
            if (!open(b)) continue;
            data.put(new JSONObject().put("id", b.optString("id")).put("account_name", b.optString("account_name"))
                    .put("bill_no", b.optString("bill_no")).put("indent_sno", b.optString("indent_sno"))
                    .put("project", b.optString("project")).put("bill_date", dayOf(b, "bill_date"))
                    .put("amount", amount(netAmount(b))).put("status", b.optString("status")).put("user_allow", "1"));
        }
        if (req.get("getcnt").equals("1")) return reply("1", "Success").put("rowscnt", String.valueOf(data.length())).toString();
        return reply("1", data.length() == 0 ? "No records found" : "Success").put("data", data).toString();
    }

    private static String orNull(JSONObject o, String key) {
        String v = o.optString(key);
        return v.isEmpty() ? "null" : v;
    }

    /** prj_rabill_pend_d: the bill header, its three totals (self, sub-contract, net) and its taxes. */
    String raBillDetail(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject b = st.find("ra_bills", "id", req.get("bill_id"));
        if (b == null) return reply("0", "Bill not found").toString();
        double[] t = subtotals(b);
        JSONObject head = new JSONObject().put("cost_ref_no", orNull(b, "cost_ref_no")).put("cost_package_no", orNull(b, "cost_package_no"))
                .put("amount", amount(t[0] + t[1])).put("work", b.optString("work"))
                .put("appr_emp1", orNull(b, "appr_emp1")).put("appr_emp2", orNull(b, "appr_emp2"))
                .put("app_date1", orNull(b, "app_date1")).put("app_date2", orNull(b, "app_date2"));
        JSONArray last = new JSONArray()
                .put(new JSONObject().put("field1", "Sub Total (Self)").put("field2", amount(t[0])))
                .put(new JSONObject().put("field1", "Sub Total (Sub Contract)").put("field2", amount(t[1])))
                .put(new JSONObject().put("field1", "Net Bill Amount").put("field2", amount(netAmount(b))));
        return reply("1", "Success").put("data", new JSONArray().put(head)).put("data_last", last).put("data_below", taxRows(b)).toString();
    }

    /** prj_rabill_pend_summ: the bill's summary lines and its work items. */
    String raBillSummary(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject b = st.find("ra_bills", "id", req.get("bill_id"));
        if (b == null) return reply("0", "Bill not found").toString();
        JSONArray main = new JSONArray()
                .put(new JSONObject().put("field1", "RA Bill No").put("field2", b.optString("bill_no")))
                .put(new JSONObject().put("field1", "Sub-contractor").put("field2", b.optString("account_name")))
                .put(new JSONObject().put("field1", "Bill Date").put("field2", dayOf(b, "bill_date")))
                .put(new JSONObject().put("field1", "Net Bill Amount").put("field2", amount(netAmount(b))));
        JSONArray data = new JSONArray();
        JSONArray items = b.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            data.put(new JSONObject().put("item_name", it.optString("item_name")).put("qty", it.optString("qty")).put("unit", it.optString("unit"))
                    .put("rate", it.optString("rate")).put("amount", amount(lineAmount(it))));
        }
        return reply("1", "Success").put("data_main", main).put("data", data).toString();
    }

    /** prj_rabill_pend_2_appr: status 1 approves, 0 rejects a pending / held bill. */
    String raBillApprove(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONObject b = st.find("ra_bills", "id", req.get("bill_id"));
        if (b == null) return reply("0", "Bill not found").toString();
        if (!open(b)) return reply("0", "RA bill " + b.optString("bill_no") + " is already " + b.optString("status")).toString();
        boolean approve = req.get("status").equals("1");
        st.set(b, "status", approve ? "approved" : "rejected");
        st.set(b, "appr_emp1", u.optString("employee_name"));
        st.set(b, "app_date1", Store.now());
        return reply("1", "RA bill " + b.optString("bill_no") + (approve ? " approved" : " rejected")).toString();
    }

    // ---- DPRs and surveys ---------------------------------------------------------------------------

    /** proj_dpr_entry (multipart): one construction DPR with its material, labour and machinery rows. */
    String dprEntry(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (matches(req.get("cost_id"), "")) return reply("0", "Please select project").toString();
        if (matches(req.get("location_id"), "")) return reply("0", "Please select location").toString();
        JSONObject dpr = fields(req, new JSONObject(), "site_id", "cost_id", "location_id", "is_contract", "workdate", "wo_id", "nos_1",
                "length", "breadth", "depth", "dencity", "total", "daily_progress", "component_id", "foundation_level", "final_level");
        dpr.put("user_id", u.optString("user_id"))
                .put("material_actual", array(req.get("material_actual")))
                .put("labour_actual", array(req.get("labour_actual")))
                .put("machinery", array(req.get("Machinary")))
                .put("attachments", req.files.size());
        st.add("dpr_entries", dpr);
        return reply("1", "DPR saved").put("dpr_id", dpr.optString("id")).toString();
    }

    /** energy_dpr_entry (values as headers): the electrical DPR item rows and the transport charge. */
    String energyDprEntry(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONArray items = array(req.get("jsondata"));
        if (items.length() == 0) return reply("0", "No DPR item entered").toString();
        JSONObject dpr = fields(req, new JSONObject(), "project_id", "remark", "transportcharge")
                .put("vehicle_no", req.get("vehicle_no")).put("items", items).put("user_id", u.optString("user_id")).put("date", Store.now());
        st.add("energy_dprs", dpr);
        return reply("1", "Electrical DPR saved").put("dpr_id", dpr.optString("id")).toString();
    }

    /** purchase_energy_servey_entry (values as headers): a survey sheet or bill of quantity of one point. */
    String energySurveyEntry(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (req.get("project_id").isEmpty()) return reply("0", "Please select project").toString();
        JSONObject survey = fields(req, new JSONObject(), "project_id", "state_id", "section_no", "zone_no", "landmark", "chainage_no",
                "type_line", "poll_no", "floor_no", "line_no", "date", "survey_type")
                .put("items", array(req.get("jsondata"))).put("user_id", u.optString("user_id"));
        st.add("energy_surveys", survey);
        return reply("1", survey.optString("survey_type") + " saved").toString();
    }

    /** /app/hrm/api.php: s=project_list (projects of the HRM DPR) and s=dpr_entry (a day's work report). */
    String hrmApi(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        switch (req.get("s")) {
            case "project_list": {
                JSONArray data = new JSONArray();
                for (JSONObject p : st.all("cost_projects"))
                    data.put(new JSONObject().put("project_id", p.optString("cost_id")).put("project_name", p.optString("sub_category")));
                return list(data);
            }
            case "dpr_entry": {
                if (req.get("project_id").isEmpty()) return reply("0", "Please select project").toString();
                String date = req.get("dprdate");
                JSONObject dpr = fields(req, new JSONObject(), "status", "task_type", "txttask", "dprdate", "work_time", "project_id", "employee_id")
                        .put("user_id", u.optString("user_id"));
                if (!st.findAll("hrm_dprs", "user_id", u.optString("user_id"), "dprdate", date, "project_id", req.get("project_id"), "txttask", req.get("txttask")).isEmpty())
                    return reply("0", "This task is already reported for " + date).toString();
                st.add("hrm_dprs", dpr);
                return reply("1", "DPR added").toString();
            }
            default:
                return reply("0", "unknown hrm request " + req.get("s")).toString();
        }
    }

    /** store_issue_entry: a transport trip issue (work order account, delivery location, location, received by). */
    String tripIssueEntry(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (matches(req.get("location_id"), "")) return reply("0", "Please select location").toString();
        JSONObject issue = fields(req, new JSONObject(), "mr_date", "work_order_id", "allot_task_id", "location_id", "manual_slip_id")
                .put("user_id", u.optString("user_id")).put("items", array(req.get("item_details")));
        st.add("trip_issues", issue);
        st.set(issue, "v_no", "TI-" + issue.optString("id"));
        return reply("1", "Trip issue saved").put("v_no", issue.optString("v_no")).toString();
    }

    // ---- machines ---------------------------------------------------------------------------------

    private JSONObject machine(String machineId) {
        JSONObject m = st.find("machine_details", "machine_id", machineId);
        return m == null ? new JSONObject() : m;
    }

    /** The date a document falls due: its own date field, else due_in_days counted from today. */
    private static String dueDate(JSONObject doc) {
        String field = doc.optString("doc_type").equals("emi") ? "emi_date" : "period_to";
        String d = doc.optString(field);
        return !d.isEmpty() ? d.substring(0, Math.min(10, d.length())) : day(doc.optInt("due_in_days", 365));
    }

    /** What a machine still lacks: its RTO number, a live insurance, a fitness certificate. */
    private String missingDetails(JSONObject m) {
        List<String> missing = new ArrayList<>();
        if (m.optString("rto_no").isEmpty()) missing.add("RTO no");
        String id = m.optString("machine_id");
        if (st.findAll("machine_documents", "machine_id", id, "doc_type", "insurance").isEmpty()) missing.add("insurance");
        if (st.findAll("machine_documents", "machine_id", id, "doc_type", "fitness").isEmpty()) missing.add("fitness");
        return String.join(", ", missing);
    }

    /**
     * machine_alert_itemlist: an alert for each insurance / fitness / EMI document due within 30
     * days (or overdue), with the document's id, and an incomplete_record alert for each machine
     * that lacks details, with the machine's id.
     */
    String machineAlerts(Request req) throws JSONException {
        if (userById(req) == null) return Endpoint.expired();
        String limit = day(30);
        JSONArray items = new JSONArray();
        for (JSONObject doc : st.all("machine_documents")) {
            String type = doc.optString("doc_type");
            if (type.equals("green_tax")) continue;
            String due = dueDate(doc);
            if (due.compareTo(limit) > 0 || doc.optString("finance_status").equalsIgnoreCase("closed")) continue;
            boolean overdue = due.compareTo(Store.today()) < 0;
            items.put(new JSONObject().put("id", doc.optString("id")).put("alert_type", type)
                    .put("machine_no", machine(doc.optString("machine_id")).optString("machine_no")).put("alert_date", due)
                    .put("alert_msg", type.toUpperCase(Locale.ENGLISH) + (overdue ? " overdue since " : " due on ") + due));
        }
        for (JSONObject m : st.all("machine_details")) {
            String missing = missingDetails(m);
            if (missing.isEmpty()) continue;
            items.put(new JSONObject().put("id", m.optString("machine_id")).put("alert_type", "incomplete_record")
                    .put("machine_no", m.optString("machine_no")).put("alert_date", Store.today()).put("alert_msg", "Missing " + missing));
        }
        if (items.length() == 0) return reply("0", "No alerts").toString();
        return reply("1", "Success").put("item_list", items).toString();
    }

    /** insurance: the alert's document (insurance, fitness or EMI) with its machine's details. */
    String machineDocument(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject doc = st.find("machine_documents", "id", req.get("id"));
        JSONArray data = new JSONArray();
        if (doc != null) {
            JSONObject m = machine(doc.optString("machine_id"));
            JSONObject row = new JSONObject(doc.toString());
            for (String k : new String[]{"machine_no", "machine_type", "rto_no", "site_name"}) row.put(k, m.optString(k));
            row.put(doc.optString("doc_type").equals("emi") ? "emi_date" : "period_to", dueDate(doc));
            data.put(row);
        }
        if (data.length() == 0) return reply("0", "No records found").put("data", data).toString();
        return reply("1", "Success").put("data", data).toString();
    }

    /** incomplete_record: machines of the site (or the one item_id) that still lack details. */
    String incompleteRecords(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject m : st.all("machine_details")) {
            if (!matches(req.get("item_id"), m.optString("machine_id"))) continue;
            if (!matches(req.get("site_id"), m.optString("site_id")) && req.get("item_id").isEmpty()) continue;
            String missing = missingDetails(m);
            if (missing.isEmpty()) continue;
            data.put(new JSONObject().put("machine_no", m.optString("machine_no")).put("site_name", m.optString("site_name")).put("missing_details", missing));
        }
        if (data.length() == 0) return reply("0", "No incomplete records").put("data", data).toString();
        return reply("1", "Success").put("data", data).toString();
    }

    /** machine_puc_detail: the PUC / green tax documents of the company. */
    String greenTaxDocuments(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject doc : st.findAll("machine_documents", "doc_type", "green_tax")) {
            JSONObject row = new JSONObject(doc.toString());
            if (!row.has("po_date")) row.put("po_date", dueDate(doc));
            data.put(row);
        }
        if (data.length() == 0) return reply("0", "No records found").put("data", data).toString();
        return reply("1", "Success").put("data", data).toString();
    }

    /** get_machine_fuel_op_cl (vehicleid header): the closing readings of the vehicle's last logbook / working entry. */
    String lastReadings(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String vehicle = req.get("vehicleid");
        JSONObject last = null;
        for (String coll : new String[]{"logbooks", "machine_workings"})
            for (JSONObject e : st.findAll(coll, "cmbmachine", vehicle))
                if (last == null || e.optString("saved").compareTo(last.optString("saved")) >= 0) last = e;
        if (last == null) return reply("0", "No earlier reading").toString();
        return reply("1", "Success").put("data", new JSONObject().put("day_cls_reading", last.optString("day_cls_reading", "0"))
                .put("fuel_cls", last.optString("fuel_cls", "0"))).toString();
    }

    /** Every field the app sent as a header or form field, less the session ones. */
    private static JSONObject allFields(Request req) throws JSONException {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) o.put(e.getKey(), e.getValue());
        for (Map.Entry<String, String> e : req.headers.entrySet())
            if (!o.has(e.getKey()) && !e.getKey().contains("-") && !e.getKey().equals("host") && !e.getKey().equals("connection") && !e.getKey().equals("accept"))
                o.put(e.getKey(), e.getValue());
        o.remove("token");
        o.remove("s");
        return o;
    }

    /** machine_working_entry (values as headers): a day's working of a machine with its trips and idle periods. */
    String machineWorkingEntry(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (matches(req.get("cmbmachine"), "")) return reply("0", "Please select Machine").toString();
        JSONObject entry = allFields(req);
        entry.put("details", array(req.get("details"))).put("machine_working_idle", array(req.get("machine_working_idle")))
                .put("user_id", u.optString("user_id")).put("saved", Store.now());
        st.add("machine_workings", entry);
        return reply("1", "Machine working saved").put("id", entry.optString("id")).toString();
    }

    /**
     * new_log_api: the logbook entry (values as headers, from LogbookEntry) gets a log_book_id;
     * a multipart post with log_book_id and file_to_upload[] parts (the ImagesLogbookSyncV2
     * worker) adds its photos to that logbook, kept as files the server serves back.
     */
    String logbookEntry(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (!req.get("log_book_id").isEmpty() && (!req.files.isEmpty() || req.get("cmbmachine").isEmpty())) {
            JSONObject log = st.find("logbooks", "id", req.get("log_book_id"));
            if (log == null) return reply("0", "Logbook " + req.get("log_book_id") + " not found").toString();
            if (req.files.isEmpty()) return reply("0", "No photo received").toString();
            JSONArray photos = log.optJSONArray("photos") == null ? new JSONArray() : log.optJSONArray("photos");
            int n = photos.length();
            for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                String path = "/uploads/logbook/" + log.optString("id") + "/" + (++n) + "_" + req.fileNames.get(f.getKey());
                st.putFile(path, f.getValue());
                photos.put(path);
            }
            st.set(log, "photos", photos);
            return reply("1", req.files.size() + " photo(s) uploaded").toString();
        }
        if (matches(req.get("cmbmachine"), "")) return reply("0", "Please select Machine").toString();
        JSONObject log = allFields(req);
        log.put("user_id", u.optString("user_id")).put("saved", Store.now()).put("photos", new JSONArray());
        st.add("logbooks", log);
        return reply("1", "Logbook saved").put("log_book_id", log.optString("id")).toString();
    }

    // ---- GPS vehicles -------------------------------------------------------------------------------

    /** The vehicle's newest fix (smallest minutes_ago), or null. */
    private JSONObject lastFix(String machineId) {
        JSONObject best = null;
        for (JSONObject f : st.findAll("gps_fixes", "machine_id", machineId))
            if (best == null || f.optInt("minutes_ago") < best.optInt("minutes_ago")) best = f;
        return best;
    }

    /** gps_veh_list: every GPS vehicle; gps_in is 1 when its last fix is under 15 minutes old. */
    String gpsVehicles(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject v : st.all("gps_vehicles")) {
            JSONObject fix = lastFix(v.optString("machine_id"));
            data.put(new JSONObject().put("machine_id", v.optString("machine_id")).put("rto_no", v.optString("rto_no"))
                    .put("machine_name", v.optString("machine_name"))
                    .put("gps_in", fix != null && fix.optInt("minutes_ago") < 15 ? "1" : "0")
                    .put("date_timestamp", fix == null ? "" : minutesAgo(fix.optInt("minutes_ago"))));
        }
        return list(data);
    }

    /** gps_veh_live: the vehicle's newest fix (currentloc). */
    String gpsVehicleLive(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject fix = lastFix(req.get("machine_id"));
        if (fix == null) return reply("0", "No GPS data for this vehicle").toString();
        JSONObject loc = new JSONObject().put("latitude", fix.optString("latitude")).put("longitude", fix.optString("longitude"))
                .put("date_timestamp", minutesAgo(fix.optInt("minutes_ago"))).put("speed", fix.optString("speed"))
                .put("ignition", fix.optString("ignition")).put("location", fix.optString("location"));
        return reply("1", "Success").put("currentloc", new JSONArray().put(loc)).toString();
    }
}
