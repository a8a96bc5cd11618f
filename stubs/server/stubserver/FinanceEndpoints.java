// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Finance & accounts endpoints: finance page rights and counts, payment requisitions
 * (entry, pending list, own list, details, approval), bills passed for payment and their
 * approval, account pickers and balances, debit / credit notes, payment and receipt vouchers,
 * the ledgers and cash / bank books, and employee advances. First data in data.json under fin_*:
 * fin_settings {department_id: the finance department}, fin_rights {user_id, pay_req_entry,
 * pay_req_approval, pur_n_contract_appr, ledger, amount_dr_cr, show_expences},
 * fin_heads {account_head_id, account_head_name}, fin_accounts {account_id, account_name,
 * account_head_id, type cash|bank|party|expense, site_id, opening (+Dr / -Cr), block_reason},
 * fin_entries (ledger lines) {entry_id, voucher, vch_type, date yyyy-MM-dd, account_id, site_id,
 * debit, credit, particular}, fin_bills {id, bill_no, voucherno, voucherdate, account_id, site_id,
 * billamt, adjamt, approved_amt}, fin_pay_reqs {pay_req_id, pay_req_no, site_id, user_id,
 * pay_req_date, paymode, division, is_urgent, advice_by, status pending|approved|rejected|hold,
 * pend_lvl, files}, fin_pay_req_details {pay_req_dt_id, pay_req_id, account_id, account_name,
 * req_amt, app_amt, description, app_status, remark, approve_by1, approve_date1}.
 * Posted vouchers also go to the vouchers collection {company_id, mode cash|bank,
 * type receipt|payment, amount}; the dashboard's cash / bank balances read the accounts' lines.
 */
public class FinanceEndpoints {
    private final Store st;

    private FinanceEndpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        FinanceEndpoints p = new FinanceEndpoints(s.store);
        s.register("pending_req", p::pendingRequisitions);
        s.register("my_pending_req", p::myRequisitions);
        s.register("pay_req_d", p::requisitionDetails);
        s.register("pay_req_pend_2_approve", p::approveRequisitions);
        s.register("acc_pay_req_entry", p::requisitionEntry);
        s.register("spt_get_advice_by", p::adviceBy);
        s.register("spt_get_acc_by_site", p::accountsOfSite);
        s.register("spt_get_closing_bal", p::closingBalance);
        s.register("app_fill_account", p::fillAccounts);
        s.register("account_bill", p::accountBills);
        s.register("drcr_note_entry", p::noteEntry);
        s.register("pay_entry", req -> p.voucherEntry(req, "payment"));
        s.register("receipt_entry", req -> p.voucherEntry(req, "receipt"));
        s.register("acc_bank_bal", p::bankBalances);
        s.register("acc_ledger", p::ledger);
        s.register("acc_ledger_book", p::ledgerBook);
        s.register("acc_dr_cr_new", p::debitCreditBalances);
        s.register("acc_bill_pass_for_pay", p::billsPassed);
        s.register("acc_bill_pass_for_pay_d", p::billsOfParty);
        s.register("acc_bill_pay_pend_2_approve", p::approveBills);
        s.register("add_advance_payment", p::addAdvance);
    }

    // ---- helpers -----------------------------------------------------------------------------

    private JSONObject user(Request req) {
        return StartFlowEndpoints.sessionUser(st, req);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static double num(JSONObject o, String key) {
        return num(o.optString(key, "0"));
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.2f", v);
    }

    /** A JSON array posted as text ("[{...}, {...}]"); empty for "", "null" or bad text. */
    private static JSONArray array(String text) {
        try {
            return new JSONArray(text.trim());
        } catch (JSONException | NullPointerException e) {
            return new JSONArray();
        }
    }

    private static JSONObject object(String text) {
        try {
            return new JSONObject(text.trim());
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    private String employeeName(String userId) {
        JSONObject u = st.find("users", "user_id", userId);
        return u == null ? "" : u.optString("employee_name");
    }

    private String siteName(String siteId) {
        JSONObject s = st.find("sites", "site_id", siteId);
        return s == null ? "" : s.optString("site_name");
    }

    /** Short name of a site for voucher numbers: the initials of its name, e.g. "Head Office Pune" -> "HOP". */
    private String siteShortName(String siteId) {
        StringBuilder b = new StringBuilder();
        for (String w : siteName(siteId).split("[^A-Za-z0-9]+")) {
            if (!w.isEmpty()) b.append(Character.toUpperCase(w.charAt(0)));
        }
        return b.length() == 0 ? "HO" : b.toString();
    }

    /** The request's site, else the user's own site. */
    private static String site(Request req, JSONObject user) {
        String s = req.get("site_id");
        return s.isEmpty() || s.equals("0") ? user.optString("site_id") : s;
    }

    private JSONObject account(String accountId) {
        return st.find("fin_accounts", "account_id", accountId);
    }

    private String headName(String headId) {
        JSONObject h = st.find("fin_heads", "account_head_id", headId);
        return h == null ? "" : h.optString("account_head_name");
    }

    /** Opening plus debits less credits of the account (Dr positive), over one site or ("") all. */
    private double balance(String accountId, String siteId) {
        return balance(st, accountId, siteId);
    }

    /** The same, for the other parts (the dashboard's cash / bank balances). */
    static double balance(Store st, String accountId, String siteId) {
        JSONObject a = st.find("fin_accounts", "account_id", accountId);
        double total = a == null || (!siteId.isEmpty() && !a.optString("site_id").equals(siteId)) ? 0 : num(a, "opening");
        for (JSONObject e : st.findAll("fin_entries", "account_id", accountId)) {
            if (siteId.isEmpty() || e.optString("site_id").equals(siteId)) total += num(e, "debit") - num(e, "credit");
        }
        return total;
    }

    private static String today() {
        return Store.today();
    }

    private static String unauthorised() {
        return reply("0", "You are not allowed to do this").toString();
    }

    private JSONObject rights(JSONObject user) {
        JSONObject r = st.find("fin_rights", "user_id", user.optString("user_id"));
        return r == null ? new JSONObject() : r;
    }

    private boolean allowed(JSONObject user, String right) {
        return StartFlowEndpoints.isAdmin(user) || rights(user).optString(right).equals("1");
    }

    // ---- finance page rights ------------------------------------------------------------

    /**
     * The user's finance page rights ("0" for one not granted), as app_chk_page_rights answers them for the finance
     * department (fin_settings department_id) or for no department. HrAttendanceEndpoints serves the endpoint.
     */
    public static JSONObject financeRights(Store st, JSONObject user) throws JSONException {
        JSONObject r = st.find("fin_rights", "user_id", user.optString("user_id"));
        JSONObject data = new JSONObject();
        for (String k : new String[]{"pay_req_entry", "pay_req_approval", "pur_n_contract_appr", "ledger", "amount_dr_cr", "show_expences"}) {
            data.put(k, r == null ? "0" : r.optString(k, "0"));
        }
        return data;
    }

    // ---- payment requisition entry and its pickers --------------------------------

    String requisitionEntry(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        if (!allowed(user, "pay_req_entry")) return unauthorised();
        JSONObject record = object(req.get("pay_req_record"));
        JSONArray details = array(req.get("pay_req_dt_records"));
        if (record.optString("paymode").isEmpty()) return reply("0", "Please select Payment Mode").toString();
        if (details.length() == 0) return reply("0", "Please enter Amount first").toString();
        for (int i = 0; i < details.length(); i++) {
            JSONObject d = details.getJSONObject(i);
            if (account(d.optString("accid")) == null) return reply("0", "Please select an item from list").toString();
            if (num(d, "amount") <= 0) return reply("0", "Please enter Amount first").toString();
            if (d.optString("description").trim().isEmpty()) return reply("0", "Please enter Description first").toString();
            String blocked = account(d.optString("accid")).optString("block_reason");
            if (!blocked.isEmpty()) return reply("0", blocked).toString();
        }
        String siteId = site(req, user);
        String id = st.nextId("fin_pay_reqs");
        String no = "PR/" + siteShortName(siteId) + "/" + id;
        JSONObject head = new JSONObject().put("pay_req_id", id).put("id", id).put("pay_req_no", no).put("site_id", siteId)
                .put("user_id", user.optString("user_id")).put("pay_req_date", record.optString("req_date", today()) + " 00:00:00")
                .put("paymode", record.optString("paymode")).put("division", record.optString("division"))
                .put("is_urgent", record.optString("is_urgent", "0")).put("advice_by", record.optString("advice_by", "0"))
                .put("po_id", req.get("po_id")).put("tour_id", req.get("tour_id")).put("email_sms", object(req.get("email_sms")))
                .put("status", "pending").put("pend_lvl", "1").put("level_name", "HOD");
        JSONArray files = new JSONArray();
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            String path = "/uploads/pay_req/" + id + "/" + req.fileNames.get(f.getKey());
            st.putFile(path, f.getValue());
            files.put(path);
        }
        head.put("files", files);
        st.add("fin_pay_reqs", head);
        for (JSONObject t : st.findAll("tours", "tour_id", req.get("tour_id"))) st.set(t, "pay_req_id", id);
        for (int i = 0; i < details.length(); i++) {
            JSONObject d = details.getJSONObject(i);
            st.add("fin_pay_req_details", new JSONObject().put("pay_req_dt_id", st.nextId("fin_pay_req_details"))
                    .put("pay_req_id", id).put("account_id", d.optString("accid"))
                    .put("account_name", account(d.optString("accid")).optString("account_name"))
                    .put("req_amt", fmt(num(d, "amount"))).put("app_amt", "0").put("description", d.optString("description"))
                    .put("app_status", "Pending").put("remark", ""));
        }
        return reply("1", "Payment requisition saved").put("pay_req_no", no).toString();
    }

    /** The parties of every vendor / customer / party picker (finance, purchase, GRN, job card, sales: they ask alike). */
    String accountsOfSite(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject a : st.findAll("fin_accounts", "type", "party")) {
            data.put(new JSONObject().put("account_id", a.optString("account_id")).put("account_name", a.optString("account_name")));
        }
        return reply("1", "Accounts").put("data", data).toString();
    }

    String closingBalance(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONObject a = account(req.get("acc_id"));
        if (a == null) return reply("0", "Account not found").toString();
        String blocked = a.optString("block_reason");
        JSONObject row = new JSONObject().put("is_allow", blocked.isEmpty() ? "Y" : "N").put("reason", blocked)
                .put("opBal", fmt(balance(a.optString("account_id"), user.optString("site_id"))))
                .put("opBalall", fmt(balance(a.optString("account_id"), "")));
        return reply("1", "Closing balance").put("data", new JSONArray().put(row)).toString();
    }


    // ---- requisition lists, details and approval -----------------------------------

    private JSONObject requisitionRow(JSONObject head, JSONObject user) throws JSONException {
        double req = 0, app = 0;
        String accountId = "", accountName = "";
        for (JSONObject d : st.findAll("fin_pay_req_details", "pay_req_id", head.optString("pay_req_id"))) {
            req += num(d, "req_amt");
            app += num(d, "app_amt");
            accountId = d.optString("account_id");
            accountName = d.optString("account_name");
        }
        return new JSONObject().put("pay_req_id", head.optString("pay_req_id")).put("pay_req_no", head.optString("pay_req_no"))
                .put("site_id", head.optString("site_id")).put("site_name", siteName(head.optString("site_id")))
                .put("pay_req_date", head.optString("pay_req_date")).put("req_amt", fmt(req)).put("app_amt", fmt(app))
                .put("act_paid_paid", "0").put("account_id", accountId).put("employee_name", accountName)
                .put("employee_name1", employeeName(head.optString("user_id"))).put("status", head.optString("status"))
                .put("pend_lvl", head.optString("pend_lvl", "1")).put("level_name", head.optString("level_name"))
                .put("user_allow", "0").put("paymode", head.optString("paymode")).put("is_urgent", head.optString("is_urgent", "0"))
                .put("division", head.optString("division"));
    }

    private static boolean open(JSONObject head) {
        String s = head.optString("status");
        return s.equals("pending") || s.equals("hold");
    }

    String pendingRequisitions(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        if (!req.get("pay_req_id").isEmpty()) {
            JSONObject head = st.find("fin_pay_reqs", "pay_req_id", req.get("pay_req_id"));
            if (head == null) return reply("0", "Payment requisition not found").toString();
            return reply("1", "Payment requisition").put("data", new JSONArray().put(requisitionRow(head, user))).toString();
        }
        boolean approver = allowed(user, "pay_req_approval");
        List<JSONObject> pending = new ArrayList<>();
        for (JSONObject head : st.all("fin_pay_reqs")) {
            if (approver && open(head)) pending.add(head);
        }
        if (req.get("getcnt").equals("1")) return reply("1", "Count").put("rowscnt", String.valueOf(pending.size())).toString();
        JSONArray data = new JSONArray();
        for (JSONObject head : pending) data.put(requisitionRow(head, user));
        return reply("1", data.length() == 0 ? "No pending payment requisitions" : "Pending payment requisitions")
                .put("data", data).put("filter_record", "none").toString();
    }

    String myRequisitions(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject head : st.findAll("fin_pay_reqs", "user_id", user.optString("user_id"))) data.put(requisitionRow(head, user));
        return reply("1", data.length() == 0 ? "No payment requisitions" : "My payment requisitions")
                .put("data", data).put("filter_record", "none").toString();
    }

    String requisitionDetails(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONObject head = st.find("fin_pay_reqs", "pay_req_id", req.get("pay_req_id"));
        if (head == null) return reply("0", "Payment requisition not found").toString();
        JSONArray files = head.optJSONArray("files") == null ? new JSONArray() : head.optJSONArray("files");
        JSONArray urls = new JSONArray();
        for (int i = 0; i < files.length(); i++) urls.put("http://127.0.0.1:" + StubServer.start().port + files.getString(i));
        JSONArray data = new JSONArray();
        for (JSONObject d : st.findAll("fin_pay_req_details", "pay_req_id", head.optString("pay_req_id"))) {
            double bal = balance(d.optString("account_id"), "");
            data.put(new JSONObject().put("pay_req_dt_id", d.optString("pay_req_dt_id")).put("pay_req_id", head.optString("pay_req_id"))
                    .put("account_name", d.optString("account_name")).put("req_amt", d.optString("req_amt"))
                    .put("app_amt", d.optString("app_amt")).put("app_status", d.optString("app_status"))
                    .put("status", head.optString("status")).put("remarks", d.optString("description"))
                    .put("dr", bal > 0 ? fmt(bal) : "0").put("cr", bal < 0 ? fmt(-bal) : "0").put("PDF", "")
                    .put("voucherno", "").put("act_paid_paid", "0").put("item_id", "0")
                    .put("approve_by1", d.has("approve_by1") ? d.optString("approve_by1") : JSONObject.NULL)
                    .put("approve_date1", d.has("approve_date1") ? d.optString("approve_date1") : JSONObject.NULL)
                    .put("remark1", d.optString("remark").isEmpty() ? JSONObject.NULL : new JSONObject().put("remarks", d.optString("remark")).toString())
                    // the balances in the sign and shape PaymentDetailsActivity reads: Dr negative, Cr positive, a decimal column's "0.00" (0 - x: no "-0.00")
                    .put("site_bal", String.format(Locale.US, "%.2f", 0 - balance(d.optString("account_id"), head.optString("site_id"))))
                    .put("company_bal", String.format(Locale.US, "%.2f", 0 - bal)).put("account_name1", d.optString("account_name"))
                    .put("filename2", urls));
        }
        return reply("1", "Payment requisition details").put("data", data).toString();
    }

    /** detail_records {"record":[{pay_req_dt_id, status 1 approve / 2 reject / 10 hold, app_amt, remark, hold_date}]}. */
    String approveRequisitions(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        if (!allowed(user, "pay_req_approval")) return unauthorised();
        JSONArray records = object(req.get("detail_records")).optJSONArray("record");
        if (records == null || records.length() == 0) return reply("0", "Nothing selected").toString();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            JSONObject d = st.find("fin_pay_req_details", "pay_req_dt_id", r.optString("pay_req_dt_id"));
            if (d == null) return reply("0", "Payment requisition not found").toString();
            if (r.optString("status").equals("1") && num(r, "app_amt") <= 0) return reply("0", "Approved amount can't be zero").toString();
            if (r.optString("status").equals("1") && num(r, "app_amt") > num(d, "req_amt")) return reply("0", "Approved amount is more than the requested amount").toString();
        }
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            JSONObject d = st.find("fin_pay_req_details", "pay_req_dt_id", r.optString("pay_req_dt_id"));
            JSONObject head = st.find("fin_pay_reqs", "pay_req_id", d.optString("pay_req_id"));
            String status = r.optString("status");
            String headStatus = status.equals("1") ? "approved" : status.equals("2") ? "rejected" : "hold";
            st.update(d, new JSONObject().put("app_amt", status.equals("1") ? fmt(num(r, "app_amt")) : "0")
                    .put("app_status", status.equals("1") ? "Approved" : status.equals("2") ? "Rejected" : "Hold")
                    .put("remark", r.optString("remark", r.optString("hold_date", ""))).put("approve_by1", user.optString("employee_name"))
                    .put("approve_date1", Store.now()));
            st.update(head, new JSONObject().put("status", headStatus).put("pend_lvl", status.equals("10") ? "1" : "4"));
            if (!req.get("pay_mode").isEmpty() && status.equals("1")) st.set(head, "paymode", req.get("pay_mode"));
            if (!req.get("employee_ids").isEmpty()) st.set(head, "advice_by", req.get("employee_ids"));
        }
        return reply("1", "Record updated successfully").toString();
    }

    String adviceBy(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject u : st.all("users")) {
            if (u.optString("status", "active").equals("active")) {
                data.put(new JSONObject().put("employee_id", u.optString("employee_id")).put("employee_name", u.optString("employee_name")));
            }
        }
        return reply("1", "Employees").put("data", data).toString();
    }

    // ---- bills passed for payment ---------------------------------------------------

    private static double billBalance(JSONObject bill) {
        return num(bill, "billamt") - num(bill, "adjamt") - num(bill, "approved_amt");
    }

    String billsPassed(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        Map<String, JSONObject> parties = new LinkedHashMap<>();
        int open = 0;
        for (JSONObject bill : st.all("fin_bills")) {
            if (billBalance(bill) <= 0) continue;
            open++;
            String key = bill.optString("account_id") + "/" + bill.optString("site_id");
            JSONObject party = parties.get(key);
            if (party == null) {
                JSONObject a = account(bill.optString("account_id"));
                double companyBal = balance(bill.optString("account_id"), "");
                party = new JSONObject().put("account_id", bill.optString("account_id"))
                        .put("account_name", a == null ? "" : a.optString("account_name")).put("site_id", bill.optString("site_id"))
                        .put("site_name", siteName(bill.optString("site_id"))).put("company_cr", fmt(-companyBal))
                        .put("bills", 0).put("balance", "0");
                parties.put(key, party);
            }
            party.put("bills", party.optInt("bills") + 1);
            party.put("balance", fmt(num(party, "balance") + billBalance(bill)));
        }
        if (req.get("getcnt").equals("1")) return reply("1", "Count").put("rowscnt", String.valueOf(open)).toString();
        JSONArray data = new JSONArray();
        for (JSONObject p : parties.values()) data.put(p);
        return reply("1", data.length() == 0 ? "No bills pending for payment" : "Bills passed for payment")
                .put("data", data).toString();
    }

    String billsOfParty(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        // no account named (the bill approval opened from the home): the open bills of every party
        for (JSONObject bill : req.get("account_id").isEmpty() ? st.all("fin_bills") : st.findAll("fin_bills", "account_id", req.get("account_id"))) {
            if (!req.get("site_id").isEmpty() && !bill.optString("site_id").equals(req.get("site_id"))) continue;
            if (billBalance(bill) <= 0) continue;
            data.put(new JSONObject().put("id", bill.optString("id")).put("bill_no", bill.optString("bill_no"))
                    .put("voucherno", bill.optString("voucherno")).put("voucherdate", bill.optString("voucherdate"))
                    .put("billamt", fmt(num(bill, "billamt"))).put("adjamt", fmt(num(bill, "adjamt") + num(bill, "approved_amt")))
                    .put("balance", fmt(billBalance(bill))).put("enterd_amount", fmt(billBalance(bill))));
        }
        return reply("1", data.length() == 0 ? "No bills" : "Bills").put("data", data).toString();
    }

    /** detail_records {"chkurgent": "0" (Urgent ticked) | "1", "record": [{id, enterd_amount, ...}]}: the amounts approved for payment. */
    String approveBills(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        if (!allowed(user, "pur_n_contract_appr")) return unauthorised();
        JSONObject body = object(req.get("detail_records"));
        JSONArray records = body.optJSONArray("record");
        if (records == null || records.length() == 0) return reply("0", "Nothing selected").toString();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            JSONObject bill = st.find("fin_bills", "id", r.optString("id"));
            if (bill == null) return reply("0", "Bill not found").toString();
            if (num(r, "enterd_amount") <= 0) return reply("0", "Amount can't be zero").toString();
            if (num(r, "enterd_amount") > billBalance(bill)) return reply("0", "Amount of bill " + bill.optString("bill_no") + " is more than its balance").toString();
        }
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            JSONObject bill = st.find("fin_bills", "id", r.optString("id"));
            st.set(bill, "approved_amt", fmt(num(bill, "approved_amt") + num(r, "enterd_amount")));
            if (body.optString("chkurgent").equals("0")) st.set(bill, "urgent", "1");
        }
        return reply("1", "Record updated successfully").toString();
    }

    // ---- balances and ledgers --------------------------------------------------------

    String bankBalances(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String type = req.get("for_bank_cash").isEmpty() ? "bank" : req.get("for_bank_cash");
        JSONArray data = new JSONArray();
        for (JSONObject a : st.findAll("fin_accounts", "type", type)) {
            data.put(new JSONObject().put("account_id", a.optString("account_id")).put("account_name", a.optString("account_name"))
                    .put("cl_bal", fmt(balance(a.optString("account_id"), ""))));
        }
        return reply("1", data.length() == 0 ? "No accounts" : "Balances").put("data", data).toString();
    }

    /** Whether a ledger entry counts: dated up to the to date and from one of the sites (an empty or "null" side takes all). */
    private static boolean inFilter(JSONObject e, String to, String sites) {
        return (to.isEmpty() || to.equals("null") || e.optString("date").compareTo(to) <= 0)
                && (sites.isEmpty() || sites.equals("null") || ("," + sites + ",").contains("," + e.optString("site_id") + ","));
    }

    String ledger(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        // the heads' balances at the to date of the filter, from the lines of its sites (as the head's ledger book works them)
        JSONArray filter = ledgerFilter(req.get("filter_record"));
        String to = "", sites = "";
        for (int i = 0; i < filter.length(); i++) {
            JSONObject c = filter.getJSONObject(i);
            if (c.optString("control").equals("date") && c.has("isjson")) to = c.getJSONObject("isjson").optString("default");
            if (c.optString("control_name").equals("site_id")) sites = c.optString("default");
        }
        JSONArray data = new JSONArray();
        for (JSONObject h : st.all("fin_heads")) {
            double dr = 0, cr = 0;
            for (JSONObject a : st.findAll("fin_accounts", "account_head_id", h.optString("account_head_id"))) {
                double b = num(a, "opening");
                for (JSONObject e : st.findAll("fin_entries", "account_id", a.optString("account_id"))) {
                    if (inFilter(e, to, sites)) b += num(e, "debit") - num(e, "credit");
                }
                if (b >= 0) dr += b;
                else cr -= b;
            }
            data.put(new JSONObject().put("account_head_id", h.optString("account_head_id"))
                    .put("account_head_name", h.optString("account_head_name")).put("dr", fmt(dr)).put("cr", fmt(cr)));
        }
        return reply("1", "Ledger").put("data", data).put("filter_record", filter).toString();
    }

    /**
     * The ledger's filter controls: the posted ones, else the financial year as a date range
     * (from date, isjson = to date) and the site (all sites).
     */
    private static JSONArray ledgerFilter(String posted) throws JSONException {
        JSONArray controls = array(posted);
        if (controls.length() > 0) return controls;
        Date now = new Date();
        int year = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.ENGLISH).format(now));
        if (Integer.parseInt(new SimpleDateFormat("MM", Locale.ENGLISH).format(now)) < 4) year--;
        controls.put(new JSONObject().put("control", "date").put("control_name", "fromdate").put("title", "Date")
                .put("default", year + "-04-01").put("default_str", "01-04-" + year)
                .put("isjson", new JSONObject().put("control_name", "todate").put("default", (year + 1) + "-03-31")
                        .put("default_str", "31-03-" + (year + 1))));
        controls.put(new JSONObject().put("control", "spinner").put("control_name", "site_id").put("title", "Site")
                .put("api", "app/api.php?s=app_fill_site").put("based_no", "none").put("ismultiselect", "1")
                .put("default", "").put("default_str", "All sites"));
        return controls;
    }

    /** The lines of an account (or of every account of a head), with the other lines of each voucher as details. */
    String ledgerBook(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        String id = req.get("acc_id");
        List<String> accounts = new ArrayList<>();
        if (account(id) != null) {
            accounts.add(id);
        } else {
            for (JSONObject a : st.findAll("fin_accounts", "account_head_id", id)) accounts.add(a.optString("account_id"));
        }
        if (accounts.isEmpty()) return reply("0", "Account not found").toString();
        String from = req.get("fromdate"), to = req.get("todate");
        String sites = req.get("site_ids");
        JSONArray data = new JSONArray();
        double opening = 0;
        for (String accountId : accounts) opening += num(account(accountId), "opening");
        JSONObject openingLine = new JSONObject().put("date", from.isEmpty() || from.equals("null") ? "" : from).put("particular", "Opening Balance")
                .put("details", new JSONArray());
        data.put(openingLine);
        List<JSONObject> byDate = st.all("fin_entries");
        byDate.sort(java.util.Comparator.comparing(e -> e.optString("date"))); // a book lists its entries by date
        for (JSONObject e : byDate) {
            if (!accounts.contains(e.optString("account_id"))) continue;
            String date = e.optString("date");
            if (!inFilter(e, to, sites)) continue;
            // an entry dated before the from date is carried into the opening balance
            if (!from.isEmpty() && !from.equals("null") && date.compareTo(from) < 0) {
                opening += num(e, "debit") - num(e, "credit");
                continue;
            }
            JSONArray details = new JSONArray();
            for (JSONObject other : st.findAll("fin_entries", "voucher", e.optString("voucher"))) {
                if (other == e) continue;
                JSONObject a = account(other.optString("account_id"));
                details.put(new JSONObject().put("particular", a == null ? "" : a.optString("account_name"))
                        .put("debit", other.optString("debit", "0")).put("credit", other.optString("credit", "0")));
            }
            data.put(new JSONObject().put("date", date).put("particular", e.optString("particular"))
                    .put("debit", e.optString("debit", "0")).put("credit", e.optString("credit", "0")).put("details", details));
        }
        openingLine.put("debit", opening >= 0 ? fmt(opening) : "0").put("credit", opening < 0 ? fmt(-opening) : "0");
        return reply("1", "Ledger book").put("data", data).toString();
    }

    String debitCreditBalances(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject a : st.findAll("fin_accounts", "type", "party")) {
            double b = balance(a.optString("account_id"), "");
            JSONArray details = new JSONArray();
            for (JSONObject e : st.findAll("fin_entries", "account_id", a.optString("account_id"))) {
                details.put(new JSONObject().put("date", e.optString("date")).put("particular", e.optString("particular"))
                        .put("debit", e.optString("debit", "0")).put("credit", e.optString("credit", "0")));
            }
            data.put(new JSONObject().put("account_name", a.optString("account_name"))
                    .put("account_head", headName(a.optString("account_head_id")))
                    .put("dr", b >= 0 ? fmt(b) : "0").put("cr", b < 0 ? fmt(-b) : "0").put("entry_details", details));
        }
        return reply("1", "Debit / credit balances").put("data", data).toString();
    }

    // ---- notes and vouchers -------------------------------------------------------------

    /**
     * The accounts of every account picker (notes, vouchers, material issue / return, transport DPR: they ask alike), with
     * their head; the issue screens add their own "Self" entry.
     */
    String fillAccounts(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject a : st.all("fin_accounts")) {
            data.put(new JSONObject().put("account_id", a.optString("account_id")).put("account_name", a.optString("account_name"))
                    .put("account_head_id", a.optString("account_head_id")));
        }
        return reply("1", "Accounts").put("data", data).toString();
    }

    String accountBills(Request req) throws JSONException {
        if (user(req) == null) return Endpoint.expired();
        if (account(req.get("accid")) == null) return reply("0", "Please select account").toString();
        JSONArray record = new JSONArray();
        for (JSONObject bill : st.findAll("fin_bills", "account_id", req.get("accid"))) {
            double balance = billBalance(bill);
            if (balance <= 0) continue;
            record.put(new JSONObject().put("id", bill.optString("id")).put("refno", bill.optString("bill_no"))
                    .put("billamt", fmt(balance)).put("balamt", fmt(balance)));
        }
        return reply("1", record.length() == 0 ? "No bills" : "Bills").put("record", record).toString();
    }

    /** Ledger lines of one voucher; the lines are {account_id, dr_amount, cr_amount}. */
    private void postLines(String voucher, String type, String date, String siteId, String narration, List<JSONObject> lines) throws JSONException {
        for (JSONObject l : lines) {
            st.add("fin_entries", new JSONObject().put("entry_id", st.nextId("fin_entries")).put("voucher", voucher)
                    .put("vch_type", type).put("date", date).put("account_id", l.optString("account_id")).put("site_id", siteId)
                    .put("debit", fmt(num(l, "dr_amount"))).put("credit", fmt(num(l, "cr_amount")))
                    .put("particular", narration.isEmpty() ? voucher : voucher + " " + narration));
        }
    }

    /** e.g. HOP/PAY/3: the site's short name, the voucher type and its running number. */
    private String voucherNo(String type, String siteId) {
        return siteShortName(siteId) + "/" + type + "/" + (st.count("fin_vouchers", "vch_type", type) + 1);
    }

    String noteEntry(Request req) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        String type = req.get("vch_type");
        if (!type.equals("DBN") && !type.equals("CDN")) return reply("0", "Unknown note type").toString();
        JSONObject main = account(req.get("mainaccount_id"));
        if (main == null) return reply("0", "Please select account").toString();
        double amount = num(req.get("txtamt"));
        if (amount <= 0) return reply("0", type.equals("DBN") ? "Please enter debit amount" : "Please enter credit amount").toString();
        JSONArray rows = array(req.get("crdrdata"));
        if (rows.length() == 0) return reply("0", "Please add atleast one account").toString();
        double other = 0;
        List<JSONObject> lines = new ArrayList<>();
        lines.add(new JSONObject().put("account_id", main.optString("account_id"))
                .put("dr_amount", type.equals("DBN") ? fmt(amount) : "0").put("cr_amount", type.equals("CDN") ? fmt(amount) : "0"));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (account(r.optString("account_id")) == null) return reply("0", "Select Account first").toString();
            other += type.equals("DBN") ? num(r, "cr_amount") : num(r, "dr_amount");
            lines.add(r);
        }
        if (Math.abs(other - amount) > 0.005) return reply("0", "Debit and credit amounts must be same").toString();
        String siteId = user.optString("site_id");
        String vno = voucherNo(type, siteId);
        String date = req.get("date").isEmpty() ? today() : req.get("date");
        st.add("fin_vouchers", new JSONObject().put("vch_no", vno).put("vch_type", type).put("date", date).put("amount", fmt(amount))
                .put("user_id", user.optString("user_id")).put("remarks", req.get("textremarks")));
        postLines(vno, type, date, siteId, type.equals("DBN") ? "Debit note" : "Credit note", lines);
        JSONArray bills = array(req.get("billdata"));
        for (int i = 0; i < bills.length(); i++) {
            JSONObject b = bills.getJSONObject(i);
            JSONObject bill = st.find("fin_bills", "id", b.optString("id"));
            double adj = num(b, type.equals("DBN") ? "billamtdr" : "billamtcr");
            if (bill != null && adj > 0) st.set(bill, "adjamt", fmt(num(bill, "adjamt") + adj));
        }
        return reply("1", (type.equals("DBN") ? "Debit" : "Credit") + " note saved").put("Vch No.", vno).toString();
    }

    /** pay_entry / receipt_entry: dr_cr_details lines whose debit and credit totals agree. */
    String voucherEntry(Request req, String kind) throws JSONException {
        JSONObject user = user(req);
        if (user == null) return Endpoint.expired();
        JSONArray rows = array(req.get("dr_cr_details"));
        if (rows.length() == 0) return reply("0", "Please select atleast one account").toString();
        double dr = 0, cr = 0;
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (account(r.optString("account_id")) == null) return reply("0", "Select Account first").toString();
            dr += num(r, "dr_amount");
            cr += num(r, "cr_amount");
            lines.add(r);
        }
        if (dr <= 0) return reply("0", "Please select atleast one account").toString();
        if (Math.abs(dr - cr) > 0.005) return reply("0", "Debit and credit amounts must be same").toString();
        String type = kind.equals("payment") ? "PAY" : "REC";
        String siteId = user.optString("site_id");
        String vno = voucherNo(type, siteId);
        String seq = vno.substring(vno.lastIndexOf('/') + 1);
        String date = req.get("cash_date").isEmpty() ? today() : req.get("cash_date");
        String payMode = req.get("pay_mode");
        st.add("fin_vouchers", new JSONObject().put("vch_no", vno).put("vch_type", type).put("date", date).put("amount", fmt(dr))
                .put("user_id", user.optString("user_id")).put("ref_no", req.get("ref_no")).put("pay_mode", payMode)
                .put("remarks", req.get("textremarks")).put("division", req.get("division")).put("fdr_ids", req.get("fdr_ids"))
                .put("totalamount", req.get("totalamount")));
        // the voucher by its pay mode (the dashboard's cash / bank balances add up the accounts' lines)
        st.add("vouchers", new JSONObject().put("company_id", user.optString("company_id"))
                .put("mode", payMode.equalsIgnoreCase("cash") ? "cash" : "bank").put("type", kind).put("amount", fmt(dr))
                .put("vch_no", vno).put("date", date));
        String narration = (kind.equals("payment") ? "Payment" : "Receipt") + (req.get("ref_no").isEmpty() ? "" : " ref " + req.get("ref_no"));
        postLines(vno, type, date, siteId, narration, lines);
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            st.putFile("/uploads/vouchers/" + vno.replace('/', '-') + "/" + req.fileNames.get(f.getKey()), f.getValue());
        }
        return reply("1", (kind.equals("payment") ? "Payment" : "Receipt") + " voucher saved")
                .put("site_short_name", siteShortName(siteId)).put("voucher_no", type + "-" + seq).toString();
    }

    // ---- employee advance ----------------------------------------------------------------

    /** Sent without a token: user_id must be an active user. advance_list [{date, amount, remark, user_id, entry_id}]. */
    String addAdvance(Request req) throws JSONException {
        JSONObject u = st.find("users", "user_id", req.get("user_id"));
        if (u == null || !u.optString("status", "active").equals("active")) return Endpoint.expired();
        JSONArray list = array(req.get("advance_list"));
        if (list.length() == 0) return reply("0", "Nothing to save").toString();
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = list.getJSONObject(i);
            if (num(a, "amount") <= 0) return reply("0", "Please enter lumsum amount").toString();
            double limit = st.obj("fin_settings").optDouble("advance_limit", 0);
            if (limit > 0 && num(a, "amount") > limit) return reply("0", "Advance is more than the limit of Rs. " + fmt(limit)).toString();
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = list.getJSONObject(i);
            st.add("fin_advances", new JSONObject().put("user_id", req.get("user_id")).put("employee_name", u.optString("employee_name"))
                    .put("category", req.get("category")).put("date", a.optString("date")).put("amount", fmt(num(a, "amount")))
                    .put("remark", a.optString("remark")).put("status", "pending")
                    .put("requested_on", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date())));
        }
        return reply("1", "Advance requested").toString();
    }
}
