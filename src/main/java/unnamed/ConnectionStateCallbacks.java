/*
 * Callbacks for a connection becoming available, with a bundle, or being suspended with an integer
 * cause.
 */
package unnamed;

import android.os.Bundle;

public interface ConnectionStateCallbacks {
    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause);
}
