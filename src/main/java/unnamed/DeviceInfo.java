package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrarix.concorderp.R;

/**
 * The saved session values that an error report carries: the company's base URL, the user id and
 * the client id, read from the app's preferences when constructed. Each is null when not saved.
 */
public class DeviceInfo {

    public final SharedPreferences prefs;

    public DeviceInfo(Context context) {
        this.prefs = context.getSharedPreferences(context.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
    }

    public String getBaseUrl() {
        return prefs.getString(AppConstants.mainUrl, null);
    }

    public String getUserId() {
        return prefs.getString(AppConstants.userId, null);
    }

    public String getClientId() {
        return prefs.getString(AppConstants.clientIdKey, null);
    }
}
