package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrarix.concorderp.R;

/**
 * Holds the app preferences (the file named by my_shared_prefs) where the session is kept.
 */
public class SessionHelper {
    public SharedPreferences prefs;

    public SessionHelper(Context context) {
        this.prefs = context.getSharedPreferences(context.getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
    }
}
