/*
 * Wraps one JSONObject in a public mutable field, which getJson returns as is.
 */
package unnamed;

import org.json.JSONObject;

public class JsonHolder {
    public JSONObject json;
    public JsonHolder(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
