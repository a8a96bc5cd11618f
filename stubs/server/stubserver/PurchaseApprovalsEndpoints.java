// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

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
 * Stand-in for the company's server: the purchase approvals. Purchase orders (levels of
 * approval, detail lines, PDF, quotation, item purchase history), work orders, indents and
 * material requests (approved or rejected line by line, then forwarded to the chosen employees),
 * the user's own material requests, vendor quotations and purchase enquiries, and the approval
 * authorities of a level. Everything is read from and written to the
 * Store; first data in data.json under:
 * purchase_orders {pur_order_id, po_no, po_sno, days_ago|po_date, site_id, vendor_id, account_name,
 * user_id (creator), for_employee_id, freight_amount, advance_amount, quot_id, levels, pend_lvl,
 * (from indent to PO: discount, packing, its taxes vat, vat_packing, vat_freight and the total it was confirmed at),
 * status pending|approved|rejected, approve_by1.., items [{item_id, item_name, munit_name, po_qty,
 * unit_rate, disc_amount, tax_rate, old_rate, grn_actqty (raised by the stores' GRN against the approved PO)}]}; work_orders {c_work_order_id,
 * .._no, .._sno, account_name, employee_id, site_id, status, items [{work, qty, unit, rate}]};
 * indents {id, indent_no, indent_sno, site_id, user_id, status, items [{indent_detail_id, item_name,
 * indent_qty, ..}]} (MR-to-indent entries of procurement entry land here too); material_requests {mat_req_id,
 * mat_req_no, mat_req_sno, site_id, user_id, request_type, status, items [{mat_req_detail_id,
 * item_name, mat_req_qty, ..}]}; purchase_quotations, purchase_enquiries, approval_heads
 * {approval_type, level lev1.., employee_id} and purchase_approvers {kind: [user ids who approve]}.
 * Totals are computed from the lines; an approved material-request line joins mr_items, the
 * approved lines the MR-to-indent screen takes into an indent.
 */
public class PurchaseApprovalsEndpoints {
    private final Store st;

    private PurchaseApprovalsEndpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        PurchaseApprovalsEndpoints p = new PurchaseApprovalsEndpoints(s.store);
        s.register("po_pend", p::poPend);
        s.register("po_pend_list", p::poPendList);
        s.register("po_pend_d", p::poDetail);
        s.register("po_pend_2_approve", p::poApprove);
        s.register("quotation_details_for_po", p::quotationForPo);
        s.register("quotation_list", p::quotationList);
        s.register("quotation_list_view", p::quotationPdf);
        s.register("po_item_history_detail", p::itemHistory);
        s.register("work_order", p::workOrders);
        s.register("work_order_pend_2_appr", p::workOrderApprove);
        s.register("indent_pend", p::indentPend);
        s.register("indent_pend_det", p::indentLines);
        s.register("indent_req_pend_2_approve", p::indentApprove);
        s.register("mat_req_pend", req -> p.matReqPend(req, false));
        s.register("my_mat_req_pend", req -> p.matReqPend(req, true));
        s.register("mat_req_pend_det", req -> p.matReqLines(req, false));
        s.register("my_mat_req_pend_det", req -> p.matReqLines(req, true));
        s.register("mat_req_pend_2_approve", p::matReqApprove);
        s.register("mat_req_approval_head_name", p::approvalHeads);
        s.register("purchase_enquiry_list", p::enquiries);
    }

    private JSONObject user(Request req) {
        return StartFlowEndpoints.sessionUser(st, req);
    }

    // ---- small helpers ------------------------------------------------------------------------

    private static double num(String s) {
        try {
            return s == null || s.isEmpty() || s.equals("null") ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 1250 -> "1250", 12.5 -> "12.50". */
    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ENGLISH, "%.2f", v);
    }

    private static String cap(String status) {
        return status.isEmpty() ? "" : status.substring(0, 1).toUpperCase(Locale.ENGLISH) + status.substring(1).toLowerCase(Locale.ENGLISH);
    }

    /** "yyyy-MM-dd 00:00:00" of the record: days_ago before today, else the stored field. */
    private static String stamp(JSONObject o, String field) {
        if (o.has("days_ago")) return Store.dayBefore(o.optInt("days_ago")) + " 00:00:00";
        String v = o.optString(field);
        return v.contains(" ") ? v : (v.isEmpty() ? Store.today() : v) + " 00:00:00";
    }

    private String siteName(String siteId) {
        JSONObject s = st.find("sites", "site_id", siteId);
        return s == null ? "" : s.optString("site_name");
    }

    private String userName(String userId) {
        JSONObject u = st.find("users", "user_id", userId);
        return u == null ? "" : u.optString("employee_name");
    }

    private String employeeName(String employeeId) {
        JSONObject e = st.find("employees", "employee_id", employeeId);
        return e == null ? "" : e.optString("employee_name");
    }

    /** Whether the user approves this kind of entry (data.json purchase_approvers). */
    private boolean approves(JSONObject user, String kind) {
        JSONArray ids = st.obj("purchase_approvers").optJSONArray(kind);
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optString(i).equals(user.optString("user_id"))) return true;
        }
        return false;
    }

    private static Object orNull(JSONObject o, String key) {
        return o.has(key) && !o.isNull(key) ? o.opt(key) : JSONObject.NULL;
    }

    private static JSONArray items(JSONObject o) {
        JSONArray a = o.optJSONArray("items");
        return a == null ? new JSONArray() : a;
    }

    private static JSONObject count(int n) throws JSONException {
        return reply("1", n + " pending").put("rowscnt", String.valueOf(n));
    }

    /** The records as the lists answer them: res_code 1, data, filter_record "none". */
    private static String list(JSONArray data) throws JSONException {
        return reply("1", data.length() == 0 ? "No records found" : data.length() + " records").put("data", data).put("filter_record", "none").toString();
    }

    /** A PDF kept in the Store and served back; the path the screens put after the base URL. */
    private String pdf(String name, List<String> lines) {
        st.putFile("/upload_vchrdoc/" + name, ProjectsProductionEndpoints.pdf(lines));
        return "upload_vchrdoc/" + name;
    }

    // ---- purchase orders -------------------------------------------------------------

    private String poNumber(JSONObject po) {
        return po.optString("po_sno") + "/" + po.optString("po_no");
    }

    /** Detail lines with their amounts: item_amount = qty x rate, tax on (amount - discount). */
    private JSONArray poLines(JSONObject po) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray lines = items(po);
        for (int i = 0; i < lines.length(); i++) {
            JSONObject it = lines.getJSONObject(i);
            double qty = num(it.optString("po_qty")), rate = num(it.optString("unit_rate")), disc = num(it.optString("disc_amount"));
            double amount = qty * rate, tax = (amount - disc) * num(it.optString("tax_rate")) / 100;
            double received = num(it.optString("grn_actqty"));
            out.put(new JSONObject(it.toString()).put("pur_order_id", po.optString("pur_order_id")).put("po_qty", fmt(qty)).put("unit_rate", fmt(rate))
                    .put("item_amount", fmt(amount)).put("disc_amount", fmt(disc)).put("tax_rate", it.optString("tax_rate", "0"))
                    .put("tax_amount", fmt(tax)).put("tax_amount_excise", "0").put("total_amount", fmt(amount - disc + tax))
                    .put("old_rate", it.optString("old_rate", fmt(rate))).put("stock", fmt(StoresInventoryEndpoints.stockOf(st, it.optString("item_id"), null))).put("stock_site", fmt(StoresInventoryEndpoints.stockOf(st, it.optString("item_id"), po.optString("site_id"))))
                    .put("technical_description", it.optString("technical_description")).put("warranty_description", it.optString("warranty_description"))
                    .put("other_description", it.optString("other_description")).put("filename", po.optString("filename"))
                    .put("grn_actqty", fmt(received)).put("pend_qty", fmt(qty - received))
                    .put("pur_till_date_site", fmt(purchased(it.optString("item_id"), po.optString("site_id"))))
                    .put("pur_till_date_cmp", fmt(purchased(it.optString("item_id"), ""))));
        }
        return out;
    }

    /** Quantity of the item on approved purchase orders (of the site, or of the company when site is ""). */
    private double purchased(String itemId, String site) {
        double sum = 0;
        for (JSONObject po : st.findAll("purchase_orders", "status", "approved")) {
            if (!site.isEmpty() && !site.equals(po.optString("site_id"))) continue;
            JSONArray lines = items(po);
            for (int i = 0; i < lines.length(); i++) {
                if (itemId.equals(lines.optJSONObject(i).optString("item_id"))) sum += num(lines.optJSONObject(i).optString("po_qty"));
            }
        }
        return sum;
    }

    private JSONObject poRow(JSONObject po, JSONObject u) throws JSONException {
        JSONArray lines = poLines(po);
        double qty = 0, gst = 0, total = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            qty += num(l.optString("po_qty"));
            gst += num(l.optString("tax_amount"));
            total += num(l.optString("total_amount"));
        }
        double freight = num(po.optString("freight_amount")), taxes = num(po.optString("vat")) + num(po.optString("vat_packing")), freightTax = num(po.optString("vat_freight"));
        String status = po.optString("status");
        // user_allow "0": this user may act on the order now (PurchaseOrderDetail shows the buttons)
        boolean allowed = status.equals("pending") && approves(u, "purchase_orders") && !approvedBy(po, u.optString("user_id"));
        return new JSONObject().put("pur_order_id", po.optString("pur_order_id")).put("po_no", po.optString("po_no")).put("po_sno", po.optString("po_sno"))
                .put("po_date", stamp(po, "po_date")).put("editdate", stamp(po, "po_date")).put("site_id", po.optString("site_id"))
                .put("site_name", siteName(po.optString("site_id"))).put("vendor_id", po.optString("vendor_id")).put("account_name", po.optString("account_name"))
                .put("user_name", userName(po.optString("user_id"))).put("add_emp_name", employeeName(po.optString("for_employee_id")))
                .put("po_qty", fmt(qty)).put("gst_amount", fmt(gst + taxes)).put("freight", fmt(freight)).put("freight_amount", fmt(freight + freightTax))
                .put("order_amount", fmt(po.optString("total").isEmpty() ? total + freight : num(po.optString("total")))).put("advance_amount", po.optString("advance_amount", "0"))
                .put("Quotid", po.optString("quot_id", "0")).put("pend_lvl", String.valueOf(po.optInt("pend_lvl", 1)))
                .put("status", cap(status)).put("user_allow", allowed ? "0" : "1");
    }

    private boolean approvedBy(JSONObject po, String userId) {
        for (int lvl = 1; lvl < po.optInt("pend_lvl", 1); lvl++) {
            if (userId.equals(po.optString("approved_user" + lvl))) return true;
        }
        return false;
    }

    /** PurchaseActivity count (getcnt=1), one order (pur_order_id) or the pending orders. */
    String poPend(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (req.get("getcnt").equals("1")) return count(st.count("purchase_orders", "status", "pending")).toString();
        JSONArray data = new JSONArray();
        if (!req.get("pur_order_id").isEmpty()) {
            JSONObject po = st.find("purchase_orders", "pur_order_id", req.get("pur_order_id"));
            if (po == null) return reply("0", "Purchase order not found").toString();
            data.put(poRow(po, u));
        } else {
            for (JSONObject po : st.findAll("purchase_orders", "status", "pending")) data.put(poRow(po, u));
        }
        return list(data);
    }

    /** Every order, newest first, whatever its status. */
    String poPendList(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        List<JSONObject> all = st.all("purchase_orders");
        for (int i = all.size() - 1; i >= 0; i--) data.put(poRow(all.get(i), u));
        return list(data);
    }

    /** The lines of one order, who approved it at each level, and its PDF (made from the current state). */
    String poDetail(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONObject po = st.find("purchase_orders", "pur_order_id", req.get("pur_order_id"));
        if (po == null) return reply("0", "Purchase order not found").toString();
        JSONObject row = poRow(po, u);
        JSONArray lines = poLines(po);
        List<String> text = new ArrayList<>();
        text.add("Purchase Order " + poNumber(po) + "   Date: " + row.getString("po_date").split(" ")[0]);
        text.add("Vendor: " + po.optString("account_name") + "   Site: " + row.getString("site_name"));
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            text.add((i + 1) + ". " + l.optString("item_name") + "  " + l.optString("po_qty") + " " + l.optString("munit_name") + " x " + l.optString("unit_rate")
                    + " = " + l.optString("total_amount"));
        }
        text.add("Freight: " + row.getString("freight_amount") + "   GST: " + row.getString("gst_amount") + "   Total: " + row.getString("order_amount"));
        text.add("Status: " + row.getString("status"));
        JSONObject r = reply("1", "Success").put("pdf_link", pdf("po_" + po.optString("pur_order_id") + ".pdf", text)).put("data", lines);
        for (int lvl = 1; lvl <= 2; lvl++) {
            r.put("approve_by" + lvl, orNull(po, "approve_by" + lvl)).put("approve_date" + lvl, orNull(po, "approve_date" + lvl))
                    .put("remark" + lvl, orNull(po, "remark" + lvl));
        }
        return r.toString();
    }

    /**
     * status 1 approves the order at its pending level (the next level follows while the order has
     * more), 2 rejects it (a remark is required). Only users of purchase_approvers.purchase_orders,
     * each once per order; the chosen employees (employee_ids) are kept as forwarded_to.
     */
    String poApprove(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONObject po = st.find("purchase_orders", "pur_order_id", req.get("pur_order_id"));
        if (po == null) return reply("0", "Purchase order not found").toString();
        String status = req.get("status"), remark = req.get("remark").trim(), uid = u.optString("user_id");
        if (!approves(u, "purchase_orders")) return reply("0", "You are not authorised to approve purchase orders").toString();
        if (!po.optString("status").equals("pending"))
            return reply("0", "Purchase order " + poNumber(po) + " is already " + po.optString("status")).toString();
        if (!status.equals("1") && !status.equals("2")) return reply("0", "Invalid approval status").toString();
        if (status.equals("2") && remark.isEmpty()) return reply("0", "Please enter a remark for the rejection").toString();
        int lvl = po.optInt("pend_lvl", 1);
        if (approvedBy(po, uid)) return reply("0", "You have already approved " + poNumber(po) + " at an earlier level").toString();
        st.update(po, new JSONObject().put("approve_by" + lvl, u.optString("employee_name")).put("approve_date" + lvl, Store.now())
                .put("remark" + lvl, remark).put("approved_user" + lvl, uid).put("forwarded_to", req.get("employee_ids")));
        String msg;
        if (status.equals("2")) {
            st.set(po, "status", "rejected");
            msg = "Purchase order " + poNumber(po) + " rejected";
        } else if (lvl < po.optInt("levels", 1)) {
            st.set(po, "pend_lvl", lvl + 1);
            msg = "Purchase order " + poNumber(po) + " approved at level " + lvl + ", pending at level " + (lvl + 1);
        } else {
            st.update(po, new JSONObject().put("status", "approved").put("pend_lvl", lvl + 1));
            msg = "Purchase order " + poNumber(po) + " approved";
        }
        return reply("1", msg).toString();
    }

    // ---- quotations ----------------------------------------------------------------------------

    private JSONObject quotationRow(JSONObject q) throws JSONException {
        JSONArray detail = new JSONArray();
        double total = 0;
        JSONArray lines = items(q);
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            double amount = num(l.optString("qty")) * num(l.optString("rate"));
            total += amount;
            detail.put(new JSONObject().put("item_name", l.optString("item_name")).put("qty", l.optString("qty")).put("rate", l.optString("rate")).put("amount", fmt(amount)));
        }
        return new JSONObject().put("quotation_id", q.optString("quotation_id")).put("quotation_no", q.optString("quotation_no"))
                .put("quotation_sno", q.optString("quotation_sno")).put("quotation_date", stamp(q, "quotation_date"))
                .put("account_name", orNull(q, "account_name")).put("site_name", siteName(q.optString("site_id"))).put("status", q.optString("status"))
                .put("totalamt", fmt(total)).put("amount", fmt(total)).put("quotation_detail", detail)
                // the list's search also looks in these two
                .put("grnno", q.optString("quotation_no")).put("grnsrno", q.optString("quotation_sno"));
    }

    /** PurchaseOrderDetail's quotation sheet: quotation_id sent as a header. */
    String quotationForPo(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject q = st.find("purchase_quotations", "quotation_id", req.get("quotation_id"));
        if (q == null) return reply("0", "Quotation not found").toString();
        return reply("1", "Success").put("records", new JSONArray().put(quotationRow(q))).toString();
    }

    String quotationList(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray records = new JSONArray();
        List<JSONObject> all = st.all("purchase_quotations");
        for (int i = all.size() - 1; i >= 0; i--) records.put(quotationRow(all.get(i)));
        return reply("1", records.length() + " records").put("records", records).put("filter_record", "none").toString();
    }

    /** /app/quotation_list_view.php: the quotation as a PDF, its path in "data". */
    String quotationPdf(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject q = st.find("purchase_quotations", "quotation_id", req.get("quotation_id"));
        if (q == null) return reply("0", "Quotation not found").toString();
        JSONObject row = quotationRow(q);
        List<String> text = new ArrayList<>();
        text.add("Quotation " + q.optString("quotation_no") + "-" + q.optString("quotation_sno") + "   Date: " + row.getString("quotation_date").split(" ")[0]);
        text.add("Vendor: " + (q.isNull("account_name") ? "Vendor Not Selected" : q.optString("account_name")));
        JSONArray d = row.getJSONArray("quotation_detail");
        for (int i = 0; i < d.length(); i++) {
            JSONObject l = d.getJSONObject(i);
            text.add((i + 1) + ". " + l.optString("item_name") + "  " + l.optString("qty") + " x " + l.optString("rate") + " = " + l.optString("amount"));
        }
        text.add("Total: " + row.getString("totalamt"));
        return reply("1", "Success").put("data", pdf("quotation_" + q.optString("quotation_id") + ".pdf", text)).toString();
    }

    // ---- an item's purchase history -------------------------------------------------------

    /** Financial year (April-March) of a yyyy-MM-dd date, e.g. 2025-05-12 -> "2025-2026". */
    private static String finYear(String date) {
        int y = Integer.parseInt(date.substring(0, 4)), m = Integer.parseInt(date.substring(5, 7));
        return m >= 4 ? y + "-" + (y + 1) : (y - 1) + "-" + y;
    }

    /**
     * flag_type SiteWise (the site_id sent), CompanyWise, FinyearWise (one row a financial year)
     * for item_id, from the lines of the orders that are not rejected. The lowest rate is green.
     */
    String itemHistory(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String itemId = req.get("item_id"), flag = req.get("flag_type"), site = req.get("site_id");
        List<JSONObject> rows = new ArrayList<>();
        double lowest = Double.MAX_VALUE;
        List<JSONObject> all = st.all("purchase_orders");
        for (int p = all.size() - 1; p >= 0; p--) {
            JSONObject po = all.get(p);
            if (po.optString("status").equals("rejected")) continue;
            if (flag.equalsIgnoreCase("SiteWise") && !site.isEmpty() && !site.equals(po.optString("site_id"))) continue;
            JSONArray lines = poLines(po);
            for (int i = 0; i < lines.length(); i++) {
                JSONObject l = lines.getJSONObject(i);
                if (!itemId.equals(l.optString("item_id"))) continue;
                lowest = Math.min(lowest, num(l.optString("unit_rate")));
                rows.add(new JSONObject().put("pur_order_id", po.optString("pur_order_id")).put("po_no", po.optString("po_no")).put("po_sno", po.optString("po_sno"))
                        .put("po_date", stamp(po, "po_date")).put("po_time", "12:00 AM").put("site_name", siteName(po.optString("site_id")))
                        .put("account_name", po.optString("account_name")).put("item_name", l.optString("item_name")).put("po_qty", l.optString("po_qty"))
                        .put("munit_name", l.optString("munit_name")).put("unit_rate", l.optString("unit_rate")).put("item_amount", l.optString("item_amount")));
            }
        }
        JSONArray data = new JSONArray();
        if (flag.equalsIgnoreCase("FinyearWise")) {
            Map<String, JSONObject> years = new LinkedHashMap<>();
            for (JSONObject r : rows) {
                String fy = finYear(r.getString("po_date"));
                JSONObject y = years.computeIfAbsent(fy, k -> new JSONObject());
                double qty = num(y.optString("po_qty")) + num(r.getString("po_qty")), amount = num(y.optString("item_amount")) + num(r.getString("item_amount"));
                y.put("finyear", fy).put("item_name", r.getString("item_name")).put("munit_name", r.getString("munit_name")).put("orders", y.optInt("orders") + 1)
                        .put("po_qty", fmt(qty)).put("item_amount", fmt(amount)).put("unit_rate", fmt(qty == 0 ? 0 : amount / qty));
            }
            for (JSONObject y : years.values()) data.put(y);
        } else {
            for (JSONObject r : rows) data.put(r.put("color", num(r.getString("unit_rate")) <= lowest ? "#2E7D32" : "#C62828"));
        }
        if (data.length() == 0) return reply("0", "No purchase history for this item").toString();
        return list(data);
    }

    // ---- work orders ----------------------------------------------------------------------

    String workOrders(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject w : st.findAll("work_orders", "status", "pending")) {
            JSONArray lines = items(w);
            double amount = 0;
            JSONArray details = new JSONArray();
            StringBuilder qty = new StringBuilder();
            for (int i = 0; i < lines.length(); i++) {
                JSONObject l = lines.getJSONObject(i);
                double lineAmount = num(l.optString("qty")) * num(l.optString("rate"));
                amount += lineAmount;
                if (i > 0) qty.append(", ");
                qty.append(l.optString("qty")).append(' ').append(l.optString("unit"));
                details.put(new JSONObject().put("c_work_group_name", l.optString("work")).put("qty", l.optString("qty"))
                        .put("completed_qty", l.optString("completed_qty", "0")).put("item_amt", fmt(lineAmount)).put("rate", l.optString("rate"))
                        .put("unit_name", l.optString("unit")).put("technical_description", l.optString("technical_description"))
                        .put("warranty_description", l.optString("warranty_description")).put("other_description", l.optString("other_description")));
            }
            data.put(new JSONObject().put("c_work_order_id", w.optString("c_work_order_id")).put("c_work_order_no", w.optString("c_work_order_no"))
                    .put("c_work_order_sno", w.optString("c_work_order_sno")).put("c_work_order_date", stamp(w, "c_work_order_date"))
                    .put("account_name", w.optString("account_name")).put("employee_name", employeeName(w.optString("employee_id")))
                    .put("site_id", w.optString("site_id")).put("site_name", siteName(w.optString("site_id"))).put("sanction_status", cap(w.optString("status")))
                    .put("qty", qty.toString()).put("details", details).put("amount", fmt(amount)));
        }
        return list(data);
    }

    /** status APPROVED / REJECTED (or 1 / 2); a rejection needs a remark. */
    String workOrderApprove(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONObject w = st.find("work_orders", "c_work_order_id", req.get("work_order_id"));
        if (w == null) return reply("0", "Work order not found").toString();
        String number = w.optString("c_work_order_no") + "-" + w.optString("c_work_order_sno");
        String status = req.get("status").toUpperCase(Locale.ENGLISH), remark = req.get("remark").trim();
        boolean approve = status.equals("APPROVED") || status.equals("1"), reject = status.equals("REJECTED") || status.equals("2");
        if (!approves(u, "work_orders")) return reply("0", "You are not authorised to approve work orders").toString();
        if (!w.optString("status").equals("pending")) return reply("0", "Work order " + number + " is already " + w.optString("status")).toString();
        if (!approve && !reject) return reply("0", "Invalid approval status").toString();
        if (reject && remark.isEmpty()) return reply("0", "Please enter a remark for the rejection").toString();
        st.update(w, new JSONObject().put("status", approve ? "approved" : "rejected").put("approve_by", u.optString("employee_name"))
                .put("approve_date", Store.now()).put("remark", remark).put("forwarded_to", req.get("employee_ids")));
        return reply("1", "Work order " + number + (approve ? " approved" : " rejected")).toString();
    }

    // ---- indents and material requests: line-by-line approval --------------------

    /** The kinds of request approved line by line: their collection, keys and quantity field. */
    private static final class Kind {
        final String coll, idKey, lineKey, qtyKey, approverKey, label;

        Kind(String coll, String idKey, String lineKey, String qtyKey, String approverKey, String label) {
            this.coll = coll;
            this.idKey = idKey;
            this.lineKey = lineKey;
            this.qtyKey = qtyKey;
            this.approverKey = approverKey;
            this.label = label;
        }
    }

    private static final Kind INDENT = new Kind("indents", "id", "indent_detail_id", "indent_qty", "indents", "Indent");
    private static final Kind MR = new Kind("material_requests", "mat_req_id", "mat_req_detail_id", "mat_req_qty", "material_requests", "Material request");

    /** A line's id: its own, else its position (lines the MR-to-indent screen took over from material requests). */
    private static String lineId(Kind k, JSONObject line, int index) {
        return line.optString(k.lineKey, String.valueOf(index + 1));
    }

    /** A line's requested quantity (an indent line made from a material request keeps the sanctioned one). */
    private static String lineQty(Kind k, JSONObject line) {
        return line.optString(k.qtyKey, line.optString("sanction_qty", line.optString("mat_req_qty", "0")));
    }

    private static String lineStatus(JSONObject line) {
        return line.optString("sanction_status", "pending");
    }

    /** "IND" + "301" -> IND, 301; a number with its serial after a dash, "IND-5" -> IND, 5. */
    private static String[] number(Kind k, JSONObject o) {
        String no = o.optString(k == INDENT ? "indent_no" : "mat_req_no"), sno = o.optString(k == INDENT ? "indent_sno" : "mat_req_sno");
        if (sno.isEmpty() && no.lastIndexOf('-') > 0) return new String[]{no.substring(0, no.lastIndexOf('-')), no.substring(no.lastIndexOf('-') + 1)};
        return new String[]{no, sno.isEmpty() ? o.optString(k.idKey) : sno};
    }

    private int pendingLines(JSONObject o) {
        int n = 0;
        JSONArray lines = items(o);
        for (int i = 0; i < lines.length(); i++) if (lineStatus(lines.optJSONObject(i)).equals("pending")) n++;
        return n;
    }

    /** The header row of an indent / material request, as the lists and detail screens read it. */
    private JSONObject header(Kind k, JSONObject o, JSONObject u) throws JSONException {
        String[] no = number(k, o);
        boolean allowed = o.optString("status").equals("pending") && approves(u, k.approverKey);
        JSONObject r = new JSONObject().put("site_id", o.optString("site_id")).put("site_name", siteName(o.optString("site_id")))
                .put("employee_name", userName(o.optString("user_id"))).put("sanction_status", cap(o.optString("status")))
                .put("pend_lvl", "1").put("item", pendingLines(o)).put("filename", o.optString("filename"));
        if (k == INDENT) {
            // IndentActivity / IndentRequestDetail: a user_allow other than "0" may approve
            return r.put("indent_id", o.optString("id")).put("indent_no", no[0]).put("indent_sno", no[1])
                    .put("indent_date", stamp(o, "date")).put("user_allow", allowed ? "1" : "0");
        }
        // MaterialRequestDetail: user_allow "0" may approve
        return r.put("mat_req_id", o.optString("mat_req_id")).put("mat_req_no", no[0]).put("mat_req_sno", no[1])
                .put("mat_req_date", stamp(o, "date")).put("request_type", o.optString("request_type")).put("user_allow", allowed ? "0" : "1");
    }

    private JSONArray lines(Kind k, JSONObject o) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray lines = items(o);
        String[] no = number(k, o);
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            String unit = l.optString("munit_name", l.optString("short_name", l.optString("unit1")));
            JSONObject r = new JSONObject().put(k.lineKey, lineId(k, l, i)).put("item_id", l.optString("item_id")).put("item_name", l.optString("item_name"))
                    .put("item_group_name", l.optString("item_group_name")).put("munit_name", unit).put("short_name", unit)
                    .put(k.qtyKey, lineQty(k, l)).put("sanction_status", cap(lineStatus(l))).put("pend_lvl", "1").put("sanctionby", orNull(l, "sanctionby"))
                    .put("company_stock", fmt(StoresInventoryEndpoints.stockOf(st, l.optString("item_id"), null))).put("stock_site", fmt(StoresInventoryEndpoints.stockOf(st, l.optString("item_id"), o.optString("site_id"))))
                    .put("technical_description", l.optString("technical_description")).put("warranty_description", l.optString("warranty_description"))
                    .put("other_description", l.optString("other_description")).put("filename", o.optString("filename"))
                    .put("site_id", o.optString("site_id")).put("site_name", siteName(o.optString("site_id")));
            r.put("sanction_qty", lineStatus(l).equals("pending") ? "0" : l.optString("sanction_qty", "0")); // 0: the screens show the requested quantity
            if (l.has("machine_code")) r.put("machine_code", l.optString("machine_code"));
            if (k == INDENT) r.put("indent_id", o.optString("id")).put("indent_no", no[0]).put("indent_sno", no[1]);
            else r.put("mat_req_id", o.optString("mat_req_id")).put("mat_req_no", no[0]).put("mat_req_sno", no[1]);
            out.put(r);
        }
        return out;
    }

    /** Count (getcnt=1), one request (its id), or the pending ones (own = the user's own, any status). */
    private String pend(Kind k, Request req, boolean own) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (req.get("getcnt").equals("1")) return count(st.count(k.coll, "status", "pending")).toString();
        String id = req.get(k == INDENT ? "indent_id" : "mat_req_id");
        JSONArray data = new JSONArray();
        if (!id.isEmpty()) {
            JSONObject o = st.find(k.coll, k.idKey, id);
            if (o == null) return reply("0", k.label + " not found").toString();
            data.put(header(k, o, u));
        } else {
            List<JSONObject> all = own ? st.findAll(k.coll, "user_id", u.optString("user_id")) : st.findAll(k.coll, "status", "pending");
            for (int i = all.size() - 1; i >= 0; i--) data.put(header(k, all.get(i), u));
        }
        return list(data);
    }

    private String detail(Kind k, Request req, boolean own) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONObject o = st.find(k.coll, k.idKey, req.get(k == INDENT ? "indent_id" : "mat_req_id"));
        if (o == null || own && !o.optString("user_id").equals(u.optString("user_id"))) return reply("0", k.label + " not found").toString();
        return list(lines(k, o));
    }

    /**
     * detail_records = {"record": [line with its request id, line id, status 1 approve / 2 reject /
     * 0 left pending, sanction_qty, remark]}. All lines are checked before any is written: the user
     * must approve this kind, a rejected line needs a remark, a sanctioned quantity is at most the
     * requested one (0 or none: all of it). Lines already decided are left as they are. The request is approved /
     * rejected once no line is pending; employee_ids (the employees it goes to next) are kept.
     */
    private String approve(Kind k, Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (!approves(u, k.approverKey)) return reply("0", "You are not authorised to approve " + k.label.toLowerCase(Locale.ENGLISH) + "s").toString();
        JSONObject payload = new JSONObject(req.get("detail_records").isEmpty() ? "{}" : req.get("detail_records"));
        JSONArray records = payload.optJSONArray("record");
        List<JSONObject[]> changes = new ArrayList<>(); // {request, line, record}
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject rec = records.getJSONObject(i);
            String status = rec.optString("status");
            if (!status.equals("1") && !status.equals("2")) continue;
            JSONObject o = st.find(k.coll, k.idKey, rec.optString(k == INDENT ? "indent_id" : "mat_req_id"));
            if (o == null) return reply("0", k.label + " not found").toString();
            JSONArray lines = items(o);
            JSONObject line = null;
            for (int j = 0; j < lines.length(); j++) {
                if (lineId(k, lines.getJSONObject(j), j).equals(rec.optString(k.lineKey))) line = lines.getJSONObject(j);
            }
            if (line == null) return reply("0", "Item " + rec.optString("item_name") + " not found").toString();
            if (!lineStatus(line).equals("pending")) continue;
            String item = line.optString("item_name");
            if (status.equals("2") && rec.optString("remark").trim().isEmpty()) return reply("0", "Please enter a remark for the rejected item " + item).toString();
            double asked = num(lineQty(k, line)), qty = num(rec.optString("sanction_qty"));
            if (status.equals("1") && (qty < 0 || qty > asked))
                return reply("0", "Sanction quantity of " + item + " cannot be more than the requested " + fmt(asked)).toString();
            changes.add(new JSONObject[]{o, line, rec});
        }
        if (changes.isEmpty()) return reply("0", "Please change the status of at least one pending item").toString();
        List<JSONObject> touched = new ArrayList<>();
        for (JSONObject[] c : changes) {
            JSONObject o = c[0], line = c[1], rec = c[2];
            boolean ok = rec.optString("status").equals("1");
            double qty = num(rec.optString("sanction_qty"));
            if (!line.has(k.qtyKey)) st.set(line, k.qtyKey, lineQty(k, line)); // the indent quantity of a line taken over from a material request
            st.update(line, new JSONObject().put("sanction_status", ok ? "approved" : "rejected")
                    .put("sanction_qty", ok ? fmt(qty == 0 ? num(lineQty(k, line)) : qty) : "0")
                    .put("sanctionby", u.optString("employee_name")).put("sanction_date", Store.now()).put("remark", rec.optString("remark")));
            if (ok && k == MR) {
                String[] no = number(MR, o);
                st.add("mr_items", new JSONObject().put("mat_req_id", o.optString("mat_req_id")).put("mat_req_no", no[0] + "-" + no[1])
                        .put("mat_req_sno", line.optString("mat_req_detail_id")).put("site_id", o.optString("site_id")).put("item_id", line.optString("item_id"))
                        .put("item_name", line.optString("item_name")).put("mat_req_qty", line.optString("mat_req_qty"))
                        .put("sanction_qty", line.optString("sanction_qty")).put("unit1", line.optString("short_name")).put("status", "approved"));
            }
            if (!touched.contains(o)) touched.add(o);
        }
        StringBuilder msg = new StringBuilder();
        for (JSONObject o : touched) {
            st.set(o, "forwarded_to", req.get("employee_ids"));
            if (pendingLines(o) == 0) {
                boolean anyApproved = false;
                JSONArray lines = items(o);
                for (int j = 0; j < lines.length(); j++) anyApproved |= lineStatus(lines.getJSONObject(j)).equals("approved");
                st.set(o, "status", anyApproved ? "approved" : "rejected");
            }
            String[] no = number(k, o);
            msg.append(msg.length() == 0 ? "" : ", ").append(k.label).append(' ').append(no[0]).append('-').append(no[1]).append(' ').append(o.optString("status"));
        }
        return reply("1", msg.toString()).toString();
    }

    String indentPend(Request req) throws JSONException {
        return pend(INDENT, req, false);
    }

    String indentLines(Request req) throws JSONException {
        return detail(INDENT, req, false);
    }

    String indentApprove(Request req) throws JSONException {
        return approve(INDENT, req);
    }

    String matReqPend(Request req, boolean own) throws JSONException {
        return pend(MR, req, own);
    }

    String matReqLines(Request req, boolean own) throws JSONException {
        return detail(MR, req, own);
    }

    String matReqApprove(Request req) throws JSONException {
        return approve(MR, req);
    }

    // ---- who approves (the employees it goes to next come from FinanceEndpoints' spt_get_advice_by) ---------

    /** Headers approval_type, approval_level (lev1..), site_id: the authorities of that level, name and mobile. */
    String approvalHeads(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject h : st.findAll("approval_heads", "approval_type", req.get("approval_type"), "level", req.get("approval_level"))) {
            JSONObject e = st.find("employees", "employee_id", h.optString("employee_id"));
            JSONObject login = st.find("users", "employee_id", h.optString("employee_id"));
            data.put(new JSONObject().put("name", e == null ? "" : e.optString("employee_name")).put("designation", e == null ? "" : e.optString("designation"))
                    .put("contact", login == null ? "" : login.optString("mobile")));
        }
        return reply("1", data.length() + " authorities").put("data", data).toString();
    }

    // ---- purchase enquiries ---------------------------------------------------------------

    String enquiries(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray records = new JSONArray();
        List<JSONObject> all = st.all("purchase_enquiries");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject e = all.get(i);
            String date = stamp(e, "date");
            records.put(new JSONObject().put("enquiry_no", e.optString("enquiry_no")).put("date", date.split(" ")[0])
                    .put("name_1", e.optString("vendor_name")).put("name_2", e.optString("contact_person"))
                    .put("label_1", e.optString("enquiry_no")).put("label_2", siteName(e.optString("site_id")))
                    .put("value_type_1", "Item").put("value_1", e.optString("item_name"))
                    .put("value_type_2", "Qty").put("value_2", e.optString("qty") + " " + e.optString("unit"))
                    .put("date_type", "Enquiry Date").put("date1", date).put("email_type", "Email").put("email1", e.optString("email"))
                    .put("remark", e.isNull("remark") ? "null" : e.optString("remark")));
        }
        return reply("1", records.length() + " records").put("records", records).toString();
    }
}
