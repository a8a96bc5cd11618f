// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stores & inventory endpoints (P05): GRN list and GRN items, material issue list and items, the
 * item ledger (computed from the GRN and issue lines), item info for a scanned QR code, and the
 * GRN-from-transfer list and receipt. Collections (first data in data.json): grns {id, grnno,
 * grnsrno, grndate, site_id, account_name, rec_emp_name, location_name, truck_no},
 * grn_items {grn_id, item_id, pre_rec_qty, rejected_qty, rate, disc_rate, tax_rate},
 * material_issues {id, mr_no, mr_sno, mr_date, site_id, account_name, employee_name, location_name,
 * loaded_via}, material_issue_items {mr_id, item_id, qty, rate}, transfers {id, mr_no, mr_sno,
 * mr_date, site_id (receiving), item_id, location_name, location_name2, qty, grn_sum_qty}.
 * Amounts and quantities of the lists are summed from the lines, so a new line changes the list.
 */
public class P05Endpoints {
    private final Store st;

    private P05Endpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        P05Endpoints p = new P05Endpoints(s.store);
        s.register("grn_list", p::grnList);
        s.register("item_list_of_grn", p::grnItems);
        s.register("material_issue", p::issueList);
        s.register("material_issue_details", p::issueItems);
        s.register("Item_ledger", p::itemLedger);
        s.register("app_item_info", p::itemInfo);
        s.register("grn_from_transfer_list", p::transferList);
        s.register("store_grn_from_transfer", p::storeFromTransfer);
    }

    private JSONObject user(Request req) {
        return P02Endpoints.sessionUser(st, req);
    }

    /** The site of the request, else the user's own site. */
    private static String site(Request req, JSONObject user) {
        String s = req.get("site_id");
        return s.isEmpty() || s.equals("0") ? user.optString("site_id") : s;
    }

    private JSONObject item(String itemId) {
        JSONObject item = st.find("items", "id", itemId);
        return item == null ? new JSONObject() : item;
    }

    private String groupName(JSONObject item) {
        JSONObject g = st.find("item_groups", "id", item.optString("item_group_id"));
        return g == null ? "" : g.optString("name");
    }

    private String unitName(String munitId) {
        JSONObject u = st.find("units", "munit_id", munitId);
        return u == null ? "" : u.optString("munit_name");
    }

    private static double num(JSONObject o, String key) {
        try {
            return Double.parseDouble(o.optString(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.US, "%.2f", v);
    }

    /** Amount of a GRN line: (received - rejected) x rate, less the discount %, plus the tax %. */
    private static double grnLineAmount(JSONObject line) {
        double net = (num(line, "pre_rec_qty") - num(line, "rejected_qty")) * num(line, "rate");
        net -= net * num(line, "disc_rate") / 100.0;
        return net + net * num(line, "tax_rate") / 100.0;
    }

    // ---- J54: GRN list and the items of one GRN -----------------------------------------------

    String grnList(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject g : st.findAll("grns", "site_id", site(req, user))) {
            JSONObject row = new JSONObject(g.toString());
            double qty = 0, amount = 0;
            for (JSONObject line : st.findAll("grn_items", "grn_id", g.optString("id"))) {
                qty += num(line, "pre_rec_qty") - num(line, "rejected_qty");
                amount += grnLineAmount(line);
            }
            row.put("qty", fmt(qty));
            row.put("amount", fmt(amount));
            data.put(row);
        }
        return reply("1", data.length() == 0 ? "No records" : "Success").put("data", data).put("filter_record", "none").toString();
    }

    String grnItems(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        if (st.find("grns", "id", req.get("grn_id")) == null) return reply("0", "GRN not found").toString();
        JSONArray data = new JSONArray();
        for (JSONObject line : st.findAll("grn_items", "grn_id", req.get("grn_id"))) {
            JSONObject item = item(line.optString("item_id"));
            double net = (num(line, "pre_rec_qty") - num(line, "rejected_qty")) * num(line, "rate");
            double disc = net * num(line, "disc_rate") / 100.0;
            double tax = (net - disc) * num(line, "tax_rate") / 100.0;
            data.put(new JSONObject().put("item_name", item.optString("item_name")).put("item_group_name", groupName(item))
                    .put("pre_rec_qty", line.optString("pre_rec_qty")).put("short_name", unitName(item.optString("munit_id")))
                    .put("rejected_qty", line.optString("rejected_qty", "0")).put("rate", line.optString("rate"))
                    .put("disc_amount", fmt(disc)).put("disc_rate", line.optString("disc_rate", "0")).put("disc_calby", "Value")
                    .put("tax_amount", fmt(tax)).put("tax_rate", line.optString("tax_rate", "0")).put("vat_calc_on", "Value")
                    .put("amount", fmt(grnLineAmount(line))));
        }
        return reply("1", "Success").put("data", data).toString();
    }

    // ---- J57: material issues and the items of one issue ---------------------------------------

    String issueList(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject mi : st.findAll("material_issues", "site_id", site(req, user))) {
            JSONObject row = new JSONObject(mi.toString()).put("mr_id", mi.optString("id"));
            double qty = 0, amount = 0;
            for (JSONObject line : st.findAll("material_issue_items", "mr_id", mi.optString("id"))) {
                qty += num(line, "qty");
                amount += num(line, "qty") * num(line, "rate");
            }
            row.put("qty", fmt(qty));
            row.put("amount", fmt(amount));
            data.put(row);
        }
        return reply("1", data.length() == 0 ? "No records" : "Success").put("data", data).put("filter_record", "none").toString();
    }

    String issueItems(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        if (st.find("material_issues", "id", req.get("mr_id")) == null) return reply("0", "Material issue not found").toString();
        JSONArray data = new JSONArray();
        for (JSONObject line : st.findAll("material_issue_items", "mr_id", req.get("mr_id"))) {
            JSONObject item = item(line.optString("item_id"));
            data.put(new JSONObject().put("item_name", item.optString("item_name")).put("item_group_name", groupName(item))
                    .put("qty", line.optString("qty")).put("short_name", unitName(item.optString("munit_id")))
                    .put("rate", line.optString("rate")).put("amount", fmt(num(line, "qty") * num(line, "rate"))));
        }
        return reply("1", "Success").put("data", data).toString();
    }

    // ---- J60: item ledger: receipts (GRN lines) and issues of the site, per item, with balance ----

    String itemLedger(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        String site = site(req, user);
        List<JSONObject> moves = new ArrayList<>();
        for (JSONObject g : st.findAll("grns", "site_id", site))
            for (JSONObject line : st.findAll("grn_items", "grn_id", g.optString("id")))
                moves.add(new JSONObject().put("item_id", line.optString("item_id")).put("date", g.optString("grndate"))
                        .put("vno", "GRN " + g.optString("grnno") + "-" + g.optString("grnsrno"))
                        .put("in", num(line, "pre_rec_qty") - num(line, "rejected_qty")).put("out", 0));
        for (JSONObject mi : st.findAll("material_issues", "site_id", site))
            for (JSONObject line : st.findAll("material_issue_items", "mr_id", mi.optString("id")))
                moves.add(new JSONObject().put("item_id", line.optString("item_id")).put("date", mi.optString("mr_date"))
                        .put("vno", "MI " + mi.optString("mr_no") + "-" + mi.optString("mr_sno"))
                        .put("in", 0).put("out", num(line, "qty")));
        moves.sort((a, b) -> a.optString("date").compareTo(b.optString("date")));
        JSONArray rows = new JSONArray();
        java.util.Map<String, double[]> totals = new java.util.HashMap<>();
        for (JSONObject m : moves) {
            double[] t = totals.computeIfAbsent(m.optString("item_id"), k -> new double[3]);
            t[0] += m.getDouble("in");
            t[1] += m.getDouble("out");
            t[2] += m.getDouble("in") - m.getDouble("out");
            JSONObject item = item(m.optString("item_id"));
            String unit = unitName(item.optString("munit_id"));
            rows.put(new JSONObject().put("item_name", item.optString("item_name"))
                    .put("details", new JSONObject().put("Date", m.optString("date")).put("Voucher", m.optString("vno"))
                            .put("In", fmt(m.getDouble("in"))).put("Out", fmt(m.getDouble("out"))).put("Balance", fmt(t[2]) + " " + unit))
                    .put("total_details", new JSONObject().put("Total In", fmt(t[0])).put("Total Out", fmt(t[1]))
                            .put("Closing", fmt(t[2]) + " " + unit)));
        }
        return reply("1", rows.length() == 0 ? "No records" : "Success").put("data", new JSONArray().put(rows))
                .put("filter_record", "none").toString();
    }

    // ---- J61: item info of a scanned code {item_id, unqire_id} -----------------------------------

    String itemInfo(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject item = st.find("items", "id", req.get("item_id"));
        if (item == null) return reply("0", "Item not found").toString();
        JSONArray units = new JSONArray();
        JSONArray own = item.optJSONArray("units");
        if (own != null && own.length() > 0) units = own;
        else units.put(new JSONObject().put("munit_id", item.optString("munit_id")).put("munit_name", unitName(item.optString("munit_id"))));
        double stock = 0, rate = 0;
        for (JSONObject line : st.findAll("grn_items", "item_id", item.optString("id"))) {
            stock += num(line, "pre_rec_qty") - num(line, "rejected_qty");
            rate = num(line, "rate");
        }
        for (JSONObject line : st.findAll("material_issue_items", "item_id", item.optString("id"))) stock -= num(line, "qty");
        JSONObject data = new JSONObject().put("item_led_d_id", 0).put("item_id", Integer.parseInt(item.optString("id")))
                .put("item_name", item.optString("item_name")).put("item_group_name", groupName(item))
                .put("v_qty", fmt(stock)).put("rate", fmt(rate)).put("url", JSONObject.NULL).put("units", units)
                .put("attribute", item.optJSONArray("attribute") == null ? new JSONArray() : item.optJSONArray("attribute"));
        return new JSONObject().put("res_code", 1).put("res_msg", "Success").put("data", data).toString();
    }

    // ---- GRN from a transfer: pending transfers to the site, and their receipt ---------------------

    String transferList(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject t : st.findAll("transfers", "site_id", site(req, user))) {
            if (num(t, "grn_sum_qty") >= num(t, "qty")) continue;
            data.put(new JSONObject(t.toString()).put("item_name", item(t.optString("item_id")).optString("item_name")));
        }
        return reply("1", "Success").put("data", data).toString();
    }

    String storeFromTransfer(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray rows = new JSONArray(req.get("item_details").isEmpty() ? "[]" : req.get("item_details"));
        if (rows.length() == 0) return reply("0", "No transfer selected").toString();
        int received = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject t = st.find("transfers", "id", rows.getJSONObject(i).optString("id"));
            if (t == null) continue;
            st.set(t, "grn_sum_qty", t.optString("qty"));
            received++;
        }
        return reply("1", received + " transfer(s) received").toString();
    }
}
