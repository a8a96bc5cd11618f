// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the company's server: the in-memory state of the stub server. It starts from
 * stubs/server/data.json (system property stub.data, else found from the working directory
 * upwards): every top-level array becomes a named collection of JSONObjects, every top-level
 * object a named settings object. Everything the app posts is kept here (users, devices, PINs,
 * sessions, OTPs, entries of later parts), plus uploaded files served back on GET (first files from
 * stubs/server/files/).
 * find/findAll/count take key/value pairs and compare values as strings.
 */
public class Store {
    private final Map<String, List<JSONObject>> collections = new LinkedHashMap<>();
    private final Map<String, JSONObject> objects = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Store() {
        reset();
    }

    /** Drops everything and reloads data.json. */
    public synchronized void reset() {
        collections.clear();
        objects.clear();
        files.clear();
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = data.get(key);
                if (value instanceof JSONArray) {
                    JSONArray arr = (JSONArray) value;
                    List<JSONObject> list = list(key);
                    for (int i = 0; i < arr.length(); i++) list.add(arr.getJSONObject(i));
                } else if (value instanceof JSONObject) {
                    objects.put(key, (JSONObject) value);
                }
            }
            // first files (the company logo): stubs/server/files/<path> is served at /<path>
            File first = new File(dataFile().getParentFile(), "files");
            if (first.isDirectory()) try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(first.toPath())) {
                for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) all.filter(Files::isRegularFile)::iterator)
                    files.put("/" + first.toPath().relativize(f).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f));
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server: cannot load data.json: " + e, e);
        }
    }

    static File dataFile() {
        String prop = System.getProperty("stub.data");
        if (prop != null) return new File(prop);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/server/data.json not found from " + new File("").getAbsolutePath() + " (set -Dstub.data=...)");
    }

    // ---- collections -------------------------------------------------------------------------

    private List<JSONObject> list(String coll) {
        return collections.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    /** A copy of the collection's list (the objects themselves are the stored ones). */
    public synchronized List<JSONObject> all(String coll) {
        return new ArrayList<>(list(coll));
    }

    /** Adds o; gives it the next "id" when it has none. */
    public synchronized JSONObject add(String coll, JSONObject o) {
        try {
            if (!o.has("id")) o.put("id", nextId(coll));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        list(coll).add(o);
        return o;
    }

    public synchronized String nextId(String coll) {
        long max = 0;
        for (JSONObject o : list(coll)) {
            try {
                max = Math.max(max, Long.parseLong(o.optString("id", "0")));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    private static boolean matches(JSONObject o, String... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (!o.has(keyValues[i]) || !o.optString(keyValues[i]).equals(keyValues[i + 1])) return false;
        }
        return true;
    }

    /** First object whose fields equal the given key/value pairs, or null. */
    public synchronized JSONObject find(String coll, String... keyValues) {
        for (JSONObject o : list(coll)) if (matches(o, keyValues)) return o;
        return null;
    }

    public synchronized List<JSONObject> findAll(String coll, String... keyValues) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(coll)) if (matches(o, keyValues)) out.add(o);
        return out;
    }

    public synchronized int count(String coll, String... keyValues) {
        return findAll(coll, keyValues).size();
    }

    /** Puts each field of changes into the stored object o. */
    public synchronized JSONObject update(JSONObject o, JSONObject changes) {
        try {
            for (Iterator<String> it = changes.keys(); it.hasNext(); ) {
                String k = it.next();
                o.put(k, changes.get(k));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** Puts one field into the stored object o. */
    public synchronized JSONObject set(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    public synchronized boolean remove(String coll, JSONObject o) {
        return list(coll).remove(o);
    }

    /** A settings object of data.json (e.g. "settings", "app_version"); empty if absent. */
    public synchronized JSONObject obj(String name) {
        return objects.computeIfAbsent(name, k -> new JSONObject());
    }

    // ---- files -------------------------------------------------------------------------------

    /** Keeps an uploaded file; GET <path> serves it back. path starts with "/". */
    public synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- sessions and OTPs -------------------------------------------------------------------

    /** A new session token for the user (tokens stay valid until reset). */
    public synchronized String issueToken(String userId, String imei) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        String token = sb.toString();
        JSONObject s = new JSONObject();
        set(s, "token", token);
        set(s, "user_id", userId);
        set(s, "imei", imei);
        set(s, "created", now());
        add("sessions", s);
        return token;
    }

    /** The user the token was issued to, or null for an unknown token. */
    public synchronized JSONObject userForToken(String token) {
        if (token == null || token.isEmpty()) return null;
        JSONObject s = find("sessions", "token", token);
        return s == null ? null : find("users", "user_id", s.optString("user_id"));
    }

    /** A new 6-digit OTP for the user and purpose ("login", "cpin", "pass"); older ones lapse. */
    public synchronized String newOtp(String userId, String purpose) {
        for (JSONObject o : findAll("otps", "user_id", userId, "purpose", purpose)) set(o, "used", true);
        String otp = String.valueOf(100000 + random.nextInt(900000));
        JSONObject o = new JSONObject();
        set(o, "user_id", userId);
        set(o, "purpose", purpose);
        set(o, "otp", otp);
        set(o, "created_ms", System.currentTimeMillis());
        set(o, "used", false);
        add("otps", o);
        return otp;
    }

    /** True (and the OTP is spent) when otp is the user's live OTP for that purpose. */
    public synchronized boolean useOtp(String userId, String purpose, String otp) {
        long validMs = obj("settings").optLong("otp_valid_minutes", 10) * 60_000L;
        for (JSONObject o : findAll("otps", "user_id", userId, "purpose", purpose, "otp", otp)) {
            if (!o.optBoolean("used") && System.currentTimeMillis() - o.optLong("created_ms") <= validMs) {
                set(o, "used", true);
                return true;
            }
        }
        return false;
    }

    // ---- time --------------------------------------------------------------------------------

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    public static String dayBefore(int days) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - days * 86_400_000L));
    }
}
