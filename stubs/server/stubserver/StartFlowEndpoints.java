// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Endpoint.reply;

/**
 * Stand-in for the company's server: the endpoints of the start path (client check, update
 * check, password login + OTP, cPIN, cPIN login with the device-approval check, forgotten cPIN /
 * password, login location, birthdays, home dashboard and device approval). Every answer is
 * computed from the Store, in the shape the app's screens parse.
 * Collections read here that later parts fill: attendance {employee_id, date yyyy-MM-dd, check_in,
 * check_out}, fin_accounts {type cash|bank, opening} with their fin_entries {debit, credit}, tasks
 * {user_id, assigned_by, task, due_date, status open|done}, and the collections named in
 * data.json approval_tiles (leaves, material_requests, indents, purchase_orders: status pending;
 * site_expense_lines: Approved "0", counted per expense).
 */
public class StartFlowEndpoints {
    private final Store st;

    private StartFlowEndpoints(Store st) {
        this.st = st;
    }

    public static void register(StubServer s) {
        StartFlowEndpoints p = new StartFlowEndpoints(s.store);
        s.register("clientlogin", p::clientLogin);
        s.register("update_info", p::updateInfo);
        s.register("applogin", p::appLogin);
        s.register("verify_otp", p::verifyOtp);
        s.register("app_mpin", p::appMpin);
        s.register("mpin_login", p::mpinLogin);
        s.register("forget_pass", p::forgetPass);
        s.register("new_cpin", p::newCpin);
        s.register("new_password", p::newPassword);
        s.register("save_login_location", p::saveLoginLocation);
        s.register("today_birthday", p::todayBirthday);
        s.register("dashboard1", p::dashboard1);
        s.register("dash_home", p::dashHome);
        s.register("dash_approvals", p::dashApprovals);
        s.register("device_approval_list", p::deviceApprovalList);
        s.register("device_approve", p::deviceApprove);
        s.register("total_attend_emp", req -> p.attendance(req, Store.today()));
        s.register("total_yesterday_attend_emp", req -> p.attendance(req, Store.dayBefore(1)));
    }

    /**
     * The user owning the request's token (parameter or header "token", else "session_token"),
     * or null: the caller then answers Endpoint.expired().
     */
    public static JSONObject sessionUser(Store st, Request req) {
        String token = req.get("token");
        if (token.isEmpty()) token = req.get("session_token");
        return st.userForToken(token);
    }

    static boolean isAdmin(JSONObject user) {
        String type = user.optString("user_type");
        return type.equalsIgnoreCase("ADMIN") || type.equalsIgnoreCase("SUPERADMIN");
    }

    private static JSONObject orEmpty(JSONObject o) {
        return o == null ? new JSONObject() : o;
    }

    // ---- client code -> per-customer server ----------------------------------

    String clientLogin(Request req) throws JSONException {
        JSONObject c = st.find("clients", "client", req.get("client").trim());
        if (c == null) return reply("0", "Invalid client id").toString();
        if (!c.optString("status", "active").equalsIgnoreCase("active"))
            return reply("5", "Client account " + c.optString("client") + " is not active, contact support").toString();
        JSONObject r = reply("1", "Client verified");
        r.put("client_url", c.getString("client_url"));
        r.put("client_name", c.optString("client_name"));
        return r.toString();
    }

    // ---- update check -------------------------------------------------------------------

    String updateInfo(Request req) throws JSONException {
        JSONObject v = st.obj("app_version");
        int version = parseInt(req.get("version"));
        int latest = v.optInt("version_code", 1);
        int min = v.optInt("min_version_code", latest);
        boolean show = version < latest;
        JSONObject r = reply("1", show ? "A new version is available" : "App is up to date");
        r.put("show", show ? "Y" : "N");
        r.put("Features", show && v.has("features") ? v.getJSONArray("features") : new JSONArray());
        r.put("urgent_update", version < min ? "Y" : "N");
        r.put("version_code", latest);
        r.put("version_name", v.optString("version_name"));
        return r.toString();
    }

    // ---- password login, OTP ------------------------------------------------------

    String appLogin(Request req) throws JSONException {
        JSONObject u = st.find("users", "username", req.get("username").trim());
        if (u == null || !u.optString("password").equals(req.get("password")))
            return reply("0", "Invalid username or password").toString();
        if (!u.optString("status", "active").equalsIgnoreCase("active"))
            return reply("0", "User is inactive, contact your administrator").toString();
        JSONObject d = deviceFor(u, req.get("imei"), req.get("device_detail"));
        st.update(d, new JSONObject().put("serial_no", req.get("serial_no")).put("app_version", req.get("app_version"))
                .put("fcmtoken", req.get("fcmtoken")).put("location", req.get("location")));
        String otp = st.newOtp(u.getString("user_id"), "login");
        String mobile = u.optString("mobile");
        JSONObject r = reply("1", "OTP sent to your registered mobile number"
                + (mobile.length() > 4 ? " ******" + mobile.substring(mobile.length() - 4) : ""));
        r.put("user_id", u.getString("user_id"));
        r.put("otp", otp); // the stand-in "sends" the OTP by returning it
        r.put("employee_name", u.optString("employee_name"));
        r.put("device_status", d.optString("status"));
        return r.toString();
    }

    /**
     * The user's device record for imei, made when new: a user's first device gets
     * settings.first_device_status (active), any further one settings.next_device_status
     * (pending, until an admin approves it). A de-registered ("removed") device asks again.
     */
    private JSONObject deviceFor(JSONObject u, String imei, String detail) throws JSONException {
        String uid = u.getString("user_id");
        JSONObject settings = st.obj("settings");
        String next = settings.optString("next_device_status", "pending");
        JSONObject d = st.find("devices", "user_id", uid, "imei", imei);
        if (d == null) {
            boolean first = st.findAll("devices", "user_id", uid).stream().allMatch(x -> x.optString("status").equals("removed"));
            d = new JSONObject().put("user_id", uid).put("imei", imei)
                    .put("status", first ? settings.optString("first_device_status", "active") : next)
                    .put("request_date", Store.now()).put("device_detail", detail);
            st.add("devices", d);
        } else if (d.optString("status").equals("removed")) {
            st.update(d, new JSONObject().put("status", next).put("request_date", Store.now()));
        }
        if (detail.contains("device_info")) st.set(d, "device_detail", detail);
        return d;
    }

    String verifyOtp(Request req) throws JSONException {
        JSONObject u = st.find("users", "user_id", req.get("user_id"));
        if (u == null) return reply("0", "Invalid user").toString();
        if (!st.useOtp(u.getString("user_id"), "login", req.get("otp").trim())) return reply("0", "Invalid OTP").toString();
        JSONObject r = reply("1", "OTP verified");
        r.put("token", st.issueToken(u.getString("user_id"), req.get("imei")));
        r.put("user_id", u.getString("user_id"));
        r.put("pin_status", u.optString("cpin").isEmpty() ? "0" : "1");
        r.put("employee_name", u.optString("employee_name"));
        r.put("user_type", u.optString("user_type"));
        r.put("logo_url", orEmpty(st.find("companies", "company_id", u.optString("company_id"))).optString("logo")); // served from upload_vchrdoc/
        return r.toString();
    }

    // ---- set the cPIN -------------------------------------------------------------------

    String appMpin(Request req) {
        JSONObject u = sessionUser(st, req);
        if (u == null || !u.optString("user_id").equals(req.get("user_id"))) return Endpoint.expired();
        String cpin = req.get("cpin");
        if (!cpin.matches("\\d{5}")) return reply("0", "cPIN must be 5 digits").toString();
        st.set(u, "cpin", cpin);
        return reply("1", "cPIN generated successfully").toString();
    }

    // ---- cPIN login with the device check -----------------------------------------------

    String mpinLogin(Request req) throws JSONException {
        JSONObject u = st.find("users", "user_id", req.get("user_id"));
        if (u == null) return reply("0", "User not found, please login again").toString();
        if (!u.optString("status", "active").equalsIgnoreCase("active"))
            return reply("0", "User is inactive, contact your administrator").toString();
        if (u.optString("cpin").isEmpty()) return reply("0", "cPIN is not set, please login again").toString();
        if (!u.optString("cpin").equals(req.get("cpin"))) return reply("0", "Invalid cPIN").toString();

        String imei = req.get("imei");
        JSONObject d = deviceFor(u, imei, req.get("request_data"));
        switch (d.optString("status")) {
            case "active":
                break;
            case "pending":
                return reply("5", "Your device is pending for approval").toString();
            case "rejected":
                return reply("7", "Your device has been rejected, contact your administrator").toString();
            case "removed":
                return reply("10", "This device has been de-registered").toString();
            default:
                return reply("0", "Unknown device status " + d.optString("status")).toString();
        }
        st.update(d, new JSONObject().put("app_version", req.get("app_version")).put("serial_no", req.get("device_serial"))
                .put("fcmtoken", req.get("fcmtoken")).put("last_login", Store.now()));

        String uid = u.getString("user_id");
        JSONObject settings = st.obj("settings");
        JSONObject company = orEmpty(st.find("companies", "company_id", u.optString("company_id")));
        JSONObject site = orEmpty(st.find("sites", "site_id", u.optString("site_id")));
        JSONObject year = orEmpty(st.find("finyears", "finyear_id", u.optString("finyear_id")));

        JSONObject r = reply("1", "Login successful");
        r.put("token", st.issueToken(uid, imei));
        r.put("user_type", u.optString("user_type"));
        r.put("employee_id", u.optString("employee_id"));
        r.put("task", String.valueOf(st.count("tasks", "user_id", uid, "status", "open")));
        r.put("dept", new JSONArray(st.all("dept")));
        r.put("cash_balance", balance("cash"));
        r.put("bank_balance", balance("bank"));
        r.put("title", settings.optString("title"));
        r.put("message", settings.optString("message"));

        JSONArray fences = new JSONArray();
        for (JSONObject g : st.findAll("geofences", "site_id", u.optString("site_id"))) {
            fences.put(new JSONObject().put("zone_name", g.optString("zone_name")).put("lat", g.optDouble("lat"))
                    .put("lng", g.optDouble("lng")).put("radius", g.optInt("radius")));
        }
        JSONObject userData = new JSONObject();
        userData.put("user_name", u.optString("username"));
        userData.put("image_path", u.optString("image_path"));
        userData.put("company_name", company.optString("company_name"));
        userData.put("site_name", site.optString("site_name"));
        userData.put("from_year", year.optString("from_year"));
        userData.put("to_year", year.optString("to_year"));
        userData.put("2", u.optString("designation"));
        userData.put("lastsiteid", u.optString("site_id"));
        userData.put("lastcompanyid", u.optString("company_id"));
        userData.put("lastfinyearid", u.optString("finyear_id"));
        userData.put("lastdeptid", u.optString("department_id"));
        userData.put("department_name", u.optString("department_name"));
        userData.put("employee_name", u.optString("employee_name"));
        userData.put("employee_tracking", settings.optInt("employee_tracking", 0));
        userData.put("LOCATION_ACCURACY", settings.optInt("location_accuracy", 100));
        userData.put("send_data_offline", settings.optBoolean("send_data_offline", false));
        userData.put("geofence_data", fences);
        r.put("data", new JSONArray().put(userData));
        return r.toString();
    }

    /** The cash / bank accounts' opening plus debits less credits, as acc_bank_bal lists them (the Cash / Bank Balance tiles). */
    private String balance(String mode) {
        double total = 0;
        for (JSONObject a : st.findAll("fin_accounts", "type", mode)) total += FinanceEndpoints.balance(st, a.optString("account_id"), "");
        return String.format(Locale.ENGLISH, "%.2f", total);
    }

    // ---- forgotten cPIN or password -----------------------------------------------

    String forgetPass(Request req) throws JSONException {
        JSONObject u = st.find("users", "username", req.get("user_name").trim());
        if (u == null) return reply("0", "User name not found").toString();
        String purpose = req.get("cpin_or_pass").equals("cpin") ? "cpin" : "pass";
        JSONObject r = reply("1", "OTP sent to your registered mobile number");
        r.put("user_id", u.getString("user_id"));
        r.put("otp", st.newOtp(u.getString("user_id"), purpose));
        return r.toString();
    }

    String newCpin(Request req) {
        JSONObject u = st.find("users", "user_id", req.get("user_id"));
        if (u == null) return reply("0", "Invalid user").toString();
        String cpin = req.get("cpin");
        if (!cpin.matches("\\d{5}")) return reply("0", "cPIN must be 5 digits").toString();
        if (!st.useOtp(u.optString("user_id"), "cpin", req.get("otp").trim())) return reply("0", "Invalid OTP").toString();
        st.set(u, "cpin", cpin);
        return reply("1", "cPIN changed successfully").toString();
    }

    String newPassword(Request req) {
        JSONObject u = st.find("users", "user_id", req.get("user_id"));
        if (u == null) return reply("0", "Invalid user").toString();
        String password = req.get("password");
        if (password.isEmpty()) return reply("0", "Enter a password").toString();
        if (!st.useOtp(u.optString("user_id"), "pass", req.get("otp").trim())) return reply("0", "Invalid OTP").toString();
        st.set(u, "password", password);
        return reply("1", "Password changed successfully").toString();
    }

    // ---- after login --------------------------------------------------------------------

    /** LocationServiceLogin sends these values as request headers; Request.get reads both. */
    String saveLoginLocation(Request req) throws JSONException {
        JSONObject u = sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        st.add("login_locations", new JSONObject().put("user_id", u.optString("user_id")).put("site_id", req.get("site_id"))
                .put("finyear_id", req.get("finyear_id")).put("latitude", req.get("latitude")).put("longitude", req.get("longitude"))
                .put("device_imei", req.get("device_imei")).put("date", Store.today()).put("time", Store.now()));
        return reply("1", "Login location saved").toString();
    }

    private List<JSONObject> birthdaysToday() {
        String monthDay = Store.today().substring(4); // "-MM-dd"
        List<JSONObject> out = st.all("employees");
        out.removeIf(e -> !e.optString("dob").endsWith(monthDay));
        return out;
    }

    String todayBirthday(Request req) throws JSONException {
        if (sessionUser(st, req) == null) return Endpoint.expired();
        JSONArray records = new JSONArray();
        for (JSONObject e : birthdaysToday()) {
            JSONObject user = orEmpty(st.find("users", "employee_id", e.optString("employee_id")));
            records.put(new JSONObject().put("user_id", user.optString("user_id")).put("employee_id", e.optString("employee_id"))
                    .put("employee_name", e.optString("employee_name")).put("designation", e.optString("designation"))
                    .put("image_path", e.optString("image_path")).put("dob", e.optString("dob")));
        }
        JSONObject r = reply("1", records.length() == 0 ? "No birthdays today" : "Birthdays today");
        r.put("records", records);
        return r.toString();
    }

    // ---- home dashboard -----------------------------------------------------------------

    /** Pending / total counts of each approval tile of data.json, for this user. */
    private JSONArray approvalCounts(JSONObject u) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject t : st.all("approval_tiles")) {
            if (t.optBoolean("admin_only") && !isAdmin(u)) continue;
            String coll = t.optString("collection");
            List<JSONObject> open = st.findAll(coll, t.optString("field", "status"), t.optString("pending", "pending"));
            // "per": the lines of one record (key) count once, e.g. an expense with a pending account line
            int pending = t.has("per") ? distinct(open, t.getString("per")) : open.size();
            int total = t.has("per") ? distinct(st.all(coll), t.getString("per")) : st.count(coll);
            out.put(new JSONObject().put("tile", t).put("pending", pending).put("total", total));
        }
        return out;
    }

    /** Routing fields of a tile: activity by class name, or next_activity + api + title. */
    private static JSONObject route(JSONObject tile, JSONObject into) throws JSONException {
        if (tile.has("activity")) into.put("activity", tile.getString("activity"));
        if (tile.has("next_activity")) into.put("next_activity", tile.getString("next_activity"));
        if (tile.has("api")) into.put("api", tile.getString("api"));
        if (tile.has("next_pattern")) into.put("next_pattern", tile.getString("next_pattern"));
        return into.put("title", tile.optString("label"));
    }

    private JSONArray openTasks(String key, String uid) {
        JSONArray out = new JSONArray();
        for (JSONObject t : st.findAll("tasks", key, uid, "status", "open")) out.put(t);
        return out;
    }

    private String nameOfUser(String uid) {
        JSONObject u = st.find("users", "user_id", uid);
        return u == null ? "" : u.optString("employee_name");
    }

    /** DashboardFragment / HideShowDashboardItems: approval tiles (status 1 shown, 0 hidden by the user) and the user's open to-dos. */
    String dashboard1(Request req) throws JSONException {
        JSONObject u = sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        JSONArray approval = new JSONArray();
        JSONArray counts = approvalCounts(u);
        for (int i = 0; i < counts.length(); i++) {
            JSONObject c = counts.getJSONObject(i), t = c.getJSONObject("tile");
            // type "all" (the home dashboard, its customising) lists every tile; the hub (no type) not an "all_only" one it can't open
            if (t.optBoolean("all_only") && !"all".equals(req.get("type"))) continue;
            // status: the user's choice from HideShowDashboardItems (custom_dashboard), shown unless unticked;
            // url: no second per-tile dashboard request (DashboardFragment.loadCompanyDashboard) behind these tiles
            JSONObject choice = st.find("dashboard_choices", "user_id", u.optString("user_id"), "label", t.optString("label"));
            JSONObject item = new JSONObject().put("label", t.optString("label")).put("counts", String.valueOf(c.getInt("pending")))
                    .put("outof", "0").put("status", choice == null ? 1 : choice.optInt("status", 1)).put("New", c.getInt("pending") > 0).put("url", "");
            if (t.has("api")) item.put("api", t.getString("api")).put("title", t.optString("label"));
            approval.put(item);
        }
        JSONArray tasks = new JSONArray();
        JSONArray open = openTasks("user_id", u.optString("user_id"));
        for (int i = 0; i < open.length(); i++) {
            JSONObject t = open.getJSONObject(i);
            tasks.put(new JSONObject().put("id", t.optString("id")).put("task", t.optString("task"))
                    .put("text", t.optString("task")).put("bus_number", t.optString("due_date"))
                    .put("sq_name", nameOfUser(t.optString("assigned_by"))).put("due_date", t.optString("due_date")));
        }
        JSONObject r = reply("1", "Dashboard");
        r.put("approval", approval);
        r.put("tasks", tasks);
        return r.toString();
    }

    private JSONObject boxRow(String label, String miniLabel, int value, int outOf, String color, String api) throws JSONException {
        return new JSONObject().put("visible", true).put("label", label).put("mini_label", miniLabel).put("value_type", "Employees")
                .put("show_outof", "1").put("value", String.valueOf(value)).put("value_unit", "").put("outof", String.valueOf(outOf))
                .put("color", color).put("api", api);
    }

    private Set<String> presentOn(String date) {
        Set<String> present = new HashSet<>();
        for (JSONObject a : st.all("attendance")) {
            if ((date.equals(a.optString("date")) || a.optString("check_in").startsWith(date))
                    && st.find("employees", "employee_id", a.optString("employee_id")) != null) present.add(a.optString("employee_id"));
        }
        return present;
    }

    /** Tab "home": attendance and cash/bank boxes, today's counts, pending by me / by others. */
    String dashHome(Request req) throws JSONException {
        JSONObject u = sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        String uid = u.optString("user_id");
        int total = st.count("employees");
        int present = presentOn(Store.today()).size();

        JSONArray boxes = new JSONArray();
        boxes.put(new JSONObject().put("title", "Attendance").put("box_no", "1").put("values", new JSONArray()
                .put(boxRow("Present", "Today", present, total, "#2E7D32", "app/api.php?s=total_attend_emp&emp_list=present"))
                .put(boxRow("Absent", "Today", total - present, total, "#C62828", "app/api.php?s=total_attend_emp&emp_list=absent"))));
        boxes.put(new JSONObject().put("title", "Cash & Bank").put("box_no", "2").put("values", new JSONArray()
                .put(new JSONObject().put("visible", true).put("label", "Cash").put("mini_label", "Balance").put("value_type", "")
                        .put("show_outof", "0").put("value", balance("cash")).put("value_unit", "Rs.").put("color", "#1565C0"))
                .put(new JSONObject().put("visible", true).put("label", "Bank").put("mini_label", "Balance").put("value_type", "")
                        .put("show_outof", "0").put("value", balance("bank")).put("value_unit", "Rs.").put("color", "#6A1B9A"))));

        int openMine = st.count("tasks", "user_id", uid, "status", "open");
        JSONArray today = new JSONArray();
        today.put(new JSONObject().put("pattern", "pattern_two").put("label", "Logins today").put("mini_label", "users")
                .put("counts", String.valueOf(distinct(st.findAll("login_locations", "date", Store.today()), "user_id")))
                .put("outof", String.valueOf(st.count("users"))).put("value", "").put("color", "#5E35B1"));
        today.put(new JSONObject().put("pattern", "pattern_two").put("label", "Open to-dos").put("mini_label", "assigned to you")
                .put("counts", String.valueOf(openMine)).put("outof", String.valueOf(st.count("tasks", "user_id", uid)))
                .put("value", "").put("color", "#00838F").put("activity", "ToDoListActivity"));
        today.put(new JSONObject().put("pattern", "pattern_two").put("label", "Birthdays").put("mini_label", "today")
                .put("counts", String.valueOf(birthdaysToday().size())).put("outof", "0").put("value", "")
                .put("color", "#AD1457")); // a count only: the greeting needs the name, which the home gives it (own birthday)

        JSONArray byMe = new JSONArray();
        if (isAdmin(u)) {
            for (JSONObject d : st.findAll("devices", "status", "pending")) {
                byMe.put(new JSONObject().put("label", "Device approval: " + nameOfUser(d.optString("user_id")))
                        .put("value", d.optString("request_date")).put("value_2", "")
                        .put("next_activity", "approval").put("api", "app/api.php?s=device_approval_list").put("title", "Device Approval"));
            }
        }
        JSONArray mine = openTasks("user_id", uid);
        for (int i = 0; i < mine.length(); i++) {
            JSONObject t = mine.getJSONObject(i);
            byMe.put(new JSONObject().put("label", t.optString("task")).put("value", "Due " + t.optString("due_date")).put("value_2", ""));
        }
        JSONArray byOthers = new JSONArray();
        JSONArray given = openTasks("assigned_by", uid);
        for (int i = 0; i < given.length(); i++) {
            JSONObject t = given.getJSONObject(i);
            if (t.optString("user_id").equals(uid)) continue;
            byOthers.put(new JSONObject().put("label", t.optString("task") + " (" + nameOfUser(t.optString("user_id")) + ")")
                    .put("value", "Due " + t.optString("due_date")).put("value_2", ""));
        }

        JSONArray dashboard = new JSONArray()
                .put(new JSONObject().put("control_name", "Box").put("values", boxes))
                .put(new JSONObject().put("control_name", "linear").put("title", "Today").put("values", today));
        // the modules: one section of tiles per group of data.json module_tiles, each opening its screen by name
        java.util.Map<String, JSONArray> groups = new java.util.LinkedHashMap<>();
        for (JSONObject t : st.all("module_tiles")) {
            groups.computeIfAbsent(t.optString("group"), g -> new JSONArray()).put(route(t, new JSONObject().put("pattern", "pattern_two")
                    .put("label", t.optString("label")).put("mini_label", t.optString("group")).put("counts", "").put("outof", "0")
                    .put("value", "").put("color", t.optString("color", "#1565C0"))));
        }
        for (java.util.Map.Entry<String, JSONArray> g : groups.entrySet()) {
            dashboard.put(new JSONObject().put("control_name", "linear").put("title", g.getKey()).put("values", g.getValue()));
        }
        dashboard.put(new JSONObject().put("control_name", "slideup_panel").put("values", byMe).put("values2", byOthers));
        JSONObject r = reply("1", "Dashboard");
        r.put("dashboard", dashboard);
        return r.toString();
    }

    private static int distinct(List<JSONObject> list, String key) {
        Set<String> seen = new HashSet<>();
        for (JSONObject o : list) seen.add(o.optString(key));
        return seen.size();
    }

    /** Tab "approvals": device status box and one approval tile per data.json approval_tiles. */
    String dashApprovals(Request req) throws JSONException {
        JSONObject u = sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        JSONArray tiles = new JSONArray();
        JSONArray counts = approvalCounts(u);
        for (int i = 0; i < counts.length(); i++) {
            JSONObject c = counts.getJSONObject(i), t = c.getJSONObject("tile");
            tiles.put(route(t, new JSONObject().put("pattern", "pattern_one").put("label", t.optString("label"))
                    .put("counts", String.valueOf(c.getInt("pending"))).put("outof", String.valueOf(c.getInt("total")))
                    .put("color", t.optString("color", "#EF6C00"))));
        }
        int all = st.count("devices");
        JSONArray rows = new JSONArray();
        String[][] kinds = {{"active", "Active", "#2E7D32"}, {"pending", "Pending", "#EF6C00"}, {"rejected", "Rejected", "#C62828"}};
        for (String[] k : kinds) {
            rows.put(new JSONObject().put("visible", true).put("label", k[1]).put("mini_label", "devices").put("value_type", "")
                    .put("show_outof", "1").put("value", String.valueOf(st.count("devices", "status", k[0]))).put("value_unit", "")
                    .put("outof", String.valueOf(all)).put("color", k[2]));
        }
        JSONArray dashboard = new JSONArray()
                .put(new JSONObject().put("control_name", "linear_approve").put("title", "Pending Approvals").put("values", tiles))
                .put(new JSONObject().put("control_name", "Box").put("values", new JSONArray()
                        .put(new JSONObject().put("title", "Devices").put("box_no", "1").put("values", rows))));
        JSONObject r = reply("1", "Dashboard");
        r.put("dashboard", dashboard);
        return r.toString();
    }

    // ---- device approval (ActivateDeviceActivity, opened from the tiles) ---------------------

    private static final String APPROVE_API = "app/api.php?s=device_approve";

    String deviceApprovalList(Request req) throws JSONException {
        JSONObject u = sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        JSONObject r;
        if (!isAdmin(u)) {
            r = reply("0", "You are not authorised to approve devices");
        } else {
            String filter = req.get("filter_record").trim().toLowerCase();
            if (filter.equals("none")) filter = ""; // ActivateDeviceActivity sends "none" while nothing is searched
            JSONArray data = new JSONArray();
            List<JSONObject> devices = st.all("devices");
            devices.sort((a, b) -> Boolean.compare(!a.optString("status").equals("pending"), !b.optString("status").equals("pending")));
            for (JSONObject d : devices) {
                JSONObject owner = orEmpty(st.find("users", "user_id", d.optString("user_id")));
                String name = owner.optString("employee_name", "Unknown user");
                JSONObject row = new JSONObject().put("Employee", name.isEmpty() ? "Unknown user" : name).put("id", d.optString("id"))
                        .put("User name", owner.optString("username"));
                if (d.optString("device_detail").contains(",{")) row.put("device_info", d.optString("device_detail"));
                String status = d.optString("status");
                row.put("Request date", d.optString("request_date", Store.now()))
                        .put("Status", status.isEmpty() ? "" : status.substring(0, 1).toUpperCase() + status.substring(1))
                        .put("isdisable", status.equals("removed") ? "true" : "false");
                if (!filter.isEmpty() && !row.toString().toLowerCase().contains(filter)) continue;
                data.put(row);
            }
            r = reply("1", data.length() + " devices");
            r.put("data", data);
        }
        r.put("api", APPROVE_API);
        return r.toString();
    }

    /** status "1" activates, "2" rejects; remove_old_status=1 de-registers the user's other active devices. */
    String deviceApprove(Request req) throws JSONException {
        JSONObject u = sessionUser(st, req);
        if (u == null) return Endpoint.expired();
        if (!isAdmin(u)) return reply("0", "You are not authorised to approve devices").toString();
        JSONObject d = st.find("devices", "id", req.get("ids"));
        if (d == null) return reply("0", "Device request not found").toString();
        String status = req.get("status");
        if (!status.equals("1") && !status.equals("2")) return reply("0", "Invalid status").toString();
        if (status.equals("1") && req.get("remove_old_status").equals("1")) {
            for (JSONObject other : st.findAll("devices", "user_id", d.optString("user_id"), "status", "active")) {
                if (other != d) st.set(other, "status", "removed");
            }
        }
        st.update(d, new JSONObject().put("status", status.equals("1") ? "active" : "rejected")
                .put("approved_by", u.optString("user_id")).put("approved_on", Store.now()));
        return reply("1", status.equals("1") ? "Device activated" : "Device rejected").toString();
    }

    // ---- attendance lists behind the dashboard boxes -----------------------------------------

    /** AbsentPresentListActivity reads status/message and employee_list; emp_list picks present or absent. */
    String attendance(Request req, String date) throws JSONException {
        JSONObject r;
        if (sessionUser(st, req) == null) {
            r = new JSONObject(Endpoint.expired());
            r.put("status", "3").put("message", r.getString("res_msg"));
            return r.toString();
        }
        boolean absent = req.get("emp_list").toLowerCase().contains("absent");
        JSONArray list = new JSONArray();
        for (JSONObject e : st.all("employees")) {
            JSONObject rec = null;
            for (JSONObject a : st.findAll("attendance", "employee_id", e.optString("employee_id"))) {
                if (date.equals(a.optString("date")) || a.optString("check_in").startsWith(date)) rec = a;
            }
            if ((rec == null) != absent) continue;
            list.put(new JSONObject().put("employee_name", e.optString("employee_name")).put("employee_code", e.optString("employee_code"))
                    .put("employee_id", e.optString("employee_id")).put("designation", e.optString("designation"))
                    .put("image_path", e.optString("image_path"))
                    .put("check_in", rec == null || rec.optString("check_in").isEmpty() ? JSONObject.NULL : rec.optString("check_in"))
                    .put("check_out", rec == null || rec.optString("check_out").isEmpty() ? JSONObject.NULL : rec.optString("check_out")));
        }
        String msg = list.length() + (absent ? " absent" : " present") + " on " + date;
        r = reply("1", msg);
        r.put("status", "1").put("message", msg).put("employee_list", list);
        return r.toString();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
