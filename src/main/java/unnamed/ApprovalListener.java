package unnamed;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Status tap of a material-request row: asks the screen (an EventBus subscriber of ApprovalEvent)
 * for the approval authorities at the request's level.
 */
public class ApprovalListener implements MaterialAdapter.StatusHelper {
    public final Activity activity;

    public ApprovalListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusClicked(JSONObject item) {
        EventBus.getDefault().post(new ApprovalEvent(item.optString("site_id"), item.optString("pend_lvl")));
    }
}
