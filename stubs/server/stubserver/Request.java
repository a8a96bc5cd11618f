// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the company's server: one request as the stub server parsed it. params holds the
 * query string, the form body (urlencoded or multipart text fields) and the fields of a JSON body;
 * files holds the file parts of a multipart body, fileNames their file names.
 */
public class Request {
    public String name;
    public String method;
    public String path;
    public String body = "";
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    /** Request headers, names in lower case (some screens send their values as headers). */
    public final Map<String, String> headers = new LinkedHashMap<>();

    /** The parameter, else the header of that name, else "". */
    public String get(String key) {
        String v = params.get(key);
        if (v == null) v = headers.get(key.toLowerCase());
        return v == null ? "" : v;
    }

    public boolean has(String key) {
        return params.containsKey(key) || headers.containsKey(key.toLowerCase());
    }
}
