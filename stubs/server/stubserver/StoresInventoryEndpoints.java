// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stores & inventory endpoints: GRN list and GRN items, material issue list and items, the
 * item ledger (computed from the GRN and issue lines), item info for a scanned QR code, and the
 * GRN-from-transfer list and receipt. Collections (first data in data.json): grns {id, grnno,
 * grnsrno, grndate, site_id, account_name, rec_emp_name, location_name, truck_no},
 * grn_items {grn_id, item_id, pre_rec_qty, rejected_qty, rate, disc_rate, disc_calby, tax_rate},
 * material_issues {id, mr_no, mr_sno, mr_date, site_id, account_name, employee_name, location_name,
 * loaded_via}, material_issue_items {mr_id, item_id, qty, rate}, transfers {id, mr_no, mr_sno,
 * mr_date, site_id (receiving), item_id, location_name, location_name2, qty, grn_sum_qty}; a receipt adds to grns / grn_items.
 * Amounts and quantities of the lists are summed from the lines, so a new line changes the list.
 * GRN entry: pending_pos {id, po_no, po_sno, po_date, site_id, vendor_id, account_name, ...,
 * lines [{pur_order_detail_id, item_id, po_qty, grn_actqty, tollrence_level, unit_rate, ...}]}, and the purchase approvals' approved
 * purchase_orders of the site (their items as the lines); a saved GRN adds to grns / grn_items and raises the line's
 * grn_actqty, so a fully received PO leaves the pending list.
 * Material issue: approved mr_items (the MR lines of procurement entry) are offered for issue; an issue or
 * return adds to material_issues / material_issue_items (a return with negative quantities) and an
 * issued MR line leaves the list. Pickers: transport_zones, machines, employees, delivery_locations, grn_taxes,
 * tcs_taxes, cash_accounts, diesel_items; the account pickers (spt_get_acc_by_site, app_fill_account) are
 * FinanceEndpoints' (fin_accounts), so an issue names its account from site_accounts or fin_accounts. The stock
 * report is the web page GET /purchase/reports/group_stock_app.php, worked out from the same GRN and issue lines.
 */
public class StoresInventoryEndpoints {
    private final Store st;

    private StoresInventoryEndpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        StoresInventoryEndpoints p = new StoresInventoryEndpoints(s.store);
        s.register("grn_list", p::grnList);
        s.register("item_list_of_grn", p::grnItems);
        s.register("material_issue", p::issueList);
        s.register("material_issue_details", p::issueItems);
        s.register("Item_ledger", p::itemLedger);
        s.register("app_item_info", p::itemInfo);
        s.register("grn_from_transfer_list", p::transferList);
        s.register("store_grn_from_transfer", p::storeFromTransfer);
        s.register("store_pend_po2grn", p::pendingPos);
        s.register("store_grn_entry", p::storeGrn);
        s.register("direct_grn_entry", p::directGrn);
        s.register("app_fill_item_info", p::fillItemInfo);
        s.register("trans_zonelist", p::zones);
        s.register("app_fill_machine", p::machines);
        s.register("app_fill_employee", p::employees);
        s.register("get_delivery_location", p::deliveryLocations);
        s.register("cash_payment_list", p::cashOrTaxList);
        s.register("tcs_tax_list", p::tcsTaxes);
        s.register("mr_to_issue_appr_det_list", p::mrToIssue);
        s.register("get_desiel_info", p::dieselInfo);
        s.register("store_issue_entry_multiple", p::storeIssue);
        s.register("material_return_entry", p::storeReturn);
        s.register("/purchase/reports/group_stock_app.php", p::stockReport);
    }

    private JSONObject user(Request req) {
        return StartFlowEndpoints.sessionUser(st, req);
    }

    /** The site of the request, else the user's own site. */
    private static String site(Request req, JSONObject user) {
        String s = req.get("site_id");
        return s.isEmpty() || s.equals("0") ? user.optString("site_id") : s;
    }

    private JSONObject item(String itemId) {
        JSONObject item = st.find("items", "id", itemId);
        if (item == null) item = st.find("diesel_items", "id", itemId);
        return item == null ? new JSONObject() : item;
    }

    private String groupName(JSONObject item) {
        return groupName(st, item);
    }

    /** The same, for the other parts (the group of an MR line taken into an indent). */
    static String groupName(Store st, JSONObject item) {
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

    /** Discount of a GRN line: disc_rate % of (received - rejected) x rate, or disc_rate a unit when disc_calby is Quantity. */
    private static double grnLineDiscount(JSONObject line) {
        double qty = num(line, "pre_rec_qty") - num(line, "rejected_qty");
        return "Quantity".equals(line.optString("disc_calby")) ? qty * num(line, "disc_rate") : qty * num(line, "rate") * num(line, "disc_rate") / 100.0;
    }

    /** Amount of a GRN line: (received - rejected) x rate, less the discount, plus the tax %. */
    private static double grnLineAmount(JSONObject line) {
        double net = (num(line, "pre_rec_qty") - num(line, "rejected_qty")) * num(line, "rate") - grnLineDiscount(line);
        return net + net * num(line, "tax_rate") / 100.0;
    }

    // ---- GRN list and the items of one GRN -----------------------------------------------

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
            double disc = grnLineDiscount(line);
            double tax = (net - disc) * num(line, "tax_rate") / 100.0;
            data.put(new JSONObject().put("item_name", item.optString("item_name")).put("item_group_name", groupName(item))
                    .put("pre_rec_qty", line.optString("pre_rec_qty")).put("short_name", unitName(item.optString("munit_id")))
                    .put("rejected_qty", line.optString("rejected_qty", "0")).put("rate", line.optString("rate"))
                    .put("disc_amount", fmt(disc)).put("disc_rate", line.optString("disc_rate", "0")).put("disc_calby", line.optString("disc_calby", "Value"))
                    .put("tax_amount", fmt(tax)).put("tax_rate", line.optString("tax_rate", "0")).put("vat_calc_on", "Value")
                    .put("amount", fmt(grnLineAmount(line))));
        }
        return reply("1", "Success").put("data", data).toString();
    }

    // ---- material issues and the items of one issue ---------------------------------------

    String issueList(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject mi : st.findAll("material_issues", "site_id", site(req, user))) {
            JSONObject row = new JSONObject(mi.toString()).put("mr_id", mi.optString("id")).put("mr_date", dateTime(mi.optString("mr_date")));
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

    // ---- item ledger: receipts (GRN lines) and issues of the site, per item, with balance ----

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

    // ---- item info of a scanned code {item_id, unqire_id} -----------------------------------

    String itemInfo(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject item = st.find("items", "id", req.get("item_id"));
        if (item == null) return reply("0", "Item not found").toString();
        JSONArray units = new JSONArray();
        JSONArray own = item.optJSONArray("units");
        if (own != null && own.length() > 0) units = own;
        else units.put(new JSONObject().put("item_id", item.optString("id")).put("munit_id", item.optString("munit_id")).put("munit_name", unitName(item.optString("munit_id"))));
        double stock = stockOf(item.optString("id"), null), rate = 0;
        for (JSONObject line : st.findAll("grn_items", "item_id", item.optString("id"))) rate = num(line, "rate");
        JSONObject data = new JSONObject().put("item_led_d_id", 0).put("item_id", Integer.parseInt(item.optString("id")))
                .put("item_name", item.optString("item_name")).put("item_group_name", groupName(item))
                .put("v_qty", fmt(stock)).put("rate", fmt(rate)).put("url", JSONObject.NULL).put("units", units)
                .put("item_led_id", 0).put("batch_barcode", "").put("amount", fmt(stock * rate)).put("branch_name", "")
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

    /** The ticked transfers' pending quantities as one GRN of the receiving site (from the sending store, at the item's last receipt rate). */
    String storeFromTransfer(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONArray rows = new JSONArray(req.get("item_details").isEmpty() ? "[]" : req.get("item_details"));
        if (rows.length() == 0) return reply("0", "No transfer selected").toString();
        int received = 0;
        JSONObject grn = null;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject t = st.find("transfers", "id", rows.getJSONObject(i).optString("id"));
            if (t == null) continue;
            if (grn == null) grn = st.set(newGrn(user, t.optString("location_name"), user.optString("employee_name"), t.optString("location_name2"), "", ""), "site_id", t.optString("site_id"));
            st.add("grn_items", new JSONObject().put("grn_id", grn.optString("id")).put("item_id", t.optString("item_id"))
                    .put("pre_rec_qty", fmt(num(t, "qty") - num(t, "grn_sum_qty"))).put("rejected_qty", "0").put("rate", fmt(lastReceiptRate(t.optString("item_id")))));
            st.set(t, "grn_sum_qty", t.optString("qty"));
            received++;
        }
        return reply("1", received + " transfer(s) received").toString();
    }

    // ---- pickers ------------------------------------------------------------------------------

    private String list(Request req, String coll, String... keys) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject o : st.all(coll)) {
            JSONObject row = new JSONObject();
            for (String k : keys) row.put(k, o.optString(k));
            data.put(row);
        }
        return reply("1", data.length() == 0 ? "No records found" : "Success").put("data", data).toString();
    }

    /** Zones of the transporter picked before (transport_id in the query). */
    String zones(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject z : st.findAll("transport_zones", "transport_id", req.get("transport_id")))
            data.put(new JSONObject().put("id", z.optString("id")).put("name", z.optString("name")));
        return reply("1", data.length() == 0 ? "No zones for this transporter" : "Success").put("data", data).toString();
    }

    /** Machines of the category (machine_category_id) at the site (site_id) asked for, as machine_details places them; none given: all. */
    String machines(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject m : st.all("machines")) {
            JSONObject d = st.find("machine_details", "machine_id", m.optString("id"));
            if (d == null) d = new JSONObject();
            if (any(req.get("machine_category_id"), d.optString("category_id")) && any(req.get("site_id"), d.optString("site_id")))
                data.put(new JSONObject().put("id", m.optString("id")).put("name", m.optString("name")).put("average_base", m.optString("average_base")));
        }
        return reply("1", data.length() == 0 ? "No records found" : "Success").put("data", data).toString();
    }

    String employees(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject e : st.all("employees"))
            data.put(new JSONObject().put("id", e.optString("employee_id")).put("name", e.optString("employee_name")));
        return reply("1", "Success").put("data", data).toString();
    }

    String deliveryLocations(Request req) throws JSONException {
        return list(req, "delivery_locations", "location_id", "location_name");
    }

    /** mode CASH: cash accounts; mode TAX: the GST rates ("GST-18": the rate follows the last '-'). */
    String cashOrTaxList(Request req) throws JSONException {
        if (req.get("mode").equalsIgnoreCase("TAX")) return list(req, "grn_taxes", "tax_id", "tax_name");
        return list(req, "cash_accounts", "account_id", "account_name");
    }

    String tcsTaxes(Request req) throws JSONException {
        return list(req, "tcs_taxes", "tax_id", "tax_name");
    }

    // ---- item info of the direct GRN line: rate of the last receipt, units, stock ----------

    private double stockOf(String itemId, String site) {
        return stockOf(st, itemId, site);
    }

    /** The same, for the other parts (the stock on the purchase approval screens). */
    static double stockOf(Store st, String itemId, String site) {
        double stock = 0;
        for (JSONObject g : st.all("grns"))
            if (site == null || site.equals(g.optString("site_id")))
                for (JSONObject line : st.findAll("grn_items", "grn_id", g.optString("id"), "item_id", itemId))
                    stock += num(line, "pre_rec_qty") - num(line, "rejected_qty");
        for (JSONObject mi : st.all("material_issues"))
            if (site == null || site.equals(mi.optString("site_id")))
                for (JSONObject line : st.findAll("material_issue_items", "mr_id", mi.optString("id"), "item_id", itemId))
                    stock -= num(line, "qty");
        return stock;
    }

    /** The rate of the item's last GRN line, on any site; 0 before its first receipt. */
    private double lastReceiptRate(String itemId) {
        double rate = 0;
        for (JSONObject line : st.findAll("grn_items", "item_id", itemId)) rate = num(line, "rate");
        return rate;
    }

    String fillItemInfo(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONObject item = item(req.get("item_id"));
        if (!item.has("id")) return reply("0", "Item not found").toString();
        double rate = lastReceiptRate(item.optString("id"));
        JSONArray units = new JSONArray().put(new JSONObject().put("munit_id", item.optString("munit_id")).put("munit_name", unitName(item.optString("munit_id"))));
        JSONObject data = new JSONObject().put("item_id", item.optString("id")).put("item_name", item.optString("item_name"))
                .put("item_group_name", groupName(item)).put("hsn_code", item.optString("hsn_code")).put("rate", fmt(rate))
                .put("munit_id", item.optString("munit_id")).put("units", units)
                // the stock as a server's decimal column sends it ("10.000"): the app trims its trailing zeros
                .put("stock_site", String.format(java.util.Locale.US, "%.3f", stockOf(item.optString("id"), user.optString("site_id"))))
                .put("company_stock", String.format(java.util.Locale.US, "%.3f", stockOf(item.optString("id"), null)));
        return reply("1", "Success").put("data", new JSONArray().put(data)).toString();
    }

    // ---- pending POs and the GRN against a PO ----------------------------------------

    /** An approved purchase order (the purchase approvals') in pending_pos' shape: its items as lines numbered from 1, the discount amount as a % of the line's value. */
    private JSONObject grnPo(JSONObject po) throws JSONException {
        JSONArray lines = new JSONArray(), items = po.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            double value = num(it, "po_qty") * num(it, "unit_rate");
            JSONObject tax = st.find("grn_taxes", "tax_name", "GST-" + fmt(num(it, "tax_rate")));
            lines.put(new JSONObject().put("pur_order_detail_id", String.valueOf(i + 1)).put("item_id", it.optString("item_id"))
                    .put("po_qty", it.optString("po_qty")).put("grn_actqty", it.optString("grn_actqty", "0")).put("tollrence_level", "0")
                    .put("unit_rate", it.optString("unit_rate")).put("tax_rate", fmt(num(it, "tax_rate"))).put("row_vat_tax_id", tax == null ? "0" : tax.optString("tax_id"))
                    .put("disc_rate", value == 0 ? "0" : fmt(num(it, "disc_amount") * 100 / value)).put("disc_calby", "Value"));
        }
        JSONObject site = st.find("sites", "site_id", po.optString("site_id"));
        return new JSONObject().put("id", po.optString("pur_order_id")).put("po_no", po.optString("po_no")).put("po_sno", po.optString("po_sno"))
                .put("po_date", po.has("days_ago") ? Store.dayBefore(po.optInt("days_ago")) : po.optString("po_date")).put("site_id", po.optString("site_id"))
                .put("site_name", site == null ? "" : site.optString("site_name")).put("vendor_id", po.optString("vendor_id")).put("account_name", po.optString("account_name"))
                .put("delivary_location_name", "").put("vat_inclusive", "0").put("vat_tax_id", "0").put("tax_rate", "0").put("discount_percentage", "0")
                .put("total_item_vattax_igst", "0").put("total_item_vattax_cgst", "0").put("total_item_vattax_sgst", "0").put("lines", lines);
    }

    /** The site's pending_pos, then its approved purchase orders, each with its lines not fully received. */
    String pendingPos(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        List<JSONObject> pos = st.findAll("pending_pos", "site_id", user.optString("site_id"));
        for (JSONObject po : st.findAll("purchase_orders", "site_id", user.optString("site_id"), "status", "approved")) pos.add(grnPo(po));
        for (JSONObject po : pos) {
            JSONArray detail = new JSONArray();
            JSONArray lines = po.optJSONArray("lines");
            for (int i = 0; lines != null && i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                if (num(line, "grn_actqty") >= num(line, "po_qty")) continue;
                JSONObject item = item(line.optString("item_id"));
                // the review's figures of the line (GrnItemAdapter): nothing received in this GRN until a quantity is typed, which sets them (DetailsAdapter)
                detail.put(new JSONObject(line.toString()).put("pur_order_id", po.optString("id")).put("item_name", item.optString("item_name"))
                        .put("item_group_name", groupName(item)).put("munit_id", item.optString("munit_id")).put("munit_name", unitName(item.optString("munit_id")))
                        .put("total_taxable_amount", "0").put("pre_rec_qty", "0").put("rec_qty_unit_name", unitName(item.optString("munit_id")))
                        .put("dis_amount", "0").put("dis_rate", line.optString("disc_rate", "0")).put("dis_cal_by", line.optString("disc_calby", "Value"))
                        .put("tax_amount", "0").put("tax_per", line.optString("tax_rate", "0")).put("tax_cal_by", "Value"));
            }
            if (detail.length() == 0) continue;
            JSONObject row = new JSONObject(po.toString()).put("detail", detail);
            row.remove("lines");
            data.put(row);
        }
        return reply("1", data.length() == 0 ? "No pending purchase orders" : "Success").put("data", data).toString();
    }

    /** A date or "yyyy-MM-dd HH:mm" (an offline GRN's "yyyy/MM/dd HH:mm:ss" too) as the lists read it, "yyyy-MM-dd HH:mm:ss". */
    private static String dateTime(String d) {
        d = d.replace('/', '-');
        return d.length() == 10 ? d + " 00:00:00" : d.length() == 16 ? d + ":00" : d;
    }

    private JSONObject newGrn(JSONObject user, String vendor, String receivedBy, String location, String truck, String date) throws JSONException {
        String id = st.nextId("grns");
        int no = 100;
        for (JSONObject g : st.all("grns")) no = Math.max(no, Integer.parseInt(g.optString("grnno", "0")));
        return st.add("grns", new JSONObject().put("id", id).put("grnno", String.valueOf(no + 1)).put("grnsrno", "1")
                .put("grndate", dateTime(date.isEmpty() ? Store.now() : date)).put("site_id", user.optString("site_id")).put("account_name", vendor)
                .put("rec_emp_name", receivedBy).put("location_name", location).put("truck_no", truck));
    }

    /** A GRN against a PO: the lines with a received quantity; accepted quantities count against the PO. */
    String storeGrn(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONArray items = new JSONArray(req.get("item_details").isEmpty() ? "[]" : req.get("item_details"));
        JSONObject info = new JSONObject(req.get("grninfo").isEmpty() ? "{}" : req.get("grninfo"));
        List<JSONObject> received = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) if (num(items.getJSONObject(i), "rec_qty") > 0) received.add(items.getJSONObject(i));
        if (received.isEmpty()) return reply("0", "Please receive atleast one item").toString();
        for (JSONObject line : received)
            if (num(line, "rej_qty") > 0 && line.optString("reject_type").isEmpty())
                return reply("0", "Please give the rejection reason of " + line.optString("item_name")).toString();
        JSONObject grn = newGrn(user, info.optString("vendor"), info.optString("received_by"), info.optString("rec_location"),
                info.optString("truck_no", info.optString("vehicle_no")), req.get("grndate"));
        for (JSONObject line : received) {
            st.add("grn_items", new JSONObject().put("grn_id", grn.optString("id")).put("item_id", line.optString("item_id"))
                    .put("pre_rec_qty", line.optString("rec_qty")).put("rejected_qty", line.optString("rej_qty", "0"))
                    .put("rate", line.optString("unit_rate")).put("disc_rate", line.optString("disc_rate", "0")).put("tax_rate", line.optString("tax_rate", "0")));
            JSONObject po = st.find("pending_pos", "id", line.optString("pur_order_id"));
            JSONObject approved = po == null ? st.find("purchase_orders", "pur_order_id", line.optString("pur_order_id")) : null;
            JSONArray poLines = po != null ? po.optJSONArray("lines") : approved != null ? approved.optJSONArray("items") : null;
            for (int i = 0; poLines != null && i < poLines.length(); i++) {
                JSONObject poLine = poLines.getJSONObject(i);
                if (poLine.optString("pur_order_detail_id", String.valueOf(i + 1)).equals(line.optString("pur_order_detail_id")))
                    st.set(poLine, "grn_actqty", fmt(num(poLine, "grn_actqty") + num(line, "rec_qty") - num(line, "rej_qty")));
            }
        }
        st.set(grn, "images", req.files.size());
        return reply("1", "GRN saved").put("Vno", grn.optString("grnno") + "-" + grn.optString("grnsrno")).toString();
    }

    /**
     * Direct GRN (values come as headers): the lines as entered. With just_upload_images=1
     * it only takes the photos of a saved GRN (order_id).
     */
    String directGrn(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        if (req.get("just_upload_images").equals("1")) {
            JSONObject grn = st.find("grns", "id", req.get("order_id"));
            if (grn == null) return reply("0", "GRN not found").toString();
            st.set(grn, "images", grn.optInt("images") + req.files.size());
            return reply("1", req.files.size() + " image(s) uploaded").toString();
        }
        JSONArray items = new JSONArray(req.get("item_details").isEmpty() ? "[]" : req.get("item_details"));
        JSONObject info = new JSONObject(req.get("grninfo").isEmpty() ? "{}" : req.get("grninfo"));
        if (items.length() == 0) return reply("0", "Please add atleast one item").toString();
        if (info.optString("party_id").isEmpty() || info.optString("party_id").equals("0")) return reply("0", "Please select vendor").toString();
        JSONObject grn = newGrn(user, info.optString("vendor_name"), info.optString("rec_by_name"), info.optString("grn_wh_name"),
                "1".equals(info.optString("isselfcarryvehicle")) ? info.optString("sel_veh_num") : info.optString("truck_no"), info.optString("grn_date"));
        for (int i = 0; i < items.length(); i++) {
            JSONObject line = items.getJSONObject(i);
            st.add("grn_items", new JSONObject().put("grn_id", grn.optString("id")).put("item_id", line.optString("itemid"))
                    .put("pre_rec_qty", line.optString("pre_rec_qty")).put("rejected_qty", line.optString("rej_qty", "0"))
                    .put("rate", line.optString("unit_rate")).put("disc_rate", line.optString("dis_rate", "0")).put("disc_calby", line.optString("dis_cal_by", "Value"))
                    .put("tax_rate", line.optString("tax_per", "0")));
        }
        String no = grn.optString("grnno") + "-" + grn.optString("grnsrno");
        return reply("1", "GRN saved").put("order_id", grn.optString("id")).put("mobile_invoice_no", no).put("Vno", no).toString();
    }

    // ---- material issue and return --------------------------------------------

    /** Approved MR lines of the site (site_id, else all sites) not issued yet, each with its item's last receipt rate (the issue's rate). */
    String mrToIssue(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject line : st.findAll("mr_items", "status", "approved")) {
            if (!req.get("site_id").isEmpty() && !req.get("site_id").equals(line.optString("site_id"))) continue;
            JSONObject row = new JSONObject(line.toString()).put("mat_req_date", line.optString("mat_req_date", Store.today()) + " 00:00:00")
                    .put("sanction_status", "Approved").put("pend_lvl", "4").put("user_allow", "1");
            if (!row.has("munit_id")) {
                JSONObject unit = st.find("units", "munit_name", line.optString("unit1"));
                row.put("munit_id", unit == null ? "" : unit.optString("munit_id"));
            }
            data.put(row.put("rate", fmt(lastReceiptRate(line.optString("item_id")))));
        }
        return reply("1", data.length() == 0 ? "No records" : "Success").put("data", data).put("filter_record", "none").toString();
    }

    String dieselInfo(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray records = new JSONArray();
        for (JSONObject d : st.all("diesel_items")) records.put(new JSONObject().put("item_id", d.optString("id")).put("item_name", d.optString("item_name")));
        if (records.length() == 0) return reply("0", "No diesel item is set up").toString();
        return reply("1", "Success").put("records", records).toString();
    }

    /** An issue (sign 1) or a return (sign -1) with its lines (a line without a rate at the item's last receipt rate); a fully issued MR line leaves the MR list. */
    private String storeMovement(Request req, int sign) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONArray items = new JSONArray(req.get("item_details").isEmpty() ? "[]" : req.get("item_details"));
        if (items.length() == 0) return reply("0", "Please add atleast one item").toString();
        if (req.get("location_id").isEmpty() || req.get("location_id").equals("0")) return reply("0", "Please select location").toString();
        if (req.get("v_type").toUpperCase().endsWith("TRN") && (req.get("trn_to_location_id").isEmpty() || req.get("trn_to_location_id").equals("0")))
            return reply("0", "Please select transfer location").toString();
        for (int i = 0; i < items.length(); i++)
            if (num(items.getJSONObject(i), "req_qty") <= 0) return reply("0", "Quantity of " + items.getJSONObject(i).optString("item_name") + " must be more than 0").toString();
        JSONObject location = st.find("locations", "id", req.get("location_id"));
        JSONObject account = st.find("site_accounts", "account_id", req.get("supplierid"));
        if (account == null) account = st.find("fin_accounts", "account_id", req.get("supplierid"));
        JSONObject receiver = st.find("employees", "employee_id", req.get("recived_id"));
        String id = st.nextId("material_issues");
        int no = 0;
        for (JSONObject mi : st.all("material_issues")) no = Math.max(no, Integer.parseInt(mi.optString("mr_no", "0")));
        JSONObject issue = st.add("material_issues", new JSONObject().put("id", id).put("mr_no", String.valueOf(no + 1)).put("mr_sno", "1")
                .put("mr_date", req.get("mr_date").isEmpty() ? Store.today() : req.get("mr_date")).put("site_id", user.optString("site_id"))
                .put("account_name", "1".equals(req.get("isself")) || account == null ? "Self" : account.optString("account_name"))
                .put("employee_name", receiver == null ? user.optString("employee_name") : receiver.optString("employee_name"))
                .put("location_name", location == null ? "" : location.optString("name")).put("loaded_via", req.get("loaded_via").isEmpty() ? "Self" : req.get("loaded_via"))
                .put("v_type", req.get("v_type")));
        for (int i = 0; i < items.length(); i++) {
            JSONObject line = items.getJSONObject(i);
            st.add("material_issue_items", new JSONObject().put("mr_id", id).put("item_id", line.optString("item_id"))
                    .put("qty", fmt(sign * num(line, "req_qty"))).put("rate", num(line, "rate") > 0 ? line.optString("rate") : fmt(lastReceiptRate(line.optString("item_id")))));
            JSONObject mr = st.find("mr_items", "mat_req_id", line.optString("mat_req_id"), "mat_req_sno", line.optString("mat_req_sno"));
            if (sign > 0 && mr != null) {
                st.set(mr, "issued_qty", fmt(num(mr, "issued_qty") + num(line, "req_qty")));
                if (num(mr, "issued_qty") >= num(mr, "sanction_qty")) st.set(mr, "status", "issued");
            }
        }
        return reply("1", sign > 0 ? "Material issued" : "Material return saved").put("v_no", issue.optString("mr_no") + "-" + issue.optString("mr_sno")).toString();
    }

    String storeIssue(Request req) throws JSONException {
        return storeMovement(req, 1);
    }

    String storeReturn(Request req) throws JSONException {
        return storeMovement(req, -1);
    }

    // ---- the stock report the app opens in the browser (GET /purchase/reports/group_stock_app.php) ----

    /** True when the filter is empty / "0" / "All" / "null", or its comma list holds the value. */
    private static boolean any(String filter, String value) {
        return filter.isEmpty() || filter.equals("0") || filter.equalsIgnoreCase("All") || filter.equals("null")
                || ("," + filter + ",").contains("," + value + ",");
    }

    /** The item's first mapped unit other than its stock unit (the item master's units {munit_id, munit_name, conv_from_qty, conv_to_qty}), else null. */
    private static JSONObject mappedUnit(JSONObject item) {
        JSONArray units = item.optJSONArray("units");
        for (int i = 0; units != null && i < units.length(); i++)
            if (!units.optJSONObject(i).optString("munit_id").equals(item.optString("munit_id"))) return units.optJSONObject(i);
        return null;
    }

    /** A side of a unit's conversion; left empty on the unit step it is 1. */
    private static double factor(JSONObject unit, String key) {
        return num(unit, key) > 0 ? num(unit, key) : 1;
    }

    /**
     * Stock of the items at the chosen company / sites / store location (GRN lines: accepted quantity, issue lines:
     * quantity; returns are negative issues): opening before fromdate, in and out from fromdate to todate, closing and
     * its value at the item's last receipt rate. item_ids / item_group_ids filter the items, group_item_wise G sums
     * per item group, isconvqty 1 gives an item with a mapped unit its quantities in that unit. An HTML page for the user of the query (userid).
     */
    String stockReport(Request req) throws JSONException {
        if (st.find("users", "user_id", req.get("userid")) == null) return "<!DOCTYPE html><html><body><p>Not allowed</p></body></html>";
        String from = req.get("fromdate"), to = req.get("todate");
        List<String> sites = new ArrayList<>(), siteNames = new ArrayList<>();
        for (JSONObject s : st.all("sites"))
            if (any(req.get("company_ids_multi"), s.optString("company_id")) && any(req.get("site_ids_multi"), s.optString("site_id"))) {
                sites.add(s.optString("site_id"));
                siteNames.add(s.optString("site_name"));
            }
        java.util.Map<String, double[]> rows = new java.util.LinkedHashMap<>(); // item id -> opening, in, out, rate
        List<Object[]> moves = new ArrayList<>(); // site, location name, date, line, sign
        for (JSONObject g : st.all("grns"))
            for (JSONObject line : st.findAll("grn_items", "grn_id", g.optString("id")))
                moves.add(new Object[]{g.optString("site_id"), g.optString("location_name"), g.optString("grndate"), line, 1});
        for (JSONObject mi : st.all("material_issues"))
            for (JSONObject line : st.findAll("material_issue_items", "mr_id", mi.optString("id")))
                moves.add(new Object[]{mi.optString("site_id"), mi.optString("location_name"), mi.optString("mr_date"), line, -1});
        for (Object[] m : moves) {
            JSONObject line = (JSONObject) m[3], item = item(line.optString("item_id"));
            JSONObject location = st.find("locations", "name", (String) m[1]);
            String day = ((String) m[2]).length() > 10 ? ((String) m[2]).substring(0, 10) : (String) m[2];
            if (!sites.contains(m[0]) || !any(req.get("location_ids_multi"), location == null ? "" : location.optString("id"))
                    || !any(req.get("item_ids"), line.optString("item_id")) || !any(req.get("item_group_ids"), item.optString("item_group_id"))
                    || (!to.isEmpty() && day.compareTo(to) > 0)) continue;
            double[] r = rows.computeIfAbsent(line.optString("item_id"), k -> new double[4]);
            double qty = (int) m[4] > 0 ? num(line, "pre_rec_qty") - num(line, "rejected_qty") : num(line, "qty");
            if (day.compareTo(from) < 0) r[0] += (int) m[4] * qty;
            else if ((int) m[4] > 0) r[1] += qty;
            else r[2] += qty;
            if ((int) m[4] > 0) r[3] = num(line, "rate");
        }
        boolean groupWise = req.get("group_item_wise").equals("G"), conv = req.get("isconvqty").equals("1");
        java.util.Map<String, double[]> shown = new java.util.LinkedHashMap<>(); // label -> opening, in, out, value
        for (java.util.Map.Entry<String, double[]> e : rows.entrySet()) {
            JSONObject item = item(e.getKey());
            double[] r = e.getValue();
            JSONObject unit = conv ? mappedUnit(item) : null;
            double f = unit == null ? 1 : factor(unit, "conv_from_qty") / factor(unit, "conv_to_qty"); // from_qty unit = to_qty stock unit
            String label = groupWise ? groupName(item) : item.optString("item_name") + "|" + groupName(item) + "|" + (unit == null ? unitName(item.optString("munit_id")) : unit.optString("munit_name"));
            double[] t = shown.computeIfAbsent(label, k -> new double[4]);
            t[0] += r[0] * f;
            t[1] += r[1] * f;
            t[2] += r[2] * f;
            t[3] += (r[0] + r[1] - r[2]) * r[3];
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Stock Report</title></head><body>")
                .append("<h3>Stock Report ").append(from).append(" to ").append(to).append("</h3><p>").append(String.join(", ", siteNames))
                .append("</p><table border=\"1\"><tr><th>").append(groupWise ? "Item group" : "Item</th><th>Group")
                .append("</th><th>Opening</th><th>In</th><th>Out</th><th>Closing</th><th>Value</th></tr>");
        for (java.util.Map.Entry<String, double[]> e : shown.entrySet()) {
            String[] label = e.getKey().split("\\|", -1);
            String unit = groupWise ? "" : " " + label[2];
            double[] t = e.getValue();
            html.append("<tr><td>").append(label[0]).append(groupWise ? "" : "</td><td>" + label[1]).append("</td><td>").append(fmt(t[0])).append(unit)
                    .append("</td><td>").append(fmt(t[1])).append(unit).append("</td><td>").append(fmt(t[2])).append(unit)
                    .append("</td><td>").append(fmt(t[0] + t[1] - t[2])).append(unit).append("</td><td>").append(fmt(t[3])).append("</td></tr>");
        }
        if (shown.isEmpty()) html.append("<tr><td colspan=\"7\">No records found</td></tr>");
        return html.append("</table></body></html>").toString();
    }
}
