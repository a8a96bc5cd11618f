package unnamed;

import org.json.JSONObject;

/**
 * Row-click callback of the JSON list adapters: the tapped row's object is handed back.
 */
public interface ItemActionHandler {
    void onItemSelected(JSONObject item);
}
