// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: the endpoints of procurement and service entry. What the entry screens post is
 * kept in the Store and the list screens answer from it:
 * jobcards {id, site_id, service_sno, serviceno, servicedate, machine_no, servicetype, is_closed, totalamount, jobcard_detail[]},
 * jobsheets {id, site_id, js_no, js_sno, serviceno, js_date, machine_no, js_for, js_type, servicetype, is_closed, amount, jobsheet_detail[]}
 * (the list names js_for from jobsheet_for {value, name}, the choices the job sheet entry offers);
 * detail rows {item_name, qty, unit, rate, amount}. The job card / job sheet pickers answer from workshop_staff (drivers DO,
 * mechanics MECH), service_groups, service_items and the vendor site_accounts. First data: data.json jobcards, jobsheets,
 * jobsheet_for, workshop_staff, service_groups, service_items, site_addresses, delivery_locations' address lines (and the item / indent keys below).
 */
public class ProcurementEntryEndpoints {
    private final Store st;

    private ProcurementEntryEndpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        ProcurementEntryEndpoints p = new ProcurementEntryEndpoints(s.store);
        s.register("get_jobcard_list", req -> p.list(req, "jobcards", "jobcard_detail"));
        s.register("get_jobsheet_list", req -> p.list(req, "jobsheets", "jobsheet_detail"));
        s.register("job_card_entry", p::jobCardEntry);
        s.register("service_jobsheet_entry", p::jobSheetEntry);
        s.register("app_fill_item_group", p::itemGroups);
        s.register("unit_list_map", p::units);
        s.register("item_entry", p::itemEntry);
        s.register("mat_req_pend_det_indent", p::mrItemsForIndent);
        s.register("app_fill_spinner", p::fillSpinner);
        s.register("mat_to_indent", p::matToIndent);
        s.register("app_fill_item", p::fillItem);
        s.register("store_mat_request", p::storeMatRequest);
        s.register("indent_entry", p::indentEntry);
        s.register("indent_for_po_list", p::indentForPo);
        s.register("get_po_turms", p::poTerms);
        s.register("get_address_from_site", p::siteAddress);
        s.register("get_location_add", p::locationAddress);
        s.register("indent_to_po", p::indentToPo);
        s.register("get_driver", p::drivers);
        s.register("get_service_group", p::serviceGroups);
        s.register("get_service_name", p::serviceNames);
        s.register("party_name_for_job_card", p::jobCardParties);
    }

    private JSONObject user(Request req) {
        return StartFlowEndpoints.sessionUser(st, req);
    }

    /** The entries of the site asked for (all sites when none is sent), newest first; details as the JSON text the detail screen parses. */
    String list(Request req, String coll, String detailKey) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String site = req.get("site_id");
        JSONArray records = new JSONArray();
        List<JSONObject> all = st.all(coll);
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.get(i);
            if (!site.isEmpty() && !site.equals("0") && !site.equals(o.optString("site_id"))) continue;
            JSONObject r = new JSONObject(o.toString());
            JSONObject jsFor = st.find("jobsheet_for", "value", o.optString("js_for", "-"));
            if (jsFor != null) r.put("js_for", jsFor.optString("name"));
            r.put(detailKey, String.valueOf(o.optJSONArray(detailKey) == null ? new JSONArray() : o.optJSONArray(detailKey)));
            records.put(r);
        }
        JSONObject r = reply("1", records.length() + " records");
        r.put("records", records);
        r.put("filter_record", "none");
        return r.toString();
    }

    /** Detail rows from the item rows the entry screens post (data_arr) in the AppConstants keys. */
    private static JSONArray details(String dataArr) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray in = dataArr.isEmpty() ? new JSONArray() : new JSONArray(dataArr);
        for (int i = 0; i < in.length(); i++) {
            JSONObject row = in.getJSONObject(i);
            String name = row.optString("txtitemname", row.optString("item_name"));
            if (name.isEmpty()) name = row.optString("cmbitem_name_str", row.optString("service_name"));
            out.put(new JSONObject().put("item_name", name).put("qty", row.optString("txtqty"))
                    .put("unit", row.optString("txtunitname")).put("rate", row.optString("txtrate"))
                    .put("amount", row.optString("txtsubtotal", row.optString("txtvalue"))));
        }
        return out;
    }

    private static double total(JSONArray rows) {
        double t = 0;
        for (int i = 0; i < rows.length(); i++) {
            try {
                t += Double.parseDouble(rows.optJSONObject(i).optString("amount"));
            } catch (NumberFormatException ignored) {
            }
        }
        return t;
    }

    /** The name of the machine picked (cmbmachine), or "" when it is none the server knows. */
    private String machineName(JSONObject info) {
        JSONObject m = st.find("machines", "id", info.optString("cmbmachine"));
        return m == null ? "" : m.optString("name");
    }

    /** A job card of the machine from its service info (arr_serviceinfo) and lines (data_arr); total: the tax step's txttotalamt. */
    String jobCardEntry(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject info = new JSONObject(req.get("arr_serviceinfo").isEmpty() ? "{}" : req.get("arr_serviceinfo"));
        JSONArray rows = details(req.get("data_arr"));
        if (rows.length() == 0) return reply("0", "Add at least one item").toString();
        if (machineName(info).isEmpty()) return reply("0", "Please select machine").toString();
        String no = st.nextId("jobcards");
        JSONObject o = new JSONObject().put("site_id", req.get("site_id")).put("service_sno", "JC").put("serviceno", no)
                .put("servicedate", info.optString("servicedate", Store.today()))
                .put("machine_no", machineName(info)).put("js_for", info.optString("js_for"))
                .put("servicetype", info.optString("cmbsertype")).put("is_closed", info.optString("chkclosed", "N"))
                .put("totalamount", info.optString("txttotalamt", String.valueOf(total(rows)))).put("remark", info.optString("txtremarks"))
                .put("jobcard_detail", rows);
        st.add("jobcards", o);
        JSONObject r = reply("1", "Job card saved");
        r.put("vno", "JC-" + no);
        return r.toString();
    }

    /** A job sheet of the machine from its service info (arr_serviceinfo) and lines (service_item_details); amount: total_apx_amount. */
    String jobSheetEntry(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject info = new JSONObject(req.get("arr_serviceinfo").isEmpty() ? "{}" : req.get("arr_serviceinfo"));
        JSONArray rows = details(req.get("service_item_details"));
        if (rows.length() == 0) return reply("0", "Add at least one item").toString();
        if (machineName(info).isEmpty()) return reply("0", "Please select machine").toString();
        String no = st.nextId("jobsheets");
        JSONObject o = new JSONObject().put("site_id", req.get("site_id")).put("js_no", no).put("js_sno", "JS").put("serviceno", no)
                .put("js_date", info.optString("js_date", Store.today())).put("machine_no", machineName(info))
                .put("js_for", info.optString("js_for")).put("js_type", info.optString("js_type")).put("servicetype", info.optString("js_type"))
                .put("is_closed", "N").put("driver_id", info.optString("driver_id")).put("remark", info.optString("txtremarks"))
                .put("amount", info.optString("total_apx_amount", String.valueOf(total(rows)))).put("jobsheet_detail", rows);
        st.add("jobsheets", o);
        JSONObject r = reply("1", "Job sheet saved");
        r.put("vno", no + "-JS");
        return r.toString();
    }

    // ---- pickers ---------------------------------------------------------------------

    /** Workshop staff of the flag asked for (DO: drivers / operators, MECH: mechanics). */
    String drivers(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject e : st.findAll("workshop_staff", "flag", req.get("flag")))
            data.put(new JSONObject().put("employee_id", e.optString("employee_id")).put("employee_name", e.optString("employee_name")));
        return reply(data.length() == 0 ? "0" : "1", data.length() == 0 ? "No records found" : "Success").put("data", data).toString();
    }

    String serviceGroups(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject g : st.all("service_groups")) data.put(new JSONObject(g.toString()));
        return reply("1", "Success").put("data", data).toString();
    }

    String serviceNames(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject n : st.all("service_items")) data.put(new JSONObject(n.toString()));
        return reply("1", "Success").put("data", data).toString();
    }

    /** The vendors outside work of a job card can be given to. */
    String jobCardParties(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject a : st.findAll("site_accounts", "type", "vendor"))
            data.put(new JSONObject().put("account_id", a.optString("account_id")).put("account_name", a.optString("account_name")));
        return reply("1", "Success").put("data", data).toString();
    }

    // ---- item master ----------------------------------------------------------------------

    String itemGroups(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject g : st.all("item_groups")) data.put(new JSONObject().put("id", g.optString("id")).put("name", g.optString("name")));
        return reply("1", "Success").put("data", data).toString();
    }

    /** Every unit (fresh copies: the app writes its conversions into the rows it gets). */
    String units(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject u : st.all("units")) data.put(new JSONObject(u.toString()));
        return reply("1", "Success").put("data", data).toString();
    }

    /** A new item with its mapped units (jsondata); the name must be new, group and stock unit must exist. */
    String itemEntry(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String name = req.get("item_name").trim();
        if (name.isEmpty() || req.get("short_name").trim().isEmpty()) return reply("0", "Item name and short name are required").toString();
        for (JSONObject it : st.all("items"))
            if (it.optString("item_name").equalsIgnoreCase(name)) return reply("0", "Item " + name + " already exists").toString();
        if (st.find("item_groups", "id", req.get("item_group_id")) == null) return reply("0", "Unknown item group").toString();
        if (st.find("units", "munit_id", req.get("munit_id")) == null) return reply("0", "Unknown stock unit").toString();
        JSONObject item = new JSONObject().put("item_name", name).put("short_name", req.get("short_name"))
                .put("item_group_id", req.get("item_group_id")).put("munit_id", req.get("munit_id"))
                .put("part_no", req.get("txtitem_part_no")).put("hsn_code", req.get("txtitem_hsncode"))
                .put("tolerance", req.get("tollrence_level"))
                .put("units", req.get("jsondata").isEmpty() ? new JSONArray() : new JSONArray(req.get("jsondata")));
        st.add("items", item);
        return reply("1", "Item created").put("item_id", item.optString("id")).toString();
    }

    // ---- MR -> indent ---------------------------------------------------------------------

    /** Approved MR items of the site whose sanctioned quantity is not yet taken into an indent. */
    String mrItemsForIndent(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject it : st.findAll("mr_items", "status", "approved"))
            if (req.get("site_id").isEmpty() || req.get("site_id").equals(it.optString("site_id"))) data.put(new JSONObject(it.toString()));
        return reply(data.length() == 0 ? "0" : "1", data.length() == 0 ? "No pending material request" : "Success").put("data", data).toString();
    }

    /** Spinner lists by "for" (Location: the store locations). */
    String fillSpinner(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        if (!req.get("for").equalsIgnoreCase("Location")) return reply("0", "No records found").toString();
        JSONArray data = new JSONArray();
        for (JSONObject l : st.all("locations")) data.put(new JSONObject().put("id", l.optString("id")).put("name", l.optString("name")));
        return reply("1", "Success").put("data", data).toString();
    }

    /** An indent (status pending, for approval) from the checked MR items; those items leave the pending list. */
    String matToIndent(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray items = req.get("indent_items").isEmpty() ? new JSONArray() : new JSONArray(req.get("indent_items"));
        if (items.length() == 0) return reply("0", "Please select atleast one item").toString();
        for (int i = 0; i < items.length(); i++) {
            JSONObject l = items.getJSONObject(i), item = st.find("items", "id", l.optString("item_id"));
            l.put("indent_detail_id", String.valueOf(i + 1)).put("indent_qty", l.optString("sanction_qty_changed", l.optString("sanction_qty"))).put("munit_name", l.optString("unit1"))
                    .put("item_group_name", item == null ? "" : StoresInventoryEndpoints.groupName(st, item)); // the MR lines hold no group: the item master's
        }
        String id = st.nextId("indents");
        JSONObject indent = new JSONObject().put("id", id).put("indent_no", "IND").put("indent_sno", id).put("site_id", req.get("site_id"))
                .put("indent_for", req.get("indent_for")).put("location_id", req.get("location_id")).put("remark", req.get("remark"))
                .put("user_id", req.get("user_id")).put("date", Store.today()).put("status", "pending").put("items", items)
                .put("attachments", req.files.size());
        st.add("indents", indent);
        for (int i = 0; i < items.length(); i++) {
            JSONObject mr = st.find("mr_items", "mat_req_id", items.getJSONObject(i).optString("mat_req_id"), "mat_req_sno", items.getJSONObject(i).optString("mat_req_sno"));
            if (mr != null) st.set(mr, "status", "indented");
        }
        return reply("1", "Indent saved").put("Vno", "IND-" + id).toString();
    }

    // ---- material request -----------------------------------------------------------------

    /** Items of the item master (of one group when item_group_id is sent): id, name and stock unit. */
    String fillItem(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String group = req.get("item_group_id");
        // the job card / job sheet item screens send the group as item_group_ids ("0": every group)
        if (group.isEmpty() && !req.get("item_group_ids").equals("0")) group = req.get("item_group_ids");
        JSONArray data = new JSONArray();
        for (JSONObject it : st.all("items")) {
            if (!group.isEmpty() && !group.equals(it.optString("item_group_id"))) continue;
            JSONObject unit = st.find("units", "munit_id", it.optString("munit_id"));
            data.put(new JSONObject().put("id", it.optString("id")).put("name", it.optString("item_name"))
                    .put("munit_id", it.optString("munit_id")).put("munit_name", unit == null ? "" : unit.optString("munit_name")));
        }
        return reply("1", data.length() == 0 ? "No records found" : "Success").put("data", data).toString();
    }

    /** A material request (status pending, for approval) with its item lines; the lines need an item and a quantity. */
    String storeMatRequest(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONArray items = req.get("item_details").isEmpty() ? new JSONArray() : new JSONArray(req.get("item_details"));
        if (items.length() == 0) return reply("0", "Please add atleast one item").toString();
        JSONArray lines = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            if (it.optString("item_id").isEmpty() || it.optString("mat_req_qty").isEmpty()) return reply("0", "Item and quantity are required").toString();
            lines.put(new JSONObject(it.toString()).put("mat_req_detail_id", String.valueOf(i + 1)).put("short_name", it.optString("munit_name")).put("sanction_status", "pending"));
        }
        int max = 0;
        for (JSONObject m : st.all("material_requests")) max = Math.max(max, Integer.parseInt(m.optString("mat_req_id", "0").replaceAll("\\D", "0")));
        String id = String.valueOf(max + 1);
        JSONObject mr = new JSONObject().put("mat_req_id", id).put("mat_req_no", "MR").put("mat_req_sno", id).put("site_id", req.get("site_id"))
                .put("user_id", u.optString("user_id")).put("request_type", req.get("request_type")).put("date", req.get("mat_req_date"))
                .put("status", "pending").put("filename", req.fileNames.isEmpty() ? "" : req.fileNames.values().iterator().next()).put("items", lines);
        st.add("material_requests", mr);
        return reply("1", "Material request saved").put("Vno", "MR-" + id).toString();
    }

    // ---- indent entry ---------------------------------------------------------------------

    /** An indent (status pending, for approval) from the entered items. */
    String indentEntry(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONArray items = req.get("item_details").isEmpty() ? new JSONArray() : new JSONArray(req.get("item_details"));
        if (items.length() == 0) return reply("0", "Please add atleast one item").toString();
        JSONArray lines = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            lines.put(new JSONObject(it.toString()).put("indent_detail_id", String.valueOf(i + 1)).put("indent_qty", it.optString("mat_req_qty")));
        }
        String id = st.nextId("indents");
        String date = req.get("indent_date");
        st.add("indents", new JSONObject().put("id", id).put("indent_no", "IND").put("indent_sno", id).put("site_id", req.get("site_id"))
                .put("user_id", u.optString("user_id")).put("date", date.length() >= 10 ? date.substring(0, 10) : Store.today())
                .put("status", "pending").put("attachments", req.files.size()).put("items", lines));
        return reply("1", "Indent saved").put("trans_id", "IND-" + id).toString();
    }

    // ---- indent -> purchase order ---------------------------------------------------------

    /** The lines of approved indents of the user's site not yet ordered, with the indent number, date and last rate; indent_detail_id: "indent-line" (the PO posts only this). */
    String indentForPo(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject in : st.findAll("indents", "status", "approved")) {
            if (!u.optString("site_id").equals(in.optString("site_id"))) continue;
            JSONArray lines = in.optJSONArray("items") == null ? new JSONArray() : in.optJSONArray("items");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject l = lines.getJSONObject(i);
                if (l.optBoolean("ordered") || "rejected".equals(l.optString("sanction_status"))) continue;
                JSONObject item = st.find("items", "id", l.optString("item_id"));
                data.put(new JSONObject().put("indent_id", in.optString("id")).put("indent_no", in.optString("indent_no")).put("indent_sno", in.optString("indent_sno", in.optString("id")))
                        .put("indent_date", (in.has("days_ago") ? Store.dayBefore(in.optInt("days_ago")) : in.optString("date", Store.today())) + " 00:00:00").put("indent_detail_id", in.optString("id") + "-" + l.optString("indent_detail_id", String.valueOf(i + 1)))
                        .put("itemid", l.optString("item_id")).put("item_name", l.optString("item_name")).put("item_group_name", l.optString("item_group_name"))
                        .put("rec_qty", l.optString("sanction_qty", l.optString("indent_qty"))).put("unit_name", l.optString("munit_name"))
                        .put("rec_qty_unit_id", item == null ? "0" : item.optString("munit_id")).put("rec_wt", "0").put("rec_wt_unit_id", "0")
                        .put("unit_rate", l.optString("unit_rate", lastRate(l.optString("item_id")))).put("technical_description", l.optString("technical_description"))
                        .put("warranty_description", l.optString("warranty_description")).put("other_description", l.optString("other_description")));
            }
        }
        return reply("1", data.length() + " items").put("data", data).toString();
    }

    /** The item's rate on its latest purchase order ("0": never ordered). */
    private String lastRate(String itemId) {
        String rate = "0", latest = "";
        for (JSONObject po : st.all("purchase_orders")) {
            String date = po.has("days_ago") ? Store.dayBefore(po.optInt("days_ago")) : po.optString("po_date");
            JSONArray ls = po.optJSONArray("items");
            for (int i = 0; ls != null && i < ls.length(); i++) {
                if (itemId.equals(ls.optJSONObject(i).optString("item_id")) && date.compareTo(latest) >= 0) {
                    latest = date;
                    rate = ls.optJSONObject(i).optString("unit_rate");
                }
            }
        }
        return rate;
    }

    String poTerms(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray records = new JSONArray();
        for (JSONObject t : st.all("po_terms")) records.put(new JSONObject(t.toString()));
        return reply(records.length() == 0 ? "0" : "1", "Success").put("records", records).toString();
    }

    private static JSONObject address(String a1, String a2, String a3) throws JSONException {
        return new JSONObject().put("address_1", a1).put("address_2", a2).put("address_3", a3);
    }

    /** Billing / delivery address of a site (site_addresses). */
    String siteAddress(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONObject site = st.find("site_addresses", "site_id", req.get("site_id"));
        if (site == null) return reply("0", "Unknown site").toString();
        return reply("1", "Success").put("records", new JSONArray().put(address(site.optString("address_1"), site.optString("address_2"), site.optString("address_3")))).toString();
    }

    String locationAddress(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String id = req.get("location_id").isEmpty() ? req.get("id") : req.get("location_id");
        JSONObject loc = st.find("delivery_locations", "location_id", id);
        if (loc == null) return reply("0", "Unknown location").toString();
        return reply("1", "Success").put("records", new JSONArray().put(address(loc.optString("address_1"), loc.optString("address_2"), loc.optString("address_3")))).toString();
    }

    /** A purchase order (pending approval, the purchase approvals' shape) for a vendor from indent lines; those lines are marked ordered. */
    String indentToPo(Request req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return Endpoint.expired();
        if (req.get("vendor_id").isEmpty() || req.get("vendor_id").equals("0")) return reply("0", "Please select Vendor").toString();
        JSONArray items = req.get("item_details").isEmpty() ? new JSONArray() : new JSONArray(req.get("item_details"));
        if (items.length() == 0) return reply("0", "Please Add Atleast One Item").toString();
        JSONArray lines = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            lines.put(new JSONObject().put("item_id", it.optString("itemid", it.optString("item_id"))).put("item_name", it.optString("item_name"))
                    .put("munit_name", it.optString("rec_qty_unit_name")).put("po_qty", it.optString("rec_qty")).put("unit_rate", it.optString("unit_rate"))
                    .put("disc_amount", it.optString("dis_amount", "0")).put("tax_rate", it.optString("tax_per", "0")));
            for (JSONObject in : st.all("indents")) {
                JSONArray ls = in.optJSONArray("items");
                for (int j = 0; ls != null && j < ls.length(); j++)
                    if ((in.optString("id") + "-" + ls.getJSONObject(j).optString("indent_detail_id", String.valueOf(j + 1))).equals(it.optString("indent_detail_id")))
                        ls.getJSONObject(j).put("ordered", true);
            }
        }
        int max = 0;
        for (JSONObject po : st.all("purchase_orders")) max = Math.max(max, Integer.parseInt(po.optString("pur_order_id", "0").replaceAll("\\D", "0")));
        String id = String.valueOf(max + 1);
        JSONObject account = st.find("fin_accounts", "account_id", req.get("vendor_id"));
        st.add("purchase_orders", new JSONObject().put("pur_order_id", id).put("po_no", "PO").put("po_sno", id).put("po_date", Store.today())
                .put("site_id", req.get("site_id").isEmpty() ? u.optString("site_id") : req.get("site_id")).put("vendor_id", req.get("vendor_id"))
                .put("account_name", account == null ? req.get("vendor_name") : account.optString("account_name")).put("user_id", u.optString("user_id"))
                .put("for_employee_id", u.optString("employee_id")).put("freight_amount", req.get("freight")).put("discount", req.get("discount")).put("packing", req.get("packingcharges_after_VAT_CST"))
                .put("vat", req.get("vat")).put("vat_packing", req.get("vat_packing")).put("vat_freight", req.get("vat_freight")).put("total", req.get("totalamt"))
                .put("advance_amount", req.get("advance_amount")).put("levels", 1).put("pend_lvl", 1)
                .put("status", "pending").put("items", lines));
        return reply("1", "Purchase order saved").put("vno", "PO-" + id).toString();
    }
}
