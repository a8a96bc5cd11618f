// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: the endpoints of the core infrastructure. The pickers'
 * lists of companies, sites and financial years (app_fill_company / app_fill_site /
 * app_fill_year, records {id, name}), the company / site / year switch (spt_change_csf, which
 * changes the session user's company_id, site_id and finyear_id), a server-driven list with its
 * filter controls (site_list, pattern list_pattern_one), the error log (elog, kept in the
 * collection error_logs) and what the attach-documents step asks (extension_check: the file types
 * allowed, from data.json attachment_settings; spt_get_sms_emp_list: who can get an SMS / e-mail). Every answer is computed from the Store.
 */
public class CoreInfrastructureEndpoints {
    private final Store st;

    private CoreInfrastructureEndpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        CoreInfrastructureEndpoints p = new CoreInfrastructureEndpoints(s.store);
        s.register("app_fill_company", p::fillCompany);
        s.register("app_fill_site", p::fillSite);
        s.register("app_fill_year", p::fillYear);
        s.register("spt_change_csf", p::changeCsf);
        s.register("site_list", p::siteList);
        s.register("elog", p::elog);
        s.register("extension_check", p::extensionCheck);
        s.register("spt_get_sms_emp_list", p::smsEmployeeList);
    }

    private static JSONObject record(String id, String name) throws JSONException {
        return new JSONObject().put("id", id).put("name", name);
    }

    private static String list(JSONArray data) throws JSONException {
        return reply("1", data.length() == 0 ? "No records found" : "Success").put("data", data).toString();
    }

    /** The company a request is about: its company_id, else the session user's. */
    private static String companyOf(Request req, JSONObject user) {
        String c = req.get("company_id");
        return c.isEmpty() || c.equals("0") ? user.optString("company_id") : c;
    }

    String fillCompany(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject c : st.all("companies")) data.put(record(c.optString("company_id"), c.optString("company_name")));
        return list(data);
    }

    String fillSite(Request req) throws JSONException {
        JSONObject user = StartFlowEndpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject s : st.findAll("sites", "company_id", companyOf(req, user))) data.put(record(s.optString("site_id"), s.optString("site_name")));
        return list(data);
    }

    /** Year names read "Year : <from> TO 31 Mar <to>", the shape the app splits around "TO". */
    String fillYear(Request req) throws JSONException {
        JSONObject user = StartFlowEndpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        // the home's year row asks with the site picked above it (site_id): the years of that site's company
        JSONObject site = req.get("site_id").isEmpty() ? null : st.find("sites", "site_id", req.get("site_id"));
        for (JSONObject y : st.findAll("finyears", "company_id", site != null ? site.optString("company_id") : companyOf(req, user)))
            data.put(record(y.optString("finyear_id"), "Year : " + y.optString("from_year") + " TO 31 Mar " + y.optString("to_year")));
        return list(data);
    }

    /**
     * filter_record: the controls company, site, year in that order, each picked value in
     * "default". With is_submit "1" the user's company / site / year change; the reply's
     * filter_record gives the main url, the client name and the company name under default_str.
     */
    String changeCsf(Request req) throws JSONException {
        JSONObject user = StartFlowEndpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        JSONArray controls;
        try {
            controls = new JSONArray(req.get("filter_record"));
        } catch (JSONException e) {
            return reply("0", "filter_record is not a list of controls").toString();
        }
        if (controls.length() < 3) return reply("0", "Select company, site and financial year").toString();
        String company = controls.getJSONObject(0).optString("default");
        String site = controls.getJSONObject(1).optString("default");
        String year = controls.getJSONObject(2).optString("default");
        JSONObject c = st.find("companies", "company_id", company);
        if (c == null) return reply("0", "Unknown company").toString();
        if (st.find("sites", "site_id", site, "company_id", company) == null) return reply("0", "The site does not belong to the company").toString();
        if (st.find("finyears", "finyear_id", year, "company_id", company) == null) return reply("0", "The financial year does not belong to the company").toString();
        if (req.get("is_submit").equals("1")) {
            st.set(user, "company_id", company);
            st.set(user, "site_id", site);
            st.set(user, "finyear_id", year);
        }
        JSONObject client = st.all("clients").isEmpty() ? new JSONObject() : st.all("clients").get(0);
        JSONArray out = new JSONArray()
                .put(new JSONObject().put("default_str", client.optString("client_url")))
                .put(new JSONObject().put("default_str", client.optString("client_name")))
                .put(new JSONObject().put("default_str", c.optString("company_name")));
        return reply("1", "Changes applied").put("filter_record", out).toString();
    }

    /**
     * The sites of a company as list_pattern_one rows (name_1 = site name,
     * name_2 = company name). Its filter control is the company spinner; the filter_record the app
     * posts back (or "none") picks the company.
     */
    String siteList(Request req) throws JSONException {
        JSONObject user = StartFlowEndpoints.sessionUser(st, req);
        if (user == null) return Endpoint.expired();
        String company = user.optString("company_id");
        String posted = req.get("filter_record");
        if (!posted.isEmpty() && !posted.equalsIgnoreCase("none")) {
            try {
                String picked = new JSONArray(posted).getJSONObject(0).optString("default");
                if (!picked.isEmpty() && !picked.equals("0")) company = picked;
            } catch (JSONException e) {
                return reply("0", "filter_record is not a list of controls").toString();
            }
        }
        JSONObject c = st.find("companies", "company_id", company);
        String companyName = c == null ? "" : c.optString("company_name");
        JSONArray data = new JSONArray();
        List<JSONObject> sites = st.findAll("sites", "company_id", company);
        for (JSONObject s : sites) {
            data.put(new JSONObject().put("name_1", s.optString("site_name")).put("name_2", companyName));
        }
        JSONObject control = new JSONObject().put("control", "spinner").put("control_name", "company_id").put("title", "Company")
                .put("api", "app/api.php?s=app_fill_company").put("based_no", "none").put("ismultiselect", "0")
                .put("default", company).put("default_str", companyName);
        return reply("1", sites.isEmpty() ? "No records found" : "Success").put("data", data).put("filter_record", new JSONArray().put(control)).toString();
    }

    /** Crash and parse-error reports (ExceptionReporter, JSONExceptionReportingService). */
    String elog(Request req) throws JSONException {
        if (req.get("error").isEmpty()) return reply("0", "Nothing to log").toString();
        JSONObject log = new JSONObject().put("client", req.get("client")).put("user_id", req.get("user_id"))
                .put("deviceinfo", req.get("deviceinfo")).put("error", req.get("error")).put("created", Store.now());
        st.add("error_logs", log);
        return reply("1", "Error logged").toString();
    }

    /** The file types an attachment may have, one comma-joined string in "extension". */
    String extensionCheck(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        String allowed = st.obj("attachment_settings").optString("allowed_extensions");
        return reply("1", "Success").put("extension", new JSONArray().put(allowed)).toString();
    }

    /**
     * The employees an entry's SMS / e-mail can go to, for every screen that asks (attach-documents steps, material to
     * indent): those with an active user account, the mobile (mobile_no, smsmobno) from it, the e-mail the employee's
     * own, else the user name at the demo domain.
     */
    String smsEmployeeList(Request req) throws JSONException {
        if (StartFlowEndpoints.sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray data = new JSONArray();
        for (JSONObject u : st.all("users")) {
            if (!u.optString("status", "active").equals("active")) continue;
            JSONObject e = st.find("employees", "employee_id", u.optString("employee_id"));
            String email = e == null ? "" : e.optString("email_id");
            String mobile = u.optString("mobile");
            data.put(new JSONObject().put("employee_id", u.optString("employee_id")).put("employee_name", u.optString("employee_name"))
                    .put("mobile_no", mobile).put("smsmobno", mobile)
                    .put("email_id", email.isEmpty() ? u.optString("username") + "@" + "demo-infra.example" : email));
        }
        return list(data);
    }
}
