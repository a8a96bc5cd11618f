package unnamed;

import com.melrarix.concorderp.activities.AddPayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Party step of the AddPayReq wizard: the account search of the site's accounts, whose choice
 * becomes the wizard's selected party (AddPayReq.selectedItem, which the continue check and the
 * amount step read).
 */
public class PartyNameFragment extends AccountSearchFragment {

    @Override
    public void onAccountSelected(JSONObject account) {
        super.onAccountSelected(account);
        try {
            AddPayReq.selectedItem.put(AppConstants.accountId, account.getString("account_id"));
            AddPayReq.selectedItem.put(AppConstants.accountName, account.getString("account_name"));
            AddPayReq.partyName = account.getString("account_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
