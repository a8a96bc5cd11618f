package unnamed;

import com.melrarix.concorderp.activities.MaterialReturnEntryActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Items step of MaterialReturnEntryActivity: the lines to return, kept in the host's item list,
 * edited and added like the lines of a material issue (TransferIssueFragment).
 */
public class MaterialReturnItemsFragment extends TransferIssueFragment {

    @Override
    public ArrayList<JSONObject> lines() {
        return ((MaterialReturnEntryActivity) requireActivity()).getItems();
    }
}
