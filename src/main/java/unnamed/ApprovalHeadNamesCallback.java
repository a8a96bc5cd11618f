package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Receives the approval head names that CommonBaseActivity.fetchApprovalHeadNames loaded (or found
 * in its cache) for one approval type, site and level.
 */
public interface ApprovalHeadNamesCallback {
    void onResult(ArrayList<JSONObject> list);
}
