/*
 * Holds a destination id with an optional destination and argument bundle. The id is fixed at
 * construction, while destination and arguments can be replaced later; the shorter constructors
 * leave the missing parts null.
 */
package unnamed;

import android.os.Bundle;

public final class NavEntry {

    public androidx.navigation.h destination;

    public Bundle arguments;
    public final int destinationId;

    public NavEntry(int destinationId, androidx.navigation.h destination, Bundle arguments) {
        this.destinationId = destinationId;
        this.destination = destination;
        this.arguments = arguments;
    }
    public NavEntry(int destinationId, androidx.navigation.h destination) {
        this(destinationId, destination, null);
    }
    public NavEntry(int destinationId) {
        this(destinationId, null);
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void setDestination(androidx.navigation.h destination) {
        this.destination = destination;
    }
}
