// Stand-in for the company's server (stub server for tests and the start command); not the real server.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the company's server: one endpoint of the stub server. It gets the parsed request
 * and returns the JSON text of the reply, in the shape the app parses.
 */
public interface Endpoint {

    String handle(Request req) throws Exception;

    /** A reply with only res_code and res_msg; callers add their own fields. */
    static JSONObject reply(String code, String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("res_code", code);
            o.put("res_msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** The reply the app treats as an expired session (broadcast, then EnterCpin). */
    static String expired() {
        return reply("3", "Session expired, please login again").toString();
    }
}
