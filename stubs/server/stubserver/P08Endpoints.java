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
 * Stand-in for the company's server: the production and labour reports (P08 screens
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
public class P08Endpoints {
    private final Store st;
    private final int port;

    private P08Endpoints(Store st, int port) {
        this.st = st;
        this.port = port;
    }

    public static void register(StubServer s) {
        P08Endpoints p = new P08Endpoints(s.store, s.port);
        s.register("production_plant_list", p::plantList);
        s.register("production_party_list", p::partyList);
        s.register("production_list", p::productionList);
        s.register("production_list_detail", p::productionListDetail);
        s.register("production_summary_plantwise", p::summaryPlantwise);
        s.register("dail_labour_summary_datewise", p::labourSummary);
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
        if (P02Endpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject p : st.all("production_plants"))
            data.put(new JSONObject().put("machine_id", p.optString("machine_id")).put("machine_no", p.optString("machine_no")));
        return list(data);
    }

    String partyList(Request req) throws JSONException {
        if (P02Endpoints.sessionUser(st, req) == null) return Endpoint.expired();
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
        if (P02Endpoints.sessionUser(st, req) == null) return Endpoint.expired();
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
        if (P02Endpoints.sessionUser(st, req) == null) return Endpoint.expired();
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
        if (P02Endpoints.sessionUser(st, req) == null) return Endpoint.expired();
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
        if (P02Endpoints.sessionUser(st, req) == null) return Endpoint.expired();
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
}
