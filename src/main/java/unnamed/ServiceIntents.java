package unnamed;

import android.content.Context;
import android.content.Intent;

import com.melrarix.concorderp.location.LocationServiceNew;

/**
 * Intents for the background location service, which takes one fix and reports it through the
 * "MyBroadcast" broadcast.
 */
public final class ServiceIntents {

    public static Intent forContext(Context context) {
        return new Intent(context, LocationServiceNew.class);
    }

    public static Intent backgroundIntent(Context context) {
        return forContext(context);
    }
}
