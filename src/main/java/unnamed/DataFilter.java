package unnamed;

import org.json.JSONObject;

/**
 * The status-tap helper slot of MaterialAdapter when the list offers no action on a status (NullFilter, used by
 * PendingIndentListFragment): a tap on the status does nothing.
 */
public interface DataFilter extends MaterialAdapter.StatusHelper {
    @Override
    default void onStatusClicked(JSONObject item) {
    }
}
