// Stand-in for the company's server: a small HTTP server the app talks to under Robolectric and in the start command.
// Serves 127.0.0.1:<stub.port> (default 8765); state in Store, first data from stubs/server/data.json (or -Dstub.data=).
// Routes /app/api.php?s=NAME and /app/NAME.php to endpoint NAME, any .../clientlogin.php to "clientlogin", other GETs to stored files.
// In tests: StubServer.start() (once per JVM; StubServer.store() gives the state). Standalone, from /work/main:
//   java -cp <classes>:android-all-15-robolectric-14663667-2.jar stubserver.StubServer   (runs until killed)
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StubServer {
    /** The port the app's settings name (login, tour planner): the default one. */
    public static final int APP_PORT = 8765;

    private static StubServer running;

    public final int port;
    public final Store store;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    private static final Pattern APP_PHP = Pattern.compile(".*/app/([^/]+)\\.php");

    private StubServer(int port) {
        this.port = port;
        this.store = new Store();
    }

    /** Starts the server once per JVM and returns the running one. */
    public static synchronized StubServer start() {
        if (running != null) return running;
        StubServer s = new StubServer(Integer.getInteger("stub.port", APP_PORT));
        // Each part's endpoints register themselves through a static register(StubServer); a later part can hand some requests on to an earlier one's.
        CoreInfrastructureEndpoints.register(s);
        StartFlowEndpoints.register(s);
        DayPlanAlertsEndpoints.register(s);
        PurchaseApprovalsEndpoints.register(s);
        ProcurementEntryEndpoints.register(s);
        StoresInventoryEndpoints.register(s);
        FinanceEndpoints.register(s);
        HrAttendanceEndpoints.register(s);
        ProjectsProductionEndpoints.register(s);
        SalesTasksVisitorsEndpoints.register(s);
        ToursExpensesTrackingEndpoints.register(s);
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", s.port), 0);
        } catch (IOException e) {
            // also the case when another Robolectric sandbox of this JVM (its own copy of this class) already runs one
            throw new IllegalStateException("stub server: cannot listen on 127.0.0.1:" + s.port + " (port in use? set -Dstub.port): " + e, e);
        }
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::serve);
        s.http.start();
        System.err.println("[stub] listening on http://127.0.0.1:" + s.port + " with " + s.endpoints.size() + " endpoints");
        running = s;
        return s;
    }

    /** The state of the running server (starting it if needed). */
    public static Store store() {
        return start().store;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running.executor.shutdownNow();
        running = null;
    }

    public void register(String name, Endpoint e) {
        endpoints.put(name, e);
    }

    /** The endpoint registered under name so far, or null (a later part can hand some requests on to it). */
    public Endpoint endpoint(String name) {
        return endpoints.get(name);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ---- request handling --------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        byte[] raw = null;
        String contentType = "application/json; charset=utf-8";
        Request req = new Request();
        try {
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            parseBody(readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"), req);

            String path = URLDecoder.decode(req.path, StandardCharsets.UTF_8);
            Matcher m = APP_PHP.matcher(path);
            if (path.endsWith("/clientlogin.php")) {
                req.name = "clientlogin";
            } else if (path.endsWith("/app/api.php")) {
                req.name = req.params.getOrDefault("s", "");
            } else if (m.matches()) {
                req.name = m.group(1);
            } else if (req.method.equals("GET") && !endpoints.containsKey(path)) { // a GET of a registered path (a web report) is answered by its endpoint
                req.name = "(file)";
            } else {
                req.name = path;
            }

            Endpoint e = endpoints.get(req.name);
            if (req.name.equals("(file)")) {
                raw = store.file(path);
                status = raw == null ? 404 : 200;
                contentType = raw == null ? "text/plain" : guessType(path);
                reply = "not found";
            } else if (e == null) {
                status = 404;
                reply = Endpoint.reply("0", "unknown endpoint " + req.name).toString();
            } else {
                reply = e.handle(req);
                if (reply.startsWith("<!DOCTYPE html")) contentType = "text/html; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = Endpoint.reply("0", "stub server error: " + e).toString();
        }
        byte[] out = raw != null ? raw : reply.getBytes(StandardCharsets.UTF_8);
        System.err.println("[stub] " + req.method + " " + ex.getRequestURI() + " -> " + req.name + " " + status + " " + shown(req.params)
                + (req.files.isEmpty() ? "" : " files=" + req.fileNames) + " => " + (raw != null ? out.length + " bytes" : abbreviate(reply, 160)));
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** a=1&b=2& (Volley ends every pair with &), UTF-8. */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseBody(byte[] body, String contentType, Request req) throws Exception {
        if (body.length == 0) return;
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            parseMultipart(body, contentType, req);
            return;
        }
        req.body = new String(body, StandardCharsets.UTF_8);
        String trimmed = req.body.trim();
        if (ct.contains("json")) {
            if (trimmed.startsWith("{")) {
                JSONObject o = new JSONObject(trimmed);
                for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    req.params.put(k, String.valueOf(o.get(k)));
                }
            }
        } else {
            parseForm(req.body, req.params);
        }
    }

    /** Text parts go to params, file parts (those with a filename) to files/fileNames. */
    private static void parseMultipart(byte[] body, String contentType, Request req) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headEnd = indexOf(body, crlf2, start);
            if (headEnd < 0 || headEnd > end) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    String key = name.group(1); // a repeated name (file_to_upload[]) keeps each part: name, name#2, ...
                    for (int k = 2; req.files.containsKey(key); k++) key = name.group(1) + "#" + k;
                    req.files.put(key, content);
                    req.fileNames.put(key, file.group(1));
                } else {
                    req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String guessType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    /** Parameters for the log line, secrets masked, long values cut. */
    private static String shown(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey().toLowerCase();
            String v = k.equals("password") || k.equals("cpin") || k.endsWith("token") ? "***" : abbreviate(e.getValue(), 40);
            if (sb.length() > 1) sb.append(", ");
            sb.append(e.getKey()).append('=').append(v);
        }
        return sb.append('}').toString();
    }

    private static String abbreviate(String s, int max) {
        if (s == null) return "";
        s = s.replace('\n', ' ');
        return s.length() <= max ? s : s.substring(0, max) + "...";
    }
}
